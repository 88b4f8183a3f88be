/*
 * Captures a nullable key handler and three function references, and passes all four into
 * StbRowsBasePreviewItem each time invoke runs. The three KFunction fields are handed on as
 * references, so this class never calls them itself.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.my_list_ui.StbRowsBasePreviewItem
import kotlin.reflect.KFunction

// Recomposes StbRowsBasePreviewItem with the captured arguments when its scope restarts.
class StbBaseRowsPrevieItemKtStbRowsBasePreviewItem2(
  private val onKeyLambda: Function1<KeyEvent, Boolean>?,
  private val getSelectedFocusItem: KFunction<*>,
  private val sharedEvents: KFunction<*>,
  private val getSelectedItem: KFunction<*>,
) {
  @Composable
  operator fun invoke() {
    // onKeyLambda may be null, which passes no key handler; it is forwarded as it is.
    StbRowsBasePreviewItem(onKeyLambda =
        this@StbBaseRowsPrevieItemKtStbRowsBasePreviewItem2.onKeyLambda, getSelectedFocusItem =
        this@StbBaseRowsPrevieItemKtStbRowsBasePreviewItem2.getSelectedFocusItem, sharedEvents =
        this@StbBaseRowsPrevieItemKtStbRowsBasePreviewItem2.sharedEvents, getSelectedItem =
        this@StbBaseRowsPrevieItemKtStbRowsBasePreviewItem2.getSelectedItem)
  }
}
