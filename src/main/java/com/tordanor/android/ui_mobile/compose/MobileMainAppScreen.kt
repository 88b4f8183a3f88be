/*
 * Builds the mobile main frame in Compose: MobileMainAppScreen keeps the screen state, collects
 * the view model's special events and announcements, and hands everything to MobileMainAppContent,
 * which themes a focusable scaffold around the navigation content. A CrutchDialogController is
 * provided as a composition local, and components deeper in the tree read it.
 * ShowContentIsNotAvailable fills it, CrutchDialogComponent draws its item over a tappable
 * backdrop, and MobileCoreStateComponent clears it before each route switch. The long operation
 * overlay reads the view model's blocked flag through the GlobalKeyManager local. The announcement
 * dialogs, the top notification and the permission dialog are separate composables, each driven by
 * its own state.
 */
package com.tordanor.android.ui_mobile.compose

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import androidx.compose.foundation.focusable
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_ui.compose.mobile.components.MobileAppMaterialTheme

/**
 * Draws the controller's current dialog item as a full-screen overlay. Nothing is drawn while the
 * item is null, so clearing the controller is what closes the dialog.
 */
@Composable
fun CrutchDialogComponent() {
    val crutchDialogController = LocalCrutchDialogController.current
    val crutchDialogItem = crutchDialogController.crutchDialogItem.value
    if (crutchDialogItem != null) {
        // The interaction source is remembered so it stays the same across recompositions.
        // Together with indication = null, it keeps the backdrop from showing any press ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Crossfade(targetState = crutchDialogItem, label = "") { item ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // A tap anywhere on the full-screen backdrop dismisses the dialog when the item
                    // allows it: its onDismiss runs first, then the controller is cleared, which
                    // removes this overlay on the next composition.
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = MobileMainAppScreenDismissAction(crutchDialogItem, crutchDialogController, 0),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The item's own content sits centred on the backdrop and is cross-faded when the
                // controller switches to another item.
                item.content()
            }
        }
    }
}

@Composable
fun MobileMainAppScreen(
    appViewModel: MobileMainFrameViewModel,
    model: MainFrameDomainModel,
    exitParent: () -> Unit,
    useCaseProvider: (p: Any?) -> Unit
) {
    // One controller per screen instance is shared by the announcement collection started below
    // and the announcement dialogs inside the content.
    val announcementsController = remember {
        AnnouncementsController()
    }

    // Set to true only when the system permission request comes back denied, which makes the
    // content show NotificationPermissionDialog.
    val showNotificationPermissionDialog = remember { mutableStateOf(false) }
    // Written by handleMainFrameEvent and read in the block below, which launches the system
    // request once and resets the flag.
    val isNotificationRequest = remember { mutableStateOf(false) }
    // Handed to the content, where it decides whether the content-not-available dialog is shown.
    val showContentIsNotAvailable = remember { mutableStateOf(false) }
    // This scope is cancelled when the screen leaves the composition, so the announcement
    // collection launched in it stops with the screen.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // The launcher must be registered during composition, before any launch call, so it is created
    // unconditionally here.
    val permissionAsk =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            showNotificationPermissionDialog.value = it == false
        }

    // Runs during composition; the flag is reset right after, so the permission launch happens at
    // most once per finished login.
    if (isNotificationRequest.value) {
        // The request is made only when the config flag allows it and the permission is not
        // granted yet. Because the TIRAMISU check is also required, in practice it happens only on
        // API 33 and above, where POST_NOTIFICATIONS is a runtime permission.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) && AppConfigProvider.config.isNotificationPermissionAsk
            && (context.applicationContext as Application).checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            permissionAsk.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        isNotificationRequest.value = false
    }

    // Provided to the whole subtree below through LocalCrutchDialogController, and also passed
    // explicitly to the content.
    val dialogCrutchController = remember { CrutchDialogController() }
    // Seeded once from the model; later model changes reach the UI only through a theme change
    // event writing this state.
    val mainFrameCurrentTheme = remember { mutableStateOf(model.currentTheme) }
    // Runs on every recomposition of this screen, not only when the theme changes.
    SPlog.d("!!!!Theme, ", mainFrameCurrentTheme.value.toString())

    // Keyed on Unit, so collection starts once per composition of this screen. With collectLatest,
    // a handler still running is cancelled when the next event arrives.
    LaunchedEffect(key1 = Unit) {
        // The main frame's special events: a finished login asks for the notification permission,
        // a theme change takes the model's theme, and unavailable content shows its dialog.
        appViewModel.specialEventFlow.collectLatest {
            handleMainFrameEvent(it, isNotificationRequest, model, showContentIsNotAvailable, mainFrameCurrentTheme)
        }
    }

    // Starting the collection in the remembered scope ties it to this screen, not to the effect's
    // own coroutine.
    LaunchedEffect(key1 = Unit) {
        launchAnnouncementCollection(coroutineScope, appViewModel, announcementsController)
    }

    CompositionLocalProvider(LocalCrutchDialogController provides dialogCrutchController) {
        MobileMainAppContent(
            mainFrameCurrentTheme,
            appViewModel,
            announcementsController,
            dialogCrutchController,
            exitParent,
            useCaseProvider,
            showContentIsNotAvailable,
            showNotificationPermissionDialog,
        )
    }
}

