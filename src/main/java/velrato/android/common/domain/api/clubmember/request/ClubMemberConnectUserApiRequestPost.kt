/*
 * Pairs a club's member-connect path with the JSON body to post there.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.domain.api.clubmember.requestbody.ClubMemberConnectUserJsonRequestBody

class ClubMemberConnectUserApiRequestPost(clubId: Long, val body: ClubMemberConnectUserJsonRequestBody) {
    val path = "club/$clubId/member/connect"
}
