/*
 * Draws one cell of a horizontal row. invoke picks a mode by classId: mode 0 receives a list plus
 * an index and looks the entity up itself, while any other id receives the entity directly and
 * reads a per-id key state from a map. Both modes remember an interaction source and a state
 * controller, then build selected and focus-visible readers from that controller. The caller's
 * itemBody is then wrapped either in a focusable tv-material3 Card or, when focus is off, in a
 * scaled layout node. On every path ScrollingListener is emitted immediately before itemBody.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import kotlin.reflect.KFunction

/**
 * classId decides how data is cast: a List<BaseIdEntity> for 0 and a MutableScatterMap of
 * MutableIntState for anything else. If data does not match, the first invoke throws a
 * ClassCastException.
 */
@Suppress("ktlint:standard:function-expression-body", "UNCHECKED_CAST")
class RowItemLambda(
	private val classId: Int,
	private val data: Any,
	private val onItemSelected: KFunction<*>,
	private val onItemFocused: (Any) -> Unit,
	private val itemContent: Function6<BaseIdEntity, Boolean, Int, (Any) -> Unit, () -> Boolean, MutableInteractionSource, Unit>,
	private val headerContent: (Any?, Any?) -> Unit,
	private val showHeader: Boolean,
	private val isScrolling: () -> Boolean,
	private val rowIndex: Int,
	private val itemsCount: Int,
	private val isFocusEnabled: Boolean,
	private val cornerRadius: Float,
	private val itemBody: Function8<BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int, Unit>,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * The untyped parameters follow the item-lambda shape. p1 is unused in mode 0 and is the
     * entity in the other mode. p2 is the index, p3 the Composer and p4 the changed flags in both
     * modes.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit = when (classId) {
	    // Items of a plain list, keyed by the entity id
	    0 -> run {
			val items = data as List<BaseIdEntity>
			val index = p2 as Int
			val composer = p3 as Composer
			var dirty = p4 as Int
			// Bits 0x30 hold the index's change state. If the caller left them zero, the composer
			// is asked and the code records 32 for a changed index or 16 for an unchanged one.
			if ((dirty and 0x30) == 0) {
				dirty = dirty or if (composer.changed(index)) 32 else 16
			}
			// Example: dirty = 16 gives 16 and 0x91 = 16, which is not 144, so the first argument
			// is true. It becomes false only when bits 0x80 and 0x10 are set and the 1 bit is
			// clear; in that case the whole item is skipped.
			if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
				val entity = items[index]
				// Because the group is movable, the remembered slots below follow the entity when
				// the list reorders, instead of staying at the old position.
				composer.startMovableGroup(-563590124, entity.id)
				// Remembered values are read back by position inside the group. The order of
				// rememberedValue calls must therefore stay the same on every pass, or a slot is
				// cast to the wrong type.
				val focusInteraction = rememberInteractionSource(composer)
				// Moves the index's change bits from 0x70 up into 0x380, so 32 shl 3 = 256. Only
				// the non-focus branch passes these bits on to itemBody.
				val bodyFlags = dirty shl 3 and 0x380
				val controller = rememberedRowItemStateController(focusInteraction, onItemSelected, index, onItemFocused, entity, itemContent, headerContent, showHeader, isScrolling, rowIndex, itemsCount, composer)
				// The two branches use replace groups with different keys. Toggling isFocusEnabled
				// therefore discards the other branch's remembered slots instead of misreading
				// them.
				if (isFocusEnabled) {
					composer.startReplaceGroup(-290777936)
					var selectedValue = composer.rememberedValue()
					if (selectedValue == Composer.Empty) {
						// Created once per item and bound to the controller remembered above. Id 0
						// reads isSelected.
						selectedValue = SelectedOrFocusedStateLambda(controller, 0)
						composer.updateRememberedValue(selectedValue)
					}
					val isSelected = selectedValue as () -> Boolean
					var focusVisibleValue = composer.rememberedValue()
					if (focusVisibleValue == Composer.Empty) {
						// Id 3 reads isFocusVisible.
						focusVisibleValue = SelectedOrFocusedStateLambda(controller, 3)
						composer.updateRememberedValue(focusVisibleValue)
					}
					val isFocusVisible = focusVisibleValue as () -> Boolean
					var shapeValue = composer.rememberedValue()
					if (shapeValue == Composer.Empty) {
						// The shape is built from cornerRadius only on the item's first
						// composition, so a later cornerRadius change does not reach this item.
						shapeValue = RoundedCornerShape(cornerRadius.dp)
						composer.updateRememberedValue(shapeValue)
					}
					val shape = shapeValue as RoundedCornerShape
					val modifier = Modifier.fillMaxHeight(1f).wrapContentWidth()
					var itemSemantics = composer.rememberedValue()
					// Rebuilt on first use and whenever the index bits equal 32 (index changed).
					// It reports the item as row 0, column index, with a span of 1 in each
					// direction.
					if ((dirty and 0x70) == 32 || itemSemantics == Composer.Empty) {
						itemSemantics = fun SemanticsPropertyReceiver.() {
							collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
						}
						composer.updateRememberedValue(itemSemantics)
					}
					// focusable is given false for enabled. focusInteraction is the same source
					// that the Card and the controller receive.
					val focusableModifier = modifier.semantics(false, itemSemantics as SemanticsPropertyReceiver.() -> Unit).focusable(false, focusInteraction)
					var onClickValue = composer.rememberedValue()
					if (onClickValue == Composer.Empty) {
						// The no-op click is remembered so the Card gets the same instance on
						// every pass.
						onClickValue = {}
						composer.updateRememberedValue(onClickValue)
					}
					val onClick = onClickValue as () -> Unit
					val cardContent: (ColumnScope, Composer, Int) -> Unit = { _, cardComposer, cardChanged ->
						if (cardComposer.shouldExecute((cardChanged and 17) != 16, cardChanged and 1)) {
							// emitItemBody emits ScrollingListener and then itemBody inside the
							// card.
							emitItemBody(cardComposer, entity, isFocusVisible, index, isSelected, focusInteraction, controller)
						} else {
							cardComposer.skipToGroupEnd()
						}
					}
					// The container colour is surface.dark, and the five other colours are left
					// unspecified. The border is none at rest and getDefaultFocusedCardBorder when
					// focused. Glow is none in both states.
					Card(
						onClick,
						focusableModifier,
						null,
						CardDefaults.shape(shape = shape),
						CardDefaults.colors(getAppColors(composer).surface.dark, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, composer, 0, 62),
						null,
						CardDefaults.border(Border.None, getDefaultFocusedCardBorder(shape, composer), null, composer, 4),
						CardDefaults.glow(Glow.None, Glow.None),
						focusInteraction,
						rememberComposableLambda(1536018925, true, cardContent, composer),
						composer,
						905969670,
						36
					)
					composer.endReplaceGroup()
				} else {
					// Without focus there is no Card. The item builds its own box node, scaled by
					// focus, and places the body inside it.
					composer.startReplaceGroup(-288404793)
					var focusVisibleStateValue = composer.rememberedValue()
					if (focusVisibleStateValue == Composer.Empty) {
						// derivedStateOf over id 1 (isFocusVisible) notifies readers only when the
						// boolean flips. The next slot does the same with id 2 (isSelected).
						focusVisibleStateValue = derivedStateOf(SelectedOrFocusedStateLambda(controller, 1))
						composer.updateRememberedValue(focusVisibleStateValue)
					}
					val focusVisibleState = focusVisibleStateValue as State<Boolean>
					var selectedStateValue = composer.rememberedValue()
					if (selectedStateValue == Composer.Empty) {
						selectedStateValue = derivedStateOf(SelectedOrFocusedStateLambda(controller, 2))
						composer.updateRememberedValue(selectedStateValue)
					}
					val selectedState = selectedStateValue as State<Boolean>
					var focusVisibleValue = composer.rememberedValue()
					if (focusVisibleValue == Composer.Empty) {
						// itemBody gets plain lambdas over the derived states, so its reads also
						// change only on a flip.
						focusVisibleValue = { focusVisibleState.value }
						composer.updateRememberedValue(focusVisibleValue)
					}
					val isFocusVisible = focusVisibleValue as () -> Boolean
					var scalesValue = composer.rememberedValue()
					if (scalesValue == Composer.Empty) {
						scalesValue = StbDpadScales(1.1f)
						composer.updateRememberedValue(scalesValue)
					}
					val dpadScales = scalesValue as StbDpadScales
					var selectedValue = composer.rememberedValue()
					if (selectedValue == Composer.Empty) {
						selectedValue = { selectedState.value }
						composer.updateRememberedValue(selectedValue)
					}
					val isSelected = selectedValue as () -> Boolean
					// Animates toward dpadScales.focused while focus is visible, and back to
					// dpadScales.default otherwise.
					val scale = animateFloatAsState(if (focusVisibleState.value) dpadScales.focused else dpadScales.default, null, "", null, composer, 3072, 22)
					// The zIndex below gives a focused item index + 100. For example, focused item
					// 3 sits at 103 while its unfocused neighbour 4 stays at 4.
					val modifier = Modifier.fillMaxHeight(1f).wrapContentWidth()
					val scaleChanged = composer.changed(scale)
					var scaleLayer = composer.rememberedValue()
					// The layer block is rebuilt only when the scale State object itself changes.
					// Animation frames change only its value, which the block reads when the layer
					// is drawn.
					if (scaleChanged || scaleLayer == Composer.Empty) {
						scaleLayer = fun GraphicsLayerScope.() {
							scaleX = scale.value
							scaleY = scale.value
						}
						composer.updateRememberedValue(scaleLayer)
					}
					// A focused item is drawn above its neighbours
					val itemModifier = modifier.graphicsLayer(scaleLayer as GraphicsLayerScope.() -> Unit)
						.zIndex(if (focusVisibleState.value) index + 100f else index.toFloat())
						.then(Modifier)
					// Top-start alignment with no minimum-constraint propagation, the same policy
					// a Box would use.
					val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
					val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
					val localMap = composer.currentCompositionLocalMap
					val materializedModifier = composer.materializeModifier(itemModifier)
					val constructor = ComposeUiNode.Constructor
					// The node is created while the composer is inserting and reused otherwise. In
					// the Updater, set applies only when a value changes, and init applies only on
					// creation.
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).apply {
						set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
						set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
						init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
						reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
						set(materializedModifier, ComposeUiNode.SetModifier)
					}
					// These two calls are the node's children, so they must stay between
					// startReusableNode and endNode.
					ScrollingListener(isScrolling, controller, composer, 6)
					itemBody(entity, isFocusVisible, index, isSelected, isScrolling, focusInteraction, composer, bodyFlags or 0x36c30)
					composer.endNode()
					composer.endReplaceGroup()
				}
				// Both branches close their own replace group first, so this close always matches
				// the movable group opened above.
				composer.endMovableGroup()
			} else {
				composer.skipToGroupEnd()
			}
		}
		// Items of a map that keeps a key state per entity id
		else -> run {
			// In this mode the entity arrives as p1 from the caller instead of being looked up by
			// index.
			val keyStates = data as MutableScatterMap<Any?, MutableIntState>
			val entity = p1 as BaseIdEntity
			val index = p2 as Int
			val composer = p3 as Composer
			val changed = p4 as Int
			// Bits 6 hold the entity's change state. When they are unset, the entity is compared
			// by instance if the 8 bit is set and by equality otherwise, recording 4 for changed
			// or 2 for same.
			var dirty = if ((changed and 6) == 0) {
				changed or if (if ((changed and 8) == 0) composer.changed(entity) else composer.changedInstance(entity)) 4 else 2
			} else {
				changed
			}
			if ((changed and 0x30) == 0) {
				dirty = dirty or if (composer.changed(index)) 32 else 16
			}
			// Example: an unchanged entity (2) and an unchanged index (16) give dirty = 18. Since
			// 18 and 0x93 = 18, which is not 146, the first argument is true.
			if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
				val focusInteraction = rememberInteractionSource(composer)
				val controller = rememberedRowItemStateController(focusInteraction, onItemSelected, index, onItemFocused, entity, itemContent, headerContent, showHeader, isScrolling, rowIndex, itemsCount, composer)
				var selectedValue = composer.rememberedValue()
				if (selectedValue == Composer.Empty) {
					// Id 6 reads isSelected, and id 7 below reads isFocusVisible.
					selectedValue = SelectedOrFocusedStateLambda(controller, 6)
					composer.updateRememberedValue(selectedValue)
				}
				val isSelected = selectedValue as () -> Boolean
				var focusVisibleValue = composer.rememberedValue()
				if (focusVisibleValue == Composer.Empty) {
					focusVisibleValue = SelectedOrFocusedStateLambda(controller, 7)
					composer.updateRememberedValue(focusVisibleValue)
				}
				val isFocusVisible = focusVisibleValue as () -> Boolean
				var shapeValue = composer.rememberedValue()
				if (shapeValue == Composer.Empty) {
					shapeValue = RoundedCornerShape(cornerRadius.dp)
					composer.updateRememberedValue(shapeValue)
				}
				val shape = shapeValue as RoundedCornerShape
				// Both values are read before the branch, so they are looked up on every pass even
				// when focus is off.
				val focusedBorder = getDefaultFocusedCardBorder(shape, composer)
				val dark = getAppColors(composer).surface.dark
				var keyStateValue = composer.rememberedValue()
				if (keyStateValue == Composer.Empty) {
					// The map is read only on the first composition of this slot. A later
					// replacement of the entry for entity.id is not seen here, and a missing id
					// yields null, which is then what gets provided.
					keyStateValue = keyStates[entity.id]
					composer.updateRememberedValue(keyStateValue)
				}
				val keyState = keyStateValue as MutableIntState?
				val providedContent: (Composer, Int) -> Unit = { contentComposer, contentChanged ->
					if (contentComposer.shouldExecute((contentChanged and 3) != 2, contentChanged and 1)) {
						// This lambda runs inside a CompositionLocalProvider in both branches, so
						// ScrollingListener and itemBody can read keyState.
						emitItemBody(contentComposer, entity, isFocusVisible, index, isSelected, focusInteraction, controller)
					} else {
						contentComposer.skipToGroupEnd()
					}
				}
				// Same Card setup as list mode, except that the card body first provides keyState.
				if (isFocusEnabled) {
					composer.startReplaceGroup(1003986463)
					val modifier = Modifier.fillMaxHeight(1f).wrapContentWidth()
					var itemSemantics = composer.rememberedValue()
					if ((dirty and 0x70) == 32 || itemSemantics == Composer.Empty) {
						itemSemantics = fun SemanticsPropertyReceiver.() {
							collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
						}
						composer.updateRememberedValue(itemSemantics)
					}
					val focusableModifier = modifier.semantics(false, itemSemantics as SemanticsPropertyReceiver.() -> Unit).focusable(false, focusInteraction)
					var onClickValue = composer.rememberedValue()
					if (onClickValue == Composer.Empty) {
						onClickValue = {}
						composer.updateRememberedValue(onClickValue)
					}
					val onClick = onClickValue as () -> Unit
					val cardContent: (ColumnScope, Composer, Int) -> Unit = { _, cardComposer, cardChanged ->
						if (cardComposer.shouldExecute((cardChanged and 17) != 16, cardChanged and 1)) {
							CompositionLocalProvider(LocalInternalKeyStateProvider provides keyState, providedContent, cardComposer, 56)
						} else {
							cardComposer.skipToGroupEnd()
						}
					}
					Card(
						onClick,
						focusableModifier,
						null,
						CardDefaults.shape(shape = shape),
						CardDefaults.colors(dark, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, composer, 0, 62),
						null,
						CardDefaults.border(Border.None, focusedBorder, null, composer, 4),
						CardDefaults.glow(Glow.None, Glow.None),
						focusInteraction,
						rememberComposableLambda(-721286885, true, cardContent, composer),
						composer,
						905969670,
						36
					)
					composer.endReplaceGroup()
				} else {
					// Without focus there is no Card, scale or box node; the body is emitted
					// directly under the provider.
					composer.startReplaceGroup(1005777395)
					CompositionLocalProvider(
						LocalInternalKeyStateProvider provides keyState,
						rememberComposableLambda(-967962258, true, providedContent, composer),
						composer,
						56
					)
					composer.endReplaceGroup()
				}
			} else {
				composer.skipToGroupEnd()
			}
		}
    }

	/**
	 * Returns the value in the composer's next slot. On first composition it creates a
	 * MutableInteractionSource and stores it there, so it must be called at the same position on
	 * every pass.
	 */
	private fun rememberInteractionSource(composer: Composer): MutableInteractionSource {
		val remembered = composer.rememberedValue()
		if (remembered != Composer.Empty) {
			return remembered as MutableInteractionSource
		}
		val created = MutableInteractionSource()
		composer.updateRememberedValue(created)
		return created
	}

	/**
	 * Used by the Card paths and by map mode. itemBody receives 0 as its changed flags, so it
	 * compares its own arguments rather than reusing the caller's bits.
	 */
	private fun emitItemBody(
		composer: Composer,
		entity: BaseIdEntity,
		isFocusVisible: () -> Boolean,
		index: Int,
		isSelected: () -> Boolean,
		focusInteraction: MutableInteractionSource,
		controller: StbBaseHorizontalRowItemStateController,
	) {
		ScrollingListener(isScrolling, controller, composer, 6)
		itemBody(entity, isFocusVisible, index, isSelected, isScrolling, focusInteraction, composer, 0)
	}
}
