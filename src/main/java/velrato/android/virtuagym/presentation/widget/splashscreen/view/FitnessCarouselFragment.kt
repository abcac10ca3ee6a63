/*
 * Shows a paged carousel of image, title and subtitle pages that advances on its own every five
 * seconds. The public lists and flags are read in onViewCreated, so they must be set before the
 * view is created; empty lists fall back to resource arrays and solid color images. CarouselTimer
 * posts one pending tick on the main looper, which moves to the next page, wrapping at the end,
 * and then schedules the next tick through restartCarousel.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import kotlinx.android.synthetic.main.fragment_carousel.pager
import velrato.virtuagym.client.android.R

class FitnessCarouselFragment : Fragment() {

    var titles: List<String> = emptyList()
    var subtitles: List<String> = emptyList()
    var images: List<Drawable> = emptyList()
    var carouselEnabled = true
    var pagingAllowed = true
    /**
     * The page index wraps around: with 3 pages at index 2, (2 + 1) % 3 gives 0. The tick relies
     * on the adapter set in onViewCreated.
     */
    val carouselTimer = CarouselTimer { pager.currentItem = (pager.currentItem + 1) % pager.adapter!!.count; restartCarousel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_carousel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pageTitles = titles.ifEmpty { resources.getStringArray(R.array.carousel_titles).toList() }
        val pageSubtitles = subtitles.ifEmpty { resources.getStringArray(R.array.carousel_subtitles).toList() }
        val colors = resources.getIntArray(R.array.carousel_colors)
        // Colors repeat by page index: with 3 colors, the fourth page (index 3) uses the first
        // color.
        val pageImages = images.ifEmpty { pageTitles.indices.map { ColorDrawable(colors[it % colors.size]) } }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pageTitles.size
            // Works because instantiateItem returns the page view itself as its key.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            override fun instantiateItem(container: ViewGroup, position: Int): Any = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(ImageView(context).apply { setImageDrawable(pageImages[position]) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
                addView(TextView(context).apply { text = pageTitles[position]; textSize = 24f; setTypeface(null, Typeface.BOLD); gravity = Gravity.CENTER })
                // A subtitle list shorter than the titles leaves the extra pages with empty
                // subtitles.
                addView(TextView(context).apply { text = pageSubtitles.getOrElse(position) { "" }; textSize = 16f; gravity = Gravity.CENTER })
                container.addView(this)
            }
        }
        pager.setPagingEnabled(pagingAllowed)
        // Started only once the adapter is set, since ticks read pager.adapter.
        restartCarousel()
    }

    fun restartCarousel() {
        // Stopping first removes any pending tick, so at most one is ever queued.
        carouselTimer.stop()
        if (carouselEnabled) carouselTimer.start()
    }

    override fun onDestroyView() {
        // Stops ticks that would otherwise reach the pager after its view is gone.
        carouselTimer.stop()
        super.onDestroyView()
    }

    class CarouselTimer(private val onTick: () -> Unit) {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * A single Runnable instance lets removeCallbacks remove exactly what postDelayed queued.
         */
        private val tick = Runnable { onTick() }

        fun start() {
            // 5000 ms, so pages advance every five seconds.
            handler.postDelayed(tick, 5000L)
        }

        fun stop() {
            handler.removeCallbacks(tick)
        }
    }
}
