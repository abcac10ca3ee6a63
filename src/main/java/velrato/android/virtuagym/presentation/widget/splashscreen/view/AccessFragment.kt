/*
 * Runs the splash screen's access area: email and password fields, login and sign-up modes over a
 * carousel, and an OAuth single sign-on request. Input events go to the injected presenter, which
 * answers through the View methods below, and confirmed login, sign-up or cancel requests are
 * passed on to the host's Listener. The layout moves between the three AnimationState values by
 * applying ConstraintSet changes under a 200 ms transition, with the blur faded in or out. The
 * order matters: onCreate injects, onViewCreated wires the views, and setupCarousel must run
 * before the first toggle so the saved constraints hold the starting layout that
 * returnToInitialState restores.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.prepareLayout
import velrato.android.common.extensions.setClickListener
import velrato.android.common.extensions.showView
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.text.AgreementOfUseSpanGenerator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.splashscreen.presenter.AccessFragmentPresenter
import velrato.virtuagym.client.android.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_access.*
import kotlinx.android.synthetic.main.fragment_carousel.pager

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Serves as the presenter's view and drives the mode changes, and the layout changes are tracked
 * only in animationState.
 */
class AccessFragment : Fragment(), AccessFragmentPresenter.View {

    /**
     * All four injected fields are filled in onCreate and are read by onViewCreated, so using them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: AccessFragmentPresenter
    @Inject
    lateinit var softKeyboardController: SoftKeyboardController
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Created only in setupCarousel, so the paging methods check isInitialized before touching it.
     */
    private lateinit var carouselFragment: FitnessCarouselFragment
    /**
     * The host must assign this before any toggle, cancel or presenter request, since every mode
     * change and every forwarded request calls it.
     */
    lateinit var listener: Listener
    /**
     * Created by startSsoAuthorization and passed back to the presenter in onActivityResult
     * together with the authorization result.
     */
    private lateinit var ssoAuthService: AuthorizationService
    /**
     * Decides whether a login or sign-up tap expands the form or submits it.
     */
    private var animationState: AnimationState = AnimationState.INITIAL
    /**
     * Holds the constraints captured in setupCarousel, which returnToInitialState re-applies.
     */
    private val constraintSet = ConstraintSet()

    /**
     * These values are handed to the carousel fragment in setupCarousel, and nothing in this class
     * adds to the three lists.
     */
    private var carouselEnabled = true
    private val carouselTitles: MutableList<String> = mutableListOf()
    private val carouselSubtitles: MutableList<String> = mutableListOf()
    private val carouselImages: MutableList<Drawable> = mutableListOf()

    /**
     * Implemented by the host to receive confirmed credentials, cancellation and every mode
     * change.
     */
    interface Listener {
        fun onLogin(email: String, password: String)
        fun onSignUp(email: String, password: String)
        fun onCancel()
        fun onAnimationStateChanged(animationState: AnimationState)
    }

    enum class AnimationState {
        INITIAL, SIGN_UP, LOGIN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onViewCreated, which reads presenter and userDetails.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_access, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The EMAIL filter runs first and then the input is capped at 50 characters, while the
        // password below is capped at 30 with emoji filtered.
        val emailInputFilters = arrayOf<InputFilter>(CustomInputFilter(InputFilterType.EMAIL), InputFilter.LengthFilter(50))
        email.setInputFilters(emailInputFilters)
        email.setInputTypes(InputTypedEditText.CustomInputType.EMAIL)

        // Focus changes and the keyboard's done action go to the presenter, which can move focus
        // through focusEmail or focusPassword or show minimum-length errors.
        email.editText.setOnFocusChangeListener { _, hasFocus -> presenter.onEmailFocusChanged(hasFocus) }
        email.setOnActionDoneListener { presenter.onEmailActionDone() }

        val passwordInputFilters = arrayOf<InputFilter>(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(30))
        password.setInputFilters(passwordInputFilters)
        password.setInputTypes(InputTypedEditText.CustomInputType.PASSWORD)

        password.editText.setOnFocusChangeListener { _, hasFocus -> presenter.onPasswordFocusChanged(hasFocus) }
        password.setOnActionDoneListener { presenter.onPasswordActionDone() }

        // The text buttons and the main buttons share the toggles, so the first tap opens a mode
        // and a second tap on the same mode submits its credentials.
        log_in_text_button.setClickListener { toggleLogin() }
        sign_up_text_button.setClickListener { toggleSignUp() }
        login_button.setClickListener { toggleLogin() }
        sign_up_button.setClickListener { toggleSignUp() }
        cancel_button.setClickListener { returnToInitialState() }
        forgot_password_button.setClickListener { presenter.onForgotPasswordClicked() }
        dev_settings_button.setClickListener { presenter.onDevSettingsClicked() }

        // The button only gets a handler outside club-branded apps, the same condition under which
        // toggleLogin makes it visible.
        if (!userDetails.isClubBrandedApp()) {
            missing_facebook_login_button.setClickListener { presenter.onMissingFacebookLoginClicked() }
        }

