/*
 * Declares an empty interface with no methods for StartActivity injection.
 */
package com.tordanor.android;

public interface StartActivity_GeneratedInjector {
}
