/*
 * Draws a D-pad driven on-screen keyboard in Jetpack Compose and turns key presses into calls on a
 * StbCustomKeyboardController. The public StbCustomKeyboard (the overload with callbacks) creates
 * the controller and a LongPressController and provides both through composition locals. It wraps
 * the caller's callbacks in one onAction lambda that hands every KeyClickData to
 * executeSymbolButton. The inner StbCustomKeyboard reads the controller's keyboardState and builds
 * one row per entry in rows, adding special keys chosen by keyboard type and row index. Below the
 * rows it adds a clear/space/submit row for non-search types, and a focusable extra-letters popup
 * whenever additionalRowParams is set. Each key is a StbCustomKeyboardButton that handles its own
 * edge-of-row arrow keys and sends its button bounds on a long press so the popup can be placed
 * above it.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.appColors as AppColors
import com.tordanor.android.base_ui.compose.stb.appDimens as AppDimens
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.LocalLongPressController
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.LongPressController
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusableV2

import java.util.Locale

/**
 * Holds the controller for the current keyboard; the outer StbCustomKeyboard provides it, and
 * reading it anywhere that is not under that provider calls error(), which throws
 * IllegalStateException at composition.
 */
@JvmField
val LocalCustomKeyboardController = compositionLocalOf<StbCustomKeyboardController> {
    error("StbCustomKeyboardController is not provided")
}

/**
 * Draws one key and reports it through onKeyboardButtonClick as KeyClickData. The text value also
 * picks special behaviour: "search", "abc" and "&123" always get a fresh focus requester, "search"
 * takes its enabled state from isBoldSelectedDisabled, "lang" shows nextLang, and single
 * characters follow isShifted. A disabled key gets a plain non-focusable modifier and a darker
 * background, with no key handling and no click. The label is chosen in this order: textIcon, then
 * imageIcon, then text.
 */
