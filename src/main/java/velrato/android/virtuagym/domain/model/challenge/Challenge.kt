/*
 * Gson-mapped, serializable challenge record with progress toward a goal, updates and
 * participants; SerializedName maps the snake_case JSON keys, and the other fields match their
 * JSON names.
 */
package velrato.android.virtuagym.domain.model.challenge

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat

data class Challenge(
        val id: Long,
        val name: String,
        val thumb: String?,
        val description: String,
        @SerializedName("is_personal") val isPersonal: Boolean,
        @SerializedName("is_pro") val isPro: Boolean,
        @SerializedName("has_joined") val hasJoined: Boolean,
        val progress: Double,
        val goal: Double,
        val unit: String,
        @SerializedName("end_date") val endDate: Long,
        val updates: List<Update>,
        val participants: List<Participant>
) : Serializable {

    data class Update(val name: String, val text: String) : Serializable

    data class Participant(val name: String, val progress: Double) : Serializable

    companion object {
        /**
         * Keeps at most two decimals and drops trailing zeros: 2.0 gives "2", 1.5 gives "1.5",
         * 1.234 gives "1.23". The decimal separator follows the default locale.
         */
        fun formatAmount(amount: Double): String = DecimalFormat("0.##").format(amount)
    }
}
