/*
 * Defines shared Compose colour constants. Each is computed once at class load by ColorKt.Color
 * from the packed long shown, and is held as the long that Compose's inline Color wraps.
 */
package com.tordanor.android.base_ui.compose.common;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColorsKt {
    /**
     * When editing one of these, go by the long argument rather than the field name, since the
     * value passed to ColorKt.Color alone sets the colour.
     */
    public static final long color141414 = ColorKt.Color(4279505940L);
    public static final long color111111 = ColorKt.Color(4279308561L);
    public static final long colorB3B3B3 = ColorKt.Color(4289967027L);
    public static final long color0D0D0D = ColorKt.Color(4279045389L);
    public static final long colorFF5975 = ColorKt.Color(4294924661L);
    public static final long colorFFBF59 = ColorKt.Color(4294950745L);
    public static final long colorFF7759 = ColorKt.Color(4294932313L);
    public static final long color596EFF = ColorKt.Color(4284051199L);
    public static final long color59C8FF = ColorKt.Color(4284074239L);
    public static final long colorFF59FF = ColorKt.Color(4294924799L);
    public static final long colorFF5995 = ColorKt.Color(4294924693L);
    public static final long color9F59FF = ColorKt.Color(4288633343L);
    public static final long colorCA59FF = ColorKt.Color(4291451391L);
    public static final long colorFF5959 = ColorKt.Color(4294924633L);
}
