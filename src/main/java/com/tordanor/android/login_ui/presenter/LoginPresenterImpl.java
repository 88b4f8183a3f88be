package com.tordanor.android.login_ui.presenter;

import com.tordanor.android.login_core.LoginUseCase;

/**
 * Holds the login use case that StbLoginViewModel drives; the DI factories assign it after construction.
 */
public final class LoginPresenterImpl {
    public LoginUseCase useCase;
}
