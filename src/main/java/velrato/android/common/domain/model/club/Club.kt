/*
 * Club record whose coordinates() returns latitude first and longitude second.
 */
package velrato.android.common.domain.model.club

class Club(val clubId: Int, val name: String, val latitude: Double, val longitude: Double) {

    fun coordinates(): Pair<Double, Double>? = Pair(latitude, longitude)
}
