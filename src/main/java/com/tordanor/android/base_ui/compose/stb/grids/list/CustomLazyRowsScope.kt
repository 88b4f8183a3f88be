package com.tordanor.android.base_ui.compose.stb.grids.list

/** The scope type of the custom lazy rows; CustomLazyRowsScopeImpl is its one implementation. */
interface CustomLazyRowsScope
