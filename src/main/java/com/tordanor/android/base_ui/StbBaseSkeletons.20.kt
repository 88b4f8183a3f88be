/*
 * Draws one focusable TV settings row: a card with an optional check icon and a one-line title.
 * The card and the color choices share one interaction source, so the card's focused container
 * color and the switch to focused text and icon colors happen in the same frame. A caller can pass
 * a FocusRequester to move focus onto the row from outside; without one, the row creates and keeps
 * its own.
 */
package com.tordanor.android.base_ui

import com.tordanor.android.settings_ui.presentation.stb.compose.getItemsListByUiState
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.utils.device.StbSettingsAccountDetailsItem
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction1

@Composable
fun StbSettingsCheckItem(onClick: () -> Unit, title: String, checked: Boolean, focusRequester: FocusRequester? = null) {
    // The requester is remembered with no keys, so it is fixed on first composition and a
    // different requester passed on a later recomposition is ignored.
    val safeFocusRequester = remember { focusRequester ?: FocusRequester() }
    val bgNormal = getAppColors().surface.dark
    val bgFocused = getAppColors().surface.constantLight
    val normalItemTextColor = getAppColors().textAndIcons.primary
    val focusedItemTextColor = getAppColors().textAndIcons.constantDark
    val iconNormalColor = getAppColors().accent.tertiary.startColor
    val iconFocusedColor = getAppColors().surface.dark3
    val noBorder = Border.None
    val interactionSource = remember { MutableInteractionSource() }
    // This state follows the same interaction source that is given to the Card below, so it is
    // true only while this card holds focus.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Focused rows switch to the light surface, so the text and icon switch to dark colors to stay
    // readable against it.
    val currentItemTextColor = if (isFocused.value) focusedItemTextColor else normalItemTextColor
    val iconColor = if (isFocused.value) iconFocusedColor else iconNormalColor

    // The card grows by 4% when focused and has no border in any state, so scale and background
    // color are the only focus cues.
    Card(
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(safeFocusRequester)
            .focusGroup(),
        onClick = onClick,
        interactionSource = interactionSource,
        scale = CardDefaults.scale(focusedScale = 1.04f),
        colors = CardDefaults.colors(
            containerColor = bgNormal,
            focusedContainerColor = bgFocused,
        ),
        border = CardDefaults.border(noBorder, noBorder, noBorder),
    ) {
        // The row is top-aligned, so the 16dp-sized icon sits level with the top of the text
        // rather than centered against it.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(all = getAppDimens().value12dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // An unchecked row draws no icon, but the spacer below is still drawn, so its title
            // starts one icon width further left than a checked row's title.
            if (checked) {
                Icon(
                    modifier = Modifier.size(getAppDimens().value16dp),
                    painter = painterResource(id = R.drawable.ic_check_no_border),
                    tint = iconColor,
                    contentDescription = null,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // With maxLines set to 1, a long title stays on a single line instead of making the
            // row taller.
            StbTextSubtitle0_1Bold(
                textAlign = TextAlign.Center,
                text = title,
                maxLines = 1,
                color = currentItemTextColor,
            )
        }
    }
}
