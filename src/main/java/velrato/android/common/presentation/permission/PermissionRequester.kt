/*
 * Requests one runtime permission and reports the outcome through an Rx Action1. Each call
 * registers a fresh one-off launcher on the activity's result registry, and that launcher
 * unregisters itself when the result arrives.
 */
package velrato.android.common.presentation.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import rx.functions.Action1
import javax.inject.Inject

open class PermissionRequester @Inject constructor(private val activity: FragmentActivity) {

    open fun requestPermission(permission: String, onResult: Action1<PermissionResult>) {
        var launcher: ActivityResultLauncher<String>? = null
        // The shared counter makes each registry key unique, for example
        // permission_android.permission.CAMERA_0 and then _1, so overlapping requests do not
        // collide.
        launcher = activity.activityResultRegistry.register("permission_" + permission + "_" + requests++,
                ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            onResult.call(PermissionResult(permission, granted))
        }
        launcher.launch(permission)
    }

    companion object {
        private var requests = 0
    }
}
