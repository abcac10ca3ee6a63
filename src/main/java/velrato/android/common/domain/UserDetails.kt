/*
 * Answers questions about the current user. The id and pro status come from UserMapper on each
 * call, and both branding checks read the same build flag. The avatar type comes from the app
 * prefs, which exist only after VelratoAppBase.onCreate has run.
 */
package velrato.android.common.domain

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.avatartype.AvatarType
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.virtuagym.BuildFlavourConfig
import javax.inject.Inject

open class UserDetails @Inject constructor(private val userMapper: UserMapper) {

    open fun getUserId(): Int = userMapper.getCurrentUser().userId

    open fun isClubBrandedApp(): Boolean = BuildFlavourConfig.flavourEnabled

    open fun isUserProPackage(): Boolean = userMapper.getCurrentUser().isPro

    open fun getAvatarType(): AvatarType = AvatarType.fromValue(VelratoAppBase.prefs.getAvatarType())
    open fun hasCustomBranding(): Boolean = BuildFlavourConfig.flavourEnabled
}
