/*
 * Builds the main mobile screen inside a scaffold. The constructor takes typed controllers, states
 * and callbacks and stores them in loosely typed fields. invoke is called with the scaffold
 * padding, a Composer and change flags, and forwards to MainContent. MainContent casts the fields
 * back, requests initial focus, and stacks several layers in one Box: the background, the
 * navigation host, the core state, the top and bottom bars, announcements, the exit and
 * content-unavailable popups, and overlays that are composed unconditionally. MutableState flags
 * shared with the caller drive the popups and the notification dialog, and dismiss lambdas reset
 * those flags.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileRequestPolicyIndicator
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.CustomBottomBarComponent
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

/**
 * The scaffold content of the main app screen (mode 0).
 */
class MobileMainAppScaffoldContent : Function3<Any?, Any?, Any?, Unit> {
    /** Selects the content invoke runs: 0, the main screen. */
    val classId: Int
    /**
     * Requested once when MainContent first enters composition, and used directly without a cast,
     * unlike the Any? slots below.
     */
    val focusRequester: FocusRequester
    /**
     * Holds the NavHostController. This and the other Any? slots keep their constructor type only
     * by convention, and MainContent casts them back, so a slot holding a different type would
     * fail there with ClassCastException.
     */
    val navControllerOrExpanded: Any?
    val actionCallback: Function0<Unit>
    /**
     * Passed only to the navigation graph.
     */
    val eventCallback: Function1<Any?, Unit>
    val modelOrSubscriptionsCallback: Any?
    val dialogCallbackOrImageUrl: Any?
    val announcementsOrInfoPanel: Any?
    val exitStateOrTitle: Any?
    val contentStateOrDescription: Any?
    val dialogControllerOrRequester: Any?
    val notificationStateOrAdditional: Any?
    val focusCallbackOrVideoUrl: Any?

    constructor(
        requester: FocusRequester,
        navController: NavHostController,
        viewModelInitializeCallback: Function0<Unit>,
        launchLongOperationCallback: Function1<Any?, Unit>,
        model: MobileMainFrameViewModel,
        openDialogCallback: Function0<NavController>,
        announcementsController: AnnouncementsController,
        exitVisible: MutableState<Boolean>,
        noAllowedContentVisibleState: MutableState<Boolean>,
        crutchDialogController: CrutchDialogController,
        isNotificationDialogVisible: MutableState<Boolean>,
        mainFocusRequester: Function0<Unit>,
    ) : super() {
        // The only constructor sets this to 0, so invoke always takes the main-screen branch.
        this.classId = 0
        this.focusRequester = requester
        this.navControllerOrExpanded = navController
        // Shared by the navigation graph and the exit popup's first lambda.
        this.actionCallback = viewModelInitializeCallback
        this.eventCallback = launchLongOperationCallback
        this.modelOrSubscriptionsCallback = model
        this.dialogCallbackOrImageUrl = openDialogCallback
        this.announcementsOrInfoPanel = announcementsController
        this.exitStateOrTitle = exitVisible
        this.contentStateOrDescription = noAllowedContentVisibleState
        this.dialogControllerOrRequester = crutchDialogController
        this.notificationStateOrAdditional = isNotificationDialogVisible
        this.focusCallbackOrVideoUrl = mainFocusRequester
    }

    // Runs the composable content with the composer and change flags this lambda was called with.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The caller must pass PaddingValues, a Composer and an Int, otherwise the casts throw
        // ClassCastException.
        when (this.classId) {
            // Any other classId value would fall through the when and compose nothing.
            0 -> {
                // The composable lambda is a ComposableLambda, called with the composer and change
                // flags passed along as extra arguments (a Kotlin Function3 cast would check the
                // arity of its first Function interface, 2).
                val content: @Composable (PaddingValues) -> Unit = { MainContent(it) }
                (content as ComposableLambda)
                    .invoke(p1 as PaddingValues, p2 as Composer, p3 as Int)
            }
        }
    }

    /**
     * Casts every stored slot back to its constructor type, then composes the screen layers. Box
     * draws its children in declaration order, so later children sit on top of earlier ones.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun MainContent(values: PaddingValues) {
        val navController = navControllerOrExpanded as NavHostController
        val model = modelOrSubscriptionsCallback as MobileMainFrameViewModel
        // The main frame hands its nav controller provider in this slot.
        val openDialogCallback = dialogCallbackOrImageUrl as Function0<NavController>
        val announcementsController = announcementsOrInfoPanel as AnnouncementsController
        // The three MutableState flags are shared with the caller. Reading .value below subscribes
        // this composable, so flipping any flag recomposes it and shows or hides the matching
        // popup.
        val exitVisible = exitStateOrTitle as MutableState<Boolean>
        val noAllowedContentVisibleState = contentStateOrDescription as MutableState<Boolean>
        val crutchDialogController = dialogControllerOrRequester as CrutchDialogController
        val isNotificationDialogVisible = notificationStateOrAdditional as MutableState<Boolean>
        val mainFocusRequester = focusCallbackOrVideoUrl as Function0<Unit>

        // Keyed on Unit, so focus is requested once per entry into composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
        // The scaffold padding is applied once here, so every layer below, including the aligned
        // bars, is laid out inside it.
        Box(Modifier.fillMaxSize().padding(values)) {
            // As the first child, the default background is drawn beneath everything else.
            Box(Modifier.fillMaxSize().provideDefaultBg())
            // Both transitions are None, so switching destinations swaps screens with no
            // animation. The graph starts at the internal identifier of the CORE item.
            NavHost(
                navController = navController,
                startDestination = NavigationItems.CORE.internalIdentifier,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent, RectangleShape)
                    .semantics { },
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                builder = { mobileNavGraph(mainFocusRequester, actionCallback, eventCallback) },
            )
            MobileCoreStateComponent(model, openDialogCallback)
            // Both bars send their actions straight to model.onAction. They are pinned to the top
            // and bottom of the padded area.
            CustomTopBarComponent(Modifier.align(Alignment.TopCenter).semantics { }, model::onAction)
            CustomBottomBarComponent(Modifier.align(Alignment.BottomCenter).semantics { }, model::onAction)
            // Chooses the announcement layout from the device class, which is read through the
            // current Context.
            if (DeviceProperties.isPhone(LocalContext.current)) {
                MobileAnnouncementsScreen(announcementsController)
            } else {
                TabletAnnouncementsScreen(announcementsController)
            }
            // Content-unavailable takes priority. If both flags are true, only the unavailable
            // dialog shows; after it is dismissed, the exit popup appears if exitVisible is still
            // true. The popup's second lambda clears exitVisible to hide it.
            if (exitVisible.value && !noAllowedContentVisibleState.value) {
                MobileBasePopup(
                    { actionCallback() },
                    { exitVisible.value = false },
                    LocalAppLocalizator.current.engine.translateById(R.string.exit_popup_title),
                    null,
                    R.string.yes,
                )
            }
            // The dialog gets the crutch controller and a lambda that clears this flag.
            if (noAllowedContentVisibleState.value) {
                ShowContentIsNotAvailable(crutchDialogController) { noAllowedContentVisibleState.value = false }
            }
            // This and the remaining layers are composed unconditionally and drawn above every
            // earlier child.
            LongOperationScreenNew()
            // The dialog receives the MutableState itself rather than a dismiss lambda.
            if (isNotificationDialogVisible.value) {
                NotificationPermissionDialog(isNotificationDialogVisible)
            }
            MobileNotification()
            CrutchDialogComponent()
            MobileRequestPolicyIndicator()
        }
    }
}
