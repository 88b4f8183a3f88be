/*
 * Wraps a LogoImage call as a function of a Composer and an int, so it can be invoked later with
 * the modifier and flags captured at construction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.LogoImage

class LogoImageLambda(private val modifier: Modifier, private val changed: Int, private val default: Int) :
    Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        // Sets the lowest bit of the stored changed flags before passing them on.
        LogoImage(modifier, composer, updateChangedFlags(changed or 1), default)
    }
}
