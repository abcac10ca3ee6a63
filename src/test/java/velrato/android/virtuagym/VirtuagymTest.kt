/*
 * Robolectric tests for the application class. They check that startup with a signed-in user sends
 * the user's details to Crashlytics and creates five notification channels. They check that
 * backgrounding the process twice leaves one unique sync work item, which rewrites the stored
 * user. They check that startup without a stored user still creates the channels and logs an
 * IllegalStateException, and that the action bar helper applies the primary colour.
 * SignedInVirtuagym seeds the database and prefs before the real onCreate runs, so any test that
 * selects it through @Config starts signed in. waitFor, which other test files import, keeps
 * running the main looper until a condition holds or ten seconds pass.
 */
package velrato.android.virtuagym

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionBarContainer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager
import apiserver.ApiServer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.virtuagym.domain.db.FitnessDatabase
import velrato.android.virtuagym.pro.sport.R

@RunWith(RobolectricTestRunner::class)
class VirtuagymTest {

    /**
     * Application subclass that writes a current user and the sign-in prefs before
     * Virtuagym.onCreate, so the startup code finds a signed-in state.
     */
    class SignedInVirtuagym : Virtuagym() {
        override fun onCreate() {
            // use closes this helper once the user is stored; later reads go through
            // Virtuagym.database, which the app opens itself.
            FitnessDatabase(this, "virtuagym.db").use {
                UserMapper(it).storeCurrentUser(User(1001, "UTC", "en", false))
            }
            // commit writes synchronously, so both values are on disk before super.onCreate reads
            // them. The keys are built with the same "YOUR_PREFS_KEY" prefix and VelratoPrefs
            // constants that the app reads.
            getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE).edit()
                    .putString("YOUR_PREFS_KEY" + VelratoPrefs.KEY_AUTH_TYPE, "email")
                    .putInt("YOUR_PREFS_KEY" + VelratoPrefs.KEY_CLUB_ID, 42).commit()
            // Called last, because the seeding above must already be in place when the real
            // startup runs.
            super.onCreate()
        }
    }

    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the current test.
     */
    private val app: Virtuagym get() = RuntimeEnvironment.getApplication() as Virtuagym

    @get:Rule
    val apiAndApp = ApiAndAppRule()

    @Test
    @Config(application = SignedInVirtuagym::class)
    fun startReportsTheUserAndBackgroundingSyncsIt() {
        // The database file exists only because SignedInVirtuagym opened it, so this confirms the
        // seeding ran.
        assertTrue(app.getDatabasePath("virtuagym.db").exists())
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Expected keys come from the seeded data. For example, "email" is the auth type, 42
        // becomes the string "42", and the user's false flag becomes IS_PRO.
        val keys = mapOf("AUTHTYPE" to "email", "TIMEZONE" to "UTC", "LANGUAGE" to "en", "CLUB_ID" to "42", "IS_PRO" to "false")
        // A lambda, so that each call reads the channels again instead of using a snapshot.
        val channels = { (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notificationChannels.associate { it.id to it.importance } }
        // Channel creation and Crashlytics reporting finish asynchronously, so the test polls
        // until all three conditions hold together.
        waitFor { channels().size == 5 && crashlytics.customKeys == keys && crashlytics.userId == "1001" }
        assertEquals(mapOf(
                "virtuagym_push_notifications" to NotificationManager.IMPORTANCE_LOW,
                "virtuagym_neo_health_go_reminders" to NotificationManager.IMPORTANCE_LOW,
                "virtuagym_workout_reminders" to NotificationManager.IMPORTANCE_LOW,
                "virtuagym_event_reminders" to NotificationManager.IMPORTANCE_HIGH,
                "virtuagym_media_controls" to NotificationManager.IMPORTANCE_DEFAULT), channels())

        // Cast so the test can send lifecycle events by hand instead of through real activities.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Two start/stop cycles. The check below expects one entry under the unique work name, so
        // backgrounding twice must not leave two work items.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

        // get() blocks on the future that WorkManager returns.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("to_background_sync").get() }
        assertEquals(1, work().size)
        waitFor { work().single().state == WorkInfo.State.SUCCEEDED }
        val user = UserMapper(Virtuagym.database!!).getCurrentUser()
        // After the sync, the timezone and language hold the values from the server, while the id
        // and the flag are unchanged.
        assertEquals(User(1001, "Europe/Amsterdam", "nl", false), user)
    }

    @Test
    fun startWithoutAStoredUserCompletesAndLogsTheError() {
        // This test has no @Config, so no user is stored; startup is expected to log the
        // IllegalStateException under the tag "Velrato" rather than crash.
        waitFor { ShadowLog.getLogsForTag("Velrato").any { it.throwable is IllegalStateException } }
        assertEquals(5, (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notificationChannels.size)
    }

    @Test
    fun styleActionBarGivesTheActionBarThePrimaryColour() {
        // setup() runs create, start and resume, so supportActionBar is not null.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Virtuagym.styleActionBar(activity.supportActionBar!!, activity)
        val container = activity.findViewById<ActionBarContainer>(androidx.appcompat.R.id.action_bar_container)
        // The background drawable is read from the private mBackground field by reflection.
        val background = ActionBarContainer::class.java.getDeclaredField("mBackground").apply { isAccessible = true }
        // The cast expects a ColorDrawable; a drawable of any other type fails the test with
        // ClassCastException.
        assertEquals(app.getColor(R.color.primary), (background.get(container) as ColorDrawable).color)
    }
}

/** Starts the API stand-in before each test and takes the app off the process lifecycle after it. */
class ApiAndAppRule : ExternalResource() {
    override fun before() {
        ApiServer.start()
    }

    override fun after() {
        // ProcessLifecycleOwner.get() returns one owner for the whole process, so the app is
        // removed as an observer to keep later tests' lifecycle events away from it.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(RuntimeEnvironment.getApplication() as Virtuagym)
    }
}

/**
 * Checks the condition first and returns at once if it already holds. Otherwise, each round fails
 * once ten seconds have passed, runs the tasks waiting on the main looper, and sleeps 20 ms so
 * that background threads can make progress.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
