/*
 * HTTP status code and body text; codes 200 to 299 count as success.
 */
package velrato.android.common.data.api.response

class ApiResponse(val code: Int, val body: String) {

    fun isSuccessful(): Boolean = code in 200..299
}
