/*
 * User record that Gson reads from snake_case keys and that UserMapper stores as the single row of
 * its SQLite table.
 */
package velrato.android.common.domain.model.user

import com.google.gson.annotations.SerializedName

data class User(
        @SerializedName("user_id") val userId: Int,
        @SerializedName("timezone") val timezone: String,
        @SerializedName("language") val language: String,
        @SerializedName("is_pro") val isPro: Boolean
)
