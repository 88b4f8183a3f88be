// Stand-in for Samsung's multiscreen (Smart View) SDK class com.samsung.multiscreen.Service, which no
// registry serves: a TV found on the network; this stand-in's discovery never finds one.
package com.samsung.multiscreen;

import android.content.Context;

public class Service {
    private final String id;
    private final String name;
    private final boolean standbyService;

    private Service(String id, String name, boolean standbyService) {
        this.id = id;
        this.name = name;
        this.standbyService = standbyService;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isStandbyService() {
        return standbyService;
    }

    /** A discovery of Samsung TVs on the local network. */
    public static Search search(Context context) {
        return new Search();
    }
}
