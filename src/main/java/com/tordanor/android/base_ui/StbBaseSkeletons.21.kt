/*
 * Builds two Compose for TV pieces: a settings row card and a preview area for the TV rows screen.
 * The settings card passes one interaction source to the Card and reads its focus state from it,
 * so the text, arrow and accent colors follow focus; the layout itself is done by
 * StbSettingsItemContent. The preview reads the current PreviewData on each recomposition, asks
 * for the selected item's URL, draws the preview image with a single media player, and then runs
 * the entity's own preview content.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.compose.MediaEngineProvider
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import unnamed.collectIsFocusedAsState

@Composable
fun StbSettingsItem(
    selected: Boolean = false,
    enabled: Boolean = false,
    focusable: Boolean = false,
    onClick: () -> Unit,
    onKeyLambda: (KeyEvent) -> Boolean = { false },
    title: String,
    subtitle: String = "",
    showArrow: Boolean = true,
    requester: FocusRequester? = null,
    onFocusChanged: (focused: Boolean) -> Unit = {},
    onSelected: (selected: Boolean) -> Unit = {},
    loading: Boolean = false,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The value is remembered without a key, so a different requester passed in a later
    // recomposition is ignored. When none is given, a private one is created and also handed to
    // the content.
    val internalRequester = remember { requester ?: FocusRequester() }
    val cardBackground = getAppColors().surface.dark
    val focusContent: Color = getAppColors().surface.constantLight
    // This is the same source given to the Card below, so it reports the card's own focus state.
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    val contentColor: Color = if (isFocused) {
        getAppColors().textAndIcons.constantDark
    } else getAppColors().textAndIcons.primary
    val focusColor = if(isFocused) {
        getAppColors().surface.dark3
    } else getAppColors().accent.tertiary.startColor

    val controller = LocalNavBarController.current

    // Keyed on Unit, this runs once when the item enters composition. It only takes focus if
    // focusable is true at that moment.
    LaunchedEffect(Unit){ if (focusable) internalRequester.requestFocus() }

    Card(
        onClick = onClick,
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(internalRequester)
            .onKeyEvent(onKeyEvent = { event -> onKeyLambda(event) })
            .focusGroup(),
        scale = CardDefaults.scale(
            scale = 1f,
            focusedScale = 1.04f
        ),
        colors = CardDefaults.colors(
            containerColor = cardBackground,
            focusedContainerColor = focusContent
        ),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
            pressedBorder = Border.None,
        ),
        interactionSource = interactionSource,
    ) {
        StbSettingsItemContent(
            requester = internalRequester,
            title = title,
            contentColor = contentColor,
            subtitle = subtitle,
            showArrow = showArrow,
            loading = loading,
            focusColor = focusColor
        )
    }
}

@Composable
fun StbTvRowsPreviewItem(
    onKeyLambda: (KeyEvent) -> Boolean?,
    getSelectedFocusItem: KFunction1<FocusData, Unit>,
    sharedEvents: KFunction1<SharedUIEvent, Unit>,
    requestUrlLambda: (item: Any) -> Unit,
    previewData: KFunction0<State<PreviewData>>,
    playerItemStateFlow: KFunction1<PlayerState, Unit>
) {
    val applicationContext = LocalContext.current.applicationContext
    // The application must implement MediaEngineProvider, or this cast throws. The player is made
    // once and kept for the composable's lifetime.
    val mediaEngine = remember {
        (applicationContext as MediaEngineProvider).provideMediaEngine()
            .getOneTimePlayer()
    }
    val currentPreviewData = previewData().value
    val item: BaseIdEntity? = currentPreviewData.entity?.selectedItem
    // When there is no entity, -1 is used as the row index.
    val selectedRowIndex: Int = currentPreviewData.entity?.index ?: -1
    // The effect restarts whenever the preview data changes. It requests a URL only for a non-null
    // item while preview is enabled, for example never when isEnable is false.
    LaunchedEffect(currentPreviewData) {
        if (item != null && currentPreviewData.isEnable) {
            requestUrlLambda(item)
        }
    }
    StbDefaultScreenPreviewImage(
        entity = item,
        index = selectedRowIndex,
        mediaEngine,
        playerItemStateFlow,
        enable = currentPreviewData.isEnable
    )
    // The entity's preview content runs only when an item is selected, and only if it provides
    // previewContent.
    item?.let {
        currentPreviewData.entity?.previewContent?.invoke(
            item,
            onKeyLambda,
            getSelectedFocusItem,
            sharedEvents
        )
    }
}
