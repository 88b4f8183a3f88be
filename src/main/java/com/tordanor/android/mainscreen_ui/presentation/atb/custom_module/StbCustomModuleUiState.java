/*
 * Declares a UI state interface with no members or required methods.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module;

public interface StbCustomModuleUiState {
}
