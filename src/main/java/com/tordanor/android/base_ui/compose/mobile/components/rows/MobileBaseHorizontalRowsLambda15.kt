/*
 * Renders one item of a horizontal row backed by a PersistentList as a Card, in the same way as
 * the ListDto variant. Unlike that variant, it adds a border on the selected item and wraps the
 * card in a movable group. It resolves the item (falling back to the parent entity), registers a
 * focus key state in the shared map, and sets up a dispose effect built by
 * MobileBaseHorizontalRowsLambda16 with classId 1. The card is keyed by the item id plus the focus
 * key value, so a new value in that state gives the card a fresh group.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.BorderStroke_cXLIe8U
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape_0680j_4
import androidx.compose.material3.Card
import androidx.compose.material3.cardColors_ro_MJ88
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.moengage.rtt.internal.repository.`RttRepository$$ExternalSyntheticLambda0`
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsComponentsLambda0

import kotlinx.collections.immutable.PersistentList

class MobileBaseHorizontalRowsLambda15(
    private val list: PersistentList<*>,
    private val parentItemEntity: BaseNameEntity?,
    private val onItemClick: (Any?) -> Any?,
    private val parentFocusKeyStates: MutableScatterMap<Int, MutableIntState>,
    private val itemWidthRatio: Float,
    private val selectedItemId: Int?,
    private val rowSelectedBackgroundColor: Long,
    private val onAction: (Any?) -> Any?,
    private val content: (Any?, Any?, Any?, Any?) -> Any?,
    private val changedFlags: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Missing change information for index is filled in from the composer's comparison: 32
        // when index changed, 16 when it did not.
        var dirty = changed
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            // A null element falls back to parentItemEntity, and the result may still be null.
            var item = list[index] as BaseNameEntity?
            if (item == null) {
                item = parentItemEntity
            }
            // onItemClick receives the index on every run of the body, not on a tap. Taps go to
            // onAction through the click lambda below.
            onItemClick(index)
            // Focus key state of the item, registered in the shared map once per composition
            var focusKey = composer.rememberedValue()
            if (focusKey === Composer.Empty) {
                // A null item or an id of -1 gets no state. The null is remembered too, so later
                // runs never create one.
                if (item != null && item.id != -1) {
                    val state = mutableIntStateOf(0)
                    parentFocusKeyStates[item.id] = state
                    focusKey = state
                } else {
                    focusKey = null
                }
                composer.updateRememberedValue(focusKey)
            }
            val focusKeyState = focusKey as MutableIntState?
            val movableKey = "" + item?.id + focusKeyState?.intValue
            val effectKeysChanged = composer.changedInstance(parentFocusKeyStates) or composer.changedInstance(item)
            var disposeEffect = composer.rememberedValue()
            if (effectKeysChanged || disposeEffect === Composer.Empty) {
                disposeEffect = MobileBaseHorizontalRowsLambda16(parentFocusKeyStates, item, 1)
                composer.updateRememberedValue(disposeEffect)
            }
            Updater.DisposableEffect(Unit, disposeEffect as (Any?) -> Any?, composer)
            // Everything up to endMovableGroup lives under this key, so a new key starts the
            // card's remembered values afresh.
            composer.startMovableGroup(158377270, movableKey)
            val modifier = Modifier.fillMaxHeight(1.0f).width(Dp(itemWidthRatio))
            // The click lambda is rebuilt only when item or onAction is a different instance.
            // index is not among its keys.
            val clickKeysChanged = composer.changedInstance(item) or composer.changedInstance(onAction)
            var onClick = composer.rememberedValue()
            if (clickKeysChanged || onClick === Composer.Empty) {
                onClick = `RttRepository$$ExternalSyntheticLambda0`(20, item, onAction)
                composer.updateRememberedValue(onClick)
            }
            val colors = cardColors_ro_MJ88(getAppColors(composer).surface.dark2, 0L, composer, 0, 14)
            val shape: RoundedCornerShape = RoundedCornerShape_0680j_4(getAppDimens(composer).value8dp)
            // Both sides are nullable Ints, so a null selectedItemId also matches a null item. A
            // match adds a border of width 1.5 in rowSelectedBackgroundColor.
            val border: BorderStroke? = if (selectedItemId == item?.id) {
                BorderStroke_cXLIe8U(rowSelectedBackgroundColor, 1.5f)
            } else {
                null
            }
            Card(
                onClick as () -> Unit, modifier, false, shape, colors, null, border, null,
                rememberComposableLambda(
                    -1842330696,
                    StbSettingsComponentsLambda0(item, content, index, changedFlags),
                    composer
                ), composer, 100663302, 164
            )
            // This closes the group opened with movableKey. It pairs with startMovableGroup on the
            // only path that opens it.
            composer.endMovableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
