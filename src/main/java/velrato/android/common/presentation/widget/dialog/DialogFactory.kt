package velrato.android.common.presentation.widget.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

/** Builds the app's dialogs on the activity it belongs to. */
open class DialogFactory @Inject constructor(private val activity: FragmentActivity) {

    open fun createItemsDialog(items: ArrayList<String>, listener: DialogInterface.OnClickListener, title: String?): AlertDialog =
            AlertDialog.Builder(activity).setTitle(title).setItems(items.toTypedArray(), listener).create()
}
