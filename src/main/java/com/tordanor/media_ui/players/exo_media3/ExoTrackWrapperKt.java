/*
 * Holds two shared helpers: a list of two audio MIME types, and a builder for a video height
 * caption that puts the resolution tag looked up by VideoResolutionsKtKt in front when one exists.
 */
package com.tordanor.media_ui.players.exo_media3;

import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutionsKtKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ExoTrackWrapperKt {
    public static final List<String> dolbyMarkers = CollectionsKt.listOf(new String[]{"audio/eac3-joc", "audio/ac4"});

    public static final String formVideoCaption(int height) {
        String tagByHeight = VideoResolutionsKtKt.getTagByHeight(height);
        // An empty tag gives just the height; for example, 720 gives "720p".
        if (tagByHeight.length() == 0) {
            return height + "p";
        }
        return tagByHeight + " " + height + "p";
    }
}