@Composable
fun StbCustomKeyboardButton(
    modifier: Modifier,
    initialBoxFocusRequester: FocusRequester? = null,
    isEnabled: Boolean = true,
    hasAdditionalLetters: Boolean = false,
    isShifted: Boolean = false,
    isHighlighted: Boolean = false,
    text: String = "",
    textIcon: Int? = null,
    imageIcon: Int? = null,
    action: KeyboardActionNew,
    onKeyboardButtonClick: (button: Any?) -> Unit,
    onKeyboardButtonFocusChange: (toFirstInRow: Boolean) -> Unit = {},
    isFirstInRow: Boolean = false,
    isLastInRow: Boolean = false,
    onLeftButtonProgrammedClick: (() -> Unit)? = null,
    onRightButtonProgrammedClick: (() -> Unit)? = null,
    isThaiCanBeTyped: Boolean,
    isBoldSelectedDisabled: Boolean = true,
    nextLang: String? = null,
    captureFocusActionNext: ((focRequester: FocusRequester) -> Unit)? = null,
) {
    // Mode switch and search buttons always get their own requester
    val buttonFocusRequester: FocusRequester = remember {
        // remember has no keys, so the requester is chosen once on first composition; a later
        // change of text or of initialBoxFocusRequester keeps the requester picked first.
        when (text) {
            "search", "abc", "&123" -> FocusRequester()
            else -> initialBoxFocusRequester ?: FocusRequester()
        }
    }
    val focusManager: FocusManager = LocalFocusManager.current
    // The accent gradient rotated to 135 degrees is the focused background; the other colours here
    // are the resting and disabled backgrounds.
    val highlighterColor: AngleLinearGradient = AppColors.accent.primary.changeDarkGradientDegree(degree = 135f)
    val bgColor = AppColors.surface.opacityLight10
    val bgColorHighlighted = AppColors.surface.dark
    val appDimens = AppDimens
    val shape = remember { RoundedCornerShape(appDimens.value8dp) }
    // Remembered without keys, so these background modifiers keep the colours and shape read on
    // first composition even if the theme values change later.
    val focusedColor = remember {
        val modifier = Modifier.background(color = bgColor, shape = shape)
        StbDpadColors(
            defaultBgMod = modifier,
            focusedBgMod = Modifier.background(brush = highlighterColor, shape = shape),
            selectedBgMod = modifier
        )
    }
    // Starting value before the effect below runs: "search" follows isBoldSelectedDisabled, and
    // every other key starts enabled whatever isEnabled says.
    var isButtonEnabled: Boolean by remember {
        mutableStateOf(value = if (text == "search") isBoldSelectedDisabled else true)
    }
    // Keyed only on isBoldSelectedDisabled, so a later change to isEnabled alone does not re-run
    // it. Example: a key passed isEnabled = false composes once as enabled, then this effect sets
    // it to false and the key switches to the disabled modifier.
    LaunchedEffect(key1 = isBoldSelectedDisabled) {
        isButtonEnabled = if (text == "search") isBoldSelectedDisabled else isEnabled
    }
    // Set from hasFocus below, so it is also true while a child of this key holds focus; it is fed
    // into stbDpadFocusableV2 as isActive.
    var isFocused: Boolean by remember { mutableStateOf(false) }
    // buttonBounds is remembered, so it survives recomposition.
    // onGloballyPositioned fills it once layout runs, and the long-press lambda reads it. A long
    // press before the first layout therefore sends a pair whose bounds are null.
    var buttonBounds: Rect? by remember { mutableStateOf(null) }
    // In the enabled branch, returning true from onKeyEvent consumes the arrow key so the default
    // focus search does not run. Returning false lets focus move to the neighbouring key as usual.
    val buttonModifier: Modifier = if (isButtonEnabled) {
        Modifier
            .onGloballyPositioned { coordinates ->
                buttonBounds = coordinates.boundsInRoot()
            }
            .onKeyEvent { keyCode ->
                // Only KeyDown moves the focus: the KeyUp that follows reaches the key it moved to.
                if (keyCode.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Left and Right are only taken over at the row edges; keys in the middle of a row
                // return false and use normal focus traversal.
                when (keyCode.key) {
                    Key.DirectionLeft -> {
                        // On the first key, Left runs the programmed click if one was given.
                        // Otherwise it calls onKeyboardButtonFocusChange(false), which the rows
                        // use to jump to their last key. Example: the clear button in the action
                        // row has no programmed click, so Left there focuses the submit button.
                        if (isFirstInRow) {
                            if (onLeftButtonProgrammedClick != null) {
                                onLeftButtonProgrammedClick()
                            } else {
                                onKeyboardButtonFocusChange(false)
                            }
                            true
                        } else {
                            false
                        }
                    }

                    // On the last key, Right runs the programmed click if one was given, otherwise
                    // onKeyboardButtonFocusChange(true), which jumps to the first key of the row;
                    // keyboard rows after the first get no right programmed click, so they wrap
                    // this way.
                    Key.DirectionRight -> {
                        if (isLastInRow) {
                            if (onRightButtonProgrammedClick != null) {
                                onRightButtonProgrammedClick()
                            } else {
                                onKeyboardButtonFocusChange(true)
                            }
                            true
                        } else {
                            false
                        }
                    }

                    // Down is moved explicitly, and the event counts as consumed only when
                    // moveFocus reports that focus actually moved.
                    Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)

                    else -> false
                }
            }
            .onFocusChanged { isFocused = it.hasFocus }
            .stbDpadFocusableV2(
                { onKeyboardButtonClick(KeyClickData(null, action, text)) },
                {
                    // The second lambda is the long-press action; keys without extra letters do
                    // nothing on a long press.
                    if (hasAdditionalLetters) {
                        // Packs the root-relative bounds into CallerParams: left and top become x
                        // and y, and the size is truncated to whole pixels, so a width of 72.9
                        // becomes 72. If the key has not been laid out yet, null is sent instead.
                        onKeyboardButtonClick(KeyClickData(buttonBounds?.let { CallerParams(it.left, it.top, IntSize(it.width.toInt(), it.height.toInt()), buttonFocusRequester) }, KeyboardActionNew.OnAdditionalLettersPressed, text))
                    }
                },
                focusChanged = { if (it) captureFocusActionNext?.invoke(buttonFocusRequester) },
                isActive = isFocused,
                requester = buttonFocusRequester,
                colors = focusedColor,
                shape = shape
            )
    } else {
        // The requester stays attached so the same object remains registered, but
        // focusable(enabled = false) keeps the key out of focus traversal, and there is no key or
        // click handling.
        Modifier
            .focusRequester(buttonFocusRequester)
            .focusable(enabled = false)
            .background(color = bgColorHighlighted, shape = shape)
    }
    // Runs on first composition and again whenever the highlight or the label changes. A key whose
    // label matches the keyboard's defaultSymbol pulls focus to itself, but only while Thai can be
    // typed.
    LaunchedEffect(key1 = isHighlighted, key2 = text) {
        if (isHighlighted && isThaiCanBeTyped) {
            buttonFocusRequester.requestFocus()
        }
    }
    // The key's own modifiers come first, so the caller's size modifier is applied inside the
    // background and focus handling.
    Box(
        modifier = buttonModifier.then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Marks keys that have extra letters with a small dot in the top-end corner.
        if (hasAdditionalLetters) {
            Canvas(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = AppDimens.value12dp, end = AppDimens.value12dp)
                    .size(AppDimens.value8dp),
            ) {
                drawCircle(
                    color = Color(0xFFC61212),
                    radius = 25.0f,
                )
            }
        }
        // textIcon wins over imageIcon and text; its tint switches to the secondary colour while
        // the key is disabled.
        if (textIcon != null) {
            Icon(
                modifier = Modifier
                    .width(AppDimens.value32dp)
                    .height(AppDimens.value32dp),
                painter = painterResource(textIcon),
                contentDescription = "",
                tint = if (isButtonEnabled) AppColors.textAndIcons.primary else AppColors.textAndIcons.secondary
            )
        } else if (imageIcon != null) {
            // The space icon gets a wide, flat 56x12 dp box and always uses the primary tint, even
            // when the key is disabled.
            if (imageIcon == R.drawable.ic_space_keyboard) {
                Icon(
                    modifier = Modifier
                        .width(AppDimens.value56dp)
                        .height(AppDimens.value12dp),
                    painter = painterResource(imageIcon),
                    contentDescription = "",
                    tint = AppColors.textAndIcons.primary
                )
            } else {
                Icon(
                    modifier = Modifier.size(AppDimens.value32dp),
                    painter = painterResource(imageIcon),
                    contentDescription = "",
                    tint = if (isButtonEnabled) AppColors.textAndIcons.primary else AppColors.textAndIcons.secondary
                )
            }
        } else {
            // Single characters are cased by isShifted (for example, "q" with isShifted = true
            // shows "Q"). Other labels are shown unchanged, except for "lang".
            StbTextTitle3Bold(
                text = if (text.length == 1) {
                    if (isShifted) {
                        text.uppercase()
                    } else {
                        text.lowercase()
                    }
                } else if (text == "lang") {
                    // For "lang" the label is the next language code in upper case, or empty when
                    // nextLang is null.
                    nextLang?.uppercase() ?: ""
                } else {
                    text
                },
                color = if (isButtonEnabled) AppColors.textAndIcons.primary else AppColors.textAndIcons.secondary,
            )
        }
    }
}

