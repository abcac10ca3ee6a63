/*
 * Robolectric tests for the challenge detail screen against the local API server, with the app
 * started signed in through SignedInVirtuagym. open starts the activity with a challenge id, and
 * can also pass a Challenge object in the intent. joined asks the server directly whether user
 * 1001 has joined; latestDialog and message read the newest AlertDialog. The tests cover a group
 * challenge (three tabs; join, refresh, and leave without confirmation), a personal challenge (two
 * tabs; leave only after confirmation), and a pro challenge opened by a non-pro user. They also
 * cover progress and time-left text, and the error dialogs for an unknown challenge and an
 * unreachable API.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import apiserver.ApiServer
import kotlinx.android.synthetic.main.activity_challenge_detail.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.VirtuagymTest
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment
import velrato.android.virtuagym.waitFor
import velrato.virtuagym.client.android.R
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = VirtuagymTest.SignedInVirtuagym::class)
class ChallengeDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApi() {
        ApiServer.start()
    }

    @After
    fun detachApp() {
        // The cast relies on the application being a LifecycleObserver; removing it keeps later
        // tests' process events away from this app.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app as androidx.lifecycle.LifecycleObserver)
    }

    @Test
    fun groupChallengeShowsJoinsRefreshesAndLeavesAtOnce() {
        val activity = open(1)
        // The tabs appear only after the challenge has loaded, so the test polls for them.
        waitFor { activity.tab_layout.tabCount == 3 }
        assertEquals("Run 100 km", activity.image_title.text)
        assertEquals(listOf("Info", "Activity", "Leaderboard"), (0..2).map { activity.tab_layout.getTabAt(it)!!.text })
        assertEquals(View.GONE, activity.challenge_progress_bar.visibility)
        val leaderboard = activity.supportFragmentManager.fragments.filterIsInstance<ChallengeLeaderboardFragment>().single()
        // The leaderboard adapter's items are the finished row strings: rank, name, two spaces,
        // then the value and its unit.
        assertEquals("1. Carla Jansen  81 km", (leaderboard.requireView() as ListView).adapter.getItem(0))

        // A successful join hides the button, shows "0 / 100 km" progress, switches the pager to
        // TAB_UPDATES, and is confirmed by the server.
        activity.join_challenge_button.performClick()
        waitFor { activity.join_challenge_button.visibility == View.GONE && activity.progress_loader.visibility == View.GONE }
        assertEquals("0 / 100 km", activity.challenge_progress_value.text)
        assertEquals(View.VISIBLE, activity.challenge_progress_bar.visibility)
        assertEquals(ChallengeDetailActivity.TAB_UPDATES, activity.pager.currentItem)
        assertTrue(joined(1))

        // Set to true first, so that the wait below proves the refresh turns it off.
        activity.swipe_refresh.isRefreshing = true
        activity.presenter.refresh()
        waitFor { !activity.swipe_refresh.isRefreshing }

        // A group challenge is left without a dialog, and the screen finishes.
        shadowOf(activity).clickMenuItem(R.id.menu_leave_challenge)
        waitFor { activity.isFinishing }
        assertFalse(joined(1))
    }

    @Test
    fun personalChallengeHasTwoTabsAndLeavesAfterConfirmation() {
        val activity = open(2)
        waitFor { activity.tab_layout.tabCount == 2 }

        shadowOf(activity).clickMenuItem(R.id.menu_leave_challenge)
        // A personal challenge asks for confirmation first, so the screen is still open until the
        // positive button is pressed.
        assertFalse(activity.isFinishing)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertFalse(joined(2))
    }

    @Test
    fun proChallengeAsksUserWithoutProToBecomePro() {
        val activity = open(3)
        waitFor { activity.tab_layout.tabCount == 3 }
        assertEquals(View.VISIBLE, activity.pro_icon.visibility)
        // The seeded user is not pro, so joining a pro challenge opens the upgrade dialog instead
        // of joining.
        activity.join_challenge_button.performClick()
        val dialog = latestDialog()
        assertEquals(app.getString(R.string.become_pro_challenge_join), message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the posted work so that the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("http://127.0.0.1:8089/upgrade?reason="))
        assertFalse(joined(3))
    }

    @Test
    fun progressAndTimeLeftFollowTheChallenge() {
        // Builds the Challenge locally, so no server call is involved. Its end is the current time
        // in seconds plus secondsLeft.
        fun show(joined: Boolean, progress: Double, secondsLeft: Long) = open(0, Challenge(9, "Plank", null, "", false,
                false, joined, progress, 100.0, "min", System.currentTimeMillis() / 1000 + secondsLeft, listOf(), listOf()))

        val hours = show(true, 1.0, 5 * 3600 + 30)
        // Progress 1.0 of 100.0 gives bar value 4 and the label "1%".
        assertEquals(4, hours.challenge_progress_bar.progress)
        assertEquals("1%", hours.challenge_progress_perc.text)
        // 5 h 30 s left shows "5:00 h left"; the 30 s do not appear.
        assertEquals("5:00 h left", hours.time_remaining.text)
        // 3 days and 1 hour left shows "3 days left". The user has not joined, so the join button
        // is visible.
        val days = show(false, 0.0, 3 * 86400 + 3600)
        assertEquals("3 days left", days.time_remaining.text)
        assertEquals(View.VISIBLE, days.join_challenge_button.visibility)
        // An end time already 10 s past hides the time-left text.
        assertEquals(View.GONE, show(true, 10.0, -10).time_remaining.visibility)
    }

    @Test
    fun unknownChallengeAndUnreachableApiShowTheError() {
        // Id 999 is not on the server, which answers with the message shown in the dialog.
        val activity = open(999)
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("This challenge does not exist.", message(latestDialog()))

        // Rebuilds the presenter with a client aimed at port 1, which the test treats as
        // unreachable. The other collaborators are reused, so only the network path changes.
        val offline = ChallengeDetailPresenter(RetrofitApiClient("http://127.0.0.1:1/"), activity.userDetails,
                ResourceRetriever(activity), activity.presenter.navigator)
        offline.view = activity
        activity.presenter = offline
        offline.refresh()
        waitFor { message(latestDialog()) == app.getString(R.string.error_action_requires_network) }
    }

    private fun open(id: Long, challenge: Challenge? = null): ChallengeDetailActivity {
        val intent = Intent(app, ChallengeDetailActivity::class.java).putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE_ID, id)
        if (challenge != null) intent.putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE, challenge)
        return Robolectric.buildActivity(ChallengeDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Blocking HTTP read on the test thread. It checks the raw JSON for the text "has_joined":true
     * rather than parsing it.
     */
    private fun joined(id: Int) = URL("http://127.0.0.1:8089/challenge/$id?user_id=1001").readText().contains("\"has_joined\":true")

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
