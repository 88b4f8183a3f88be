/*
 * Nested-scroll listener that emits Unit into a shared flow after a scroll whose first offset
 * argument has a nonzero y part. It consumes none of the scroll.
 */
package com.tordanor.android.base_ui.compose.mobile.components.poster;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class MobileOnDemandFullDescriptionNestedConnection implements NestedScrollConnection {

    public final MutableSharedFlow scrolled;

    public MobileOnDemandFullDescriptionNestedConnection(MutableSharedFlow mutableSharedFlow) {
        this.scrolled = mutableSharedFlow;
    }

    /**
     * Negative zero compares equal to 0.0f, so -0.0f does not emit.
     */
    @Override // androidx.compose.ui.input.nestedscroll.NestedScrollConnection
    public final long onPostScroll_DzOQY0M(int source, long offset, long offset2) {
        // Low 32 bits hold the packed y component of the offset
        if (Float.intBitsToFloat((int) (offset & 4294967295L)) != 0.0f) {
            // tryEmit never suspends; if the flow cannot take the value at once, the event is
            // lost.
            this.scrolled.tryEmit(Unit.INSTANCE);
        }
        // Returning 0L reports that nothing was consumed.
        return 0L;
    }
}
