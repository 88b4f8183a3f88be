/*
 * Shows the day's catch-up programmes as a horizontal row of cards inside the player, sized from
 * the screen and opened on the programme now playing. It works out card height and width, the
 * starting index and a pixel offset, then hands them with the click callback and the card content
 * to StbBaseTvLazyRow.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults

import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRow

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupProgrammeCard

import kotlinx.collections.immutable.PersistentList

@Composable
fun StbCatchupPlayerPlaylistContent(
    programs: PersistentList<CatchupProgramme>,
    onProgramClick: (CatchupProgramme) -> Unit,
    programme: CatchupProgramme?,
) {
    // The card height is a fifth of the screen height, so a 540dp-tall screen gives 108dp.
    val height = LocalConfiguration.current.screenHeightDp.times(0.2f).dp
    // The width keeps a 2.6 ratio to the height, so 108dp gives 280.8dp.
    val width = 2.6f.times(height)
    val tvChannelCard = remember { catchupProgrammeCard }
    // If no id matches, the index falls back to 0, so a programme missing from the list starts the
    // row at its first card.
    val selectedPosition = programs.indexOfFirst { item -> item.id == programme?.id }.let { if (it == -1) 0 else it }
    val startDirectionPadding = appDimens.value16dp
    val density = LocalDensity.current
    // This is in pixels, so the padding below is computed in pixels too.
    val screenWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    // Scroll offset in pixels that keeps the selected item away from the start edge of the row
    val startContentPadding = with(density) { startDirectionPadding.toPx() }.times(2).let { marginStart ->
        screenWidth.minus(with(density) { appDimens.value80dp.times(2).toPx() })
            .times(0.3f)
            .minus(marginStart)
            .toInt()
    }
    val padding = PaddingValues(
        start = appDimens.value80dp,
        top = appDimens.value40dp,
        end = appDimens.value80dp,
        bottom = appDimens.value40dp
    )
    // The state is remembered, so the index and the negated offset apply only on first
    // composition. With a 1920px screen, value80dp at 80px and value16dp at 16px, the offset is
    // (1920 - 160) * 0.3 - 32 = 496.
    val scrollState = rememberLazyListState(selectedPosition, -startContentPadding)
    // The wrapper is rebuilt only when onProgramClick changes, so the row keeps the same lambda
    // otherwise.
    val onItemClicked = remember(onProgramClick) { { item: CatchupProgramme -> onProgramClick(item) } }
    // The transparent container lets the video show behind the row.
    Surface(
        colors = SurfaceDefaults.colors(containerColor = Color.Transparent),
        content = view@{
            StbBaseTvLazyRow(
                null,
                programs,
                tvChannelCard,
                onItemClicked,
                scrollState,
                padding,
                height,
                width,
                selectedPosition,
                startDirectionPadding,
                appColors.surface.opacityLight10,
                appColors.surface.constantLight,
                ChannelItem::class.java.toString()
            )
        }
    )
}

// Card content of a playlist programme: its time span and name, the time brighter while focused
private val catchupProgrammeCard: @Composable (CatchupProgramme, Boolean, Boolean, () -> Boolean) -> Unit =
    { programme, isFocused, _, _ ->
        StbCatchupProgrammeCard(programme.name, programme.startSec, programme.endSec, isFocused)
    }
