/*
 * Compose UI for picking a streaming service for a movie night item on mobile. It offers two
 * hosts: a draggable bottom sheet inside a Popup, and a centred dialog card over a dimmed
 * backdrop. Each host keeps its own animation state and an animOut lambda that animates the UI
 * away and only then calls onDismiss. That lambda is passed down as both the close button and the
 * dismiss action. Both hosts build their own coil ImageLoader with SVG decoding and preload logos,
 * then render StreamingOptionsContent: a header, then a height-capped list of
 * StreamingOptionRowMobile rows with optional QualityBadge.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.memory.MemoryCache
import coil3.svg.SvgDecoder
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B10Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveS14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.movie_night.rememberMovieNightPosterUrlForScreen
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.LazyListScrollbar
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.LocalImageLoader
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.getAddonTypeString
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlinx.coroutines.launch

/**
 * Draws a small text label inside a rounded outline. Padding is applied after drawBehind, so the
 * outline wraps the padded box and not just the text.
 */
@Composable
fun QualityBadge(text: String, colors: StbAppColors, dimens: AppDimens) {
    // The border colour is also used for the text, so the badge is drawn in a single colour.
    val borderColor = colors.textAndIcons.secondary
    val cornerRadius = dimens.value4dp
    val borderWidth = dimens.value1dp
    // The draw lambda is remembered and keyed on colour, radius and stroke width, so the same
    // lambda object is reused across recompositions until one of those values changes.
    Box(
        modifier = Modifier
            .drawBehind(
                remember<DrawScope.() -> Unit>(borderColor, cornerRadius, borderWidth) {
                    {
                        // The stroke is centred on the box edge, so half of its width falls
                        // outside the measured bounds. Dp values are converted with toPx inside
                        // the draw scope, where density is known.
                        drawOutline(
                            outline = Outline.Rounded(
                                roundRect = RoundRect(
                                    rect = size.toRect(),
                                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                                ),
                            ),
                            color = borderColor,
                            style = Stroke(borderWidth.toPx()),
                        )
                    }
                },
            )
            .padding(horizontal = dimens.value8dp, vertical = dimens.value2dp),
        contentAlignment = Alignment.Center,
    ) {
        TextReserveR1B10Regular(text = text, color = borderColor)
    }
}

/**
 * One tappable 56dp row for a streaming option: logo, then name and addon description, then an
 * optional quality badge pushed to the far end. The caller supplies the image loader, so rows
 * share whatever cache and decoders that loader has.
 */
@Composable
fun StreamingOptionRowMobile(
    option: StreamingOption,
    onClick: () -> Unit,
    loader: ImageLoader,
) {
    val dimens = getAppDimens()
    val colors = getAppColors()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimens.value56dp)
            .clickable(onClick = onClick)
            .padding(horizontal = dimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // On tablets the logo is 24dp tall, against 40dp elsewhere. The width is 64dp in both
        // cases, and ContentScale.Fit keeps the whole logo inside that box.
        val logoHeight = if (isTablet()) dimens.value24dp else dimens.value40dp
        // The model is null when the service has no imageSet.
        AsyncImage(
            model = option.service.imageSet?.darkThemeImage,
            contentDescription = null,
            imageLoader = loader,
            modifier = Modifier
                .width(dimens.value64dp)
                .height(logoHeight),
            contentScale = ContentScale.Fit,
        )

        Spacer(Modifier.width(dimens.value16dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tablets get larger text styles (18 and 14 against 16 and 12). Apart from that, both
            // branches show the same name and the same getAddonTypeString result.
            if (isTablet()) {
                TextBodyB1Size18(
                    text = option.service.name,
                    color = colors.textAndIcons.primary,
                    maxLines = 1,
                )
                Spacer(Modifier.size(dimens.value4dp))
                TextReserveS14(
                    text = getAddonTypeString(
                        addonType = option.type,
                        localizator = LocalAppLocalizator.current,
                        price = option.price,
                        addonName = option.addon,
                    ),
                    color = colors.textAndIcons.secondary,
                )
            } else {
                TextBodyB1Size16(
                    text = option.service.name,
                    color = colors.textAndIcons.primary,
                    maxLines = 1,
                )
                Spacer(Modifier.size(dimens.value4dp))
                TextReserveR1B12Bold(
                    text = getAddonTypeString(
                        addonType = option.type,
                        localizator = LocalAppLocalizator.current,
                        price = option.price,
                        addonName = option.addon,
                    ),
                    color = colors.textAndIcons.secondary,
                )
            }
        }

        // A weighted spacer takes all the leftover width, so the badge sits at the row's end
        // whatever the text length.
        Spacer(Modifier.weight(1f))

        // No badge is drawn when quality is null.
        option.quality?.let { QualityBadge(text = it, colors = colors, dimens = dimens) }
    }
}

