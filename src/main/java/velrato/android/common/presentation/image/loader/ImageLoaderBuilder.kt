package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import com.squareup.picasso.RequestCreator

/** One image request: how it is shown, then the view it goes into. */
class ImageLoaderBuilder(private val request: RequestCreator) {

    fun placeholder(resId: Int): ImageLoaderBuilder = apply { request.placeholder(resId) }

    fun fitCenter(): ImageLoaderBuilder = apply { request.fit().centerInside() }

    fun centerCrop(): ImageLoaderBuilder = apply { request.fit().centerCrop() }

    fun into(view: ImageView) {
        request.into(view)
    }
}
