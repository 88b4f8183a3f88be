/*
 * Implements a zero-argument function whose result depends on an integer selector fixed at
 * construction. Selector 0 builds an OkHttp client that resolves hosts through the API provider's
 * smart DNS and gives up on connecting or reading after two seconds. Selector 12 returns the
 * number 10000 and selector 25 returns a string. Every other value, including values outside 0 to
 * 27, returns Unit.
 */
package com.tordanor.android.utils.device;

import com.tordanor.android.data_net.ApiProvider;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class DnsAwareClientFactory implements Function0 {
    /**
     * Read on every invoke() call, and never changed after the constructor sets it.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ DnsAwareClientFactory(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                // A new client is built on each call with selector 0, so a caller that wants one
                // shared client must cache it, as the lazy delegate in UtilsNetworkKt does.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.dns(ApiProvider.INSTANCE.getSmartDns());
                TimeUnit timeUnit = TimeUnit.SECONDS;
                builder.connectTimeout(2L, timeUnit);
                builder.readTimeout(2L, timeUnit);
                return builder.build();
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                // Returned as a boxed Integer because invoke() returns Object.
                return 10000;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16: {
                // The local unit holds Unit.INSTANCE, so these cases return the same object as the
                // others.
                return unit;
            }
            case 17: {
                return unit;
            }
            case 18: {
                return unit;
            }
            case 19:
                return unit;
            case 20:
                return unit;
            case 21: {
                return unit;
            }
            case 22: {
                return unit;
            }
            case 23:
                return unit;
            case 24:
                return unit;
            case 25:
                return "";
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
