/*
 * Exposes the network API's account SC link request, reached through the repository, as a
 * suspending LoginUseCase extension.
 */
package com.tordanor.android.login_core

suspend fun LoginUseCase.accountSCLink() = repository.netDataSource.api.getAccountSCLink()
