/*
 * Serializable club summary passed between screens, with a mutable editable flag.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import java.io.Serializable

class ClubDetailItem(val clubId: Int, val name: String, val address: String, val openingHours: String) : Serializable {
    var editable = false
}
