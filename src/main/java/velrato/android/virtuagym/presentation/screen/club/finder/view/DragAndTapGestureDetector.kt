/*
 * Plain GestureDetector subclass that adds no behaviour of its own.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.content.Context
import android.view.GestureDetector

class DragAndTapGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener)
