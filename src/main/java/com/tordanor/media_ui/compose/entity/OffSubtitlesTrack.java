/*
 * Stands for the "OFF" entry in a text track list: a Track with a fixed caption, no language, sort
 * value 0, and no size, rate or bitrate. Only the selection flag changes, and it starts false
 * because no constructor sets it.
 */
package com.tordanor.media_ui.compose.entity;

import com.tordanor.android.base_core.domain.media.Track;
import com.tordanor.android.base_core.domain.media.TrackType;

public final class OffSubtitlesTrack implements Track {

    public boolean isSelected;

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean state) {
        isSelected = state;
    }

    @Override
    public String getCaption() {
        return "OFF";
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public int getSortValue() {
        return 0;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public TrackType getTrackType() {
        return TrackType.TEXT;
    }

    @Override
    public String getUniqueIndex() {
        // Every instance returns the same empty key, so two OFF entries cannot be told apart by
        // this index.
        return "";
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Float getFrameRate() {
        return null;
    }

    @Override
    public Integer getBitrate() {
        return null;
    }
}
