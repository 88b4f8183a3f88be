/*
 * Builds the mobile player's custom-subtitle settings screens in Compose.
 * MobilePlayerSettingsCustomSubsMain shows ten fixed setting rows, each labelled with the current
 * value that getSelectedValueByState reads from the given CustomSubsSetting. Tapping a row either
 * runs the reset action or reports a PlayerSettingsState.Subs carrying that row's state to the
 * caller. MobilePlayerSettingsSubtitlesState shows one setting's options through
 * MobileSubsSettingsList, which draws each option with MobilePlayerSubsSettingsItem and ticks the
 * one equal to a locally held selection. Both lists take their content height on a tablet in
 * portrait and a bounded height otherwise.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.verticalScrollWithScrollbar
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.R
import com.tordanor.media_ui.compose.CustomSettingsItem
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.media_ui.compose.getDisplayedOpacityValue
import com.tordanor.media_ui.compose.getFontStringResByFontFamily
import com.tordanor.media_ui.compose.getStringResByColor
import com.tordanor.media_ui.compose.getStringResByEdgeType
import kotlinx.collections.immutable.persistentListOf

/**
 * Renders the top-level custom-subtitle menu. It needs the current settings only to build each
 * row's value text. All navigation and resetting are left to the two callbacks.
 */
@Composable
fun MobilePlayerSettingsCustomSubsMain(
    resetSettingsAction: () -> Unit,
    subsSettings: CustomSubsSetting,
    updateSettingsState: (PlayerSettingsState) -> Unit,
) {
    // Built once, with no keys, so the row order is fixed for the life of this composable. The
    // reset row comes first.
    val customSettings = remember { persistentListOf(CustomSettingsItem.ResetSettings, CustomSettingsItem.FontFamily, CustomSettingsItem.FontColor, CustomSettingsItem.FontSize, CustomSettingsItem.FontOpacity, CustomSettingsItem.BackgroundColor, CustomSettingsItem.BackgroundOpacity, CustomSettingsItem.WindowColor, CustomSettingsItem.WindowOpacity, CustomSettingsItem.CharacterEdgeStyle) }
    val stateLazyList = rememberLazyListState()
    val tablet = isTablet()
    // portrait is a state object, and its value is read inside the modifier. A rotation therefore
    // recomposes the list with the other height rule.
    val portrait = isPortrait()
    LazyColumn(
        modifier = Modifier
            .padding(bottom = getAppDimens().value16dp)
            .animateContentSize()
            .then(
                other = if (tablet && portrait.value) {
                    Modifier.wrapContentHeight()
                } else {
                    // Sizes the list to 70% of the parent's maximum height. For example, an 800dp
                    // limit gives 560dp, and rows beyond that scroll.
                    Modifier.fillMaxHeight(0.7f)
                },
            ),
        state = stateLazyList,
    ) {
        // Rows are keyed by item name, so Compose ties each row's state to its setting rather than
        // to its position.
        items(customSettings, key = { it.nameResId }) { item: CustomSettingsItem ->
            // The reset row hands off to resetSettingsAction and does not touch subsSettings
            // itself. Every other row changes no value here: it opens that setting's option list.
            val onClick = remember {
                {
                    // Only a row whose state is InnerCustomSubsState.Main triggers the reset
                    // callback. Every other row reports its own state wrapped in
                    // PlayerSettingsState.Subs.
                    if (item.state is InnerCustomSubsState.Main) {
                        resetSettingsAction.invoke()
                    } else {
                        updateSettingsState.invoke(PlayerSettingsState.Subs(item.state))
                    }
                }
            }
            // The value text is empty for ResetSettings, because getSelectedValueByState has no
            // branch for it. The last argument is true for every row except the Main one.
            MobilePlayerSettingsCommonListItem(
                onClick,
                item.nameResId,
                null,
                null,
                getSelectedValueByState(item, subsSettings, LocalAppLocalizator.current),
                item.state !is InnerCustomSubsState.Main,
            )
        }
    }
}

/**
 * Draws one selectable option row. The click passes the option object itself back through
 * onSelect.
 */
@Composable
fun MobilePlayerSubsSettingsItem(setting: BaseSubsSetting, onSelect: (BaseSubsSetting) -> Unit, selected: Boolean) {
    // The text is chosen by the option's runtime type. Colours, edge styles and font families go
    // through the localizator, opacity through getDisplayedOpacityValue, and font size is shown as
    // its displayedValue. Any other type shows an empty string.
    val selectedValue = when (setting) {
        is SubsColorSettings -> {
            LocalAppLocalizator.current.engine.translateById(getStringResByColor(setting.color))
        }

        is CustomSubsCharacterEdgeStyle -> {
            LocalAppLocalizator.current.engine.translateById(getStringResByEdgeType(setting.style))
        }

        is SubsOpacitySettings -> {
            getDisplayedOpacityValue(setting.alpha)
        }

        is CustomSubsFontSize -> {
            setting.displayedValue
        }

        is CustomSubsFontFamily -> {
            LocalAppLocalizator.current.engine.translateById(getFontStringResByFontFamily(setting))
        }

        else -> {
            ""
        }
    }
    // A full-width row, 56dp tall, with 24dp padding on both sides. Its accessibility description
    // is the option's toString(), not the visible text.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(getAppDimens().value56dp)
        .clickable(
            indication = LocalIndication.current,
            interactionSource = remember { MutableInteractionSource() },
            // The click handler is created once and kept for the item's lifetime
            onClick = remember { { onSelect.invoke(setting) } },
        )
        .semantics(false) { contentDescription = setting.toString() }
        .padding(start = getAppDimens().value24dp, end = getAppDimens().value24dp)) {
        TextBodyB1Size16(
            modifier = Modifier
                .align(Alignment.CenterStart),
            text = selectedValue,
            color = getAppColors().textAndIcons.primary,
            fontWeight = FontWeight(400),
        )
        // Only the selected row gets the check mark. The icon's contentDescription is null, so
        // screen readers rely on the row's own semantics.
        if (selected) {
            val tintId = getAppColors().accent.tertiary.startColor
            Icon(
                modifier = Modifier
                    .width(getAppDimens().value15dp)
                    .align(Alignment.CenterEnd),
                painter = painterResource(id = R.drawable.check),
                contentDescription = null,
                tint = tintId,
            )
        }
    }
}

