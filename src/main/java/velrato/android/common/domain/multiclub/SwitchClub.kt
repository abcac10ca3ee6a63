/*
 * Switches the active club by saving its id in the shared app preferences.
 */
package velrato.android.common.domain.multiclub

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class SwitchClub @Inject constructor() {

    fun switchTo(clubId: Int) {
        VelratoAppBase.prefs.setClubId(clubId)
    }
}
