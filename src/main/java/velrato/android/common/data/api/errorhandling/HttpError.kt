package velrato.android.common.data.api.errorhandling

import org.json.JSONObject
import velrato.android.common.data.api.response.ApiResponse

/** An API answer that is not a success, carried as an error. */
class HttpError(val httpResponse: ApiResponse) : Exception("HTTP ${httpResponse.code}") {

    /** The body's "error" text, or null when the body has none. */
    fun getErrorMessage(): String? =
            runCatching { JSONObject(httpResponse.body).optString("error") }.getOrNull()?.ifEmpty { null }
}