/**
 * Draws one key of the extra-letters popup. Its requester and background modifiers are rebuilt on
 * each composition rather than remembered. A click sends KeyClickData with the caller's action and
 * the raw text, and a long press does nothing.
 */
@Composable
fun StbCustomAdditionalRowButton(
    width: Dp,
    isThaiCanBeTyped: Boolean = true,
    text: String,
    keyboardAction: KeyboardActionNew,
    onKeyboardButtonClick: (button: Any?) -> Unit,
    isUppercase: Boolean = false,
) {
    val buttonFocusRequester: FocusRequester = remember { FocusRequester() }
    val appDimens = AppDimens
    val shape = remember { RoundedCornerShape(appDimens.value4dp) }
    val highlighterColor: AngleLinearGradient =
        AppColors.accent.primary.changeDarkGradientDegree(degree = 135f)
    val bgColor = AppColors.surface.opacityLight10

    val modifier = Modifier.background(color = bgColor, shape = shape)
    val focusedColor = StbDpadColors(
        defaultBgMod = modifier,
        focusedBgMod = Modifier.background(brush = highlighterColor, shape = shape),
        selectedBgMod = modifier
    )
    // Any key event whose key is DirectionDown, on both press and release, is reported as
    // consumed, so Down cannot take focus out of the popup; every other key falls through to
    // stbDpadFocusableV2.
    val buttonModifier =
        Modifier
            .width(width)
            .height(AppDimens.value72dp)
            .onKeyEvent { keyCode ->
                keyCode.key == Key.DirectionDown
            }
            .stbDpadFocusableV2(
                {
                    // Sends text as given, while the label is cased by isUppercase, so the value
                    // sent can differ in case from what is shown.
                    onKeyboardButtonClick(KeyClickData(null, keyboardAction, text))
                },
                { },
                isTouchable = isThaiCanBeTyped,
                requester = buttonFocusRequester,
                colors = focusedColor,
                shape = shape
            )

    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.Center
    ) {
        StbTextTitle3Bold(
            text = if (isUppercase) {
                text.uppercase()
            } else {
                text.lowercase()
            },
            color = AppColors.textAndIcons.primary,
        )
    }
}

/**
 * Shows the extra letters of a long-pressed key in a focusable popup placed from the CallerParams
 * captured at the long press. Each string in content.data becomes a StbCustomAdditionalRowButton
 * that sends the same action, cased for display by isShifted. Dismissing the popup passes null to
 * the controller's setAdditionalParams.
 */
