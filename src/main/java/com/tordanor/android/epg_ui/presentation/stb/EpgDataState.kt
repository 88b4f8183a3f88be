package com.tordanor.android.epg_ui.presentation.stb

/**
 * Both states may carry an id; Loading defaults it to null.
 */
internal sealed class EpgDataState(open val id: String?) {
    data class Loading(override val id: String? = null) : EpgDataState(id)
    data class Empty(override val id: String?) : EpgDataState(id)
}
