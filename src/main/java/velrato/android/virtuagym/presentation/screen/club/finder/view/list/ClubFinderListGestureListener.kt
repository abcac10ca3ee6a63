/*
 * Any single tap on the list pops the parent fragment manager's back stack; onDown returns true so
 * the detector keeps following the gesture.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.GestureDetector
import android.view.MotionEvent

class ClubFinderListGestureListener(private val fragment: ClubFinderList) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent) = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        fragment.parentFragmentManager.popBackStack()
        return true
    }
}
