/*
 * Turns footer gestures into club finder bus events: each single tap posts a tap event, and the
 * first upward scroll of each gesture posts one drag event.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.footer

import android.view.GestureDetector
import android.view.MotionEvent
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus

class ClubFinderFooterGestureListener : GestureDetector.SimpleOnGestureListener() {
    private var draggedUp = false

    override fun onDown(e: MotionEvent): Boolean {
        draggedUp = false
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        ClubFinderBus.sOnFooterSingleTapUp.onNext(e)
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Positive distanceY means the finger moved up; draggedUp, reset in onDown, limits this to
        // one event per gesture.
        if (!draggedUp && distanceY > 0) {
            draggedUp = true
            ClubFinderBus.sOnFooterDraggedUp.onNext(e2)
        }
        return true
    }
}
