/*
 * Pairs one channel with a mutable EPG state that starts as Main with the default source type.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelModel

class EpgModel(val channelModel: ChannelModel) {
    var state: EpgState.Main = EpgState.Main(SourceDataType.DefaultType)
}
