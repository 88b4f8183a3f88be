/*
 * Holds an entity and an optional index and passes both unchanged to StbRowsBasePreviewImage each
 * time invoke runs.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.my_list_ui.StbRowsBasePreviewImage

// Recomposes StbRowsBasePreviewImage with the captured arguments when its scope restarts.
class StbBaseRowsPrevieItemKtStbRowsBasePreviewImage2(
  private val selectedEntity: BaseIdEntity,
  private val index: Int?,
) {
  @Composable
  operator fun invoke() {
    // A null index is forwarded as null, with no default substituted here.
    StbRowsBasePreviewImage(selectedEntity = this@StbBaseRowsPrevieItemKtStbRowsBasePreviewImage2.selectedEntity,
        index = this@StbBaseRowsPrevieItemKtStbRowsBasePreviewImage2.index)
  }
}
