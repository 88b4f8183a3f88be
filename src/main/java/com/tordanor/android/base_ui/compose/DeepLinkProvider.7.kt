/*
 * Compose building blocks for a set-top-box screen, exposed as Java-static functions on a
 * companion: a horizontally scrolling category row driven by D-pad focus, a centered program info
 * panel, and a single-line search field. In the row, one `lastFocusedItemIndex` state is shared by
 * four parts. The items write it through `updateLastFocusRequester`. The launched effect, the key
 * handler and the focus restorer all read the same state object. The search field keeps its typed
 * text locally and hands it to the caller only when the search action fires.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.common.StbPlayerFullDescription
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

abstract class DeepLinkProvider {
    companion object {
        @JvmStatic
        @OptIn(ExperimentalComposeUiApi::class)
        @Composable
        fun StbCatchupsScreenCategories(
            types: PersistentList<SourceDataType>,
            selectedCategoryId: Int?,
            onAction: KFunction1<SourceDataType, Unit>,
            gridRequester: FocusRequester,
        ) {
            // Attached to the row itself and given to the launched effect. The key handler gets
            // the caller's `gridRequester` instead.
            val rowRequester = remember { FocusRequester() }
            // Scrolls to the selected category, or to the first one when it isn't in the list
            val lazyListState = rememberLazyListState(
                remember {
                    // Because `remember` has no keys, this index is computed only on first
                    // composition. A later change to `types` or `selectedCategoryId` does not
                    // scroll the row again. Example: typeIds [3, 7, 9] with selected 7 gives index
                    // 1, while a selected value of null or 5 gives -1, which becomes 0.
                    types.indexOfFirst { it.typeId == selectedCategoryId }.let { if (it == -1) 0 else it }
                }
            )
            // Null until some item reports gaining focus. The value then persists across
            // recompositions and is read by the effect, the key handler and the restorer.
            val lastFocusedItemIndex = remember { mutableStateOf<Int?>(null) }
            val navController = LocalNavBarController.current

            // Keyed on Unit, so it runs once each time this row enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                catchupsCategoriesEffect(
                    controller = navController,
                    selectedCategoryFocusRequester = rowRequester,
                    lastFocusedItemIndex = lastFocusedItemIndex,
                )
            }

            // Remembered so the items receive the same lambda instance on every recomposition.
            // Only focus gains are recorded, so when focus leaves the row the index still points
            // at the last focused item.
            val updateLastFocusRequester = remember {
                { index: Int, isFocused: Boolean ->
                    if (isFocused) {
                        lastFocusedItemIndex.value = index
                    }
                }
            }

            // Key events reach `catchupsKeyEventHandler` before the focus modifiers further down
            // the chain. `focusRestorer` uses the requester returned by `catchupsFocusRestorer`,
            // built from the shared index, when focus re-enters the row.
            LazyRow(
                modifier = Modifier
                    .onKeyEvent(
                        catchupsKeyEventHandler(
                            controller = navController,
                            selectedCategoryFocusRequester = gridRequester,
                            lastFocusedItemIndex = lastFocusedItemIndex,
                        )
                    )
                    .focusRequester(rowRequester)
                    .focusRestorer { catchupsFocusRestorer(lastFocusedItemIndex = lastFocusedItemIndex) },
                state = lazyListState,
                contentPadding = if (AppConfigProvider.config.isVerticalNavBar) {
                    // With a vertical nav bar, the start inset is the larger dimension, presumably
                    // to keep the first item clear of the bar, and the end inset stays at the 80dp
                    // value.
                    PaddingValues(
                        start = getAppDimens().defaultPaddingLike168,
                        end = getAppDimens().value80dp,
                    )
                } else {
                    // Without a vertical nav bar, both sides get the same 80dp-style inset.
                    PaddingValues(horizontal = getAppDimens().value80dp)
                },
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
                content = catchupsItemsBuilder(
                    categoriesList = types,
                    selectedCategoryId = selectedCategoryId,
                    catchupsCategoryOnClick = onAction,
                    updateLastFocusRequester = updateLastFocusRequester,
                )
            )
        }

        /**
         * Shows only the channel and program names. Start time, duration and original label are
         * passed as empty strings. The box is made focusable and a focus group so it can take
         * focus while filling its parent.
         */
        @JvmStatic
        @Composable
        fun StbCatchupProgramPlayerInfoExtended(label: String, channelName: String) {
            Box(
                modifier = Modifier.focusable().focusGroup().fillMaxSize(), contentAlignment = Alignment.Center,
            ) {
                StbPlayerFullDescription(
                    modifier = Modifier,
                    channelName = channelName,
                    programName = label,
                    programStart = "",
                    programDuration = "",
                    originalProgramLabel = "",
                    alignment = Alignment.Center,
                )
            }
        }

        /**
         * `value` only seeds the field. The caller learns the text when the search action fires,
         * and learns of the clear button through `keyMinusAction`.
         */
        @JvmStatic
        @OptIn(ExperimentalComposeUiApi::class)
        @Composable
        fun StbCustomizedInputComponent(
            modifier: Modifier,
            submitAction: (String) -> Unit,
            keyMinusAction: () -> Unit,
            value: String,
            label: String = "",
            shape: Shape,
            isError: Boolean,
            inputColor: Color = Color.Transparent,
        ) {

            // Both the focused and unfocused indicators are transparent, so an underline appears
            // only when `isError` is true, in `red3`.
            val colors = TextFieldDefaults.textFieldColors(
                textColor = getAppColors().textAndIcons.primary,
                disabledTextColor = getAppColors().textAndIcons.primary,
                backgroundColor = inputColor,
                cursorColor = getAppColors().textAndIcons.primary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                errorIndicatorColor = getAppColors().additional.red3,
                disabledPlaceholderColor = getAppColors().textAndIcons.secondary
            )

            // Read outside the provider below, so it uses the surrounding focus manager.
            val focusManager = LocalFocusManager.current

            // Providing null for the text input service means this field does not start a platform
            // input session. That is also why the keyboard controller below may be null and is
            // called with a safe call.
            CompositionLocalProvider(
                LocalTextInputService provides null,
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current
                // Each new value parameter resets the text to it, and typing updates only this
                // local state; the caller sees the typed text only on search.
                var inputText by remember(value) { mutableStateOf(value) }
                // On search, the current local text is submitted first; then the keyboard is
                // hidden and focus is cleared. The trailing button clears the local text before
                // notifying the caller.
                TextField(
                    modifier = modifier,
                    value = inputText,
                    onValueChange = {
                        inputText = it
                    },
                    shape = shape,
                    leadingIcon = {
                        Icon(
                            modifier = Modifier
                                .size(getAppDimens().value20dp),
                            painter = painterResource(id = R.drawable.ic_voice_input),
                            contentDescription = "icon"
                        )
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                inputText = ""
                                keyMinusAction.invoke()
                            }
                        ) {
                            // Sized with a fixed 16.dp rather than an app dimension, unlike the
                            // leading voice icon, which has no click handler.
                            Icon(
                                modifier = Modifier
                                    .padding(0.dp)
                                    .size(16.dp),
                                painter = painterResource(id = R.drawable.ic_clean_input),
                                contentDescription = "cancel"
                            )
                        }
                    },
                    colors = colors,
                    placeholder = { Text(text = label) },
                    singleLine = true,
                    isError = isError,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        submitAction.invoke(inputText)
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    })
                )
            }

        }
    }
}
