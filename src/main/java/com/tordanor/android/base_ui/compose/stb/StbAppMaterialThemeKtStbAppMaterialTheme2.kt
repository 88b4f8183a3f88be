/*
 * Holds the six arguments of one StbAppMaterialTheme call in private immutable fields, and its
 * invoke operator repeats that call unchanged, so calling the instance like a function draws the
 * theme again with the same values. Nothing is shared or changed between calls. uiBlockedState is
 * kept as a function reference (KFunction) and passed on as a reference, not evaluated here.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.utils.StbAppMaterialTheme
import kotlin.reflect.KFunction

// Recomposes StbAppMaterialTheme with the captured arguments when its scope restarts.
class StbAppMaterialThemeKtStbAppMaterialTheme2(
  private val appTheme: ThemeItem,
  private val onGlobalKeyListener: Function1<KeyEvent, Boolean>,
  private val navBarController: NavBarController,
  private val localKeyEventsManager: LocalKeyEventsManager,
  private val uiBlockedState: KFunction<*>,
  private val content: @Composable () -> Unit,
) {
  @Composable
  operator fun invoke() {
    // Every argument is passed by name, so reordering the constructor parameters cannot change
    // which value reaches which parameter.
    StbAppMaterialTheme(appTheme = this@StbAppMaterialThemeKtStbAppMaterialTheme2.appTheme,
        onGlobalKeyListener = this@StbAppMaterialThemeKtStbAppMaterialTheme2.onGlobalKeyListener,
        navBarController = this@StbAppMaterialThemeKtStbAppMaterialTheme2.navBarController,
        localKeyEventsManager = this@StbAppMaterialThemeKtStbAppMaterialTheme2.localKeyEventsManager,
        uiBlockedState = this@StbAppMaterialThemeKtStbAppMaterialTheme2.uiBlockedState, content =
        this@StbAppMaterialThemeKtStbAppMaterialTheme2.content)
  }
}
