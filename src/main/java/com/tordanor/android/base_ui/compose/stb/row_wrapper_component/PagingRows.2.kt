/*
 * Builds a set-top-box screen of paged vertical rows with a preview area behind or above them.
 * StbRowsMinaScreen fixes the per-row callbacks and passes them to StbBaseMainMinaScreenContentV2,
 * which works out the starting row and item once from the provider's current data and links the
 * nav bar to a focus requester. That composable then hands off to
 * StbBaseVerticalRowsMinaWithPreviewFakeFocusPagingV2, which creates one LazyRowsState and one
 * StbRowsVerticalComponentController, publishes the controller through LocalVerticalRowsController
 * and renders StbMainScreenComponentPaging. StbMainScreenComponentPreviewNew draws the preview
 * area from the controller's selected item, using either the caller's preview content or a
 * background built from the item's style.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.stb.LocalMainScreenGridProviderPosition
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.LocalVerticalRowsController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.formUrlByViewSize
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getColorFromString
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import kotlinx.coroutines.flow.SharedFlow

/**
 * Works out where focus starts, then passes everything on to the paging rows. Every value here is
 * remembered without keys, so later changes to selectedRowId, selectedItemId, searchFromEnd or
 * gridComponentRequester do not move focus or swap the requester.
 */
@Composable
fun StbBaseMainMinaScreenContentV2(
    dataProvider: DataProvider,
    selectedRowId: Int?,
    selectedItemId: Int?,
    contentItem: (LazyRowsState, () -> Unit, (RowWrapper, () -> Unit) -> Unit) -> Unit,
    previewItem: @Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit,
    gridComponentRequester: FocusRequester?,
    onExternalKeyAction: (RowWrapper?) -> Unit,
    searchFromEnd: Boolean,
    isCircular: Boolean,
    getDimensions: (RowWrapper) -> DpSize,
    getIsCarouselEnabled: (RowWrapper) -> Boolean,
    getAutoScrollParams: (RowWrapper) -> Pair<Boolean, Color>,
    isNeedSimulateUpByOkClick: (RowWrapper) -> Boolean,
    gradientStop: Dp,
    isPreviewFocusable: Boolean,
    verticalPositioning: RowsVerticalPositioning
) {
    // Falls back to a local requester when none is given. Remembering it means the nav bar
    // collector and the rows share one instance across recompositions.
    val componentRequester = remember { gridComponentRequester ?: FocusRequester() }
    val localNavBarController = LocalNavBarController.current
    // Keyed on Unit, so the collector starts once and is cancelled when this composable leaves
    // composition.
    LaunchedEffect(Unit) { localNavBarController.NavBarCollector(componentRequester) }

    // The initial row and item positions are taken once from the first loaded content
    val content = remember { dataProvider.data.value }
    // searchFromEnd picks the last row with the id instead of the first when ids repeat. For
    // example, ids [5, 7, 5] with 5 selected give 0 normally and 2 from the end. A null or missing
    // id gives -1, which falls back to row 0.
    val rowIndex = remember {
        val index = if (searchFromEnd) content.content.indexOfLast { selectedRowId == it.id } else content.content.indexOfFirst { selectedRowId == it.id }
        if (index == -1) 0 else index
    }
    // With no selected item id, focus starts at item 0. An id not found in a non-empty row falls
    // back to the last item, so a row of 4 items gives 3. Empty content leaves items null and
    // gives 0.
    val itemIndex = remember {
        val items = if (content.content.isEmpty()) null else content.content[rowIndex].items
        val index = if (selectedItemId == null) 0
        else {
            val index = items?.indexOfFirst { selectedItemId == it.id }
            if (index == null || index == -1) {
                items?.size?.minus(1) ?: 0
            } else index
        }
        index
    }

    // Preview focus is off for every row and item. Remembering the lambda keeps one stable
    // instance for the controller built further down.
    val isFocusPreviewEnable: (RowWrapper?, BaseNameEntity?) -> Boolean = remember<(RowWrapper?, BaseNameEntity?) -> Boolean> { { _, _ -> false } }
    StbBaseVerticalRowsMinaWithPreviewFakeFocusPagingV2(
        dataProvider = dataProvider,
        contentItem = contentItem,
        previewItem = previewItem,
        isFocusPreviewEnable = isFocusPreviewEnable,
        onExternalFocusAction = onExternalKeyAction,
        getIsCarouselEnabled = getIsCarouselEnabled,
        getAutoScrollParams = getAutoScrollParams,
        gridComponentRequester = componentRequester,
        itemIndex = itemIndex,
        rowIndex = rowIndex,
        isNeedSimulateUpByOkClick = isNeedSimulateUpByOkClick,
        getDimensions = getDimensions,
        isCircular = isCircular,
        gradientStop = gradientStop,
        verticalPositioning = verticalPositioning,
        isPreviewFocusable = isPreviewFocusable
    )
}

