/*
 * Gathers Compose building blocks for mobile and set-top screens into one singleton object: a
 * D-pad circle button, a top bar with logo and tabs, a profile delete popup, a sign-up form, a
 * cast status panel, EPG preview cards, an on-screen search keyboard with voice input, player
 * wrappers and text styles. Most functions read colours, dimensions and strings from getAppColors,
 * getAppDimens and LocalAppLocalizator on each composition and keep little state beyond remembered
 * callbacks and focus requesters. Several build on one another: the search keyboard combines
 * StbSimpleMicrophoneButtonNew, StbCustomizedInputComponent and StbInputComponentWithVoiceDialog,
 * and the EPG previews reuse StbEpgChannelPreviewDescription and StbEpgChannelPreviewLogo. The two
 * mutable fields, providerScope and deepLinkProvider, are process-wide slots that any caller can
 * read or replace.
 */
package com.tordanor.android.base_ui.compose

import com.tordanor.android.settings_ui.presentation.stb.compose.getItemsListByUiState
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusableV2
import com.tordanor.android.base_ui.utils.MobileBasePopup
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.utils.device.getPassMatcher
import java.util.regex.Pattern
import kotlin.reflect.KFunction3
import android.content.res.Configuration
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.color141414
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditContent
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditOnBack
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileEditOnSubmit
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.text.input.ImeAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.StbPlayerFullDescription
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import kotlinx.collections.immutable.PersistentList
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import com.tordanor.android.base_core.domain.settings.SettingsAction
import com.tordanor.android.base_ui.ProfileFakeButton
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.compose.common.removeWhitespaces
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Regular
import java.util.Locale
import android.speech.SpeechRecognizer
import android.widget.FrameLayout
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Text
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.voice_input.StbInputAction
import com.tordanor.android.base_ui.compose.voice_input.ContinuousRecognitionListener
import com.tordanor.android.epg_ui.presentation.stb.CurrentProgramData
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboard
import com.tordanor.media_ui.cast.StbTextBody1Regular
import androidx.compose.foundation.layout.RowScope
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription
import com.tordanor.android.push.StbPlayerBottomButtonNew
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsButtons
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.epg_ui.presentation.StbSettingsTextButton
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.navigation.NavGraphBuilder
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState.Content
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.StbTvShowDetailsExtendedContent
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.media_ui.cast.StbTextBody1Bold
import kotlin.reflect.KFunction
import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import com.tordanor.android.base_core.domain.tv_core.epg.getCurrentSmartCatchupProgramByTime
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import androidx.compose.runtime.derivedStateOf
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.MobileRowsWrapperComponent
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.stbLockedVodsBgIds
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.media_ui.cast.StbTextMegaLargeBold
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.utils.device.rememberedStbPlayerHandler
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.player_ui.LocalPlayerScreenHint
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerScreenHintController

// Shared deep link state and the composables for the circle button, the custom top bar
// with its logo and tabs, and the profile delete dialog.
object DeepLinkProvider {

    /**
     * Draws a box of sizeDp by sizeDp whose D-pad focus, click handling, indication and highlight
     * all come from stbDpadFocusableV2 with a circular button shape, and centres content inside
     * it. The caller owns focusRequester and decides through enableFocus whether the button can
     * take focus at all; enableHighlight and highlightLine pass straight through, and indication
     * defaults to a ripple.
     */
    @JvmStatic
    @Composable
    fun CircleButton(
        modifier: Modifier = Modifier,
        sizeDp: Dp,
        clickAction: () -> Unit,
        focusRequester: FocusRequester,
        content: @Composable () -> Unit,
        enableFocus: Boolean,
        indication: Indication = ripple(),
        enableHighlight: Boolean = false,
        highlightLine: Boolean = false,
    ) {
        val appColors = getAppColors()
        // remember has no keys, so the three background modifiers are built from the colours
        // present at first composition and reused on every recomposition; each paints its colour
        // or brush clipped to CircleShape.
        val customColors = remember {
            val shape = CircleShape
            StbDpadColors(
                Modifier.background(appColors.surface.opacityLight10, shape),
                Modifier.background(appColors.accent.primary.changeDarkGradientDegree(135.14f), shape),
                Modifier.background(SolidColor(appColors.surface.constantLight), shape),
            )
        }

        // size comes before stbDpadFocusableV2 in the chain, so the focus area, highlight and
        // click target all cover the sizeDp square.
        Box(
            modifier = modifier
                .size(sizeDp)
                .stbDpadFocusableV2(
                    onClick = clickAction,
                    indication = indication,
                    enableFocus = enableFocus,
                    highlightLine = highlightLine,
                    focusRequester = focusRequester,
                    enableHighlight = enableHighlight,
                    colors = customColors,
                    buttonShape = CircleShape,
                ),
            contentAlignment = Alignment.Center

        ) {
            content()
        }
    }

    /**
     * Full-width transparent surface holding a gradient column with the logo at its start. The
     * logo DTO is obtained by calling onAction with no arguments on every composition of the
     * column; when it returns null the bar is drawn with no logo at all.
     */
    @JvmStatic
    @Composable
    fun CustomTopBarComponent(
        modifier: Modifier,
        onAction: KFunction0<LogoUrlDto?>,
    ) {
        Surface(
            modifier = modifier.fillMaxWidth(),
            color = Color.Transparent,
            tonalElevation = getAppDimens().value4dp,
        ) {
            // The gradient background is applied before the horizontal padding, so it spans the
            // whole width including the padded edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(brush = getAppColors().getGradient().background)
                    .padding(horizontal = getAppDimens().value4dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                onAction.invoke()?.let {
                    CustomTopBarComponentLogo(
                        logoUrl = it
                    )
                }
            }
        }
    }

