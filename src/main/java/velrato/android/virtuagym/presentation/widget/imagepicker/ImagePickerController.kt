/*
 * Gets a photo from the camera or the gallery and hands it to a listener as a bitmap turned
 * upright by its EXIF orientation. A request method starts an activity for result through the
 * host's ActivityStarter. The host must then pass the result to onActivityResult, which checks the
 * request code and calls loadImage. photoUri is the state shared between those calls:
 * prepareImageUri sets it before a request, a camera result is read back from it, and a gallery
 * result overwrites it. Every failure goes through handleError, which logs it and calls the
 * listener's error callback.
 */
package velrato.android.virtuagym.presentation.widget.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.logging.Logger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import rx.functions.Action1

/**
 * Stateful controller holding the state of an image request, as well as the result of such request.
 */
class ImagePickerController @Inject constructor() {

    /**
     * Replaced on every onActivityResult call, so the listener passed there receives that load's
     * bitmap or error.
     */
    var listener: Listener? = null

    var photoUri: Uri? = null

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var permissionRequester: PermissionRequester

    @Inject
    lateinit var fragmentActivity: FragmentActivity

    fun prepareImageUri() {
        // Timestamp format yyyyMMdd_HHmmss; createTempFile appends random characters and the .jpg
        // suffix, so names stay unique within one second, and it throws IOException on failure.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"

        val storageDir = fragmentActivity.cacheDir

        val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        // getUriForFile throws IllegalArgumentException unless AUTHORITY matches a FileProvider
        // the app declares that covers the cache directory.
        photoUri = FileProvider.getUriForFile(fragmentActivity, AUTHORITY, imageFile)
    }

    /**
     * With no listener set, the error is only logged.
     */
    fun handleError(exception: Exception) {
        Logger.logException(exception)
        listener?.onImageError()
    }

    fun loadImage(imageUri: Uri?) {
        // Reached when a gallery result carries no data or no request prepared a uri.
        if (imageUri == null) {
            handleError(IllegalArgumentException("uri is null"))
            return
        }
        try {
            val inputStream = fragmentActivity.contentResolver.openInputStream(imageUri)

            // The matrix starts as identity, so any orientation not matched below yields an
            // unrotated copy.
            val matrix = Matrix()
            // The stream is read only for EXIF and is closed by use; getBitmap opens the uri
            // again. A null stream skips rotation.
            inputStream?.use {
                val exif = ExifInterface(it)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180F)
                    // Example: a 4000x3000 image tagged ROTATE_90 is turned 90 degrees clockwise
                    // and becomes 3000x4000; ROTATE_270 uses -90, which is the same turn.
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90F)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90F)
                    else -> {}
                }
            }

            val bitmap = MediaStore.Images.Media.getBitmap(fragmentActivity.contentResolver, imageUri)
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            listener!!.onImageLoaded(rotatedBitmap)
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: Listener?) {
        this.listener = listener
        // Cancelled or failed results change nothing except the stored listener.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
                loadImage(photoUri)
            }
            if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
                // The gallery returns its own content uri, which replaces the prepared cache file
                // uri.
                photoUri = data?.data
                loadImage(photoUri)
            }
        }
    }

    fun requestCameraImage(activityStarter: ActivityStarter) {
        // Reads photoUri, so it is only called after prepareImageUri has set it.
        fun grantUriPermissions(takePictureIntent: Intent)  {
            // Let every app that can handle the intent read and write the photo uri.
            val resInfoList = context.packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)

            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        // Runs when the permission result arrives; a denial or a missing camera app ends the
        // request with no callback.
        val onSuccess = Action1<PermissionResult> {
            if (it.isGranted()) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(fragmentActivity.packageManager) != null) {
                    try {
                        prepareImageUri()

                        grantUriPermissions(intent)

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        activityStarter.startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE)
                    } catch (exception: IOException) {
                        handleError(exception)
                    }
                }
            }
        }
        permissionRequester.requestPermission(Manifest.permission.CAMERA, onSuccess)
    }

    /**
     * No permission request is made here; the result is read from the returned intent data, not
     * from the prepared uri.
     */
    fun requestGalleryImage(activityStarter: ActivityStarter) {
        try {
            prepareImageUri()
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            activityStarter.startActivityForResult(intent, GALLERY_IMAGE_REQUEST_CODE)
        } catch (exception: Exception) {
            handleError(exception)
        }

    }

    /**
     * Lets the host forward onActivityResult only for requests this controller started.
     */
    fun isImageRequestCode(requestCode: Int) = requestCode == CAMERA_IMAGE_REQUEST_CODE || requestCode == GALLERY_IMAGE_REQUEST_CODE

    /**
     * Lets an activity or fragment launch the intent, so the result returns to that host and it
     * can forward it.
     */
    interface ActivityStarter {
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    interface Listener {
        fun onImageLoaded(bitmap: Bitmap)

        fun onImageError()
    }

    companion object {
        const val AUTHORITY = "velrato.android.virtuagym.pro.sport.fileprovider"
        private const val CAMERA_IMAGE_REQUEST_CODE = 999
        private const val GALLERY_IMAGE_REQUEST_CODE = 998
    }
}
