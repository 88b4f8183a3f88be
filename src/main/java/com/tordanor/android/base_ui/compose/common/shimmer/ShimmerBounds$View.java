/*
 * Declares ShimmerBounds$View as a BitmapsKt subtype with three separate static instances, all
 * created at class load.
 */
package com.tordanor.android.base_ui.compose.common.shimmer;

import coil3.util.BitmapsKt;

public final class ShimmerBounds$View extends BitmapsKt {
    public static final ShimmerBounds$View INSTANCE = new ShimmerBounds$View();
    public static final ShimmerBounds$View FIRST_INSTANCE = new ShimmerBounds$View();
    public static final ShimmerBounds$View SECOND_INSTANCE = new ShimmerBounds$View();
}
