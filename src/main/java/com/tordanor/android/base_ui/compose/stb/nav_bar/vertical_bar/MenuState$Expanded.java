/*
 * A singleton MenuState, reached through INSTANCE. It equals any MenuState$Expanded object and
 * prints as "Expanded".
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Expanded extends MenuState {
    public static final MenuState$Expanded INSTANCE = new MenuState$Expanded();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof MenuState$Expanded);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is constant, so every object that equals this one also hashes the same.
        return 1643392004;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Expanded";
    }
}
