/*
 * Holds one catch-up programme: its id, an optional name, start and end times in seconds, and a
 * recording status that can be reassigned.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.InternalRecordStatus

data class CatchupProgramme(
    var internalRecordStatus: InternalRecordStatus,
    val endSec: Long,
    val startSec: Long,
    override val name: String? = null,
    override val id: Int,
) : BaseNameEntity
