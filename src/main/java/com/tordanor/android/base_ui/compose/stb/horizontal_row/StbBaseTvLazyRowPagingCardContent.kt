/*
 * Holds the values for one item of a paged row and, when composed, registers a focus-related
 * disposable effect and then emits the caller's content lambda for that item under a composition
 * key.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseIdEntity

// Card body of a paged row item: sets up the focus effect once, then renders the item keyed by its key.
internal class StbBaseTvLazyRowPagingCardContent(
    private val selectedIndex: Int?,
    private val index: Int,
    private val gridFocusController: StbGridFocusController,
    private val manager: FocusManager,
    private val key: String,
    private val content: @Composable (interactionSource: MutableInteractionSource?, isContainerScrollingDown: (() -> Boolean)?, item: BaseIdEntity?, index: Int) -> Unit,
    private val source: MutableInteractionSource,
    private val isScrollingActive: () -> Boolean,
    private val resultItem: BaseIdEntity,
    private val requester: FocusRequester
) {

    /**
     * The effect is declared before the content, but Compose runs it only after this composition
     * is applied, so it sees the item's content already composed.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // Keying on Unit means the block runs once when this enters composition and is disposed
        // when it leaves. Later changes to selectedIndex or index do not restart it.
        DisposableEffect(key1 = Unit) {
            // This must return the block's DisposableEffectResult, so the helper is an extension
            // on DisposableEffectScope.
            this.StbBaseTvLazyRowPagingEffect(
                selectedIndex,
                index,
                gridFocusController,
                requester,
                manager
            )
        }

        // If this call site later receives a different key, state remembered inside content is
        // discarded instead of being reused for the new item.
        key(key) {
            // The lambda's parameters allow null, but this call always passes the non-null values
            // held by the class.
            content(
                source,
                isScrollingActive,
                resultItem,
                index
            )
        }
    }
}