        // The terms and privacy links send their clicks to the presenter, and LinkMovementMethod
        // below is what makes these spans react to taps.
        val span = AgreementOfUseSpanGenerator.generateSpan(activity!!.applicationContext,
                { },
                { presenter.onTermsOfUseClicked() },
                { presenter.onPrivacyPolicyClicked() },
                AgreementOfUseSpanGenerator.Style.BOLD)
        agreement_of_use.text = span
        agreement_of_use.setHighlightColor(Color.parseColor("#11000000"))
        agreement_of_use.movementMethod = LinkMovementMethod.getInstance()

        constraint_layout.prepareLayout()

        // Below API 23 a plain overlay is shown instead of the realtime blur
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            blur_view.hideView()
            blur_shadow.hideView()
            overlay_view.showView()
        } else {
            overlay_view.hideView()
        }

        // Assigned last so presenter callbacks only reach views that are already set up.
        presenter.view = this
        hideDevSettingsButton()
    }

    /**
     * Replaces the holder's content with a new carousel and gives it the stored texts, images and
     * enabled flag; commitAllowingStateLoss lets this run even after state has been saved.
     */
    fun setupCarousel() {

        this.fragmentManager?.run {
            carouselFragment = FitnessCarouselFragment()
            beginTransaction()
                    .replace(R.id.carousel_fragment_holder, carouselFragment)
                    .commitAllowingStateLoss()
            carouselFragment.titles = carouselTitles
            carouselFragment.subtitles = carouselSubtitles
            carouselFragment.images = carouselImages
            carouselFragment.carouselEnabled = carouselEnabled
        }

        // Snapshot of the current constraints, including visibility, taken as the initial state.
        constraintSet.clone(constraint_layout)
    }

    /**
     * In LOGIN mode a tap submits the typed email and password to the presenter; otherwise it
     * stops the carousel and rebuilds the layout around the input fields.
     */
    private fun toggleLogin() {
        if (animationState == AnimationState.LOGIN) {
            presenter.login(email.inputText, password.inputText)
        } else {
            disableCarouselPaging()

            val set = ConstraintSet()
            set.clone(constraint_layout)
            // Removing both bottom anchors and tying the button's top to the fields' bottom places
            // the login button directly below the inputs.
            set.clear(R.id.input_fields, ConstraintSet.BOTTOM)
            set.clear(R.id.login_button, ConstraintSet.BOTTOM)
            set.connect(R.id.login_button, ConstraintSet.TOP, R.id.input_fields, ConstraintSet.BOTTOM, 0)
            set.setVisibility(R.id.sign_up_text_button, View.INVISIBLE)
            set.setVisibility(R.id.log_in_text_button, View.INVISIBLE)
            set.setVisibility(R.id.text_button_divider, View.INVISIBLE)
            set.setVisibility(R.id.sign_up_button, View.INVISIBLE)
            set.setVisibility(R.id.login_button, View.VISIBLE)
            set.setVisibility(R.id.cancel_button, View.VISIBLE)
            set.setVisibility(R.id.input_fields, View.VISIBLE)
            set.setVisibility(R.id.forgot_password_button, View.VISIBLE)

            if (!userDetails.isClubBrandedApp()) {
                set.setVisibility(R.id.missing_facebook_login_button, View.VISIBLE)
            }

            // Starting the delayed transition before applyTo makes the constraint change animate
            // instead of jumping.
            TransitionManager.beginDelayedTransition(constraint_layout, createTransition())
            set.applyTo(constraint_layout)

            // The state changes only after the new layout is applied, and the listener hears every
            // change.
            animationState = AnimationState.LOGIN
            listener.onAnimationStateChanged(animationState)
            blur.showView()
            blur.fadeIn()

            // Showing the keyboard is skipped when the fragment has no context.
            context?.run {
                softKeyboardController.showKeyboard(email.editText)
            }
        }
    }

    /**
     * Mirrors toggleLogin, but it leaves the login button hidden, shows the agreement text, and
     * neither the forgot-password nor the Facebook button appears.
     */
    private fun toggleSignUp() {
        if (animationState == AnimationState.SIGN_UP) {
            presenter.onSignUpClicked(email.inputText, password.inputText)
        } else {
            disableCarouselPaging()

            val set = ConstraintSet()
            set.clone(constraint_layout)
            set.clear(R.id.input_fields, ConstraintSet.BOTTOM)
            set.clear(R.id.sign_up_button, ConstraintSet.BOTTOM)
            set.connect(R.id.sign_up_button, ConstraintSet.TOP, R.id.input_fields, ConstraintSet.BOTTOM, 0)
            set.setVisibility(R.id.sign_up_text_button, View.INVISIBLE)
            set.setVisibility(R.id.log_in_text_button, View.INVISIBLE)
            set.setVisibility(R.id.text_button_divider, View.INVISIBLE)
            set.setVisibility(R.id.sign_up_button, View.VISIBLE)
            set.setVisibility(R.id.login_button, View.INVISIBLE)
            set.setVisibility(R.id.cancel_button, View.VISIBLE)
            set.setVisibility(R.id.input_fields, View.VISIBLE)
            set.setVisibility(R.id.agreement_of_use, View.VISIBLE)

            TransitionManager.beginDelayedTransition(constraint_layout, createTransition())
            set.applyTo(constraint_layout)

            animationState = AnimationState.SIGN_UP
            listener.onAnimationStateChanged(animationState)
            blur.showView()
            blur.fadeIn()

            context?.run {
                softKeyboardController.showKeyboard(email.editText)
            }
        }
    }

    override fun focusEmail() {
        email.editText.requestFocus()
    }

    override fun focusPassword() {
        password.editText.requestFocus()
    }

    override fun showNetworkError() {
        val title = getString(R.string.signuplogin_error_network)
        val message = getString(R.string.signuplogin_error_network_message)
        dialogFactory.createError(title, message).show()
    }

    override fun clearEmailInput() {
        email.clearInput()
    }

    override fun showErrorMessage(message: String) {
        dialogFactory.createMessage(message).show()
    }

    override fun hideDevSettingsButton() {
        dev_settings_button.hideView()
    }

    override fun showEmailMinimumError(minimum: Int) {
        // The minimum is formatted into the shared validation string, for example 6 gives that
        // message with 6 filled in.
        email.showError(resources.getString(R.string.validate_minimum_required, minimum))
    }

    override fun showPasswordMinimumError(minimum: Int) {
        password.showError(resources.getString(R.string.validate_minimum_required, minimum))
    }

    /**
     * Builds an AppAuth authorization-code request with the "profile" scope, where the client id,
     * redirect URI and both endpoints come from string resources.
     */
    override fun startSsoAuthorization() {
        val clientId: String = resources.getString(R.string.vg_oauth_client_id)
        val redirectUri: String = resources.getString(R.string.vg_oauth_redirect_uri)

        val serviceConfiguration = AuthorizationServiceConfiguration(
                Uri.parse(resources.getString(R.string.vg_oauth_authorization_endpoint)),
                Uri.parse(resources.getString(R.string.vg_oauth_token_endpoint)))

        val builder = AuthorizationRequest.Builder(
                serviceConfiguration, clientId, "code", Uri.parse(redirectUri))

        builder.setScope("profile")
        val request = builder.build()

        // A new service replaces any earlier one on each call, and onActivityResult uses whichever
        // was created last.
        ssoAuthService = AuthorizationService(requireContext())
        // Must equal the code checked in onActivityResult, or the result is ignored.
        val authorizationRequestCode = 35
        startActivityForResult(ssoAuthService.getAuthorizationRequestIntent(request), authorizationRequestCode)
    }

    override fun clearPasswordInput() {
        password.clearInput()
    }

    /**
     * Freezes the carousel by blocking swipes and stopping its timer, and does nothing before
     * setupCarousel has run.
     */
    fun disableCarouselPaging() {
        if (::carouselFragment.isInitialized) {
            carouselFragment.pagingAllowed = false
            carouselFragment.pager.setPagingEnabled(false)
            carouselFragment.carouselTimer.stop()
        }
    }

    /**
     * Re-enables and restarts the carousel, empties both fields, hides the keyboard, then animates
     * back to the snapshot taken in setupCarousel.
     */
    fun returnToInitialState() {
        if (::carouselFragment.isInitialized) {
            carouselFragment.pagingAllowed = true
            carouselFragment.pager.setPagingEnabled(true)
            carouselFragment.restartCarousel()
        }

        clearEmailInput()
        clearPasswordInput()

        softKeyboardController.hideKeyboard(email.windowToken)
        TransitionManager.beginDelayedTransition(constraint_layout, createTransition())
        // The snapshot includes visibilities, so the buttons and fields that the toggles showed or
        // hid go back to how they started.
        constraintSet.applyTo(constraint_layout)
        blur.fadeOut()

        animationState = AnimationState.INITIAL
        listener.onAnimationStateChanged(animationState)
    }

    /**
     * A new AutoTransition on each call, running all its parts together for 200 ms, shared by the
     * three layout changes.
     */
    private fun createTransition(): AutoTransition {
        val transition = AutoTransition()
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
        transition.setDuration(200L)
        return transition
    }

    /**
     * Called by the presenter once the input is accepted, forwarding the credentials to the host.
     */
    override fun onLoginRequested(email: String, password: String) {
        listener.onLogin(email, password)
    }

    override fun onSignUpRequested(email: String, password: String) {
        listener.onSignUp(email, password)
    }

    override fun onCancelClicked() {
        listener.onCancel()
    }

    /**
     * Lets the presenter read the current mode.
     */
    override fun getAnimationState(): AnimationState {
        return animationState
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 35, started in startSsoAuthorization, are handled.
        val requestIntentCode = 35
        if (requestIntentCode == requestCode) {
            // The response and the exception are both read from the same result intent and handed
            // to the presenter with the service that made the request.
            val response = AuthorizationResponse.fromIntent(data!!)
            val error = AuthorizationException.fromIntent(data)

            presenter.onVgSsoAuthorizationResult(response, error, ssoAuthService)
        }
    }
}
