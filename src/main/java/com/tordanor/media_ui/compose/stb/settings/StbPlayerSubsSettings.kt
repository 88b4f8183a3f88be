/*
 * Draws the TV subtitle appearance menus: a main list of ten custom settings, each with its
 * current value, and a list of option cards for a single setting. A click in the main list either
 * resets the settings or passes that item's state to updateSettingsState. A click on an option
 * first updates a locally remembered selection and then calls subtitlesSettingsClick. Option cards
 * mark the selected setting with a check icon and draw a colour swatch for colour options, and
 * releasing Back on a card calls the stored updateSettingsState. In both lists, initial focus is
 * requested once, at first composition: on the first main item or on the selected option.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.CustomSettingsItem
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.getDisplayedOpacityValue
import com.tordanor.media_ui.compose.getFontStringResByFontFamily
import com.tordanor.media_ui.compose.getStringResByColor
import com.tordanor.media_ui.compose.getStringResByEdgeType
import kotlinx.collections.immutable.persistentListOf
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Holds the option list's selection locally: a click updates it before the caller is told, and
 * setting only seeds it.
 */
@Composable
fun StbPlayerSettingsSubsStylesState(
    updateSettingsState: (InnerCustomSubsState) -> Unit,
    subtitlesSettingsClick: (BaseSubsSetting) -> Unit,
    items: ListDto<BaseSubsSetting>,
    setting: BaseSubsSetting?,
    state: InnerCustomSubsState,
) {
    // Remembered without a key, so a later setting from the caller does not replace a selection
    // already made; with setting null, the list starts with nothing checked or focused.
    val selectedSetting = remember { mutableStateOf(setting) }

    // Runs on first composition and after each selection change, filling an empty selection from
    // setting.
    LaunchedEffect(selectedSetting.value) {
        if (setting != null && selectedSetting.value == null) {
            selectedSetting.value = setting
        }
    }

    // Remembered per subtitlesSettingsClick; the local selection is written first, so the next
    // composition already checks the clicked card.
    val onClick: (BaseSubsSetting) -> Unit = remember(subtitlesSettingsClick) {
        { item ->
            selectedSetting.value = item
            subtitlesSettingsClick(item)
        }
    }

    // Rebuilt when state changes, so Back on any card reports the state given in the latest
    // composition.
    val onUpdateState: () -> Unit = remember(updateSettingsState, state) {
        { updateSettingsState(state) }
    }

    // Each card is matched to the selection with ==, so the equality of BaseSubsSetting decides
    // which card is checked and focused.
    StbSubsSettingsItemsList(items, selectedSetting.value, onClick, onUpdateState)
}

/**
 * A main-menu row: a title and, when hasTypeName is true, a second line with the current value;
 * focusedId becomes the content description.
 */
@Composable
fun StbPlayerSubsSettingsItem(
    isActive: Boolean,
    onClickCard: () -> Unit,
    itemTitle: String,
    hasTypeName: Boolean,
    focusedRequester: FocusRequester?,
    itemTypeName: String?,
    focusedId: Int,
) {
    // Shared with the Card, so isFocused below reflects the card's own focus.
    val interactionSource = remember { MutableInteractionSource() }

    // Captured once; a requester passed in later compositions is ignored.
    val requester = remember { focusedRequester ?: FocusRequester() }

    // Dark container at rest and constant-light container while focused; the title colour below
    // swaps to keep contrast.
    val primary = getAppColors().surface.dark
    val onPrimary = getAppColors().surface.constantLight

    val isFocused = interactionSource.collectIsFocusedAsState()

    // Runs on first composition only, so isActive turning true later does not move focus.
    LaunchedEffect(key1 = Unit) {
        if (isActive) {
            requester.requestFocus()
        }
    }

    // With scale 1 in both states and no borders, focus shows only through the colour changes;
    // onKeyEvent returns false, so this card consumes no key.
    Card(
        onClick = onClickCard,
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(requester)
            .semantics { contentDescription = focusedId.toString() }
            .onKeyEvent { false }
            .focusGroup(),
        colors = CardDefaults.colors(
            containerColor = primary,
            contentColor = getAppColors().textAndIcons.primary,
            focusedContainerColor = onPrimary,
            focusedContentColor = getAppColors().textAndIcons.constantDark
        ),
        scale = CardDefaults.scale(
            scale = 1f,
            focusedScale = 1f
        ),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
            pressedBorder = Border.None,
        ),
        interactionSource = interactionSource,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Given an explicit colour, so the card's focusedContentColor does not reach the
            // title, which turns dark only while focused.
            TextBodyB1Size16(
                Modifier,
                itemTitle,
                if (isFocused.value) primary else getAppColors().textAndIcons.primary,
            )

            // When hasTypeName is true but itemTypeName is null, an empty second line is still
            // laid out.
            if (hasTypeName) {
                Spacer(modifier = Modifier.height(getAppDimens().value2dp))

                TextBodyB1Size16(
                    Modifier,
                    itemTypeName ?: "",
                    getAppColors().textAndIcons.secondary,
                )
            }
        }
    }
}

