package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState


import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey

// Rebuilds the EPG data state when the source no longer matches the stored one
internal suspend fun PagingSource<EpgItem>?.syncEpgDataState(
    stateEpg: MutableState<EpgDataState>,
) {
    // A null source compares a null key with the stored id. Same-key sources keep the old state.
    if (this?.identityKey != stateEpg.value.id) stateEpg.value = formEpgDataState(this)
}