/**
 * The main frame under the theme: the nav host with its route switching, the bars and the popups
 * (MobileMainAppScaffoldContent) as the content of a focusable scaffold. onNavigate of the
 * destinations opens the exit popup, whose confirmation and the error screen's back leave through
 * exitParent.
 */
@Composable
fun MobileMainAppContent(
    appTheme: MutableState<ThemeItem>,
    appViewModel: MobileMainFrameViewModel,
    announcementsController: AnnouncementsController,
    crutchDialogController: CrutchDialogController,
    exitParent: () -> Unit,
    useCaseProvider: (p: Any?) -> Unit,
    showContentIsNotAvailable: MutableState<Boolean>,
    showNotificationPermissionDialog: MutableState<Boolean>,
) {
    // The nav controller is remembered here, so the scaffold content and the route logic share one
    // instance.
    val navController = rememberNavController()
    // The listener is removed when the controller changes or the content leaves the composition,
    // so each controller has at most one listener from here.
    DisposableEffect(navController) {
        // The screen name that touch analytics report follows the destination.
        val listener = MobileMainAppScreenDestinationListener(0)
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    // Only the exit lambda passed below sets this to true; the scaffold content reads it to show
    // the exit popup.
    val exitVisible = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // The scaffold content is rebuilt only when the nav controller or view model changes. Other
    // arguments, such as exitParent or useCaseProvider, are captured as they were at the first
    // build.
    val content = remember(navController, appViewModel) {
        MobileMainAppScaffoldContent(
            focusRequester, navController, exitParent, useCaseProvider, appViewModel, { navController },
            announcementsController, exitVisible, showContentIsNotAvailable, crutchDialogController,
            showNotificationPermissionDialog, { exitVisible.value = true },
        )
    }
    // The long operation overlay reads the view model's blocked state through the key manager.
    val keyManager = remember(appViewModel) { GlobalKeyManager(KeyListener, appViewModel::isUiBlocked) }
    // Reading appTheme.value here means a theme change event recomposes the whole themed tree.
    MobileAppMaterialTheme(appTheme.value) {
        // The root is made focusable and given the remembered FocusRequester, which is also passed
        // to the scaffold content. The scaffold's insets padding is forwarded to that content.
        CompositionLocalProvider(LocalGlobalKeyManager provides keyManager) { Scaffold(
            modifier = Modifier.fillMaxSize().focusable().focusRequester(focusRequester)
                .semantics { testTag = "MAIN_SCREEN_ROOT" },
            containerColor = getAppColors().background.dark.startColor,
        ) { padding -> content(padding, currentComposer, 0) } }
    }
}

/**
 * Dims the screen and shows a progress indicator while a long operation blocks the UI.
 */
@Composable
fun LongOperationScreenNew() {
    val backgroundColorDialog = getAppColors().accent.tertiary.startColor
    // A half-transparent black layer that covers the whole screen.
    val backgroundColor = Color.Black.copy(alpha = 0.5f)
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // uiBlocked is nullable. When the manager has no function, or its state is false, only the
        // empty full-size box remains.
        val isOperationOnProgress = LocalGlobalKeyManager.current.uiBlocked
        if (isOperationOnProgress?.invoke()?.value == true) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor, RectangleShape),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .testTag("progress_indicator")
                        .padding(bottom = getAppDimens().value16dp),
                    color = backgroundColorDialog
                )
                ServerOverloadMarker()
            }
        }
    }
}

/**
 * While the controller is visible, shows announcements in a full-width dialog. A back press or a
 * tap outside hides them through the controller.
 */
