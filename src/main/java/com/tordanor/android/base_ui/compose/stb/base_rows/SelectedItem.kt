/*
 * Holds a selected row item with its index, a hide-others flag and an optional focus requester.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseIdEntity

data class SelectedItem(
    val index: Int,
    val selectedItem: BaseIdEntity,
    val needHideOther: Boolean,
    val requester: FocusRequester? = null
)
