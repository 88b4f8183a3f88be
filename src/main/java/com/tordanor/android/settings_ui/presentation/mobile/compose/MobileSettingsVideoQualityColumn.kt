/*
 * Builds the mobile video-quality settings screen: a header, then two lists of the same quality
 * options, one for mobile data and one for Wi-Fi. MobileSettingsVideoQualityColumn lays out labels
 * and blocks and calls MobileSettingsVideoQualityList twice, each time with its own selected-value
 * state and selection callback. The list marks an item selected when its qualityValue equals that
 * state's value; a click logs an analytics event and then passes the item's qualityValue to the
 * callback. A separate Modifier extension sets up focus requests, focus callbacks and key handling
 * for a row component, and hides it until its row state reports the initial layout complete.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.settings_core.entity.SettingsItemVideoParams
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsVideoQualityItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction
import com.tordanor.android.settings_ui.presentation.mobile.compose.formAutoQualityCaption

/**
 * Both lists get the same dto, so mobile data and Wi-Fi offer identical options; they differ only
 * in the state and callback pair each receives and in the isWifi flag.
 */
@Composable
fun ColumnScope.MobileSettingsVideoQualityColumn(
    barState: MutableState<Boolean>,
    onItemSelected: () -> Unit,
    isLandscape: State<Boolean>,
    dto: ListDto<SettingsItemVideoParams>,
    navContext: Context,
    cellState: MutableState<String?>,
    cellSelection: (String?) -> Unit,
    wifiState: MutableState<String?>,
    wifiSelection: (String?) -> Unit,
) {
    // The header's lambda is remembered without keys, so it keeps the onItemSelected captured in
    // the first composition across recompositions.
    MobileBaseHeaderPart(
        LocalAppLocalizator.current.engine.translateById(R.string.video_quality),
        remember { { onItemSelected() } },
        barState,
        true,
        0.dp,
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Width follows getScreenFraction of the current orientation; reading isLandscape.value
        // here makes this label recompose when orientation changes.
        TextLabel1B16Bold(
            modifier = Modifier
                .fillMaxWidth(getScreenFraction(isLandscape.value))
                .padding(bottom = getAppDimens().value8dp),
            text = LocalAppLocalizator.current.engine.translateById(R.string.mobile_data),
            color = getAppColors().textAndIcons.primary,
        )

        MobileComponentsBlock {
            MobileSettingsVideoQualityList(
                dto = dto,
                navContext = navContext,
                onSelectItem = cellSelection,
                selectedItem = cellState,
                isWifi = false
            )
        }

        Spacer(modifier = Modifier.height(getAppDimens().value24dp))

        TextLabel1B16Bold(
            modifier = Modifier
                .fillMaxWidth(getScreenFraction(isLandscape.value))
                .padding(bottom = getAppDimens().value8dp),
            text = LocalAppLocalizator.current.engine.translateById(R.string.wi_fi),
            color = getAppColors().textAndIcons.primary,
        )

        MobileComponentsBlock {
            MobileSettingsVideoQualityList(
                dto = dto,
                navContext = navContext,
                onSelectItem = wifiSelection,
                selectedItem = wifiState,
                isWifi = true
            )
        }
    }
}

/**
 * Emits one item per dto entry in list order, with a divider between neighbours.
 */
@Composable
fun ColumnScope.MobileSettingsVideoQualityList(
    dto: ListDto<SettingsItemVideoParams>,
    navContext: Context,
    selectedItem: MutableState<String?>,
    onSelectItem: (String?) -> Unit,
    isWifi: Boolean,
) {
    dto.data.forEachIndexed { id, item ->
        val subtitle = if (item.hintRes != null) LocalAppLocalizator.current.engine.translateById(item.hintRes!!) else null
        // Auto-quality items pass their own label and the translated "recommended" text to
        // formAutoQualityCaption; all other items show only their translated stringRes.
        val title = if (item.isAutoQuality) formAutoQualityCaption(LocalAppLocalizator.current.engine.translateById(item.stringRes), LocalAppLocalizator.current.engine.translateById(R.string.recommended)) else LocalAppLocalizator.current.engine.translateById(item.stringRes)

        MobileSettingsVideoQualityItem(
            title,
            subtitle,
            item.qualityValue == selectedItem.value,
            Modifier,
            remember(navContext, item) {
                {
                    // Maps the resource id to a fixed English label for analytics, independent of
                    // the UI language; for example an item with R.string.medium logs "Medium", and
                    // any unlisted resource logs "Unknown".
                    val translatedQualityValue = when (item.stringRes) {
                        R.string.auto -> "Auto"
                        R.string.low -> "Low"
                        R.string.medium -> "Medium"
                        R.string.high -> "High"
                        else -> "Unknown"
                    }
                    // The event name tells the two lists apart, and the event is sent before the
                    // selection callback runs.
                    GtmAnalyticsUtils.forceLogClick(
                        if (isWifi) "quality_item_wifi" else "quality_item_cell",
                        context = navContext,
                        screenName = "mobile_video_quality_prefs",
                        params = mapOf("additional_info" to translatedQualityValue)
                    )
                    // The callback gets the stored qualityValue, not the displayed title; the
                    // caller is expected to update selectedItem so the check mark moves.
                    onSelectItem(item.qualityValue)
                }
            },
        )
        // With four items lastIndex is 3, so dividers follow indices 0, 1 and 2, and none follows
        // the last item.
        if (id < dto.data.lastIndex) MobileComponentsDivider()
    }
}

/**
 * Uses composed so each element it is applied to gets its own remembered values and effects.
 */
fun Modifier.MobileSettingsVideoQualityFocus(
    rowState: LazyRowsState,
    entity: Map<Int, StbKeyEventsEngine>,
    keyEventsEngine: StbKeyEventsEngine,
    controller: StbRowsVerticalComponentController,
    focusRequester: FocusRequester,
    onKeyReceive: (event: KeyEvent) -> Boolean,
    onRowFocus: (isFocused: Boolean) -> Unit,
    onFocus: () -> Unit,
    onControllerReady: suspend (StbRowsVerticalComponentController) -> Unit,
): Modifier = composed {
    // Remembered without keys, so a different focusRequester passed later is ignored.
    val rememberedFocusRequester = remember { focusRequester }
    val interactionSource = remember { MutableInteractionSource() }
    val inputModeManager = LocalInputModeManager.current
    val navBarController = LocalNavBarController.current

    // Keyed on Unit, it runs once when this modifier enters composition and hands the controller
    // to the caller.
    LaunchedEffect(Unit) {
        onControllerReady(controller)
    }
    // Focus is requested again whenever the input mode switches (touch / keys)
    LaunchedEffect(inputModeManager.inputMode) {
        // The effect also runs on first composition, after the focusRequester below is attached,
        // so the row asks for focus as soon as it appears.
        rememberedFocusRequester.requestFocus()
    }

    // Every key event first reports the row as focused and then returns onKeyReceive's result,
    // which decides whether the event is consumed; while isInitialComplete is false the element
    // has alpha 0 but can still take focus and keys.
    this
        .onFocusChanged { if (it.isFocused) onFocus() }
        .onKeyEvent { onRowFocus(true);onKeyReceive(it) }
        .alpha(alpha = if (rowState.isInitialComplete.value) 1.0f else 0.0f)
        .focusable(interactionSource = interactionSource, enabled = true)
        .focusRequester(rememberedFocusRequester)
        .focusTarget()
}
