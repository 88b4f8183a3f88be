/*
 * Forwards streaming session options to the option function of a JavaScript
 * smartlib.StreamingSessionOptions object in the engine's QuickJS context. Every JavaScript access
 * runs as a task on the shared CoreExecutor. The constructor queues creation of the object, and
 * each option or set call queues one send, so the Java side keeps no option values of its own. The
 * option methods return this so calls can be chained, and getJSObject hands the underlying object
 * to other code.
 */
package tv.zenmetor.smartlib.session.streaming;

import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSValue;

import tv.zenmetor.motorjs.JSContext;
import tv.zenmetor.motorjs.QuickJSUtils;
import tv.zenmetor.smartlib.engine.CoreEngine;
import tv.zenmetor.smartlib.engine.executor.CoreExecutor;

public class StreamingSessionOptions {

    public static final int ULTRA_LOW_LATENCY_SUPPORT = 0x01;
    public static final int PIP_SESSION = 0x02;

    public static final int MULTICAST_ONLY = 0x00;
    public static final int LEGACY_MULTICAST_ONLY = 0x3E8;

    public static final int SESSION_ENABLED = 0x01;
    public static final int SESSION_ENABLED_IF_ZENMETOR_DOMAIN = 0x00;
    public static final int SESSION_DISABLED = -0x01;

    // Session reporting mode
    public static final int SESSION_REPORTING_MODE_DEFAULT = 0x00;
    public static final int SESSION_REPORTING_MODE_KEEPALIVE_TEARDOWN = 0x01;
    public static final int SESSION_REPORTING_MODE_METRICS_RECEIVER = 0x02;
    public static final int SESSION_REPORTING_MODE_DISABLED = -0x01;

    public static final int MULTICAST_INACTIVE_WAS_ACTIVE = 0x01;
    public static final int MULTICAST_ACTIVE = 0x02;
    public static final int MULTICAST_INACTIVE = 0x00;
    public static final int MULTICAST_UNKNOWN = -0x01;


    // GDPR
    public static final int GDPR_DELETE = 0x01;
    /**
     * The GDPR option id; DELETE, ANONYMIZED, ENCRYPTED and CLEAR are its values.
     */
    public static final int GDPR_PREFERENCE = 400;
    public static final int GDPR_ANONYMIZED = 0x02;
    public static final int GDPR_ENCRYPTED = 0x03;
    public static final int GDPR_CLEAR = 0x04;

    // Useragent
    public static final int USERAGENT_AD_EVENT = 300;

    // keepalive
    public static final int SESSION_KEEPALIVE = 200;
    public static final int SESSION_TEARDOWN = 201;
    public static final int SESSION_REPORTING_MODE = 202;
    public static final int SESSION_KEEPALIVE_FREQUENCY = 203;

    public static final int SESSION_PRECACHE = 204;

    /* Delivery */

    public static final int REQUEST_REDIRECT_THIRD_PARTY_CDN = 100;
    public static final int REQUEST_DIVERSITY = 101;
    public static final int REQUEST_NANO_CDN = 102;
    public static final int REQUEST_ZENMETOR_CDN = 103;
    public static final int REQUEST_LOCAL_NANO_CDN_IF_CONNECTED_TO_WIFI = 104;
    public static final int REQUEST_NANO_CDN_DURING_GET_QUERY = 106;
    public static final int REQUEST_BKYOU_IF_ZENMETOR_CDN = 107;
    public static final int REQUEST_NANO_CDN_PRIORITY = 108;

    // Configurations
    public static final int PRIORITY_NANO_CDN_CONF = 600;
    public static final int PRIORITY_APP_CONF = 601;
    // Load balancing
    public static final int PRIORITY_LOAD_BALANCING = 602;

    // Timeout
    public static final int TIMEOUT_NANO_CDN_REQUEST_ROUTER = 500;
    public static final int TIMEOUT_NANO_CDN_STATIC_RESOLVING = 501;
    public static final int TIMEOUT_NANO_CDN_DISCOVER_RESOLVING = 502;


    /**
     * Both are taken from the CoreEngine singleton when the instance is built, so every options
     * object shares the engine's executor and JS context.
     */
    public final CoreExecutor executor = CoreEngine.getInstance().getCoreExecutor();
    public final JSContext jsContext = CoreEngine.getInstance().getJSContext();
    /**
     * Null until createJsObject has run on the executor; the send methods dereference it, so they
     * must run after that task.
     */
    public JSObject jsObject;

    static public StreamingSessionOptions create() {
        return new StreamingSessionOptions();
    }

    public StreamingSessionOptions() {
        // Creation is handed to the executor like every other JS access in this class, instead of
        // calling createJsObject directly.
        executor.execute(this::createJsObject);
    }

    public final void createJsObject() {
        jsObject = QuickJSUtils.create(jsContext, "smartlib.StreamingSessionOptions");
    }

    /**
     * Returns the current field, which is null if the creation task has not run yet.
     */
    public JSObject getJSObject() {
        return jsObject;
    }

    /**
     * Only queues the send and returns this right away, so chained calls queue their sends in call
     * order.
     */
    public StreamingSessionOptions option(int option, boolean value) {
        executor.execute(() -> {
            sendBooleanOption(option, value);
        });
        return this;
    }

    /**
     * Non-chaining alias of option; the boolean, int and String overloads of set each map to the
     * matching option overload by static type.
     */
    public void set(int option, boolean value) {
        option(option, value);
    }

    /**
     * Looks up the option property again on every call and invokes it with jsObject as this,
     * passing the id as a JS number and the value as a JS boolean.
     */
    public final void sendBooleanOption(int option, boolean value) {
        jsObject.getProperty("option")
                .cast(JSFunction.class)
                .invoke(jsObject, new JSValue[]{jsContext.createJSNumber(option), jsContext.createJSBoolean(value)});
    }

    /**
     * An int value is sent as a JS number, so option(SESSION_KEEPALIVE_FREQUENCY, 30) queues a
     * JavaScript call equivalent to option(203, 30).
     */
    public StreamingSessionOptions option(int option, int value) {
        executor.execute(() -> {
            sendIntOption(option, value);
        });
        return this;
    }

    public void set(int option, int value) {
        option(option, value);
    }

    public StreamingSessionOptions option(int option, String value) {
        executor.execute(() -> {
            sendStringOption(option, value);
        });
        return this;
    }

    public void set(int option, String value) {
        option(option, value);
    }

    /**
     * Identical to sendBooleanOption except that the value is wrapped with createJSNumber.
     */
    public final void sendIntOption(int option, int value) {
        jsObject.getProperty("option")
                .cast(JSFunction.class)
                .invoke(jsObject, new JSValue[]{jsContext.createJSNumber(option), jsContext.createJSNumber(value)});
    }

    /**
     * Same call shape again, with the value wrapped by createJSString.
     */
    public final void sendStringOption(int option, String value) {
        jsObject.getProperty("option")
                .cast(JSFunction.class)
                .invoke(jsObject, new JSValue[]{jsContext.createJSNumber(option), jsContext.createJSString(value)});
    }
}
