/*
 * Each click posts the fixed list of service filters on the club finder's search event stream.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.fab

import android.view.View
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus

class ClubFinderFabClickListener(private val serviceFilters: List<String>) : View.OnClickListener {
    override fun onClick(view: View) {
        ClubFinderBus.sOnSearchClicked.onNext(serviceFilters)
    }
}
