/*
 * Robolectric tests of the coach-choosing step of OnboardingActivity, run with the signed-in
 * application and ApiAndAppRule. start() builds the activity with the fitness-onboarding extra
 * switched on or off. The first test waits for the coach list and checks the layout and the logged
 * screens. It then picks a coach, reads the stored coach_id back over HTTP and closes the screen
 * with the left button. The second test checks which screens are logged when the flag is off.
 */
package velrato.android.virtuagym.presentation.screen.onboarding

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.ApiAndAppRule
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.VirtuagymTest
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.onboarding.view.OnboardingActivity
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.waitFor
import velrato.virtuagym.client.android.R

@RunWith(RobolectricTestRunner::class)
@Config(application = VirtuagymTest.SignedInVirtuagym::class)
class OnboardingCoachTest {

    private val app get() = RuntimeEnvironment.getApplication() as Virtuagym
    /**
     * Both tests read this event list's size before starting the activity and drop that many
     * entries, so only events logged by the new activity are checked.
     */
    private val events get() = FirebaseAnalytics.getInstance(app).events

    @get:Rule
    val apiAndApp = ApiAndAppRule()

    /**
     * setup() takes the activity through create, start and resume, so the fragment has already
     * read the extra when this returns.
     */
    private fun start(fitnessOnboarding: Boolean): OnboardingActivity {
        val intent = Intent(app, OnboardingActivity::class.java)
                .putExtra(BreadCrumbFragment.EXTRA_FITNESS_ONBOARDING, fitnessOnboarding)
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
    }

    @Test
    fun coachesShowAndThePickedOneIsStoredThenBackCloses() {
        val logged = events.size
        val activity = start(true)
        val selector = activity.findViewById<MyCoachSelectorView>(R.id.coach_selector)
        waitFor { selector.childCount > 0 }
        assertEquals("Choose your coach", activity.findViewById<TextView>(R.id.bread_crumb_title).text)
        assertEquals(listOf("Sanne Bakker", "Tom Jansen"),
                (0 until selector.childCount).map { (selector.getChildAt(it) as TextView).text })
        val button = activity.findViewById<View>(R.id.primary_button)
        assertTrue(selector.y > 0)
        // The selector sits centred in the space above the primary button: for example, a button
        // top of 500 and a selector height of 200 give y = 150. The integer division happens
        // before the conversion to float.
        assertEquals(((button.top - selector.height) / 2).toFloat(), selector.y)
        val screens = events.drop(logged).joinToString()
        // The joined event text is also the failure message, so a failing check shows what was
        // logged.
        assertTrue(screens, "=intake_select_coach" in screens && "=fitness_onboarding_coach_select" in screens)

        selector.getChildAt(1).performClick()
        // A selected coach is marked by a ColorDrawable background in coach_selected. The safe
        // cast covers views whose background is something else.
        waitFor { (selector.getChildAt(1).background as? ColorDrawable)?.color == app.getColor(R.color.coach_selected) }
        val user = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8089/user/1001").build())
                .execute().body!!.string()
        assertTrue(user, "\"coach_id\":8" in user)
        // The first coach must not be highlighted, so only one coach shows as selected.
        assertFalse((selector.getChildAt(0).background as ColorDrawable).color == app.getColor(R.color.coach_selected))

        activity.findViewById<View>(R.id.left_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun outsideFitnessOnboardingOnlyTheCoachSelectionIsLoggedAndAnEarlyBackIsIgnored() {
        // The fragment here was never attached to an activity. The test passes only if its back
        // handler returns without throwing.
        MyCoachBreadCrumbFragment().onLeftButtonClicked()
        val logged = events.size
        start(false)
        val screens = events.drop(logged).joinToString()
        assertTrue(screens, "=intake_select_coach" in screens)
        assertFalse(screens, "fitness_onboarding" in screens)
    }
}
