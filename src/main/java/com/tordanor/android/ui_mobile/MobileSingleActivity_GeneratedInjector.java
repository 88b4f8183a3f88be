/*
 * Declares an empty interface with no methods or constants.
 */
package com.tordanor.android.ui_mobile;

public interface MobileSingleActivity_GeneratedInjector
{
}
