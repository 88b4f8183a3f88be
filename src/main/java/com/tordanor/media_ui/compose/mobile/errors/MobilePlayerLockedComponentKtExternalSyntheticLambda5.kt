/*
 * Re-invokes the locked component content through the (Composer, Int) shape. classId 0 calls
 * MobilePlayerLockedComponentContent and any other value calls
 * MobilePlayerLockedMinimizeTypeComponentContent. Both get the two click callbacks, the handler,
 * the text, changedBits and onAction in the same order.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import coil3.util.MimeTypeMap
import com.bumptech.glide.RegistryFactory
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class MobilePlayerLockedComponentKtExternalSyntheticLambda5(val onPrimaryClick: Function0<*>, val handler: MobilePlayerStateHandler, val text: String, val changedBits: Int, val onSecondaryClick: Function0<*>, val onAction: Function1<*, *>, changed: Int, val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * p2 is cast to Int only to fit the Function2 shape; its value is not read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {

            0 -> {
                val p1: Composer? = p1 as Composer?
                p2 as Int
                // changedBits goes in as the fourth ordinary argument, not as flags. The flags are
                // always updateChangedFlags(7), whatever the caller's bits are.
                MimeTypeMap.MobilePlayerLockedComponentContent(
                    onPrimaryClick,
                    handler,
                    text,
                    changedBits,
                    onSecondaryClick,
                    onAction,
                    p1,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            else -> {
                val p12: Composer? = p1 as Composer?
                p2 as Int
                RegistryFactory.MobilePlayerLockedMinimizeTypeComponentContent(
                    onPrimaryClick,
                    handler,
                    text,
                    changedBits,
                    onSecondaryClick,
                    onAction,
                    p12,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }
        }
    }
}
