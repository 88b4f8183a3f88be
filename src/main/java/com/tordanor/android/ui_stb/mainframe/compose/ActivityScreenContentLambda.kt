/*
 * Builds the set-top box main frame content as a plain function object that the caller invokes
 * with a composer and change flags. With class id 0 it reads remembered values slot by slot: a
 * theme state, the nav controller, the popup and announcements controllers, a composition
 * coroutine scope, the nav bar controller, a vertical nav bar state and a global key listener. It
 * then starts launchMainAppCollectors with the theme and vertical nav bar states. Finally it
 * renders StbAppMaterialTheme around stbMainAppScaffold, which hosts ActivityScreenLambda5. With
 * class id 1 it only calls MainAppScreen again with the stored arguments.
 */
package com.tordanor.android.ui_stb.mainframe.compose


import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.StbAppMaterialTheme
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenDestinationListener
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.media_ui.compose.MediaEngineProvider

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

import kotlinx.coroutines.CoroutineScope

// The composables this body calls; compiled, each lambda also takes the composer and the change
// flags, which is how the body invokes them.
private val rememberNavControllerCall: @Composable () -> NavHostController = { rememberNavController() }
private val launchedEffectCall: @Composable (Any?, suspend CoroutineScope.() -> Unit) -> Unit =
    { key, block -> LaunchedEffect(key, block) }
private val stbAppMaterialThemeCall: @Composable (ThemeItem, (KeyEvent) -> Boolean, NavBarController, LocalKeyEventsManager, KFunction0<State<Boolean>>?, @Composable () -> Unit) -> Unit =
    { theme, keyListener, navBar, keyEvents, uiBlocked, content -> StbAppMaterialTheme(theme, keyListener, navBar, keyEvents, uiBlocked, content) }
private val mainAppScreenCall: @Composable (StbMainFrameViewModel, MainFrameDomainModel, () -> Unit, LocalKeyEventsManager, UseCaseProvider) -> Unit =
    { viewModel, model, exit, keyEvents, onAction -> MainAppScreen(viewModel, model, exit, keyEvents, onAction) }

// The main frame's scaffold around the screen content: keys reach the theme's global key manager, on the constant
// dark background.
private fun stbMainAppScaffold(screen: ActivityScreenLambda5): @Composable () -> Unit = {
    val keyManager = LocalGlobalKeyManager.current
    Scaffold(
        modifier = Modifier.fillMaxSize().focusGroup().onKeyEvent { keyManager.onKeyListener(it) },
        containerColor = getAppColors().background.constantDark,
    ) { padding -> screen.invoke(padding, currentComposer, 0) }
}

/**
 * Implements Function2<Composer, Int, Unit> so an instance can stand in for a composable body. The
 * constructor used sets classId, and invoke branches on it.
 */
