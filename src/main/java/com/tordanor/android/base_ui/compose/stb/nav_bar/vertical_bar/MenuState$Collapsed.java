/*
 * A singleton MenuState, reached through INSTANCE. It equals any MenuState$Collapsed object and
 * prints as "Collapsed".
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Collapsed extends MenuState {
    public static final MenuState$Collapsed INSTANCE = new MenuState$Collapsed();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof MenuState$Collapsed);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is constant, so every object that equals this one also hashes the same.
        return 1268300908;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Collapsed";
    }
}
