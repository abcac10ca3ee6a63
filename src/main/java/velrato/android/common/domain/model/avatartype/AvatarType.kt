/*
 * Maps avatar strings to enum values; null or unrecognised strings resolve to MALE.
 */
package velrato.android.common.domain.model.avatartype

enum class AvatarType(val value: String) {
    MALE("male"),
    FEMALE("female");

    companion object {
        fun fromValue(value: String?): AvatarType = values().firstOrNull { it.value == value } ?: MALE
    }
}
