/*
 * Handles input events and validation for the email and password access screen, and completes SSO
 * sign-in. Field and link callbacks log analytics, move focus, hide the keyboard or open URLs from
 * string resources. Login and sign-up go through isValid, which checks connectivity first and then
 * the minimum lengths, before handing off to the view. The SSO result path disposes the
 * authorization service, exchanges the code for a token over HTTP, and passes the access token to
 * the shared AccessPresenter after switching the AccessView to SSO settings.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.presenter

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import org.json.JSONObject
import rx.Observable
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.virtuagym.client.android.R
import javax.inject.Inject

class AccessFragmentPresenter @Inject constructor(
        private val activity: FragmentActivity,
        private val navigator: Navigator,
        private val analytics: FirebaseAnalyticsInteractor,
        private val softKeyboardController: SoftKeyboardController,
        private val httpRequester: HttpRequester,
        private val accessPresenter: AccessPresenter,
        private val accessView: AccessView
) : Presenter() {

    /**
     * Must be assigned before any handler runs, since every path may call into it.
     */
    lateinit var view: View

    interface View {
        fun focusEmail()
        fun focusPassword()
        fun showNetworkError()
        fun clearEmailInput()
        fun showErrorMessage(message: String)
        fun hideDevSettingsButton()
        fun showEmailMinimumError(minimum: Int)
        fun showPasswordMinimumError(minimum: Int)
        fun startSsoAuthorization()
        fun clearPasswordInput()
        fun onLoginRequested(email: String, password: String)
        fun onSignUpRequested(email: String, password: String)
        fun onCancelClicked()
        fun getAnimationState(): AccessFragment.AnimationState
    }

    fun onEmailFocusChanged(hasFocus: Boolean) {
        // Only gaining focus is logged, not losing it.
        if (hasFocus) analytics.logEvent("access_email_focused")
    }

    fun onPasswordFocusChanged(hasFocus: Boolean) {
        if (hasFocus) analytics.logEvent("access_password_focused")
    }

    fun onEmailActionDone() = view.focusPassword()

    /**
     * The window token comes from whatever view has focus; it is null when none does.
     */
    fun onPasswordActionDone() = softKeyboardController.hideKeyboard(activity.currentFocus?.windowToken)

    fun onForgotPasswordClicked() = open(R.string.password_reset_url)

    fun onTermsOfUseClicked() = open(R.string.terms_of_use_url)

    fun onPrivacyPolicyClicked() = open(R.string.privacy_policy_url)

    /**
     * Reuses the error message slot to show which API server is configured.
     */
    fun onDevSettingsClicked() =
            view.showErrorMessage(activity.getString(R.string.dev_settings_server, activity.getString(R.string.api_base_url)))

    fun onMissingFacebookLoginClicked() = view.startSsoAuthorization()

    fun login(email: String, password: String) {
        if (isValid(email, password)) view.onLoginRequested(email, password)
    }

    fun onSignUpClicked(email: String, password: String) {
        if (isValid(email, password)) view.onSignUpRequested(email, password)
    }

    /**
     * Connectivity is checked first and returns false at once, so no length errors show while
     * offline.
     */
    private fun isValid(email: String, password: String): Boolean {
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        if (network?.isConnected != true) {
            view.showNetworkError()
            return false
        }
        // Both length checks run, so both errors can show together; email "abc" and password
        // "12345" show both errors and focus email.
        if (email.length < EMAIL_MINIMUM) {
            view.showEmailMinimumError(EMAIL_MINIMUM)
            view.focusEmail()
        }
        if (password.length < PASSWORD_MINIMUM) {
            view.showPasswordMinimumError(PASSWORD_MINIMUM)
            // Focus moves to password only when the email already passes, so an email error keeps
            // focus on email.
            if (email.length >= EMAIL_MINIMUM) view.focusPassword()
        }
        return email.length >= EMAIL_MINIMUM && password.length >= PASSWORD_MINIMUM
    }

    fun onVgSsoAuthorizationResult(response: AuthorizationResponse?, error: AuthorizationException?, service: AuthorizationService) {
        // Disposed before anything else, so this holds on both the error and success paths.
        service.dispose()
        if (response == null) {
            // Prefers the error's own description and falls back to the generic SSO failure text.
            view.showErrorMessage(error?.errorDescription ?: activity.getString(R.string.sso_failed))
            return
        }
        val request = response.createTokenExchangeRequest()
        // Switches the shared AccessView to SSO settings before the token login that follows.
        accessView.setup(accessPresenter, AccessPresenter.Settings("sso"))
        Observable.fromCallable {
            // Posts the exchange parameters as a form to the token endpoint, with client_id added
            // to them.
            httpRequester.postForm(request.configuration.tokenEndpoint.toString(), request.requestParameters + ("client_id" to request.clientId))
        }.applySchedulers().subscribe({
            if (it.isSuccessful()) accessPresenter.loginWithToken(JSONObject(it.body).getString("access_token"))
            else view.showErrorMessage(HttpError(it).getErrorMessage() ?: activity.getString(R.string.sso_failed))
        }, {
            // Any error from the request is reported as a network error.
            view.showNetworkError()
        })
    }

    /**
     * Takes a string resource id whose text is the URL to open in a view intent.
     */
    private fun open(url: Int) = navigator.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(url))))

    companion object {
        // An email needs at least 5 characters and a password at least 6.
        const val EMAIL_MINIMUM = 5
        const val PASSWORD_MINIMUM = 6
    }
}