/**
 * Draws every option of one setting in a scrolling column. It ticks an option by equality with
 * setting, so a null setting ticks none.
 */
@Composable
fun MobileSubsSettingsList(dto: ListDto<BaseSubsSetting>, setting: BaseSubsSetting?, onSelect: (BaseSubsSetting) -> Unit) {
    val scrollState = rememberScrollState()
    val tablet = isTablet()
    val portrait = isPortrait()
    Column(
        modifier = Modifier
            .padding(bottom = getAppDimens().value16dp)
            .then(
                other = if (tablet && portrait.value) {
                    Modifier.wrapContentHeight()
                } else {
                    // Caps the column at 240dp regardless of the parent's constraints. A shorter
                    // list keeps its own height, and a longer one scrolls inside the cap.
                    Modifier.requiredHeightIn(max = getAppDimens().value240dp)
                },
            )
            .verticalScrollWithScrollbar(
                state = scrollState,
                scrollbarConfig = ScrollBarConfig(
                    indicatorColor = getAppColors().surface.opacityLight10,
                    padding = PaddingValues(end = if (AppConfigProvider.config.isPhone) getAppDimens().value8dp else getAppDimens().value16dp),
                ),
            ),
    ) {
        // All options are composed at once, with no lazy loading. The tick uses ==, so two options
        // that compare equal would both be ticked.
        dto.data.forEach { item ->
            MobilePlayerSubsSettingsItem(item, onSelect, item == setting)
        }
    }
}

/**
 * Keeps its own copy of the selection, so the tick moves as soon as the user taps. It still
 * follows any new selectedItem that the caller passes in.
 */
@Composable
internal fun MobilePlayerSettingsSubtitlesState(
    items: ListDto<BaseSubsSetting>,
    onAction: (BaseSubsSetting) -> Unit,
    selectedItem: BaseSubsSetting?,
) {
    // The remembered value is only the selection seen at first composition. Later changes from the
    // caller reach it through the LaunchedEffect below.
    val tempState = remember { mutableStateOf(selectedItem) }
    // Restarts whenever the given selection changes.
    LaunchedEffect(selectedItem) {
        // Adopts the given selection when the local one differs
        if (tempState.value != selectedItem) {
            tempState.value = selectedItem
        }
    }
    MobileSubsSettingsList(
        items,
        tempState.value,
    ) {
        // The picked option becomes the local selection and is handed on.
        tempState.value = it
        // The local state is set before the callback, so the tick shows even if the caller never
        // sends a new selectedItem. If the caller later passes a different value, the effect
        // overwrites the local choice.
        onAction.invoke(it)
    }
}

/**
 * Produces the value text shown beside a menu row, using the same conversions as
 * MobilePlayerSubsSettingsItem. For example, FontOpacity yields
 * getDisplayedOpacityValue(setting.fontOpacity.alpha).
 */
fun getSelectedValueByState(item: CustomSettingsItem, setting: CustomSubsSetting, localizator: AppLocalizator): String {
    // WindowColor is matched by type with is, while the other rows are matched by equality.
    // ResetSettings, and any item not listed, falls through to an empty string.
    return when (item) {
        CustomSettingsItem.FontFamily -> {
            localizator.engine.translateById(getFontStringResByFontFamily(setting.fontFamily))
        }

        CustomSettingsItem.FontColor -> {
            localizator.engine.translateById(getStringResByColor(setting.fontColor.color))
        }

        CustomSettingsItem.BackgroundColor -> {
            localizator.engine.translateById(getStringResByColor(setting.textBackgroundColor.color))
        }

        CustomSettingsItem.BackgroundOpacity -> {
            getDisplayedOpacityValue(setting.textBackgroundOpacity.alpha)
        }

        CustomSettingsItem.CharacterEdgeStyle -> {
            localizator.engine.translateById(getStringResByEdgeType(setting.characterEdgeStyle.style))
        }

        CustomSettingsItem.FontOpacity -> {
            getDisplayedOpacityValue(setting.fontOpacity.alpha)
        }

        is CustomSettingsItem.WindowColor -> {
            localizator.engine.translateById(getStringResByColor(setting.windowColor.color))
        }

        CustomSettingsItem.WindowOpacity -> {
            getDisplayedOpacityValue(setting.windowOpacity.alpha)
        }

        CustomSettingsItem.FontSize -> {
            setting.fontSize.displayedValue
        }

        else -> {
            ""
        }
    }
}