/**
 * Owns the row state and the vertical controller for this screen. Both are created once, from the
 * index and flags passed on first composition.
 */
@Composable
fun StbBaseVerticalRowsMinaWithPreviewFakeFocusPagingV2(
    dataProvider: DataProvider,
    contentItem: (LazyRowsState, () -> Unit, (RowWrapper, () -> Unit) -> Unit) -> Unit,
    previewItem: @Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit,
    isFocusPreviewEnable: (RowWrapper?, BaseNameEntity?) -> Boolean,
    onExternalFocusAction: (RowWrapper?) -> Unit,
    getIsCarouselEnabled: (RowWrapper) -> Boolean,
    getAutoScrollParams: (RowWrapper) -> Pair<Boolean, Color>,
    gridComponentRequester: FocusRequester,
    rowIndex: Int,
    itemIndex: Int,
    isNeedSimulateUpByOkClick: (RowWrapper) -> Boolean,
    getDimensions: (RowWrapper) -> DpSize,
    isCircular: Boolean,
    gradientStop: Dp,
    verticalPositioning: RowsVerticalPositioning,
    isPreviewFocusable: Boolean
) {
    // Two separate scopes: this one becomes the state's owner scope and the other goes to the
    // paging component. Both are cancelled when this composable leaves composition.
    val rowsCoroutineScope = rememberCoroutineScope()
    val backgroundCoroutineScope = rememberCoroutineScope()
    // Created once, so later values of dataProvider, rowIndex or isCircular are not applied to an
    // existing state.
    val rowsState = remember {
        LazyRowsState(
            provider = dataProvider,
            initialRowFocusIndex = rowIndex,
            isCircular = isCircular,
            viewModelOwnerCoroutineScope = backgroundCoroutineScope
        )
    }

    // A third scope, used only by the controller.
    val scope = rememberCoroutineScope()
    val mainScreenGridProviderPosition = LocalMainScreenGridProviderPosition.current

    val logoController = LocalStbLogoController.current

    // Captures the preview-focus predicate, the starting row, the grid provider position and the
    // logo controller as they are at first composition.
    val rowsComponentController = remember {
        StbRowsVerticalComponentController(
            scope,
            isFocusPreviewEnable,
            rowIndex,
            mainScreenGridProviderPosition,
            logoController
        )
    }
    // Descendants reach, through LocalVerticalRowsController, the same controller that is also
    // passed in directly.
    CompositionLocalProvider(LocalVerticalRowsController provides rowsComponentController) {
        StbMainScreenComponentPaging(
            rowsComponentController = rowsComponentController,
            rowsState = rowsState,
            externalRequester = gridComponentRequester,
            onExternalKeyAction = onExternalFocusAction,
            isNeedSimulateUpByOkClick = isNeedSimulateUpByOkClick,
            scope = rowsCoroutineScope,
            previewItem = previewItem,
            contentItem = contentItem,
            getIsCarouselEnabled = getIsCarouselEnabled,
            getAutoScrollParams = getAutoScrollParams,
            rowChildIndex = itemIndex,
            getDimensions = getDimensions,
            gradientStop = gradientStop,
            isPreviewFocusable = isPreviewFocusable,
            verticalPositioning = verticalPositioning
        )
    }
}

/**
 * Fills the area behind the rows for the selected item. The item's placement style decides between
 * the caller's preview content and a background built from the item's style.
 */
