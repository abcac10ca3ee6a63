/*
 * Known API error names, each paired with a string resource id for its message.
 */
package velrato.android.common.domain.api

import velrato.virtuagym.client.android.R

enum class ApiError(val technicalName: String, val message: Int) {
    UNEXPECTED("unexpected", R.string.api_error_unexpected),
    EMAIL_IN_USE_CONNECT_ALLOWED("email_in_use_connect_allowed", R.string.api_error_email_in_use_connect_allowed),
    MEMBER_NOT_FOUND("member_not_found", R.string.api_error_member_not_found)
}
