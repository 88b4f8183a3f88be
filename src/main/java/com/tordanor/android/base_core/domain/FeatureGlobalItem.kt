package com.tordanor.android.base_core.domain

/**
 * The global destination a use case names when it navigates to one of its own screens: the screen
 * itself, so the main frame treats it as its own top-level destination.
 */
fun getFeatureGlobalItem(item: NavigationItems): NavigationItems = item
