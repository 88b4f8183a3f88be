/*
 * Implements one language-panel callback whose action depends on classId: 0 returns whether the
 * panel is visible, 1 shows the panel, and any other value hides it, with both setter branches
 * returning Unit.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

class StbLanguagePanelVisibility(
    val controller: StbLanguageController,
    val classId: Int,
) : Function0<Any> {

    override fun invoke(): Any = when (classId) {
        0 -> {
            (controller.languageControllerState.value as StbLanguageState).isLangPanelVisible
        }

        1 -> {
            controller.updateLanguagePanelVisibility(true)
            Unit
        }

        else -> {
            controller.updateLanguagePanelVisibility(false)
            Unit
        }
    }
}
