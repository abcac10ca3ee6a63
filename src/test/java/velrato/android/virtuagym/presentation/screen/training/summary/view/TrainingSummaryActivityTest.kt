/*
 * Robolectric tests of TrainingSummaryActivity, started with two fixed activities. The tests cover
 * the calorie counter and its sound, the share options and the image rows built from them, picking
 * an image from the gallery or the camera, and sharing. start() passes the activities through the
 * intent and lets the main looper run for 100 ms. Time is then moved on with idle(), and started
 * activities, dialogs and permission requests are read back through Robolectric shadows. Native
 * graphics and the DecodingMediaStoreImages shadow make the picked images decode into real
 * bitmaps, so their widths can be compared.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo as Info
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.virtuagym.pro.sport.R
import velrato.android.virtuagym.presentation.widget.imagepicker.DecodingMediaStoreImages
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerControllerTest.Companion.jpeg
import java.io.File
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DecodingMediaStoreImages::class])
class TrainingSummaryActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: TrainingSummaryActivity

    /**
     * The expected totals match sums of the third and fourth arguments: 300 + 600 = 900, shown as
     * "Duration: 15:00", and 120 + 85 = 205 kcal. The distance of 2.5 and the count of 2 come from
     * the second item and the array size.
     */
    private val infos = arrayOf(Info(1, "Press", listOf("chest", "triceps"), Activity(11, 1, 300, 120, sets = 3)),
            Info(2, "Run", listOf("legs"), Activity(12, 2, 600, 85, distanceKm = 2.5)))

    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun start(skipAnimation: Boolean) {
        val intent = Intent(app, TrainingSummaryActivity::class.java)
                .putExtra("extra_activities", infos.map { it.activity!! }.toTypedArray() as Serializable)
                .putExtra("extra_activity_infos", infos as Serializable)
                .putExtra("extra_source_screen", AnalyticsScreen.CLUB_FINDER)
                .putExtra("extra_skip_animation", skipAnimation)
        activity = Robolectric.buildActivity(TrainingSummaryActivity::class.java, intent).setup().get()
        idle(100)
    }

    /**
     * idleFor moves the main looper's clock forward and runs every message that falls due in that
     * window, which drives the timed animations.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun imageWidth() = (activity.findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable)?.bitmap?.width
    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /**
     * Each row becomes the titles of its children paired with its weightSum. A child without a
     * title_view is listed as "muscles".
     */
    private fun imageRows() = children(activity.findViewById(R.id.image_data_holder)).map { row ->
        children(row as LinearLayout).map { it.findViewById<TextView>(R.id.title_view)?.text?.toString() ?: "muscles" } to row.weightSum
    }

    @Test
    fun counterReachesTheCaloriesThenContinueAndShareShowAndTheSoundPlays() {
        // Every media source reports a 10 000 ms duration and no preparation delay, so the summary
        // sound can start as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        start(false)
        assertTrue(shown(R.id.workout_complete_view))
        // After 100 + 1200 ms the counter must have reached 205 and the sound must be playing.
        // After a further 2600 ms the scroll view and the share button must be visible.
        idle(1200)
        assertTrue(activity.activityAudioPlayer.mediaPlayer.isPlaying)
        assertEquals("205", activity.findViewById<TextView>(R.id.kcal_burned).text.toString())
        assertTrue(shown(R.id.continue_button) && shown(R.id.workout_finished))
        idle(2600)
        assertTrue(shown(R.id.scroll_view) && shown(R.id.share_button))
    }

    @Test
    fun skipListsOptionsAtOnceAndAToggleRebuildsImageRows() {
        start(true)
        val options = children(activity.findViewById(R.id.share_customize_options)).map { it as CheckBox }
        assertEquals(listOf("Muscles", "Duration: 15:00", "Calories: 205 kcal", "Distance: 2.5 km", "Exercises: 2"),
                options.map { it.text.toString() })
        assertEquals(listOf(listOf("muscles", "Duration") to 3f, listOf("Calories", "Distance", "Exercises") to 3f), imageRows())
        // The Muscles option starts checked, and this click unchecks it. The first row then holds
        // only Duration, and its weightSum falls from 3 to 1. The three-item second row keeps 3.
        options[0].performClick()
        assertEquals(listOf(listOf("Duration") to 1f, listOf("Calories", "Distance", "Exercises") to 3f), imageRows())
    }

    @Test
    fun aGalleryImageIsTurnedAndShown() {
        start(true)
        activity.findViewById<View>(R.id.change_image_button).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Camera", "Gallery"), (0..1).map { list.getItemAtPosition(it) })
        // Item 1 is "Gallery", which must ask for ACTION_GET_CONTENT for a result.
        list.performItemClick(null, 1, 1)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The 40 × 20 test JPEG carries a 90° rotation tag, so the image shown must be turned to a
        // width of 20.
        shadowOf(activity).receiveResult(request.intent, RESULT_OK, Intent().setData(jpeg(activity, ExifInterface.ORIENTATION_ROTATE_90)))
        assertEquals(20, imageWidth())
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("action_training_share_image_change"))
    }

    /**
     * Takes recorded start-for-result intents one by one until one has request code 999. It gives
     * null once the recorded list is empty. Intents skipped on the way are consumed.
     */
    private fun cameraRequest() = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { it.requestCode == 999 }

    @Test
    fun aCameraImageNeedsThePermission() {
        // Registers an activity for ACTION_IMAGE_CAPTURE so that a lookup for a camera app finds
        // one.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "cam"; name = "cam.C" }
        })
        start(true)
        activity.openCamera()
        idle(100)
        val asked = shadowOf(activity).lastRequestedPermission
        // The permission request is answered with a denial, and after that no camera intent may
        // have been started.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle(100)
        assertNull(cameraRequest())

        // Once CAMERA is granted, openCamera must start the capture intent with an EXTRA_OUTPUT
        // URI.
        shadowOf(app).grantPermissions(CAMERA)
        activity.openCamera()
        idle(100)
        val request = cameraRequest()!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = File(jpeg(activity, ExifInterface.ORIENTATION_NORMAL).path!!)
        // Reads of the output URI return the unrotated JPEG. The result carries no data, so the
        // image must come from that URI and keep its width of 40.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(output) { photo.inputStream() }
        shadowOf(activity).receiveResult(request.intent, RESULT_OK, null)
        assertEquals(40, imageWidth())
    }

    @Test
    fun shareSendsAJpegThroughTheFileProvider() {
        start(true)
        activity.findViewById<View>(R.id.share_button).performClick()
        // Share starts a chooser whose EXTRA_INTENT holds the stream URI. The URI's last segment
        // names a file in cacheDir.
        val uri = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // 0xFF 0xD8 are the opening bytes of every JPEG file.
        assertEquals(listOf(0xFF, 0xD8), File(activity.cacheDir, uri.lastPathSegment!!).readBytes().take(2).map { it.toInt() and 0xFF })
    }
}
