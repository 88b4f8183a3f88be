/*
 * Draws the body of two mobile settings screens inside a column, and classId picks which one: 0
 * gives the device information screen and any other value gives the account screen. Both branches
 * follow the same order. They remember a back callback built from changeScreen and wrap it in
 * remembered header and back-press callbacks. They then draw a translated header and the info
 * block for model, and last register a back handler. The account branch also inserts a credential
 * change block between the info block and the back handler when the app config allows it.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda5`
import com.tordanor.android.my_list_ui.mobile.compose.`MobileMyListScreenKt$$ExternalSyntheticLambda8`
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/**
 * Column content of the mobile settings screens: [classId] 0 shows the device information,
 * any other value shows the account information.
 */
class MobileSettingsDeviceInfoLambda0(
    val changeScreen: (String) -> Unit,
    val model: SettingsUiModel,
    val classId: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Each branch must make its remember calls in the same order on every pass.
        // rememberedValue reads slots in call order, so moving or dropping one would hand each
        // later read the wrong cached callback.
        when (classId) {
            0 -> {
                val impl = composer as ComposerImpl
                // The body runs unless the changed flags mask to 16 and the composer is able to
                // skip. When it is skipped, skipToGroupEnd keeps the content from the last pass
                // instead of rebuilding it.
                if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val screenChanged = impl.changed(changeScreen)
                    var navigateBack = impl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // A new callback is made only when changeScreen differs from the one seen last
                    // time or nothing is stored yet. Otherwise later passes reuse the same object,
                    // so the header and back handler receive an unchanged lambda.
                    if (screenChanged || navigateBack === empty) {
                        navigateBack = `MobileSettingsToaKt$$ExternalSyntheticLambda0`(6, changeScreen)
                        impl.updateRememberedValue(navigateBack)
                    }
                    val onBack = navigateBack as Function0<*>
                    // The title comes from the localizator provided through the composition, so
                    // the text follows whatever localizator is current.
                    val title = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                        .translateById(R.string.device_information)
                    // The header callback is keyed on onBack itself, so it is rebuilt exactly when
                    // the back callback above is rebuilt.
                    val backChanged = impl.changed(onBack)
                    var onHeaderBack = impl.rememberedValue()
                    if (backChanged || onHeaderBack === empty) {
                        onHeaderBack = `MobileSettingsToaKt$$ExternalSyntheticLambda1`(onBack, 6)
                        impl.updateRememberedValue(onHeaderBack)
                    }
                    MobileButtonsKt.MobileBaseHeaderPart_WH_ejsw(
                        title, onHeaderBack as Function0<Unit>, null, true, 0f, false, impl,
                        27648, 36
                    )
                    MobileSettingsToaKt.MobileSettingsDeviceInfoBlock(model, impl, 0)
                    val backHandlerChanged = impl.changed(onBack)
                    var onBackPressed = impl.rememberedValue()
                    if (backHandlerChanged || onBackPressed === empty) {
                        onBackPressed = `MobileSettingsToaKt$$ExternalSyntheticLambda1`(onBack, 7)
                        impl.updateRememberedValue(onBackPressed)
                    }
                    // The back handler gets its own remembered wrapper around onBack, created
                    // after the header and info block, so it holds the last remember slot of this
                    // branch.
                    EventTimerKt.BackHandler(false, onBackPressed as Function0<Unit>, impl, 0, 1)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val screenChanged = impl.changed(changeScreen)
                    var navigateBack = impl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (screenChanged || navigateBack === empty) {
                        // The account branch builds its back callback through a different helper
                        // than the device branch but caches it the same way, keyed on
                        // changeScreen.
                        navigateBack = `StbEpgGridKt$$ExternalSyntheticLambda5`(29, changeScreen)
                        impl.updateRememberedValue(navigateBack)
                    }
                    val onBack = navigateBack as Function0<*>
                    val title = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                        .translateById(R.string.account)
                    val backChanged = impl.changed(onBack)
                    var onHeaderBack = impl.rememberedValue()
                    if (backChanged || onHeaderBack === empty) {
                        onHeaderBack = `MobileMyListScreenKt$$ExternalSyntheticLambda8`(onBack, 23)
                        impl.updateRememberedValue(onHeaderBack)
                    }
                    MobileButtonsKt.MobileBaseHeaderPart_WH_ejsw(
                        title, onHeaderBack as Function0<Unit>, null, true, 0f, false, impl,
                        27648, 36
                    )
                    MobileSettingsToaKt.MobileSettingsAccountInfoBlock(model, impl, 0)
                    val provider = AppConfigProvider
                    // The credential change block is only offered when both options are enabled
                    if (provider.config.isPasswordChangeEnable
                        && provider.config.isInAppCredentialChangeEnable
                    ) {
                        // The two outcomes open groups with different keys, so flipping either
                        // config flag replaces the block's slots instead of reusing them.
                        // end(false) below closes whichever group was opened.
                        impl.startReplaceGroup(466786676)
                        // The change block receives changeScreen itself rather than the back
                        // wrapper, so it can switch to other screens.
                        MobileSettingsToaKt.MobileSettingsAccountChangeBlock(changeScreen, impl, 0)
                    } else {
                        impl.startReplaceGroup(464826298)
                    }
                    impl.end(false)
                    // This remember comes after the conditional group, so its slot sits outside
                    // the replaceable block and survives the flags changing.
                    val backHandlerChanged = impl.changed(onBack)
                    var onBackPressed = impl.rememberedValue()
                    if (backHandlerChanged || onBackPressed === empty) {
                        onBackPressed = `MobileMyListScreenKt$$ExternalSyntheticLambda8`(onBack, 24)
                        impl.updateRememberedValue(onBackPressed)
                    }
                    EventTimerKt.BackHandler(false, onBackPressed as Function0<Unit>, impl, 0, 1)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
