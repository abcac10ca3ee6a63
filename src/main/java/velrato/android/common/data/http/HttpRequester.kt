/*
 * Sends HTTP requests through one OkHttpClient shared by all instances. get returns an Observable
 * that fetches the body on the io scheduler when subscribed. post and postForm block the calling
 * thread and return status and body for any status, leaving the success check to ApiResponse.
 * Network failures throw IOException, and each response is closed after its body is read.
 */
package velrato.android.common.data.http

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers
import velrato.android.common.data.api.response.ApiResponse
import javax.inject.Inject

open class HttpRequester @Inject constructor() {

    open fun get(url: String): Observable<String> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
    }.subscribeOn(Schedulers.io())

    open fun post(url: String, body: JSONObject): ApiResponse {
        val request = Request.Builder().url(url).post(body.toString().toRequestBody(JSON)).build()
        return client.newCall(request).execute().use { ApiResponse(it.code, it.body!!.string()) }
    }

    open fun postForm(url: String, parameters: Map<String, String>): ApiResponse {
        val body = FormBody.Builder().apply { parameters.forEach { (name, value) -> add(name, value) } }.build()
        return client.newCall(Request.Builder().url(url).post(body).build()).execute().use { ApiResponse(it.code, it.body!!.string()) }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val client = OkHttpClient()
    }
}
