// Stand-in for the SmartLib SDK's engine callbacks (not served by any registry): the work handed the script
// singleton that the engine looked up.
package tv.zenmetor.smartlib.engine.executor;

import com.hippo.quickjs.android.JSObject;

public interface CoreJSCallback {
    void run(JSObject object);
}
