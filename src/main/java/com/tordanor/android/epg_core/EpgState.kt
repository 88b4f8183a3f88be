package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The EPG screen's state: the source type whose channels it shows.
 */
sealed class EpgState {
    data class Main(val type: SourceDataType) : EpgState()
}
