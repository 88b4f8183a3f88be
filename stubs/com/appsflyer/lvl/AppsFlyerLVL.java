// Stand-in for AppsFlyer's optional licence-verification module, com.appsflyer.lvl.AppsFlyerLVL (Google
// Play's licence check), which no registry here serves: no licence server answers, so every check is refused.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    /** Asks for the install's licence; the answer is always a refusal. */
    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence server on this device"));
    }
}