/**
 * Main custom-subtitles menu; each row's value line is read from subsSettings when the row is
 * composed.
 */
@Composable
fun StbSettingsCustomSubsMainState(
    state: InnerCustomSubsState?,
    updateSettingsState: (InnerCustomSubsState) -> Unit,
    resetSettingsAction: () -> Unit,
    subsSettings: CustomSubsSetting,
) {
    // Fixed order, built once; a row's index is both its position and the id put into its
    // semantics.
    val defaultItems = remember {
        persistentListOf(
            CustomSettingsItem.ResetSettings,
            CustomSettingsItem.FontFamily,
            CustomSettingsItem.FontColor,
            CustomSettingsItem.FontSize,
            CustomSettingsItem.FontOpacity,
            CustomSettingsItem.BackgroundColor,
            CustomSettingsItem.BackgroundOpacity,
            CustomSettingsItem.WindowColor,
            CustomSettingsItem.WindowOpacity,
            CustomSettingsItem.CharacterEdgeStyle
        )
    }

    val listState = rememberLazyListState()

    val focusRequester = remember {
        FocusRequester()
    }

    val appLocalizator = LocalAppLocalizator.current

    LazyColumn(
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(focusRequester)
            .focusGroup(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(space = getAppDimens().value10dp),
    ) {
        // The first item, Reset, takes initial focus. Reset has no value line.
        itemsIndexed(items = defaultItems) { index, item ->
            val subTitleValue: String? = when (item) {
                CustomSettingsItem.ResetSettings -> null
                // Each branch casts its subsSettings field to a concrete class, so a field holding
                // a different BaseSubsSetting subclass throws ClassCastException. Font, colour and
                // edge values are translated from a string id; font size shows displayedValue, and
                // opacities go through getDisplayedOpacityValue.
                CustomSettingsItem.FontFamily -> appLocalizator.engine.translateById(
                    getFontStringResByFontFamily(subsSettings.fontFamily as CustomSubsFontFamily)
                )

                CustomSettingsItem.FontColor -> appLocalizator.engine.translateById(
                    getStringResByColor((subsSettings.fontColor as SubsColorSettings).color)
                )

                CustomSettingsItem.FontSize -> (subsSettings.fontSize as CustomSubsFontSize).displayedValue
                CustomSettingsItem.FontOpacity ->
                    getDisplayedOpacityValue((subsSettings.fontOpacity as SubsOpacitySettings).alpha)

                CustomSettingsItem.BackgroundColor -> appLocalizator.engine.translateById(
                    getStringResByColor((subsSettings.textBackgroundColor as SubsColorSettings).color)
                )

                CustomSettingsItem.BackgroundOpacity ->
                    getDisplayedOpacityValue((subsSettings.textBackgroundOpacity as SubsOpacitySettings).alpha)

                CustomSettingsItem.WindowColor -> appLocalizator.engine.translateById(
                    getStringResByColor((subsSettings.windowColor as SubsColorSettings).color)
                )

                CustomSettingsItem.WindowOpacity ->
                    getDisplayedOpacityValue((subsSettings.windowOpacity as SubsOpacitySettings).alpha)

                CustomSettingsItem.CharacterEdgeStyle -> appLocalizator.engine.translateById(
                    getStringResByEdgeType((subsSettings.characterEdgeStyle as CustomSubsCharacterEdgeStyle).style)
                )

                else -> null
            }

            // Only index 0 is active. No requester is passed, so the row makes its own, and a null
            // value line turns hasTypeName off.
            StbPlayerSubsSettingsItem(
                index == 0,
                {
                    // Reset runs resetSettingsAction and never calls updateSettingsState; every
                    // other row hands its own item.state to updateSettingsState.
                    if (item == CustomSettingsItem.ResetSettings) {
                        resetSettingsAction()
                    } else {
                        updateSettingsState(item.state)
                    }
                },
                appLocalizator.engine.translateById(item.nameResId),
                subTitleValue != null,
                null,
                subTitleValue,
                index,
            )
        }
    }
}

/**
 * One option card; isFocusedItem and isSelected are separate inputs, though
 * StbSubsSettingsItemsList passes the same value for both.
 */
@Composable
fun StbSubsSettingsItem(
    setting: BaseSubsSetting,
    onClick: (BaseSubsSetting) -> Unit,
    isFocusedItem: Boolean,
    isSelected: Boolean,
    updateSettingsState: () -> Unit,
    focusedId: Int,
) {
    val primary = getAppColors().surface.dark
    val onPrimary = getAppColors().surface.constantLight

    val interactionSource = remember { MutableInteractionSource() }

    val isFocused = interactionSource.collectIsFocusedAsState()

    // Tint for the check icon: dark3 on the light focused card, and the tertiary accent start
    // colour on the dark resting card.
    val focusedItemColor = if (isFocused.value) {
        getAppColors().surface.dark3
    } else {
        getAppColors().accent.tertiary.startColor
    }
    // Each card owns its requester, which is requested only at first composition and only when
    // isFocusedItem is true.
    val focusRequester = remember {
        FocusRequester()
    }

    val appLocalizator = LocalAppLocalizator.current

    // Recomputed only when setting changes; unknown setting types show an empty title.
    val title = remember(setting) {
        // Colour and edge-style titles go through a string id and the localizator; opacity titles
        // are whatever getDisplayedOpacityValue makes of alpha.
        when (setting) {
            is SubsColorSettings -> {
                val stringRes = getStringResByColor(setting.color)
                appLocalizator.engine.translateById(stringRes)
            }

            is SubsOpacitySettings -> getDisplayedOpacityValue(setting.alpha)

            is CustomSubsCharacterEdgeStyle -> {
                val stringRes = getStringResByEdgeType(setting.style)
                appLocalizator.engine.translateById(stringRes)
            }

            is CustomSubsFontSize -> setting.displayedValue

            is CustomSubsFontFamily -> {
                val stringRes = getFontStringResByFontFamily(setting)
                appLocalizator.engine.translateById(stringRes)
            }

            else -> ""
        }
    }

    LaunchedEffect(key1 = Unit) {
        if (isFocusedItem) {
            focusRequester.requestFocus()
        }
    }

    // Remembered per setting and onClick, so the card keeps the same lambda until either changes.
    val onClickCard: () -> Unit = remember(setting, onClick) { { onClick(setting) } }

    Card(
        onClick = onClickCard,
        modifier = Modifier
            .semantics {
                contentDescription = focusedId.toString()
            }
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onKeyEvent {
                // Back is handled on key up and consumed, so the release does not also reach the
                // parent.
                if (it.type == KeyEventType.KeyUp && it.key == Key.Back) {
                    // Called with no argument; through StbPlayerSettingsSubsStylesState, this
                    // reports the state captured there.
                    updateSettingsState()
                    true
                } else {
                    // Other keys, and Back on key down, pass through, so D-pad moves and select
                    // still reach the card and its parents.
                    false
                }
            },
        colors = CardDefaults.colors(
            containerColor = primary,
            contentColor = getAppColors().textAndIcons.primary,
            focusedContainerColor = onPrimary,
            focusedContentColor = getAppColors().textAndIcons.constantDark
        ),
        scale = CardDefaults.scale(
            scale = 1f,
            focusedScale = 1f
        ),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
            pressedBorder = Border.None,
        ),
        interactionSource = interactionSource,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Colour options get a swatch, plus 24dp start padding and 8dp end padding on the
            // title; other types get no padding.
            if (setting is SubsColorSettings) {
                // The swatch ring follows focus, not selection.
                DrawColoredCircle(
                    setting = setting,
                    isSelected = isFocused.value
                )
            }
            TextBodyB1Size16(
                Modifier
                    .padding(
                        start = if (setting is SubsColorSettings) {
                            getAppDimens().value24dp
                        } else 0.dp,
                        end = if (setting is SubsColorSettings) {
                            getAppDimens().value8dp
                        } else 0.dp,
                    ),
                title,
                getAppColors().textAndIcons.primary,
            )
            // The check mark sits 4dp after the title and is 16dp in size.
            if (isSelected) {
                Spacer(modifier = Modifier.size(getAppDimens().value4dp))

                Icon(
                    modifier = Modifier.size(getAppDimens().value16dp),
                    painter = painterResource(R.drawable.ic_check_item),
                    contentDescription = "Check Item",
                    tint = focusedItemColor
                )
            }
        }
    }
}

