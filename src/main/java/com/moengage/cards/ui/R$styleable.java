/*
 * Exposes a one-element styleable attribute array, filled once when the class initializes.
 */
package com.moengage.cards.ui;

public abstract class R$styleable {
    public static final int[] MoEUnClickedIndicator;

    static {
        int[] iArr = new int[1];
        iArr[0] = 2130969319;
        MoEUnClickedIndicator = iArr;
    }
}
