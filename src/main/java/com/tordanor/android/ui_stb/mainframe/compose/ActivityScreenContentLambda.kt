package com.tordanor.android.ui_stb.mainframe.compose

import android.content.Context

import androidx.compose.material3.`TextFieldDefaults$Container$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.work.WorkManager

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.ui_mobile.MobileSingleActivityOnCreate1
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda5
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda8
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandlerOnEnvironmentsChanged

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.reflect.KFunction

import kotlinx.coroutines.CoroutineScope

import okio.internal.`ResourceFileSystem$$ExternalSyntheticLambda0`

/**
 * Composable body with two modes picked by classId: 0 builds the main frame screen, any other
 * value re-runs MainAppScreen.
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

    constructor(
        viewModel: StbMainFrameViewModel,
        domainModel: MainFrameDomainModel,
        keyEventsManager: LocalKeyEventsManager,
        onBack: () -> Unit,
        onAction: (Any?) -> Unit,
    ) : this(0, viewModel, domainModel, keyEventsManager, onBack, onAction)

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
        when (classId) {
            0 -> {
                val impl = composer as ComposerImpl
                // The body is skipped only when the changed flags report no change and the
                // composer can skip; otherwise skipToGroupEnd keeps the last output.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val empty = Composer.Empty
                    // Each rememberedValue call reads the next slot in order, so the remember
                    // blocks below must keep their order and count on every pass, or the casts
                    // read the wrong slot.
                    var themeStateValue = impl.rememberedValue()
                    if (themeStateValue === empty) {
                        // The theme state is seeded from domainModel.currentTheme only on first
                        // composition; later changes to domainModel do not reset it.
                        themeStateValue = Updater.`mutableStateOf$default`(domainModel.currentTheme)
                        impl.updateRememberedValue(themeStateValue)
                    }
                    val themeState = themeStateValue as MutableState<*>
                    val navController: NavHostController =
                        WorkManager.rememberNavController(arrayOf<Navigator<*>>(), impl)

                    val viewModelChanged = impl.changed(viewModel)
                    var keyHandlerValue = impl.rememberedValue()
                    // Rebuilt whenever a different viewModel instance arrives, so the key handler
                    // never keeps a stale one.
                    if (viewModelChanged || keyHandlerValue === empty) {
                        keyHandlerValue = MobileSingleActivityOnCreate1(viewModel, 16)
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
                        // Created once and shared by NavBarController and the effect below, so it
                        // must be remembered before both.
                        scopeValue = Updater.createCompositionCoroutineScope(EmptyCoroutineContext, impl)
                        impl.updateRememberedValue(scopeValue)
                    }
                    val coroutineScope = scopeValue as CoroutineScope

                    var navBarValue = impl.rememberedValue()
                    if (navBarValue === empty) {
                        navBarValue = NavBarController(
                            coroutineScope,
                            `TextFieldDefaults$Container$1`(viewModel, 10),
                            `TextFieldDefaults$Container$1`(viewModel, 11),
                        )
                        impl.updateRememberedValue(navBarValue)
                    }
                    val navBarController = navBarValue as NavBarController

                    var verticalNavBarValue = impl.rememberedValue()
                    if (verticalNavBarValue === empty) {
                        // The config flag is read only on first composition; later changes come
                        // only through writes to this state.
                        verticalNavBarValue = Updater.`mutableStateOf$default`(AppConfigProvider.config.isVerticalNavBar)
                        impl.updateRememberedValue(verticalNavBarValue)
                    }
                    val verticalNavBarState = verticalNavBarValue as MutableState<*>

                    var showExitPopupValue = impl.rememberedValue()
                    if (showExitPopupValue === empty) {
                        showExitPopupValue = ExitPopupVisibilityLambda(exitPopupController, 0)
                        impl.updateRememberedValue(showExitPopupValue)
                    }
                    val showExitPopup = showExitPopupValue as Function0<*>

                    var navigateBackValue = impl.rememberedValue()
                    if (navigateBackValue === empty) {
                        navigateBackValue = `ResourceFileSystem$$ExternalSyntheticLambda0`(navController, 11)
                        impl.updateRememberedValue(navigateBackValue)
                    }
                    val navigateBack = navigateBackValue as Function0<*>

                    var destinationListenerValue = impl.rememberedValue()
                    if (destinationListenerValue === empty) {
                        destinationListenerValue = MobileMainAppScreenLambda5(1)
                        impl.updateRememberedValue(destinationListenerValue)
                    }
                    // This call runs on every pass of the body, each time with the same remembered
                    // listener instance.
                    navController.addOnDestinationChangedListener(destinationListenerValue as MobileMainAppScreenLambda5)

                    val context = impl.consume(LocalContext) as Context
                    // System back no longer pops the navController stack; the update call applies
                    // the flag to the callback it has already registered.
                    navController.enableOnBackPressedCallback = false
                    navController.updateOnBackPressedCallbackEnabled()

                    var globalKeyListenerValue = impl.rememberedValue()
                    if (globalKeyListenerValue === empty) {
                        globalKeyListenerValue = ActivityScreenMainAppGlobalKeyListener(
                            keyHandler,
                            context,
                            viewModel,
                            navBarController,
                        )
                        impl.updateRememberedValue(globalKeyListenerValue)
                    }
                    val globalKeyListener = globalKeyListenerValue as Function1<*, *>

                    // Logged on every pass of the body, not only when the theme changes.
                    SPlog.d("!!!!Theme, ", "${themeState.value as ThemeItem?}")

                    // A new effect lambda is built when any of these instances change.
                    // LaunchedEffect is keyed on Unit, so the running effect keeps the lambda it
                    // started with and is not restarted.
                    val effectKeysChanged = impl.changedInstance(coroutineScope) or impl.changed(viewModel) or
                        impl.changedInstance(announcementsController) or impl.changedInstance(domainModel)
                    var effectValue = impl.rememberedValue()
                    if (effectKeysChanged || effectValue === empty) {
                        effectValue = ActivityScreenMainAppEffect(
                            coroutineScope,
                            viewModel,
                            announcementsController,
                            verticalNavBarState,
                            domainModel,
                            themeState,
                            null,
                        )
                        impl.updateRememberedValue(effectValue)
                    }
                    Updater.LaunchedEffect(impl, Unit, effectValue as Function2<*, *, *>)

                    // Read after the effect is set up; a write to themeState from the effect
                    // triggers another pass of this body.
                    val theme = themeState.value as ThemeItem?
                    val themeViewModelChanged = impl.changed(viewModel)
                    var themeFunctionValue = impl.rememberedValue()
                    if (themeViewModelChanged || themeFunctionValue === empty) {
                        themeFunctionValue = StbPlayerStateHandlerOnEnvironmentsChanged(viewModel, 6)
                        impl.updateRememberedValue(themeFunctionValue)
                    }
                    val themeFunction = themeFunctionValue as KFunction<*>

                    val content: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(
                        -988817755,
                        MobileMainAppScreenLambda8(
                            domainModel,
                            viewModel,
                            navController,
                            exitPopupController,
                            onBack,
                            onAction,
                            verticalNavBarState,
                            keyHandler,
                            showExitPopup,
                            announcementsController,
                            navigateBack,
                        ),
                        impl,
                    )
                    // The theme may be null, for example while the theme state still holds no
                    // ThemeItem.
                    StbTypeKt.StbAppMaterialTheme(
                        theme,
                        globalKeyListener,
                        navBarController,
                        keyEventsManager,
                        themeFunction,
                        content,
                        impl,
                        197040,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                // The incoming changed value is not used here; the flags are rebuilt from a
                // constant.
                val changedFlags = Updater.updateChangedFlags(1)
                ActivityScreenKt.MainAppScreen(
                    viewModel,
                    domainModel,
                    onBack,
                    keyEventsManager,
                    onAction,
                    composer,
                    changedFlags,
                )
            }
        }
    }
}
