/*
 * Shows the login screen's progress and error dialogs on the hosting activity and ends that
 * activity with a success result once login finishes. setup must run first so the presenter holds
 * this view and its settings.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.view

import android.app.Activity
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class AccessView @Inject constructor(private val activity: FragmentActivity, private val dialogFactory: DialogFactory) {

    /**
     * At most one progress dialog exists at a time; null means none is showing.
     */
    private var loader: ProgressDialog? = null

    fun setup(presenter: AccessPresenter, settings: AccessPresenter.Settings) {
        presenter.view = this
        presenter.settings = settings
    }

    fun showLoader() {
        if (loader == null) loader = ProgressDialog.show(activity, null, activity.getString(R.string.access_loading))
    }

    fun hideLoader() {
        // Clearing the reference after dismissal lets the next showLoader open a new dialog.
        loader?.dismiss()
        loader = null
    }

    fun showError(message: String?) {
        // A null message falls back to the generic error dialog.
        if (message == null) showUnknownError() else dialogFactory.createMessage(message).show()
    }

    fun showUnknownError() {
        dialogFactory.createError(activity.getString(R.string.access_error_title), activity.getString(R.string.api_error_unexpected)).show()
    }

    fun onLoginFinished() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
