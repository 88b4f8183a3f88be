// Stand-in for the SmartLib SDK's engine callbacks (not served by any registry): a script callback for a string
// result.
package tv.zenmetor.smartlib.engine.executor;

public class MotorJSStringCallback extends MotorJSCallback {
    public void callback(String value) {
        onCallback(value);
        release();
    }

    public void onCallback(String value) {
    }
}
