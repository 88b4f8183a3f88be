/*
 * Fixed slider thumb and track dimensions, computed once in a static initializer from a base width
 * of 12.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2;

import coil3.decode.DecodeUtils;

public abstract class CustomSliderV2DefaultsKt {
    public static final float ThumbWidth;
    public static final float ThumbHeight;
    public static final float ThumbAreaSize;
    public static final long ThumbSize;
    public static final float ThumbDefaultElevation;
    public static final float ThumbPressedElevation;
    public static final float TrackHeight;

    static {
        ThumbWidth = (float) 12.0;
        ThumbHeight = ThumbWidth;
        // With ThumbHeight at 12, this gives 60, five times the thumb height.
        ThumbAreaSize = 5 * ThumbHeight;
        // Both dimensions passed are ThumbHeight, so the size is 12 by 12.
        ThumbSize = DecodeUtils.DpSize_YgX7TsA(ThumbHeight, ThumbHeight);
        ThumbDefaultElevation = 1;
        ThumbPressedElevation = 6;
        // TrackHeight reuses ThumbPressedElevation, so changing the pressed elevation also changes
        // the track height; both are 6.
        TrackHeight = ThumbPressedElevation;
    }
}
