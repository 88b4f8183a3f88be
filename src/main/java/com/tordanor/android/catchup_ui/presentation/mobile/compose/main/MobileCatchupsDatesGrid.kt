/*
 * Shows a one-column scrolling list of dates, given as Long timestamps, highlights the chosen one
 * and reports taps. MobileCatchupsDatesGrid owns the state. It keeps the highlighted date in sync
 * with selectedDate and picks the starting scroll position. It also turns onAction into a stable
 * Long callback that sends SelectCatchupDateAction. MobileCatchupsDatesGridContent lays out one
 * MobileCatchupsDatesGridItem per timestamp, and each item passes its own period back through that
 * callback when clicked.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import kotlinx.collections.immutable.PersistentList

@Composable
fun MobileCatchupsDatesGrid(
  items: PersistentList<Long>,
  selectedDate: Long?,
  onAction: (CatchupAction) -> Unit,
) {
  // Holds a timestamp, not a position. When selectedDate is null it falls back to the first item,
  // and it stays null when items is also empty.
  val lastSelectedIndex = remember { mutableStateOf(selectedDate ?: items.firstOrNull()) }

  // Keyed only on selectedDate, so a change to items alone does not re-run this fallback.
  LaunchedEffect(selectedDate) {
    lastSelectedIndex.value = selectedDate ?: items.firstOrNull()
  }

  // Computed only on first composition. A null or absent selectedDate gives indexOf -1, which
  // becomes 0. For example, items [a, b, c] with selectedDate c starts the list scrolled to index
  // 2.
  val verticalGridInitialIndex = remember { items.indexOf(selectedDate).takeIf { it != -1 } ?: 0 }
  val gridState = rememberLazyGridState(initialFirstVisibleItemIndex = verticalGridInitialIndex)
  // The remembered lambda below keeps one identity across recompositions but always calls the
  // newest onAction. This keeps the content block's remember key from changing on every
  // recomposition.
  val currentOnAction = rememberUpdatedState(onAction)
  val tryShowChannelAction = remember { { period: Long -> currentOnAction.value(CatchupAction.SelectCatchupDateAction(period)) } }

  MobileCatchupsDatesGridContent(
    items = items,
    selectedPeriod = lastSelectedIndex.value,
    gridState = gridState,
    onAction = tryShowChannelAction,
  )
}

@Composable
fun MobileCatchupsDatesGridContent(
  items: PersistentList<Long>,
  selectedPeriod: Long?,
  gridState: LazyGridState,
  onAction: (Long) -> Unit,
) {
  val appDimens = getAppDimens()

  // The item-building block is rebuilt only when items, selectedPeriod or onAction changes, and
  // the fixed width comes from the app's scaled dimensions.
  LazyVerticalGrid(
    modifier = Modifier
      .width(appDimens.getDpByValue(200f))
      .padding(top = appDimens.getDpByValue(16f))
      .fillMaxHeight(1f),
    columns = GridCells.Fixed(1),
    state = gridState,
    contentPadding = PaddingValues(
      bottom = appDimens.value60dp,
    ),
    horizontalArrangement = Arrangement.Start,
    verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
    content = remember(items, selectedPeriod, onAction) {
      {
        // Each row is keyed by its timestamp. Lazy grid keys must be unique, so items must not
        // contain the same timestamp twice.
        items(
          count = items.size,
          key = { index ->
            return@items items[index]
          },
          itemContent = { index ->
            val item = items[index]
            MobileCatchupsDatesGridItem(
              period = item,
              isSelected = selectedPeriod == item,
              onAction = onAction,
            )
          },
        )
      }
    },
  )
}

/** One date of the list, highlighted when selected; a click selects it. */
@Composable
fun MobileCatchupsDatesGridItem(
  period: Long,
  isSelected: Boolean,
  onAction: (Long) -> Unit,
) {
  val appDimens = getAppDimens()
  // The selected row uses the darker surface colour and primary text, and every other row uses
  // dark3 and secondary text.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(appDimens.value48dp)
      .background(
        color = if (isSelected) appColors.surface.dark else appColors.surface.dark3,
        shape = RoundedCornerShape(appDimens.value4dp),
      )
      .clickable { onAction(period) },
    contentAlignment = Alignment.Center,
  ) {
    // The formatter receives the timestamp together with the localized "today" string from the
    // current localizator.
    TextTitleS16(
      text = DateFormatUtilsProvider.utils.formatMillisToDayOfWeekDayMonthSimple(
        period,
        LocalAppLocalizator.current.engine.translateById(R.string.today),
      ),
      color = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
    )
  }
}
