// Stand-in for the SmartLib SDK's engine callbacks (not served by any registry): a script callback that hands its
// value to onCallback and releases the thread waiting for it. The wait ends after 60 s, as long as the engine's
// executor waits for a task, since no script may ever answer.
package tv.zenmetor.smartlib.engine.executor;

import com.hippo.quickjs.android.JSValue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MotorJSValueCallback {
    private final CountDownLatch called = new CountDownLatch(1);

    public void callback(JSValue value) {
        onCallback(value);
        release();
    }

    public void onCallback(JSValue value) {
    }

    protected final void release() {
        called.countDown();
    }

    public void waitCallback() {
        try {
            called.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
