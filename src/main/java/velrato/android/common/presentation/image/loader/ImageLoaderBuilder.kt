/*
 * Fluent wrapper over a Picasso RequestCreator. The methods configure the wrapped request, and
 * into starts loading it into an ImageView.
 */
package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import com.squareup.picasso.RequestCreator
import velrato.virtuagym.client.android.R

class ImageLoaderBuilder(private val request: RequestCreator) {

    fun centerCrop(): ImageLoaderBuilder {
        request.fit().centerCrop()
        return this
    }

    /**
     * Uses the same drawable for the loading state and the error state.
     */
    fun placeholder(drawable: Int): ImageLoaderBuilder = ImageLoaderBuilder(request.placeholder(drawable).error(drawable))

    fun applyDefaults() {
        request.placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).fit().centerInside()
    }

    fun fitCenter(): ImageLoaderBuilder = apply { request.fit().centerInside() }

    fun into(view: ImageView) {
        request.into(view)
    }
}
