/*
 * Groups a home row's id, name, untyped data list, default flag and row type.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class HomeRowModel(
    val id: String,
    val name: String,
    val data: ArrayList<Any>,
    val isDefault: Boolean,
    val type: HoweRowType
)
