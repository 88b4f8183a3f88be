/*
 * Composable content lambda that draws the locked PIN value with its error flag and error text:
 * classId 0 uses the player variant, and any other classId uses StbLockedPinValueComponent.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import coil3.util.FileSystemsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt

class LockedPinValueContent(
    val pinValue: String,
    val isErrorInput: Boolean,
    val errorText: String,
    changed: Int,
    val classId: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be the Composer; the second argument is ignored.
        val composer = p1 as Composer
        when (classId) {
            0 -> FileSystemsKt.StbPlayerLockedPinValueComponent(pinValue, isErrorInput, errorText, composer, Updater.updateChangedFlags(1))
            else -> StbTypeKt.StbLockedPinValueComponent(pinValue, isErrorInput, errorText, composer, Updater.updateChangedFlags(1))
        }
        return Unit
    }
}
