package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.domain.api.clubmember.requestbody.ClubMemberConnectUserJsonRequestBody

/** Connects a user account to a member of the club (or its chain). */
class ClubMemberConnectUserApiRequestPost(clubId: Long, val body: ClubMemberConnectUserJsonRequestBody) {
    val path = "club/$clubId/member/connect"
}