/**
 * A bottom sheet host. It owns the show/hide progress and builds animOut, which the Popup and the
 * sheet both use to leave.
 */
@Composable
fun StreamingOptionsBottomSheet(
    show: MovieNightItem,
    onDismiss: () -> Unit,
    onServiceSelected: (StreamingOption) -> Unit,
) {
    // A value of 1 means fully shown. StreamingOptionsSheetContent maps 1 − value onto its
    // slide-down offset.
    var animatable = remember { Animatable(1f) }
    val coroutinesScope = rememberCoroutineScope()
    // Remembered without keys, so the lambda is built once and keeps the scope and animatable it
    // captured at that point.
    val animOut = remember {
        {
            // The hide animation runs first, and onDismiss is called only after it finishes.
            // Calling it earlier would remove the popup before the slide-out shows.
            coroutinesScope.launch {
                animatable.animateTo(0f)
                onDismiss()
            }
            // launch returns a Job, so an explicit Unit gives the lambda the () -> Unit type that
            // onDismissRequest and onDismiss expect.
            Unit
        }
    }

    // The popup is focusable, so it takes input and gets dismiss requests such as back presses.
    // Those requests go through animOut rather than straight to onDismiss.
    Popup(
        alignment = Alignment.BottomCenter,
        onDismissRequest = animOut,
        properties = PopupProperties(focusable = true),
    ) {
        StreamingOptionsSheetContent(
            show = show,
            animatable = animatable,
            animOut = animOut,
            onServiceSelected = onServiceSelected,
        )
    }
}

/**
 * A centred dialog host. It builds a shared ImageLoader, preloads logos, and runs a two-step entry
 * and exit: first the scale, then the fade.
 */
@Composable
fun StreamingOptionsCenterDialog(
    show: MovieNightItem,
    onDismiss: () -> Unit,
    onServiceSelected: (StreamingOption) -> Unit,
) {
    val context = LocalContext.current
    // Created once per composition of this dialog. It adds SVG decoding and a memory cache sized
    // as a share of available memory, computed from the context.
    val loader = remember {
        ImageLoader.Builder(context)
            .components { add(SvgDecoder.Factory()) }
            .memoryCache { MemoryCache.Builder().maxSizePercent(context).build() }
            .build()
    }

    // Keyed on show, so the preload runs again whenever a different item is passed in.
    LaunchedEffect(show) {
        loadStreamingOptions(movie = show, loader = loader, context = context)
    }

    val coroutinesScope = rememberCoroutineScope()
    // animIn is the card's scale, running from 0.8 to 1. animOutProgress is the whole overlay's
    // alpha, running from 0 to 1.
    var animIn = remember { Animatable(0.8f) }
    var animOutProgress = remember { Animatable(0f) }
    // The two animations run one after the other. The card reaches full size first, and only then
    // does the overlay fade in.
    LaunchedEffect(Unit) {
        animIn.animateTo(1f)
        animOutProgress.animateTo(1f)
    }

    // The exit reverses the entry: the card shrinks back to 0.8, then the overlay fades to 0, and
    // only then is onDismiss called.
    val animOut = remember {
        {
            coroutinesScope.launch {
                animIn.animateTo(0.8f)
                animOutProgress.animateTo(0f)
                onDismiss()
            }
            Unit
        }
    }

    // The loader is also exposed through LocalImageLoader, so descendants that read that local use
    // the same cache.
    CompositionLocalProvider(LocalImageLoader provides loader) {
        StreamingOptionsDialogContent(
            animOut = animOut,
            animIn = animIn,
            animOutProgress = animOutProgress,
            show = show,
            loader = loader,
            onServiceSelected = onServiceSelected,
        )
    }
}

