/*
 * Exposes the network API's user account info request as a suspending LoginUseCase extension.
 */
package com.tordanor.android.login_core

suspend fun LoginUseCase.userAccountInfo() = repository.netDataSource.api.getUserAccountInfo()
