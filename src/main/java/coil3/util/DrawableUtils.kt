package coil3.util

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.UserManager
import android.text.InputFilter
import android.text.method.TransformationMethod
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidCanvas
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutIdModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Api33Impl
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.room.Room
import coil3.decode.DecodeUtils
import coil3.memory.RealStrongMemoryCache
import coil3.size.Scale
import coil3.size.Size
import com.moengage.core.MoEngage
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.repository.local.MarshallingHelper
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.getContainerIdFromCampaignPayload
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.configmeta.HtmlInAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.HtmlNudgeConfigMeta
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.NudgeConfigMeta
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.richnotification.internal.DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER
import com.moengage.richnotification.internal.Evaluator
import com.moengage.richnotification.internal.SUPPORTED_COLLAPSED_STATES
import com.moengage.richnotification.internal.SUPPORTED_EXPANDED_STATES
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedStateContent
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightFullDescription
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGrid
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorWithButton
import com.tordanor.media_ui.compose.stb.provideErrorWithButtonParams
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.nio.BufferUnderflowException
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.toPersistentList
import okhttp3.FormBody
import org.json.JSONObject
import unnamed.cancelAlarmIfAny
import unnamed.createAsync
import unnamed.rememberProgramGuideStateEpg

abstract class DrawableUtils {
    abstract fun onDescriptorChanged(service: MediaRouteProvider, provider: MediaRouteProviderDescriptor?)

    abstract fun wrapTransformationMethod(original: TransformationMethod?): TransformationMethod

    abstract fun setEnabled(isEnabled: Boolean)

    abstract fun getFilters(filters: Array<InputFilter?>?): Array<InputFilter?>?

    abstract val isEnabled: Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    companion object {
        @JvmField
        var canvas: AndroidCanvas? = null

        @JvmField
        var canvasDrawScope: CanvasDrawScope? = null

        @JvmField
        var imageBitmap: AndroidImageBitmap? = null

        @JvmField
        @Volatile
        var sHandler: Handler? = null;

        @Composable
        @JvmStatic
        fun LazyColumn(
            modifier: Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            verticalArrangement: Arrangement.Vertical = Arrangement.Top,
            horizontalAlignment: Alignment.Horizontal = Alignment.Start,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            LazyList(
                modifier,
                state,
                contentPadding,
                true,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                horizontalAlignment,
                verticalArrangement,
                null,
                null,
                content
            )
        }

        @Composable
        @JvmStatic
        fun LazyRow(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
            verticalAlignment: Alignment.Vertical = Alignment.Top,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            LazyList(
                modifier,
                state,
                contentPadding,
                false,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                null,
                null,
                verticalAlignment,
                horizontalArrangement,
                content
            )
        }

        @Composable
        @JvmStatic
        fun MobilePlayerBaseOnScreenButton(
            modifier: Modifier,
            onClick: () -> Unit,
            icon: Int,
            isEnabled: Boolean,
            size: Dp = getAppDimens().value48dp,
            iconHeight: Dp = getAppDimens().value22dp,
            iconColor: Color = getAppColors().textAndIcons.primary
        ) {
            Box(
                modifier = modifier
                    .size(size)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(radius = getAppDimens().value24dp),
                        enabled = isEnabled,
                        role = Role.Button,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = "",
                    modifier = Modifier.height(iconHeight),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(iconColor, BlendMode.SrcIn)
                )
            }
        }