@Composable
fun StbCustomCreateAdditionalLettersRow(
    settings: BaseKeyboardUiSettings,
    isShifted: Boolean,
    onKeyboardButtonClick: (button: Any?) -> Unit,
    additionalRowParams: AdditionalRowParams,
) {
    val keyboardController = LocalCustomKeyboardController.current
    // Recomputed only when callerParams or the button size in pixels changes. anchorBounds and
    // popup size are ignored, and squareButtonSize is converted to pixels for the current density
    // before it lifts the popup above callerOffsetY.
    val buttonSizePx = with(LocalDensity.current) { settings.squareButtonSize.roundToPx() }
    val popupPositionProvider = remember(additionalRowParams.callerParams, buttonSizePx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Example: a key whose top edge is at y = 400 px, with squareButtonSize 72 dp at
                // density 2.0 (144 px), puts the popup at y = 256, aligned with the key's left
                // edge. Without CallerParams the popup sits at x = 0 and y = -144.
                return IntOffset(
                    x = additionalRowParams.callerParams?.x?.toInt() ?: 0,
                    y = (additionalRowParams.callerParams?.y?.toInt() ?: 0) - buttonSizePx
                )
            }
        }
    }
    // Because the popup is focusable, D-pad input goes to its buttons while it is open. A dismiss
    // request, such as Back or an outside touch, goes to onDismissRequest.
    Popup(
        popupPositionProvider = popupPositionProvider,
        properties = PopupProperties(
            focusable = true,
        ),
        onDismissRequest = { keyboardController.setAdditionalParams(null) },
        content = {
            with(additionalRowParams) {
                Row(
                    modifier = Modifier,
                    content = {
                        content.data.forEachIndexed { index: Int, value: String ->
                            val keyboardAction = action
                            // Every button uses settings.squareButtonSize as its width, so the
                            // popup row is as wide as the number of letters times one key width.
                            StbCustomAdditionalRowButton(
                                width = settings.squareButtonSize,
                                text = value,
                                keyboardAction = keyboardAction,
                                onKeyboardButtonClick = onKeyboardButtonClick,
                                isUppercase = isShifted,
                            )
                        }
                    }
                )
            }
        }
    )
}

/**
 * Builds the clear, space and submit row shown under non-search keyboards. Clear is the first key
 * and holds addBtnFocusRequester, so Left on it wraps to the submit button. The submit button gets
 * submitBtnFocusRequester and a JumpFocus callback: LEFT focuses the clear button, and any other
 * value focuses the submit requester. When isThaiLang is true, only the submit button is widened
 * to actionButtonThaiWidth; clear and space keep the medium width.
 */
@Composable
fun StbCustomCreateActionButtons(
    settings: BaseKeyboardUiSettings,
    onKeyboardButtonClick: (button: Any?) -> Unit,
    isKeyboardEnabled: Boolean,
    isThaiLang: Boolean,
    isThaiCanBeTyped: Boolean,
) {
    // Both requesters are remembered so they survive recomposition; the edge-move lambda below
    // captures them once.
    val addBtnFocusRequester = remember { FocusRequester() }
    val submitBtnFocusRequester = remember { FocusRequester() }

    // Moves focus to the first (clear) or the last (submit) button of the row
    val onRowEdgeFocusMove: (Boolean) -> Unit = remember {
        { toFirstInRow: Boolean ->
            if (toFirstInRow) {
                addBtnFocusRequester.requestFocus()
            } else {
                submitBtnFocusRequester.requestFocus()
            }
        }
    }

    // Sized to its content with a fixed 16 dp gap, independent of settings.buttonSpacing, which
    // the key rows use.
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            space = AppDimens.value16dp
        ),
        verticalAlignment = Alignment.Top,
        content = {
            var modifierButton: Modifier = Modifier
                .width(settings.actionButtonMediumWidth)
                .height(settings.squareButtonSize)
            StbCustomKeyboardButton(
                modifier = modifierButton,
                initialBoxFocusRequester = addBtnFocusRequester,
                isHighlighted = false,
                text = LocalAppLocalizator.current.engine.translateById(R.string.button_clear),
                action = KeyboardActionNew.OnClearKeyPressed,
                onKeyboardButtonClick = onKeyboardButtonClick,
                onKeyboardButtonFocusChange = onRowEdgeFocusMove,
                isFirstInRow = true,
                isThaiCanBeTyped = isThaiCanBeTyped,
            )
            // Space
            StbCustomKeyboardButton(
                modifier = modifierButton,
                imageIcon = R.drawable.ic_space_keyboard,
                action = KeyboardActionNew.OnSpaceKeyPressed,
                onKeyboardButtonClick = onKeyboardButtonClick,
                isThaiCanBeTyped = isThaiCanBeTyped,
            )
            modifierButton =
                if (isThaiLang) Modifier
                    .width(settings.actionButtonThaiWidth)
                    .height(settings.squareButtonSize) else modifierButton
            val submitBtnAction = SubmitButtonParams(
                modifierButton,
                onKeyboardButtonClick,
                submitBtnFocusRequester,
                { jump: JumpFocus -> onRowEdgeFocusMove(jump == JumpFocus.LEFT) }
            )
            StbCustomCreateSubmitButton(
                params = submitBtnAction
            )
        })
}

