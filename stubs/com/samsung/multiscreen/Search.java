// Stand-in for Samsung's multiscreen (Smart View) SDK class com.samsung.multiscreen.Search, which no registry
// serves: a device discovery that finds no TV, so its listeners are never called.
package com.samsung.multiscreen;

public class Search {
    public interface OnServiceFoundListener {
        void onFound(Service service);
    }

    public interface OnServiceLostListener {
        void onLost(Service service);
    }

    private OnServiceFoundListener onServiceFoundListener;
    private OnServiceLostListener onServiceLostListener;

    Search() {
    }

    /** Starts a discovery; with no multiscreen stack on this device it finds nothing. */
    public void start() {
    }

    public void stop() {
    }

    public void setOnServiceFoundListener(OnServiceFoundListener listener) {
        onServiceFoundListener = listener;
    }

    public void setOnServiceLostListener(OnServiceLostListener listener) {
        onServiceLostListener = listener;
    }
}
