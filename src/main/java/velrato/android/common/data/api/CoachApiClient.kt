/*
 * Retrofit suspend calls that list a club's coaches and set a user's coach. A non-2xx status makes
 * them throw, and coach ids travel under the key coach_id.
 */
package velrato.android.common.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CoachApiClient {
    @GET("club/{clubId}/coaches")
    suspend fun getCoaches(@Path("clubId") clubId: Int): CoachesResult

    @POST("user/{userId}/coach")
    suspend fun selectCoach(@Path("userId") userId: Int, @Body request: CoachRequest)

    class Coach(@SerializedName("coach_id") val coachId: Int, val name: String)

    class CoachRequest(@SerializedName("coach_id") val coachId: Int)

    class CoachesResult(val result: List<Coach>)
}