/**
 * Builds one keyboard row: the character keys from buttonList, followed by the special keys in
 * additional. The first character key gets focusRequesterFirstButtonInRow, and the last key gets
 * focusRequesterLastButtonInRow, so Right on the last key can wrap to the first and Left on the
 * first can wrap to the last. A character key is highlighted when its lower-case form equals text.
 * For example, with text "e", the key "E" is highlighted and requests focus. It shows the
 * extra-letters dot when row maps its value to a non-empty list.
 */
@Composable
fun StbCustomCreateKeyboardRow(
    modifier: Modifier,
    row: MapDto<String, List<String>?>?,
    text: String,
    isSearch: Boolean,
    buttonList: ListDto<String>,
    onKeyboardButtonClick: (button: Any?) -> Unit,
    settings: BaseKeyboardUiSettings,
    additional: ListDto<Any?>,
    leftProgrammedPress: () -> Unit,
    rightProgrammedPress: (() -> Unit)? = null,
    isThaiCanBeTyped: Boolean,
    isUppercase: Boolean,
    captureFocusAction: ((focRequester: FocusRequester) -> Unit)? = null,
) {
    // Remembered so that the wrap-around lambda and the keys refer to the same two requesters
    // across recompositions.
    val focusRequesterFirstButtonInRow = remember { FocusRequester() }
    val focusRequesterLastButtonInRow = remember { FocusRequester() }
    // Moves focus to the first or the last button of the row
    val onRowEdgeFocusMove: (Boolean) -> Unit = remember {
        { toFirstInRow: Boolean ->
            if (toFirstInRow) {
                focusRequesterFirstButtonInRow.requestFocus()
            } else {
                focusRequesterLastButtonInRow.requestFocus()
            }
        }
    }
    // Square keys use squareButtonSize on both sides; rectangular special keys keep the same
    // height but take wideButtonWidth.
    val modifierBigButton = Modifier
        .width(settings.squareButtonSize)
        .height(settings.squareButtonSize)

    val modifierWideButton = Modifier
        .width(settings.wideButtonWidth)
        .height(settings.squareButtonSize)

    Row(
        modifier = modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            space = settings.buttonSpacing,
            alignment = Alignment.Start
        ),
        verticalAlignment = Alignment.Top,
        content = {
            buttonList.data.forEachIndexed { index, value ->
                val isLastInRow = additional.data.isEmpty() && buttonList.data.lastIndex == index
                // Compared with text, so a lower-case text matches keys regardless of the case of
                // value.
                val lowercase = value.lowercase()
                // leftProgrammedPress is passed to every key, but only the first key of the row
                // (index 0) acts on Left. A character key counts as last only when the row has no
                // special keys.
                StbCustomKeyboardButton(
                    modifier = modifierBigButton,
                    initialBoxFocusRequester = if (index == 0) {
                        // Index 0 takes precedence, so in a row with a single character key and no
                        // special keys, that key gets the first-key requester, not the last-key
                        // one.
                        focusRequesterFirstButtonInRow
                    } else if (isLastInRow) {
                        focusRequesterLastButtonInRow
                    } else {
                        null
                    },
                    hasAdditionalLetters = !row?.data?.get(value).isNullOrEmpty(),
                    isShifted = isSearch,
                    isHighlighted = text == lowercase,
                    text = value,
                    action = KeyboardActionNew.OnCharKeyPressed,
                    onKeyboardButtonClick = onKeyboardButtonClick,
                    onKeyboardButtonFocusChange = onRowEdgeFocusMove,
                    isFirstInRow = index == 0,
                    isLastInRow = isLastInRow,
                    onLeftButtonProgrammedClick = leftProgrammedPress,
                    onRightButtonProgrammedClick = rightProgrammedPress,
                    isThaiCanBeTyped = isThaiCanBeTyped,
                    isBoldSelectedDisabled = isUppercase,
                    captureFocusActionNext = captureFocusAction
                )
            }
            additional.data.forEachIndexed { index, value: Any? ->
                val additionalButton = value as SpecialActionParams
                // Each entry of additional must be a SpecialActionParams; any other value makes
                // the cast throw ClassCastException during composition.
                val buttonText = additionalButton.text
                // Every special key is offered the last-key requester, and keys labelled "search",
                // "abc" or "&123" replace it with their own. A special key counts as last when it
                // is at the end of the list, or when it is "lang" and isUppercase is false. In the
                // search row (space, lang, search), this means Right on lang already leaves the
                // row.
                StbCustomKeyboardButton(
                    modifier = if (additionalButton.isRectangle) modifierWideButton else modifierBigButton,
                    initialBoxFocusRequester = focusRequesterLastButtonInRow,
                    isHighlighted = text == buttonText?.lowercase(),
                    text = buttonText ?: "",
                    textIcon = additionalButton.iconResId,
                    action = additionalButton.specialAction,
                    onKeyboardButtonClick = onKeyboardButtonClick,
                    onKeyboardButtonFocusChange = onRowEdgeFocusMove,
                    isLastInRow = index == additional.data.lastIndex || (buttonText == "lang" && !isUppercase),
                    onLeftButtonProgrammedClick = leftProgrammedPress,
                    onRightButtonProgrammedClick = rightProgrammedPress,
                    isThaiCanBeTyped = isThaiCanBeTyped,
                    isBoldSelectedDisabled = isUppercase,
                    nextLang = additionalButton.currentLang,
                    captureFocusActionNext = captureFocusAction
                )
            }
        }
    )
}