@Composable
fun MobileAnnouncementsScreen(announcementsController: AnnouncementsController) {
    if (announcementsController.isVisible.value) {
        // usePlatformDefaultWidth = false lets the announcement content choose its own width
        // instead of the platform's dialog width.
        Dialog(
            onDismissRequest = remember(announcementsController) {
                { announcementsController.hide() }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            MobileAnnouncementsContent(announcementsController)
        }
    }
}

/**
 * Same visibility and dismiss handling as the mobile variant, but with the tablet layout for the
 * content.
 */
@Composable
fun TabletAnnouncementsScreen(announcementsController: AnnouncementsController) {
    if (announcementsController.isVisible.value) {
        Dialog(
            onDismissRequest = remember(announcementsController) {
                { announcementsController.hide() }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            TabletAnnouncementsContent(announcementsController)
        }
    }
}

/**
 * Shows the most recent notification from the collector as a light rounded card that fades in at
 * the top.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobileNotification() {
    val tablet = isTablet()
    // A null value means nothing is shown; collectNotifications fills and clears this state.
    val notificationState = remember { mutableStateOf<NotificationDTO?>(null) }
    // In both layouts, the padding before clip works as an outer margin, and the padding after
    // background is the inner spacing inside the rounded card.
    val notificationModifier = if (tablet) {
        Modifier
            .width(getAppDimens().value384dp)
            .heightIn(min = getAppDimens().value56dp)
            .padding(top = getAppDimens().value16dp, end = getAppDimens().value17dp)
            .clip(RoundedCornerShape(getAppDimens().value8dp))
            .background(getAppColors().surface.constantLight, RectangleShape)
            .padding(
                start = getAppDimens().value24dp,
                top = getAppDimens().value16dp,
                bottom = getAppDimens().value16dp
            )
            .semantics { testTagsAsResourceId = true }
    } else {
        Modifier
            .padding(
                start = getAppDimens().value18dp,
                top = getAppDimens().value20dp,
                end = getAppDimens().value14dp
            )
            .fillMaxWidth()
            .heightIn(min = getAppDimens().value60dp)
            .clip(RoundedCornerShape(getAppDimens().value16dp))
            .background(getAppColors().surface.constantLight, RectangleShape)
            .padding(start = getAppDimens().value18dp)
            .semantics { testTagsAsResourceId = true }
    }

    // Collection runs for as long as this composable stays in the composition.
    LaunchedEffect(Unit) {
        collectNotifications(notificationState)
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        // Fades in over 250 ms when a notification arrives and fades out over 100 ms when the
        // state returns to null.
        AnimatedVisibility(
            visible = notificationState.value != null,
            // On tablets the notification is pinned to the top end corner
            modifier = if (tablet) Modifier.align(Alignment.TopEnd) else Modifier,
            enter = fadeIn(animationSpec = tween(durationMillis = 250)),
            exit = fadeOut(animationSpec = tween(durationMillis = 100)),
        ) {
            MobileNotificationContent(notificationModifier, notificationState, tablet)
        }
    }
}

/**
 * Explains that notifications are denied. A dismiss request sets the flag back to true, so only
 * the Ok button closes the dialog.
 */
@Composable
fun NotificationPermissionDialog(showDialog: MutableState<Boolean>) {
    val colorsPalette = MaterialTheme.colorScheme
    val backgroundColor = colorsPalette.surface
    AlertDialog(
        onDismissRequest = {
            showDialog.value = true
        },
        confirmButton = {
            Button(
                onClick = {
                    showDialog.value = false
                },
                content = {
                    Text(
                        text = "Ok",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            )
        },
        icon = {
            Text("Notification Permission is Denied")
        },
        title = {
            Text("Please allow us to send you notifications. By allowing, you will be able to receive notifications on new content.")
        },
        containerColor = backgroundColor,
    )
}

/**
 * Keeps the nav host on the route the view model computes, replacing the current destination
 * whenever the two differ.
 */
@Composable
fun MobileCoreStateComponent(
    appViewModel: MobileMainFrameViewModel,
    navControllerProvider: () -> NavController
) {
    Box {
        // calculateRoute is re-run when the state it reads changes. Under structural equality,
        // readers are notified only when the computed route info differs by equals.
        val mobileRouteInfo = remember {
            derivedStateOf(policy = structuralEqualityPolicy(), calculation = { appViewModel.calculateRoute() })
        }
        // The cast throws if the provider returns a NavController that is not a NavHostController.
        val navController = navControllerProvider() as NavHostController
        // Navigate whenever the route computed by the view model differs from the current destination
        if (navController.currentDestination?.route != mobileRouteInfo.value.route) {
            // A dialog or unique key listener left over from the old destination is cleared before
            // switching, so it does not carry into the new route.
            val dialogCrutchController: CrutchDialogController = LocalCrutchDialogController.current
            dialogCrutchController.updateCrutchDialogItem(null)
            val messagesUseCase: GlobalKeyManager = LocalGlobalKeyManager.current
            messagesUseCase.uniqueKeyListener = null

            // Popping first and then navigating replaces the current entry instead of stacking
            // routes. Once currentDestination matches, the next composition skips this block.
            navController.popBackStack()
            navController.navigate(route = mobileRouteInfo.value.route) {
            }
        }
    }
}

/**
 * Pushes a new dialog entity to the controller on each composition; CrutchDialogComponent then
 * draws it.
 */
@Composable
fun ShowContentIsNotAvailable(
    dialogCrutchHelper: CrutchDialogController,
    back: () -> Unit
) {
    // Shows the content-not-available message; a tap on the dialog's backdrop calls back.
    val entity = CrutchDialogWorkaroundContentEntity(
        content = { back.showContentIsNotAvailable1() },
        onDismiss = remember(back) { { back() } },
        true,
    )
    // This update runs during composition, so every recomposition hands the controller a fresh
    // entity. Its onDismiss stays the same while back does not change.
    dialogCrutchHelper.updateCrutchDialogItem(entity)
}
