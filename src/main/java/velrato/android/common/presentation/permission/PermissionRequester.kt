package velrato.android.common.presentation.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import rx.functions.Action1
import javax.inject.Inject

/** Asks the user for runtime permissions on behalf of an activity. */
open class PermissionRequester @Inject constructor(private val activity: FragmentActivity) {

    /** Asks for the permission (at once if already granted) and calls onGranted once it is granted. */
    open fun requestPermission(permission: String, onGranted: Action1<PermissionResult>) {
        val key = "permission_" + permission + "_" + requests++
        activity.activityResultRegistry.register(key, ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) onGranted.call(PermissionResult(permission))
        }.launch(permission)
    }

    companion object {
        private var requests = 0
    }
}
