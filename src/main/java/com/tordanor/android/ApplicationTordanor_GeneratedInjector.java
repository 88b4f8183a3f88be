/*
 * Declares an empty interface with no methods, so it adds no contract.
 */
package com.tordanor.android;

public interface ApplicationTordanor_GeneratedInjector {
}
