/*
 * Declares an empty interface with no methods or constants.
 */
package com.tordanor.android.base_ui;

public interface AppTordanor
{
}
