/*
 * Shows a full-screen screen saver that ends on the first key or back press by finishing the
 * activity. onCreate asks the view model's use case for internal banners and then listens to its
 * mainFrameEvent flow; a ScreenSaverEvent stores its non-null banners in Compose state. While that
 * list is null or empty, a logo drifts slowly over a themed background (ScreenSaverView). Once the
 * list has items, the banners are shown full screen in turn (ScreenSaverBanner). Both views take
 * focus after their first frame and consume every key event they receive.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.qa.SPlog
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.StbAppMaterialTheme
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlin.random.Random

@AndroidEntryPoint
class ScreenSaverActivity : Hilt_ScreenSaverActivity<StbMainFrameViewModel>() {

    /**
     * Created by the viewModels delegate; its useCase is where banners are requested and also the
     * flow they come back on.
     */
    override val viewModel: StbMainFrameViewModel by viewModels()

    /**
     * Rotates through list full screen. Traced: at 1 s firstStep flips, the crossfade waits 1 s
     * more and fades over 2 s, so banner 0 is fully shown at about 4 s. Index 1 follows at 6 s,
     * then one step every 5 s, so three banners go 0, 1, 2, 0, and so on.
     */
    @Composable
    fun ScreenSaverBanner(
        exitScreenSaver: () -> Unit,
        list: List<BaseIdEntity>?,
    ) {
        // Position in list; it wraps to 0 on reaching list.size, so for a non-empty list it stays
        // within 0 to size - 1.
        var bannerIndex by remember { mutableIntStateOf(0) }
        // True only for the first second; while it holds, the crossfade branch draws nothing, so
        // the screen starts blank.
        var firstStep by remember { mutableStateOf(true) }
        // Leaves the first step after a second, then switches banners every five seconds
        LaunchedEffect(Unit) {
            delay(1000)
            firstStep = false
            bannerIndex = 0
            delay(5000)
            while (true) {
                var newIndex = bannerIndex + 1

                // The wrap is checked only for a non-null list. The size is that of the list
                // passed at first composition, since this effect is keyed on Unit and is not
                // relaunched.
                if (list != null && newIndex == list.size) {
                    newIndex = 0
                }

                bannerIndex = newIndex
                delay(5000)
            }
        }

        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            // The request waits one frame, so the Box carrying focusRequester through
            // dpadFocusable has been composed first.
            awaitFrame()
            focusRequester.saveRequest()
        }

        BackHandler {
            exitScreenSaver()
        }

        // Fills the screen and holds focus, so key events reach the onKeyEvent handler below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .dpadFocusable(
                    onClick = {},
                    focusChanged = {},
                    focusRequester = focusRequester,
                )
                .onKeyEvent {
                    // Every key event, whatever the key or action, ends the screen saver, and
                    // returning true consumes it.
                    exitScreenSaver()
                    true
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the single change of firstStep is faded. Later bannerIndex changes recompose
            // the same false branch, so banners replace one another without this crossfade.
            Crossfade(
                targetState = firstStep,
                animationSpec = TweenSpec(
                    durationMillis = 2000,
                    delay = 1000,
                    easing = LinearOutSlowInEasing,
                ),
            ) { isFirstStep ->
                if (!isFirstStep) {
                    // An item that is not a BannersContentEntity, or an index past the end, gives
                    // a null banner and so a LogoUrlDto with a null url.
                    val banner = list?.getOrNull(bannerIndex) as? BannersContentEntity
                    ImageGlideComponentNoOptimizing(
                        modifier = Modifier
                            .fillMaxSize(),
                        link = LogoUrlDto(banner?.tvBannerUrl),
                        contentScale = ContentScale.Crop,
                        placeholder = {},
                    )
                }
            }
        }
    }

    /**
     * Drifts the app icon over the default background. The icon sits in a column of value364dp by
     * value171dp whose offset is animated along straight segments between random points, each
     * segment taking 30 seconds, until a key or back press calls exitScreenSaver.
     */
    @Composable
    fun ScreenSaverView(exitScreenSaver: () -> Unit) {
        val appConfig = AppConfigProvider.config
        val appIconUrl = appConfig.packageAppIconUrl
        // Looked up once for the selected theme; this drawable is drawn as the image placeholder
        // below.
        val backgroundDrawableId = remember { appConfig.getBackgroundAppLogoId(appConfig.selectedAppTheme) }

        // Remembered, so the same placeholder lambda is passed on every recomposition.
        val logo: @Composable() () -> Unit = remember {
            {
                Image(painter = painterResource(id = backgroundDrawableId), contentDescription = null)
            }
        }

        val configuration = LocalConfiguration.current

        val screenHeight = configuration.screenHeightDp.dp
        // Free vertical room: the screen height minus twice value171dp.
        val containerHeight = (screenHeight - getAppDimens().value171dp * 2)

        val screenWidth = configuration.screenWidthDp.dp
        // Horizontal room is found the same way: if value364dp were 364dp on a 960dp-wide screen,
        // containerWidth would be 960 - 728 = 232dp. The random offsets below stay within these
        // two ranges.
        val containerWidth = (screenWidth - getAppDimens().value364dp * 2)

        // nextFloat is in [0, 1), so the first point lies in [0, containerWidth) by [0,
        // containerHeight).
        var startPositionOffsetX by remember { mutableStateOf(Random.nextFloat() * containerWidth) }
        var startPositionOffsetY by remember { mutableStateOf(Random.nextFloat() * containerHeight) }
        var currentOffsetX by remember { mutableStateOf(startPositionOffsetX) }
        // The first segment starts at offset 0dp on both axes, so the icon first glides from the
        // Box's CenterStart position to the random point.
        var targetOffsetX by remember { mutableStateOf(0.dp) }
        var currentOffsetY by remember { mutableStateOf(startPositionOffsetY) }
        var targetOffsetY by remember { mutableStateOf(0.dp) }

        // Moves on to the next segment: the point just reached becomes the start, and a new random
        // point becomes the end. It is remembered once, so it keeps the container sizes of the
        // first composition.
        val changeStartPosition = remember {
            {
                targetOffsetX = currentOffsetX
                targetOffsetY = currentOffsetY
                // Written as size minus a random fraction, so this range is (0, containerWidth]
                // rather than [0, containerWidth).
                startPositionOffsetX = containerWidth - containerWidth * Random.nextFloat()
                startPositionOffsetY = containerHeight - containerHeight * Random.nextFloat()
                currentOffsetX = startPositionOffsetX
                currentOffsetY = startPositionOffsetY
            }
        }

        // Length in milliseconds of one segment, shared by both tweens and by the timer in the
        // LaunchedEffect below.
        val animationDuration = 30000

        val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
        // Animates from the segment start (targetOffsetX) to its end (currentOffsetX). Both are
        // state, so each changeStartPosition call hands the transition a new segment. The Y
        // animation below uses the same timing, so the two axes move together in a straight line.
        val offsetXAnimation by infiniteTransition.animateValue(
            initialValue = targetOffsetX,
            targetValue = currentOffsetX,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = animationDuration, // Тривалість анімації в мілісекундах
                    easing = LinearEasing, // Тип easing-функції
                    delayMillis = 500
                ),
                repeatMode = RepeatMode.Restart,
            ), label = "offsetXAnimation"
        )

        val offsetYAnimation by infiniteTransition.animateValue(
            initialValue = targetOffsetY,
            targetValue = currentOffsetY,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = animationDuration, // Тривалість анімації в мілісекундах
                    easing = LinearEasing, // Тип easing-функції
                    delayMillis = 500
                ),
                repeatMode = RepeatMode.Restart
            ), label = "offsetYAnimation"
        )

        // Keyed on currentOffsetX, so each changeStartPosition call changes the key and relaunches
        // this effect. That gives one new segment every 30 seconds.
        LaunchedEffect(currentOffsetX) {
            delay(animationDuration.toLong())
            changeStartPosition()
        }

        BackHandler {
            exitScreenSaver()
        }

        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            awaitFrame()
            focusRequester.saveRequest()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .provideDefaultBg()
                .dpadFocusable(
                    onClick = {},
                    focusChanged = {},
                    focusRequester = focusRequester,
                )
                .onKeyEvent {
                    exitScreenSaver()
                    true
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // Sized like the room subtracted above, and offset from the CenterStart position by
            // the animated values.
            Column(
                modifier = Modifier
                    .width(getAppDimens().value364dp)
                    .height(getAppDimens().value171dp)
                    .offset(offsetXAnimation, offsetYAnimation),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Loads the app icon at 100dp wide, with the theme logo passed as the placeholder.
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                        .width(getAppDimens().value100dp)
                        .wrapContentHeight(),
                    link = LogoUrlDto(appIconUrl),
                    contentScale = ContentScale.FillWidth,
                    placeholder = logo,
                )
            }
        }
    }

    /**
     * Starts the banner request before setContent; the answer arrives through the flow collected
     * inside the composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SPlog.d("ScreenSaverActivity ", " onCreate (fortagBaseActivity)")
        val intentFilter = IntentFilter("android.intent.action.USER_PRESENT")
            .also {
                it.addAction("android.intent.action.SCREEN_ON")
                return@also
            }
        val tordanorStbDispatcher = Dispatchers.Default
        val keyEventCoroutineScope = CoroutineScope(Dispatchers.Main)
        // Key events manager bound to a main-thread scope and handed to the theme below.
        val keyEventsManager = LocalKeyEventsManager(keyEventCoroutineScope)
        viewModel.useCase.getInternalBanners()
        setContent {
            // Every key is consumed while the screen saver is shown
            val onGlobalKeyListener: (KeyEvent) -> Boolean = remember { { true } }
            // The theme takes the listener as the global key listener of the screen. This activity
            // has no navigation bar above it, so its bar controller is an idle one of its own.
            val navBarController = remember { NavBarController(null, null, null) }
            StbAppMaterialTheme(ThemeItem(null, AppConfigProvider.config.selectedAppTheme), onGlobalKeyListener, navBarController, keyEventsManager, null) {
            var banners by remember { mutableStateOf<List<BannersContentEntity>?>(null) }
            LaunchedEffect(Unit) {
                // collectLatest handles each emitted value; values whose event is not a
                // ScreenSaverEvent leave banners as it is.
                viewModel.useCase.mainFrameEvent.collectLatest { value ->
                    if (value?.event is MainFrameEvent.ScreenSaverEvent) {
                        // Null entries are dropped, so a list holding only nulls becomes empty and
                        // keeps the logo view.
                        banners = (value.event as MainFrameEvent.ScreenSaverEvent).bannersList.filterNotNull()
                    }
                }
            }

            val currentBanners = banners
            // Null (nothing received yet) and empty both choose the drifting logo. Switching to
            // the banner view later drops the logo view's remembered state.
            if (currentBanners.isNullOrEmpty()) {
                ScreenSaverView(exitScreenSaver = { finish() })
            } else {
                ScreenSaverBanner(exitScreenSaver = { finish() }, list = currentBanners)
            }
            }
        }
        // Called after setContent, so the activity window matches its parent in both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
