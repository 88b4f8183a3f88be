/*
 * Shows a "no content" message on set-top-box screens and a full-screen on-demand description,
 * both driven by D-pad key events. The two no-content views share one key handler, which sends Up
 * and Back to the nav bar controller. Each view hands its FocusRequester to that controller and
 * then requests focus once composed. The description view stacks scrollable text, a scrollbar box
 * and a black edge gradient in one focusable Box. Up and Down key presses animate its ScrollState
 * by a fixed step.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.animateScrollBy
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.simpleVerticalScrollbar
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

/**
 * When willHaveFocusRequest is false, the text is only shown: there is no focus target, no key
 * handling and no requester registration. A given keyAction decides every key by itself, because
 * its Boolean result is never null and the Elvis fallback runs only when keyAction itself is null.
 */
@Composable
fun StbNoContentDefault(willHaveFocusRequest: Boolean = true, keyAction: ((KeyEvent) -> Boolean)? = null) {
    val navBar = LocalNavBarController.current
    val focusRequester = remember { FocusRequester() }
    // Remembered without keys, so the handler keeps the navBar and requester from the first
    // composition.
    val focusKeyAction = remember {
        stbNoContentFocusHandler(navBar, focusRequester)
    }
    // Keyed on Unit, so registration runs once each time this enters composition, not on
    // recomposition.
    if (willHaveFocusRequest) {
        LaunchedEffect(Unit) {
            stbNoContentFocusRequest(navBar, focusRequester)
        }
    }
    val actionsModifier = if (willHaveFocusRequest) {
        Modifier
            .wrapContentSize()
            .focusRequester(focusRequester)
            .focusTarget()
            .onKeyEvent { keyAction?.invoke(it) ?: focusKeyAction(it) }
    } else {
        Modifier.wrapContentSize()
    }
    // Focus is requested only when the requester is attached in the modifier above, since
    // requestFocus on a requester bound to no node throws.
    if (willHaveFocusRequest) {
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
    Box(modifier = actionsModifier, contentAlignment = Alignment.TopStart) {
        StbTextTitle2Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.no_content),
            align = TextAlign.Center,
            color = getAppColors().textAndIcons.tertiary,
        )
    }
}

/**
 * This variant always takes focus and fills the screen, with the name at the top start and the
 * no-content text centred. As in StbNoContentDefault, a non-null dirPad decides every key, and the
 * shared Up/Back handler runs only when dirPad is null.
 */
@Composable
fun StbNoContentDefaultWithGlobalHeader(
    focusOnNavigate: Boolean,
    dirPad: ((KeyEvent) -> Boolean)?,
    name: String,
) {
    val navBar = LocalNavBarController.current
    val focusRequester = remember { FocusRequester() }
    val backAction = remember {
        stbNoContentGlobalFocusHandler(navBar, focusRequester)
    }
    LaunchedEffect(Unit) {
        stbNoContentFocusRequest(navBar, focusRequester)
    }
    val actionsModifier = Modifier
        .fillMaxSize()
        .focusRequester(focusRequester)
        .focusTarget()
        .onKeyEvent {
            dirPad?.invoke(it) ?: backAction.invoke(it)
        }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Box(
        modifier = actionsModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        StbTextMegaLargeBold(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = getAppDimens().defaultPaddingLike168.dp, top = getAppDimens().value65dp),
            text = name,
            color = getAppColors().textAndIcons.primary,
        )
        StbTextTitle2Bold(
            modifier = Modifier.align(alignment = Alignment.Center),
            text = LocalAppLocalizator.current.engine.translateById(R.string.no_content),
            align = TextAlign.Center,
            color = getAppColors().textAndIcons.tertiary,
        )
    }
}

/**
 * Back and other keys pass through dpadFocusable unconsumed; only Up and Down key presses are
 * consumed, by the scroll handler. The caller's modifier is appended last through then.
 */
