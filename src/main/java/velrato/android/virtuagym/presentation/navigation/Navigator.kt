package velrato.android.virtuagym.presentation.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

/** Opens the app's screens from the activity it belongs to. */
open class Navigator @Inject constructor(val activity: FragmentActivity) {

    open fun startActivity(intent: Intent) {
        activity.startActivity(intent)
    }
}
