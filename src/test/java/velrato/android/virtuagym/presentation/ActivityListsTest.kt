/*
 * Robolectric tests for three screens that list rows of the activity table: the diary day screen's
 * bottom menu for multi-selection, the workout editor's modify mode, and the stream item rows.
 * Each test inserts rows with raw SQL through Virtuagym.database and opens the screen with an
 * intent extra. It then acts through item clicks and by tapping views found by their text, and
 * checks the results with stored() and the adapter's item strings. Definitions 1 (Squat) and 2
 * (Rowing) are inserted before each test, and the app is removed from the process lifecycle after
 * each one.
 */
package velrato.android.virtuagym.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.ui.activity.domain.model.activity.ActivityInstance
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelector
import velrato.android.virtuagym.presentation.screen.diary.detail.view.DiaryDayActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.widget.stream.view.StreamItemActivitiesActivity
import velrato.android.virtuagym.pro.sport.R
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class ActivityListsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Virtuagym
    /**
     * !! throws if the application has not opened its database.
     */
    private val db get() = Virtuagym.database!!.writableDatabase
    private val past = "2024-03-01"

    @Before
    fun definitions() {
        // Values are positional. Rowing has an empty female thumbnail, which the stream test uses
        // to check the fallback to the plain thumbnail.
        db.execSQL("INSERT INTO activity_definition VALUES (1, 'Squat', 'squat.jpg', 'squat_f.jpg', 1), (2, 'Rowing', 'row.jpg', '', 2)")
    }

    @After
    fun detachApp() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app)
    }

    /**
     * Diary rows get a date and a null workout, and workout rows get the reverse. Link 0 is the
     * unlinked state: after Unlink, stored() shows 0. done is not set here, so it takes the column
     * default, which stored() shows as 0.
     */
    private fun add(date: String?, workout: Int?, definition: Int = 1, link: Int = 0, sets: Int = 3, duration: Int = 90) =
            db.execSQL("INSERT INTO activity (definition_id, workout_id, date, link_id, sets, duration) VALUES (?, ?, ?, ?, ?, ?)",
                    arrayOf(definition, workout, date, link, sets, duration))

    /**
     * Joins every row as definition:link:done, separated by ", ". For example, the first diary
     * check reads "1:6:0, 2:6:0, 1:5:0".
     */
    private fun stored(): String =
            DatabaseUtils.stringForQuery(db, "SELECT group_concat(definition_id || ':' || link_id || ':' || done, ', ') FROM activity", null)

    private fun <T : Activity> open(type: Class<T>, key: String, value: Serializable): T =
            Robolectric.buildActivity(type, Intent(app, type).putExtra(key, value)).setup().get()

    /**
     * Depth-first search that returns the first TextView whose text exactly equals the given text,
     * or null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * The text doubles as the assertion message. !! throws if no view shows the text, and the
     * assert fails if the click reaches no listener.
     */
    private fun tap(root: View, text: String) = assertTrue(text, find(root, text)!!.performClick())

    @Test
    fun diaryBottomMenuFollowsTheSelectionAndChangesTheDay() {
        // Three diary rows on the same day: Squat, Rowing, and Squat linked to 5.
        add(past, null); add(past, null, 2); add(past, null, link = 5)
        val screen = open(DiaryDayActivity::class.java, DiaryDayActivity.EXTRA_DATE, past)
        val root = screen.window.decorView
        fun select(vararg rows: Int) = rows.forEach { screen.list.performItemClick(null, it, 0) }
        fun rows() = (0 until screen.list.adapter.count).map { screen.list.adapter.getItem(it).toString() }

        // Selecting rows 0 and 1 shows the bottom menu with a count of the selection out of all
        // three rows.
        select(0, 1)
        assertEquals(View.VISIBLE, screen.presenter.bottomMenu.visibility)
        assertEquals("2 of 3 activities selected", (screen.presenter.bottomMenu.getChildAt(0) as TextView).text)
        tap(root, "Link")
        // Both selected rows get link 6, which is one above the existing 5. In the workout test, 4
        // likewise leads to 5.
        assertEquals("1:6:0, 2:6:0, 1:5:0", stored())
        assertEquals(listOf("Squat · linked 6", "Rowing · linked 6", "Squat · linked 5"), rows())
        // Acting on the selection hides the menu again.
        assertEquals(View.GONE, screen.presenter.bottomMenu.visibility)

        // Trace: Done marks rows 0 and 1 done, Unlink turns row 1 into 2:0:1, and Undone turns row
        // 0 back into 1:6:0.
        select(0, 1)
        tap(root, "Done")
        select(1)
        tap(root, "Unlink")
        select(0)
        tap(root, "Undone")
        assertEquals("1:6:0, 2:0:1, 1:5:0", stored())
        // Copy adds an unlinked Squat. Deleting rows 0 and 1 then leaves the Squat linked to 5 and
        // the copy.
        select(2)
        tap(root, "Copy")
        select(0, 1)
        tap(root, "Delete")
        assertEquals(listOf("Squat · linked 5", "Squat"), rows())

        val presenter = screen.presenter
        fun a(link: Long, done: Boolean = false, date: String = past, selected: Boolean = true) =
                ActivityInstance(0, "x", date, link, done).apply { isSelected = selected }
        // Feeds made-up instances straight to updateMenuState. Returns the titles of whichever of
        // Link, Unlink, Done and Undone are both visible and enabled, in that fixed order.
        fun shown(vararg items: ActivityInstance): String {
            presenter.updateMenuState(ActivityDiaryDaySelector(items.toList()))
            val menu = presenter.bottomMenu.menu
            return listOf(R.id.link, R.id.unlink, R.id.mark_done, R.id.mark_undone).map { menu.findItem(it) }
                    .filter { it.isVisible && it.isEnabled }.joinToString { "${it.title}" }
        }
        // Two selected items with different links, 1 and 2, offer Unlink and Done but not Link.
        assertEquals("Unlink, Done", shown(a(1), a(2)))
        // With only one item selected, Link stays visible but is disabled, as the next assert
        // shows.
        assertEquals("Done", shown(a(0), a(0, selected = false)))
        assertFalse(presenter.bottomMenu.menu.findItem(R.id.link).isEnabled)
        assertEquals("Unlink, Undone", shown(a(1, true), a(1, true)))
        // A done item next to an undone future-dated one offers Link and Done. With only
        // future-dated items, Done is not offered at all.
        assertEquals("Link, Done", shown(a(0, true), a(0, date = "2999-01-01")))
        assertEquals("Link", shown(a(0, date = "2999-01-01"), a(0, date = "2999-01-01")))
    }

    @Test
    fun workoutEditorModifyModeTogglesAllAndLinks() {
        // Three rows in workout 7 and one in workout 8; the workout 8 row must stay 1:0:0
        // throughout.
        add(null, 7); add(null, 7, 2); add(null, 7, link = 4); add(null, 8)
        val screen = open(WorkoutEditorActivity::class.java, WorkoutEditorActivity.EXTRA_WORKOUT_ID, 7)
        val root = screen.window.decorView
        // Clicking the row linked to 4 starts modify mode with Unlink shown and no Link.
        screen.list.performItemClick(null, 2, 0)
        assertEquals(listOf(null, "Unlink"), listOf("Link", "Unlink").map { (find(root, it) as TextView?)?.text })

        // All checks the three rows of workout 7 and makes Link appear. None clears the checks and
        // removes Link.
        tap(root, "All")
        assertEquals(3, screen.list.checkedItemCount)
        assertTrue(find(root, "Link") != null)
        tap(root, "None")
        assertEquals(0, screen.list.checkedItemCount)
        assertEquals(null, find(root, "Link"))

        screen.list.performItemClick(null, 0, 0)
        screen.list.performItemClick(null, 1, 0)
        // Linking rows 0 and 1 gives them link 5 and ends modify mode.
        tap(root, "Link")
        assertFalse(screen.modifyMode.isStarted)
        assertEquals("1:5:0, 2:5:0, 1:4:0, 1:0:0", stored())
        screen.list.performItemClick(null, 2, 0)
        // With the row linked to 4 checked, Move leaves that row first, ahead of the pair linked
        // to 5.
        tap(root, "Move")
        assertEquals(listOf("Squat · linked 4", "Squat · linked 5", "Rowing · linked 5"),
                (0 until screen.list.adapter.count).map { screen.list.adapter.getItem(it).toString() })
    }

    @Test
    fun streamRowsShowNameThumbnailAndSetsOrDuration() {
        // The Rowing row is definition type 2, so it shows its duration: 3725 s is 1 h, 2 min, 5
        // s, shown as "1:02:05". The Squat rows show sets, in the singular for 1.
        add(null, 9, sets = 1); add(null, 9, 2, duration = 3725); add(null, 9, sets = 4)
        // The female avatar makes rows use thumb_female. Rowing's female thumbnail is empty, so
        // "row.jpg" is expected instead.
        app.getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE).edit()
                .putString("YOUR_PREFS_KEY" + "avatar_type", "female").commit()
        val screen = open(StreamItemActivitiesActivity::class.java, StreamItemActivitiesActivity.EXTRA_WORKOUT_ID, 9)
        val paths = mutableListOf<String?>()
        // Records each requested path, then still delegates to the real loader.
        screen.adapter.imageLoader = object : ImageLoader(app) {
            override fun loadAndDisplayImage(path: String?, quality: ImageQualityPath, placeholder: Int): ImageLoaderBuilder {
                paths += path
                return super.loadAndDisplayImage(path, quality, placeholder)
            }
        }
        val list = (screen.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        // Calls getView directly with no recycled view, so each row is inflated fresh.
        val rows = (0 until 3).map { screen.adapter.getView(it, null, list) }
        assertEquals(listOf("Squat 1 set", "Rowing 1:02:05", "Squat 4 sets"), rows.map {
            (it.findViewById<View>(R.id.activity_name) as TextView).text.toString() + " " + (it.findViewById<View>(R.id.subtitle) as TextView).text
        })
        assertEquals(listOf("squat_f.jpg", "row.jpg", "squat_f.jpg"), paths)
        // This query has every column used above but no reps column, and swapCursor is expected to
        // reject it.
        val withoutReps = db.rawQuery("SELECT instance_id AS _id, instance_id, name, thumb, thumb_female, type, sets, " +
                "duration FROM activity JOIN activity_definition ON id = definition_id", null)
        assertThrows(IllegalArgumentException::class.java) { screen.adapter.swapCursor(withoutReps) }
    }
}