/**
 * The body shared by both hosts: a 48dp header row with a centred title and a close button, then a
 * scrollable list whose height is capped by the screen size.
 */
@Composable
fun StreamingOptionsContent(
    options: List<StreamingOption>,
    imageLoader: ImageLoader,
    onDismiss: () -> Unit,
    onServiceSelected: (StreamingOption) -> Unit,
) {
    val context = LocalContext.current
    val dimens = getAppDimens()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimens.value48dp)
            .padding(horizontal = dimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The header title is looked up through the app localizator by resource id, not through
        // Android's string resources.
        val headerText = LocalAppLocalizator.current.engine.translateById(R.string.choose_streaming_service_header)
        if (isTablet()) {
            TextTitleS18(
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                text = headerText,
            )
        } else {
            TextTitleS16(
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                text = headerText,
            )
        }

        // The close button calls onDismiss directly. Both hosts pass animOut here, so tapping it
        // animates out before dismissing.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.size(dimens.value48dp),
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }

    val conf = LocalConfiguration.current
    val density = LocalDensity.current
    // The navigation bar's bottom inset in pixels, read for the current window.
    val navInsetPx = WindowInsets.navigationBars.getBottom(density)
    // The navigation bar inset is ignored on tablets.
    val navBarDp = if (isTablet()) 0.dp else with(density) { navInsetPx.toDp() }
    // Worked example on a phone: a screen height of 800dp gives 664dp, and a 48dp nav bar brings
    // that down to 616dp.
    val maxHeight = (conf.screenHeightDp * 0.83f).dp - navBarDp
    // The cap is clamped at zero, so a large inset on a short screen cannot produce a negative
    // height.
    val maxHeightValidated = if (maxHeight > 0.dp) maxHeight else 0.dp
    // The 48dp header height is removed from the cap. In the example, 616dp becomes a 568dp list
    // limit.
    val listHeight = maxHeightValidated - dimens.value48dp

    val listHeightValidated = if (listHeight > 0.dp) listHeight else 0.dp
    val lazyListState = rememberLazyListState()
    // derivedStateOf makes recomposition happen only when the combined boolean flips, not on every
    // scroll frame.
    val showScrollbar by remember(lazyListState) {
        derivedStateOf { lazyListState.canScrollForward || lazyListState.canScrollBackward }
    }
    // The bottom padding keeps the list 20dp clear of the nav bar. It sits outside heightIn, so
    // the box can be taller than the list cap by that padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimens.value20dp + navBarDp)
            .heightIn(max = listHeightValidated),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = listHeightValidated),
            state = lazyListState,
        ) {
            // Each row gets its own click lambda that passes its option to onServiceSelected.
            items(options) { option ->
                StreamingOptionRowMobile(
                    option = option,
                    onClick = { onServiceSelected(option) },
                    loader = imageLoader,
                )
            }
        }

        // The scrollbar appears only when the list can scroll in at least one direction, that is,
        // when its content is taller than the cap.
        if (showScrollbar) {
            LazyListScrollbar(
                state = lazyListState,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .padding(end = dimens.value6dp)
                    .width(dimens.value4dp),
            )
        }
    }
}

/**
 * The bottom sheet's panel: it slides up on entry and follows a downward drag; a drag past a
 * third of its height dismisses it, a shorter one springs back. animatable (1 shown, 0 hidden)
 * moves it out when the popup is dismissed.
 */
