/*
 * Holds one audio track choice as a Track and answers the interface queries from the values given
 * to the constructor. Everything is fixed at construction except the selection flag, which
 * setSelected changes and isSelected reads back. Audio has no size, frame rate or bitrate, so
 * those queries return 0 or null.
 */
package com.tordanor.media_ui.compose.entity;

import com.tordanor.android.base_core.domain.media.Track;
import com.tordanor.android.base_core.domain.media.TrackType;

public final class AudioDolbyTrack implements Track {
    public final String language;
    public final String caption;
    public boolean isSelected;
    public final int sortValue;
    public final boolean isDisabled;
    /**
     * The interface methods here never return groupIndex or trackIndex; callers can only read them
     * directly from these fields.
     */
    public final int groupIndex;
    public final int trackIndex;

    public AudioDolbyTrack(String language, String caption, boolean isSelected, int sortValue, boolean isDisabled, int groupIndex, int trackIndex) {
        this.language = language;
        this.caption = caption;
        this.isSelected = isSelected;
        this.sortValue = sortValue;
        this.isDisabled = isDisabled;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isDisabled() {
        return isDisabled;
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
        return caption;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public int getSortValue() {
        return sortValue;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public TrackType getTrackType() {
        return TrackType.AUDIO;
    }

    @Override
    public String getUniqueIndex() {
        // hashCode is not overridden here, so the last part of the key differs per instance: two
        // tracks built with the same caption and language still get different keys. A null caption
        // or language appears in the key as the text "null".
        return caption + language + TrackType.AUDIO + hashCode();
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