    /**
     * Loads logoUrl.logoUrl asynchronously with a crossfade and scales it to fill the height set
     * by modifier, value32dp tall by default, keeping its aspect ratio. If loading fails, the
     * error image is the background logo resource that the app config returns for the currently
     * selected theme.
     */
    @JvmStatic
    @Composable
    fun CustomTopBarComponentLogo(
        modifier: Modifier = Modifier.height(getAppDimens().value32dp),
        logoUrl: LogoUrlDto,
    ) {
        val context = LocalContext.current
        // Prefer the dedicated app logo loader, fall back to the default Coil loader
        val imageLoader = remember {
            // This remember has no keys, so the loader picked on first composition is kept even if
            // appLogoLoader changes afterwards.
            appLogoLoader ?: Coil.imageLoader(context)
        }
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(logoUrl.logoUrl)
                .crossfade(true)
                .error(AppConfigProvider.getConfig().getBackgroundAppLogoId(AppConfigProvider.getConfig().getSelectedAppTheme()))
                .build(),
            imageLoader = imageLoader,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillHeight,
        )
    }

    /**
     * A tab counts as selected when currentState equals item, and selection only switches the
     * label between white and gray. Tapping anywhere in the padded column passes this tab's item
     * to itemChangeAction, and the testTag set from item.name lets UI tests find each tab by that
     * name.
     */
    @JvmStatic
    @Composable
    fun CustomTopBarTab(
        item: NavigationItems,
        itemChangeAction: KFunction1<NavigationItems, Unit>,
        currentState: NavigationItems,
    ) {
        val context = LocalContext.current
        val isSelected = currentState == item
        BoxWithConstraints(
            modifier = Modifier.semantics { testTag = item.name }
        ) {
            // clickable comes before padding, so the touch target includes the horizontal
            // value12dp and vertical value4dp padding around the label, not only the text itself.
            Column(
                modifier = Modifier
                    .clickable { itemChangeAction.invoke(item) }
                    .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value4dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Text(
                    text = item.name,
                    color = if (isSelected) Color.White else Color.Gray,
                )
            }
        }
    }

    /**
     * Popup that asks whether to delete editableProfile. The dialog is shown only while the caller
     * composes it, and both of its actions close it by writing false into the shared showDialog
     * state that the caller reads to decide whether to compose it.
     */
    @JvmStatic
    @Composable
    fun DeleteProfileDialog(editableProfile: Profile, onAction: (Profile) -> Unit, showDialog: MutableState<Boolean>) {
        // Keyed on showDialog, so the lambda always writes to the state object the caller passes
        // now rather than one from an earlier composition.
        val dismissAction = remember(showDialog) {
            {
                showDialog.value = false
            }
        }
        // onAction receives the profile before the flag is cleared, so the delete request is
        // handed off before this dialog can leave composition. Keys include onAction and
        // editableProfile, so a stale lambda never deletes a profile from an earlier composition.
        val confirmProfileDeleteAction = remember(showDialog, onAction, editableProfile) {
            {
                onAction.invoke(editableProfile)
                showDialog.value = false
            }
        }
        // The title inserts the profile name into profile_delete_text and may wrap over three
        // lines; isAccessButtonWarning is set for the button labelled with R.string.delete, and no
        // header image is shown.
        MobileBasePopup(
            dismissAction = dismissAction,
            additionalAction = confirmProfileDeleteAction,
            title = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_text, editableProfile.getName()),
            headerImage = null,
            additionalButtonTextId = R.string.cancel,
            accessButtonTextId = R.string.delete,
            isAccessButtonWarning = true,
            titleMaxLines = 3,
        )
    }

    /**
     * Sign-up form with email, user name, password and confirmation fields. Every outcome goes
     * through action, which receives (email, password, userName) on submit or ("quit", "", "") on
     * back and on the sign-in link. Validation is recomputed on every composition from the four
     * text states, and isSubmittingInProgress carries the latest error block; when that block has
     * a spamBlockTime every field is disabled until MobileErrorToast reports that the time has
     * passed.
     */
    @JvmStatic
    @Composable
    fun MobileCreateSubscriberScreen(
        action: KFunction3<String, String, String, Unit>,
        isSubmittingInProgress: LoginStateErrorBlock?,
        spamTimeFinishedEvent: () -> Unit,
    ) {
        val context = LocalContext.current
        // isPhone picks a full-width phone layout; other devices get a centred layout with fields
        // of the fixed width value364dp. Validation, focus and submit logic are the same for both.
        val isPhone = DeviceProperties.isPhone(context)

        // System back does not pop the screen by itself; it sends the quit triple and leaves
        // navigation to the caller.
        BackHandler {
            action.invoke("quit", "", "")
        }

        // Each text state is remembered for the life of the screen and changed only by its own
        // field's edit and clear callbacks.
        var login by remember { mutableStateOf(TextFieldValue(text = "")) }
        var password1 by remember { mutableStateOf(TextFieldValue(text = "")) }
        var userName by remember { mutableStateOf(TextFieldValue(text = "")) }
        var password2 by remember { mutableStateOf(TextFieldValue(text = "")) }

        val emailPattern = Pattern.compile(".+@.+\\..+\$")
        // The password rule comes from getPassMatcher; this screen adds its own minimum of six
        // characters on top of it, as the checks below show.
        val passPattern = getPassMatcher()
        // User names may contain only characters from this class: Latin letters, digits,
        // whitespace and the listed punctuation. A name such as user_1 passes, while one
        // containing non-Latin letters fails.
        val namePattern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+\$")

        // isSpamBlocked disables every field and blocks submission. It is set from the incoming
        // error block and from the toast's onSpamBlockStarted, and is cleared only by the toast's
        // spam-time-finished callback.
        val isSpamBlocked = remember { mutableStateOf(false) }
        val showErrorToast = remember { mutableStateOf(false) }
        // Every text edit calls this, so typing hides an error toast; while a spam block is active
        // the toast stays visible no matter what the user types.
        val hideErrorToast: () -> Unit = remember {
            {
                if (!isSpamBlocked.value) {
                    showErrorToast.value = false
                }
            }
        }
        // Local copy of the latest error block, written only by the LaunchedEffect below; it feeds
        // the toast and the spamBlockTime check in submitError.
        var isSubmittingError by remember { mutableStateOf<LoginStateErrorBlock?>(null) }

        // submitError is true when the form may be submitted, and it gates both the submit button
        // and the Done action. The four field flags below are true only when a non-empty field is
        // invalid, so an empty field never shows an error.
        val submitError = remember { mutableStateOf(false) }
        val submitLoginError = remember { mutableStateOf(false) }
        val submitUserNameError = remember { mutableStateOf(false) }
        val submitPasswordError = remember { mutableStateOf(false) }
        val submitPasswordConfirmError = remember { mutableStateOf(false) }

        // Error text for the password field. The value built here is replaced on every composition
        // by the assignment further down, so only that later branch decides what the user sees.
        var symbolPass by remember {
            val text: String
            if (!passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                text = localizator(context.resources, R.string.symbols_error)
            } else if (passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                text = localizator(context.resources, R.string.password_min_length_error, "6")
            } else {
                text = localizator(context.resources, R.string.symbols_error)
            }
            mutableStateOf(text)
        }

        // A non-empty password is invalid when it fails the pattern or has five or fewer
        // characters; for example abc12 fails on length even if it matches the pattern, and an
        // empty password is never flagged.
        submitPasswordError.value = (password1.text.isNotEmpty() && !passPattern.matcher(password1.text).matches())
                || (password1.text.isNotEmpty() && password1.text.length <= 5)
        // An empty email never shows an error; a non-empty one must match emailPattern in full.
        submitLoginError.value = login.text.isNotEmpty() && !emailPattern.matcher(login.text).matches()
        // The user name follows the same rule: only non-empty text is checked against namePattern.
        submitUserNameError.value = userName.text.isNotEmpty() && !namePattern.matcher(userName.text).matches()
        submitUserNameError.value = userName.text.isNotEmpty() && !namePattern.matcher(userName.text).matches()
        // The confirmation errs only once something is typed: secret1 against secret2 errs, while
        // an empty confirmation does not.
        submitPasswordConfirmError.value = (password2.text.isNotEmpty() && password2.text != password1.text)

        // Submission needs all four fields non-empty, no field error, no spamBlockTime in the last
        // error block and no active spam block. A form that is valid but whose last error block
        // had a spamBlockTime stays disabled until a different block, or null, arrives.
        submitError.value = (password1.text.isNotEmpty() && !submitPasswordError.value) &&
                !submitPasswordConfirmError.value &&
                (password2.text.isNotEmpty()) &&
                !submitLoginError.value &&
                (login.text.isNotEmpty()) &&
                isSubmittingError?.spamBlockTime == null && !submitUserNameError.value &&
                (userName.text.isNotEmpty()) && !isSpamBlocked.value

        // Picks the password error text: the min-length message with 6 inserted when the text
        // matches the pattern but has five or fewer characters, and the symbols message in every
        // other case. So abc12 that matches gets the length message, while a longer text that
        // fails the pattern gets the symbols message.
        symbolPass = if (!passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
            LocalAppLocalizator.current.translateStringRes(R.string.symbols_error)
        } else if (passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
            LocalAppLocalizator.current.translateStringRes(R.string.password_min_length_error, "6")
        } else {
            LocalAppLocalizator.current.translateStringRes(R.string.symbols_error)
        }
        // Focus chain as wired below: the email field's Next focuses userNameRequester, attached
        // to the user name field; the user name's Next focuses password2Requester, attached to the
        // password field; the password's Next focuses signButtonRequester, attached to the
        // confirmation field, whose Done submits.
        val password1Requester = remember { FocusRequester() }
        val userNameRequester = remember { FocusRequester() }
        val password2Requester = remember { FocusRequester() }
        val signButtonRequester = remember { FocusRequester() }

        // Runs whenever a new error block arrives. The block is copied locally, and a non-null
        // block always shows the toast and turns the spam block on or off depending on
        // spamBlockTime; a null block only clears the local copy and leaves the toast flags as
        // they were.
        LaunchedEffect(isSubmittingInProgress) {
            isSubmittingError = isSubmittingInProgress
            if (isSubmittingInProgress != null) {
                showErrorToast.value = true
                isSpamBlocked.value = isSubmittingInProgress.spamBlockTime != null
            }
        }

        // Top spacer height for the non-phone layout; it stays 0 until the orientation effect
        // below writes to it.
        val heightSpace = remember { mutableStateOf(0.dp) }
        val verticalAlignment = Alignment.Top
        val spaceHeight = getAppDimens().value172dp
        val alphaHeight = getAppDimens().value30dp
        val textInputWidth = getAppDimens().value364dp
        val textInputModifier = Modifier.width(textInputWidth)
        // isPortrait returns a state, and its value is the key of the effect below, so rotating
        // the device recomputes the top spacer.
        val isPortraitMode = isPortrait()
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // In the phone layout the fields fill the width and the column starts at the top-left;
            // in the other branch the fields keep a fixed width and are centred horizontally.
            if (isPhone) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextTitle1B28Bold(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = getAppDimens().value8dp,
                                bottom = getAppDimens().value8dp,
                            ),
                        textColor = getAppColors().textAndIcons.primary,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                    // enabled is false during a spam block, so none of the four fields can be
                    // edited until the toast reports that the block has ended.
                    MobileLoginTextInputComponent(
                        modifier = Modifier.fillMaxWidth(),
                        isPassword = false,
                        value = login,
                        onValueChanged = {
                            login = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.email,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { login = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            userNameRequester.requestFocus()
                        }),
                        focusRequester = password1Requester,
                        keyboardType = KeyboardType.Email,
                        hintContent = { },
                        submitError = submitLoginError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    MobileLoginTextInputComponent(
                        modifier = Modifier.fillMaxWidth(),
                        isPassword = false,
                        value = userName,
                        onValueChanged = {
                            userName = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.username,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { userName = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            password2Requester.requestFocus()
                        }),
                        focusRequester = userNameRequester,
                        keyboardType = KeyboardType.Email,
                        hintContent = { },
                        submitError = submitUserNameError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    MobileLoginTextInputComponent(
                        modifier = Modifier.fillMaxWidth(),
                        isPassword = true,
                        value = password1,
                        onValueChanged = {
                            password1 = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.password,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { password1 = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            signButtonRequester.requestFocus()
                        }),
                        focusRequester = password2Requester,
                        keyboardType = KeyboardType.Password,
                        hintContent = { },
                        submitError = submitPasswordError.value,
                        submitErrorText = symbolPass,
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    MobileLoginTextInputComponent(
                        modifier = Modifier.fillMaxWidth(),
                        isPassword = true,
                        value = password2,
                        onValueChanged = {
                            password2 = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.confirm_password,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { password2 = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onDone = {
                            if (submitError.value) {
                                // Done on the confirmation field submits only when the form is
                                // valid, with the same arguments as the button: email, password
                                // and user name, while the confirmation text itself is not sent.
                                action.invoke(login.text, password1.text, userName.text)
                            }
                        }),
                        focusRequester = signButtonRequester,
                        keyboardType = KeyboardType.Password,
                        hintContent = { },
                        submitError = submitPasswordConfirmError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.confirm_password_match_error),
                        enabled = !isSpamBlocked.value
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value50dp))

                    // buttonEnabled receives the MutableState itself rather than its value, and
                    // onClick checks submitError again before calling action.
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().height(getAppDimens().value48dp),
                        btnText = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                        buttonEnabled = submitError,
                        onClick = {
                            if (submitError.value) {
                                action.invoke(login.text, password1.text, userName.text)
                            }
                        })

                    Spacer(modifier = Modifier.height(getAppDimens().value20dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = getAppDimens().value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = verticalAlignment
                    ) {
                        TextLabel1B14Regular(
                            textColor = getAppColors().textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.account_do_you_have)
                        )
                        // The sign-in link leaves the screen through the same quit triple as the
                        // back handler.
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(
                                    start = getAppDimens().value4dp,
                                )
                                .clickable { action.invoke("quit", "", "") },
                            textColor = getAppColors().textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            } else {
                // Top offset depends on the screen orientation
                LaunchedEffect(key1 = isPortraitMode.value) {
                    // In portrait the spacer is spaceHeight * 0.72 - alphaHeight; if those dimens
                    // resolve to 172dp and 30dp this is 123.84dp - 30dp = 93.84dp, while landscape
                    // uses no top space.
                    if (isPortraitMode.value) {
                        heightSpace.value = spaceHeight * 0.72f - alphaHeight
                    } else {
                        heightSpace.value = 0.dp
                    }
                }
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The spacer size follows heightSpace, so the whole form moves down or up
                    // after the effect above writes a new value.
                    Spacer(modifier = Modifier.size(heightSpace.value))

                    TextTitle1B32Bold(
                        modifier = textInputModifier.padding(
                            top = getAppDimens().value8dp,
                            bottom = getAppDimens().value8dp,
                        ),
                        textColor = getAppColors().textAndIcons.primary,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                    MobileLoginTextInputComponent(
                        modifier = textInputModifier,
                        isPassword = false,
                        value = login,
                        onValueChanged = {
                            login = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.email,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { login = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            userNameRequester.requestFocus()
                        }),
                        focusRequester = password1Requester,
                        keyboardType = KeyboardType.Email,
                        hintContent = { },
                        submitError = submitLoginError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                    MobileLoginTextInputComponent(
                        modifier = textInputModifier,
                        isPassword = false,
                        value = userName,
                        onValueChanged = {
                            userName = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.username,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { userName = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            password2Requester.requestFocus()
                        }),
                        focusRequester = userNameRequester,
                        keyboardType = KeyboardType.Email,
                        hintContent = { },
                        submitError = submitUserNameError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    MobileLoginTextInputComponent(
                        modifier = textInputModifier,
                        isPassword = true,
                        value = password1,
                        onValueChanged = {
                            password1 = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.password,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { password1 = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onNext = {
                            signButtonRequester.requestFocus()
                        }),
                        focusRequester = password2Requester,
                        keyboardType = KeyboardType.Password,
                        hintContent = { },
                        submitError = submitPasswordError.value,
                        submitErrorText = symbolPass,
                        enabled = !isSpamBlocked.value
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    MobileLoginTextInputComponent(
                        modifier = textInputModifier,
                        isPassword = true,
                        value = password2,
                        onValueChanged = {
                            password2 = it
                            hideErrorToast.invoke()
                        },
                        fieldLabel = R.string.confirm_password,
                        fieldLeadingIcon = null,
                        fieldTrailingIcon = null,
                        onClearClick = { password2 = TextFieldValue(text = "") },
                        keyboardActions = KeyboardActions(onDone = {
                            if (submitError.value) {
                                action.invoke(login.text, password1.text, userName.text)
                            }
                        }),
                        focusRequester = signButtonRequester,
                        keyboardType = KeyboardType.Password,
                        hintContent = { },
                        submitError = submitPasswordConfirmError.value,
                        submitErrorText = LocalAppLocalizator.current.translateStringRes(R.string.confirm_password_match_error),
                        enabled = !isSpamBlocked.value
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value50dp))

                    // The height is applied before textInputModifier's width, so the button gets
                    // the same fixed width as the fields.
                    BaseMobileButton(
                        modifier = Modifier.height(getAppDimens().value48dp).then(textInputModifier),
                        btnText = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                        buttonEnabled = submitError,
                        onClick = {
                            if (submitError.value) {
                                action.invoke(login.text, password1.text, userName.text)
                            }
                        })

                    Spacer(modifier = Modifier.height(getAppDimens().value20dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = getAppDimens().value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = verticalAlignment
                    ) {
                        TextLabel1B14Regular(
                            textColor = getAppColors().textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.account_do_you_have)
                        )
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(
                                    start = getAppDimens().value4dp,
                                )
                                .clickable { action.invoke("quit", "", "") },
                            textColor = getAppColors().textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            // The toast sits over both layouts in the same Box. When the spam time ends it clears
            // the local block and then tells the caller through spamTimeFinishedEvent, and its
            // dismiss goes through hideErrorToast, so it cannot be dismissed while a spam block is
            // active.
            MobileErrorToast(
                visible = showErrorToast.value,
                loginStateErrorBlock = isSubmittingError,
                spamProtectionTimeFinishedEvent = {
                    isSpamBlocked.value = false
                    spamTimeFinishedEvent.invoke()
                },
                onSpamBlockStarted = { isSpamBlocked.value = true },
                onDismiss = hideErrorToast,
            )
        }
    }

    /*
     * Shows the Chromecast block of the mobile player, with its casting status and
     * the stop-casting hint.
     */
    @JvmStatic
    @Composable
    fun MobilePlayerChromeCastComponent(visibilityState: VisibilityState) {
        // The remembered flag is overwritten on every composition, so it always equals whether
        // visibilityState is ChromecastBlockView; the remember only supplies the first value.
        var isChromeCastComponentVisible by remember { mutableStateOf(visibilityState is VisibilityState.ChromecastBlockView) }
        isChromeCastComponentVisible = visibilityState is VisibilityState.ChromecastBlockView
        // The device state is read on every composition, and the read recomposes this block when
        // the cast state changes.
        val deviceState = rememberUpdatedState(CastManager.castViewModel?.deviceState)
        // With no cast view model or no current device the name is empty, and the status line
        // inserts an empty string in its place.
        val deviceName = CastManager.castViewModel?.currentDevice?.name ?: ""
        val configuration = LocalConfiguration.current

        // The block shows either when the player asks for it or while a device is connected.
        if (isChromeCastComponentVisible || deviceState.value == CastDeviceState.CONNECTED) {
            val localizator = LocalAppLocalizator.current
            // The empty clickable takes taps on the full-screen dark backdrop so they do not reach
            // the content beneath it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = color141414, shape = RectangleShape)
                    .clickable { },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The status string with the device name and the activation string are joined
                    // by one space into a single centred title, padded 46dp on each side.
                    TextTitle1B18Bold(
                        modifier = Modifier.padding(horizontal = 46.dp),
                        textAlign = TextAlign.Center,
                        text = "${
                            localizator.translateStringRes(
                                R.string.casting_status,
                                deviceName,
                            )
                        } ${
                            localizator.translateStringRes(
                                R.string.casting_activated
                            )
                        }",
                    )
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                    // Tablets and landscape phones show the hint on one line: text, cast icon,
                    // stop message. Portrait phones keep text and icon on one line and move the
                    // stop message onto its own line below.
                    if (isTablet() || configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(end = 8.dp),
                                text = localizator.translateStringRes(R.string.please_tap_button)
                            )
                            Icon(
                                painterResource(R.drawable.ic_redesign_cast_filled), "",
                                modifier = Modifier.size(width = 17.dp, height = 16.dp),
                                tint = getAppColors().textAndIcons.primary
                            )
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(start = 8.dp),
                                text = localizator.translateStringRes(R.string.stop_casting_message)
                            )
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TextTitle1B16Regular(
                                    modifier = Modifier.padding(end = 8.dp),
                                    text = localizator.translateStringRes(R.string.please_tap_button)
                                )
                                Icon(
                                    painterResource(R.drawable.ic_redesign_cast_filled), "",
                                    modifier = Modifier.size(width = 17.dp, height = 16.dp),
                                    tint = getAppColors().textAndIcons.primary
                                )
                            }
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(start = 8.dp),
                                text = localizator.translateStringRes(R.string.stop_casting_message)
                            )
                        }
                    }
                }
            }
        }
    }

    // Holds the profile edit screen and the VOD category loading placeholder.
    @JvmStatic
    @Composable
    fun MobileSettingsProfileEdit(
        editProfile: Profile,
        model: SettingsUiModel,
        changeScreen: (Any) -> Unit,
        onAction: (Any) -> Unit,
    ) {
        // Rebuilt only when changeScreen changes, so the content always gets a back handler bound
        // to the current navigation callback.
        val onBack = remember(changeScreen) {
            MobileSettingsProfileEditOnBack(changeScreen)
        }
        // Seeded from editProfile.name once; a later editProfile with another name does not reset
        // the text field.
        val nameValue = remember {
            mutableStateOf(TextFieldValue(editProfile.name))
        }
        val isError = remember {
            mutableStateOf(false)
        }
        val errorText: MutableState<String?> = remember {
            mutableStateOf(null)
        }
        val isChooseColor = remember {
            mutableStateOf(false)
        }
        // Translated on every composition, with the bounds 3 and 16 inserted into the length error
        // message.
        val errorProfileLength = LocalAppLocalizator.current.translateStringRes(
            R.string.profile_name_length_error,
            arrayOf("3", "16")
        )
        // Built once with the values of the first composition: the first errorProfileLength text,
        // onAction and editProfile are kept even if later compositions pass new ones, while the
        // state holders stay shared with the content so it sees every change the submit makes.
        val onSubmitInput = remember {
            MobileSettingsProfileEditOnSubmit(
                errorProfileLength,
                errorText,
                isError,
                isChooseColor,
                onAction,
                editProfile,
                nameValue
            )
        }

        // Shared with the content as confirmDialogOpen; while it is true the delete dialog below
        // is composed, and both dialog actions set it back to false.
        val confirmDialogOpen = remember {
            mutableStateOf(false)
        }

        if (confirmDialogOpen.value) {
            this.DeleteProfileDialog(editProfile, onAction, confirmDialogOpen)
        }

        // Bottom bar padding and orientation are read here and handed down, so the content does
        // not query them itself.
        val bottomBarPadding = getBottomBarPadding()
        val portrait = isPortrait()

        // imePadding comes after verticalScroll, so the keyboard height is added as padding inside
        // the scrolled content, which leaves room to scroll the fields above the keyboard.
        MobileScreenColumnLayout(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding(),
            content = {
                MobileSettingsProfileEditContent(
                    onBack = onBack,
                    model = model,
                    nameValue = nameValue,
                    errorProfileLength = errorProfileLength,
                    isError = isError,
                    errorText = errorText,
                    bottomBarPadding = bottomBarPadding,
                    editProfile = editProfile,
                    isPortrait = portrait,
                    onSubmitInput = onSubmitInput,
                    isChooseColor = isChooseColor,
                    confirmDialogOpen = confirmDialogOpen
                )
            }
        )
    }

    /**
     * Horizontal row of catch-up categories for set-top screens. lastFocusedItemIndex is shared by
     * four helpers: items record it when they gain focus, focusRestorer uses it when focus
     * re-enters the row, and the key handler and the startup effect read it together with the nav
     * bar controller. Clicking a category passes its SourceDataType to onAction.
     */
    @JvmStatic
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun StbCatchupsScreenCategories(
        types: PersistentList<SourceDataType>,
        selectedCategoryId: Int?,
        onAction: KFunction1<SourceDataType, Unit>,
        gridRequester: FocusRequester,
    ) {
        val rowRequester = remember { FocusRequester() }
        // Scrolls to the selected category, or to the first one when it isn't in the list
        val lazyListState = rememberLazyListState(
            remember {
                // Computed once, so a later selectedCategoryId does not move the scroll position;
                // for example typeIds [4, 7, 9] with selectedCategoryId 7 start the row at index
                // 1.
                types.indexOfFirst { it.typeId == selectedCategoryId }.let { if (it == -1) 0 else it }
            }
        )
        // null until some category has gained focus.
        val lastFocusedItemIndex = remember { mutableStateOf<Int?>(null) }
        val navController = LocalNavBarController.current

        // Runs once when the row enters composition, with rowRequester, the requester attached to
        // this row.
        LaunchedEffect(Unit) {
            catchupsCategoriesEffect(
                controller = navController,
                selectedCategoryFocusRequester = rowRequester,
                lastFocusedItemIndex = lastFocusedItemIndex,
            )
        }

        // Only focus gains are recorded; losing focus keeps the last index, so focus can later
        // return to that item.
        val updateLastFocusRequester = remember {
            { index: Int, isFocused: Boolean ->
                if (isFocused) {
                    lastFocusedItemIndex.value = index
                }
            }
        }

        // onKeyEvent sits before focusRequester and focusRestorer in the chain; the handler
        // receives gridRequester as its target together with the same lastFocusedItemIndex.
        LazyRow(
            modifier = Modifier
                .onKeyEvent(
                    catchupsKeyEventHandler(
                        controller = navController,
                        selectedCategoryFocusRequester = gridRequester,
                        lastFocusedItemIndex = lastFocusedItemIndex,
                    )
                )
                .focusRequester(rowRequester)
                .focusRestorer { catchupsFocusRestorer(lastFocusedItemIndex = lastFocusedItemIndex) },
            state = lazyListState,
            contentPadding = if (AppConfigProvider.config.isVerticalNavBar) {
                // With a vertical nav bar the start padding grows to defaultPaddingLike168 and the
                // end keeps value80dp; otherwise both sides get value80dp.
                PaddingValues(
                    start = getAppDimens().defaultPaddingLike168,
                    end = getAppDimens().value80dp,
                )
            } else {
                PaddingValues(horizontal = getAppDimens().value80dp)
            },
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
            content = catchupsItemsBuilder(
                categoriesList = types,
                selectedCategoryId = selectedCategoryId,
                catchupsCategoryOnClick = onAction,
                updateLastFocusRequester = updateLastFocusRequester,
            )
        )
    }

    /**
     * Full-screen centred description for a catch-up programme that shows only the channel and
     * programme names; start time, duration and original label are passed as empty strings. The
     * box is itself focusable and a focus group, so it can hold focus while shown.
     */
    @JvmStatic
    @Composable
    fun StbCatchupProgramPlayerInfoExtended(label: String, channelName: String) {
        Box(
            modifier = Modifier.focusable().focusGroup().fillMaxSize(), contentAlignment = Alignment.Center,
        ) {
            StbPlayerFullDescription(
                modifier = Modifier,
                channelName = channelName,
                programName = label,
                programStart = "",
                programDuration = "",
                originalProgramLabel = "",
                alignment = Alignment.Center,
            )
        }
    }

    /**
     * Single-line search field for set-top screens that keeps its own copy of the text and reports
     * to the caller only through submitAction, on the search key, and keyMinusAction, on the clear
     * icon.
     */
    @JvmStatic
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun StbCustomizedInputComponent(
        modifier: Modifier,
        submitAction: (String) -> Unit,
        keyMinusAction: () -> Unit,
        value: String,
        label: String = "",
        shape: Shape,
        isError: Boolean,
        inputColor: Color = Color.Transparent,
    ) {

        // Indicator lines are transparent except in the error state, which draws the red3
        // indicator; text, disabled text and cursor all use the primary text colour.
        val colors = TextFieldDefaults.textFieldColors(
            textColor = getAppColors().textAndIcons.primary,
            disabledTextColor = getAppColors().textAndIcons.primary,
            backgroundColor = inputColor,
            cursorColor = getAppColors().textAndIcons.primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = getAppColors().additional.red3,
            disabledPlaceholderColor = getAppColors().textAndIcons.secondary
        )

        val focusManager = LocalFocusManager.current

        // Providing null for LocalTextInputService leaves the field without a platform input
        // session, so focusing it does not open the system soft keyboard; in
        // StbInputComponentWithVoiceKeyboard the text arrives through the value parameter from the
        // on-screen keyboard instead.
        CompositionLocalProvider(
            LocalTextInputService provides null,
        ) {
            // keyboardController is read inside the provider and may be null, which the ?. call in
            // the search action allows for.
            val keyboardController = LocalSoftwareKeyboardController.current
            // Each new value parameter resets the text to it, and typing updates only this
            // local state; the caller sees the typed text only on search.
            var inputText by remember(value) { mutableStateOf(value) }
            // The clear icon empties the local text and calls keyMinusAction once; the search
            // action submits the local text, then hides any keyboard and clears focus, in that
            // order.
            TextField(
                modifier = modifier,
                value = inputText,
                onValueChange = {
                    inputText = it
                },
                shape = shape,
                leadingIcon = {
                    Icon(
                        modifier = Modifier
                            .size(getAppDimens().value20dp),
                        painter = painterResource(id = R.drawable.ic_voice_input),
                        contentDescription = "icon"
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = {
                            inputText = ""
                            keyMinusAction.invoke()
                        }
                    ) {
                        Icon(
                            modifier = Modifier
                                .padding(0.dp)
                                .size(16.dp),
                            painter = painterResource(id = R.drawable.ic_clean_input),
                            contentDescription = "cancel"
                        )
                    }
                },
                colors = colors,
                placeholder = { Text(text = label) },
                singleLine = true,
                isError = isError,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    submitAction.invoke(inputText)
                    keyboardController?.hide()
                    focusManager.clearFocus()
                })
            )
        }

    }

    /**
     * Preview card for the EPG screen that shows the live player or the channel logo for the last
     * selected EPG item, plus its current programme, and opens that channel on click. All data
     * comes from LocalStbEpgController's globalEpgState, and the card's own key handler sends
     * focus left to the categories and down to the grid.
     */
    @JvmStatic
    @Composable
    fun StbEpgChannelPreview(
        modifier: Modifier,
        playerItemStateFlow: KFunction0<StateFlow<*>>,
        onTvAction: KFunction1<TvAction, Unit>,
        onLockedClick: (channel: ChannelItem) -> Unit,
        previewRequester: FocusRequester,
        gridRequester: FocusRequester,
        categoryFocusRequester: FocusRequester,
        onEpgAction: KFunction1<StbEpgAction, Boolean>,
        type: SourceDataType,
    ) {

        val stbEpgController = LocalStbEpgController.current

        // collectAsState makes the card recompose whenever the controller publishes a new global
        // EPG state.
        val lastSelectedEpgItemState = stbEpgController.globalEpgState.collectAsState()

        // A locked channel stays locked unless its PIN was the last one entered
        val isChannelLocked: Boolean =
            lastSelectedEpgItemState.value.lastSelectedEpgItem?.tvChannel?.channel?.locked == true &&
                    PinCodeLockedUtils.lastEnabledId.collectAsState().value != lastSelectedEpgItemState.value.lastSelectedEpgItem?.tvChannel?.channel?.id

        // The application context must implement MediaEngineProvider, otherwise this cast throws
        // ClassCastException.
        val mediaEngine: MediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
        // The engine must be a MediaEngineImpl; its one-time player is looked up once and reused
        // for every channel shown in this card.
        val playerForPreview: ExoPlayerMedia3 = remember { (mediaEngine as MediaEngineImpl).oneTimePlayer }
        // Only key-down events are handled: Left sends focus to categoryFocusRequester and Down to
        // gridRequester, and both are consumed. Every other key, and every key-up, returns false
        // so the Card can handle it.
        val onKeyHandler: (KeyEvent) -> Boolean = remember(gridRequester, categoryFocusRequester) {
            { event ->
                if (event.type != KeyEventType.KeyDown) {
                    false
                } else when (event.key) {
                    Key.DirectionLeft -> {
                        categoryFocusRequester.requestFocus()
                        true
                    }

                    Key.DirectionDown -> {
                        gridRequester.requestFocus()
                        true
                    }

                    else -> false
                }
            }
        }
        // The lambda reads the state at click time, so it always opens the item selected at that
        // moment; with no selected item a click does nothing, and onEpgAction's Boolean result is
        // ignored.
        val onPreviewClick: () -> Unit = remember(type, lastSelectedEpgItemState, onEpgAction) {
            {
                val item = lastSelectedEpgItemState.value.lastSelectedEpgItem
                if (item != null) onEpgAction(StbEpgAction.OpenChannel(item, type))
            }
        }

        // The card has no border, no scale and the same value4dp corner in every state, so focus
        // shows only as the container colour changing from dark3 to dark2 plus the default glow.
        Card(
            colors = CardDefaults.colors(
                containerColor = getAppColors().surface.dark3,
                focusedContainerColor = getAppColors().surface.dark2
            ),
            border = CardDefaults.border(
                border = Border.None,
                focusedBorder = Border.None,
                pressedBorder = Border.None
            ),
            glow = CardDefaults.glow(),
            scale = CardScale.None,
            shape = CardDefaults.shape(
                shape = RoundedCornerShape(getAppDimens().value4dp),
                focusedShape = RoundedCornerShape(getAppDimens().value4dp),
                pressedShape = RoundedCornerShape(getAppDimens().value4dp)
            ),
            onClick = onPreviewClick,
            modifier = modifier
                .focusRequester(previewRequester)
                .onKeyEvent(onKeyHandler)
        ) {

            // With no selected item the card stays empty.
            val lastSelectedEpgItem = lastSelectedEpgItemState.value.lastSelectedEpgItem
            if (lastSelectedEpgItem != null) {
                Row(Modifier.fillMaxSize()) {
                    // Crossfade keys on the channel id, so switching channels fades over 1000 ms;
                    // -11 is the key used when the item has no channel or channel id.
                    Crossfade(
                        targetState = lastSelectedEpgItem.tvChannel?.channel?.id ?: -11, animationSpec = tween(1000),
                        label = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = getAppDimens().value4dp),
                    ) {
                        // Locked channels and items without a channel show only the logo
                        if (it == -11 || isChannelLocked) {
                            StbEpgChannelPreviewLogo(lastSelectedEpgItem)
                        } else {
                            Box(Modifier.fillMaxHeight().width(300.dp)) {
                                // The factory runs when the view is created and attaches the
                                // shared preview player to a new FrameLayout; when a channel
                                // change recreates this branch, the same player is attached to the
                                // new frame.
                                AndroidView(factory = { viewContext ->
                                    FrameLayout(viewContext).also { frame ->
                                        playerForPreview.attachPlayerScreen(frame)
                                    }
                                })
                            }
                        }
                    }
                    // The description is shown only when lastCurrentData is non-null, and it takes
                    // all the width left after the preview.
                    lastSelectedEpgItemState.value.lastCurrentData?.let { data ->
                        StbEpgChannelPreviewDescription(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            data = data
                        )
                    }
                }
            }
        }
    }

    /**
     * Fades between programmes whenever data.programmeItem changes.
     */
    @JvmStatic
    @Composable
    fun StbEpgChannelPreviewDescription(modifier: Modifier, data: CurrentProgramData) {
        val context = LocalContext.current

        Crossfade(
            targetState = data.programmeItem, modifier = modifier,
            label = "",
        ) {

            // A programme id of -1 shows the fixed no-guide message; a null item or programme
            // falls through to the normal layout, which shows - for both name and description.
            if (it?.programme?.id == -1) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "No TV guide information available for this program",
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        color = getAppColors().textColor,
                        modifier = Modifier.padding(4.dp)
                    )
                }
                // Returning here skips the normal layout for this crossfade child.
                return@Crossfade
            }

            Column(
                modifier = Modifier
                    .background(
                        getAppColors().surface.dark2.copy(0.3f),
                        RoundedCornerShape(getAppDimens().value4dp)
                    )
                    .fillMaxWidth()
                    .padding(start = getAppDimens().value4dp)
            ) {
                // The name takes one line and the description up to three, both ellipsized, on a
                // 30 percent transparent dark2 background.
                Text(
                    text = it?.programme?.name ?: "-",
                    maxLines = 1,
                    color = getAppColors().textColor,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .padding(end = getAppDimens().value4dp)
                )
                Text(
                    text = it?.programme?.description ?: "-",
                    overflow = TextOverflow.Ellipsis,
                    color = getAppColors().textColorInactive,
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 3
                )
            }

        }
    }

    /**
     * Channel logo at value88dp, fitted inside its box. tvChannel and channel must be non-null or
     * the !! throws, and a null logoUrl is passed to GlideHelper.getUrlForSize as an empty string.
     */
    @JvmStatic
    @Composable
    fun StbEpgChannelPreviewLogo(item: EpgItem) {
        ImageGlideComponentNoOptimizing(
            modifier = Modifier.size(getAppDimens().value88dp),
            data = LogoUrlDto(GlideHelper.getUrlForSize(item.tvChannel!!.channel!!.logoUrl ?: "")),
            contentScale = ContentScale.Fit
        )
    }

    //--------------- VOICE DIALOG -----------------------------------------------------------

    @JvmStatic
    @Composable
    fun StbInputComponentWithVoiceDialog(
        langCode: String,
        mode: Int,
        showError: () -> Unit,
        onAction: (action: StbInputAction) -> Unit,
        onSubmitAction: (text: String, mode: Int) -> Unit,
        onDismiss: (voiceState: Any?) -> Unit,
    ) {

        val context = LocalContext.current

        // The listener is created once and kept across recompositions, so the same instance is
        // started and later stopped.
        val listener = remember {
            ContinuousRecognitionListener(context)
        }
        // The voice state holder is captured once; its current value is what onDismiss receives.
        val listenerState = remember {
            listener.voiceStateParams
        }
        // Dismissing, for example with back, stops listening before reporting the last voice
        // state.
        val onDismissRequest: () -> Unit = remember {
            {
                listener.stopListening()
                onDismiss(listenerState.value)
            }
        }

        // Taps outside do not close the dialog, and the platform default width is turned off so
        // the content can size itself.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
            content = {
                LaunchedEffect(langCode) {
                    // Starts recognition for langCode each time the dialog content enters
                    // composition or langCode changes; with no recognition service it shows the
                    // error and dismisses at once with the current voice state, without calling
                    // stopListening.
                    if (SpeechRecognizer.isRecognitionAvailable(context)) {
                        listener.startListening(langCode)
                    } else {
                        showError()
                        onDismiss(listenerState.value)
                    }
                }
            }
        )

    }

    /**
     * Search input driven by the on-screen keyboard and, where allowed, by voice. textField holds
     * the text: StbCustomizedInputComponent shows it, StbCustomKeyboard edits it through the add,
     * minus and clear callbacks, and the voice result replaces it. Submission from either the
     * field or the keyboard goes through submitCallback.
     */
    @Composable
    fun StbInputComponentWithVoiceKeyboard(
        langCode: String,
        modifier: Modifier,
        initialText: String? = null,
        minLength: Int,
        onAction: (String) -> Unit,
        onSubmitAction: (String, String) -> Unit,
        backAction: () -> Unit,
        requester: FocusRequester,
        showError: () -> Unit,
    ) {
        // Starts from initialText, or empty when it is null; the remember has no key, so a new
        // initialText passed later is ignored.
        val textField = remember { mutableStateOf(initialText ?: "") }
        // True while the voice dialog is open.
        val showMicVariant = remember { mutableStateOf(false) }

        // Submits the typed text once it reaches the minimal length
        val submitCallback: (String) -> Unit = remember {
            { source: String ->
                if (textField.value.length >= minLength) {
                    // onSubmitAction gets the current text and the source string its caller
                    // passed; with minLength 3, ab is ignored and abc is submitted.
                    onSubmitAction(textField.value, source)
                }
            }
        }
        // Drops one character; on an empty string dropLast(1) returns an empty string, so repeated
        // presses stay at empty.
        val keyMinusAction: () -> Unit = remember {
            { textField.value = textField.value.dropLast(1) }
        }
        // Appends the key text as given, so a key with several characters adds all of them.
        val keyAddAction: (String) -> Unit = remember {
            { key: String -> textField.value = textField.value + key }
        }
        val keyClearAction: () -> Unit = remember {
            { textField.value = "" }
        }
        // Submit key content, dimmed until the text reaches the minimal length
        val submitCallbackBtn: @Composable (Modifier) -> Unit = remember {
            // The tint reads textField during composition of the icon, so the icon switches to the
            // content colour as soon as the text reaches minLength, without rebuilding the lambda.
            @Composable { submitModifier: Modifier ->
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null,
                    modifier = submitModifier,
                    tint = if (textField.value.length >= minLength) {
                        LocalContentColor.current
                    } else {
                        getAppColors().textAndIcons.secondary
                    },
                )
            }
        }

        val context = LocalContext.current
        // IntrinsicSize.Min sizes the column to its children's minimum intrinsic width, so the
        // fillMaxWidth input row matches the keyboard's width.
        Column(
            modifier = modifier.width(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The weighted spacers above the input row and below the keyboard split the free
            // height equally, so the block sits in the middle with the hint and fixed bottom space
            // under it.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value72dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The microphone and its gap appear only when the app config allows speech
                // recognition.
                if (AppConfigProvider.config.isSpeechRecognitionAvailable()) {
                    // Opens the voice dialog when recognition is available on the device
                    val micAction: () -> Unit = remember {
                        {
                            // The device check is repeated at click time; without a recognition
                            // service the error callback runs and the dialog is not opened.
                            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                                showMicVariant.value = true
                            } else {
                                showError()
                            }
                        }
                    }
                    // enabled is true, so the button calls micAction directly instead of first
                    // asking for the record-audio permission.
                    StbSimpleMicrophoneButtonNew(
                        micAction,
                        Modifier,
                        true,
                        getAppDimens().value32dp,
                        onError = showError
                    )
                    Spacer(modifier = Modifier.width(getAppDimens().value16dp))
                }

                // The field shows textField.value and resets its own local copy whenever that
                // value changes, so each keyboard edit overrides whatever the field held before.
                StbCustomizedInputComponent(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    submitCallback,
                    keyMinusAction,
                    textField.value,
                    "placeholder",
                    RoundedCornerShape(getAppDimens().value12dp),
                    false,
                )

            }

            Spacer(modifier = Modifier.height(getAppDimens().value56dp))

            // The keyboard receives the configuration locale, the shared submit, add, minus and
            // clear callbacks, the caller's back action and requester, and the dimmed search icon
            // as its submit key content.
            StbCustomKeyboard(
                keyClearAction,
                KeyboardType.FULL,
                submitCallback,
                backAction,
                requester,
                LocalConfiguration.current.locale,
                keyAddAction,
                keyMinusAction,
                submitCallbackBtn
            )

            Spacer(modifier = Modifier.weight(1f))

            val hint = LocalAppLocalizator.current.translateStringRes(R.string.search_min_lengths_hint, "3")
            StbTextBody1Regular(text = hint, textColor = getAppColors().textAndIcons.secondary)
            Spacer(modifier = Modifier.height(getAppDimens().value100dp))
        }

        // The voice dialog is composed only while showMicVariant is true; onResult replaces the
        // text with the given string and closes the dialog by clearing the flag.
        if (showMicVariant.value) {
            val onResult: (String) -> Unit = remember {
                { res: String ->
                    textField.value = res
                    showMicVariant.value = false
                }
            }
            StbInputComponentWithVoiceDialog(
                langCode,
                minLength,
                showError,
                onAction,
                onSubmitAction,
                onResult
            )
        }
    }

    /**
     * Full-size focusable description block for a live event; a null description becomes an empty
     * string, and the last two text fields are always empty.
     */
    @Composable
    fun StbLiveEventPlayerInfoExtended(description: String?, name: String, label: String) {
        Box(
            modifier = Modifier
                .focusable(true)
                .focusGroup()
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            StbPlayerFullDescription(
                Modifier,
                name,
                label,
                description ?: "",
                "",
                "",
                Alignment.Center,
            )
        }

    }

    /**
     * Player controls for locked content: the left column stacks the info block and an enter-PIN
     * button, and the right side holds the standard control buttons at a width derived from the
     * screen. The click handler and the focus effect both get bottomButtonFocusRequester, so
     * either can move focus to the PIN button.
     */
    @JvmStatic
    @Composable
    fun StbPlayerControlsLocked(
            playerStateHandler: StbPlayerStateHandler,
            extendedStateController: StbPLayerExtendedStateController,
            settingsRequester: FocusRequester,
            backButtonKeyAction: ((left: Boolean) -> Unit),
            additionalButtons: @Composable RowScope.() -> Unit,
            infoContent: @Composable (StbPlayerStateHandler, FocusRequester) -> Unit
    ) {
        val configuration = LocalConfiguration.current
        // Computed once from the screen width; for example a 960dp wide screen gives about
        // 404.5dp, and rotation later does not change it.
        val controlsWidth = remember { (configuration.screenWidthDp * 0.42135417f).dp }
        val bottomButtonFocusRequester = remember { FocusRequester() }
        // Built once with the first controller and requester; later values of
        // extendedStateController are not picked up.
        val bottomClick = remember { StbPlayerControlsBottomLockedClick(extendedStateController, bottomButtonFocusRequester) }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                // The info block gets FocusRequester.Default rather than a requester of its own.
                infoContent(playerStateHandler, FocusRequester.Default)
                Spacer(modifier = Modifier.height(getAppDimens().value30dp))
                StbPlayerBottomButtonNew(modifier = Modifier.padding(start = getAppDimens().value80dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        string = LocalAppLocalizator.current.translateStringRes(R.string.enter_pin),
                        click = bottomClick,
                        requester = bottomButtonFocusRequester)
                // The effect is keyed on the item's access properties, so it runs again whenever
                // they change; the effect body is rebuilt only for a new playerStateHandler.
                val changeFocusOnInit = playerStateHandler.currentTordanorMediaObject.itemAccessProperties
                val effect = remember(playerStateHandler) { StbPlayerControlsBottomLockedEffect(playerStateHandler, bottomButtonFocusRequester) }
                LaunchedEffect(key1 = changeFocusOnInit, block = effect)
            }

            Spacer(modifier = Modifier.width(getAppDimens().value12dp))
            StbPlayerControlsButtons(Modifier
                    .width(controlsWidth)
                    .height(getAppDimens().value56dp),
                    playerStateHandler,
                    extendedStateController,
                    settingsRequester,
                    backButtonKeyAction,
                    additionalButtons,
                    true,
                    false)
        }
    }

    /**
     * Settings list for guests on set-top devices: items from getItemsListByUiState are drawn by
     * type in a centred column, and the nav bar's go-back strategy points at this list for as long
     * as the screen is composed.
     */
    @JvmStatic
    @Composable
    fun StbSettingsGuestScreen(
        onKeyLeft: (focusRequester: FocusRequester) -> Unit,
        onActionFunc: KFunction1<SettingsUIAction, Unit>,
        uiState: StbSettingsUiState.GuestScreen,
    ) {
        // Called on every composition, so the logo stays hidden while this screen is shown.
        LocalStbLogoController.current.updateLogoVisibility(false)

        // Keyed on uiState, so the list is rebuilt whenever a new uiState arrives.
        val composeList = remember(uiState) {
            getItemsListByUiState(uiState, false)
        }

        val navBarController = LocalNavBarController.current
        // Up on a notification hands that notification's requester to the nav bar controller.
        val onKeyUpProvider = remember(navBarController) {
            { requester: FocusRequester ->
                navBarController.onKeyUp(requester)
            }
        }

        val focusRequester = remember { FocusRequester() }
        // On entry, going back focuses the list; on dispose the strategy is reset with the
        // no-argument call.
        DisposableEffect(Unit) {
            navBarController.setGoBackStrategy {
                focusRequester.requestFocus()
            }
            onDispose {
                navBarController.setGoBackStrategy()
            }
        }

        val lazyListState = rememberLazyListState()

        Box(modifier = Modifier) {
            // Items are grouped by type, not by their order in composeList: all notifications come
            // first, then headers, dividers and text buttons, each group keeping its own order.
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .align(Alignment.Center)
                    .wrapContentSize()
                    .focusRequester(focusRequester)
                    .focusGroup(),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
                reverseLayout = false,
                contentPadding = PaddingValues(getAppDimens().value6dp),
                content = {
                    composeList.filterIsInstance<StbNotificationUIState>().forEach { notify ->
                        item {
                            StbNotification(
                                text = stringResource(id = notify.textId),
                                onClick = { onActionFunc(notify.onAction) },
                                checked = notify.checked,
                                visible = notify.visible,
                                itemId = notify.itemId,
                                onKeyUP = onKeyUpProvider,
                                onKeyLeft = onKeyLeft,
                            )
                        }
                    }

                    composeList.filterIsInstance<StbSettingsHeaderUIState>().forEach { uiItem ->
                        item {
                            StbSettingsHeader(
                                modifier = Modifier,
                                text = stringResource(id = uiItem.textId)
                            )
                        }
                    }

                    composeList.filterIsInstance<StbSettingsDividerUIState>().forEach { _ ->
                        item { StbSettingsDivider() }
                    }

                    composeList.filterIsInstance<StbSettingsTextButtonUIState>().forEach { uiItem ->
                        item {
                            // Each button item remembers its own requester, and its action keyed
                            // on the item, across recompositions of the list.
                            val focusReq = remember { FocusRequester() }
                            val action = remember(uiItem) { uiItem.action }
                            StbSettingsTextButton(
                                uiItem.textId,
                                { onActionFunc(action) },
                                focusReq,
                                onKeyLeft,
                            )
                        }
                    }
                }
            )

            // The extra change-provider button appears only under this config flag, pinned near
            // the bottom of the Box and outside the list's focus group.
            if (AppConfigProvider.config.isNoraGo()) {
                val changeTextFocusRequester = remember { FocusRequester() }

                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = getAppDimens().value83dp)
                ) {
                    val action = remember(onActionFunc) {
                        {
                            onActionFunc(SettingsUIAction.OnChangeProvider)
                        }
                    }
                    StbSettingsTextButton(
                        R.string.change_provider,
                        action,
                        changeTextFocusRequester,
                        onKeyLeft,
                    )
                }
            }
        }
    }

    /**
     * Draws a slanted label filled with the secondary accent gradient, fades its left part with a
     * gradient mask, and paints the shorts icon tinted on top. isTeenageTextNeeded changes only
     * the box size, not what is drawn.
     */
    @JvmStatic
    @Composable
    fun StbShortsLabel(modifier: Modifier, isTeenageTextNeeded: Boolean = false) {
        val colors = getAppColors()
        val accentColor: AngleLinearGradient = colors.accent.secondary.grad90f
        val appDimens: AppDimens = getAppDimens()
        val density = LocalDensity.current
        // Stroke and shadow insets and the icon width are converted to pixels here, because the
        // drawing below works in pixels.
        val strokeWidth = with(density) { appDimens.value6dp.toPx() }
        val shadowWidth = with(density) { appDimens.value16dp.toPx() }
        val teenageWidth = with(density) { appDimens.getDpByValue(23f).toPx() }

        val shorts = painterResource(id = R.drawable.ic_stb_shorts)
        val teenageColor = colors.textAndIcons.primary

        // Sizes: 53 by value36dp when isTeenageTextNeeded, otherwise value56dp by value38dp.
        val iconWidth = if (isTeenageTextNeeded) {
            getAppDimens().getDpByValue(53f)
        } else {
            getAppDimens().value56dp
        }
        val iconHeight = if (isTeenageTextNeeded) {
            getAppDimens().value36dp
        } else {
            getAppDimens().value38dp
        }

        Box(
            modifier = modifier
                .size(width = iconWidth, height = iconHeight)
                .drawWithCache {
                    // Four-sided outline: the top edge runs from width - s to s, then down to the
                    // bottom-left corner, along the bottom to width - 2s, and back up. With a
                    // 112px box and s = 12px the top spans 100 to 12 and the bottom 0 to 88, so
                    // both sides slant by 12px.
                    val strokePath = Path().apply {
                        moveTo(size.width - strokeWidth, 0f)
                        lineTo(strokeWidth, 0f)
                        lineTo(0f, size.height)
                        lineTo(size.width - strokeWidth - strokeWidth, size.height)
                        lineTo(size.width - strokeWidth, 0f)
                    }
                    // The same outline with the larger shadow inset, giving a narrower and more
                    // slanted shape.
                    val shadowPath = Path().apply {
                        moveTo(size.width - shadowWidth, 0f)
                        lineTo(shadowWidth, 0f)
                        lineTo(0f, size.height)
                        lineTo(size.width - shadowWidth - shadowWidth, size.height)
                        lineTo(size.width - shadowWidth, 0f)
                    }

                    onDrawBehind {
                        drawPath(
                            path = strokePath,
                            brush = accentColor,
                        )

                        drawIntoCanvas { canvas ->

                            val shaderPaint = Paint().apply {
                                // The shader runs from black at x = 0 to transparent at half the
                                // width, and Clamp keeps it transparent beyond that.
                                shader = LinearGradientShader(
                                    from = Offset(x = 0.0f, y = 0.0f),
                                    to = Offset(x = size.width * 0.5f, y = 0.0f),
                                    colors = listOf(Color.Black, Color.Transparent),
                                    colorStops = null,
                                    tileMode = TileMode.Clamp
                                )
                                // DstOut removes destination pixels in proportion to the source
                                // alpha, so the stroke is erased where the shadow shape overlaps
                                // it near the left edge and left untouched past half the width.
                                blendMode = BlendMode.DstOut
                            }

                            canvas.drawPath(
                                path = shadowPath,
                                paint = shaderPaint
                            )

                        }

                        // The icon is drawn from the top-left with the pixel width teenageWidth
                        // and the full box height, tinted with the primary text colour, after the
                        // stroke and mask.
                        with(shorts) {
                            draw(
                                size = Size(
                                    width = teenageWidth,
                                    height = size.height
                                ),
                                colorFilter = ColorFilter.tint(teenageColor),
                            )
                        }
                    }
                }
        )

    }

    /**
     * Round microphone button. With enabled true a click calls onClick directly; otherwise it asks
     * for RECORD_AUDIO and calls onClick only when the permission is granted, or showError when it
     * is denied.
     */
    @JvmStatic
    @Composable
    fun StbSimpleMicrophoneButtonNew(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
        iconSize: Dp = getAppDimens().value32dp,
        buttonSize: Dp = getAppDimens().value72dp,
        isErrorState: Boolean = false,
        showError: () -> Unit
    ) {
        // Rebuilt when onClick or showError change, so a permission result always reaches the
        // current callbacks.
        val onPermissionResult = remember(onClick, showError) {
            { result: Boolean ->
                if (result) {
                    onClick()
                } else {
                    showError()
                }
            }
        }
        val permissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = onPermissionResult,
        )

        val tint = getAppColors().textAndIcons.primary
        val fontColor = getAppColors().background.constantDark

        // Remembered without keys, so it keeps the enabled value and launcher from the first
        // composition.
        val action = remember {
            {
                if (enabled) {
                    onClick()
                } else {
                    permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
                }
            }
        }
        // focused is a fixed false, so hasIndication comes down to isErrorState.
        val focused = false

        CircleButton(
            modifier = modifier,
            diameter = buttonSize,
            onClick = action,
            focusRequester = null,
            content = {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

                    // In the error state the icon uses the dark background colour instead of the
                    // primary tint.
                    Icon(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(iconSize),
                        painter = painterResource(id = R.drawable.ic_mic_mic),
                        contentDescription = "mic",
                        tint = if (isErrorState) fontColor else tint,
                    )
                }
            },
            focused = focused,
            hasIndication = focused || isErrorState,
        )
    }

    /**
     * Process-wide mutable slot for a coroutine scope; null until assigned.
     */
    var providerScope: CoroutineScope? = null
    /**
     * Process-wide mutable slot for a builder: given a String callback and an optional suspend
     * callback taking a BaseScreenUiState and an optional action, it returns a NavGraphBuilder
     * extension that registers destinations; null until assigned.
     */
    var deepLinkProvider: (((String) -> Unit, (suspend (BaseScreenUiState, (() -> Unit)?) -> Unit)?) -> NavGraphBuilder.() -> Unit)? = null

    // Shows the extended TV show details screen and picks which content state to display.
    @JvmStatic
    @Composable
    fun StbTvShowDetailsContentExtendedScreen(
        onActionFunc: KFunction1<String, Unit>,
        updateExtendedState: (Boolean) -> Unit,
        uiState: Content,
        environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
        show: TvShow?,
    ) {
        // environmentState is invoked on every composition and its StateFlow collected;
        // collectAsState restarts collection if a different flow instance comes back.
        val environmentStateValue = environmentState.invoke().collectAsState()

        // Mutable copy of uiState handed to the content and the back handler, so they see updates
        // without being recreated.
        val currentScreenState = remember { mutableStateOf(uiState) }

        // Built once on entry; the callback it returns runs as the dispose action when the screen
        // leaves composition.
        DisposableEffect(Unit) {
            val onBackPressed = onBackPressedTvShowDetailsExtended(currentScreenState, onActionFunc)
            onDispose(onBackPressed)
        }

        // Copies each new uiState into currentScreenState once the composition has applied.
        LaunchedEffect(uiState) {
            currentScreenState.value = uiState
        }

        // Empty when the show has no episodes; content once seasons (or, without seasons, episodes) are loaded.
        val state =
            if (show?.episodeCount == 0) BaseScreenUiState.Empty
            else if ((environmentStateValue.value?.isSeasonsAvailable == true && environmentStateValue.value?.seasons?.isEmpty() == false) || (environmentStateValue.value?.isSeasonsAvailable == false && environmentStateValue.value?.episodes?.isEmpty() == false)
            ) BaseScreenUiState.Content
            else BaseScreenUiState.Loading

        // Examples of the chosen state: episodeCount 0 gives Empty even with loaded seasons;
        // isSeasonsAvailable true with empty seasons gives Loading; isSeasonsAvailable false with
        // one episode gives Content; a null environment value gives Loading. The states fade into
        // one another.
        AnimatedContent(
            targetState = state,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "",
        ) { targetState ->
            when (targetState) {
                BaseScreenUiState.Loading -> LoadingIndicator()
                BaseScreenUiState.Content -> {
                    StbTvShowDetailsExtendedContent(
                        show = show,
                        onActionFunc = onActionFunc,
                        updateExtendedState = updateExtendedState,
                        currentScreenState = currentScreenState,
                        environmentState = environmentStateValue,
                    )
                }

                // StbEmpty receives onActionFunc for its own actions.
                BaseScreenUiState.Empty -> StbEmpty(onActionFunc)
            }
        }
    }

    /**
     * Tabs in list order, each followed by a value16dp gap, plus one more gap at the end, so the
     * last tab has two gaps after it; onNavigationClick becomes each tab's change callback.
     */
    @JvmStatic
    @Composable
    fun CustomTopBarTabs(
        onNavigationClick: KFunction<*>,
        navigationList: PersistentList<NavigationItems>,
        currentUserScreen: NavigationItems
    ) {
        Row(verticalAlignment = Alignment.Top) {
            navigationList.forEach {
                CustomTopBarTab(it, onNavigationClick, currentUserScreen)
                Spacer(modifier = Modifier.width(getAppDimens().value16dp))
            }
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
        }
    }

    /**
     * Text with the h1s24 mobile headline style; the weight defaults to Bold and is passed
     * explicitly, so it overrides the style's own weight, and maxLines defaults to 1000 with
     * ellipsis.
     */
    @JvmStatic
    @Composable
    fun TextHeadline1s24(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null,
        fontWeight: FontWeight = FontWeight.Bold,
    ) {
        Text(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = getMobileAppTypography().headlines.h1s24,
        )
    }

    /**
     * Same wrapper as TextHeadline1s24 but with the h1b40 style.
     */
    @JvmStatic
    @Composable
    fun TextHeadline1b40(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null,
        fontWeight: FontWeight = FontWeight.Bold,
    ) {
        Text(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = getMobileAppTypography().headlines.h1b40,
        )
    }

    /**
     * Same wrapper as TextHeadline1s24 but with the h1s32 style.
     */
    @JvmStatic
    @Composable
    fun TextHeadline1s32(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        textAlign: TextAlign? = null,
        fontWeight: FontWeight = FontWeight.Bold,
    ) {
        Text(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = getMobileAppTypography().headlines.h1s32,
        )
    }

    /**
     * Text followed by a separate | whose alpha blinks: 530 ms fading out and 530 ms back, so one
     * blink cycle takes 1060 ms with linear easing.
     */
    @JvmStatic
    @Composable
    fun TextWithCursorAtEndPosition(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = getAppColors().textAndIcons.primary,
        cursorColor: Color = getAppColors().textAndIcons.primary
    ) {
        // Cursor alpha fades from 1 to 0 and back, forever
        val transition = rememberInfiniteTransition(label = "cursor_blink")
        // Reverse repeat mode makes alpha go from 1 to 0 and back instead of jumping to 1 at each
        // cycle.
        val alpha by transition.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(530, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "cursor_alpha"
        )

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StbTextBody1Bold(text = text, color = color)
            StbTextBody1Bold(text = "|", color = cursorColor.copy(alpha = alpha))
        }
    }

    // Channel preview states of the STB EPG: paid, PIN-locked and geo-blocked.
    @Composable
    fun RowScope.StbEpgPreviewPaid(
        epgItem: EpgItem,
    ) {
        val channelData = epgItem.tvChannel.channel
        // channelNumber may be null; the fallback background then uses 0.
        val channelNumber = channelData.channelNumber
        val epgController = LocalStbEpgController.current
        // Fixed width-to-height ratio of 1.7777778 on a dark background; the same modifier also
        // sizes the programme image.
        val backgroundModifier = Modifier
            .aspectRatio(ratio = 1.7777778f)
            .background(color = getAppColors().surface.dark, shape = RectangleShape)
        // Seeded with the programme at the controller's current time; the effect below keeps it
        // current as the time moves.
        val currentProgramState = remember {
            mutableStateOf(
                CurrentProgramData(
                    getCurrentSmartCatchupProgramByTime(epgItem, epgController.currentTimeStateFlow.value),
                    epgController.currentTimeStateFlow.value
                )
            )
        }
        // Programme icon URL, null when there is no programme item or no EPG programme.
        val currentProgramImageUrl = currentProgramState.value.programmeItem?.epgProgramme?.icon

        val trialColor = getAppColors().accent.primary.defaultValue
        // Keeps the shown programme in step with the EPG clock
        LaunchedEffect(epgItem) {
            // Restarts for each new epgItem; every emitted time recomputes the programme for that
            // item.
            epgController.currentTimeStateFlow.collect { time ->
                currentProgramState.value =
                    CurrentProgramData(getCurrentSmartCatchupProgramByTime(epgItem, time), time)
            }
        }

        Box(
            modifier = backgroundModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Non-empty, valid URLs load the programme picture; anything else shows a bundled
            // background chosen by channelNumber, for example getBundleBgId(0) when channelNumber
            // is null.
            if (currentProgramImageUrl?.isNotEmpty() == true && URLUtil.isValidUrl(currentProgramImageUrl)) {
                ImageCoilComponent(
                    modifier = backgroundModifier.fillMaxSize(),
                    data = LogoUrlDto(currentProgramImageUrl)
                )
            } else {
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = getBundleBgId(channelNumber ?: 0)),
                    contentDescription = ""
                )
            }

            // Badge at the top-left: a value52dp by value36dp box with rounded right corners on a
            // 60 percent dark surface.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.TopStart)
                    .padding(top = getAppDimens().value12dp)
                    .width(width = getAppDimens().value52dp)
                    .height(height = getAppDimens().value36dp)
                    .background(
                        color = getAppColors().surface.opacityDark60,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = getAppDimens().value2dp,
                            bottomEnd = getAppDimens().value2dp,
                            bottomStart = 0.dp
                        )
                    )
            ) {
                // A value4dp wide bar filling the badge height, painted with the primary accent
                // brush; the crown is drawn after it, so it sits on top in the centre.
                Box(
                    modifier = Modifier
                        .width(getAppDimens().value4dp)
                        .fillMaxHeight()
                        .align(alignment = Alignment.CenterStart)
                        .background(brush = trialColor)
                )

                Image(
                    painter = painterResource(id = R.drawable.stb_ic_redesign_crown),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = getAppColors().textAndIcons.primary),
                    modifier = Modifier
                        .height(getAppDimens().value16dp)
                        .width(getAppDimens().value20dp)
                        .align(alignment = Alignment.Center)
                )
            }
        }
        // Right of the picture: the programme description taking the remaining width, then the
        // channel logo, separated by fixed spacers.
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        StbEpgChannelPreviewDescription(
            modifier = Modifier.weight(weight = 1f),
            data = currentProgramState.value
        )
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        StbEpgChannelPreviewLogo(epgItem)
        Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
    }

    /**
     * Locked preview: a random locked background under a centred lock icon, followed by the
     * enter-PIN text with fixed spacers on each side.
     */
    @Composable
    fun StbEpgPreviewLocked() {
        // Chosen once per composition instance, so recompositions keep the same random background.
        val backgroundImgUrl = remember { LogoUrlDto(getRandomLockedBigBg()) }
        Box(
            modifier = Modifier
                .aspectRatio(ratio = 1.7777778f)
                .background(color = getAppColors().surface.dark, shape = RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(),
                data = backgroundImgUrl,
                contentScale = ContentScale.Fit
            )
            // The lock drawable is wrapped in a LogoUrlDto so the same image component can load a
            // resource id.
            val imgUrl = remember { LogoUrlDto(R.drawable.ic_redesign_lock_new) }
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.size(getAppDimens().value80dp),
                data = imgUrl,
                contentScale = ContentScale.Inside
            )
        }
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        StbTextTitle3Bold(
            text = stringResource(id = R.string.enter_pin),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier,
            textAlign = TextAlign.Left
        )
        Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
    }

    /**
     * Geo-blocked preview: a geoblock icon on the dark 1.7777778-ratio box, the blocked-content
     * message taking the remaining width, then the channel logo.
     */
    @Composable
    fun RowScope.StbEpgPreviewGeoLocked(
        epgItem: EpgItem,
    ) {
        Box(
            modifier = Modifier
                .aspectRatio(ratio = 1.7777778f)
                .background(color = getAppColors().surface.dark, shape = RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                modifier = Modifier.size(getAppDimens().value44dp),
                painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
                contentDescription = "",
                colorFilter = ColorFilter.tint(color = getAppColors().textAndIcons.secondary)
            )
        }
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        StbTextTitle3Bold(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(horizontal = getAppDimens().value40dp),
            text = stringResource(id = R.string.geo_content_blocked_error_details),
            color = getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Left
        )
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        StbEpgChannelPreviewLogo(epgItem)
        Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
    }

    /**
     * Mobile player column: the player on top, then content, then playerInfoContent, all under one
     * coordinates helper provided through LocalOnScreenCoordinatesHelper.
     */
    @Composable
    fun MobilePlayerItemsComponent(
        modifier: Modifier,
        onMediaAction: (Any) -> Unit,
        playerStateController: StbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController(),
        content: @Composable (StbPLayerExtendedStateController, PlayerDataParams) -> Unit = { _, _ -> },
        playerInfoContent: @Composable (PlayerDataParams) -> Unit,
        playerParams: PlayerDataParams,
        needToShowFullscreenPlayer: Boolean,
        playerUXParameters: PlayerUXParameters,
    ) {
        // LocalContext must implement FullScreenController, or this cast throws.
        val fullScreenController = (LocalContext.current as FullScreenController)
        val isTablet = isTablet()

        val mediaController = LocalMediaController.current
        // While the fullscreen player is needed, setupFullScreen(false) runs on every composition;
        // when this branch leaves composition, media stops and full screen is set to true on
        // phones and false on tablets.
        if (needToShowFullscreenPlayer) {
            //TODO_TV remove casting to MobileSingleActivity after start developing tv;
            (fullScreenController as MobileSingleActivity).setupFullScreen(false)
            DisposableEffect(Unit) {
                onDispose {
                    mediaController.stopMedia()
                    fullScreenController.setupFullScreen(!isTablet)
                }
            }
        }
        val onScreenCoordinatesHelper = remember { MobilePlayerOnScreenCoordinatesHelper() }
        val context = LocalContext.current
        val mediaEngineProvider = context.applicationContext as MediaEngineProvider
        // The pool is created once over the app media engine and reused across recompositions.
        val playerViewPlayer = remember { ExoPlayerPool(mediaEngineProvider.provideMediaEngine()) }

        CompositionLocalProvider(LocalOnScreenCoordinatesHelper provides onScreenCoordinatesHelper) {
            Column(modifier = modifier) {
                // collectAsState on mediaModelFlow recomposes the player when a new data source is
                // emitted; size, item and error flows are handed over for the player to collect,
                // and full-screen mode is offered only on phones.
                StbPlayer(
                    modifier = Modifier.fillMaxWidth(),
                    dataSource = playerStateController.mediaModelFlow.collectAsState().value,
                    uxParameters = playerUXParameters,
                    mediaPlayerSize = playerStateController.playerSizeFlow,
                    mediaItemModel = playerStateController.mediaItemFlow,
                    mediaErrorFlow = playerStateController.mediaErrorFlow,
                    playerStateController = playerStateController,
                    needToShowFullScreenMode = !isTablet,
                    playerPool = playerViewPlayer,
                    onMediaAction = onMediaAction,
                )
                content(playerStateController, playerParams)
                playerInfoContent(playerParams)
            }
        }
    }

    /**
     * Category screen: a header with the name and back action, then paged rows from
     * source.dataProvider with value60dp bottom padding and the focused row and item indices
     * passed through.
     */
    @Composable
    fun MobileVodCategoryContentScreen(
        contentItem: @Composable ((data: Any) -> Unit),
        source: RowsPagingSource,
        focusedRowIndex: Int?,
        focusedItemIndex: Int,
        name: String,
        backClick: () -> Unit,
        navigationItems: NavigationItems
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            MobileBaseHeaderPart(title = name, backClick = backClick)
            MobileRowsWrapperComponent(
                contentItem,
                focusedItemIndex,
                focusedRowIndex,
                PaddingValues(bottom = appDimens.value60dp),
                false,
                false,
                source.dataProvider,
                false,
                navigationItems
            )
        }
    }

    /**
     * Set-top player screen: builds a player handler over the given player or the engine's
     * one-time player, keeps the selected playlist item in step with playerParams, and routes
     * every key through one handler stored on controlsHelper. Focus and hint helpers reach the
     * content through composition locals.
     */
    @Composable
    fun StbPlayerItemsStyle(
        playerParams: PlayerDataParams,
        additionalButtons: @Composable (ControlsHelper) -> Unit,
        infoContent: @Composable (ControlsHelper) -> Unit,
        playlistContent: @Composable (ControlsHelper) -> Unit,
        playerOverlay: @Composable (ControlsHelper, TordanorMediaObject?) -> Unit = { _, _ -> },
        controller: StbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController(),
        onMediaAction: (Any?) -> Unit,
        mainPlayerRequester: FocusRequester,
        onBackPressed: (Any?) -> Unit = {},
        media: ExoPlayerMedia3? = null,
        playerUXParameters: PlayerUXParameters,
        defaultFocus: Boolean = true
    ) {
        val navBarController = LocalNavBarController.current
        val scope = rememberCoroutineScope()
        val context = LocalContext.current.applicationContext
        val mediaItemsViewModeProvider = context as MediaEngineProvider
        val mediaEngine = mediaItemsViewModeProvider.provideMediaEngine()
        val keyEventsManager = LocalKeyEventManager.current
        // Created once with this screen's coroutine scope and key event manager.
        val controlsHelper = remember { ControlsHelper(scope, keyEventsManager, 3000, true) }
        // Falls back to the engine's one-time player when no player is passed in
        val viewModelState = rememberedStbPlayerHandler(
            media ?: (mediaEngine as MediaEngineImpl).oneTimePlayer,
            null,
            onMediaAction,
            mediaEngine,
            controlsHelper,
            null
        )
        // Initial selection: the first item whose mediaAnalyticId equals selectedId, or null when
        // there is no match or no item list.
        val selectedItem = remember {
            mutableStateOf(playerParams.items?.firstOrNull { item -> item.mediaAnalyticId == playerParams.selectedId })
        }

        // Re-run for each new playerParams; the helper returns the dispose callback.
        DisposableEffect(playerParams) {
            stbPlayerSyncEffect(playerParams, controller, viewModelState, selectedItem)
        }

        val playerScreenHintController = remember {
            StbPlayerScreenHintController()
        }

        // Keyed on the selected item, so choosing another item disposes the previous effect and
        // starts a new one.
        DisposableEffect(selectedItem.value) {
            stbPlayerStateEffect(playerUXParameters, controlsHelper, viewModelState, selectedItem)
        }

        val infoBlockFocused = remember { FocusRequester() }
        val focusHelper = remember { StbFocusHelper() }
        val playListFocusRequester = remember { FocusRequester() }
        val backKeyAction = remember { stbPlayerBackButtonKeyAction(controlsHelper, viewModelState) }

        // Built once with the first controller, callbacks and requesters; later parameter values
        // are not captured.
        val tempKeyEventAction = remember {
            stbPlayerOnKeyEvent(
                controller,
                onBackPressed,
                viewModelState,
                controlsHelper,
                infoBlockFocused,
                mainPlayerRequester,
                backKeyAction,
                navBarController,
                playListFocusRequester,
                playerScreenHintController
            )
        }

        // Assigned on every composition, but always the same remembered handler.
        controlsHelper.onKeyEvent = tempKeyEventAction


        CompositionLocalProvider(
            LocalFocusHelper provides focusHelper,
            LocalPlayerScreenHint provides playerScreenHintController,
        ) {
            // Every requester, helper and callback built above goes to the content in one call, so
            // focus moves and key routing share the same instances.
            StbPlayerItemsStyleContent(
                mainPlayerRequester,
                tempKeyEventAction,
                controlsHelper,
                playerUXParameters,
                viewModelState,
                infoBlockFocused,
                controller,
                backKeyAction,
                additionalButtons,
                playerOverlay,
                infoContent,
                playlistContent,
                playListFocusRequester,
                playerParams,
                defaultFocus
            )
        }
    }

    /**
     * Same layout as the live-event version: a focusable full-size box, with a null description
     * shown as an empty string.
     */
    @Composable
    fun StbProgramPlayerInfoExtended(
        description: String?,
        name: String,
        label: String
    ) {
        Box(
            modifier = Modifier
                .focusable(true)
                .focusGroup()
                .fillMaxSize()
            , contentAlignment = Alignment.TopStart
        ) {
            StbPlayerFullDescription(
                Modifier,
                name,
                label,
                description ?: "",
                "",
                "",
                Alignment.Center
            )
        }
    }
}
