/*
 * Club member record mapped by Gson. Each SerializedName fixes the snake_case JSON key, so
 * renaming a property keeps the wire format unchanged.
 */
package velrato.android.common.domain.model.club.member

import com.google.gson.annotations.SerializedName

data class ClubMember(
        @SerializedName("member_id") val memberId: Int,
        @SerializedName("club_id") val clubId: Int,
        @SerializedName("chain_id") val chainId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("color") val color: String,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("opening_hours") val openingHours: String,
        @SerializedName("disabled") val disabled: Boolean
)
