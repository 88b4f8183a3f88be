package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalItemUpdaterKt
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarControllerKt

fun MobileEpgScreen(viewModel: MobileEpgViewModel, exitDialog: () -> Unit, composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(904988420)
    // The viewModel slot carries 4 when the viewModel instance differs from the last composition
    // and 2 when it is the same; these bits are merged with the caller's flags.
    val dirty = (if (impl.changed(viewModel)) 4 else 2) or changed
    // The body is skipped only when the masked flags equal 18: the force bit is clear, the
    // viewModel reads as unchanged (2), and bit 16 is set for exitDialog.
    if (impl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val topBarController = impl.consume(TopAppBarControllerKt.LocalTopBarController)
        // Read once on first composition and remembered. Later changes in the controller for the
        // EPG item do not reach this screen until it leaves and re-enters composition.
        var topBarEnabled = impl.rememberedValue()
        val empty = Composer.Empty
        if (topBarEnabled === empty) {
            topBarEnabled = topBarController.isTopBarEnable(NavigationItems.EPG)
            impl.updateRememberedValue(topBarEnabled)
        }
        val isActiveTopBar = topBarEnabled as Boolean
        var updaterHolder = impl.rememberedValue()
        if (updaterHolder === empty) {
            updaterHolder = UiUpdater()
            impl.updateRememberedValue(updaterHolder)
        }
        val uiUpdater = updaterHolder as UiUpdater

        // The effect is recreated when the updater instance or the view model changes
        val effectChanged = impl.changedInstance(uiUpdater) or ((dirty and 0xe) == 4)
        var effectHolder = impl.rememberedValue()
        if (effectChanged || effectHolder === empty) {
            effectHolder = { scope: DisposableEffectScope ->
                uiUpdater.cancelAllUpdates()
                scope.onDispose {
                }
            }
            impl.updateRememberedValue(effectHolder)
        }
        // This effect is keyed on Unit, so it runs once each time the screen enters composition. A
        // lambda replaced later is stored but does not restart the effect. On start it cancels
        // pending updates, and its dispose block does nothing.
        Updater.DisposableEffect(Unit, effectHolder as (DisposableEffectScope) -> DisposableEffectResult, impl)

        // Descendants read this screen's remembered updater through LocalUiUpdater, so they all
        // share one instance.
        Updater.CompositionLocalProvider(
            LocalItemUpdaterKt.LocalUiUpdater provides uiUpdater,
            Thread_jvmKt.rememberComposableLambda(
                1785150020,
                MobileEpgScreenLambdas(isActiveTopBar, viewModel, exitDialog, 0),
                impl,
            ),
            impl,
            56,
        )
    } else {
        impl.skipToGroupEnd()
    }
    val scope = impl.endRestartGroup()
    if (scope != null) {
        scope.block = { nextComposer: Composer, _: Int ->
            MobileEpgScreen(viewModel, exitDialog, nextComposer, Updater.updateChangedFlags(changed or 1))
        }
    }
}
