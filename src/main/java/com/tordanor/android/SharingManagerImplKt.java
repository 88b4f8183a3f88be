/*
 * Holds sharing constants: an ellipsis character and a 600-character description limit.
 */
package com.tordanor.android;

public abstract class SharingManagerImplKt {
    public static final String ELLIPSIS_STRING = "\u2026";
    public static final int MAX_DESCRIPTION_LENGTH = 600;
}
