package velrato.android.virtuagym.domain.model.challenge

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat

/** A challenge as the signed-in user sees it: their own progress and whether they joined. */
data class Challenge(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String,
        @SerializedName("thumb") val thumb: String?,
        @SerializedName("description") val description: String,
        @SerializedName("is_personal") val isPersonal: Boolean,
        @SerializedName("is_pro") val isPro: Boolean,
        @SerializedName("has_joined") val hasJoined: Boolean,
        @SerializedName("progress") val progress: Double,
        @SerializedName("goal") val goal: Double,
        @SerializedName("unit") val unit: String,
        /** Unix time in seconds. */
        @SerializedName("end_date") val endDate: Long,
        @SerializedName("updates") val updates: List<Update>,
        @SerializedName("participants") val participants: List<Participant>
) : Serializable {

    data class Update(@SerializedName("name") val name: String, @SerializedName("text") val text: String) : Serializable

    data class Participant(
            @SerializedName("user_id") val userId: Int,
            @SerializedName("name") val name: String,
            @SerializedName("progress") val progress: Double
    ) : Serializable

    companion object {
        /** An amount of the challenge's unit without needless decimals: 62.5, 100. */
        fun formatAmount(amount: Double): String = DecimalFormat("0.##").format(amount)
    }
}
