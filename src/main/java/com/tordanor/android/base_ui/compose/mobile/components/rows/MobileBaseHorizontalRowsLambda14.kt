/*
 * Renders one item of a horizontal row backed by a ListDto inside a lazy list, as a Card whose
 * content comes from MobileBaseHorizontalRowsLambda19. For each index it picks the item entity,
 * falling back to the parent entity. It registers a focus key state for that item in the map
 * shared by the row, and sets up a dispose effect built by MobileBaseHorizontalRowsLambda16 with
 * classId 0. The click handler, semantics block and effect sit in the composer's remembered slots
 * and are rebuilt only when their inputs change. noBackgroundState switches the card between a
 * themed rounded look and a transparent rectangle.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape_0680j_4
import androidx.compose.material3.Card
import androidx.compose.material3.cardColors_ro_MJ88
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import coil3.disk.`DiskLruCache$$ExternalSyntheticLambda0`

import com.moengage.inapp.internal.`Evaluator$$ExternalSyntheticLambda24`
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class MobileBaseHorizontalRowsLambda14(
    private val list: ListDto,
    private val parentItemEntity: BaseNameEntity?,
    private val onAction: (Any?) -> Any?,
    private val parentFocusKeyStates: MutableScatterMap<Int, MutableIntState>,
    private val itemWidthRatio: Float,
    private val noBackgroundState: Boolean,
    private val onItemClick: (Any?, Any?) -> Any?,
    private val withoutSelection: Boolean,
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
        // When the caller gave no change information for index (bits 0x30 clear), the composer's
        // own comparison fills it in: 32 if index differs from the last call, 16 if it is the
        // same.
        var dirty = changed
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when the masked bits equal 144, which needs bit 0 clear. For
        // example, dirty of 16 masks to 16, so the item is composed again.
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            // A null element falls back to parentItemEntity, and the result may still be null.
            val itemEntity = list.data[index] as BaseNameEntity?
            val item = itemEntity ?: parentItemEntity
            // This runs on every run of the body, so onAction receives the index again after each
            // recomposition, not only once per item.
            onAction(index)
            // Focus key state of the item, registered in the shared map once per composition
            var focusKey = composer.rememberedValue()
            // Only the first run creates the state. A null is remembered as well, so an item that
            // started without a usable id never gets a focus key later.
            if (focusKey === Composer.Empty) {
                // An id of -1 is treated like a missing item. A repeated id replaces the state an
                // earlier item stored in the shared map.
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
            val effectKeysChanged = composer.changedInstance(parentFocusKeyStates) or composer.changedInstance(item)
            var disposeEffect = composer.rememberedValue()
            // The effect is rebuilt when the map or the item is a different instance. It is handed
            // to the effect with the constant key Unit.
            if (effectKeysChanged || disposeEffect === Composer.Empty) {
                disposeEffect = MobileBaseHorizontalRowsLambda16(parentFocusKeyStates, item, 0)
                composer.updateRememberedValue(disposeEffect)
            }
            Updater.DisposableEffect(Unit, disposeEffect as (Any?) -> Any?, composer)
            // itemWidthRatio is used directly as a dp width, so 120f gives a card 120.dp wide that
            // fills the row height.
            val modifier = Modifier.fillMaxHeight(1.0f).width(Dp(itemWidthRatio))
            val itemChanged = composer.changedInstance(item)
            var semanticsProperties = composer.rememberedValue()
            // The semantics block is keyed only on the item instance.
            if (itemChanged || semanticsProperties === Composer.Empty) {
                semanticsProperties = `DiskLruCache$$ExternalSyntheticLambda0`(item, 25)
                composer.updateRememberedValue(semanticsProperties)
            }
            val semanticsModifier = modifier.semantics(
                false,
                semanticsProperties as SemanticsPropertyReceiver.() -> Unit
            )
            // The click lambda captures item, onItemClick and index, so a change in any of them
            // builds a new one.
            val clickKeysChanged = composer.changedInstance(item) or composer.changedInstance(onItemClick) or composer.changed(index)
            var onClick = composer.rememberedValue()
            if (clickKeysChanged || onClick === Composer.Empty) {
                onClick = `Evaluator$$ExternalSyntheticLambda24`(item, onItemClick, index, 9)
                composer.updateRememberedValue(onClick)
            }
            val containerColor: Long
            // Each branch opens its own replace group, even the empty one, so the two looks keep
            // separate group keys in the composition when noBackgroundState flips.
            if (!noBackgroundState) {
                composer.startReplaceGroup(1499070932)
                containerColor = getAppColors(composer).surface.dark2
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1499155066)
                composer.endReplaceGroup()
                containerColor = Color.Transparent
            }
            val colors = cardColors_ro_MJ88(containerColor, 0L, composer, 0, 14)
            val shape: Shape
            // With a background the card gets themed 8dp rounded corners; without one it is a
            // plain rectangle.
            if (!noBackgroundState) {
                composer.startReplaceGroup(1499290381)
                shape = RoundedCornerShape_0680j_4(getAppDimens(composer).value8dp)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1499380901)
                composer.endReplaceGroup()
                shape = RectangleShape
            }
            // withoutSelection becomes the noFocusState of MobileBaseHorizontalRowsLambda19. That
            // choice decides between keyed content and the key-state provider path.
            Card(
                onClick as () -> Unit, semanticsModifier, false, shape, colors, null, null, null,
                rememberComposableLambda(
                    -1310685676,
                    MobileBaseHorizontalRowsLambda19(withoutSelection, item, focusKeyState, content, index, changedFlags),
                    composer
                ), composer, 100663302, 228
            )
        } else {
            // Nothing relevant changed, so the card emitted last time is kept as is.
            composer.skipToGroupEnd()
        }
    }
}
