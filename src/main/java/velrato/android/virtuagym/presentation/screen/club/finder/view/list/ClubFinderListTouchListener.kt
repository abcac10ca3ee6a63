/*
 * Each touch first halts any running list scroll, then passes the event to the gesture detector,
 * whose result decides whether the touch counts as handled.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class ClubFinderListTouchListener(private val fragment: ClubFinderList, private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.recyclerView.stopScroll()
        return detector.onTouchEvent(event)
    }
}
