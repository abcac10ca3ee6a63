/*
 * Gson shape of a club from search results. Field names match the JSON keys, and address, color,
 * images and opening hours may be null.
 */
package velrato.android.common.domain.api.club.jsonmodel

class ClubV1JsonModel(
        val club_id: Int,
        val name: String,
        val address: String?,
        val latitude: Double,
        val longitude: Double,
        val color: String?,
        val primary_image: String?,
        val secondary_image: String?,
        val opening_hours: List<OpeningHoursJsonModel>?
) {
    class OpeningHoursJsonModel(val day: Int, val open: String, val close: String)
}
