/*
 * Sealed base tying a navigation item to a module type, with both properties open.
 */
package com.tordanor.android.base_core.domain

sealed class Feature(
    open val navigationItem: NavigationItems,
    open val type: ModuleType) {
}
