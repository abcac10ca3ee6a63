package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Touches on the list's header stop the list's scrolling and go to the gesture detector. */
class ClubFinderListTouchListener(private val fragment: ClubFinderList, private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.recyclerView.stopScroll()
        return detector.onTouchEvent(event)
    }
}
