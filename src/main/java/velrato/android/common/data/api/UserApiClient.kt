/*
 * Retrofit call that fetches a user by id, wrapped in a result field.
 */
package velrato.android.common.data.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import velrato.android.common.domain.model.user.User

interface UserApiClient {
    @GET("user/{userId}")
    fun getUser(@Path("userId") userId: Int): Call<UserResult>

    class UserResult(val result: User)
}
