/*
 * Builds a TV About settings screen: a title, two label/value rows for the app version and the
 * version held in data, then a focusable list. The list holds one entry per item from the uiState
 * plus one fixed trailing entry. Back presses and every entry click go through onActionFunc, which
 * receives a Boolean, an optional action, an optional Boolean and an optional target ui state.
 * Both the item list and the internal-about mode are remembered without keys, so they are fixed
 * for the life of this composition.
 */
package com.tordanor.media_ui.cast

import com.tordanor.android.settings_ui.presentation.stb.compose.getItemsListByUiState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.utils.device.StbSettingsAccountDetailsItem
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader
import kotlin.reflect.KFunction4

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StbSettingsAboutScreen(
  data: SettingsDataDTO?,
  onActionFunc: KFunction4<Boolean, SettingsScreenAction?, Boolean?, AppUiState.SettingsUiState?, Unit>,
  uiState: StbSettingsUiState.About,
) {
  // Back passes false and no target state. Entry clicks below pass true together with the state to
  // open.
  BackHandler { onActionFunc.invoke(false, null, null, null) }
  // Remembered with no key, so a later, different uiState reaching this composable does not
  // rebuild the list until the screen leaves composition.
  val aboutList = remember {
    getItemsListByUiState(uiState, false)
  }
  // Chosen once from global config: Toa when that feature is on, otherwise DeviceInfo. The
  // trailing entry passes this value on when clicked.
  val curState = remember {
    if (AppConfigProvider.config.isToaEnable()) InternalAboutState.Toa
    else InternalAboutState.DeviceInfo
  }

  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Fixed spacers from appDimens set the vertical layout: 292 above the title, then 68, 16 and
    // 56 between the following rows.
    Spacer(modifier = Modifier.size(appDimens.value292dp))
    StbTextTitle0_1Bold(
      text = LocalAppLocalizator.current.translateStringRes(R.string.about),
      textColor = appColors.textAndIcons.primary
    )
    Spacer(modifier = Modifier.size(appDimens.value68dp))
    StbSettingsAccountDetailsItem(
      stringId = R.string.app_version,
      text = AppConfigProvider.config.appVersion
    )
    Spacer(modifier = Modifier.size(appDimens.value16dp))
    // Shows empty text when data is null, so the row still renders before settings data arrives.
    StbSettingsAccountDetailsItem(
      stringId = R.string.mw_version,
      text = data?.version ?: ""
    )
    Spacer(modifier = Modifier.size(appDimens.value56dp))
    val aboutListState = rememberLazyListState()
    // focusGroup keeps D-pad focus moving through these entries as one group.
    LazyColumn(
      modifier = Modifier
        .wrapContentSize()
        .focusGroup(),
      state = aboutListState,
      contentPadding = PaddingValues(appDimens.value6dp),
      verticalArrangement = Arrangement.spacedBy(appDimens.value4dp)
    ) {
      // Keys come from each item's key and must be unique among these rows. A keyed LazyColumn
      // rejects duplicate keys at runtime.
      items(
        count = aboutList.size,
        key = { index -> aboutList[index].key }
      ) { index ->
        val pushItem = aboutList[index]
        // Only index 0 is marked first, and currentIndex with itemsSize let the entry know where
        // it sits in the list. For three items, the indices 0, 1 and 2 are each passed with
        // itemsSize 3.
        StbVodTwoEntryTitle(
          title = pushItem.title,
          isFirst = index == 0,
          currentIndex = index,
          itemsSize = aboutList.size,
          enableHovering = false,
          onLaunchFocus = {},
          onClick = { onActionFunc.invoke(true, null, null, StbSettingsUiState.PushNotification(pushItem)) },
        )
      }
      // This entry sits after all keyed rows and has no key of its own, so it is never marked
      // first even when aboutList is empty.
      item {
        StbVodEntryTitle(
          title = LocalAppLocalizator.current.translateStringRes(R.string.settings_about_mw_version),
          isFirst = false,
          onLaunchFocus = {},
          onClick = {
            onActionFunc.invoke(
              true,
              null,
              true,
              StbSettingsInternalAboutUiState.InternalAbout(internalAboutState = curState)
            )
          },
          leadingHeaderComposable = {
            Text(
              text = it,
              color = colorsM3.onSurface,
              fontWeight = FontWeight.Bold,
              fontSize = appTypography.bodyLarge.fontSize
            )
          },
          trailingHeaderComposable = {
            StbIcon(
              modifier = headerTrailingIconModifier(
                isFocused = it,
                defaultSize = 24.dp,
                focusedSize = 48.dp,
                horizontalPadding = 12.dp
              ),
              defaultRes = NotificationUtils.getDrawResByState(StbSettingsStateType.INTERNAL_ABOUT),
              tint = getStbIconColor(
                isFocused = it,
                defaultColor = colorsM3.onSurface,
                focusedColor = colorsM3.onSurface,
              ),
            )
          }
        )
      }
    }
  }
}

