/*
 * Builds Picasso image requests and wraps them in ImageLoaderBuilder. A relative path becomes a
 * full URL made of the image base URL, then the quality size segment, then the path. Every
 * instance shares one lazily created Picasso bound to the application context.
 */
package velrato.android.common.presentation.image.loader

import android.content.Context
import com.squareup.picasso.Picasso
import velrato.virtuagym.client.android.R
import javax.inject.Inject

open class ImageLoader @Inject constructor(private val context: Context) {

    open fun load(path: String?, quality: ImageQualityPath): ImageLoaderBuilder =
            load(if (path.isNullOrEmpty()) null else context.getString(R.string.image_base_url) + quality.path + path)

    open fun loadAndDisplayImage(path: String?, quality: ImageQualityPath, placeholder: Int): ImageLoaderBuilder =
            load(path, quality).placeholder(placeholder)

    /**
     * Empty URLs are also turned into null before reaching Picasso.
     */
    open fun load(url: String?): ImageLoaderBuilder = ImageLoaderBuilder(picasso(context).load(url?.ifEmpty { null }))

    companion object {
        private var picasso: Picasso? = null

        // Synchronized so that concurrent first calls still create a single Picasso.
        @Synchronized
        private fun picasso(context: Context): Picasso =
                picasso ?: Picasso.Builder(context.applicationContext).build().also { picasso = it }
    }
}
