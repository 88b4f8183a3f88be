/*
 * Builds set-top-box D-pad focus modifiers: elements that scale and swap a background modifier
 * when they look focused, and turn select keys or touches into clicks. The first form owns a
 * FocusRequester and tracks real focus in local state. The fake-focus form wraps it at scale 1,
 * and the owner's selected index also decides what looks focused; only the selected item collects
 * the shared key events. The V2 form handles select keys itself and scales by the caller's
 * isActive flag, not by focus. The last form never becomes focusable and follows an item-value
 * provider, raising the focused item's z-order.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset

import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.Flow

/**
 * Defaults to null, so any reader must cope with there being no provider above it.
 */
val LocalLongPressController: ProvidableCompositionLocal<LongPressController?> = compositionLocalOf { null }

/**
 * Native key codes that the V2 key handler treats as select keys; any other key returns false
 * there, so it is passed on unconsumed.
 */
@OptIn(ExperimentalComposeUiApi::class)
val AcceptableKeys = intArrayOf(
    Key.DirectionCenter.nativeKeyCode, Key.Enter.nativeKeyCode, Key.NumPadEnter.nativeKeyCode
)

/**
 * Real-focus form: scale and background follow this element's own focus, and clicks come from
 * combinedClickable with no indication.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.stbDpadFocusable(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    scrollPadding: Rect = Rect.Zero,
    requestFocus: Boolean = false,
    focusChanged: (isFocused: Boolean) -> Unit = {},
    focusRequester: FocusRequester? = null,
    interactive: Boolean = false,
    colors: StbDpadColors? = null,
    scales: StbDpadScales = StbDpadScales(1.1F),
): Modifier = composed {
    // Remembered once, so a different focusRequester passed on a later recomposition is ignored; a
    // fresh requester is made when none is given.
    val req = remember { focusRequester ?: FocusRequester() }
    val source = remember { MutableInteractionSource() }
    var isFocused: Boolean by remember { mutableStateOf(false) }
    // Keyed on a constant, so it runs once per entry into composition; turning requestFocus on
    // later asks for no focus.
    LaunchedEffect(true) {
        if (requestFocus) {
            req.requestFocus()
        }
    }
    val scale = if (isFocused) scales.focused else scales.defaultScale
    // With null colors this is a plain Modifier, so then() adds nothing.
    val bgMod = (if (isFocused) colors?.focusedBgMod else colors?.defaultBgMod) ?: Modifier
    // When interactive is false, onLongClick is passed as null, so combinedClickable registers no
    // long-click handler at all.
    this
        .focusRequester(req)
        .onFocusEvent {
            // Writing this state recomposes the modifier, which recomputes scale and bgMod.
            isFocused = it.isFocused
            focusChanged(it.isFocused)
        }
        .combinedClickable(
            interactionSource = source,
            indication = null,
            onLongClick = if (!interactive) null else onLongClick,
            onClick = onClick
        )
        .graphicsLayer {
            // A graphics layer scales only the drawing, so the measured size and the neighbours'
            // positions stay the same.
            scaleX = scale
            scaleY = scale
        }
        .then(bgMod)
}

/**
 * The fake-focus form: the item shows focused while selectedFunc() is its index (or while it has the real focus,
 * scaled once), and then OK among the shared key events clicks it (on KeyUp, as the rows do); a touch clicks it too.
 * The owner moves the selection among its items itself (updateLocalFocusedItem is its move).
 */
