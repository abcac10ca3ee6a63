/*
 * An amount in a TimeUnit. toSeconds truncates, so 1500 ms gives 1.
 */
package velrato.android.common.domain.conversion

import java.util.concurrent.TimeUnit

class Duration(val amount: Long, val unit: TimeUnit) {
    fun toSeconds(): Long = unit.toSeconds(amount)
}
