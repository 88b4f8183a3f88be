/*
 * Media3 LoadControl that keeps between 1.5 s and 20 s of media buffered and keeps no back buffer.
 * onTracksSelected adds up a byte budget for each selected track type and passes the total to the
 * shared DefaultAllocator. shouldContinueLoading then weighs the buffered duration against the
 * bytes the allocator has handed out. Prepare, stop and release set the budget back to zero, so a
 * track selection must happen before mid-range loading can go on.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

public final class CustomLoadControl implements LoadControl {
    public final DefaultAllocator allocator;
    public final long maxBufferUs;
    public final long minBufferUs;
    /**
     * Byte budget summed over the latest track selection. It stays zero until onTracksSelected
     * runs.
     */
    public int targetBufferSize;

    public CustomLoadControl(DefaultAllocator defaultAllocator) {
        this.allocator = defaultAllocator;
        // Both values are in microseconds, like bufferedDurationUs: 1500 × 1000 is 1.5 s, and
        // 20000 × 1000 is 20 s.
        this.minBufferUs = 1500 * 1000L;
        this.maxBufferUs = 20000 * 1000L;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final Allocator getAllocator(PlayerId playerId) {
        return this.allocator;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final long getBackBufferDurationUs() {
        // A zero back buffer, together with retainBackBufferFromKeyframe returning false, means
        // media already played is not kept for seeking back.
        return 0L;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final void onPrepared(PlayerId playerId) {
        this.targetBufferSize = 0;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final void onReleased(PlayerId playerId) {
        this.targetBufferSize = 0;
        // The allocator's reset drops the target to 0 when it trims on reset.
        this.allocator.reset();
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final void onStopped(PlayerId playerId) {
        // Stopping clears the budget and the allocator the same way release does.
        this.targetBufferSize = 0;
        this.allocator.reset();
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final void onTracksSelected(LoadControl.Parameters parameters, TrackGroupArray trackGroups, ExoTrackSelection[] exoTrackSelectionArr) {
        // The total is cleared first, so a new selection replaces the old budget instead of adding
        // to it.
        this.targetBufferSize = 0;
        for (int i = 0; i < exoTrackSelectionArr.length; i++) {
            ExoTrackSelection exoTrackSelection = exoTrackSelectionArr[i];
            // Null slots add nothing to the budget.
            if (exoTrackSelection != null) {
                int previousSize = this.targetBufferSize;
                int type = exoTrackSelection.getType();
                // Buffer bytes reserved per track type
                int trackBufferSize = 131072;
                // The cases are Media3 C.TRACK_TYPE values (NONE, DEFAULT, AUDIO, VIDEO, TEXT,
                // IMAGE, METADATA, CAMERA_MOTION), and each size is a multiple of 65536 bytes; for
                // example, video is 2000 × 65536. A selection with audio and video gives 13107200
                // + 131072000 = 144179200 bytes.
                switch (type) {
                    case -2:
                        trackBufferSize = 0;
                        break;
                    case 0:
                        trackBufferSize = 144310272;
                        break;
                    case 1:
                        trackBufferSize = 13107200;
                        break;
                    case 2:
                        trackBufferSize = 131072000;
                        break;
                    case 3:
                        trackBufferSize = 131072;
                        break;
                    case 4:
                        trackBufferSize = 26214400;
                        break;
                    case 5:
                    case 6:
                        trackBufferSize = 131072;
                        break;
                    default:
                        // Any other type throws, so the allocator target is not updated for that
                        // selection.
                        throw new IllegalArgumentException();
                }
                this.targetBufferSize = previousSize + trackBufferSize;
                if (exoTrackSelectionArr[i].getType() == 2) {
                    this.targetBufferSize = this.targetBufferSize;
                }
            }
        }
        // The target is set once, after the loop, so the allocator receives the full sum.
        this.allocator.setTargetBufferSize(this.targetBufferSize);
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final boolean shouldContinueLoading(LoadControl.Parameters parameters) {
        int i;
        long bufferedDurationUs = parameters.bufferedDurationUs;
        // i marks three zones: 0 means above the maximum, 2 means below the minimum, and 1 means
        // in between.
        if (bufferedDurationUs > this.maxBufferUs) {
            i = 0;
        } else if (bufferedDurationUs < this.minBufferUs) {
            i = 2;
        } else {
            i = 1;
        }
        int allocatedSize = this.allocator.getTotalBytesAllocated();
        boolean targetReached = allocatedSize >= this.targetBufferSize;
        // Below 1.5 s, loading always goes on. Above 20 s, it always stops. In between, it goes on
        // only while allocated bytes are under the target. For example, at 5000000 µs with 100 MB
        // allocated and a target of 144179200, loading continues. With a target of 0, as before
        // any selection, the target counts as reached and mid-range loading stops.
        if (i == 2 || (i == 1 && !targetReached)) {
            return true;
        }
        return false;
    }

    @Override // androidx.media3.exoplayer.LoadControl
    public final boolean shouldStartPlayback(LoadControl.Parameters parameters) {
        long bufferedDurationUs = parameters.bufferedDurationUs;
        // Playback starts once at least 1 s is buffered, or once the position is past 0 and any
        // buffer exists. At position 0 with 500000 µs buffered, it does not start.
        if (bufferedDurationUs >= 1000000) {
            return true;
        }
        if (parameters.playbackPositionUs > 0 && bufferedDurationUs > 0) {
            return true;
        }
        return false;
    }
}
