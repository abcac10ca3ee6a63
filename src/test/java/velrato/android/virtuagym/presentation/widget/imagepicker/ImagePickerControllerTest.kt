/*
 * Robolectric tests of ImagePickerController's result handling, run with native graphics and the
 * DecodingMediaStoreImages shadow. pick() feeds a URI, result code and request code to
 * onActivityResult and returns a Picked listener recording what happened. The tests check that
 * EXIF orientation turns the decoded bitmap, and which results load an image, are ignored or
 * report an error. The companion jpeg() writes the two-coloured test image that
 * TrainingSummaryActivityTest also uses.
 */
package velrato.android.virtuagym.presentation.widget.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.*
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DecodingMediaStoreImages::class])
class ImagePickerControllerTest {

    /**
     * Keeps the last loaded bitmap and counts error callbacks, so one pick can be checked for
     * both.
     */
    class Picked(var bitmap: Bitmap? = null, var errors: Int = 0) : ImagePickerController.Listener {
        override fun onImageLoaded(bitmap: Bitmap) { this.bitmap = bitmap }
        override fun onImageError() { errors++ }
    }

    private val controller = ImagePickerController().apply {
        // The controller needs an activity set before it handles any result.
        fragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * A null uri gives an intent without data.
     */
    private fun pick(uri: Uri?, resultCode: Int = Activity.RESULT_OK, requestCode: Int = 998) =
            Picked().also { controller.onActivityResult(requestCode, resultCode, Intent().setData(uri), it) }

    @Test
    fun exifOrientationTurnsThePickedImage() {
        fun redAt(orientation: Int, x: Int, y: Int, width: Int): Boolean {
            val bitmap = pick(jpeg(controller.fragmentActivity, orientation)).bitmap!!
            assertEquals(width, bitmap.width)
            val pixel = bitmap.getPixel(x, y)
            return Color.red(pixel) > Color.blue(pixel)
        }
        // The source is red on its left half and blue on its right. Turned 90° clockwise it
        // becomes 20 wide, with red at the top, so (10, 5) is red. At 270° the red lies at the
        // bottom, so (10, 5) is blue. At 180° the red moves to the right, so (5, 10) is blue. An
        // undefined tag leaves it unchanged, so (5, 10) stays red.
        assertTrue(redAt(ExifInterface.ORIENTATION_ROTATE_90, 10, 5, 20))
        assertTrue(!redAt(ExifInterface.ORIENTATION_ROTATE_270, 10, 5, 20))
        assertTrue(!redAt(ExifInterface.ORIENTATION_ROTATE_180, 5, 10, 40))
        assertTrue(redAt(ExifInterface.ORIENTATION_UNDEFINED, 5, 10, 40))
    }

    @Test
    fun onlyOwnCodesAndOkResultsLoadAndNoImageIsAnError() {
        // Only 998 and 999 count as the controller's request codes.
        assertEquals(listOf(false, true, true, false), listOf(997, 998, 999, 1000).map { controller.isImageRequestCode(it) })
        val uri = jpeg(controller.fragmentActivity, ExifInterface.ORIENTATION_NORMAL)
        val cancelled = pick(uri, Activity.RESULT_CANCELED)
        // A cancelled pick neither loads an image nor counts as an error.
        assertTrue(cancelled.bitmap == null && cancelled.errors == 0)
        assertNull(pick(uri, requestCode = 997).bitmap)
        assertEquals(1, pick(null).errors)
    }

    companion object {
        /**
         * Draws a 40 × 20 bitmap, red at x < 20 and blue from 20 to 40. It saves the bitmap as a
         * quality-100 JPEG in the cache directory, then writes the orientation tag into the file
         * and returns a file URI.
         */
        fun jpeg(context: Context, orientation: Int): Uri {
            val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawColor(Color.RED)
                drawRect(20f, 0f, 40f, 20f, Paint().apply { color = Color.BLUE })
            }
            val file = File.createTempFile("picked", ".jpg", context.cacheDir)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            ExifInterface(file).apply {
                setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
                saveAttributes()
            }
            return Uri.fromFile(file)
        }
    }
}
