/*
 * Supplies composable content for the picture-in-picture player UI: PipComponentsLambda32 picks
 * one of two screens in its constructor and runs it when Compose calls it with a Composer. One
 * screen is the tablet subscription error screen. The other is PlayerExtendedSheet, a bottom sheet
 * over a clickable dimmed backdrop. For Settings and InfoExtended states, the sheet first finds
 * the activity and dialog windows and registers a side effect on them. Its width depends on the
 * state, the shared maximized flag and selection.
 */
package com.tordanor.media_ui.compose.mobile.pip

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.error_feature.presentation.mobile.compose.TabletSubscriptionErrorScreen
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.reflect.KFunction

class PipComponentsLambda32 : Function2<Composer, Int, Unit> {

    /**
     * Set once by whichever constructor runs, so each instance always shows the same screen.
     */
    private val content: @Composable () -> Unit

    /**
     * Builds the error-screen variant, passing the arguments through in order. The changed
     * argument is not used.
     */
    constructor(
        announcementList: AnnouncementList,
        message: String,
        primaryFlag: Boolean,
        secondaryFlag: Boolean,
        onPrimaryClick: () -> Unit,
        onSecondaryClick: () -> Unit,
        onTertiaryClick: () -> Unit,
        primaryLabel: String,
        secondaryLabel: String,
        tertiaryLabel: String,
        errorScreenModel: ErrorScreenModel,
        changed: Int
    ) {
        content = {
            TabletSubscriptionErrorScreen(
                announcementList,
                message,
                primaryFlag,
                secondaryFlag,
                onPrimaryClick,
                onSecondaryClick,
                onTertiaryClick,
                primaryLabel,
                secondaryLabel,
                tertiaryLabel,
                errorScreenModel
            )
        }
    }

    /**
     * Builds the player-sheet variant. Every argument is forwarded unchanged to
     * PlayerExtendedSheet.
     */
    constructor(
        state: PlayerExtendedState,
        showFullWidth: Boolean,
        selected: Boolean,
        maximized: MutableState<Boolean>,
        pipPlayerUpdatePlayerLayout: KFunction<*>,
        pipPlayerEventHandler: PipPlayerHandler,
        navigate: (Int) -> Unit,
        modifyLastPressedButtonMlsTime: (VisibilityState) -> Unit,
        showRequestCompleteUI: (ErrorScreenModel) -> Unit,
        eventCallback: Function4<*, *, *, *, *>,
        data: PlayerExtendedStateData
    ) {
        content = {
            PlayerExtendedSheet(
                state,
                showFullWidth,
                selected,
                maximized,
                pipPlayerUpdatePlayerLayout,
                pipPlayerEventHandler,
                navigate,
                modifyLastPressedButtonMlsTime,
                showRequestCompleteUI,
                eventCallback,
                data
            )
        }
    }

    /**
     * Lets Compose call this object like any content lambda, with the caller's composer and change
     * flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is compiled to a (Composer, Int) function.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

@Composable
private fun PlayerExtendedSheet(
    state: PlayerExtendedState,
    showFullWidth: Boolean,
    selected: Boolean,
    maximized: MutableState<Boolean>,
    pipPlayerUpdatePlayerLayout: KFunction<*>,
    pipPlayerEventHandler: PipPlayerHandler,
    navigate: (Int) -> Unit,
    modifyLastPressedButtonMlsTime: (VisibilityState) -> Unit,
    showRequestCompleteUI: (ErrorScreenModel) -> Unit,
    eventCallback: Function4<*, *, *, *, *>,
    data: PlayerExtendedStateData
) {
    val isSettings = state is PlayerExtendedState.Settings
    // The window lookup and side effect run only for these two states. In other states the sheet
    // composes without them.
    if (isSettings || state is PlayerExtendedState.InfoExtended) {
        var context = LocalView.current.context
        // Stays null if the chain of ContextWrappers ends before an Activity is found. The loop
        // stops at the first non-wrapper context.
        var activityWindow: Window? = null
        // Walks the context wrappers up to the hosting activity.
        while (true) {
            if (context is Activity) {
                activityWindow = context.window
                break
            }
            if (context !is ContextWrapper) {
                break
            }
            context = context.baseContext
        }
        val dialogWindow = getDialogWindow()
        // Assumes the composition's view has a View parent. Any other parent throws
        // ClassCastException here.
        val parentView = LocalView.current.parent as View
        // Keyed on all three inputs, so the effect object is rebuilt only when the parent view or
        // either window changes.
        val windowEffect = remember(parentView, activityWindow, dialogWindow) {
            PipComponentsLambda43(parentView, 0, activityWindow, dialogWindow)
        }
        // SideEffect runs the remembered effect after every successful composition of this branch.
        SideEffect(windowEffect)
    }

    Box(modifier = Modifier.fillMaxWidth(1f)) {
        val mobileVisibilityController = LocalMobileVisibleController.current
        System.currentTimeMillis()
        // Each recomposition of this Box reports VisibilityState.Hide to the visibility controller
        // from the composition local.
        mobileVisibilityController.updateLastPressedButtonTime(VisibilityState.Hide)

        // Fraction of the parent width for the sheet, used only when showFullWidth is set. For
        // example, Settings with maximized false and selected true gives 0.4639. InfoExtended that
        // is not maximized gives 0.442211. Any other non-Items state gives 0.6654.
        val surfaceModifier = if (showFullWidth) {
            val widthFraction = if (state is PlayerExtendedState.Items) {
                if (maximized.value) 0.44964f else 0.31407f
            } else if (isSettings) {
                if (maximized.value) 0.63309f else if (selected) 0.4639f else 0.442211f
            } else if (state !is PlayerExtendedState.InfoExtended || maximized.value) {
                0.6654f
            } else {
                0.442211f
            }
            Modifier.fillMaxWidth(widthFraction)
        } else {
            Modifier.fillMaxWidth(1f)
        }

        // Remembered so the clickable keeps the same source across recompositions. With indication
        // set to null, a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Created once with no keys, so it keeps the pipPlayerUpdatePlayerLayout from the first
        // composition even if a later one passes another.
        val onBackgroundClick = remember { PipComponentsLambda31(pipPlayerUpdatePlayerLayout, 24) }
        // A full-size backdrop composed before the sheet, so it lies underneath. Taps outside the
        // sheet land here and go to onBackgroundClick.
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = onBackgroundClick
                )
                .background(getAppColors().surface.opacityDark60, RectangleShape)
        )

        // Only the top corners are rounded because the sheet is anchored to the bottom edge.
        val surfaceShape = RoundedCornerShape(
            topStart = getAppDimens().value16dp,
            topEnd = getAppDimens().value16dp
        )
        // Pins the sheet to the bottom centre of the full-width outer Box.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            // Wraps PipComponentsLambda35 as a remembered composable lambda with a fixed key. This
            // lets the Surface receive the same content instance across recompositions.
            @Suppress("UNCHECKED_CAST")
            val surfaceContent = rememberComposableLambda(
                -1310479927,
                true,
                PipComponentsLambda35(
                    state,
                    pipPlayerEventHandler,
                    navigate,
                    modifyLastPressedButtonMlsTime,
                    pipPlayerUpdatePlayerLayout,
                    showRequestCompleteUI,
                    eventCallback,
                    data,
                    1
                )
            ) as @Composable () -> Unit
            Surface(
                modifier = surfaceModifier,
                shape = surfaceShape,
                color = getAppColors().surface.dark,
                tonalElevation = getAppDimens().value5dp,
                shadowElevation = getAppDimens().value5dp,
                content = surfaceContent
            )
        }
    }
}
