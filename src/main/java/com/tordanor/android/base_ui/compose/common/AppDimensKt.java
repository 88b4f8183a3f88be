/*
 * Supplies dimensions to Compose code. LocalDimens is a static composition local whose default
 * comes from SseDataDto$$ExternalSyntheticLambda0 created with 11. formMobileDimension builds an
 * AppDimens from a long run of fixed whole numbers plus a few values taken from its two floats.
 */
package com.tordanor.android.base_ui.compose.common;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.tordanor.android.base_core.sse.SseDataDto$$ExternalSyntheticLambda0;

public abstract class AppDimensKt {
    /**
     * Because the local is static, providing a new value recomposes the whole provided subtree
     * rather than only the places that read it.
     */
    public static final StaticProvidableCompositionLocal LocalDimens = new StaticProvidableCompositionLocal(new SseDataDto$$ExternalSyntheticLambda0(11));

    /**
     * Only the trailing arguments vary: f, then f * 0.0875 (f = 400 gives 35.0), then 1.0, f2 and
     * 1.0. Every earlier argument is fixed.
     */
    public static final AppDimens formMobileDimension(float f, float f2) {
        return new AppDimens(1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 24, 25, 26, 28, 29, 30, 31, 32, 34, 35, 36, 38, 40, 42, 44, 45, 48, 50, 52, 54, 56, 60, 62, 63, 64, 65, 66, 68, 70, 72, 74, 75, 80, 82, 83, 85, 88, 92, 96, 100, 101, 102, 105, 111, 109, 112, 116, 120, 123, 127, 135, 137, 140, 141, 142, 143, 144, 145, 148, 149, 150, 156, 160, 164, 165, 167, 168, 171, 172, 176, 190, 193, 196, 200, 204, 207, 214, 216, 223, 235, 240, 243, 249, 251, 268, 271, 278, 280, 292, 310, 320, 336, 340, 342, 343, 350, 360, 364, 365, 376, 382, 384, 422, 424, 446, 450, 460, 496, 500, 504, 512, 525, 545, 540, 560, 568, 593, 701, 744, 768, 784, 787, 646, 651, 800, 840, 952, 1006, 1040, f, f * 0.0875f, 1.0f, f2, 1.0f);
    }
}
