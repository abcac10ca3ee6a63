/*
 * Map cluster item for one club, placed at the model's coordinates. Construction needs a non-null
 * model, since the position line throws on null.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.map

import com.google.android.gms.maps.model.LatLng
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterItem

class ClubMarker(val jsonModel: ClubV1JsonModel?) : ClusterItem {
    val clubId = jsonModel?.club_id
    override val position = LatLng(jsonModel!!.latitude, jsonModel.longitude)
    override val title: String? = jsonModel?.name
}
