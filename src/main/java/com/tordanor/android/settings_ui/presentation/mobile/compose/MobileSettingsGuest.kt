package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.`IndicationKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.`Updater$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.LocalMediaEngineProviderKt
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$$ExternalSyntheticLambda3`
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsControlsKt
import com.tordanor.android.tv_core.`TvUseCase$$ExternalSyntheticLambda1`
import com.tordanor.android.vod_core.movies.`MoviesUseCase$$ExternalSyntheticLambda0`
import kotlinx.coroutines.`CancellableContinuationImpl$$ExternalSyntheticLambda0`

/**
 * Guest settings screen: a column layout, and for NoraGo builds a change PID button aligned to the
 * bottom.
 */
@Suppress("UNCHECKED_CAST")
fun MobileSettingsGuest(
    changeScreen: (String) -> Unit,
    onAction: (MobileSettingsPresenterAction) -> Unit,
    exitPip: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val instance = BoxScopeInstance
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-547977200)
    // Only changeScreen and onAction add their own bits here; exitPip contributes only through the
    // flags passed in by the caller.
    val dirty = (if (impl.changedInstance(changeScreen)) 32 else 16) or changed or
        (if (impl.changedInstance(onAction)) 256 else 128)
    // The body is skipped only when the force bit is clear and every argument slot carries its
    // unchanged bit.
    if (impl.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        // Read before the layout, so the button offset follows the current bottom bar padding.
        val bottomBarPadding = MobileSettingsControlsKt.getBottomBarPadding(impl)
        EventTimerKt.MobileScreenColumnLayout(
            null,
            Thread_jvmKt.rememberComposableLambda(
                1127924828,
                `IndicationKt$$ExternalSyntheticLambda1`(20, onAction, changeScreen), impl
            ),
            impl, 48, 1
        )
        // The change PID button is only shown for NoraGo builds
        if (AppConfigProvider.config.isNoraGo) {
            impl.startReplaceGroup(382435639)
            val controller = impl.consume(LocalMediaEngineProviderKt.LocalMediaController) as MediaController
            // BottomCenter alignment only has an effect when the caller places this content inside
            // a Box.
            val modifier = with(instance) { Modifier.align(Alignment.BottomCenter) }
                .padding(bottom = Dp(bottomBarPadding))
            var semanticsProperties = impl.rememberedValue()
            val empty = Composer.Companion.Empty
            // No keys, so the semantics block is created once and kept for the life of this group.
            if (semanticsProperties === empty) {
                semanticsProperties = `TvUseCase$$ExternalSyntheticLambda1`(4)
                impl.updateRememberedValue(semanticsProperties)
            }
            val buttonModifier = modifier.semantics(
                false,
                semanticsProperties as SemanticsPropertyReceiver.() -> Unit
            )
            val title = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                .translateById(R.string.change_pid)
            // The click handler is rebuilt when the controller changes or when onAction is flagged
            // as changed. exitPip is not part of this key.
            val controllerChanged = impl.changed(controller) or ((dirty and 0x380) == 256)
            var onClick = impl.rememberedValue()
            if (controllerChanged || onClick === empty) {
                onClick = `MoviesUseCase$$ExternalSyntheticLambda0`(controller, 15, exitPip, onAction)
                impl.updateRememberedValue(onClick)
            }
            MobileSettingsControlsKt.ActionTextButton(buttonModifier, title, onClick as Function0<Unit>, impl, 0)
        } else {
            // An empty group with its own key keeps slot positions stable when the NoraGo flag
            // differs.
            impl.startReplaceGroup(380043090)
        }
        impl.end(false)
    } else {
        impl.skipToGroupEnd()
    }
    // A null scope means nothing to restart. Otherwise the block calls the screen again with the
    // original arguments and the incoming flags, not dirty.
    val scope = impl.endRestartGroup()
    if (scope != null) {
        scope.block = `MyListScreenKt$$ExternalSyntheticLambda3`(changeScreen, onAction, exitPip, changed)
    }
}

fun MobileSettingsLoginItemsBlock(
    onAction: (MobileSettingsPresenterAction) -> Unit,
    composer: Composer,
    changed: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1543308514)
    // Single-argument flags: 4 means onAction changed and 2 means unchanged.
    val dirty = (if (impl.changedInstance(onAction)) 4 else 2) or changed
    // Skipped only when not forced and onAction is unchanged.
    if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        // The media controller is read from the composition local on every run and captured into
        // the block content.
        val controller = impl.consume(LocalMediaEngineProviderKt.LocalMediaController) as MediaController
        MobileButtonsKt.MobileComponentsBlock(
            Thread_jvmKt.rememberComposableLambda(
                -1525185336,
                `IndicationKt$$ExternalSyntheticLambda1`(21, controller, onAction), impl
            ),
            impl, 6
        )
    } else {
        impl.skipToGroupEnd()
    }
    val scope = impl.endRestartGroup()
    if (scope != null) {
        // On restart the block is invoked again with the same onAction and the original changed
        // flags.
        scope.block = `Updater$$ExternalSyntheticLambda0`(changed, 4, onAction)
    }
}

fun MobileSettingsSettingsItemsBlock(
    changeScreen: (String) -> Unit,
    composer: Composer,
    changed: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1308059810)
    // Same flag scheme as the login block, tracking changeScreen only.
    val dirty = (if (impl.changedInstance(changeScreen)) 4 else 2) or changed
    if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        MobileButtonsKt.MobileComponentsBlock(
            Thread_jvmKt.rememberComposableLambda(
                1891702524,
                `CancellableContinuationImpl$$ExternalSyntheticLambda0`(8, changeScreen), impl
            ),
            impl, 6
        )
    } else {
        impl.skipToGroupEnd()
    }
    val scope = impl.endRestartGroup()
    if (scope != null) {
        scope.block = `Updater$$ExternalSyntheticLambda0`(changed, 5, changeScreen)
    }
}
