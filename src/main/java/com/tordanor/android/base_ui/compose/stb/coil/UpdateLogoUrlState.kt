/*
 * Copies logoUrl into url only on change; a null dto stores null.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.MutableState

internal fun updateLogoUrlState(logoUrl: LogoUrlDto?, url: MutableState<Any?>) {
    if (logoUrl?.logoUrl != url.value)
        url.value = logoUrl?.logoUrl
}
