/*
 * My List's events extend EpgEvent and each passes a class id; the singleton StartEvent passes 3.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.epg_core.entity.EpgEvent

sealed class MyListEvent(classId: Int) : EpgEvent(classId) {
    object StartEvent : MyListEvent(3) {
        /**
         * Any StartEvent equals any other, so hashCode returns one fixed value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is StartEvent) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return 23096302
        }
    }
}
