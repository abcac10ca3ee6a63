/*
 * Posts JSON to the API for login, sign-up and token login, building the URL from the api_base_url
 * string plus a path. Credentials go as email and password, and token login sends access_token to
 * the same login path. Observable.fromCallable defers each call until subscription and then runs
 * it blocking on the subscriber's thread, since no scheduler is set here.
 */
package velrato.android.common.domain.api.access

import android.content.Context
import org.json.JSONObject
import rx.Observable
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.http.HttpRequester
import velrato.android.networking.api.auth.UserCredentials
import velrato.android.virtuagym.pro.sport.R
import javax.inject.Inject

class AccessRequester @Inject constructor(private val context: Context, private val httpRequester: HttpRequester) {

    fun login(credentials: UserCredentials): Observable<ApiResponse> = post("login", credentials.toJson())

    fun signUp(credentials: UserCredentials): Observable<ApiResponse> = post("signup", credentials.toJson())

    fun loginWithToken(accessToken: String): Observable<ApiResponse> = post("login", JSONObject().put("access_token", accessToken))

    private fun UserCredentials.toJson() = JSONObject().put("email", username).put("password", password)

    private fun post(path: String, body: JSONObject) = Observable.fromCallable {
        httpRequester.post(context.getString(R.string.api_base_url) + path, body)
    }
}
