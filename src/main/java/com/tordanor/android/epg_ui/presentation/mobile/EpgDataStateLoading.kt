/*
 * A loading state that drops the id it is given, so every instance is equal.
 */
package com.tordanor.android.epg_ui.presentation.mobile

class EpgDataStateLoading(id: String?) : EpgDataState(id) {
    // A loading state never carries an id.
    override val id: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        return this === other || other is EpgDataStateLoading
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which treats all loading states as
     * equal.
     */
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "Loading(id=null)"
    }
}
