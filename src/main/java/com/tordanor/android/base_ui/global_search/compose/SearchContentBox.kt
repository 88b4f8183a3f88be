/*
 * Draws the global search body inside a BoxWithConstraints: either a centred loading spinner, or a
 * header layer stacked over a split-sections results grid. A two-axis Animatable drives the
 * layout, with its x value shifting the header and its y value shifting the grid. The grid reports
 * scrolling through a callback that launches the height animation in a coroutine. A change to the
 * search string restarts a launched effect built from the same animation object, so scrolling and
 * new searches both move content through one shared Animatable.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListViewItem
import com.tordanor.android.base_ui.compose.common.entity.SectionData
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.StbSplitSectionsGrid
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState

import kotlinx.coroutines.launch

class SearchContentBox(
    private val density: Density,
    private val searchString: String,
    private val animatable: Animatable<Offset, AnimationVector2D>,
    private val spec: TweenSpec<Offset>,
    private val showLoader: MutableState<Boolean>,
    private val commonSearch: GlobalSearchUiState.CommonSearch,
    private val items: List<ListViewItem<out BaseNameEntity?>>?,
    private val onSelect: (BaseNameEntity?) -> Unit,
    private val itemContent: @Composable Modifier.(
        ListViewItem<out BaseNameEntity?>?,
        Boolean,
        SectionData?,
        MutableState<Boolean?>?,
        Int?,
    ) -> Unit,
    private val gridSize: DpSize,
    private val requester: FocusRequester,
    private val onSectionClick: (Int, Int) -> Unit,
    private val sectionHeader: @Composable Modifier.(SectionData?) -> Unit,
    private val headerContent: @Composable (Modifier, FocusRequester) -> Unit
) : @Composable BoxWithConstraintsScope.() -> Unit {

    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        val maxHeight = with(boxWithConstraintsScope) { maxHeight }
        // Despite the name this is a Float in pixels: a 540dp box at density 2 gives 1080f.
        val paddingInt = remember(maxHeight, density) { with(density) { maxHeight.toPx() } }

        // Remembered without keys, so the animation object keeps the animatable, spec and pixel
        // height from the first composition.
        val requesterHeightPadding = remember { StbSearchContentUpdateAnim(animatable, paddingInt, spec) }
        // Keyed on searchString, so each new query cancels the running effect and starts it again;
        // the block itself is remembered per animation object.
        LaunchedEffect(searchString, remember(requesterHeightPadding) { StbSearchContentLaunch(requesterHeightPadding) })

        val contentScrollContentLatest = rememberCoroutineScope()
        // Each report from the grid launches a new coroutine on the composition scope and passes
        // the scrolled flag to the animation object.
        val contentScrollContentOffset: (Boolean) -> Unit = remember {
            { isScrolled -> contentScrollContentLatest.launch { requesterHeightPadding(isScrolled) } }
        }

        // x moves the header, y moves the results grid
        val contentScrollContent = animatable.value
        val requesterHeightPaddingLatest = contentScrollContent.x
        val requesterHeightPaddingValue = contentScrollContent.y

        // Reading the state here makes this composable recompose when the loader flag flips.
        val proxyFocusInput = showLoader.value
        if (proxyFocusInput) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(getAppDimens().value80dp),
                    color = getAppColors().accent.tertiary.startColor
                )
            }
            // Returning early makes the remembered scroll flag below leave composition while the
            // spinner shows, so it starts again at false when results return.
            return
        }
        // Starts false, and only the grid's scrollTopCompose callback sets it to true, which turns
        // on item scrolling in the grid.
        val scrollTopCompose = remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The block is rebuilt whenever x changes and applies x as the header's vertical
            // translation.
            Box(
                modifier = Modifier.fillMaxSize().graphicsLayer(
                    remember<GraphicsLayerScope.() -> Unit>(requesterHeightPaddingLatest) {
                        { translationY = requesterHeightPaddingLatest }
                    }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                StbSearchScreenHeaderComponent(
                    headerContent = headerContent, focusRequester = requester
                )
            }
            val navBarItemLatest = commonSearch.model
            val localBoxWithConstraintsScope = navBarItemLatest.isAnySearchLoading
            // Type 0 GraphicsLayerUpdate keeps the grid at translation 0 while any search is
            // loading, and otherwise moves it down by y; for example, y = 300f gives translationY
            // 300f. The width and height of gridSize feed rows and takeContentItems.
            StbSplitSectionsGrid(
                modifier = Modifier.fillMaxSize().graphicsLayer(
                    remember(localBoxWithConstraintsScope, requesterHeightPaddingValue) { GraphicsLayerUpdate(requesterHeightPaddingValue, localBoxWithConstraintsScope, 0) }
                ),
                items = items,
                selectedIndexSection = navBarItemLatest.subSelected,
                onSelect = onSelect,
                itemContent = itemContent,
                rows = gridSize.width,
                takeContentItems = gridSize.height,
                index = 0,
                commonFocusRequester = requester,
                onSectionClick = onSectionClick,
                sectionHeader = sectionHeader,
                headerHeight = getAppDimens().value60dp,
                contentScrollContent = contentScrollContentOffset,
                isMovieNightEnabled = navBarItemLatest.isMovieNightEnabled,
                itemScrollEnabled = scrollTopCompose.value,
                scrollTopCompose = remember<() -> Unit> { { scrollTopCompose.value = true } }
            )
        }
    }
}