/**
 * Emits the cards straight into the caller's layout, with no container of its own, in the order of
 * items.data.
 */
@Composable
fun StbSubsSettingsItemsList(
    items: ListDto<BaseSubsSetting>,
    setting: BaseSubsSetting?,
    onClick: (BaseSubsSetting) -> Unit,
    updateSettingsState: () -> Unit,
) {
    items.data.forEachIndexed { index, it ->
        val subsConfig = it as BaseSubsSetting

        // The selected setting is both focused first and checked. The list index becomes the id in
        // the semantics.
        StbSubsSettingsItem(
            subsConfig,
            onClick,
            subsConfig == setting,
            subsConfig == setting,
            updateSettingsState,
            index,
        )
    }
}

/**
 * A 20dp swatch filled with the setting's colour string; the fill's radius is half the canvas's
 * smaller side.
 */
@Composable
fun DrawColoredCircle(setting: SubsColorSettings, isSelected: Boolean) {
    val borderWidth = getAppDimens().value2dp
    val circleSize = getAppDimens().value20dp
    Canvas(modifier = Modifier.size(circleSize)) {
        // parseColor throws IllegalArgumentException on a malformed hex string.
        drawCircle(color = Color(android.graphics.Color.parseColor(setting.color)))
        // The 2dp white ring is stroked along the fill's edge, so half of its width lies outside
        // the fill.
        if (isSelected) {
            // The ring is drawn after the fill, so it stays visible on top.
            drawCircle(color = Color.White, style = Stroke(width = borderWidth.toPx()))
        }
    }
}
