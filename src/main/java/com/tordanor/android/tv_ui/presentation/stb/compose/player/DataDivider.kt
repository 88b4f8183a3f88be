/*
 * Wraps one string in a data class, giving value equality and copy.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

data class DataDivider(val data: String)
