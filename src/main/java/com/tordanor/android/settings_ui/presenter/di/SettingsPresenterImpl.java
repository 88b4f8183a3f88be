/*
 * Holds one public, mutable SettingsUseCase reference; nothing shown here assigns it.
 */
package com.tordanor.android.settings_ui.presenter.di;

import com.tordanor.android.settings_core.SettingsUseCase;

public final class SettingsPresenterImpl {
    public SettingsUseCase useCase;
}
