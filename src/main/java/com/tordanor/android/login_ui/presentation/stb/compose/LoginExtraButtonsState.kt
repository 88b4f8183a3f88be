/*
 * Holds the extra button list with language-panel and full-block flags.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import java.util.ArrayList

data class LoginExtraButtonsState(
    val isLangPanelActive: Boolean,
    val extraButtons: ArrayList<LoginExtraButton>,
    val isFullBlock: Boolean,
)
