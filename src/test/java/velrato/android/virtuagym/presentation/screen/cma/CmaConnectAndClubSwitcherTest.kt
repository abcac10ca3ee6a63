/*
 * Robolectric tests for connecting a club member account through CmaCustomAccessActivity, and for
 * the club switcher. connect fills in the email, a fixed password and the member number, presses
 * connect, and returns without waiting, so each test polls for the outcome. The tests cover an
 * email already in use, a successful connect that updates prefs, members and the current user, an
 * API that cannot be reached, how the presenter turns error bodies into ApiError lists, and
 * choosing a club in the switcher. The server exposes the last connect request it received through
 * ClubMemberRoutes.lastConnect.
 */
package velrato.android.virtuagym.presentation.screen.cma

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ClubMemberRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.ApiError
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter
import velrato.android.virtuagym.waitFor
import velrato.virtuagym.client.android.R

@RunWith(RobolectricTestRunner::class)
class CmaConnectAndClubSwitcherTest {

    @Before
    fun startApi() {
        apiserver.ApiServer.start()
    }

    private fun connect(email: String, memberNumber: String): CmaCustomAccessActivity {
        val activity = Robolectric.buildActivity(CmaCustomAccessActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.cma_email).setText(email)
        activity.findViewById<EditText>(R.id.cma_password).setText("secret789")
        activity.findViewById<EditText>(R.id.cma_member_number).setText(memberNumber)
        activity.findViewById<View>(R.id.cma_connect_button).performClick()
        return activity
    }

    @Test
    fun anEmailInUseShowsThatErrorAndANewMemberLogsInAndSwitchesToTheNewestClubOfTheChain() {
        // This email and member number produce the email-in-use error. The presenter keeps the
        // email in existingEmail, and the screen stays open.
        val inUse = connect("anna@example.com", "M-200")
        val errors = inUse.findViewById<TextView>(R.id.cma_errors)
        waitFor { errors.text.isNotEmpty() }
        assertEquals("anna@example.com", inUse.presenter.existingEmail)
        assertTrue(errors.text.startsWith("The e-mail address anna@example.com is already in use"))
        assertFalse(inUse.isFinishing)
        // nanoTime gives a fresh email each run, so this connect does not hit the in-use error.
        val email = "new${System.nanoTime()}@example.com"
        val activity = connect(email, "M-100")
        waitFor { activity.isFinishing }
        val sent = ClubMemberRoutes.lastConnect
        // The request carries the client IP, and neither the email nor the password is sent as
        // typed.
        assertEquals("127.0.0.1", sent.get("ip_address").asString)
        assertNotEquals(email, sent.get("email").asString)
        assertNotEquals("secret789", sent.get("password").asString)
        // After the connect, the prefs hold club 15699 and auth type "cma", and the members table
        // holds only that club.
        assertEquals(15699, VelratoAppBase.prefs.getClubId())
        assertEquals("cma", VelratoAppBase.prefs.getAuthType())
        assertEquals(listOf(15699), ClubMemberRepository(Virtuagym.database!!).findMembers().map { it.clubId })
        assertTrue(UserMapper(Virtuagym.database!!).getCurrentUser().userId > 1002)
    }

    @Test
    fun withTheApiOutOfReachTheUnexpectedErrorShowsAndTheScreenStaysOpen() {
        // The server is stopped before connecting, so the request fails and the generic unexpected
        // error is shown.
        apiserver.ApiServer.stop()
        val activity = connect("anna@example.com", "M-200")
        val errors = activity.findViewById<TextView>(R.id.cma_errors)
        waitFor { errors.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.api_error_unexpected), errors.text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun errorsAreParsedToTheirTypesElseTheMessageElseUnexpected() {
        // Uses the presenter of a real activity but gives it a fake view that records the errors.
        // getSettings throws, so any parse that reads settings fails the test.
        val presenter = Robolectric.buildActivity(CmaCustomAccessActivity::class.java).setup().get().presenter
        var shown: List<ApiError> = emptyList()
        presenter.view = object : CmaCustomAccessPresenter.View {
            override fun getSettings() = throw UnsupportedOperationException()
            override fun showApiErrors(apiErrors: List<ApiError>) { shown = apiErrors }
        }
        fun parse(body: String?): List<ApiError> {
            // A null body passes null to showErrors instead of an HttpError.
            presenter.showErrors(body?.let { HttpError(ApiResponse(400, it)) })
            return shown
        }
        assertEquals(listOf(ApiError.MEMBER_NOT_FOUND, ApiError.UNEXPECTED),
                parse("""{"errors":[{"type":"member_not_found"},{"type":"no_such_type"}],"error":"email_in_use_connect_allowed"}"""))
        // Without an array, a known error field gives that type. An unknown message, an empty
        // object, or no body at all gives UNEXPECTED.
        assertEquals(listOf(ApiError.MEMBER_NOT_FOUND), parse("""{"error":"member_not_found"}"""))
        assertEquals(listOf(ApiError.UNEXPECTED), parse("""{"error":"Server on fire"}"""))
        assertEquals(listOf(ApiError.UNEXPECTED), parse("{}"))
        assertEquals(listOf(ApiError.UNEXPECTED), parse(null))
        // None of these bodies sets existingEmail, not even the first one, whose error field names
        // email in use.
        assertEquals("", presenter.existingEmail)
    }

    @Test
    fun theSwitcherListsTheClubsAndAClickMakesThatClubCurrent() {
        // Three stored members. The second is the only one stored with true, and it is the row
        // expected to be disabled.
        ClubMemberRepository(Virtuagym.database!!).storeMembers(listOf(
                ClubMember(1, 2001, 2001, "City Fitness", "#8E24AA", "http://127.0.0.1:8089/images/a.png", "Daily 06:00-23:00", false),
                ClubMember(2, 15698, 15698, "Velrato Amsterdam", "#E53935", "http://127.0.0.1:8089/images/b.png", "", true),
                ClubMember(3, 15699, 15698, "Velrato Utrecht", "#43A047", "http://127.0.0.1:8089/images/c.png", "", false)))
        val activity = Robolectric.buildActivity(ClubSwitcherActivity::class.java).setup().get()
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Measuring and laying out the list makes the RecyclerView create its rows; before that,
        // childCount is 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id)
        assertEquals(listOf("City Fitness", "Velrato Amsterdam", "Velrato Utrecht"), rows.map { text(it, R.id.club_name).text.toString() })
        assertEquals("Daily 06:00-23:00", text(rows[0], R.id.club_opening_hours).text.toString())
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.opening_hours_icon).visibility)
        // Empty opening hours hide both the text and its icon.
        assertEquals(View.GONE, text(rows[2], R.id.club_opening_hours).visibility)
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.opening_hours_icon).visibility)
        // The disabled row has the secondary screen colour as its background.
        assertFalse(rows[1].isEnabled)
        assertEquals(activity.getColor(R.color.bg_screen_secondary), (rows[1].background as ColorDrawable).color)
        assertTrue(rows[2].isEnabled)
        // Clicking a row stores that club's id as the current club and closes the switcher.
        rows[2].performClick()
        assertEquals(15699, VelratoAppBase.prefs.getClubId())
        assertTrue(activity.isFinishing)
    }
}
