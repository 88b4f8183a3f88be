/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.tordanor.android.mainscreen_core.custom_module;

public interface CustomModuleRepository {
}
