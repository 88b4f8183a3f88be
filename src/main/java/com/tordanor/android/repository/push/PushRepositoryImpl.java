/*
 * Sends a push token through the API object held by a LiveEventNetSource, in Kotlin coroutine
 * calling style with an explicit Continuation.
 */
package com.tordanor.android.repository.push;

import com.tordanor.android.base_core.domain.push.PushRepository;
import com.tordanor.android.base_core.domain.push.PushToken;
import com.tordanor.android.repository.live_event.LiveEventNetSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PushRepositoryImpl implements PushRepository {
    public LiveEventNetSource dataSource;

    @Override
    public final Object sendPushToken(PushToken token, Continuation $completion) {
        Object result = dataSource.api.sendPushToken(token, $completion);
        // A suspended call must pass the COROUTINE_SUSPENDED marker back unchanged so the
        // coroutine can resume later; otherwise the API result is not used and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