/**
 * Lays out the current keyboard snapshot as a Column of rows plus optional extra parts. Each row's
 * special keys depend on keyboardType and the row index, and rows past the listed indices get
 * none. Only row 0 receives rightProgrammedPress; the other rows wrap Right back to their first
 * key. The action row is added only for non-search types, and the extra-letters popup is composed
 * outside the Column whenever additionalRowParams is non-null.
 */
@Composable
fun StbCustomKeyboard(
    settings: BaseKeyboardUiSettings,
    onAction: (button: Any?) -> Unit,
    leftProgrammedPress: () -> Unit,
    rightProgrammedPress: () -> Unit,
    isThaiCanBeTyped: Boolean,
    isUppercase: Boolean,
    captureFocusAction: ((focRequester: FocusRequester) -> Unit)? = null,
    initialBoxFocusRequester: FocusRequester
) {
    val keyboardController = LocalCustomKeyboardController.current
    // The holder is remembered once, but every read below goes through .value, so each composition
    // uses the controller's current state.
    val keyboard = remember { keyboardController.keyboardState }

    // Attaching initialBoxFocusRequester here is what the default left and right programmed
    // presses in the outer overload request focus on.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(initialBoxFocusRequester),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(
            space = settings.buttonSpacing
        ),
        content = {
            keyboard.value.rows.data.forEachIndexed { index, value ->
                val keyboardType = keyboard.value.keyboardType
                // isShifted for the row is true for any shift state other than Shifted.Default, so
                // both OneTime and Caps show upper-case labels.
                val isThaiLang = keyboard.value.isThaiLang
                StbCustomCreateKeyboardRow(
                    modifier = Modifier,
                    row = keyboard.value.alphabet,
                    text = keyboard.value.defaultSymbol,
                    isSearch = keyboard.value.shifted !is Shifted.Default,
                    buttonList = ListDto(value),
                    onKeyboardButtonClick = onAction,
                    settings = settings,
                    additional = ListDto(
                        buildList {
                            // Search types use three rows of special keys, and the other types use
                            // four, with one or two keys per row.
                            when (keyboardType) {
                                KeyboardType.SEARCH, KeyboardType.SEARCH_SPECIAL_SYMBOLS -> {
                                    when (index) {
                                        // Search row 0 holds backspace and a mode toggle whose
                                        // label is "&123" on the letter layout and "abc" on the
                                        // symbol layout.
                                        0 -> {
                                            // Backspace icon
                                            add(
                                                SpecialActionParams(
                                                    iconResId = R.drawable.ic_stb_keyboard_language,
                                                    specialAction = KeyboardActionNew.OnBackspaceKeyPressed,
                                                    isEnabled = false,
                                                    isRectangle = false
                                                )
                                            )
                                            add(
                                                SpecialActionParams(
                                                    text = if (keyboardType != KeyboardType.SEARCH_SPECIAL_SYMBOLS) "&123" else "abc",
                                                    specialAction = KeyboardActionNew.OnSpecialSymbolsKeyPressed,
                                                    isEnabled = false,
                                                    isRectangle = true
                                                )
                                            )
                                        }

                                        // Search row 1 holds shift, whose icon follows the three
                                        // shift states, and a wide Clear key; Clear is the only
                                        // search-type special key marked enabled.
                                        1 -> {
                                            add(
                                                SpecialActionParams(
                                                    text = "shift",
                                                    iconResId = when (keyboard.value.shifted) {
                                                        Shifted.Caps -> R.drawable.stb_keyboard_shift_caps
                                                        Shifted.Default -> R.drawable.stb_keyboard_shift_default
                                                        Shifted.OneTime -> R.drawable.stb_keyboard_shift_one_time
                                                    },
                                                    specialAction = KeyboardActionNew.OnShiftPressed,
                                                    isEnabled = false,
                                                    isRectangle = false
                                                )
                                            )
                                            add(
                                                SpecialActionParams(
                                                    text = "Clear",
                                                    specialAction = KeyboardActionNew.OnClearKeyPressed,
                                                    isEnabled = true,
                                                    isRectangle = true,
                                                )
                                            )
                                        }

                                        // Search row 2 holds space, a wide "lang" key showing
                                        // currentLang, and the "search" key, which sends Confirm.
                                        2 -> {
                                            add(
                                                SpecialActionParams(
                                                    iconResId = R.drawable.ic_space_keyboard,
                                                    specialAction = KeyboardActionNew.OnSpaceKeyPressed,
                                                    isEnabled = false,
                                                    isRectangle = false
                                                )
                                            )
                                            add(
                                                SpecialActionParams(
                                                    text = "lang",
                                                    specialAction = KeyboardActionNew.OnLanguageKeyPressed,
                                                    isEnabled = false,
                                                    isRectangle = true,
                                                    currentLang = keyboard.value.currentLang
                                                )
                                            )
                                            // Search icon
                                            add(
                                                SpecialActionParams(
                                                    text = "search",
                                                    iconResId = R.drawable.stb_keyboard_symbols,
                                                    specialAction = KeyboardActionNew.Confirm,
                                                    isEnabled = false,
                                                    isRectangle = false
                                                )
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // Non-search layouts keep a single special key per row; the
                                    // action row added below provides clear, space and submit.
                                    when (index) {
                                        // Backspace is enabled unless the keyboard is Thai, with
                                        // an exception for the SPECIAL_SYMBOLS layout, where it
                                        // stays enabled even for Thai.
                                        0 -> {
                                            // Backspace icon
                                            add(
                                                SpecialActionParams(
                                                    iconResId = R.drawable.ic_stb_keyboard_language,
                                                    specialAction = KeyboardActionNew.OnBackspaceKeyPressed,
                                                    isEnabled = !isThaiLang || keyboardType == KeyboardType.SPECIAL_SYMBOLS,
                                                    isRectangle = false
                                                )
                                            )
                                        }

                                        // The toggle shows "!#$" on FULL and "abc" on any other
                                        // non-search type, and is disabled while the keyboard is
                                        // Thai.
                                        1 -> {
                                            add(
                                                SpecialActionParams(
                                                    text = if (keyboardType == KeyboardType.FULL) "!#$" else "abc",
                                                    specialAction = KeyboardActionNew.OnSpecialSymbolsKeyPressed,
                                                    isEnabled = !isThaiLang,
                                                    isRectangle = true
                                                )
                                            )
                                        }

                                        2 -> {
                                            // The lang key is left out only on the Thai
                                            // SPECIAL_SYMBOLS layout; anywhere else it is added,
                                            // disabled when Thai.
                                            if (!isThaiLang || keyboardType != KeyboardType.SPECIAL_SYMBOLS) {
                                                add(
                                                    SpecialActionParams(
                                                        text = "lang",
                                                        iconResId = R.drawable.ic_stb_keyboard_enter,
                                                        specialAction = KeyboardActionNew.OnLanguageKeyPressed,
                                                        isEnabled = !isThaiLang,
                                                        isRectangle = false
                                                    )
                                                )
                                            }
                                        }

                                        // Shift follows the same rule as lang: it is absent on the
                                        // Thai SPECIAL_SYMBOLS layout and disabled for other Thai
                                        // layouts.
                                        3 -> {
                                            if (!isThaiLang || keyboardType != KeyboardType.SPECIAL_SYMBOLS) {
                                                add(
                                                    SpecialActionParams(
                                                        text = "shift",
                                                        iconResId = when (keyboard.value.shifted) {
                                                            Shifted.Caps -> R.drawable.stb_keyboard_shift_caps
                                                            Shifted.Default -> R.drawable.stb_keyboard_shift_default
                                                            Shifted.OneTime -> R.drawable.stb_keyboard_shift_one_time
                                                        },
                                                        specialAction = KeyboardActionNew.OnShiftPressed,
                                                        isEnabled = !isThaiLang,
                                                        isRectangle = false
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    ),
                    leftProgrammedPress = leftProgrammedPress,
                    rightProgrammedPress = if (index == 0) rightProgrammedPress else null,
                    isThaiCanBeTyped = isThaiCanBeTyped,
                    isUppercase = isUppercase,
                    captureFocusAction = captureFocusAction
                )
            }
            when (keyboard.value.keyboardType) {
                // Search layouts carry clear, space and confirm inside their rows, so no action
                // row is added.
                KeyboardType.SEARCH, KeyboardType.SEARCH_SPECIAL_SYMBOLS -> {}

                else -> {
                    // isKeyboardEnabled is always passed as false here.
                    StbCustomCreateActionButtons(
                        settings = settings,
                        onKeyboardButtonClick = onAction,
                        isKeyboardEnabled = false,
                        isThaiLang = keyboard.value.isThaiLang,
                        isThaiCanBeTyped = isThaiCanBeTyped
                    )
                }
            }
        }
    )

    // The popup is composed only while additionalRowParams is non-null, and it uses the same shift
    // rule as the rows.
    keyboard.value.additionalRowParams?.let { params ->
        StbCustomCreateAdditionalLettersRow(
            settings = settings,
            isShifted = keyboard.value.shifted !is Shifted.Default,
            onKeyboardButtonClick = onAction,
            additionalRowParams = params
        )
    }
}

/**
 * Entry point that owns the keyboard state and connects it to the caller's callbacks. The
 * controller is created once with the start language, the SEARCH type and defaultText. Taps go to
 * executeSymbolButton, which receives onAddSymbol as onInputData and onMinusSymbol as
 * onDeleteData. When no programmed presses are given, leaving the keyboard sideways refocuses the
 * keyboard's own Column through boxFocusRequester.
 */
@Composable
fun StbCustomKeyboard(
    onClear: () -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    initialBoxFocusRequester: FocusRequester? = null,
    startLocale: Locale,
    onAddSymbol: (symbol: Char) -> Unit,
    onMinusSymbol: () -> Unit,
    content: @Composable (callBack: () -> Unit) -> Unit = {},
    settings: BaseKeyboardUiSettings? = null,
    leftProgrammedPress: (() -> Unit)? = null,
    rightProgrammedPress: (() -> Unit)? = null,
    defaultText: String? = null,
    isThaiCanBeTyped: Boolean = true,
    isUppercase: Boolean = true,
    captureFocusAction: (focRequester: FocusRequester) -> Unit = {},
) {
    val context = LocalContext.current
    // Remembered without keys, so changes to startLocale, context or defaultText after the first
    // composition do not create a new controller.
    val keyboardController = remember {
        StbCustomKeyboardController(startLocale.language, KeyboardType.SEARCH, context, defaultText)
    }
    val appDimens = AppDimens
    // Used only when no settings are passed, and remembered without keys, so settings passed on a
    // later composition are ignored; the six default dimensions are passed by position.
    val keyboardUiSettings = remember {
        settings ?: BaseKeyboardUiSettings(
            appDimens.value16dp,
            appDimens.value72dp,
            appDimens.value160dp,
            appDimens.value512dp,
            appDimens.value336dp,
            appDimens.value424dp
        )
    }
    // Chosen once: the caller's requester if there is one, otherwise a fresh requester owned by
    // this composable.
    val boxFocusRequester = remember { initialBoxFocusRequester ?: FocusRequester() }
    // Provided below next to the keyboard controller, so every descendant that reads
    // LocalLongPressController gets this single instance.
    val longPressController = remember { LongPressController() }

    // Both locals must wrap the inner keyboard, because its keys and the popup read
    // LocalCustomKeyboardController during composition.
    CompositionLocalProvider(
        LocalCustomKeyboardController provides keyboardController,
        LocalLongPressController provides longPressController
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppDimens.value8dp),
            content = {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                    content = {
                        StbCustomKeyboard(
                            settings = keyboardUiSettings,
                            initialBoxFocusRequester = boxFocusRequester,
                            onAction = { button: Any? ->
                                keyboardController.executeSymbolButton(
                                    button = button,
                                    onClear = onClear,
                                    onInputData = onAddSymbol,
                                    onConfirm = onConfirm,
                                    onDeleteData = onMinusSymbol,
                                    onBack = onBack
                                )
                            },
                            leftProgrammedPress = leftProgrammedPress ?: {
                                // The trailing Unit gives the lambda a Unit result, so it matches
                                // the () -> Unit type on the left side of the elvis whatever
                                // requestFocus returns; the same applies to the right-hand default
                                // below.
                                boxFocusRequester.requestFocus(); Unit
                            },
                            rightProgrammedPress = rightProgrammedPress ?: {
                                boxFocusRequester.requestFocus(); Unit
                            },
                            isThaiCanBeTyped = isThaiCanBeTyped,
                            isUppercase = isUppercase,
                            captureFocusAction = captureFocusAction
                        )
                    }
                )
            }
        )
    }
}
