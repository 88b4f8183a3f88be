/*
 * Draws one lazy-grid cell for a given index, either as a selectable profile avatar or as one or
 * more vertical navigation menu items for a tab feature. A grid content object builds it from its
 * lists and callbacks. The grid then invokes it with the item scope, the cell index, the current
 * composer and change flags. invoke runs the drawing as a composable lambda on that composer, so
 * the Compose calls inside attach to the cell's composition.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.generateNavigationItemData
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.StbVerticalMenuItemNew
import com.tordanor.android.base_ui.utils.ProfileAvatar
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

// Grid item content: classId 0 draws a profile avatar, classId 1 draws navigation menu items.
class ProfileAvatarItemContent private constructor(
        private val classId: Int,
        private val items: List<*>,
        private val selectedItem: Any?,
        private val avatarSelectAction: Function<*>,
        private val avatarSize: Float
) :
        Function4<LazyGridItemScope, Int, Composer?, Int, Unit> {

    /**
     * Feature form, tag 1. The action is kept as a reflected function and is later cast to one
     * that takes a MainFrameAction.
     */
    constructor(
            items: List<TabFeature>,
            selectedItem: TabFeature?,
            avatarSelectAction: KFunction<*>,
            avatarSize: Float
    ) : this(1, items, selectedItem, avatarSelectAction, avatarSize)

    /**
     * Avatar form, tag 0. The selection is non-null, and whichever list entry equals it is drawn
     * highlighted.
     */
    constructor(
            items: List<ProfileAvatar>,
            selectedItem: ProfileAvatar,
            avatarSize: Float,
            avatarSelectAction: (ProfileAvatar) -> Unit
    ) : this(0, items, selectedItem, avatarSelectAction, avatarSize)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyGridItemScope, p2: Int, p3: Composer?, p4: Int) {
        // The body runs as a composable lambda on the composer the grid hands in.
        val content: @Composable () -> Unit = { when (classId) {
            0 -> {
                val action = avatarSelectAction as (ProfileAvatar) -> Unit
                // p2 is the grid index, which stays below the item count the grid content
                // registered.
                val i = items[p2] as ProfileAvatar
                // Selection is decided by equals against the stored avatar. The match gets a white
                // circular fill and a white border whose width comes from the app dimensions. The
                // other avatars get the same shapes in transparent, so every cell keeps the same
                // layout.
                Box(
                        modifier =
                                Modifier.wrapContentSize()
                                        .background(if (i == selectedItem) Color.White else Color.Transparent, CircleShape)
                                        .border(
                                                getAppDimens().value1dp,
                                                if (i == selectedItem) Color.White else Color.Transparent,
                                                CircleShape
                                        ), contentAlignment = Alignment.TopStart,
                ) {
                    // The click lambda is remembered with the action and the avatar as keys, so
                    // recomposition reuses it until either of them changes. A tap calls the action
                    // with this cell's avatar, and the image is sized to avatarSize dp on both
                    // sides.
                    Image(
                            painter = painterResource(id = i.resId),
                            contentDescription = "",
                            modifier = Modifier.size(Dp(avatarSize)).noRippleClickable(
                                    remember(action, i) { { action.invoke(i) } }
                            ),
                            contentScale = ContentScale.FillWidth
                    )
                }
            }
            else -> {
                // A null selection is kept as null, and the safe calls below then compare null
                // with each identifier.
                val selectedFeature = selectedItem as TabFeature?
                val feature = items[p2] as TabFeature
                val modules = feature.modules
                // A feature with modules shows one menu item per module inside this single cell,
                // and no item for the feature itself. For example, modules A, B and C draw three
                // items with indices 0, 1 and 2. Each is marked selected when its navigation
                // identifier equals the selected feature's identifier.
                if (!modules.isNullOrEmpty()) {
                    modules.forEachIndexed { index, module ->
                        StbVerticalMenuItemNew(
                                selectedFeature?.navigationItem?.identifier == module.navigationItem.identifier,
                                avatarSelectAction as KFunction1<MainFrameAction, Unit>,
                                generateNavigationItemData(module, index),
                                avatarSize
                        )
                    }
                } else {
                    // A feature without modules becomes a single item, and its data is generated
                    // with the grid index p2 rather than a module position.
                    StbVerticalMenuItemNew(
                            selectedFeature?.navigationItem?.identifier == feature.navigationItem.identifier,
                            avatarSelectAction as KFunction1<MainFrameAction, Unit>,
                            generateNavigationItemData(feature, p2),
                            avatarSize
                    )
                }
            }
        } }
        (content as (Composer?, Int) -> Unit)(p3, 0)
    }
}
