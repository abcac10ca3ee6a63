/*
 * Alert dialog with a message and OK and Cancel buttons that forward to an optional Listener; with
 * no listener set, either button only dismisses the dialog.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class OkCancelDialog(context: Context, message: String) : AlertDialog(context) {

    var listener: Listener? = null

    init {
        setMessage(message)
        // The listener is read at click time, so it may be set after construction.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> listener?.onOkClicked(this) }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> listener?.onCancelClicked(this) }
    }

    interface Listener {
        fun onOkClicked(dialog: Dialog?)

        fun onCancelClicked(dialog: Dialog?)
    }
}
