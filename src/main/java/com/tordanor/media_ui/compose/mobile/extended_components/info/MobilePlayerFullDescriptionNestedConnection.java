/*
 * Signals each vertical scroll inside the full description through a shared flow. Compose calls
 * onPostScroll after a child has scrolled. When any vertical distance was consumed, one Unit is
 * emitted to scrolled, and the connection itself never takes any of the leftover scroll.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.info;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class MobilePlayerFullDescriptionNestedConnection implements NestedScrollConnection {
    public final MutableSharedFlow<Unit> scrolled;

    public MobilePlayerFullDescriptionNestedConnection(MutableSharedFlow<Unit> mutableSharedFlow) {
        this.scrolled = mutableSharedFlow;
    }

    @Override
    public final long onPostScroll_DzOQY0M(int source, long consumed, long available) {
        // The low 32 bits of a packed Offset hold its y component
        if (Float.intBitsToFloat((int) (consumed & 0xffffffffL)) != 0.0f) {
            MutableSharedFlow<Unit> mutableSharedFlow = this.scrolled;
            // tryEmit does not suspend, so the signal is dropped when the flow cannot take it at
            // once.
            mutableSharedFlow.tryEmit(Unit.INSTANCE);
        }
        // Offset.Zero
        return 0L;
    }
}
