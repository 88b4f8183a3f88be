/*
 * Re-invokes a locked-screen composable with the same handler and callbacks. It has the (Composer,
 * Int) shape Compose uses to restart a composable, and the Int it receives is not read. classId 0
 * targets MobilePlayerLockedScreen, and any other value targets
 * MobilePlayerLockedMinimizeTypeScreen.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import coil3.util.MimeTypeMap
import com.bumptech.glide.RegistryFactory
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class MobilePlayerLockedComponentKtExternalSyntheticLambda1(val handler: MobilePlayerStateHandler, val onDismiss: Function0<*>, val onAction: Function1<*, *>, val changedBits: Int, val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1: Composer? = p1 as Composer?
        p2 as Int
        when (classId) {
            0 -> {
                // OR-ing 0x1 into changedBits before updateChangedFlags forces the re-invoked call
                // to run instead of skipping.
                MimeTypeMap.MobilePlayerLockedScreen(handler, onDismiss, onAction, p1, Updater.updateChangedFlags(changedBits or 0x1))
                return Unit
            }

            else -> {
                RegistryFactory.MobilePlayerLockedMinimizeTypeScreen(
                    handler,
                    onDismiss,
                    onAction,
                    p1,
                    Updater.updateChangedFlags(changedBits or 0x1)
                )
                return Unit
            }
        }
    }
}
