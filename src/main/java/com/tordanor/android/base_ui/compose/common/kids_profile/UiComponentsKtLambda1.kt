/*
 * Calls one of two profile composables again with the arguments captured at the previous call,
 * serving as the block Compose runs to restart that call's scope. The composer comes from the
 * runtime. The passed Int is ignored, and the captured flags are used instead.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.ProfileMenuItemVertical
import com.tordanor.android.base_ui.utils.ProfileAvatar
import kotlin.reflect.KFunction

// Recomposition restart: classId 0 redraws ProfileAvatarsComponent, otherwise ProfileMenuItemVertical.
class UiComponentsKtLambda1(
        private val isCreateProfileScreen: Boolean,
        private val items: Any?,
        private val selectedAvatar: Any?,
        private val avatarSelectAction: Function<*>,
        private val avatarSize: Float,
        private val changed: Int,
        private val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The tag decides how the untyped captured values are cast, so they must match what the caller
     * stored under the same tag.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, p2: Int) {
        when (classId) {
            // The avatar path wraps the stored size as Dp, while the menu path passes the raw
            // Float. Both set the lowest bit of the captured flags before passing them through
            // updateChangedFlags.
            0 -> ProfileAvatarsComponent(
                    isCreateProfileScreen,
                    items as List<ProfileAvatar>,
                    selectedAvatar as ProfileAvatar,
                    avatarSelectAction as (ProfileAvatar) -> Unit,
                    Dp(avatarSize),
                    composer,
                    updateChangedFlags(changed or 0b0001)
            )
            else -> ProfileMenuItemVertical(
                    isCreateProfileScreen,
                    items as Profile,
                    selectedAvatar as MenuItemData,
                    avatarSelectAction as KFunction<*>,
                    avatarSize,
                    composer,
                    updateChangedFlags(changed or 0b0001)
            )
        }
    }
}
