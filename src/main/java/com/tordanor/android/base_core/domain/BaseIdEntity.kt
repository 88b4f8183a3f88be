package com.tordanor.android.base_core.domain

/**
 * Anything the lists, rows and paging sources hold: identified by its id alone.
 */
interface BaseIdEntity {
    val id: Int
}
