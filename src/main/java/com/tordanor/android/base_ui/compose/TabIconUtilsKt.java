/*
 * Picks an int id for a position from one of two five-entry lists, the filled list when z is true
 * and the plain list otherwise. It cycles through the chosen list by remainder, so positions past
 * the end wrap around.
 */
package com.tordanor.android.base_ui.compose;

import com.net11tvplayer.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class TabIconUtilsKt {
    public static final List stubIcons;
    public static final List stubIconsFilled;
    /**
     * For example, i = 7 with z = true gives 7 % 5 = 2, the third filled entry. i must be
     * non-negative: Java's % keeps the sign, so -1 % 5 is -1 and get throws
     * IndexOutOfBoundsException.
     */
    public static final int provideStubIconByOrder(int i, boolean z) {
        if (z) {
            return ((Number) stubIconsFilled.get(i % stubIconsFilled.size())).intValue();
        }
        return ((Number) stubIcons.get(i % stubIcons.size())).intValue();
    }

    static {
        // Both lists are built once at class load with five entries each, so the divisor used by
        // provideStubIconByOrder is never zero.
        List listOf = CollectionsKt__CollectionsKt.listOf(Integer.valueOf(2131231440), Integer.valueOf(R.drawable.ic_section_2), Integer.valueOf(2131231448), Integer.valueOf(R.drawable.ic_section_4), Integer.valueOf(R.drawable.ic_section_5));
        stubIcons = listOf;
        stubIconsFilled = CollectionsKt__CollectionsKt.listOf(Integer.valueOf(R.drawable.ic_section_1_filled), Integer.valueOf(2131231445), Integer.valueOf(2131231449), Integer.valueOf(2131231453), Integer.valueOf(2131231457));
    }
}
