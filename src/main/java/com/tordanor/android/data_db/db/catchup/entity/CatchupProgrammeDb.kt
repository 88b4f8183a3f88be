/*
 * Holds one recently watched catchup programme as a Room table row, keyed by programme id, with
 * its channel fields and last-watched time flattened in.
 */
package com.tordanor.android.data_db.db.catchup.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "recently_catchup_programmes"
)
data class CatchupProgrammeDb(
    val endSec: Long,
    val startSec: Long,
    val name: String? = null,
    val catchupChannelId: Int,
    val catchupChannelLogo: String?,
    val catchupChannelName: String?,
    val catchupId: Int,
    @PrimaryKey
    val id: Int,
    val lastWatchedTime: Long,
    val channelNumber: Int
)
