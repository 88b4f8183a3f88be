/*
 * Declares four coroutine dispatchers, main, io, default and unconfined, for implementations to
 * supply.
 */
package com.tordanor.android.base_core.domain

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}
