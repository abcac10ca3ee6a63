/*
 * Base activity that adds toolbar navigation and system bar styling. setSystemUI sets the status
 * bar colour and the system UI flags that let content lay out behind the bars. statusBarHeight and
 * navigationBarHeight then give the sizes to pad by. The two toolbar helpers differ only in what
 * the navigation icon does.
 */
package velrato.android.common.presentation.base

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import velrato.android.common.extensions.navigationBarHeight

abstract class BaseActivity : AppCompatActivity() {

    val statusBarHeight: Int
        get() {
            // Read from the platform dimension resources; the height is 0 when the resource is
            // absent.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    fun displayBackArrow(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Going through onBackPressed lets the activity's back handling run.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun displayCancel(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // finish closes the activity directly and skips any back-press handling.
        toolbar.setNavigationOnClickListener { finish() }
    }

    fun setSystemUI(options: SystemUiDisplayOptions) {
        // Only WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV gets a white status bar; every other option
        // makes it transparent.
        window.statusBarColor = if (options == SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV) Color.WHITE else Color.TRANSPARENT
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the status bar.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The light status bar flag exists only from API 23 (M), so older versions skip it even
        // when the option asks for it.
        if (options.lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (options.transparentNavigation) {
            // The window must draw the system bar backgrounds for bar colours to take effect, and
            // HIDE_NAVIGATION lets content lay out under the navigation bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        // Replaces all earlier visibility flags rather than adding to them.
        window.decorView.systemUiVisibility = flags
    }

    fun setNavigationBarColor(@ColorRes color: Int, container: View) {
        window.navigationBarColor = ContextCompat.getColor(this, color)
        // The bottom padding is set to the navigation bar height, not added to it, so repeated
        // calls do not stack.
        container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, navigationBarHeight())
    }

    /**
     * The first two options carry the same flags and differ only in status bar colour.
     */
    enum class SystemUiDisplayOptions(val lightStatusBar: Boolean, val transparentNavigation: Boolean) {
        TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV(true, true),
        WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV(true, true),
        TRANSPARENT_STATUSBAR_REGULAR_NAV(false, false)
    }
}
