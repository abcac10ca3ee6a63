/*
 * Exception carrying a failed response. getErrorMessage returns the body's JSON error field, or
 * null if the body cannot be parsed or the field is missing or empty.
 */
package velrato.android.common.data.api.errorhandling

import org.json.JSONObject
import velrato.android.common.data.api.response.ApiResponse

class HttpError(val httpResponse: ApiResponse) : Exception("HTTP ${httpResponse.code}") {

    fun getErrorMessage(): String? =
            runCatching { JSONObject(httpResponse.body).optString("error") }.getOrNull()?.ifEmpty { null }
}
