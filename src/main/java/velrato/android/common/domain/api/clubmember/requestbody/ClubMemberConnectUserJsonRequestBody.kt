/*
 * Builds the member-connect JSON. Email and password pass through CryptLib.encrypt before they are
 * stored. Each identifier becomes a {type, value} object in an array, and club id, connect flag
 * and IP address go in as given.
 */
package velrato.android.common.domain.api.clubmember.requestbody

import org.json.JSONArray
import org.json.JSONObject
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier

class ClubMemberConnectUserJsonRequestBody(
        private val clubId: Long,
        private val cryptLib: CryptLib,
        private val email: String,
        private val password: String,
        private val identifiers: List<ClubMemberIdentifier>,
        private val connectAllowed: Boolean,
        private val ipAddress: String
) {
    fun toJson(): JSONObject = JSONObject()
            .put("club_id", clubId)
            .put("email", cryptLib.encrypt(email))
            .put("password", cryptLib.encrypt(password))
            .put("identifiers", JSONArray(identifiers.map { JSONObject().put("type", it.type).put("value", it.value) }))
            .put("connect_allowed", connectAllowed)
            .put("ip_address", ipAddress)
}