@Composable
fun StbOnDemandFullDescription(
    modifier: Modifier,
    name: String,
    labelRow: String,
    description: String,
    directors: String,
    stars: String,
) {
    val dirPadFocusRequester = remember { FocusRequester() }
    val state = rememberScrollState()
    val coroutines = rememberCoroutineScope()
    // The scroll step for one key press; the same value goes to the scrollbar modifier.
    val scrollTo = getAppDimens().value100dp
    // Fades the top and bottom edges of the scrolling description into black.
    val brush = Brush.verticalGradient(
        0.0f to Color.Black,
        0.12047f to Color.Transparent,
        0.87593f to Color.Transparent,
        1.0f to Color.Black,
    )
    // These lambdas are remembered so the modifier gets the same function instances on each
    // recomposition.
    val backStackAction = remember {
        { stbOnDemandBackAction() }
    }
    val dirPadAction = remember {
        { ke: KeyEvent -> stbOnDemandKeyAction(ke) }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .dpadFocusable(
                backStackAction,
                dirPadAction,
                dirPadFocusRequester,
            ).onKeyEvent {
                stbOnDemandScrollKey(state, coroutines, scrollTo, it)
            }.then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        LaunchedEffect(Unit) { dirPadFocusRequester.requestFocus() }

        // The text column is 0.402 of screenWidth and is scrolled by state; with a screenWidth of
        // 1920 that is about 771.8 dp.
        StbVodFullDescriptionContent(
            Modifier
                .fillMaxHeight()
                .width((getAppDimens().screenWidth * 0.402f).dp)
                .align(Alignment.TopCenter)
                .verticalScroll(state)
                .clipScrollableContainer(Orientation.Vertical),
            name,
            labelRow,
            description,
            directors,
            stars,
        )
        // The scrollbar box shares state but is 0.45 wide, 864 dp at 1920. It therefore reaches
        // 0.024 of the screen width past the text on each side.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxHeight()
                .width((getAppDimens().screenWidth * 0.45f).dp)
                .simpleVerticalScrollbar(
                    state,
                    scrollTo,
                ),
        )
        // This box is drawn last, so the gradient covers both the text and the scrollbar box.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .background(brush = brush),
        )
    }
}

// Up and Back on the no-content text hand focus to the nav bar, the way the rows do; Back's key
// up is consumed too.
private fun stbNoContentFocusHandler(navBar: NavBarController, focusRequester: FocusRequester): (KeyEvent) -> Boolean = {
    if ((it.key == Key.DirectionUp || it.key == Key.Back) && it.type == KeyEventType.KeyDown) {
        // A key down of Up or Back passes this screen's requester to the nav bar and consumes the
        // event.
        navBar.updateNavBarState(true, focusRequester, false)
        true
    } else {
        // A Back key up gives true without calling the nav bar, while an Up or Down key up gives
        // false.
        it.key == Key.Back
    }
}

/**
 * Behaves the same as stbNoContentFocusHandler and returns a new handler instance on each call.
 */
private fun stbNoContentGlobalFocusHandler(navBar: NavBarController, focusRequester: FocusRequester) =
    stbNoContentFocusHandler(navBar, focusRequester)

/**
 * Both no-content views call this from a LaunchedEffect before they request focus.
 */
private fun stbNoContentFocusRequest(navBar: NavBarController, focusRequester: FocusRequester) {
    navBar.setBasicContentRequesterForFeature(focusRequester)
}

// Back and the other keys are left to the caller's modifier.
private fun stbOnDemandBackAction() = Unit

/**
 * Returns false for every key, so the dpadFocusable wrapper never consumes an event.
 */
private fun stbOnDemandKeyAction(keyEvent: KeyEvent) = false

/**
 * The requester and key handler sit before focusable(), so this node can take focus through
 * requester.requestFocus(). A Back key up calls onBack and still returns false. Every other event,
 * including Back's key down, goes to onKey.
 */
private fun Modifier.dpadFocusable(onBack: () -> Unit, onKey: (KeyEvent) -> Boolean, requester: FocusRequester): Modifier =
    focusRequester(requester).onKeyEvent {
        if (it.key == Key.Back && it.type == KeyEventType.KeyUp) {
            onBack()
            false
        } else {
            onKey(it)
        }
    }.focusable()

// Up and Down scroll the description by one step.
private fun stbOnDemandScrollKey(state: ScrollState, scope: CoroutineScope, step: Dp, keyEvent: KeyEvent): Boolean {
    // Key up and other event types are left unconsumed.
    if (keyEvent.type != KeyEventType.KeyDown) return false
    // If step were 100 dp, Down would give a delta of 100f and Up -100f, taken from the Dp's plain
    // float value. Any other key returns false from inside the when.
    val delta = when (keyEvent.key) {
        Key.DirectionDown -> step.value
        Key.DirectionUp -> -step.value
        else -> return false
    }
    // The animation runs in the remembered scope, so the handler returns true at once without
    // waiting for the scroll.
    scope.launch { state.animateScrollBy(delta) }
    return true
}
