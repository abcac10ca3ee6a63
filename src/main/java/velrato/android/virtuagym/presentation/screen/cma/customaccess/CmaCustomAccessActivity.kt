/*
 * Login form for a custom-access club: it collects email, password and member number and passes
 * them to CmaCustomAccessPresenter, which also exposes the shared access presenter and view. After
 * a successful login, the access presenter's listener switches clubs. API errors appear one per
 * line.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import velrato.android.common.domain.api.ApiError
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class CmaCustomAccessActivity : BaseActivity(), CmaCustomAccessPresenter.View {

    @Inject lateinit var presenter: CmaCustomAccessPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cma_custom_access)
        // The layout is set before injection, but injection must still come before attachView and
        // the listener setup that reads presenter.
        Injector.activityComponent(this).inject(this)
        presenter.attachView(this)
        presenter.accessPresenter.listener = SwitchClubAfterSuccessFulLogin(presenter)
        findViewById<TextView>(R.id.cma_connect_button).setOnClickListener {
            presenter.accessView.showLoader()
            presenter.connectUser(text(R.id.cma_email), text(R.id.cma_password),
                    listOf(ClubMemberIdentifier("member_number", text(R.id.cma_member_number))),
                    presenter.existingEmail == text(R.id.cma_email))
        }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    override fun getSettings() = AccessPresenter.Settings("cma")

    override fun showApiErrors(apiErrors: List<ApiError>) {
        // Each error's message is a string resource formatted with the existing email.
        findViewById<TextView>(R.id.cma_errors).text = apiErrors.joinToString("\n") { getString(it.message, presenter.existingEmail) }
    }

    override fun onDestroy() {
        // clear cancels both presenters' pending work but leaves their subscription sets reusable.
        presenter.subscriptions.clear()
        presenter.accessPresenter.subscriptions.clear()
        super.onDestroy()
    }
}
