package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.content.Context
import android.view.GestureDetector

/** Tells taps from drags on a view and reports them to the listener. */
class DragAndTapGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener)
