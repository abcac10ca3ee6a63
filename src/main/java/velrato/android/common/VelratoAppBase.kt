/*
 * Application base that opens a private SharedPreferences file named prefsName and wraps it, with
 * prefsKey, in the static prefs once onCreate has run.
 */
package velrato.android.common

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.virtuagym.client.android.R

open class VelratoAppBase(private val prefsName: String, private val prefsKey: String) : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, reading prefs throws UninitializedPropertyAccessException.
        prefs = VelratoPrefs(getSharedPreferences(prefsName, Context.MODE_PRIVATE), prefsKey)
    }

    companion object {
        @JvmStatic
        lateinit var instance: VelratoAppBase

        @JvmStatic
        lateinit var prefs: VelratoPrefs

        @JvmStatic
        fun getPrimaryColor(context: Context): Int = ContextCompat.getColor(context, R.color.primary)
    }
}
