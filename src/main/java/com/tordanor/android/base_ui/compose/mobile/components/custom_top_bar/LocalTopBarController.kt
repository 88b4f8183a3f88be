/*
 * Exposes a TopAppBarController to the composition; it is null unless an enclosing provider
 * supplies one.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.runtime.compositionLocalOf

val LocalTopBarController = compositionLocalOf<TopAppBarController?> { null }
