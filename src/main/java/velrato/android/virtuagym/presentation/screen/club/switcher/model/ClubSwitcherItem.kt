package velrato.android.virtuagym.presentation.screen.club.switcher.model

/** One row of the club switcher. */
class ClubSwitcherItem(
        val clubId: Int,
        val name: String,
        val color: Int,
        val imageUrl: String,
        val openingHours: String,
        val isDisabled: Boolean
)
