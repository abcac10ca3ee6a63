/*
 * Turns a club JSON model into a detail item; a null address or null opening hours become empty.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import java.text.DateFormatSymbols
import javax.inject.Inject

class ClubDetailItemMapper @Inject constructor() {

    fun map(club: ClubV1JsonModel): ClubDetailItem {
        val days = DateFormatSymbols.getInstance().shortWeekdays
        // day indexes the locale's short weekday names by Calendar numbering, so day 2 gives
        // Monday's name; each entry becomes one line.
        val hours = club.opening_hours.orEmpty().joinToString("\n") { "${days[it.day]} ${it.open} - ${it.close}" }
        return ClubDetailItem(club.club_id, club.name, club.address.orEmpty(), hours)
    }
}
