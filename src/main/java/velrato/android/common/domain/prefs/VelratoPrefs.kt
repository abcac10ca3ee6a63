/*
 * Typed getters and setters over SharedPreferences, with every key prefixed by prefsKey so that
 * instances with different prefixes can share one file without collisions. Setters use apply, so a
 * later read sees the new value at once while the disk write finishes in the background.
 */
package velrato.android.common.domain.prefs

import android.content.SharedPreferences

class VelratoPrefs(private val preferences: SharedPreferences, private val prefsKey: String) {

    /**
     * Absent string keys yield the non-null empty default, which lets the !! hold.
     */
    fun getAuthType(): String = preferences.getString(prefsKey + KEY_AUTH_TYPE, "")!!

    /**
     * An unset club id reads as 0.
     */
    fun getClubId(): Int = preferences.getInt(prefsKey + KEY_CLUB_ID, 0)

    fun getAvatarType(): String = preferences.getString(prefsKey + KEY_AVATAR_TYPE, "")!!

    fun setClubId(clubId: Int) = preferences.edit().putInt(prefsKey + KEY_CLUB_ID, clubId).apply()

    fun setAuthType(authType: String) = preferences.edit().putString(prefsKey + KEY_AUTH_TYPE, authType).apply()

    fun getAccessToken(): String = preferences.getString(prefsKey + KEY_ACCESS_TOKEN, "")!!

    fun setAccessToken(token: String) = preferences.edit().putString(prefsKey + KEY_ACCESS_TOKEN, token).apply()

    companion object {
        const val KEY_AUTH_TYPE = "auth_type"
        const val KEY_CLUB_ID = "club_id"
        const val KEY_AVATAR_TYPE = "avatar_type"
        const val KEY_ACCESS_TOKEN = "access_token"

        // Mutable process-wide flag, exposed to Java as a static field.
        @JvmField
        var flavourFlag = false
    }
}
