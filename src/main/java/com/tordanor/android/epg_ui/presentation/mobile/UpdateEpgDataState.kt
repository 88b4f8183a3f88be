/*
 * Keeps a Compose state holder in step with the current paging source, replacing the state only
 * when the source's identity key changes.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource

// Rebuilds the state only when the paging source no longer matches it.
internal fun updateEpgDataState(
    source: PagingSource<EpgItem>?,
    epgDataState: MutableState<EpgDataState>,
) {
    // A null source matches any state whose id is null, so no rebuild happens then.
    if (source?.identityKey == epgDataState.value.id) return
    epgDataState.value = formEpgDataState(source)
}

internal fun formEpgDataState(programsMap: PagingSource<*>?): EpgDataState {
    // A null source gives Loading, an empty source gives Empty with its key, and any other source
    // gives Content.
    return if (programsMap == null || programsMap.isEmpty()) {
        if (programsMap != null) {
            EpgDataState.Empty(programsMap.getIdentityKey())
        } else {
            EpgDataState.Loading(null)
        }
    } else {
        EpgDataState.Content(programsMap)
    }
}