@Composable
fun StbMainScreenComponentPreviewNew(
    componentController: StbRowsVerticalComponentController,
    previewItem: @Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit,
    sharedEvents: StbKeyEventsEngine
) {
    // Shared stops: 0 is the start, 0.638 is where the top fade ends and the bottom fade begins,
    // and 1 is the end and the full fill fraction.
    val lastCardItemPosForParent = 0f
    val percentThirteen = 0.638f
    val maxValueForStops = 1f

    Box(
        modifier = Modifier
            .fillMaxWidth(maxValueForStops)
            .fillMaxHeight(maxValueForStops),
        contentAlignment = Alignment.TopStart
    ) {
        // A no-op key listener handed to previewItem. It is remembered so the same instance is
        // passed on each recomposition.
        val previewKeyEventsListener = remember<(KeyEvent) -> Unit> {
            getUnderlyingKeyEventsListener@{}
        }
        // Only KinopoiskStyle items get the caller's preview. Any other style, and having no
        // selection at all, take the background branch.
        if (componentController.selectedGlobalItem.value?.selectedItem?.type?.placementStyle == GridPlacementStyle.KinopoiskStyle) {
            // Writes the preview's focus changes into the controller's mainMiniaGridFocusState.
            val onPreviewFocusChanged = remember<(Boolean) -> Unit> {
                { isFocused -> componentController.mainMiniaGridFocusState.value = isFocused }
            }
            // Method references let the preview read the controller's and the key engine's state
            // when it needs them, rather than getting values fixed at this call.
            previewItem(
                previewKeyEventsListener,
                componentController::getSelectedFocusItemByState,
                sharedEvents::linkEvents,
                componentController::linkPreviewState,
                onPreviewFocusChanged
            )
        } else {
            // With no style, nothing is drawn inside the outer box.
            val style = componentController.selectedGlobalItem.value?.selectedItem?.type?.style
            if (style != null) {
                // A solid colour background. A colour that cannot be parsed becomes transparent.
                val backgroundBrush = if (style.background?.type == BackgroundType.Color) {
                    Modifier.background(
                        style.background?.color.getColorFromString() ?: Color.Transparent
                    )
                } else {
                    Modifier
                }
                // For a gradient, each entry whose colour parses to something non-transparent adds
                // one colour and one stop. Its percentage is scaled to 0–1, so 40 becomes 0.4,
                // while a missing percentage or one outside 0–100 (for example 150) becomes 1.
                // Fewer than two usable colours means no gradient. The angle defaults to 0.
                val backgroundBrushColor = if (style.background?.type == BackgroundType.GRADIENT) {
                    val colors = ArrayList<Color>()
                    val stops = ArrayList<Float>()
                    style.background?.configuration?.colors?.forEach {
                        val color = it.color.getColorFromString() ?: Color.Transparent
                        if (color != Color.Transparent) {
                            var position = (it.percentage?.toFloat() ?: 100f) / 100f
                            if (position < 0 || position > 1) position = 1f
                            colors.add(color)
                            stops.add(position)
                        }
                    }
                    if (colors.size >= 2) Modifier.background(
                        AngleLinearGradient(
                            colors,
                            stops,
                            style.background?.configuration?.angle?.toFloat() ?: 0.0f
                        )
                    )
                    else Modifier
                } else {
                    Modifier
                }
                // An image background with a non-empty URL is loaded sized to the screen in pixels
                // and cropped to fill. Otherwise a plain box carries the colour and gradient
                // modifiers; at most one of them is non-empty, because each checks a different
                // background type.
                if (style.background?.type is BackgroundType.Image &&
                    style.background?.imageUrl.isNullOrEmpty().not()
                ) {

                    // The screen size comes in dp from the configuration and is turned into pixels
                    // so the image URL can be formed for the exact view size.
                    val screenHeightDp = LocalConfiguration.current.screenHeightDp
                    val screenWidthDp = LocalConfiguration.current.screenWidthDp
                    val screenHeightPx = getAppDimens().getPxByDpDensity(screenHeightDp.dp)
                    val screenWidthPx = getAppDimens().getPxByDpDensity(screenWidthDp.dp)

                    ImageCoilComponentWithCustomCrossFadeNew(
                        modifier = Modifier.fillMaxSize(maxValueForStops),
                        logoUrl = LogoUrlDto(
                            formUrlByViewSize(
                                screenHeightPx.toInt(),
                                screenWidthPx.toInt(),
                                style.background?.imageUrl ?: ""
                            )
                        ),
                        contentScale = ContentScale.Crop,
                        logging = false
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(maxValueForStops)
                            .then(backgroundBrush).then(backgroundBrushColor)
                    )
                }

                // Any set background type gets three darkening overlays. The horizontal one goes
                // from solid 111111 on the left, to 70% at the middle, to clear on the right. The
                // top fade goes from 90% to clear at 63.8% of the height, and the bottom fade runs
                // from clear at 63.8% to 90% at the bottom edge.
                if (style.background?.type != null && style.background?.type != BackgroundType.Unset) {
                    val horizontalGradient = Brush.horizontalGradient(
                        lastCardItemPosForParent to color111111,
                        0.5f to color111111.copy(alpha = 0.7f),
                        maxValueForStops to Color.Transparent
                    )
                    val topGradient = Brush.verticalGradient(
                        lastCardItemPosForParent to color111111.copy(alpha = 0.9f),
                        percentThirteen to Color.Transparent,
                        maxValueForStops to Color.Transparent
                    )
                    val bottomGradient = Brush.verticalGradient(
                        lastCardItemPosForParent to Color.Transparent,
                        percentThirteen to Color.Transparent,
                        maxValueForStops to color111111.copy(alpha = 0.9f)
                    )
                    // drawWithContent paints the three rects in order, so the bottom fade sits
                    // over the top fade, which sits over the horizontal one.
                    Spacer(modifier = Modifier.fillMaxSize(maxValueForStops)
                        .drawWithContent {
                            drawContent()
                            drawRect(brush = horizontalGradient)
                            drawRect(brush = topGradient)
                            drawRect(brush = bottomGradient)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Entry point that fixes the row behaviour for this screen and forwards everything else unchanged.
 */
@Composable
fun StbRowsMinaScreen(
    dataProvider: DataProvider,
    contentItem: (LazyRowsState, () -> Unit, (RowWrapper, () -> Unit) -> Unit) -> Unit,
    previewItem: @Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit,
    onExternalKeyAction: (RowWrapper?) -> Unit,
    gridComponentRequester: FocusRequester,
    isVisible: Boolean,
    isSearchMenuActive: Color,
    selectedRowId: Int?,
    selectedItemId: Int?,
    isCircular: Boolean,
    searchFromEnd: Boolean = false,
    gradientStop: Dp = getAppDimens().value40dp,
    isPreviewFocusable: Boolean = false,
    verticalPositioning: RowsVerticalPositioning = RowsVerticalPositioning.Center
) {
    // Neither the simulated up-on-OK nor the carousel is used for any row.
    val isNeedSimulateUpByOkClick: (RowWrapper) -> Boolean = remember<(RowWrapper) -> Boolean> { { false } }
    val getIsCarouselEnabled: (RowWrapper) -> Boolean = remember<(RowWrapper) -> Boolean> { { false } }

    // The lambda is kept from the first composition but reads the latest argument values
    val currentIsVisible = rememberUpdatedState(isVisible)
    val currentIsSearchMenuActive = rememberUpdatedState(isSearchMenuActive)
    // Every row gets the same pair: whether the screen is visible, and the colour passed as
    // isSearchMenuActive.
    val getAutoScrollParams: (RowWrapper) -> Pair<Boolean, Color> = remember<(RowWrapper) -> Pair<Boolean, Color>> {
        { currentIsVisible.value to currentIsSearchMenuActive.value }
    }

    // getDimensions is remembered without keys, so it keeps the screen height, paddings, density
    // and context from first composition even if these values change later.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val paddingPx = getAppDimens().value16dp
    val paddingFocusBorder = getAppDimens().value12dp
    val density = LocalDensity.current
    val context = LocalContext.current
    val getDimensions: (RowWrapper) -> DpSize = remember<(RowWrapper) -> DpSize> {
        { row -> getRowItemDimensions(row, context, screenHeightDp, paddingPx, paddingFocusBorder, density) }
    }

    // Passes the arguments on unchanged, together with the four per-row callbacks built above.
    StbBaseMainMinaScreenContentV2(
        dataProvider = dataProvider,
        selectedRowId = selectedRowId,
        selectedItemId = selectedItemId,
        contentItem = contentItem,
        previewItem = previewItem,
        gridComponentRequester = gridComponentRequester,
        onExternalKeyAction = onExternalKeyAction,
        searchFromEnd = searchFromEnd,
        isCircular = isCircular,
        getDimensions = getDimensions,
        getIsCarouselEnabled = getIsCarouselEnabled,
        getAutoScrollParams = getAutoScrollParams,
        isNeedSimulateUpByOkClick = isNeedSimulateUpByOkClick,
        gradientStop = gradientStop,
        isPreviewFocusable = isPreviewFocusable,
        verticalPositioning = verticalPositioning
    )
}
