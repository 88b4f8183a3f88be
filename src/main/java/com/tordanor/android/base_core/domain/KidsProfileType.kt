package com.tordanor.android.base_core.domain

/**
 * A kind of kids profile offered when a profile is created: its id and its title.
 */
data class KidsProfileType(val id: Int, val title: String)
