package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.virtuagym.pro.sport.R
import velrato.android.virtuagym.presentation.widget.imagepicker.DecodingMediaStoreImages
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerControllerTest
import java.io.File
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DecodingMediaStoreImages::class])
class TrainingSummaryActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private val infos = arrayOf(
            ActivityInfo(1, "Bench press", listOf("chest", "triceps"), Activity(11, 1, 300, 120, sets = 3)),
            ActivityInfo(2, "Run", listOf("legs"), Activity(12, 2, 600, 85, distanceKm = 2.5)))

    private fun start(skipAnimation: Boolean): TrainingSummaryActivity {
        val intent = Intent(app, TrainingSummaryActivity::class.java)
                .putExtra("extra_activities", infos.map { it.activity!! }.toTypedArray() as Serializable)
                .putExtra("extra_activity_infos", infos as Serializable)
                .putExtra("extra_image_id", "workout.jpg")
                .putExtra("extra_source_screen", AnalyticsScreen.CLUB_FINDER)
                .putExtra("extra_skip_animation", skipAnimation)
        return Robolectric.buildActivity(TrainingSummaryActivity::class.java, intent).setup().get().also { idle(100) }
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun kcal(activity: TrainingSummaryActivity) = activity.findViewById<TextView>(R.id.kcal_burned).text.toString()

    private fun shown(activity: TrainingSummaryActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun imageWidth(activity: TrainingSummaryActivity) =
            (activity.findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable)?.bitmap?.width

    /** Each image row as its cells' titles ("muscles" for the muscle overview) and the row's weight sum. */
    private fun imageRows(activity: TrainingSummaryActivity): List<Pair<List<String>, Float>> {
        val holder = activity.findViewById<LinearLayout>(R.id.image_data_holder)
        return (0 until holder.childCount).map { holder.getChildAt(it) as LinearLayout }.map { row ->
            (0 until row.childCount).map { row.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.title_view)?.text?.toString() ?: "muscles"
            } to row.weightSum
        }
    }

    @Test
    fun theCounterReachesTheCaloriesThenTheContinueButtonAndLaterTheShareOptionsShow() {
        val activity = start(false)
        assertTrue(shown(activity, R.id.workout_complete_view))
        idle(400)
        assertEquals("102", kcal(activity))
        assertTrue(!shown(activity, R.id.continue_button))
        idle(700)
        assertEquals("205", kcal(activity))
        assertTrue(shown(activity, R.id.continue_button))
        assertTrue(shown(activity, R.id.workout_finished))
        assertTrue(!shown(activity, R.id.scroll_view))
        idle(1500)
        assertTrue(shown(activity, R.id.scroll_view) && shown(activity, R.id.share_button))
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { "training_summary" in it && "source=club_finder" in it })
    }

    @Test
    fun skippingTheAnimationListsTheOptionsAtOnceAndTogglingOneRebuildsTheImageRows() {
        val activity = start(true)
        assertTrue(shown(activity, R.id.scroll_view) && !shown(activity, R.id.workout_complete_view))
        val options = activity.findViewById<LinearLayout>(R.id.share_customize_options)
        assertEquals(listOf("Muscles", "Duration: 15:00", "Calories: 205 kcal", "Distance: 2.5 km", "Exercises: 2"),
                (0 until options.childCount).map { (options.getChildAt(it) as CheckBox).text.toString() })
        assertEquals(listOf(listOf("muscles", "Duration") to 3f, listOf("Calories", "Distance", "Exercises") to 3f),
                imageRows(activity))
        assertEquals("2 (3 sets)", imageSubtitles(activity).last())

        options.getChildAt(0).performClick()
        assertEquals(listOf(listOf("Duration") to 1f, listOf("Calories", "Distance", "Exercises") to 3f), imageRows(activity))
    }

    private fun imageSubtitles(activity: TrainingSummaryActivity): List<String> {
        val row = activity.findViewById<LinearLayout>(R.id.image_data_holder).let { it.getChildAt(it.childCount - 1) as LinearLayout }
        return (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.subtitle_view).text.toString() }
    }

    @Test
    fun aGalleryImageIsTurnedAndShown() {
        val activity = start(true)
        activity.findViewById<View>(R.id.change_image_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Camera", "Gallery"), (0 until dialog.listView.count).map { dialog.listView.getItemAtPosition(it) })
        dialog.listView.performItemClick(null, 1, 1)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)

        shadowOf(activity).receiveResult(request.intent, RESULT_OK,
                Intent().setData(ImagePickerControllerTest.jpeg(activity, ExifInterface.ORIENTATION_ROTATE_90)))
        assertEquals(20, imageWidth(activity))
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("action_training_share_image_change"))
    }

    @Test
    fun aCameraImageNeedsThePermission() {
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Camera" }
        })
        val activity = start(true)
        activity.openCamera()
        idle(100)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle(100)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.openCamera()
        idle(100)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(999, request.requestCode)
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(ImagePickerControllerTest.jpeg(activity, ExifInterface.ORIENTATION_NORMAL).path!!)
                .copyTo(File(activity.cacheDir, output.lastPathSegment!!), overwrite = true)
        shadowOf(activity).receiveResult(request.intent, RESULT_OK, null)
        assertEquals(40, imageWidth(activity))
    }

    @Test
    fun shareSendsAJpegOfTheImageThroughTheFileProvider() {
        val activity = start(true)
        activity.findViewById<View>(R.id.share_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("velrato.android.virtuagym.pro.sport.fileprovider", uri.authority)
        val bytes = File(activity.cacheDir, uri.lastPathSegment!!).readBytes()
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2).toList())
    }
}
