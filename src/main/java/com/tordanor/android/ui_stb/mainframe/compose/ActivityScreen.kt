/*
 * Compose pieces for the set-top-box main frame: a wrapper that hands a localizer to AppScreen,
 * loading overlays, a fading logo, dialogs for announcements and exit, a notification card, and a
 * component that keeps navigation in step with the view model's app state. Several of them share
 * controllers through composition locals. StbCoreStateComponent writes the logo controller's
 * isLogoEnable and clears the global key manager's listener. BigLogoComponent reads that same
 * isLogoEnable to fade the logo in or out. Visibility of the dialogs and the notification card is
 * driven by state held in their controllers or in a remembered MutableState.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.error

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.base_ui.compose.stb.popups.StbExitPopup
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.base_ui.utils.ServerOverloadMarker

@Composable
fun MainAppScreen(
    appViewModel: StbMainFrameViewModel,
    model: MainFrameDomainModel,
    exitParent: () -> Unit,
    keyEventsManager: LocalKeyEventsManager,
    useCaseProvider: UseCaseProvider,
) {
    val context = LocalContext.current
    // The remember has no key, so the localizer is built once, from the Resources read on first
    // composition.
    val appLocalizator = remember { AppLocalizator(context.getResources()) }

    // Everything AppScreen composes can read this localizer through LocalAppLocalizator.current.
    CompositionLocalProvider(LocalAppLocalizator provides appLocalizator) {
        AppScreen(appViewModel, model, keyEventsManager, exitParent, useCaseProvider)
    }
}

@Composable
fun RootScreen() {
    val colors = getAppColors()
    val dimens = getAppDimens()

    // Shows a full-screen centred spinner with the server overload marker below it.
    Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = dimens.value16dp)
                .testTag("progress_indicator"),
            color = colors.accent.tertiary.startColor,
            )

        ServerOverloadMarker()

        BackHandler(false) {
            // back press is ignored on this screen
        }
    }
}

@Composable
fun LongOperationScreenNew() {
    val colors = getAppColors()
    val dimens = getAppDimens()

    // Each step is a safe call, so a missing uiBlocked provider or a null value counts as not
    // blocked, and only an exact true shows the overlay.
    val backActionUIBlockedState = LocalGlobalKeyManager.current.uiBlocked?.invoke()?.value
    if (backActionUIBlockedState == true) {
        // The half-transparent black scrim covers the whole screen, with the spinner and marker
        // centred on top.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(Color.Black.copy(alpha = 0.5f)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = dimens.value16dp)
                        .testTag("progress_indicator"),
                    color = colors.accent.tertiary.startColor,
                    )

                ServerOverloadMarker()
            }
    }

    BackHandler(false) {
        // back press is ignored on this screen
    }
}

@Composable
internal fun BigLogoComponent() {
    val dimens = getAppDimens()

    val logoController = LocalStbLogoController.current
    // A missing logo controller counts as logo hidden.
    val showLogo = remember { derivedStateOf { logoController?.isLogoEnable == true } }

    val appConfigProvider = AppConfigProvider.config

    Box(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth(1f)
            .height(dimens.value204dp)
    ) {
        val url = appConfigProvider.packageAppIconUrl

        // A null or empty packageAppIconUrl falls back to the theme's background logo, so imageUrl
        // holds either the URL string or the value from getBackgroundAppLogoId.
        val isLogoEmpty = url.isNullOrEmpty()
        // This is remembered without a key, so it keeps the theme that was selected at first
        // composition while this composable stays in place.
        val backgroundLogoId = remember { appConfigProvider.getBackgroundAppLogoId(appConfigProvider.selectedAppTheme) }
        val imageUrl: Any = if (isLogoEmpty) backgroundLogoId else url

        // Alpha animates between 0 and 1 over 250 ms whenever showLogo flips. A hidden logo stays
        // in the layout and only becomes transparent.
        val alphaAnimationValue = animateFloatAsState(
            targetValue = if (!showLogo.value) 0f else 1f,
            tween(250),
        ).value

        // error(backgroundLogoId) makes a failed URL load also show the theme logo. The fallback
        // therefore covers both an empty URL and a broken one.
        Image(
            painter = coil3.compose.rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current).data(data = imageUrl)
                    .apply { error(backgroundLogoId) }.build(),
            ),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .alpha(alphaAnimationValue)
                .padding(top = dimens.value80dp, end = dimens.value140dp)
                .height(dimens.value101dp)
                .align(Alignment.CenterStart),
            )
    }
}

@Composable
fun StbAnnouncementsScreen(
    announcementsController: AnnouncementsController,
) {
    // The requester is remembered outside the visibility check, so the same instance is handed to
    // AnnouncementsStbScreen each time the dialog opens.
    val focusRequester = remember { FocusRequester() }

    if (announcementsController.isVisible.value) {
        // The lambda is keyed on the controller, so it is rebuilt only when a different controller
        // is passed in.
        val dismiss: () -> Unit = remember(announcementsController) { { announcementsController.hide() } }
        // Back press cannot close the dialog. Other dismiss requests still reach onDismissRequest,
        // which calls hide().
        val modalProperties = DialogProperties(dismissOnBackPress = false)
        Dialog(
            onDismissRequest = dismiss,
            properties = modalProperties,
            ) {
                AnnouncementsStbScreen(announcementsController, focusRequester)
            }
    }
}

@Composable
internal fun StbNotification() {
    val dimens = getAppDimens()

    // A null value means no notification is shown. collectNotifications is handed this holder and
    // is the only code here that writes to it.
    val notificationData: MutableState<NotificationDTO?> = remember { mutableStateOf(null) }

    val notificationWidth = dimens.value525dp
    val notificationHeight = dimens.value116dp
    val cornerRadius = dimens.value12dp

    // Order matters here. The first padding comes before the shadow, clip and background, so the
    // 56 dp top and 60 dp end margin sit outside the white card. The last padding insets content
    // inside the card on start, top and bottom only. The 525 dp width includes that outer end
    // margin.
    val notificationModifier = Modifier
        .width(notificationWidth)
        .heightIn(notificationHeight)
        .padding(top = dimens.value56dp, end = dimens.value60dp)
        .shadow(
            elevation = dimens.value60dp,
            shape = RoundedCornerShape(cornerRadius),
        )
        .clip(RoundedCornerShape(cornerRadius))
        .background(Color.White)
        .padding(start = dimens.value24dp, top = dimens.value24dp, bottom = dimens.value24dp)

    // Keyed on Unit, collection starts once when StbNotification enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(key1 = Unit) {
        collectNotifications(notificationData)
    }

    // canFocus is set to false, so the notification area never takes remote-control focus away
    // from the screen beneath it.
    val focusProperties: FocusProperties.() -> Unit = remember { { canFocus = false } }
    Box(modifier = Modifier.fillMaxWidth(1f).focusProperties(focusProperties)) {
        // Fade-in takes 10 ms and fade-out 100 ms. NotificationContent gets the holder rather than
        // the value, so it may read null while the exit fade runs.
        AnimatedVisibility(
            visible = notificationData.value != null,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = fadeIn(animationSpec = tween(10)),
            exit = fadeOut(animationSpec = tween(100)),
            content = {
                NotificationContent(notificationData, notificationModifier)
            },
            )
    }
}

@Composable
fun StbExitDialog(
    exitPopupController: ExitPopupController,
    exit: () -> Unit,
) {
    // Both listeners are remembered without keys, so they keep the exit lambda and
    // exitPopupController from first composition.
    val exitDialogListener = remember { { exit() } }
    val cancelDialogListener = remember { { exitPopupController.hide() } }

    if (exitPopupController.isVisible.value) {
        // In launcher configuration nothing is drawn, even while the controller reports the popup
        // as visible.
        if (!AppConfigProvider.config.isLauncher) {
            com.tordanor.android.base_ui.compose.stb.popups.StbExitPopup(
                clickYes = exitDialogListener,
                clickCancel = cancelDialogListener,
                title = LocalAppLocalizator.current.engine.translateById(com.net11tvplayer.android.R.string.exit_popup_title),
                )
        }
    }
}

@Composable
internal fun StbCoreStateComponent(
    appViewModel: StbMainFrameViewModel,
    navController: () -> NavHostController,
) {
    // The factory is invoked once, and the same controller is reused on every recomposition.
    val navHostController = remember { navController() }
    // With structural equality, readers are notified only when the new appState is unequal by
    // equals to the previous one.
    val currentState = remember { derivedStateOf(structuralEqualityPolicy()) { appViewModel.appState.value } }
    val backStackEntry: NavDestination? = navHostController.currentDestination

    // If the destination route is "home" and the state route is "settings", the routes differ and
    // the switch below runs. A null destination differs from any non-null route.
    if (backStackEntry?.route != currentState.value.route) {
        val keyController = LocalGlobalKeyManager.current
        // This drops the key listener registered by the screen being left, so it does not receive
        // keys on the new screen.
        keyController.uniqueKeyListener = null

        // The logo resets its scroll position and takes its visibility from the new state, which
        // BigLogoComponent then fades to.
        LocalStbLogoController.current?.scrollPosition = 0
        LocalStbLogoController.current?.isLogoEnable = currentState.value.isLogoEnable
        // The current entry is popped first, so the new route replaces it instead of stacking on
        // top. launchSingleTop also prevents a duplicate copy if the route is already on top.
        navHostController.popBackStack()

        val destinationCallback: NavOptionsBuilder.() -> Unit = remember { { launchSingleTop = true } }
        navHostController.navigate(currentState.value.route, destinationCallback)
    }
}