@Composable
fun StreamingOptionsSheetContent(
    show: MovieNightItem,
    animatable: Animatable<Float, AnimationVector1D>,
    animOut: () -> Unit,
    onServiceSelected: (StreamingOption) -> Unit,
) {
    val context = LocalContext.current
    // This loader decodes SVG logos but sets no memory cache of its own. It is remembered for this
    // sheet's lifetime.
    val loader = remember {
        ImageLoader.Builder(context)
            .components { add(SvgDecoder.Factory()) }
            .build()
    }
    // The drag offset as a share of the sheet height: 0 in place, 1 below the screen edge.
    val offsetY = remember { Animatable(1f) }
    val coroutinesScope = rememberCoroutineScope()
    // This height is zero until the first measure. Until then drags are ignored and the
    // translation is zero.
    val sheetHeight = remember { mutableStateOf(0f) }
    // Keyed on show. The preloader call runs first, and the offset reset follows once it returns.
    LaunchedEffect(show) {
        BottomSheetImagePreloader(show, loader, context)()
        BottomSheetOffsetResetAnimation(offsetY)()
    }
    val dimens = getAppDimens()
    // The translation is the sheet height times the larger of the drag share and 1 − animatable,
    // so whichever hides more wins. Example: with a height of 600px, a drag share of 0.2 and
    // animatable at 1, the sheet sits 120px down; as animatable falls to 0, it slides the full
    // 600px.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { sheetHeight.value = it.height.toFloat() }
            .graphicsLayer { translationY = sheetHeight.value * maxOf(offsetY.value, 1f - animatable.value) }
            .background(
                getAppColors().surface.dark2,
                RoundedCornerShape(topStart = dimens.value16dp, topEnd = dimens.value16dp),
            )
            .draggable(
                orientation = Orientation.Vertical,
                state = rememberDraggableState { delta ->
                    if (sheetHeight.value > 0f) {
                        // snapTo suspends, so each drag delta is applied in a launched coroutine.
                        coroutinesScope.launch {
                            // The pixel delta is turned into a share of the height. For example,
                            // 60px on a 600px sheet adds 0.1. The result is clamped to 0..1, so
                            // the sheet cannot be dragged above its resting place.
                            offsetY.snapTo((offsetY.value + delta / sheetHeight.value).coerceIn(0f, 1f))
                        }
                    }
                },
                onDragStopped = {
                    if (offsetY.value > 0.33f) BottomSheetDismissAnimation(offsetY, animOut)()
                    else BottomSheetOffsetResetAnimation(offsetY)()
                },
            ),
    ) {
        // When the item has no options, a null list becomes an empty one, which shows just the
        // header.
        StreamingOptionsContent(
            options = show.streamingOptions ?: emptyList(),
            imageLoader = loader,
            onDismiss = animOut,
            onServiceSelected = onServiceSelected,
        )
    }
}

/** Queues the item's streaming service logos in the loader, so the options list shows them at once. */
fun loadStreamingOptions(movie: MovieNightItem, loader: ImageLoader, context: Context) {
    CenterDialogImagePreloader(movie, loader, context)()
}

/**
 * The centre dialog's card over a dimmed backdrop: it grows with animIn and shows with
 * animOutProgress; its close button runs animOut.
 */
@Composable
fun StreamingOptionsDialogContent(
    animOut: () -> Unit,
    animIn: Animatable<Float, AnimationVector1D>,
    animOutProgress: Animatable<Float, AnimationVector1D>,
    show: MovieNightItem,
    loader: ImageLoader,
    onServiceSelected: (StreamingOption) -> Unit,
) {
    // Draws a 496dp card centred on a screen-filling dimmed backdrop. The alpha layer sits on the
    // outer box, so the backdrop and the card fade together.
    val dimens = getAppDimens()
    val colors = getAppColors()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = animOutProgress.value }
            .background(colors.surface.opacityDark80),
        contentAlignment = Alignment.Center,
    ) {
        // The scale applies around the layer's centre, so the card grows and shrinks in place.
        Column(
            modifier = Modifier
                .width(dimens.value496dp)
                .graphicsLayer {
                    // Both axes use the same animIn value, so the card keeps its proportions while
                    // it scales.
                    scaleX = animIn.value
                    scaleY = animIn.value
                }
                .background(colors.surface.dark2, RoundedCornerShape(dimens.value16dp))
                .drawBehind(
                    ScreenOptionsPopupDrawLambda(dimens.value16dp.value, dimens.value1dp.value, 0, colors.surface.opacityLight10.value.toLong()),
                ),
        ) {
            // A null option list becomes an empty one, as in the bottom sheet. In this host,
            // closing goes through animOut, so it shrinks and fades before onDismiss.
            StreamingOptionsContent(
                options = show.streamingOptions ?: emptyList(),
                imageLoader = loader,
                onDismiss = animOut,
                onServiceSelected = onServiceSelected,
            )
        }
    }
}
