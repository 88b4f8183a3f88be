/*
 * The base state for the mobile custom module, which requires every subclass to report its current
 * navigation item.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module;

import com.tordanor.android.base_core.domain.NavigationItems;

public abstract class MobileCustomModuleUiState {
    public abstract NavigationItems getCurrentNavItem();
}
