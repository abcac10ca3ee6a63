/*
 * Formats a duration as m:ss below one hour and h:mm:ss from one hour up: 125 s gives "2:05" and
 * 3725 s gives "1:02:05".
 */
package velrato.android.common.domain.conversion

import java.util.Locale
import javax.inject.Inject

class DurationFormatter @Inject constructor() {

    enum class DurationFormat {
        VERY_SHORT
    }

    fun format(duration: Duration, format: DurationFormat): String {
        val seconds = duration.toSeconds()
        return if (seconds >= 3600) {
            String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
        }
    }
}
