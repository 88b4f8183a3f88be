/*
 * Defines a private composable ColumnScope lambda that emits no content when run.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

private val audioQualityPrefsLambda1: @Composable ColumnScope.() -> Unit = { }
