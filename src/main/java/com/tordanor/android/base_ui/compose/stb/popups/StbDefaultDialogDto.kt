/*
 * Describes a yes/cancel dialog through string resource ids and click callbacks; the optional
 * fields default to null, and the OK label defaults to R.string.ok.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.annotation.StringRes
import com.net11tvplayer.android.R

public data class StbDefaultDialogDto(
    val clickYes: (() -> Unit)? = null,
    val clickCancel: (() -> Unit)? = null,
    @StringRes public val title: Int? = null,
    @StringRes public val message: Int? = null,
    @StringRes public val btnOkString: Int = R.string.ok,
    @StringRes public val btnCancelString: Int? = null,
)
