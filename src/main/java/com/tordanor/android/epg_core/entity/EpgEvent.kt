/*
 * Defines EPG events as BaseEvent subclasses tagged by an integer class id. Equality is written by
 * hand, so two events carrying the same data compare and hash as equal.
 */
package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory

/**
 * Each subclass fixes classId through the constructor. All three nested events here pass 0, so
 * each of them reports a null navItem.
 */
abstract class EpgEvent(val classId: Int) : BaseEvent() {

    // Only event kind 4 has no navigation item implemented; every other kind has none.
    override val navItem: NavigationItems?
        get() = when (classId) {
            4 -> TODO("Not yet implemented")
            else -> null
        }

    class StartEvent(val types: List<SourceDataType>, val pagingKey: String) : EpgEvent(0) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartEvent) return false
            // Lists are compared element by element in order, so types [A, B] and [B, A] make
            // different start events.
            return types == other.types && pagingKey == other.pagingKey
        }

        override fun hashCode(): Int {
            return types.hashCode() * 31 + pagingKey.hashCode()
        }
    }

    class RefreshCategory(val pagingKey: String, val newCategory: TvCategory) : EpgEvent(0) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefreshCategory) return false
            return newCategory == other.newCategory && pagingKey == other.pagingKey
        }

        override fun hashCode(): Int {
            // Mixes the two fields with the multiplier 31, and equals compares the same two
            // fields, so equal refresh events always share a hash.
            return newCategory.hashCode() * 31 + pagingKey.hashCode()
        }
    }

    class RefreshSelectedChannel(val value: ChannelItem?) : EpgEvent(0) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefreshSelectedChannel) return false
            return value == other.value
        }

        override fun hashCode(): Int {
            // A null channel hashes to 0, and two events that both hold null are equal.
            return value?.hashCode() ?: 0
        }
    }
}
