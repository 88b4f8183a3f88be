/*
 * Declares an empty interface with no methods or constants.
 */
package com.tordanor.android.ui_stb.mainframe;

public interface StbSingleActivity_GeneratedInjector {
}
