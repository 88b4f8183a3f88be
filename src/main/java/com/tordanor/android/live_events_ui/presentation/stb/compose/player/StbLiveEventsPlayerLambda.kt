/*
 * Composes the info button of the live-events player controls. A call that is not skipped reports
 * a button count of 1 or 0 to updateButtonsCount, depending on controlsVisible. It then reuses the
 * remembered FocusRequester or obtains one, picks a width from _Logs.getAppDimens, and passes
 * everything to Okio.StbPlayerButton_Fsagccs, with InfoExtended wrapping that same requester.
 * Change flags computed first decide whether the whole call can be skipped.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.player

import androidx.camera.core.impl.`Config$_CC`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import coil.util._Logs

import com.net11tvplayer.android.R
import com.tordanor.media_ui.compose.PlayerExtendedState.InfoExtended

import kotlin.reflect.KFunction
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

import okio.Okio

/**
 * Info button of the live events player controls.
 */
object StbLiveEventsPlayerLambda :
    Lambda<Unit>(8),
    Function8<Boolean, KFunction<*>, Modifier, Function1<Int, Unit>, Boolean, Boolean, Composer, Int, Unit> {

    override fun invoke(
        controlsVisible: Boolean,
        extendedStateFunc: KFunction<*>,
        keyEventsMod: Modifier,
        updateButtonsCount: Function1<Int, Unit>,
        isAppearFromRight: Boolean,
        isLeftExtended: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        val impl = composer as ComposerImpl
        var dirty = changed
        // Each argument owns three bits of changed. When the caller left a slot at zero, the
        // composer compares the value and sets 4 for changed or 2 for unchanged; for example,
        // controlsVisible lives in bits 0xe.
        if ((changed and 0xe) == 0) {
            dirty = dirty or (if (impl.changed(controlsVisible)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (impl.changed(extendedStateFunc)) 32 else 16)
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or (if (impl.changed(keyEventsMod)) 256 else 128)
        }
        if ((changed and 0x1c00) == 0) {
            dirty = dirty or (if (impl.changedInstance(updateButtonsCount)) 2048 else 1024)
        }
        if ((changed and 0x70000) == 0) {
            dirty = dirty or (if (impl.changed(isLeftExtended)) 131072 else 65536)
        }
        // The call is skipped only when the computed flags show every compared argument as
        // unchanged and the composer allows skipping.
        if ((dirty and 0x2d16db) == 590994 && impl.skipping) {
            impl.skipToGroupEnd()
            return
        }
        // Runs on every composition that is not skipped, so the reported count tracks
        // controlsVisible each time.
        updateButtonsCount(if (controlsVisible) 1 else 0)
        impl.startReplaceableGroup(-1705136334)
        val remembered = impl.rememberedValue()
        // InfoExtended and the button receive this same FocusRequester object, so they share one
        // focus target.
        val requester = (if (remembered === Composer.Empty) `Config$_CC`.m(impl) else remembered) as FocusRequester
        impl.end(false)
        val counterButtonWidth: Float
        // Visible controls give value40dp and hidden controls give value80dp.
        if (controlsVisible) {
            impl.startReplaceableGroup(-1705135953)
            counterButtonWidth = _Logs.getAppDimens(impl).value40dp
            impl.end(false)
        } else {
            impl.startReplaceableGroup(-1705135880)
            counterButtonWidth = _Logs.getAppDimens(impl).value80dp
            impl.end(false)
        }
        val infoExtended = InfoExtended(requester)
        // The flags word moves argument slots to the button's parameter positions. dirty shl 15
        // moves controlsVisible from 0xe to 0x70000, dirty shr 6 moves isLeftExtended from 0x70000
        // to 0x1c00, and dirty shl 18 moves extendedStateFunc from 0x70 to 0x1c00000.
        Okio.StbPlayerButton_Fsagccs(
            keyEventsMod, StbLiveEventsPlayerInfoLambda, R.drawable.ic_redesign_info, isLeftExtended,
            counterButtonWidth, controlsVisible, infoExtended, extendedStateFunc, requester, null, impl,
            (0x70000 and (dirty shl 15)) or ((dirty shr 6) and 0x1c00) or 0x36000030 or ((dirty shl 18) and 0x1c00000),
            0,
        )
    }
}
