/*
 * Helpers for a D-pad driven Compose UI: a focus-and-click modifier, a duration formatter, a
 * bridge from a paging source to Compose state, remembered focus controllers, a username
 * validator, and background and scrollbar modifiers. The functions share no state and do not call
 * one another. The composable ones must run inside composition, because they read theme values or
 * hold objects with remember. formatToDigitalClock and isValidUsrNameText are plain functions that
 * can be called from anywhere.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbGridFocusController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * One interaction source is shared by clickable and focusable, so press and focus events land on
 * the same source. focusable stays enabled when enabled is false but focusable is true, which lets
 * a disabled item still take D-pad focus while ignoring clicks. The requester is attached before
 * focusable so that it targets this focus node.
 */
@Suppress("UnnecessaryComposedModifier")
fun Modifier.dpadFocusable(
    onClick: () -> Unit,
    scrollPadding: Rect = Rect.Zero,
    focusChanged: (Boolean) -> Unit,
    unfocusedColor: Color = Color(0xF39C12),
    focusedColor: Color = Color(0xFFF39C12),
    interactionSource: MutableInteractionSource? = null,
    focusable: Boolean = false,
    requester: FocusRequester? = null,
    enabled: Boolean = true,
): Modifier = this.composed(
    factory = {
        val source = interactionSource ?: remember { MutableInteractionSource() }
        this
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .focusable(
                enabled = enabled || focusable,
                interactionSource = source,
            )
            .onFocusChanged { focusState ->
                focusChanged.invoke(focusState.isFocused)
            }
    }
)

/**
 * The output drops leading units. For example, 3,725,000 ms gives 1:02:05, 125,000 ms gives 02:05,
 * 5,000 ms gives 00:05, and anything under one second gives 00:00.
 */
fun formatToDigitalClock(clockMillis: Long): String {
    // Hours wrap at 24, so 90,000,000 ms (25 hours) formats as 1:00:00.
    val int_hours = TimeUnit.MILLISECONDS.toHours(clockMillis).toInt() % 24
    val int_mins = TimeUnit.MILLISECONDS.toMinutes(clockMillis).toInt() % 60
    val int_sec = TimeUnit.MILLISECONDS.toSeconds(clockMillis).toInt() % 60

    var output = ""
    if (int_hours > 0) {
        output = output + String.format("%d:%02d:%02d", int_hours, int_mins, int_sec)
    } else if (int_mins > 0) {
        output = output + String.format("%02d:%02d", int_mins, int_sec)
    } else if (int_sec > 0) {
        output = output + String.format("00:%02d", int_sec)
    } else {
        output = "00:00"
    }
    return output
}

/**
 * The state starts from the source's current list, so the first frame has data before the flow
 * emits.
 */
@Suppress("LocalVariableName")
@Composable
fun pagingListData(source: PagingSource<*>): State<PersistentList<Any?>> {
    // immutable collections
    val dataListState: MutableState<PersistentList<Any?>> = remember {
        mutableStateOf(
            source.getDataList().toPersistentList()
        )
    }
    // Keyed on Unit, so collection runs for the whole time this call stays in composition. It
    // keeps reading the source seen first, even if a different source is passed later.
    LaunchedEffect(Unit) {
        source.linkListFlow().collect {
            // A null emission becomes an empty list rather than clearing the state to null.
            dataListState.value =
                (it as List<Any?>?)?.toPersistentList() ?: persistentListOf()
        }
    }
    return rememberUpdatedState(dataListState.value)
}

@Composable
fun rememberedDetailsFakeFocusEngine(
    linesCount: Int,
    columnCount: Int,
    selectAction: (BaseNameEntity) -> Unit,
): StbFakeFocusEngine {
    // The scope is tied to this composition, so coroutines the engine starts are cancelled when it
    // leaves.
    val scope = rememberCoroutineScope()
    // There are no keys, so the engine is built once with the first counts and action. Later
    // values of these arguments are not applied.
    return remember {
        StbFakeFocusEngine(linesCount, columnCount, scope, selectAction)
    }
}

/**
 * Writes the matching error text into errorMessage, or null on success. It returns true only when
 * the trimmed value is non-empty, within maxLength and matches the pattern.
 */
fun isValidUsrNameText(
    value: String,
    maxLength: Int,
    usernameLengthError: String,
    usernamePatternError: String,
    usernameEmptyError: String,
    errorMessage: MutableState<String?>,
): Boolean {
    val trimInput = value.trim()
    val pattern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+$")
    if (trimInput.isNotEmpty()) {
        // Length is checked before the pattern, so an over-long name with bad characters reports
        // the length error.
        return if (trimInput.length > maxLength) {
            errorMessage.value = usernameLengthError
            false
        } else if (!pattern.matcher(trimInput).matches()) {
            errorMessage.value = usernamePatternError
            false
        } else {
            errorMessage.value = null
            true
        }
    } else {
        // Whitespace-only input is trimmed to empty and reports the empty error.
        errorMessage.value = usernameEmptyError
    }
    return false
}

@Composable
fun Modifier.provideDefaultBg(): Modifier = this.background(getAppColors().background.dark.defaultValue)

/**
 * Without keys, one controller instance survives recompositions of the caller.
 */
@Composable
fun rememberStbGridFocusController() = remember { StbGridFocusController() }

@Composable
fun Modifier.settingLanguagesScrollbar(
    state: LazyListState
): Modifier {
    val scrollbarWidth = getAppDimens().value12dp
    val trackColor = getAppColors().surface.dark
    val thumbColor = getAppColors().surface.dark2
    val scrollbarPadding = getAppDimens().getPxByDpDensity(getAppDimens().value6dp)
    val thumbHeight = getAppDimens().value120dp
    // The drawing lambda is rebuilt only when the list state or one of the resolved colours or
    // sizes changes.
    val drawScrollbar: ContentDrawScope.() -> Unit =
        remember(state, trackColor, thumbHeight, scrollbarWidth, scrollbarPadding, thumbColor) {
            {
                drawContent()
                // Track along the right edge, thumb follows the first visible item
                val widthPx = scrollbarWidth.toPx()
                // scrollbarPadding is already in pixels, so it is subtracted directly, while the
                // width needs toPx inside the draw scope.
                val x = size.width - widthPx - scrollbarPadding
                drawRoundRect(
                    color = trackColor,
                    topLeft = Offset(x, 0f),
                    size = Size(widthPx, size.height),
                    cornerRadius = CornerRadius(widthPx / 2),
                )
                val itemsCount = state.layoutInfo.totalItemsCount
                // With zero or one item only the track is drawn, which also avoids dividing by
                // zero below.
                if (itemsCount > 1) {
                    // Capping the thumb at the view height keeps its top offset non-negative.
                    val thumbHeightPx = thumbHeight.toPx().coerceAtMost(size.height)
                    // The thumb follows the first visible index. With 11 items and index 5,
                    // progress is 0.5 and the thumb's top sits halfway along the height minus the
                    // thumb height.
                    val progress =
                        (state.firstVisibleItemIndex.toFloat() / (itemsCount - 1)).coerceIn(0f, 1f)
                    drawRoundRect(
                        color = thumbColor,
                        topLeft = Offset(x, (size.height - thumbHeightPx) * progress),
                        size = Size(widthPx, thumbHeightPx),
                        cornerRadius = CornerRadius(widthPx / 2),
                    )
                }
            }
        }
    return drawWithContent(drawScrollbar)

}
