/*
 * Shows an upgrade prompt whose message depends on the message type. Confirming passes the type
 * back to the listener, so one listener can tell several prompts apart; Cancel only dismisses the
 * dialog.
 */
package velrato.android.common.presentation.widget.dialog.becomepro

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import velrato.virtuagym.client.android.R
import javax.inject.Inject

open class BecomeProController @Inject constructor(private val activity: FragmentActivity) {

    fun showDialog(messageType: BecomeProMessageType, listener: Listener) {
        // The positive button reuses the title string as its label, and the dialog appears
        // straight away.
        AlertDialog.Builder(activity)
                .setTitle(R.string.become_pro_title)
                .setMessage(messageType.translation)
                .setPositiveButton(R.string.become_pro_title) { _, _ -> listener.onProButtonClicked(messageType) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * Each type holds the string resource shown as the dialog message.
     */
    enum class BecomeProMessageType(val translation: Int) {
        CHALLENGE_JOIN(R.string.become_pro_challenge_join)
    }

    interface Listener {
        fun onProButtonClicked(becomeProMessageType: BecomeProMessageType)
    }
}
