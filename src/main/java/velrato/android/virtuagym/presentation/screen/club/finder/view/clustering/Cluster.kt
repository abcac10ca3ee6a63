/*
 * A cluster's position is the plain mean of its items' latitudes and longitudes; e.g. items at
 * (10, 20) and (12, 24) give (11, 22).
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import com.google.android.gms.maps.model.LatLng

interface ClusterItem {
    val position: LatLng
    val title: String?
}

class Cluster<T : ClusterItem>(val items: List<T>) {
    val position = LatLng(items.sumOf { it.position.latitude } / items.size, items.sumOf { it.position.longitude } / items.size)
}
