package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.GestureDetector
import android.view.MotionEvent

/** A tap on the list's header closes the list, as back does. */
class ClubFinderListGestureListener(private val fragment: ClubFinderList) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent) = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        fragment.parentFragmentManager.popBackStack()
        return true
    }
}
