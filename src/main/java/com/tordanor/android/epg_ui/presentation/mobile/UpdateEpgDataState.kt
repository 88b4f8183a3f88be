package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource

// Rebuilds the state only when the paging source no longer matches it.
internal fun updateEpgDataState(
    source: PagingSource<EpgItem>?,
    epgDataState: MutableState<EpgDataState>,
) {
    // A null source matches any state whose id is null, including Loading, so nothing is rebuilt.
    if (source?.identityKey == epgDataState.value.id) return
    epgDataState.value = formEpgDataState(source)
}
