/*
 * Holds one snapshot-backed int that starts at 0, exposed under two field names that point to the
 * same state object.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

public final class StbProviderPositionMainScreenGrid {
    public final ParcelableSnapshotMutableIntState _position = new ParcelableSnapshotMutableIntState(0);
    public final ParcelableSnapshotMutableIntState position = _position;
}
