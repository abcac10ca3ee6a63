package velrato.android.common.domain.conversion

import java.util.concurrent.TimeUnit

/** An amount of time in a unit. */
class Duration(val amount: Long, val unit: TimeUnit) {
    fun toSeconds(): Long = unit.toSeconds(amount)
}
