/*
 * Describes the EPG grid's loading state, each case carrying an optional id; content takes its id
 * from the paging source's identity key.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey

internal sealed class EpgDataState(open val id: String?) {
    data class Loading(override val id: String? = null) : EpgDataState(id)
    data class Empty(override val id: String?) : EpgDataState(id)
    data class Content(val source: PagingSource<EpgItem>) : EpgDataState(source.identityKey)
}
