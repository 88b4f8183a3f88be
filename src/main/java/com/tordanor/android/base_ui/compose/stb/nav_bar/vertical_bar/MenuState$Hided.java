/*
 * A singleton MenuState, reached through INSTANCE. It equals any MenuState$Hided object and prints
 * as "Hided".
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Hided extends MenuState {
    public static final MenuState$Hided INSTANCE = new MenuState$Hided();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof MenuState$Hided);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is constant, so every object that equals this one also hashes the same.
        return 813467639;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Hided";
    }
}
