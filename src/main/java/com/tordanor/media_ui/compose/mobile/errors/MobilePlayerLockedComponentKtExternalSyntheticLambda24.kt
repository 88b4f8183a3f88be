/*
 * Calls MobilePlayerLockedComponentCentralContent again with the stored modifier, focus requester,
 * texts and flags when Compose restarts it through the (Composer, Int) shape.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import coil3.util.MimeTypeMap

class MobilePlayerLockedComponentKtExternalSyntheticLambda24(val modifier: Modifier, val focusRequester: FocusRequester, val title: String, val subtitle: String, val showBorder: Boolean, val isEnabled: Boolean, val hint: String, val changedBits: Int, val defaultFlags: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1: Composer? = p1 as Composer?
        p2 as Int
        // changedBits gets the 0x1 force bit through updateChangedFlags, while defaultFlags is
        // passed through untouched.
        MimeTypeMap.MobilePlayerLockedComponentCentralContent(
            modifier,
            focusRequester,
            title,
            subtitle,
            showBorder,
            isEnabled,
            hint,
            p1,
            Updater.updateChangedFlags(changedBits or 0x1),
            defaultFlags
        )
        return Unit
    }
}
