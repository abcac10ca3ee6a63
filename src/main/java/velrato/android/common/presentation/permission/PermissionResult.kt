package velrato.android.common.presentation.permission

/** A permission the user has granted. */
class PermissionResult(val permission: String)
