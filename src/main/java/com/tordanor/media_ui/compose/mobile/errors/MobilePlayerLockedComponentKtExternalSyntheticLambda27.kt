/*
 * Re-invokes one of three components that each take a String, a Boolean and a label String, adding
 * the 0x1 force bit to changedBits. classId 0 calls MobilePlayerLockedPinValueComponent, 1 calls
 * MobileLockedPinValueComponent, and any other value calls MobileLockedProfileWIthTimerComponent.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.sqlite.SQLite
import coil3.util.MimeTypeMap
import com.bumptech.glide.RegistryFactory

class MobilePlayerLockedComponentKtExternalSyntheticLambda27(val text: String, val flag: Boolean, val label: String, val changedBits: Int, val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1: Composer? = p1 as Composer?
        p2 as Int
        // Any classId outside 0 and 1, for example 2, reaches the timer component, so a new
        // variant needs its own branch placed before else.
        when (classId) {
            0 -> {
                MimeTypeMap.MobilePlayerLockedPinValueComponent(
                    text,
                    flag,
                    label,
                    p1,
                    Updater.updateChangedFlags(changedBits or 0x1)
                )
                return Unit
            }

            1 -> {
                RegistryFactory.MobileLockedPinValueComponent(
                    text,
                    flag,
                    label,
                    p1,
                    Updater.updateChangedFlags(changedBits or 0x1)
                )
                return Unit
            }

            else -> {
                SQLite.MobileLockedProfileWIthTimerComponent(
                    text,
                    flag,
                    label,
                    p1,
                    Updater.updateChangedFlags(changedBits or 0x1)
                )
                return Unit
            }
        }
    }
}
