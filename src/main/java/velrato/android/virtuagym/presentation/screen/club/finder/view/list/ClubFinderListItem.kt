/*
 * Copies display fields from a club JSON model at construction. A missing colour becomes gray,
 * while a colour string that Color.parseColor cannot read throws. ClubFinderListItemClicked wraps
 * the model for the list click event.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.graphics.Color
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import java.util.Calendar

class ClubFinderListItem(@JvmField val jsonModel: ClubV1JsonModel) {
    @JvmField val name: String = jsonModel.name
    @JvmField val address: String? = jsonModel.address
    @JvmField val primaryImage: String? = jsonModel.primary_image
    @JvmField val secondaryImage: String? = jsonModel.secondary_image
    @JvmField val color: Int = jsonModel.color?.let { Color.parseColor(it) } ?: Color.GRAY
    @JvmField val openingHours = OpeningHours(jsonModel.opening_hours.orEmpty())

    class OpeningHours(@JvmField val entries: List<ClubV1JsonModel.OpeningHoursJsonModel>) {
        fun getOpeningHoursText(): String {
            // Matches entries against Calendar day numbering, where 1 is Sunday; several entries
            // for today are joined, e.g. "08:00 - 12:00, 14:00 - 20:00".
            val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            return entries.filter { it.day == today }.joinToString(", ") { "${it.open} - ${it.close}" }
        }
    }
}

class ClubFinderListItemClicked(item: ClubFinderListItem) {
    val clubJsonModel = item.jsonModel
}
