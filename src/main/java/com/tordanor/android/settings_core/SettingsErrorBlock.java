/*
 * Immutable pair of an error message and an InternalErrorResult for settings; the constructor
 * stores both as given, with no null checks.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.InternalErrorResult;

public final class SettingsErrorBlock {
    public final String errorMessage;
    public final InternalErrorResult internalError;

    public SettingsErrorBlock(String errorMessage,
                              InternalErrorResult internalError) {
        this.errorMessage = errorMessage;
        this.internalError = internalError;
    }
}
