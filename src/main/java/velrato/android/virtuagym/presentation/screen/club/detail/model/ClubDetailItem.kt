package velrato.android.virtuagym.presentation.screen.club.detail.model

import java.io.Serializable

/** What the club detail screen shows of a club; editable when the user may change it. */
class ClubDetailItem(val clubId: Int, val name: String, val address: String, val openingHours: String) : Serializable {
    var editable = false
}
