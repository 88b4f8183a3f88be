/*
 * A shared EpgEvent built with id 3; any two instances of this type are equal and share one hash.
 */
package com.tordanor.android.my_list_core;

import com.tordanor.android.epg_core.entity.EpgEvent;

public final class MyListEvent$StartEvent extends EpgEvent {
    public static final MyListEvent$StartEvent INSTANCE = new MyListEvent$StartEvent(3);

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyListEvent$StartEvent)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A constant hash keeps hashCode consistent with an equals that checks only the type.
        return 23096302;
    }

    public MyListEvent$StartEvent(int id) {
        super(id);
    }
}
