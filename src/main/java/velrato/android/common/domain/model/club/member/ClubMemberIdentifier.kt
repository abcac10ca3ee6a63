/*
 * Pairs an identifier type with its value, and equality compares both fields.
 */
package velrato.android.common.domain.model.club.member

data class ClubMemberIdentifier(val type: String, val value: String)
