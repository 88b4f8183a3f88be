/*
 * Builds a player's full-description panel in Compose: a column of fixed height, taken as a
 * fraction of the screen height, holding a close button and a scrollable text area. Scroll
 * gestures on the text pass through a nested-scroll connection that only emits into a shared flow,
 * and the scrollbar overlay receives that flow's collectLatest. On tablets a gradient strip fades
 * the bottom of the text. A second composable fills its space with the dark surface colour.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.drawVerticalScrollbar
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobilePlayerBaseOnScreenButton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

@Composable
fun MobilePlayerFullDescription(
    modifier: Modifier,
    name: String,
    labelRow: String,
    description: String,
    directors: String,
    stars: String,
    backCLick: () -> Unit,
    subName: String,
) {
    val vScrollStateDescription = rememberScrollState()

    val scrollbarFlowDescription = remember {
        // No replay, one extra buffer slot and DROP_OLDEST mean tryEmit never suspends and never
        // fails. A burst of scroll events collapses into at most one pending signal, and a
        // collector that starts later sees no earlier scrolls.
        MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    // Signals the scrollbar whenever the description is scrolled
    val nestedScrollConnectionDescription = remember {
        object : NestedScrollConnection {
            /**
             * Returning Offset.Zero consumes nothing, so the whole delta still reaches
             * verticalScroll. This hook only observes the scroll.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                scrollbarFlowDescription.tryEmit(Unit)
                return Offset.Zero
            }
        }
    }

    val isPortrait by isPortrait()
    val configuration = LocalConfiguration.current

    // Panel height as a fraction of the screen height, by device type and orientation
    var factor = 1.0
    if (isTablet()) {
        if (isPortrait) {
            factor = 0.499162
        } else {
            factor = 0.714628
        }
    } else {
        if (isPortrait) {
            factor = 0.88005
        } else {
            factor = 0.75053
        }
    }
    // For example, a phone in portrait with screenHeightDp 800 gives 800 * 0.88005 = 704.04 dp.
    val height: Double = configuration.screenHeightDp * factor

    // Goes from transparent at the top to the panel's own background colour at the bottom. Text
    // under the strip therefore fades into the background.
    val gradient = Brush.verticalGradient(0.0f to Color.Transparent, 1.0f to getAppColors().surface.dark)

    // requiredHeight keeps the computed height even when the parent's constraints are tighter or
    // looser.
    Column(
        modifier = Modifier
            .requiredHeight(height.toFloat().dp)
            .fillMaxWidth()
            .background(getAppColors().surface.dark, shape = RectangleShape)
            .padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MobilePlayerBaseOnScreenButton(
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = getAppDimens().value16dp),
            iconRes = R.drawable.ic_redesign_close,
            onClick = backCLick,
            enabled = true,
        )

        Spacer(modifier = Modifier.height(getAppDimens().value5dp))
        // weight(1f) gives this box all the height left after the button and spacer. The text
        // scrolls inside that space rather than stretching the column. On tablets, 56 dp at the
        // bottom is kept clear.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1.0f)
                .padding(bottom = if (isTablet()) getAppDimens().value56dp else 0.dp)
        ) {
            // nestedScroll sits outside verticalScroll, so the deltas that verticalScroll
            // dispatches reach the connection's onPreScroll. The end padding comes after
            // verticalScroll, so it pads inside the scrolled content and keeps text clear of the
            // scrollbar.
            MobileOnDemandFullDescriptionContent(
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .nestedScroll(nestedScrollConnectionDescription)
                    .verticalScroll(vScrollStateDescription)
                    .padding(end = getAppDimens().value16dp)
                    .clipScrollableContainer(Orientation.Vertical),
                name,
                labelRow,
                description,
                directors,
                stars,
                subName,
            )

            if (isTablet()) {
                // Declared after the content, so the Box draws it on top of the text's last 40 dp.
                Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(getAppDimens().value40dp).background(gradient))
            }

            // A transparent overlay the same size as the text area, offset 8 dp from the end. The
            // scrollbar is drawn from the shared scroll state at a 4 dp thickness converted to
            // pixels. It also gets the flow's collectLatest, so it can respond to the signals sent
            // from onPreScroll.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(end = getAppDimens().value8dp)
                    .drawVerticalScrollbar(
                        vScrollStateDescription,
                        with(LocalDensity.current) { getAppDimens().value4dp.toPx() },
                        scrollbarFlowDescription::collectLatest
                    )
            )

        }
    }
}

/**
 * Draws only the dark surface background over all available space. No children are placed in the
 * centred box.
 */
@Composable
fun MobileExoPlayerMenu(

) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = getAppColors().surface.dark),
        contentAlignment = Alignment.Center,
    ) {

    }
}
