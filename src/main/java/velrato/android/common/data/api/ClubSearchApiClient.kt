/*
 * Retrofit search for clubs inside a box given by its north-east and south-west corners. Services
 * are sent as one repeated query parameter per entry. Returning Response lets callers check the
 * status instead of catching an exception.
 */
package velrato.android.common.data.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel

interface ClubSearchApiClient {
    @GET("club/search")
    suspend fun getClubsInLocation(
            @Query("user_id") userId: Int,
            @Query("lat_ne") latitudeNorthEast: Double,
            @Query("lat_sw") latitudeSouthWest: Double,
            @Query("lng_ne") longitudeNorthEast: Double,
            @Query("lng_sw") longitudeSouthWest: Double,
            @Query("services") services: List<String>
    ): Response<ClubSearchResult>

    class ClubSearchResult(val result: List<ClubV1JsonModel>)
}
