package com.tordanor.android.base_core.domain

/**
 * A content item with an id and a display name (null where the item has none).
 */
interface BaseNameEntity : BaseIdEntity {
    val name: String?
}
