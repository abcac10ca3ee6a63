package velrato.android.common.data.api.response

/** One answer of the API: its HTTP status and its body as text. */
class ApiResponse(val code: Int, val body: String) {

    fun isSuccessful(): Boolean = code in 200..299
}
