package velrato.android.common.domain.model.club

/** A club stored on the device. */
class Club(val clubId: Int, val name: String, val latitude: Double?, val longitude: Double?) {

    /** Latitude and longitude, or null when the club has no location. */
    fun coordinates(): Pair<Double, Double>? =
            if (latitude != null && longitude != null) Pair(latitude, longitude) else null
}
