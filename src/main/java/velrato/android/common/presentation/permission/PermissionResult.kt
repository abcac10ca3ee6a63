package velrato.android.common.presentation.permission

/** The user's answer to a permission request. */
class PermissionResult(val permission: String, private val granted: Boolean) {
    fun isGranted(): Boolean = granted
}
