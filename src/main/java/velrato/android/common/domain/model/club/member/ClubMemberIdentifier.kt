package velrato.android.common.domain.model.club.member

/** One fact that identifies a club member, such as the member number. */
data class ClubMemberIdentifier(val type: String, val value: String)
