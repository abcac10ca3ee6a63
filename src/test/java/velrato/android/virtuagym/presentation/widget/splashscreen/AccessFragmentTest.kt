/*
 * Robolectric tests of the splash screen's access fragment against ApiServer. Before each test the
 * server is started and SplashActivity is launched from the package's launch intent. The helpers
 * type into the inputs and tap buttons, running the main looper after each tap. The tests cover
 * e-mail login with its length checks, sign-up and its cancel button, and single sign-on through
 * AppAuth. Each flow ends when the activity finishes, after which the current user and the stored
 * preferences are checked.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import apiserver.ApiServer
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.android.virtuagym.presentation.widget.splashscreen.view.SplashActivity
import velrato.android.virtuagym.waitFor
import velrato.virtuagym.client.android.R

@RunWith(RobolectricTestRunner::class)
class AccessFragmentTest {

    private lateinit var activity: SplashActivity

    @Before
    fun startLauncher() {
        ApiServer.start()
        launch()
    }

    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The !! fails the test if the package declares no launch intent.
        activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        idle()
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun input(id: Int) = activity.findViewById<InputTypedEditText>(id)
    /**
     * Running the main looper after the click lets the posted UI updates land before the next
     * check.
     */
    private fun tap(id: Int) { view(id).performClick(); idle() }
    private fun type(email: String, password: String) {
        input(R.id.email).editText.setText(email)
        input(R.id.password).editText.setText(password)
    }

    @Test
    fun theLauncherShowsTheCarouselChecksTheMinimumsAndLogsInOnTheSecondTap() {
        assertEquals(3, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertEquals(View.INVISIBLE, view(R.id.input_fields).visibility)
        tap(R.id.log_in_text_button)
        assertEquals(View.VISIBLE, view(R.id.forgot_password_button).visibility)
        // "a@b" and "123" both have 3 characters, below the minimums of 5 and 6. Only field errors
        // appear and no dialog is shown.
        type("a@b", "123")
        tap(R.id.login_button)
        assertEquals("At least 5 characters are required", input(R.id.email).editText.error.toString())
        assertEquals("At least 6 characters are required", input(R.id.password).editText.error.toString())
        assertNull(ShadowDialog.getLatestDialog())
        type("anna@example.com", "wrongpass")
        tap(R.id.login_button)
        // AccessRoutes rejects this password with 401 and "Wrong e-mail or password", which must
        // show up in a dialog.
        waitFor { dialogMessage() == "Wrong e-mail or password" }
        type("anna@example.com", "secret123")
        tap(R.id.login_button)
        waitFor { activity.isFinishing }
        assertEquals(1001, UserMapper(Virtuagym.database!!).getCurrentUser().userId)
        // A successful e-mail login must leave an access token and the auth type "email" in the
        // preferences.
        assertTrue(VelratoAppBase.prefs.getAccessToken().isNotEmpty())
        assertEquals("email", VelratoAppBase.prefs.getAuthType())
    }

    @Test
    fun signUpShowsTheTermsCancelEmptiesTheInputsAndSignUpCreatesTheAccount() {
        tap(R.id.sign_up_text_button)
        assertTrue(activity.findViewById<TextView>(R.id.agreement_of_use).text.contains("Terms of Use"))
        assertEquals(View.VISIBLE, view(R.id.agreement_of_use).visibility)
        type("anna@example.com", "secret123")
        tap(R.id.cancel_button)
        // Cancel must empty both inputs and hide the input fields again.
        assertEquals("", input(R.id.email).inputText + input(R.id.password).inputText)
        assertEquals(View.INVISIBLE, view(R.id.input_fields).visibility)
        tap(R.id.sign_up_text_button)
        // The nanoTime address differs on every run, so /signup never finds it already in use.
        type("sign${System.nanoTime()}@example.com", "secret999")
        tap(R.id.sign_up_button)
        waitFor { activity.isFinishing }
        // createUser gives 1001 plus the current user count. With users 1001 and 1002 present, the
        // new account gets at least 1003.
        assertTrue(UserMapper(Virtuagym.database!!).getCurrentUser().userId > 1002)
    }

    @Test
    fun ssoSendsTheRequestToTheEndpointShowsErrorsAndExchangesTheCode() {
        // The flag is switched off before a second launch, so the new activity is created with it
        // off.
        BuildFlavourConfig.flavourEnabled = false
        launch()
        // The fake browser has a signature and a browsable http/https VIEW filter, so AppAuth has
        // an app to open the authorization request in.
        installBrowser()
        tap(R.id.log_in_text_button)
        val fragment = activity.accessFragment
        fun startSso(): AuthorizationRequest {
            tap(R.id.missing_facebook_login_button)
            val started = shadowOf(activity).nextStartedActivityForResult
            // The started intent carries the request as JSON under "authRequest". Deserializing it
            // lets the test check the endpoint and scope, and later reuse the state.
            return AuthorizationRequest.jsonDeserialize(started.intent.getStringExtra("authRequest")!!)
        }
        val request = startSso()
        assertEquals("http://127.0.0.1:8089/oauth/authorize", request.configuration.authorizationEndpoint.toString())
        assertEquals("profile", request.scope)
        fragment.onActivityResult(35, Activity.RESULT_CANCELED, AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent())
        idle()
        // The failure dialog shows the error's description, or "Signing in failed." when it has
        // none.
        assertEquals(AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.errorDescription ?: "Signing in failed.", dialogMessage())

        val second = startSso()
        // Calling the authorize route directly with ben's credentials and the request's state
        // takes the place of signing in through the browser. The route answers with a one-time
        // code.
        val url = "http://127.0.0.1:8089/oauth/authorize?email=ben%40example.com&password=secret456&state=${second.state}"
        val code = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                .use { JSONObject(it.body!!.string()).getJSONObject("result").getString("code") }
        val response = AuthorizationResponse.Builder(second).setAuthorizationCode(code).setState(second.state).build()
        // A successful response with the code and the matching state must finish the activity,
        // sign in user 1002 and store the auth type "sso".
        fragment.onActivityResult(35, Activity.RESULT_OK, response.toIntent())
        waitFor { activity.isFinishing }
        assertEquals(1002, UserMapper(Virtuagym.database!!).getCurrentUser().userId)
        assertEquals("sso", VelratoAppBase.prefs.getAuthType())
    }

    private fun installBrowser() {
        val pm = shadowOf(activity.packageManager)
        val name = "com.example.browser"
        pm.installPackage(PackageInfo().apply {
            packageName = name
            signatures = arrayOf(Signature("0102"))
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        val component = ComponentName(name, "$name.Browser")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Gives null when no dialog has been shown or the latest one is closed.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
