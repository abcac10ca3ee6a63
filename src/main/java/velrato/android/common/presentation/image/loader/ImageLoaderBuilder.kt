package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import com.squareup.picasso.RequestCreator
import velrato.virtuagym.client.android.R

/** One image request: how it is shown, then the view it goes into. */
class ImageLoaderBuilder(private val request: RequestCreator) {

    /** Scales the image to fill the view, cropping what sticks out. */
    fun centerCrop(): ImageLoaderBuilder {
        request.fit().centerCrop()
        return this
    }

    fun placeholder(drawable: Int): ImageLoaderBuilder = ImageLoaderBuilder(request.placeholder(drawable).error(drawable))

    /** The app's usual look: a placeholder while loading and on failure, centred in the view. */
    fun applyDefaults() {
        request.placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).fit().centerInside()
    }

    fun fitCenter(): ImageLoaderBuilder = apply { request.fit().centerInside() }

    fun into(view: ImageView) {
        request.into(view)
    }
}
