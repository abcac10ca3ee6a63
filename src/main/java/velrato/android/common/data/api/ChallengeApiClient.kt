/*
 * Retrofit endpoints that fetch a challenge for a user and add or remove that user as a
 * participant. Each returns a Call that does nothing until executed or enqueued, and the challenge
 * arrives wrapped in a result field.
 */
package velrato.android.common.data.api

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.virtuagym.domain.model.challenge.Challenge

interface ChallengeApiClient {
    @GET("challenge/{challengeId}")
    fun getChallenge(@Path("challengeId") challengeId: Long, @Query("user_id") userId: Int): Call<ChallengeResult>

    @POST("challenge/{challengeId}/participant/{userId}")
    fun addParticipant(@Path("challengeId") challengeId: Long, @Path("userId") userId: Int): Call<ChallengeResult>

    @DELETE("challenge/{challengeId}/participant/{userId}")
    fun removeParticipant(@Path("challengeId") challengeId: Long, @Path("userId") userId: Int): Call<ChallengeResult>

    class ChallengeResult(val result: Challenge)
}
