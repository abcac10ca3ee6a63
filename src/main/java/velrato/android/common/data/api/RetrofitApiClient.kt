/*
 * Builds one Retrofit with a Gson converter for the given base URL, which Retrofit requires to end
 * in a slash. Every API client is created from it, so all share that URL and converter.
 */
package velrato.android.common.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitApiClient(baseUrl: String) {

    private val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    val userApiClient: UserApiClient = retrofit.create(UserApiClient::class.java)

    val challengeApiClient: ChallengeApiClient = retrofit.create(ChallengeApiClient::class.java)

    val coachApiClient: CoachApiClient = retrofit.create(CoachApiClient::class.java)

    val intakeApiClient: IntakeApiClient = retrofit.create(IntakeApiClient::class.java)
    val clubSearchApiClient: ClubSearchApiClient = retrofit.create(ClubSearchApiClient::class.java)
}
