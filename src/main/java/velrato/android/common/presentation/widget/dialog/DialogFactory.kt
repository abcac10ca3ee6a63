/*
 * Creates dialogs bound to the injected activity and returns them without showing them, so callers
 * must call show. The message, error and titled-error variants each offer a single OK button that
 * only dismisses the dialog.
 */
package velrato.android.common.presentation.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.virtuagym.client.android.R
import javax.inject.Inject

open class DialogFactory @Inject constructor(private val activity: FragmentActivity) {

    /**
     * Returns the OK/Cancel dialog; the caller sets its listener.
     */
    fun createPromptDialog(message: String): OkCancelDialog = OkCancelDialog(activity, message)

    /**
     * Takes a string resource id, whereas createMessage takes plain text.
     */
    fun createMessageDialog(@StringRes message: Int): Dialog =
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).create()

    fun createErrorDialog(message: String): Dialog =
            AlertDialog.Builder(activity).setTitle(R.string.dialog_error_title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).create()

    open fun createError(title: String, message: String): AlertDialog = AlertDialog.Builder(activity)
            .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create()

    open fun createMessage(message: String): AlertDialog = AlertDialog.Builder(activity)
            .setMessage(message).setPositiveButton(android.R.string.ok, null).create()

    open fun createItemsDialog(items: ArrayList<String>, listener: DialogInterface.OnClickListener, title: String?): AlertDialog =
            AlertDialog.Builder(activity).setTitle(title).setItems(items.toTypedArray(), listener).create()
}
