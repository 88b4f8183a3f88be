/*
 * Draws a mobile search screen in Compose: a text input on top, then either the main search
 * content or an autocomplete list, cross-faded on whether the autocomplete list is empty. The
 * typed text and the autocomplete list live in remembered state. A LaunchedEffect copies
 * autocompleteResults into that list whenever the text or the results change, but only while the
 * text is non-empty. Typing a query, tapping a hint or picking an autocomplete entry all go
 * through one callback. That callback sets the text, clears the list so the main content shows,
 * and sends a GlobalSearchAction.SearchAction through searchAction.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.appDimens

import kotlin.reflect.KFunction1

/**
 * classId picks the variant: 0 gives the "search_list" page with 12dp top padding and any other
 * value gives the "epg_search_page" page with 24dp top padding.
 */
class MobileSearchContentLambda(private val classId: Int) {
    /**
     * onActionFunc goes both to the input component and to SearchMainContent. size and
     * gridContentItem reach only SearchMainContent. autocompleteResults is shown only while the
     * typed text is non-empty.
     */
    @Composable
    operator fun invoke(
        state: GlobalSearchUiState.CommonSearch,
        onActionFunc: KFunction1<Action, Unit>,
        showErrorAction: (Color, Color) -> Unit,
        searchAction: (Action) -> Unit,
        gridContentItem: @Composable (BaseNameEntity) -> Unit,
        size: DpSize,
        autocompleteResults: List<String>
    ) {
        // Each classId renders one of the two search screen variants
        when (classId) {
            // The branch this comment is on and the else branch share the same flow and differ
            // only in semantics, padding and how the text-change callback is remembered.
            0 -> {
                val isSpeechRecognitionAvailable = state.model.isSpeechRecognitionAvailable

                // Remembered without keys, so the starting text is fixed when this branch enters
                // composition. Later changes to state.model.searchString or isAutoSearch do not
                // replace it. For example, isAutoSearch true with searchString "news" still starts
                // the field at "".
                val currentTextSearch = remember {
                    with(state.model) {
                        when {
                            isAutoSearch -> {
                                ""
                            }
                            // Only reached when isAutoSearch is false; a null string also starts
                            // the field empty.
                            searchString == null -> {
                                ""
                            }
                            else -> {
                                // Reached only after the previous branch found searchString
                                // non-null.
                                searchString!!
                            }
                        }
                    }
                }

                // A null hint list is treated as an empty one.
                val itemsHints = state.model.searchHints.orEmpty()

                // Starts empty, so the Crossfade below first shows the main content rather than
                // autocomplete.
                val autocompleteList = remember { mutableStateOf(listOf<String>()) }

                Column(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .padding(top = appDimens.value12dp)
                        .semantics { contentDescription = "search_list" }
                ) {
                    // Recomputed only when searchItems holds a value unequal to the last
                    // one, though the flag is read from getAllSearchItems().
                    val isEmptySearchResultMutable =
                        remember(state.model.searchItems) {
                            // The result is passed as requestFocus, so the input asks for focus
                            // while getAllSearchItems() returns nothing.
                            state.model.getAllSearchItems().isEmpty()
                        }

                    val appLocalizator = LocalAppLocalizator.current
                    // Holds the full TextFieldValue, including selection, and is seeded from
                    // currentTextSearch once.
                    val searchString = remember { mutableStateOf(TextFieldValue(currentTextSearch)) }
                    searchString.value.annotatedString.text.let {
                        // The effect restarts when either autocompleteResults or the typed text
                        // changes, and reads the text at run time. With text "" and results ["a"]
                        // the list becomes empty; with text "ab" it becomes ["a"] and the
                        // Crossfade switches to the autocomplete list.
                        LaunchedEffect(autocompleteResults, it) {
                            autocompleteList.value = if (searchString.value.annotatedString.text.isEmpty()) {
                                listOf()
                            } else {
                                autocompleteResults
                            }
                        }
                    }

                    // Remembered without keys, so the lambda keeps the searchAction from the first
                    // composition even if a different one is passed later.
                    val onTextChange: (String) -> Unit = remember {
                        { input ->
                            searchString.value = searchString.value.copy(text = input)
                            // Clearing the list shows the main content. This holds until the
                            // effect above runs again, which happens when the new text differs
                            // from the old or autocompleteResults changes. Re-entering identical
                            // text leaves the list empty.
                            autocompleteList.value = listOf()
                            searchAction.invoke(GlobalSearchAction.SearchAction(input))
                        }
                    }

                    // Translated once; a different localizator provided later does not change this
                    // hint.
                    val stringHint = remember { appLocalizator.engine.translateById(R.string.search_field_placeholder) }
                    val hintComposable: @Composable () -> Unit = remember {
                        @Composable {
                            Text(
                                text = stringHint,
                                fontSize = 16.sp
                            )
                        }
                    }

                    // Edits from the field only update the local TextFieldValue through
                    // onSearchStringChanged; a search is sent only when the component calls
                    // searchAction, which is onTextChange.
                    MobileSearchTopInputComponent(
                        showErrorAction = showErrorAction,
                        onActionFunc = onActionFunc,
                        requestFocus = isEmptySearchResultMutable,
                        searchString = searchString.value,
                        onSearchStringChanged = remember {
                            { newValue: TextFieldValue ->
                                searchString.value = newValue
                            }
                        },
                        searchAction = onTextChange,
                        hintPlaceholder = hintComposable,
                        isMicrophoneEnabled = isSpeechRecognitionAvailable
                    )

                    // The slot lambdas are remembered so SearchMainContent receives the same
                    // instances on each recomposition.
                    val resultEmpty = remember {
                        @Composable { input: String ->
                            GlobalEpgSearchResultEmpty(searchText = input)
                        }
                    }
                    val resultsLoading = remember {
                        @Composable {
                            MobileCircularProgress(isTransparent = true)
                        }
                    }
                    // Accepts a String and an Int and draws nothing, so no footer appears under
                    // the results.
                    val resultFooter = remember {
                        @Composable { _: String, _: Int ->
                            /* Nothing to show */
                        }
                    }
                    Spacer(modifier = Modifier.height(appDimens.value24dp))
                    // Fades over 200ms between the two children; true, meaning no autocomplete
                    // entries, shows the main search content.
                    Crossfade(
                        targetState = autocompleteList.value.isEmpty(),
                        animationSpec = tween(200), content = {
                            if (it) {
                                // Tapping a hint runs onTextChange with the hint text, which both
                                // fills the field and starts a search.
                                SearchMainContent(
                                    searchHintItemDataList = itemsHints,
                                    commonSearch = state,
                                    onActionFunc = onActionFunc,
                                    resultEmpty = resultEmpty,
                                    resultsLoading = resultsLoading,
                                    searchListItemSize = size,
                                    searchGridItem = gridContentItem,
                                    resultFooter = resultFooter,
                                    isMobile = true,
                                    onHintClick = onTextChange
                                )

                            } else {
                                // Picking an entry runs onTextChange, so the field takes the
                                // entry's text, the list clears and a search is sent.
                                MobileSearchAutocompleteList(
                                    autocompleteResults = autocompleteList.value,
                                    onItemClick = onTextChange
                                )
                            }
                        },
                    )
                }
            }
            else -> {
                // Any classId other than 0 lands here; the steps match the first branch.
                val isSpeechRecognitionAvailable = state.model.isSpeechRecognitionAvailable

                val currentTextSearch = remember {
                    with(state.model) {
                        when {
                            isAutoSearch -> {
                                ""
                            }
                            searchString == null -> {
                                ""
                            }
                            else -> {
                                // Reached only when isAutoSearch is false and searchString is
                                // non-null.
                                searchString!!
                            }
                        }
                    }
                }
                val itemsHints = state.model.searchHints.orEmpty()
                val autocompleteList = remember { mutableStateOf(listOf<String>()) }

                // semantics is applied before fillMaxSize here and the top padding is 24dp instead
                // of 12dp.
                Column(
                    Modifier
                        .semantics { this.contentDescription = "epg_search_page" }
                        .fillMaxSize(1f)
                        .padding(top = appDimens.value24dp)) {

                    val isEmptySearchResultMutable =
                        remember(state.model.searchItems) {
                            // Re-evaluated only when state.model.searchItems changes, then passed
                            // as requestFocus to the input.
                            state.model.getAllSearchItems().isEmpty()
                        }

                    val appLocalizator = LocalAppLocalizator.current
                    val searchString = remember { mutableStateOf(TextFieldValue(currentTextSearch)) }

                    searchString.value.annotatedString.text.let {
                        // Same rule as the first branch: autocomplete entries are shown only while
                        // the typed text is non-empty.
                        LaunchedEffect(autocompleteResults, it) {
                            autocompleteList.value = if (searchString.value.annotatedString.text.isEmpty()) {
                                listOf()
                            } else {
                                autocompleteResults
                            }
                        }
                    }

                    // Keyed on searchAction, so a new searchAction instance rebuilds the callback
                    // and later searches go to it.
                    val onTextChange: (String) -> Unit = remember(searchAction) {
                        { input ->
                            searchString.value = searchString.value.copy(text = input)
                            // Switches the Crossfade back to the main content until the effect
                            // refills the list.
                            autocompleteList.value = listOf()
                            searchAction.invoke(GlobalSearchAction.SearchAction(input))
                        }
                    }

                    val stringHint = remember { appLocalizator.engine.translateById(R.string.search_field_placeholder) }
                    val hintComposable: @Composable () -> Unit = remember {
                        @Composable {
                            Text(
                                text = stringHint,
                                fontSize = 16.sp
                            )
                        }
                    }

                    // Same wiring as the first branch: field edits stay local and searches go
                    // through onTextChange.
                    MobileSearchTopInputComponent(
                        showErrorAction = showErrorAction,
                        onActionFunc = onActionFunc,
                        requestFocus = isEmptySearchResultMutable,
                        searchString = searchString.value,
                        onSearchStringChanged = remember {
                            { newValue: TextFieldValue ->
                                searchString.value = newValue
                            }
                        },
                        searchAction = onTextChange,
                        hintPlaceholder = hintComposable,
                        isMicrophoneEnabled = isSpeechRecognitionAvailable
                    )

                    val resultEmpty = remember {
                        @Composable { input: String ->
                            GlobalEpgSearchResultEmpty(searchText = input)
                        }
                    }

                    val resultsLoading = remember {
                        @Composable {
                            MobileCircularProgress(isTransparent = true)
                        }
                    }

                    val resultFooter = remember {
                        @Composable { _: String, _: Int ->
                            /* Nothing to show */
                        }
                    }

                    // Leaves 24dp between the input and the content area in both variants.
                    Spacer(modifier = Modifier.height(appDimens.value24dp))
                    // true shows SearchMainContent and false shows the autocomplete list, using
                    // the same 200ms fade as the first branch.
                    Crossfade(
                        targetState = autocompleteList.value.isEmpty(),
                        animationSpec = tween(200), content = {
                            if (it) {
                                SearchMainContent(
                                    searchHintItemDataList = itemsHints,
                                    commonSearch = state,
                                    onActionFunc = onActionFunc,
                                    resultEmpty = resultEmpty,
                                    resultsLoading = resultsLoading,
                                    searchListItemSize = size,
                                    searchGridItem = gridContentItem,
                                    resultFooter = resultFooter,
                                    isMobile = true,
                                    onHintClick = onTextChange
                                )

                            } else {
                                // Each entry tap reuses onTextChange, so choosing a suggestion
                                // both fills the field and starts a search.
                                MobileSearchAutocompleteList(
                                    autocompleteResults = autocompleteList.value,
                                    onItemClick = onTextChange
                                )
                            }
                        },
                    )
                }
            }
        }

    }
}
