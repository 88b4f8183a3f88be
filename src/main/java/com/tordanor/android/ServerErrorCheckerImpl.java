/*
 * Reports whether a server error string signals overload; null counts as not overloaded, and any
 * other string goes to isServerOverloaded.
 */
package com.tordanor.android;

import com.tordanor.android.base_core.request_policy.ServerErrorChecker;
import com.tordanor.android.data_net.base.entity.InternalErrorConvertKt;

public final class ServerErrorCheckerImpl implements ServerErrorChecker {
    @Override
    public final boolean isOverloaded(String error) {
        return error != null ? InternalErrorConvertKt.isServerOverloaded(error) : false;
    }
}
