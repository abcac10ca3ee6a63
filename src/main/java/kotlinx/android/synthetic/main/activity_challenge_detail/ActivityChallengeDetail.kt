// The view accessors that the Kotlin Android Extensions plugin generated for layout activity_challenge_detail.
package kotlinx.android.synthetic.main.activity_challenge_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import velrato.virtuagym.client.android.R

/**
 * Each accessor here runs findViewById on every read and keeps no cached result. Holding the view
 * in a local saves repeated tree searches in loops or bindings.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
/**
 * The !! turns a missing view into a NullPointerException. That happens when the activity's
 * content view is not this layout or setContentView has not run yet.
 */
val Activity.screen_container: CoordinatorLayout get() = findViewById<CoordinatorLayout>(R.id.screen_container)!!
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
val Activity.pager: ViewPager get() = findViewById<ViewPager>(R.id.pager)!!
/**
 * A view with this id but of another widget class fails with a ClassCastException here, at the
 * getter, not when the layout is inflated.
 */
val Activity.join_challenge_button: Button get() = findViewById<Button>(R.id.join_challenge_button)!!
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.appbar: AppBarLayout get() = findViewById<AppBarLayout>(R.id.appbar)!!
val Activity.header_container: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.header_container)!!
val Activity.toolbar_title: TextView get() = findViewById<TextView>(R.id.toolbar_title)!!
val Activity.cover_image: ImageView get() = findViewById<ImageView>(R.id.cover_image)!!
/**
 * Typed only as View, so any widget class under this id passes the cast.
 */
val Activity.picture_overlay: View get() = findViewById<View>(R.id.picture_overlay)!!
val Activity.image_title: TextView get() = findViewById<TextView>(R.id.image_title)!!
val Activity.challenge_progress_value: TextView get() = findViewById<TextView>(R.id.challenge_progress_value)!!
val Activity.challenge_progress_perc: TextView get() = findViewById<TextView>(R.id.challenge_progress_perc)!!
/**
 * The bar and the two progress text views above it are separate lookups, so updating all three
 * searches the view tree three times.
 */
val Activity.challenge_progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.challenge_progress_bar)!!
val Activity.time_remaining: TextView get() = findViewById<TextView>(R.id.time_remaining)!!
val Activity.pro_icon: ImageView get() = findViewById<ImageView>(R.id.pro_icon)!!
/**
 * This and challenge_progress_bar are both ProgressBar accessors for different ids, so swapping
 * them still compiles.
 */
val Activity.progress_loader: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_loader)!!
