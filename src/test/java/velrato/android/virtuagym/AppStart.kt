/*
 * Robolectric test that starts a local API server, launches one activity, prints the visible text
 * of its screen and saves a PNG image of it. The activity comes from the "activity" system
 * property or the app's launcher. An optional "user" property loads and stores that user as the
 * current user first. "extras" adds typed intent extras, and idle lets posted main-thread work and
 * background threads settle between steps.
 */
package velrato.android.virtuagym

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import velrato.android.virtuagym.data.injection.Injector
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        ApiServer.start()
        val app = RuntimeEnvironment.getApplication()
        // A blank "activity" property falls back to the app's launcher activity, or to empty if
        // none is declared.
        val name = System.getProperty("activity").orEmpty().ifBlank {
            app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className.orEmpty()
        }
        // A non-numeric or missing "user" value skips loading a user.
        System.getProperty("user").orEmpty().toIntOrNull()?.let { id ->
            val component = Injector.applicationComponent(app)
            component.userMapper().storeCurrentUser(component.retrofitApiClient().userApiClient.getUser(id).execute().body()!!.result)
        }
        idle()
        if (name.isBlank()) {
            println("App started; no activity named and no launcher activity declared.")
            return
        }
        val intent = Intent(app, Class.forName(name))
        // For example "id=5,big=7L,on=true,name=x" gives Int 5, Long 7, Boolean true and String
        // "x". Entries without '=' are skipped.
        for (extra in System.getProperty("extras").orEmpty().split(',').filter { '=' in it }) {
            // The limit of 2 keeps any further '=' inside the value.
            val (key, value) = extra.split('=', limit = 2)
            when {
                // Integers are tested first, so "7L" falls through to the Long case.
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value.endsWith('L') && value.dropLast(1).toLongOrNull() != null -> intent.putExtra(key, value.dropLast(1).toLong())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        idle()
        val root = activity.window.decorView
        println("Screen of $name:")
        printTexts(root)
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }

    private fun idle() {
        // Thirty rounds of 100 ms advance the looper clock and also sleep in real time, so
        // background threads get about three seconds.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun printTexts(view: View) {
        // An invisible view hides its whole subtree, so its children are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
