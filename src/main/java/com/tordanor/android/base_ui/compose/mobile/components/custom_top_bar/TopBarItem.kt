/*
 * Names a single top bar entry by its string name.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

data class TopBarItem(val name: String)