        @Composable
        @JvmStatic
        fun MobilePlayerOnScreenActionButtons(
            modifier: Modifier,
            visibilityState: VisibilityState,
            playerStateHandler: MobilePlayerStateHandler,
            playerMediaItemModel: () -> MediaItemModel,
            keepButtonsOnError: Boolean
        ) {
            key(visibilityState) {
                val itemPositionParams = remember { mutableStateOf(playerMediaItemModel().itemPositionParams) }
                val isLoading = remember { derivedStateOf { playerStateHandler.isLoading } }
                val isError = remember { derivedStateOf { playerStateHandler.errorState.value != null } }
                val isAdsPlaying = remember { derivedStateOf { playerStateHandler.isAdsPlaying } }
                DisposableEffect(playerMediaItemModel()) {
                    itemPositionParams.value = playerMediaItemModel().itemPositionParams
                    onDispose { }
                }
                val hideSideButtons = isError.value && !keepButtonsOnError || isAdsPlaying.value ||
                    visibilityState !is VisibilityState.Full && visibilityState !is VisibilityState.Minimize
                val isCenterVisible = (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) &&
                    !isAdsPlaying.value
                if (!isLoading.value && (!hideSideButtons || isCenterVisible) || isError.value) {
                    Row(
                        modifier = modifier,
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val currentTordanorMediaObject = playerStateHandler.currentTordanorMediaObject
                        val errorState = playerStateHandler.errorState
                        val pauseEnable = currentTordanorMediaObject.isPauseEnable
                        val controller = LocalMobileVisibleController.current
                        Crossfade(
                            targetState = (!itemPositionParams.value.isFirst || itemPositionParams.value.isCircleType) &&
                                !hideSideButtons,
                            label = ""
                        ) { isVisible ->
                            if (isVisible) {
                                MobilePlayerBaseOnScreenButton(
                                    modifier = Modifier,
                                    onClick = {
                                        controller.restartHideTimer()
                                        playerStateHandler.playPrevious()
                                    },
                                    icon = R.drawable.ic_player_previous,
                                    isEnabled = !isError.value
                                )
                            }
                        }
                        Spacer(Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))
                        val itemAccessProperties =
                            playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState()
                        Box(Modifier.animateContentSize()) {
                            if (itemAccessProperties.value.isPaidContent && !itemAccessProperties.value.isBlocked) {
                                val buttonModifier = Modifier
                                    .defaultMinSize(minWidth = getAppDimens().value160dp)
                                    .semantics { role = Role.Button }
                                val localizator = LocalAppLocalizator.current
                                val text = localizator.engine.translateById(
                                    if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
                                )
                                BaseMobileButton(
                                    modifier = buttonModifier,
                                    text = text,
                                    onClick = remember {
                                        {
                                            controller.restartHideTimer()
                                            playerStateHandler.onPaidContentClick()
                                        }
                                    }
                                )
                            } else if (isError.value) {
                                val errorWithButton = errorState.value as? ErrorState.ErrorWithButton
                                val code = errorWithButton?.code
                                val isLive = (errorState.value as? ErrorState.ErrorWithButton)?.isLive == true
                                val params = provideErrorWithButtonParams(
                                    playerStateHandler.currentTordanorMediaObject,
                                    code,
                                    LocalAppLocalizator.current,
                                    isLive,
                                    false
                                )
                                val horizontalPadding = if (visibilityState is VisibilityState.Minimize) {
                                    getAppDimens().value16dp
                                } else {
                                    getAppDimens().value24dp
                                }
                                MobilePlayerErrorWithButton(
                                    Modifier.padding(horizontal = horizontalPadding),
                                    params,
                                    playerStateHandler
                                )
                            } else {
                                if (pauseEnable) {
                                    MobilePlayerOnScreenButtonPause(playerStateHandler)
                                }
                            }
                        }
                        Spacer(Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))
                        Crossfade(
                            targetState = (!itemPositionParams.value.isLast || itemPositionParams.value.isCircleType) &&
                                !hideSideButtons,
                            label = ""
                        ) { isVisible ->
                            if (isVisible) {
                                MobilePlayerBaseOnScreenButton(
                                    modifier = Modifier,
                                    onClick = {
                                        controller.restartHideTimer()
                                        playerStateHandler.playNext()
                                    },
                                    icon = R.drawable.ic_player_next,
                                    isEnabled = !isError.value
                                )
                            }
                        }
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun MobilePlayerOnScreenButtonPause(
            playerStateHandler: MobilePlayerStateHandler,
            modifier: Modifier = Modifier,
            isAlwaysVisible: Boolean = false
        ) {
            val isPlaying = remember { derivedStateOf { playerStateHandler.isPlaying } }
            val controller = LocalMobileVisibleController.current
            LaunchedEffect(isPlaying.value) {
                if (!isAlwaysVisible && isPlaying.value) {
                    controller.restartHideTimer()
                }
            }
            val context = LocalContext.current
            Crossfade(targetState = isPlaying.value, modifier = modifier, label = "") { playing ->
                MobilePlayerBaseOnScreenButton(
                    modifier = Modifier,
                    onClick = { playerStateHandler.playPause() },
                    icon = if (playing) R.drawable.ic_player_pause else R.drawable.ic_player_play,
                    isEnabled = true
                )
            }
        }

        @Composable
        @JvmStatic
        fun BoxScope.MobilePlayerOnScreenRewindButtons(
            playerStateHandler: MobilePlayerStateHandler,
            rewindIconSize: Dp,
            buttonsPadding: Dp
        ) {
            val controller = LocalMobileVisibleController.current
            val visibilityState = remember { derivedStateOf { controller.visibilityState.value } }
            val rewindController = LocalMobileVisibleController.current
            val overlayColor = getAppColors().surface.opacityDark80
            LaunchedEffect(visibilityState.value) {
                if (visibilityState.value is VisibilityState.ButtonsRewind) {
                    playerStateHandler.applyRewind()
                    rewindController.restartHideTimer()
                }
            }
            val isLeftVisible = if (visibilityState.value is VisibilityState.ButtonsRewind) {
                (visibilityState.value as VisibilityState.ButtonsRewind).isLeft
            } else {
                false
            }
            AnimatedVisibility(
                visible = isLeftVisible,
                modifier = Modifier.align(Alignment.CenterStart).fillMaxSize(),
                enter = fadeIn(animationSpec = tween(250)),
                exit = fadeOut(animationSpec = tween(100))
            ) {
                Box(
                    modifier = Modifier.fillMaxSize().background(overlayColor),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_player_rewind_back),
                        contentDescription = null,
                        modifier = Modifier.size(rewindIconSize)
                    )
                }
            }
            val isRightVisible = if (visibilityState.value is VisibilityState.ButtonsRewind) {
                !(visibilityState.value as VisibilityState.ButtonsRewind).isLeft
            } else {
                false
            }
            AnimatedVisibility(
                visible = isRightVisible,
                modifier = Modifier.fillMaxSize().align(Alignment.CenterEnd),
                enter = fadeIn(animationSpec = tween(250)),
                exit = fadeOut(animationSpec = tween(100))
            ) {
                Box(
                    modifier = Modifier.fillMaxSize().background(overlayColor),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_player_rewind_forward),
                        contentDescription = null,
                        modifier = Modifier.size(rewindIconSize)
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun ScrollingListener(isScrolling: () -> Boolean, controller: StbBaseHorizontalRowItemStateController) {
            LaunchedEffect(isScrolling()) {
                controller.onScrollStateChanged(isScrolling())
            }
        }

        @Composable
        @JvmStatic
        fun StbBaseHorizontalFakeFocusableRow(
            items: ListDto<*>,
            contentItem: @Composable (Any?, Int, Boolean, Dp, () -> Int, Int) -> Unit,
            state: LazyGridState,
            itemHeight: Dp,
            name: String,
            componentStateProperty: KFunction<*>,
            selectedItemSharedLambda: (Any?) -> Unit,
            previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
            click: (Any?, Int) -> Unit,
            isCentered: Boolean,
            isFocused: Boolean,
            hasStartPadding: Boolean,
            isPreviewEnabled: Boolean,
            rowWidth: Dp,
            endPadding: Dp,
            selectedItemIndex: Int
        ) {
            Column {
                if (name.isNotEmpty()) {
                    StbTextTitle1Bold(
                        name,
                        getAppColors().textAndIcons.primary,
                        modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168)
                    )
                }
                StbBaseHorizontalFakeRowContent(
                    items,
                    contentItem,
                    state,
                    itemHeight,
                    componentStateProperty,
                    selectedItemSharedLambda,
                    previewContent,
                    click,
                    isCentered,
                    isFocused,
                    hasStartPadding,
                    isPreviewEnabled,
                    rowWidth,
                    endPadding,
                    selectedItemIndex
                )
            }
        }

        @Composable
        @JvmStatic
        fun StbBaseHorizontalFakeRowContent(
            items: ListDto<*>,
            contentItem: @Composable (Any?, Int, Boolean, Dp, () -> Int, Int) -> Unit,
            state: LazyGridState,
            itemHeight: Dp,
            componentStateProperty: KFunction<*>,
            selectedItemSharedLambda: (Any?) -> Unit,
            previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
            click: (Any?, Int) -> Unit,
            isCentered: Boolean,
            isFocused: Boolean,
            hasStartPadding: Boolean,
            isPreviewEnabled: Boolean,
            rowWidth: Dp,
            endPadding: Dp,
            selectedItemIndex: Int
        ) {
            val data = items.data
            val tenPercentOfHeight = remember { 0.1f * itemHeight.value }
            val value40dp = getAppDimens().value40dp
            // vertical room for the focused item, at least 40dp
            val verticalSpace = remember { if (tenPercentOfHeight < value40dp.value) value40dp.value else tenPercentOfHeight }
            val rowHeight = remember { itemHeight.value + verticalSpace }
            val firstVisibleIndexProvider: () -> Int = remember { { state.firstVisibleItemIndex } }
            val rowHash = remember { state.hashCode() }
            val value12dp = getAppDimens().value12dp
            val modifier = Modifier.width(rowWidth).height(rowHeight.dp).testTag("horizontal_grid")
            val horizontalArrangement = if (isCentered) {
                Arrangement.Center
            } else {
                Arrangement.spacedBy(getAppDimens().value16dp)
            }
            val verticalPadding = verticalSpace / 2
            val startPadding = if (hasStartPadding) getAppDimens().defaultPaddingLike168 else 0.dp
            LazyHorizontalGrid(
                rows = GridCells.Fixed(1),
                modifier = modifier,
                state = state,
                contentPadding = PaddingValues(
                    start = startPadding,
                    top = verticalPadding.dp,
                    end = endPadding,
                    bottom = verticalPadding.dp
                ),
                horizontalArrangement = horizontalArrangement,
                verticalArrangement = Arrangement.Bottom
            ) {
                items(data.size) { index ->
                    contentItem(
                        data[index],
                        index,
                        isFocused && index == selectedItemIndex,
                        value12dp,
                        firstVisibleIndexProvider,
                        rowHash
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun StbBaseTvLazyRowWithHeader(
            items: ListDto<*>,
            contentItem: @Composable (Any?, Any?, Any?, Any?) -> Unit,
            click: (Any?) -> Unit,
            itemWidth: Dp,
            selectedId: Int,
            name: String,
            modifier: Modifier,
            itemHeight: Dp,
            stubItemGeneratorLambda: (Any?) -> Any?
        ) {
            val data = items.data
            val selectedEntity = data.firstOrNull { (it as BaseIdEntity).id == selectedId } as BaseIdEntity?
            val currentId = selectedEntity?.id ?: (data.first() as BaseIdEntity).id
            val initialIndex = if (selectedId >= 0) {
                val index = data.indexOfFirst { (it as BaseIdEntity).id == currentId }
                if (index == -1) 0 else index
            } else {
                0
            }
            val state = rememberLazyListState(initialIndex)
            Column(modifier = modifier) {
                StbTextTitle1Bold(
                    name,
                    getAppColors().textAndIcons.primary,
                    modifier = Modifier.padding(start = getAppDimens().value168dp)
                )
                val padding = PaddingValues(
                    start = getAppDimens().value168dp,
                    top = getAppDimens().value24dp,
                    end = getAppDimens().value168dp,
                    bottom = getAppDimens().value24dp
                )
                StbBaseTvLazyRow(
                    data.toPersistentList(),
                    contentItem,
                    click,
                    state,
                    padding,
                    itemWidth,
                    itemHeight,
                    stubItemGeneratorLambda
                )
            }
        }

        @Composable
        @JvmStatic
        fun StbEpgGridComponent(
            selectedItemId: Int?,
            source: PagingSource<*>?,
            playerItemStateFlow: KFunction<*>,
            gridRequester: FocusRequester,
            previewRequester: FocusRequester,
            categoryRequester: FocusRequester,
            onTvAction: KFunction<*>,
            onEpgAction: KFunction<*>,
            updateSelectFunc: (Any?) -> Unit,
            type: SourceDataType
        ) {
            val modifier: Modifier = Modifier
            val startOfDay = remember {
                DateFormatUtilsProvider.getUtils().formatMillisToMillisOfStartDay(System.currentTimeMillis())
            }
            val context = LocalContext.current
            val appDimens = getAppDimens()
            val density = LocalDensity.current
            val configuration = LocalConfiguration.current
            val startPadding = startPaddingByMenuType(getAppDimens().value62dp)
            val daysPoint = remember {
                Pair(
                    startOfDay - ConfigValues.EPG_RANGE_BEFORE_DAYS * 86400000L,
                    ConfigValues.EPG_RANGE_AFTER_DAYS * 86400000L + startOfDay
                )
            }
            val initialItemId = remember { selectedItemId }
            // start times of the two-hour timeline intervals
            val timeline = remember {
                val list = ArrayList<Long>()
                var time = daysPoint.first
                while (time < daysPoint.second) {
                    list.add(time)
                    time += 7200000L
                }
                list.toPersistentList()
            }
            val intervalsCount = remember { (daysPoint.second - daysPoint.first) / 7200000L }
            val dimensions: ProgramGuidePxDimensions = remember {
                val availableWidth = configuration.screenWidthDp.dp - startPadding
                val channelWidth = appDimens.value160dp
                val intervalWidth = availableWidth - channelWidth
                Room.roundToPx(
                    ProgramGuideDimensionsNew(
                        intervalWidth,
                        appDimens.value60dp,
                        channelWidth,
                        appDimens.value140dp,
                        appDimens.value190dp,
                        intervalWidth * intervalsCount.toFloat(),
                        0.dp,
                        0.dp
                    ),
                    density,
                    timeline
                )
            }
            val constMap = remember {
                val map = HashMap<EpgProgrammesState, String>()
                map[EpgProgrammesState.NO_PROGRAMM] = context.getString(R.string.epg_guide_no_programs_const)
                map[EpgProgrammesState.NO_EPG] = context.getString(R.string.epg_guide_no_epg_const)
                map[EpgProgrammesState.LOADING] = context.getString(R.string.epg_guide_loading_const)
                map[EpgProgrammesState.LOCKED] = context.getString(R.string.epg_guide_locked_const)
                HashMapDto(map)
            }
            val dataState = remember { mutableStateOf(formEpgDataState(source)) }
            LaunchedEffect(source) {
                dataState.value = formEpgDataState(source)
            }
            Box(modifier = Modifier.padding(start = startPadding).then(modifier)) {
                when (val value = dataState.value) {
                    is EpgDataState.Content -> StbEpgGridComponentContent(
                        initialItemId,
                        selectedItemId,
                        daysPoint,
                        dimensions,
                        playerItemStateFlow,
                        value.source,
                        constMap,
                        gridRequester,
                        previewRequester,
                        categoryRequester,
                        onTvAction,
                        onEpgAction,
                        updateSelectFunc,
                        type
                    )
                    is EpgDataState.Empty -> StbNoContentDefault()
                    is EpgDataState.Loading -> StbLoadingPlayerScreen()
                }
            }
        }

        @Composable
        @JvmStatic
        fun StbEpgGridComponentContent(
            initialItemId: Int?,
            selectedItemId: Int?,
            daysPoint: Pair<Long, Long>,
            dimensions: ProgramGuidePxDimensions,
            playerItemStateFlow: KFunction<*>,
            source: PagingSource<*>,
            constMap: HashMapDto<EpgProgrammesState, String>,
            gridRequester: FocusRequester,
            previewRequester: FocusRequester,
            categoryRequester: FocusRequester,
            onTvAction: KFunction<*>,
            onEpgAction: KFunction<*>,
            updateSelectFunc: (Any?) -> Unit,
            type: SourceDataType
        ) {
            val selectedIndex = remember {
                val index = source.dataList.indexOfFirst { (it as EpgItem?)?.id == selectedItemId }
                if (index == -1) 0 else index
            }
            val initialOffset = remember {
                val currentInterval = dimensions.intervals.first { System.currentTimeMillis() in it.timeRange }
                Offset(
                    currentInterval.xRange.first.toFloat(),
                    (dimensions.channelHeight * selectedIndex + dimensions.defaultPaddingForChannelsAndPrograms).toFloat()
                )
            }
            val programGuideState = rememberProgramGuideStateEpg(selectedIndex, 0) {
                dimensions.channelHeight * selectedIndex
            }
            val scope = rememberCoroutineScope()
            val logoController = LocalStbLogoController.current
            val epgSelectDialogObserver = LocalEpgSelectDialogObserver.current
            val epgController = remember {
                StbEpgController(
                    selectedIndex,
                    scope,
                    initialOffset,
                    programGuideState,
                    source,
                    constMap.data,
                    dimensions,
                    logoController,
                    onEpgAction,
                    previewRequester,
                    updateSelectFunc,
                    type,
                    epgSelectDialogObserver
                )
            }
            val clickHelper = remember { GridClickHelper() }
            CompositionLocalProvider(
                LocalStbEpgController provides epgController,
                LocalProgramClickHelper provides clickHelper
            ) {
                StbEpgGrid(
                    selectedItemId,
                    epgController,
                    gridRequester,
                    dimensions,
                    playerItemStateFlow,
                    onEpgAction,
                    daysPoint,
                    previewRequester,
                    categoryRequester,
                    onTvAction,
                    initialItemId
                )
            }
        }

        @Composable
        @JvmStatic
        fun StbMovieNightExpandedDescriptionContent(
            textFocusRequester: FocusRequester,
            onChangeContentState: (StbDetailsContentUiState) -> Unit,
            modifier: Modifier,
            contentUiState: StbDetailsContentUiState,
            moreLikeThisData: ListDto<*>,
            onActionFunc: KFunction<*>,
            item: MovieNightItem?,
            descriptionParentFocusRequester: FocusRequester
        ) {
            val state: StbMovieNightExpandedState = StbMovieNightExpandedState.Common
            val expandedState = remember { mutableStateOf(state) }
            val onExpandedStateChange: (StbMovieNightExpandedState) -> Unit = remember {
                { newState ->
                    if (newState != StbMovieNightExpandedState.Rows || moreLikeThisData.data.isNotEmpty()) {
                        expandedState.value = newState
                    }
                }
            }
            LaunchedEffect(item) {
                expandedState.value = StbMovieNightExpandedState.Common
            }
            val rowsFocusRequester = remember { FocusRequester() }
            val isInfoVisible: Boolean
            val isFullDescriptionVisible: Boolean
            when (expandedState.value) {
                StbMovieNightExpandedState.Rows -> {
                    try {
                        rowsFocusRequester.requestFocus()
                    } catch (e: Exception) {
                        Unit
                    }
                    isInfoVisible = false
                    isFullDescriptionVisible = false
                }
                state -> {
                    isInfoVisible = true
                    isFullDescriptionVisible = false
                }
                else -> {
                    isInfoVisible = true
                    isFullDescriptionVisible = true
                }
            }
            val navBarController = LocalNavBarController.current
            val contentModifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .focusRequester(descriptionParentFocusRequester)
                .onKeyEvent { keyEvent -> navBarController.onKeyEvent(keyEvent, descriptionParentFocusRequester) }
                .then(modifier)
            AnimatedVisibility(
                visible = contentUiState != StbDetailsContentUiState.Top,
                modifier = contentModifier,
                enter = slideInVertically(tween(250)) { it },
                exit = slideOutVertically(tween(250)) { it }
            ) {
                StbMovieNightExpandedStateContent(
                    isInfoVisible,
                    isFullDescriptionVisible,
                    moreLikeThisData,
                    onExpandedStateChange,
                    textFocusRequester,
                    onActionFunc,
                    contentUiState,
                    onChangeContentState,
                    item,
                    expandedState
                )
            }
            AnimatedVisibility(
                visible = isFullDescriptionVisible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                StbMovieNightFullDescription(item, onExpandedStateChange, textFocusRequester)
            }
        }

        @Composable
        @JvmStatic
        fun StbSettingsVideoPreviewScreen(
            onActionFunc: KFunction1<SettingsAction, Unit>,
            videoPreviewParams: VideoPreviewParamsDTO?
        ) {
            val onText = LocalAppLocalizator.current.engine.translateById(R.string.button_on)
            val offText = LocalAppLocalizator.current.engine.translateById(R.string.off)
            val isEnabled = remember { mutableStateOf(videoPreviewParams?.isEnable ?: false) }
            val onEnableChange: (Boolean) -> Unit = remember {
                { enable ->
                    isEnabled.value = enable
                    onActionFunc(SettingsAction.ChangeVideoPreviewAction(enable))
                }
            }
            val isSoundOn = remember { mutableStateOf(videoPreviewParams?.isSoundON ?: false) }
            val title = LocalAppLocalizator.current.engine.translateById(R.string.video_previews)
            Column(
                modifier = Modifier.fillMaxSize().focusGroup(),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StbTextTitle0_1Bold(text = title, color = getAppColors().textAndIcons.constantLight)
                Spacer(Modifier.height(getAppDimens().value60dp))
                StbSettingsItem(
                    isLast = false,
                    isClickable = true,
                    onClick = remember { { onEnableChange(true) } },
                    title = onText,
                    isPaid = false,
                    focusRequester = remember { FocusRequester() },
                    isSelected = isEnabled.value
                )
                StbSettingsItem(
                    isLast = false,
                    isClickable = true,
                    onClick = remember { { onEnableChange(false) } },
                    title = offText,
                    isPaid = false,
                    focusRequester = remember { FocusRequester() },
                    isSelected = !isEnabled.value
                )
                Spacer(Modifier.height(getAppDimens().value60dp))
                val onSoundClick: () -> Unit = remember {
                    {
                        isSoundOn.value = !isSoundOn.value
                        onActionFunc(SettingsAction.ChangeVideoPreviewSoundAction(isSoundOn.value))
                    }
                }
                StbSettingsItem(
                    isLast = false,
                    isClickable = true,
                    onClick = onSoundClick,
                    title = LocalAppLocalizator.current.engine.translateById(R.string.sound),
                    value = if (isSoundOn.value) onText else offText,
                    isPaid = false,
                    focusRequester = remember { FocusRequester() },
                    isSelected = false
                )
            }
        }

        @JvmStatic
        fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        @JvmStatic
        fun writeTypedObject(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun formLabelStringForMovieNight(item: MovieNightItem?, context: Context): String {
            var result = ""
            if (item == null) return result

            try {
                if (item.releaseYear != null && item.releaseYear != 0) {
                    result += item.releaseYear.toString()
                }
            } catch (ex: Exception) {
                // the release year is left out of the label
            }

            when (item.showType) {
                MovieNightItemType.SERIES -> {
                    val builder = StringBuilder()
                    val seasonCount = item.seasonCount?.takeIf { it.toInt() > 0 }
                    if (seasonCount != null) {
                        builder.append("   ")
                        builder.append(localizator(R.plurals.season_count, seasonCount.toInt(), seasonCount.toInt()))
                    }

                    val episodeCount = item.episodeCount?.takeIf { it.toInt() > 0 }
                    if (episodeCount != null) {
                        builder.append("   ")
                        builder.append(localizator(R.plurals.episode_count, episodeCount.toInt(), episodeCount.toInt()))
                    }

                    result += builder.toString()
                }
                MovieNightItemType.MOVIE -> {
                    val runtime = item.runtime
                    if (runtime != null) {
                        val runtimeStr = DateFormatUtilsProvider.getUtils()
                            .formVideoTimeStringByDuration(runtime, false, " ", true, false, false, true)
                        if (runtimeStr.trim().isNotEmpty()) {
                            if (result.isNotEmpty()) {
                                result += "   "
                            }
                            result += runtimeStr
                        }
                    }
                }
                else -> {}
            }

            return result
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppName(context: Context): String {
            val packageManager = context.packageManager
            val info = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            return packageManager.getApplicationLabel(info) as String
        }

        @JvmStatic
        fun getCaseSensitiveValue(value: String, isCaseSensitive: Boolean): String {
            if (isCaseSensitive) {
                return value
            } else {
                return value.lowercase(Locale.ROOT)
            }
        }

        @JvmStatic
        fun subtractConstraintSafely(baseConstraint: Int, amountToSubtract: Int): Int {
            if (baseConstraint == Constraints.Infinity) return baseConstraint
            val constraintDiff = baseConstraint - amountToSubtract
            if (constraintDiff < 0) {
                return 0
            }
            return constraintDiff
        }

        @JvmStatic
        fun getLayoutId(measurable: Measurable): Any? {
            val parentData = measurable.parentData
            val layoutIdParentData:LayoutIdModifier? = if (parentData is LayoutIdModifier) parentData as LayoutIdModifier? else null
            return layoutIdParentData?.layoutId
        }

        @JvmStatic
        fun translate(item: MinaBoxItem, xPx: Float, yPx: Float, updatingSize: Rect, proposedScaledSize: Rect): Rect {
            var xPx: Float? = xPx
            var yPx: Float? = yPx
            xPx = if (item.lockHorizontally) null else xPx
            yPx = if (item.lockVertically) null else yPx

            val xDelta = xPx ?: 0f
            val yDelta = yPx ?: 0f
            val paddingLeft = updatingSize.left
            val paddingTop = updatingSize.top
            val paddingRight = updatingSize.right
            val paddingBottom = updatingSize.bottom

            val availableWidth = proposedScaledSize.right - proposedScaledSize.left - paddingLeft - paddingRight
            val availableHeight = proposedScaledSize.bottom - proposedScaledSize.top - paddingTop - paddingBottom
            val left = item.x - xDelta + paddingLeft
            val top = item.y - yDelta + paddingTop
            val width = item.width.resolve(availableWidth)
            val height = item.height.resolve(availableHeight)
            return Rect(left = left, top = top, right = left + width, bottom = top + height)
        }

        @JvmStatic
        fun overlaps(item: MinaBoxItem, updatingSize: Rect): Boolean {
            val top = updatingSize.top
            val bottom = updatingSize.bottom
            val start = updatingSize.left
            val end = updatingSize.right
            val lockVertically = item.lockVertically
            val xPx = item.x
            val yPx = item.y
            val lockHorizontally = item.lockHorizontally
            if (lockVertically && lockHorizontally) return true

            val parentWidth = end - start
            val parentHeight = bottom - top
            val itemWidth = item.width.resolve(parentWidth)
            val itemHeight = item.height.resolve(parentHeight)

            if (lockHorizontally) return yPx + itemHeight > top && yPx < bottom
            if (item.lockVertically) return xPx + itemWidth > start && xPx < end

            return xPx + itemWidth > start && xPx < end && yPx + itemHeight > top && yPx < bottom
        }

        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float {
            return (a * (1.0f - t) + (b * t))
        }

        @JvmStatic
        fun lerp(a: Int, b: Int, t: Float): Int {
            return a + Math.round((b - a).toDouble() * t).toInt()
        }

        @JvmStatic
        fun getInstance(): Handler? {
            if (sHandler != null) {
                return sHandler;
            }

            synchronized(DrawableUtils::class.java) {
                if (sHandler == null) {
                    sHandler = createAsync(Looper.getMainLooper());
                }
            }
            return sHandler;
        }

        @JvmStatic
        fun formEpgDataState(pagingSource: PagingSource<*>?): EpgDataState {
            return if (pagingSource != null && !pagingSource.isEmpty()) EpgDataState.Content(pagingSource) else if (pagingSource != null && pagingSource.isEmpty()) EpgDataState.Empty(pagingSource.identityKey) else EpgDataState.Loading(null)
        }

        @Composable
        @JvmStatic
        fun rememberedMobilePlayerHandler(playerValue: ExoPlayerMedia3,
                                          playerItemFunction: KFunction<*>?,
                                          onMediaAction: (Any?) -> Unit,
                                          mediaEngine: MediaEngine,
                                          isCopilot: Boolean = false,
                                          isPlayBackend: Boolean = false): MobilePlayerStateHandler {
            val coroutineScope = rememberCoroutineScope()
            return remember { MobilePlayerStateHandler(coroutineScope, playerValue, playerItemFunction, onMediaAction, mediaEngine, isCopilot, isPlayBackend) }
        }

        @JvmStatic
        fun getSavedState_impl(bundle: Bundle, key: String): Bundle {
            return bundle.getBundle(key) ?: keyOrValueNotFoundError(key)
        }

        @JvmStatic
        fun isNull_impl(bundle: Bundle, key: String): Boolean {
            @Suppress("DEPRECATION")
            return contains_impl(bundle, key) && bundle.get(key) == null
        }

        @JvmStatic
        fun contains_impl(bundle: Bundle, key: String): Boolean {
            return bundle.containsKey(key)
        }

        @JvmStatic
        fun getSavedStateList_impl(bundle: Bundle, key: String): ArrayList<Bundle> {
            val parcelableClass = Bundle::class
            val parcelableArrayList = if (Build.VERSION.SDK_INT >= 34) {
                Api33Impl.getParcelableArrayList(bundle, key, parcelableClass.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelableArrayList<Bundle>(key)
            }
            return parcelableArrayList ?: keyOrValueNotFoundError(key)
        }

        @JvmStatic
        fun getInt_impl(bundle: Bundle, key: String): Int {
            val resultNull = bundle.getInt(key, Int.MIN_VALUE)
            if (resultNull != Int.MIN_VALUE || bundle.getInt(key, Int.MAX_VALUE) != Int.MAX_VALUE) {
                return resultNull
            }
            keyOrValueNotFoundError(key)
        }

        @JvmStatic
        fun convertToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: Size,
            scale: Scale,
            allowInexactSize: Boolean
        ): Bitmap {
            // Fast path: reuse the existing bitmap.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap.config == (if (config != null && !config.isHardware) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    val dstSize = DecodeUtils.computeDstSize(bitmap.width, bitmap.height, size, scale, Size.ORIGINAL)
                    val multiplier = DecodeUtils.computeSizeMultiplier(
                        bitmap.width,
                        bitmap.height,
                        dstSize.first,
                        dstSize.second,
                        scale
                    )
                    if (multiplier == 1.0) {
                        // The bitmap has the correct size.
                        return bitmap
                    }
                }
            }

            // Slow path: draw the drawable to a bitmap and return it.
            val mutated = drawable.mutate()
            var srcWidth = mutated.width
            if (srcWidth <= 0) {
                srcWidth = 512
            }
            var srcHeight = mutated.height
            if (srcHeight <= 0) {
                srcHeight = 512
            }
            val dstSize = DecodeUtils.computeDstSize(srcWidth, srcHeight, size, scale, Size.ORIGINAL)
            val multiplier = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstSize.first, dstSize.second, scale)
            val scaledWidth = (srcWidth * multiplier).roundToInt()
            val scaledHeight = (multiplier * srcHeight).roundToInt()
            val output = Bitmap.createBitmap(
                scaledWidth,
                scaledHeight,
                if (config == null || config.isHardware) Bitmap.Config.ARGB_8888 else config
            )

            val bounds = mutated.bounds
            val oldLeft = bounds.left
            val oldTop = bounds.top
            val oldRight = bounds.right
            val oldBottom = bounds.bottom
            mutated.setBounds(0, 0, scaledWidth, scaledHeight)
            mutated.draw(Canvas(output))
            mutated.setBounds(oldLeft, oldTop, oldRight, oldBottom)

            return output
        }

        /*
         * Calculate centerX, centerY from size which can be expressed as a Long with each 32 bits representing a float
         * upper 32 bits = Float.floatToIntBits(width)
         * lower 32 bits = Float.floatToIntBits(height)
         */
        @JvmStatic
        fun getCenter_uvyYCjk(size: Long): Long {
            // pack centerX = width / 2, centerY = height / 2 into a long and return it
            val width = Float.fromBits((size shr 32).toInt())
            val height = Float.fromBits((size and 0xFFFFFFFFL).toInt())
            return ((width / 2f).toRawBits().toLong() shl 32) or ((height / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun fastCbrt(x: Float): Float {
            val estimate = Float.fromBits(((x.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)

            // Newton's method
            val refined = estimate - (estimate - x / (estimate * estimate)) * 0.33333334f
            return refined - (refined - x / (refined * refined)) * 0.33333334f
        }

        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java).isUserUnlocked
        }

        @JvmStatic
        fun isFlashAvailable(cameraCharacteristicsCompat: CameraCharacteristicsCompat): Boolean {
            val result: Boolean?;
            try {
                result = cameraCharacteristicsCompat.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            } catch (e: BufferUnderflowException) {
                if (DeviceQuirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                    MimeTypeMap.d(
                        "FlashAvailability", java.lang.String.format(
                            "Device is known to throw an exception while checking " +
                                    "flash availability. Flash is not available. [Manufacturer: %s, " +
                                    "Model: %s, API Level: %d].",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        )
                    )
                } else {
                    MimeTypeMap.e(
                        "FlashAvailability", java.lang.String.format(
                            "Exception thrown while checking for flash availability on " +
                                    "device not known to throw exceptions during this check. Please file " +
                                    "an issue at https://issuetracker.google.com/issues/new?" +
                                    "component=618491&template=1257717 with this error message " +
                                    "[Manufacturer: %s, Model: %s, API Level: %d].\n" +
                                    "Flash is not available.",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        ), e
                    )
                }
                return false
            }

            if (result == null) {
                MimeTypeMap.w(
                    "FlashAvailability",
                    "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not " +
                            "available."
                )
                return false
            }
            return result
        }

        @JvmStatic
        fun getDecoratedStyleTemplateLayout(
            legacyDecoratedStyleLayout: Int,
            decoratedStyleLayout: Int,
            sdkInstance: SdkInstance
        ): Int {
            val isSmallLayoutDevice =
                DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER.contains(CoreUtils.deviceManufacturer().uppercase(Locale.ROOT))

            return if (isSmallLayoutDevice) {
                sdkInstance.logger.log {
                    "getDecoratedStyleTemplateLayout(): Rendering with legacy decorated style layout"
                }
                legacyDecoratedStyleLayout
            } else {
                sdkInstance.logger.log {
                    "getDecoratedStyleTemplateLayout(): Rendering with decorated style layout"
                }
                decoratedStyleLayout
            }
        }

        @JvmStatic
        fun getTemplateLayout(legacyBaseStyleLayout: Int, baseStyleLayout: Int, sdkInstance: SdkInstance): Int {
            return if (isBigLayoutSupported(remoteConfig = sdkInstance.remoteConfig.pushConfig)) {
                sdkInstance.logger.log {
                    "getTemplateLayout(): Rendering with base style layout"
                }

                baseStyleLayout
            } else {
                sdkInstance.logger.log {
                    "getTemplateLayout(): Rendering with default layout"
                }
                legacyBaseStyleLayout
            }
        }

        /**
         * Verifies if the provided remote configuration is enabled for big layout supported devices.
         *
         * @return `true` if the remote configuration indicates the manufacturer of the device supports
         * big layout, `false` otherwise.
         */
        @JvmStatic
        fun isBigLayoutSupported(remoteConfig: RealStrongMemoryCache): Boolean {
            @Suppress("UNCHECKED_CAST")
            (remoteConfig.weakMemoryCache as Set<String>).forEach { manufacturer ->
                if (manufacturer.uppercase(Locale.ROOT) == CoreUtils.deviceManufacturer().uppercase(Locale.ROOT)) {
                    return true
                }
            }

            return false
        }

        /**
         * Checks for supported push templates in the given notification payload.
         *
         * @param notificationPayload The payload containing notification data.
         * @return True if supported push templates are found, false otherwise.
         */
        @JvmStatic
        fun isPushTemplateSupported(
            notificationPayload: NotificationPayload,
            sdkInstance: SdkInstance
        ): Boolean {
            val evaluator = Evaluator(sdkInstance.logger, 0)
            val pushPayload = notificationPayload.payload
            val isSupported: Boolean
            if (notificationPayload.addOnFeatures.isRichPush) {
                val collapsedNotificationType: String? = try {
                    val moeFeatures = pushPayload.getString("moeFeatures")
                    if (moeFeatures != null) {
                        val richPush = JSONObject(moeFeatures).getJSONObject("richPush")
                        if (richPush.has("collapsed")) richPush.getJSONObject("collapsed").getString("type") else null
                    } else {
                        null
                    }
                } catch (t: Throwable) {
                    evaluator.logger.log(1, t) { "RichPush_Evaluator getCollapsedType() : " }
                    null
                }
                val expandedNotificationType: String? = try {
                    val moeFeatures = pushPayload.getString("moeFeatures")
                    if (moeFeatures != null) {
                        val richPush = JSONObject(moeFeatures).getJSONObject("richPush")
                        if (richPush.has("expanded")) richPush.getJSONObject("expanded").getString("type") else null
                    } else {
                        null
                    }
                } catch (t: Throwable) {
                    evaluator.logger.log(1, t) { "RichPush_Evaluator getExpandedType() : " }
                    null
                }

                isSupported = (!collapsedNotificationType.isNullOrBlank() || !expandedNotificationType.isNullOrBlank()) &&
                    (expandedNotificationType.isNullOrBlank() && collapsedNotificationType in SUPPORTED_COLLAPSED_STATES ||
                        collapsedNotificationType.isNullOrBlank() && expandedNotificationType in SUPPORTED_EXPANDED_STATES ||
                        collapsedNotificationType in SUPPORTED_COLLAPSED_STATES ||
                        expandedNotificationType in SUPPORTED_EXPANDED_STATES)
            } else {
                isSupported = false
            }
            sdkInstance.logger.log { "RichPush_Utils isPushTemplateSupported() : $isSupported" }
            return isSupported
        }

        @JvmStatic
        fun doesSdkSupportDecoratedStyleOnDevice(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        }

        /**
         * Clear all the notifications, cancel all the Trigger and Expiry alarms.
         */
        @JvmStatic
        fun clearNotificationsAndCancelAlarms(context: Context, sdkInstance: SdkInstance) {
            if (MoEngage.Companion.instance == null) {
                synchronized(MoEngage.Companion::class.java) {
                    val instance = MoEngage.Companion.instance
                    MoEngage.Companion.instance = instance ?: MoEngage.Companion(1)
                }
            }
            val localRepository =
                PushBaseInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository
            val repositorySdkInstance = localRepository.mEmojiCharArray as SdkInstance
            repositorySdkInstance.logger.log { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : " }
            val pushCampaigns: MutableList<Bundle> = ArrayList()
            var c: Cursor? = null
            try {
                c = (localRepository.mRootNode as DataAccessor).dbAdapter.query(
                    "PUSH_REPOST_CAMPAIGNS",
                    AndroidPaint(
                        arrayOf("campaign_payload"),
                        FormBody.Builder(20, "expiry_time >=? ", arrayOf(System.currentTimeMillis().toString())),
                        null,
                        0,
                        60
                    )
                )
                if (c != null && c.moveToFirst()) {
                    do {
                        val payload: Bundle? = (localRepository.mTypeface as MarshallingHelper).notificationBundleFromCursor(c)
                        if (payload != null) pushCampaigns.add(payload)
                    } while (c.moveToNext())
                }
            } catch (t: Throwable) {
                repositorySdkInstance.logger.log(1, t) { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : " }
            } finally {
                c?.close()
            }
            sdkInstance.logger.log { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : $pushCampaigns" }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val iterator = pushCampaigns.iterator()
            var payload: Bundle
            while (iterator.hasNext()) {
                payload = iterator.next()
                val tag: String = Room.getNotificationTagFromBundle(payload)
                if (tag.isNotBlank()) {
                    manager.cancel(tag, 17987)
                    context.cancelAlarmIfAny(payload, sdkInstance)
                } else {
                    sdkInstance.logger.log {
                        "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : Both Tag and Id cannot be blank."
                    }
                }
            }
        }

        @JvmStatic
        fun synthesizeTypeface_FxwP2eA(
            synthesis: Int,
            typeface: Any,
            font: ResourceFont,
            requestedWeight: FontWeight,
            requestedStyle: Int
        ): Any {
            if (typeface !is Typeface) return typeface

            val synthesizeWeight = (synthesis and 1) != 0 && font.weight != requestedWeight &&
                requestedWeight >= FontWeight.W600 && font.weight.weight < FontWeight.W600.weight
            val synthesizeStyle = (synthesis and 2) != 0 && requestedStyle != font.style.value
            if (!synthesizeStyle && !synthesizeWeight) return typeface

            if (Build.VERSION.SDK_INT < 28) {
                val isItalic = synthesizeStyle && requestedStyle == 1
                val targetStyle = when {
                    isItalic && synthesizeWeight -> Typeface.BOLD_ITALIC
                    synthesizeWeight -> Typeface.BOLD
                    isItalic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
                return Typeface.create(typeface, targetStyle)
            }

            val finalFontWeight = if (synthesizeWeight) requestedWeight.weight else font.weight.weight
            val finalFontStyle = if (synthesizeStyle) requestedStyle == 1 else font.style.value == 1
            return Typeface.create(typeface, finalFontWeight, finalFontStyle)
        }

        @JvmStatic
        fun toInAppConfigMeta(sdkInstance: SdkInstance, payload: CampaignPayload): InAppConfigMeta {
            if (payload is NativeCampaignPayload) {
                if (payload.templateType == "NON_INTRUSIVE") {
                    return NudgeConfigMeta(
                        sdkInstance.instanceMeta.instanceId,
                        payload.campaignId,
                        getContainerIdFromCampaignPayload(payload),
                        payload.supportedOrientations,
                        payload.position,
                        payload.inAppType,
                        payload.templateType,
                        payload.campaignName,
                        payload.campaignContext,
                        payload.primaryContainer
                    )
                }
                return InAppConfigMeta(
                    sdkInstance.instanceMeta.instanceId,
                    payload.campaignId,
                    getContainerIdFromCampaignPayload(payload),
                    payload.supportedOrientations,
                    payload.inAppType,
                    payload.templateType,
                    payload.campaignName,
                    payload.campaignContext,
                    payload.primaryContainer
                )
            }
            if (payload is HtmlNudgeCampaignPayload) {
                return HtmlNudgeConfigMeta(
                    sdkInstance.instanceMeta.instanceId,
                    payload.position,
                    payload,
                    payload.containerId
                )
            }
            if (payload !is HtmlCampaignPayload) {
                throw ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta")
            }
            return HtmlInAppConfigMeta(
                sdkInstance.instanceMeta.instanceId,
                payload,
                getContainerIdFromCampaignPayload(payload)
            )
        }
    }
}