class ActivityScreenContentLambda private constructor(
    // 0: renders the screen content, 1: restarts MainAppScreen on recomposition
    private val classId: Int,
    private val viewModel: StbMainFrameViewModel,
    private val domainModel: MainFrameDomainModel,
    private val keyEventsManager: LocalKeyEventsManager,
    private val onBack: () -> Unit,
    private val onAction: (Any?) -> Unit,
) : Function2<Composer, Int, Unit> {

    /**
     * Public entry for the content body. It fixes classId to 0 and keeps the arguments in the same
     * order as the primary constructor.
     */
    constructor(
        viewModel: StbMainFrameViewModel,
        domainModel: MainFrameDomainModel,
        keyEventsManager: LocalKeyEventsManager,
        onBack: () -> Unit,
        onAction: (Any?) -> Unit,
    ) : this(0, viewModel, domainModel, keyEventsManager, onBack, onAction)

    /**
     * Selects classId 1. The swapped onBack and keyEventsManager order and the trailing Int give
     * it a signature distinct from the other constructor. The Int's value is ignored.
     */
    constructor(
        viewModel: StbMainFrameViewModel,
        domainModel: MainFrameDomainModel,
        onBack: () -> Unit,
        keyEventsManager: LocalKeyEventsManager,
        onAction: (Any?) -> Unit,
        @Suppress("UNUSED_PARAMETER") restart: Int,
    ) : this(1, viewModel, domainModel, keyEventsManager, onBack, onAction)

    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 takes the content path; any other classId falls to the MainAppScreen restart
        // path.
        when (classId) {
            0 -> {
                val impl = composer as ComposerImpl
                // The body runs when the low two bits of changed are not 2 or the composer cannot
                // skip. For example, changed = 0 gives (0 and 3) != 2, which is true, so the body
                // runs; changed = 2 lets the composer skip to the else branch.
                if (impl.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val empty = Composer.Empty
                    // Each rememberedValue call reads the next slot in a fixed order, and
                    // Composer.Empty means the slot is new. Adding, removing or reordering a read,
                    // or making one conditional, shifts every later slot and breaks the casts
                    // below.
                    var themeStateValue = impl.rememberedValue()
                    if (themeStateValue === empty) {
                        // This initial value is used only on first composition, so a later change
                        // to domainModel.currentTheme does not reset the state.
                        themeStateValue = mutableStateOf<ThemeItem?>(domainModel.currentTheme)
                        impl.updateRememberedValue(themeStateValue)
                    }
                    val themeState = themeStateValue as MutableState<*>
                    val navController: NavHostController =
                        (rememberNavControllerCall as (Composer, Int) -> NavHostController).invoke(impl, 0)

                    // changed() also stores viewModel in a slot, so it must run on every pass. A
                    // new viewModel instance rebinds the onAction reference; an equal one keeps
                    // the old reference.
                    val viewModelChanged = impl.changed(viewModel)
                    var keyHandlerValue = impl.rememberedValue()
                    if (viewModelChanged || keyHandlerValue === empty) {
                        keyHandlerValue = viewModel::onAction
                        impl.updateRememberedValue(keyHandlerValue)
                    }
                    val keyHandler = keyHandlerValue as KFunction<*>

                    var exitPopupValue = impl.rememberedValue()
                    if (exitPopupValue === empty) {
                        exitPopupValue = ExitPopupController()
                        impl.updateRememberedValue(exitPopupValue)
                    }
                    val exitPopupController = exitPopupValue as ExitPopupController

                    var announcementsValue = impl.rememberedValue()
                    if (announcementsValue === empty) {
                        announcementsValue = AnnouncementsController()
                        impl.updateRememberedValue(announcementsValue)
                    }
                    val announcementsController = announcementsValue as AnnouncementsController

                    var scopeValue = impl.rememberedValue()
                    if (scopeValue === empty) {
                        // The scope is tied to this composition and created only once, and
                        // NavBarController and the launched collectors share it.
                        scopeValue = createCompositionCoroutineScope(EmptyCoroutineContext, impl)
                        impl.updateRememberedValue(scopeValue)
                    }
                    val coroutineScope = scopeValue as CoroutineScope

                    var navBarValue = impl.rememberedValue()
                    if (navBarValue === empty) {
                        // Remembered without a key, so the controller keeps the barEvents and
                        // barValues references of the viewModel present at first composition.
                        navBarValue = NavBarController(
                            coroutineScope,
                            viewModel::barEvents,
                            viewModel::barValues,
                        )
                        impl.updateRememberedValue(navBarValue)
                    }
                    val navBarController = navBarValue as NavBarController

                    var verticalNavBarValue = impl.rememberedValue()
                    if (verticalNavBarValue === empty) {
                        // Seeded once from the app config, and afterwards only whatever holds this
                        // state can change it.
                        verticalNavBarValue = mutableStateOf(AppConfigProvider.config.isVerticalNavBar)
                        impl.updateRememberedValue(verticalNavBarValue)
                    }
                    val verticalNavBarState = verticalNavBarValue as MutableState<*>

                    var showExitPopupValue = impl.rememberedValue()
                    if (showExitPopupValue === empty) {
                        // Class id 0 makes this callback show the exit popup when invoked.
                        showExitPopupValue = ExitPopupVisibilityLambda(exitPopupController, 0)
                        impl.updateRememberedValue(showExitPopupValue)
                    }
                    val showExitPopup = showExitPopupValue as Function0<*>

                    var navigateBackValue = impl.rememberedValue()
                    if (navigateBackValue === empty) {
                        // The remembered lambda returns the nav controller captured at first
                        // composition.
                        navigateBackValue = { navController }
                        impl.updateRememberedValue(navigateBackValue)
                    }
                    val navigateBack = navigateBackValue as Function0<*>

                    var destinationListenerValue = impl.rememberedValue()
                    if (destinationListenerValue === empty) {
                        destinationListenerValue = MobileMainAppScreenDestinationListener(1)
                        impl.updateRememberedValue(destinationListenerValue)
                    }
                    navController.addOnDestinationChangedListener(destinationListenerValue as MobileMainAppScreenDestinationListener)

                    // Reading LocalContext here subscribes this body to that local.
                    val context = impl.consume(LocalContext)
                    // System back no longer pops the navController stack.
                    navController.enableOnBackPressed(false)

                    // Built once from keyHandler, context, viewModel and navBarController, and
                    // passed to the theme as its key listener.
                    var globalKeyListenerValue = impl.rememberedValue()
                    if (globalKeyListenerValue === empty) {
                        globalKeyListenerValue = MainAppScreenGlobalKeyListener(
                            keyHandler,
                            context,
                            viewModel,
                            navBarController,
                        )
                        impl.updateRememberedValue(globalKeyListenerValue)
                    }
                    val globalKeyListener = globalKeyListenerValue as Function1<*, *>

                    // Reading themeState.value during composition subscribes this body, so a new
                    // theme value triggers recomposition.
                    SPlog.d("!!!!Theme, ", "${themeState.value as ThemeItem?}")

                    // Uses or, not ||, so all four changed calls run and record their values on
                    // every pass. Short-circuiting would skip later slots and misalign them.
                    val effectKeysChanged = impl.changedInstance(coroutineScope) or impl.changed(viewModel) or
                        impl.changedInstance(announcementsController) or impl.changedInstance(domainModel)
                    var effectValue = impl.rememberedValue()
                    if (effectKeysChanged || effectValue === empty) {
                        // The block runs launchMainAppCollectors on the remembered coroutineScope
                        // rather than on the effect's receiver scope, handing it the two states
                        // cast to their concrete types.
                        val effect: suspend CoroutineScope.() -> Unit = {
                            coroutineScope.launchMainAppCollectors(
                                viewModel,
                                announcementsController,
                                verticalNavBarState as MutableState<Boolean>,
                                domainModel,
                                themeState as MutableState<ThemeItem?>,
                            )
                        }
                        // LaunchedEffect gets Unit as its key, so it starts once on entering
                        // composition; storing a new block here does not restart it.
                        effectValue = effect
                        impl.updateRememberedValue(effectValue)
                    }
                    (launchedEffectCall as ComposableLambda)
                        .invoke(Unit, effectValue as suspend CoroutineScope.() -> Unit, impl, 6)

                    // A null theme state falls back to domainModel.currentTheme when passed to
                    // StbAppMaterialTheme.
                    val theme = themeState.value as ThemeItem?
                    val themeViewModelChanged = impl.changed(viewModel)
                    var themeFunctionValue = impl.rememberedValue()
                    if (themeViewModelChanged || themeFunctionValue === empty) {
                        themeFunctionValue = viewModel::isUiBlocked
                        impl.updateRememberedValue(themeFunctionValue)
                    }
                    val themeFunction = themeFunctionValue as KFunction<*>

                    // The application context must implement MediaEngineProvider; otherwise the
                    // cast throws ClassCastException.
                    val mediaEngine = (context.applicationContext as MediaEngineProvider).provideMediaEngine()
                    // composableLambda wraps the scaffold in a tracked lambda tied to this
                    // composer under a fixed key, so the theme can compose it as its content.
                    val content = composableLambda(
                        impl,
                        -988817755,
                        true,
                        stbMainAppScaffold(ActivityScreenLambda5(
                            navController,
                            exitPopupController,
                            mediaEngine,
                            onBack,
                            onAction,
                            verticalNavBarState as MutableState<Boolean>,
                            keyHandler,
                            showExitPopup as () -> Unit,
                            announcementsController,
                            viewModel,
                            navigateBack as () -> NavHostController,
                        )),
                    )
                    (stbAppMaterialThemeCall as ComposableLambda)
                        .invoke(
                            theme ?: domainModel.currentTheme,
                            globalKeyListener as (KeyEvent) -> Boolean,
                            navBarController,
                            keyEventsManager,
                            themeFunction as KFunction0<State<Boolean>>,
                            content as @Composable () -> Unit,
                            impl,
                            0,
                        )
                } else {
                    // Skipping keeps the previous output and all remembered values untouched.
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                // Re-invokes MainAppScreen with the captured arguments and flags derived through
                // updateChangedFlags. The composer passes straight through, uncast.
                val changedFlags = updateChangedFlags(1)
                (mainAppScreenCall as ComposableLambda)
                    .invoke(viewModel, domainModel, onBack, keyEventsManager, onAction, composer, changedFlags)
            }
        }
    }
}
