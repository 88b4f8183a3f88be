/*
 * Immutable pair of int icon values, one for the selected state and one for the not-selected
 * state, compared and hashed by both fields together.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar;

public final class MobileNavBarIcons {
    public final int selectedIcon;
    public final int notSelectedIcon;

    public MobileNavBarIcons(int selectedIcon, int notSelectedIcon) {
        this.selectedIcon = selectedIcon;
        this.notSelectedIcon = notSelectedIcon;
    }

    /**
     * Equal only when both ints match; null or any other type takes the outer else branch, where
     * the instanceof test is false.
     */
    public boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof MobileNavBarIcons) {
            MobileNavBarIcons mobileNavBarIcons = (MobileNavBarIcons) obj;
            if (this.selectedIcon == mobileNavBarIcons.selectedIcon &&
                    this.notSelectedIcon == mobileNavBarIcons.notSelectedIcon) {
                equals = true;
            } else {
                equals = false;
            }
        } else {
            equals = (obj instanceof MobileNavBarIcons);
        }
        return equals;
    }

    public int hashCode() {
        // Example: selectedIcon 2 and notSelectedIcon 5 hash to 2*31+5 = 67; large values wrap in
        // int arithmetic.
        return (this.selectedIcon * 31) + this.notSelectedIcon;
    }

    public String toString() {
        return "MobileNavBarIcons(selectedIcon=" + this.selectedIcon + ", notSelectedIcon=" + this.notSelectedIcon + ")";
    }
}
