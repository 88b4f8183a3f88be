// Stand-in for the SmartLib SDK's engine callbacks (not served by any registry): the script callback that
// sessions extend.
package tv.zenmetor.smartlib.engine.executor;

public class MotorJSCallback extends MotorJSValueCallback {
}