fun Modifier.stbDpadFocusable(
    focusChanged: (isFocused: Boolean) -> Unit = {},
    colors: StbDpadColors? = null,
    scales: StbDpadScales = StbDpadScales(1.1F),
    selectedFunc: () -> Int,
    index: Int,
    click: () -> Unit,
    sharedEvents: KFunction<Unit>,
    updateLocalFocusedItem: (Int) -> Unit,
    isDisabled: Boolean = false,
): Modifier = composed {
    val isFakeFocused = selectedFunc() == index
    // Restarts when isFakeFocused flips; leaving selection cancels the running collect. For
    // example, with selectedFunc() returning 3, only the item with index 3 clicks on OK.
    LaunchedEffect(isFakeFocused) {
        // sharedEvents must take no arguments and return a Flow<KeyEvent>, or the call through
        // this cast fails at run time.
        @Suppress("UNCHECKED_CAST")
        if (isFakeFocused) (sharedEvents as () -> Flow<KeyEvent>)().collect { event ->
            if ((event.key == Key.DirectionCenter || event.key == Key.Enter) && event.type == KeyEventType.KeyUp && !isDisabled) click()
        }
    }
    // Mirrors real focus as reported by the inner modifier's focusChanged.
    var isFocused: Boolean by remember { mutableStateOf(false) }
    val isShownFocused = isFocused || isFakeFocused
    // The inner call gets scale 1F and no colors, so its own layer and background do not compound
    // with the ones applied below.
    this
        .stbDpadFocusable(
            onClick = { if (!isDisabled) click() },
            focusChanged = { isFocused = it; focusChanged(it) },
            scales = StbDpadScales(1F),
        )
        .graphicsLayer {
            scaleX = if (isShownFocused) scales.focused else scales.defaultScale
            scaleY = scaleX
        }
        .then((if (isShownFocused) colors?.focusedBgMod else colors?.defaultBgMod) ?: Modifier)
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.stbDpadFocusableV2(
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    indication: Indication? = null,
    scrollPadding: Rect = Rect.Zero,
    requestFocus: Boolean = false,
    focusChanged: (isFocused: Boolean) -> Unit = {},
    isActive: Boolean = false,
    requester: FocusRequester? = null,
    isTouchable: Boolean = true,
    colors: StbDpadColors?,
    scales: StbDpadScales = StbDpadScales(1.1F),
    shape: Shape,
): Modifier = composed {
    // Remembered once, so a requester passed on a later recomposition is ignored.
    val req = remember {
        requester ?: FocusRequester()
    }

    val int = remember {
        MutableInteractionSource()
    }

    // Runs once per entry into composition; a later change of requestFocus has no effect.
    LaunchedEffect(Unit) {
        if (requestFocus) req.requestFocus()
    }

    this
        .composed {
            // Select keys: a long press triggers onLongClick, a release without it triggers onClick
            var longPressed by remember { mutableStateOf(false) }
            Modifier.onKeyEvent { event ->
                if (event.key.nativeKeyCode !in AcceptableKeys) return@onKeyEvent false
                when (event.type) {
                    // Android sets isLongPress on a repeated KeyDown once the key is held. Holding
                    // OK gives onLongClick, and the following KeyUp sees longPressed and skips
                    // onClick. A short press reaches KeyUp with the flag false and clicks.
                    KeyEventType.KeyDown -> if (event.nativeKeyEvent.isLongPress) {
                        longPressed = true
                        onLongClick()
                    }
                    KeyEventType.KeyUp -> {
                        if (!longPressed) onClick()
                        longPressed = false
                    }
                }
                // Both KeyDown and KeyUp of accepted keys are consumed, so they do not travel
                // further up.
                true
            }
        }
        .semantics(mergeDescendants = true) {
            // Accessibility click actions call the same callbacks and report the action as
            // handled.
            this.onClick {
                onClick()
                true
            }
            this.onLongClick { onLongClick(); true }
        }
        .indication(int, if (isTouchable) indication ?: ripple() else null)
        .focusRequester(req)
        .onFocusEvent {
            // Focus is only reported here; the look below depends on isActive, so the caller must
            // turn focus into isActive itself.
            focusChanged(it.isFocused)
        }
        .focusable(true, int)
        .composed {
            val scale = if (isActive) scales.focused else scales.defaultScale
            Modifier
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // placeWithLayer scales the drawing while the layout still reports the
                    // unscaled size.
                    layout(placeable.width, placeable.height) {
                        placeable.placeWithLayer(0, 0) {
                            scaleX = scale
                            scaleY = scale
                        }
                    }
                }
                .clip(shape)
                .then((if (isActive) colors?.focusedBgMod else colors?.defaultBgMod) ?: Modifier)
        }
}

/**
 * Fake-focus form for plain items: the item looks focused when the provider's id equals position.
 */
fun Modifier.stbFakeDpadFocusableForNormalItems(
    focusedByItemValueProvider: () -> FocusItemValues?,
    onFocusChanged: (isFocusedItem: Boolean) -> Unit,
    position: Int,
    selectionHiding: KFunction<Unit>,
    onFocusChange: (Boolean) -> Unit,
    enabled: Boolean,
    onClick: () -> Unit,
    colors: StbDpadColors? = null,
    scales: StbDpadScales
): Modifier = composed {
    val markerSource = remember { MutableInteractionSource() }

    // Read during composition, so a new provider value recomposes this and restarts the effect
    // keyed on it.
    val focusedByItemValue = focusedByItemValueProvider.invoke()
    // Seeded from the provider so the first frame already shows the right state before the effect
    // runs.
    val isFocusedElementState = remember { mutableStateOf(focusedByItemValueProvider()?.id == position) }
    val isFocusedDerived = remember { derivedStateOf { isFocusedElementState.value } }
    val isFocusedElement = isFocusedDerived.value
    // Called on every composition of this modifier, not only when the value changes.
    onFocusChanged(isFocusedElement)

    val navBarController = LocalNavBarController.current

    // Keyed on the provider value, so it reruns whenever that value changes and reports the
    // selection through onFocusChange.
    LaunchedEffect(focusedByItemValue) {
        val isSelected = focusedByItemValue?.id == position
        isFocusedElementState.value = isSelected
        onFocusChange(isSelected)
    }
    val iModifier = if (isFocusedElement) (colors?.focusedBgMod ?: Modifier) else (colors?.defaultBgMod ?: Modifier)
    val scale = if (isFocusedElement) scales.focused else scales.defaultScale
    this
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                // The focused item is drawn above its neighbours
                val z = if (isFocusedDerived.value) position + 100F else position.toFloat()
                placeable.placeWithLayer(IntOffset.Zero, z) {
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
        .indication(markerSource, ripple())
        .then(iModifier)
}
