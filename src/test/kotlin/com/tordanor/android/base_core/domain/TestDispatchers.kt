package com.tordanor.android.base_core.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers a test gives a use case: io as main and default as io unless given, unconfined the unconfined one. */
class TestDispatchers(
    override val main: CoroutineDispatcher,
    override val io: CoroutineDispatcher = main,
    override val default: CoroutineDispatcher = io,
) : DispatcherProvider {
    override val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
}
