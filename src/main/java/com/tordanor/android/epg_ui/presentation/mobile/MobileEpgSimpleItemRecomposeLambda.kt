/*
 * Restart block that re-runs one of two menu-style composables from values captured at
 * construction. The constructor chosen sets variant, and two untyped fields carry different types
 * per variant: a title and click callback for MobileEpgSimpleProgram, or a KFunction and
 * MenuItemData for StbVerticalMenuItemNew. invoke casts them back according to variant.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.StbVerticalMenuItemNew
import kotlin.reflect.KFunction

class MobileEpgSimpleItemRecomposeLambda : Function2<Composer, Int, Unit> {
    val variant: Int
    val textOrAction: Any
    val size: Float
    val actionOrData: Any
    val isSelected: Boolean

    constructor(title: String, size: Float, onClick: () -> Unit, isSelected: Boolean, changed: Int) {
        this.variant = 0
        this.textOrAction = title
        this.size = size
        this.actionOrData = onClick
        this.isSelected = isSelected
    }

    /**
     * The casts hold only because each constructor pairs its variant with matching types; a
     * mismatched value would throw ClassCastException at the cast. Both branches pass fixed masks
     * to updateChangedFlags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> MobileEpgSimpleProgram(
                textOrAction as String,
                size,
                actionOrData as () -> Unit,
                isSelected,
                composer,
                updateChangedFlags(385)
            )
            else -> StbVerticalMenuItemNew(
                isSelected,
                textOrAction as KFunction<*>,
                actionOrData as MenuItemData,
                size,
                composer,
                updateChangedFlags(1)
            )
        }
    }

    constructor(isSelected: Boolean, action: KFunction<*>, data: MenuItemData, size: Float, changed: Int) {
        this.variant = 1
        this.isSelected = isSelected
        this.textOrAction = action
        this.actionOrData = data
        this.size = size
    }
}
