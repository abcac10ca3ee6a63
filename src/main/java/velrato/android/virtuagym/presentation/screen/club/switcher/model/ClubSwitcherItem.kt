/*
 * Immutable display data for one row of the club switcher list.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.model

class ClubSwitcherItem(
        val clubId: Int,
        val name: String,
        val color: Int,
        val imageUrl: String,
        val openingHours: String,
        val isDisabled: Boolean
)
