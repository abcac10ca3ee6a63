package velrato.android.common.domain.multiclub

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

/** Makes a club the user's current one. */
class SwitchClub @Inject constructor() {

    fun switchTo(clubId: Int) {
        VelratoAppBase.prefs.setClubId(clubId)
    }
}
