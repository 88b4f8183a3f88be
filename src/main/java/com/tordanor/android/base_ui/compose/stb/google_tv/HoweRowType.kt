package com.tordanor.android.base_ui.compose.stb.google_tv

/** The kind of a home-screen row the launcher shows: its title, its key and its place among the rows. */
sealed class HoweRowType {
    abstract val id: String
    abstract val name: String
    abstract val order: Int
}
