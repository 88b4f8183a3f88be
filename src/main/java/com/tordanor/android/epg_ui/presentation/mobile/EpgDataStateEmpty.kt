/*
 * A data state that passes its id to the base state and shows it in toString.
 */
package com.tordanor.android.epg_ui.presentation.mobile

data class EpgDataStateEmpty(override val id: String?) :
    EpgDataState(id) {

    override fun toString(): String {
        return "Empty(id=$id)"
    }
}
