/*
 * Carries a permission name and whether the user granted it.
 */
package velrato.android.common.presentation.permission

class PermissionResult(val permission: String, private val granted: Boolean) {
    fun isGranted(): Boolean = granted
}
