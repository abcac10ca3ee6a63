package velrato.android.common.presentation.widget.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

/** Builds the app's dialogs on the activity it belongs to. */
open class DialogFactory @Inject constructor(private val activity: FragmentActivity) {

    open fun createError(title: String, message: String): AlertDialog = AlertDialog.Builder(activity)
            .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create()

    open fun createMessage(message: String): AlertDialog = AlertDialog.Builder(activity)
            .setMessage(message).setPositiveButton(android.R.string.ok, null).create()
}
