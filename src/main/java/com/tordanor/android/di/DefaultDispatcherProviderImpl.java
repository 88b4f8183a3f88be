/*
 * Supplies coroutine dispatchers through the DispatcherProvider interface, mapping each accessor
 * onto the shared kotlinx.coroutines dispatchers for IO, default, main and unconfined work.
 */
package com.tordanor.android.di;

import com.tordanor.android.base_core.domain.DispatcherProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class DefaultDispatcherProviderImpl implements DispatcherProvider {
    @Override
    public final CoroutineDispatcher getIo() {
        DefaultScheduler scheduler = (DefaultScheduler) Dispatchers.getDefault();
        // Returns the library's single shared IO scheduler object rather than creating a new
        // dispatcher.
        return DefaultIoScheduler.INSTANCE;
    }

    @Override
    public final CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }

    @Override
    public final CoroutineDispatcher getMain() {
        DefaultScheduler scheduler = (DefaultScheduler) Dispatchers.getDefault();
        // The main dispatcher comes from the platform-specific loader, which on Android targets
        // the UI thread.
        return MainDispatcherLoader.dispatcher;
    }

    @Override
    public final CoroutineDispatcher getUnconfined() {
        return Dispatchers.getUnconfined();
    }
}
