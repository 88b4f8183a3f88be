/*
 * Draws one of three composable screens from a single two-argument body that takes a Composer and
 * a change bitmask, with the screen chosen by the integer fixed at construction. Each of the three
 * constructors writes its captured values into the same eleven slots and sets the variant. invoke
 * then casts those slots back to the types its branch expects, so the type held in a slot depends
 * on which constructor ran. Every branch first asks the composer whether it may skip. If it may
 * not, the branch reads its helpers from the composer's cache, rebuilds them when their inputs
 * change, and emits either a Scaffold with nested content or the EPG grid.
 */
package com.tordanor.android.ui_mobile.compose

import android.content.Context

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.ScaffoldKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.navigation.NavHostController

import coil3.util.FileSystemsKt

import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManagerKt
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.StbEpgController
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridComponentKt$StbEpgGridComponentContent$1$1$1`
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.compose.`ActivityScreenKt$$ExternalSyntheticLambda5`
import com.tordanor.android.ui_stb.mainframe.compose.`ActivityScreenKt$MainAppScreen$1$4$2$1`
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine

import kotlin.reflect.KFunction

import kotlinx.coroutines.channels.`ProduceKt$awaitClose$4$1`

/**
 * Composable content lambda shared by three screens; [variant] selects which one runs:
 * 0 - mobile main app scaffold, 1 - STB EPG grid content, 2 - STB main app scaffold.
 * The captured values are kept in shared slots whose meaning depends on the variant.
 */
public class `MobileMainAppScreenKt$$ExternalSyntheticLambda8` : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors; invoke treats any value other than 0 or 1 the same as 2 and
     * runs the STB scaffold branch.
     */
    public val variant: Int
    /**
     * As an example of the shared layout, slot10 holds the restart callback in variants 0 and 2
     * but the grid dimensions in variant 1, so a value stored under the wrong variant makes invoke
     * throw ClassCastException.
     */
    public val slot0: Any?
    public val slot1: Any?
    public val slot2: Function<*>?
    public val slot3: Any?
    public val slot4: Any?
    public val slot5: Any?
    public val slot6: Any?
    public val slot7: Any?
    public val slot8: Any?
    public val slot9: Any?
    public val slot10: Any?

    public constructor(
        navController: NavHostController,
        navDestinationChangeListener: Function0<*>,
        gotoVod: Function1<*, *>,
        mobileMainFrameViewModel: MobileMainFrameViewModel,
        showAnnouncementEvent: Function0<*>,
        announcementsController: AnnouncementsController,
        restartAppEvent: MutableState<*>,
        addChannelToFavourite: MutableState<*>,
        crutchDialogController: CrutchDialogController,
        openBrowser: MutableState<*>,
        restartApp: Function0<*>,
    ) {
        // Here the slots follow the parameter order one to one, and the variant 0 branch of invoke
        // reads them back in exactly this layout.
        variant = 0
        slot0 = navController
        slot1 = navDestinationChangeListener
        slot2 = gotoVod
        slot3 = mobileMainFrameViewModel
        slot4 = showAnnouncementEvent
        slot5 = announcementsController
        slot6 = restartAppEvent
        slot7 = addChannelToFavourite
        slot8 = crutchDialogController
        slot9 = openBrowser
        slot10 = restartApp
    }

    /**
     * Every branch casts composerArg to ComposerImpl and changedArg to Int, so callers must pass
     * them in that order; each branch returns Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val navController = slot0 as NavHostController
                val navDestinationChangeListener = slot1 as Function0<*>
                val gotoVod = slot2 as Function1<*, *>
                val mobileMainFrameViewModel = slot3 as MobileMainFrameViewModel
                val showAnnouncementEvent = slot4 as Function0<*>
                val announcementsController = slot5 as AnnouncementsController
                val restartAppEvent = slot6 as MutableState<*>
                val addChannelToFavourite = slot7 as MutableState<*>
                val crutchDialogController = slot8 as CrutchDialogController
                val openBrowser = slot9 as MutableState<*>
                val restartApp = slot10 as Function0<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // When the low two bits equal 2 the caller reports unchanged inputs, so changed =
                // 2 gives 2 and 3 = 2 and parametersChanged is false, while changed = 0 or 1 gives
                // true.
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                // When shouldExecute returns false the body is skipped and the UI emitted on the
                // previous pass stays in place.
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // The composer hands out remembered values by call position, so this read must
                    // stay ahead of the semantics read below on every recomposition, or each would
                    // receive the other's cached object.
                    val rememberedRequester = impl.rememberedValue()
                    val empty = Composer.Empty
                    // While the cache still holds Composer.Empty the value comes from the m_2
                    // helper instead of the cache; either way it is cast to FocusRequester and
                    // shared by the modifier and the content lambda, so both point at one focus
                    // target.
                    val focusRequester = (if (rememberedRequester === empty)
                        `Colors$$ExternalSyntheticOutline0`.m_2(impl) else rememberedRequester) as FocusRequester
                    // A fraction of 1.0 makes the root fill the whole screen, and marking it
                    // focusable lets the requester move focus onto it.
                    val modifier = FocusRestorerKt.focusRequester(
                        ImageKt.`focusable$default`(SizeKt.fillMaxSize(Modifier, 1.0f), true, null, 2),
                        focusRequester
                    )
                    // No key guards this entry, so the semantics block from Lambda9(0) is built on
                    // the first pass and reused for as long as this body stays composed.
                    var semanticsProperties = impl.rememberedValue()
                    if (semanticsProperties === empty) {
                        semanticsProperties = `MobileMainAppScreenKt$$ExternalSyntheticLambda9`(0)
                        impl.updateRememberedValue(semanticsProperties)
                    }
                    // The content lambda receives the focus requester first and then all eleven
                    // captured values in slot order, so adding a capture means changing this call,
                    // the constructor and the casts together.
                    ScaffoldKt.Scaffold_TvnljyQ(
                        SemanticsModifierKt.semantics(modifier, false, semanticsProperties as Function1<*, *>),
                        null, null, null, null, 0, StbTypeKt.getAppColors(impl).background.dark.startColor, 0L,
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -286566228,
                            `MobileMainAppScreenKt$$ExternalSyntheticLambda10`(
                                focusRequester, navController, navDestinationChangeListener, gotoVod,
                                mobileMainFrameViewModel, showAnnouncementEvent, announcementsController,
                                restartAppEvent, addChannelToFavourite, crutchDialogController, openBrowser,
                                restartApp
                            ),
                            impl
                        ),
                        impl, 805306368
                    )
                } else {
                    // Moves the composer past this body's stored group so the earlier output is
                    // kept without re-running the body.
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Variant 1 reads its slots out of numeric order: slot4 is the grid requester,
                // slot10 the dimensions and slot8 the nullable selected index.
                val refreshKey = slot0 as Int?
                val epgController = slot1 as StbEpgController
                val gridFocusRequester = slot4 as FocusRequester
                val dimensions = slot10 as ProgramGuidePxDimensions
                val primaryAction = slot2 as KFunction<*>
                val secondaryAction = slot3 as KFunction<*>
                val focusedCell = slot5 as Pair<*, *>
                val outerFocusRequester = slot6 as FocusRequester
                val innerFocusRequester = slot7 as FocusRequester
                val extraAction = slot9 as KFunction<*>
                val selectedIndex = slot8 as Int?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Stays 0 when the controller has no source or the source has no dataList, so the
                // grid is drawn with zero items instead of failing.
                var itemCount = 0
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // Uses or rather than || so every check runs, because each changed call also
                    // records the new value, and short-circuiting would leave later checks
                    // comparing against stale values.
                    val effectChanged = impl.changed(refreshKey) or impl.changedInstance(epgController) or
                        impl.changed(gridFocusRequester)
                    var gridEffect = impl.rememberedValue()
                    // The effect block is rebuilt when refreshKey, the controller instance or the
                    // grid requester differ, but LaunchedEffect below is keyed only on refreshKey,
                    // so the running effect restarts only when refreshKey changes.
                    if (effectChanged || gridEffect === Composer.Empty) {
                        gridEffect = `StbEpgGridComponentKt$StbEpgGridComponentContent$1$1$1`(
                            refreshKey, epgController, gridFocusRequester, null
                        )
                        impl.updateRememberedValue(gridEffect)
                    }
                    Updater.LaunchedEffect(impl, refreshKey, gridEffect as Function2<*, *, *>)
                    val source = epgController.source
                    if (source != null) {
                        val dataList = source.dataList
                        if (dataList != null) {
                            itemCount = dataList.size
                        }
                    }
                    // itemCount and the interval count go in as the two size arguments, so 40
                    // items over 12 intervals pass 40 and 12. The grid requester that keys the
                    // effect is also handed to the grid.
                    FileSystemsKt.StbEpgGrid(
                        dimensions, primaryAction, secondaryAction, itemCount, dimensions.intervals.size,
                        focusedCell, gridFocusRequester, outerFocusRequester, innerFocusRequester, extraAction,
                        selectedIndex, impl, 0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Variant 2 casts the slots by the STB constructor's layout: slot3 is the main
                // frame model, slot7 the STB view model, slot8 the key action and slot9 the exit
                // popup controller.
                val mainFrameModel = slot3 as MainFrameDomainModel
                val stbMainFrameViewModel = slot7 as StbMainFrameViewModel
                val navController = slot0 as NavHostController
                val exitPopupController = slot9 as ExitPopupController
                val navDestinationChangeListener = slot1 as Function0<*>
                val gotoVod = slot2 as Function1<*, *>
                val restartAppEvent = slot6 as MutableState<*>
                val keyAction = slot8 as KFunction<*>
                val showAnnouncementEvent = slot4 as Function0<*>
                val announcementsController = slot5 as AnnouncementsController
                val restartApp = slot10 as Function0<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // Both the key manager and the context come from composition locals, so they
                    // follow whatever providers sit above this body.
                    val keyManager = impl.consume(GlobalKeyManagerKt.LocalGlobalKeyManager) as GlobalKeyManager
                    val applicationContext =
                        (impl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context).applicationContext
                    // Requires the application object to implement MediaEngineProvider, otherwise
                    // this cast throws ClassCastException; the engine is requested each time the
                    // body executes and is not remembered.
                    val mediaEngine: MediaEngine = (applicationContext as MediaEngineProvider).provideMediaEngine()
                    val constantDark = StbTypeKt.getAppColors(impl).background.constantDark
                    val modifier = ImageKt.focusGroup(SizeKt.fillMaxSize(Modifier, 1.0f))
                    // The key handler is rebuilt only when a different key manager instance
                    // arrives, so a new manager from the composition local replaces it on the next
                    // pass.
                    val managerChanged = impl.changedInstance(keyManager)
                    var keyEventHandler = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (managerChanged || keyEventHandler === empty) {
                        keyEventHandler = `ProduceKt$awaitClose$4$1`(keyManager, 13)
                        impl.updateRememberedValue(keyEventHandler)
                    }
                    val keyModifier = Key_androidKt.onKeyEvent(modifier, keyEventHandler as Function1<*, *>)
                    // Uses or for the same reason as in the grid branch; the intercept handler is
                    // rebuilt when the key manager, the main frame model or the STB view model
                    // changes.
                    val interceptChanged = impl.changedInstance(keyManager) or impl.changedInstance(mainFrameModel) or
                        impl.changed(stbMainFrameViewModel)
                    var interceptHandler = impl.rememberedValue()
                    if (interceptChanged || interceptHandler === empty) {
                        interceptHandler = `ActivityScreenKt$MainAppScreen$1$4$2$1`(
                            keyManager, 0, mainFrameModel, stbMainFrameViewModel
                        )
                        impl.updateRememberedValue(interceptHandler)
                    }
                    // The modifier chain goes full size, then focus group, then key handler, then
                    // soft-keyboard intercept. The content receives the media engine and ten of
                    // the captured values, all of them except the main frame model.
                    ScaffoldKt.Scaffold_TvnljyQ(
                        Key_androidKt.onInterceptKeyBeforeSoftKeyboard(
                            keyModifier,
                            interceptHandler as Function1<*, *>
                        ),
                        null, null, null, null, 0, constantDark, 0L, null,
                        Thread_jvmKt.rememberComposableLambda(
                            1586856182,
                            `ActivityScreenKt$$ExternalSyntheticLambda5`(
                                navController, exitPopupController, mediaEngine, navDestinationChangeListener,
                                gotoVod, restartAppEvent, keyAction, showAnnouncementEvent, announcementsController,
                                stbMainFrameViewModel, restartApp
                            ),
                            impl
                        ),
                        impl, 805306368
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the STB variant; the main frame model is used only by the intercept handler, and the
     * other values are forwarded to the scaffold content.
     */
    public constructor(
        mainFrameModel: MainFrameDomainModel,
        stbMainFrameViewModel: StbMainFrameViewModel,
        navController: NavHostController,
        exitPopupController: ExitPopupController,
        navDestinationChangeListener: Function0<*>,
        gotoVod: Function1<*, *>,
        restartAppEvent: MutableState<*>,
        keyAction: KFunction<*>,
        showAnnouncementEvent: Function0<*>,
        announcementsController: AnnouncementsController,
        restartApp: Function0<*>,
    ) {
        // The assignment order does not matter, because each of the eleven slots is written
        // exactly once.
        variant = 2
        slot3 = mainFrameModel
        slot7 = stbMainFrameViewModel
        slot0 = navController
        slot9 = exitPopupController
        slot1 = navDestinationChangeListener
        slot2 = gotoVod
        slot6 = restartAppEvent
        slot8 = keyAction
        slot4 = showAnnouncementEvent
        slot5 = announcementsController
        slot10 = restartApp
    }

    /**
     * Builds the EPG grid variant; refreshKey and selectedIndex may be null, and refreshKey also
     * serves as the LaunchedEffect key.
     */
    public constructor(
        refreshKey: Int?,
        epgController: StbEpgController,
        gridFocusRequester: FocusRequester,
        dimensions: ProgramGuidePxDimensions,
        primaryAction: KFunction<*>,
        secondaryAction: KFunction<*>,
        focusedCell: Pair<*, *>,
        outerFocusRequester: FocusRequester,
        innerFocusRequester: FocusRequester,
        extraAction: KFunction<*>,
        selectedIndex: Int?,
    ) {
        // As in the other constructors, all eleven slots are filled once, here in the order the
        // grid branch later expects.
        variant = 1
        slot0 = refreshKey
        slot1 = epgController
        slot4 = gridFocusRequester
        slot10 = dimensions
        slot2 = primaryAction
        slot3 = secondaryAction
        slot5 = focusedCell
        slot6 = outerFocusRequester
        slot7 = innerFocusRequester
        slot9 = extraAction
        slot8 = selectedIndex
    }
}
