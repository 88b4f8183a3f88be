/*
 * Drives a JavaScript streaming-session object held in QuickJS from Java. Each public method
 * submits a task to mCoreExecutor, where a worker method looks up the function of the same name on
 * mObject, calls it and, in most cases, drains pending JS jobs. Results come back through atomic
 * holders: getURL and getQuery block on a MotorJSCallback until the promise's then handler fires,
 * while the other getters read their holder straight after execute returns, so they see the JS
 * result only if the task has already run by then. The stop methods also detach and drop
 * mPlayerAdapter on the calling thread.
 */
package tv.zenmetor.smartlib.session.streaming;

import com.hippo.quickjs.android.JSBoolean;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSValue;
import com.hippo.quickjs.android.JavaMethod;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import tv.zenmetor.motorjs.QuickJSUtils;
import tv.zenmetor.smartlib.engine.executor.MotorJSCallback;
import tv.zenmetor.smartlib.engine.executor.MotorJSValueCallback;
import tv.zenmetor.smartlib.engine.manager.LoggerManager;
import tv.zenmetor.smartlib.session.SessionReport;

public class StreamingSession extends AbstractSession {

    static {
        // TAG is a static field of AbstractSession, so this assignment at class load sets it for
        // every user of that field, not just this class.
        AbstractSession.TAG = "BpkStreamingSession";
    }

    public StreamingSession(JSObject jsObject) {
        super(jsObject);
    }

    /**
     * Returns at once; the JS start call runs later on the executor.
     */
    public void startStreamingSession(final String sessionID, final String optionString) {
        mCoreExecutor.execute(() -> {
            invokeStartStreamingSession(sessionID, optionString);
        });
    }

    /**
     * closeSession never reaches JS, because stop is called with no arguments either way; the flag
     * only decides whether the returned report is kept, so false yields null.
     */
    public SessionReport stopStreamingSession(boolean closeSession) {
        final AtomicReference<SessionReport> sessionReportRef = new AtomicReference<>(null);
        mCoreExecutor.execute(() -> {
            stopStreamingSessionAndReport(closeSession, sessionReportRef);
        });

        // The adapter is detached on the calling thread and the field is cleared, so a second stop
        // call skips this step.
        if (mPlayerAdapter != null) {
            mPlayerAdapter.detachPlayerOnSameThread();
            mPlayerAdapter = null;
        }

        return sessionReportRef.get();
    }

    /**
     * Sends closeCode to JS and keeps the report whenever the result is a JS object, with no flag
     * to suppress it.
     */
    public SessionReport stopStreamingSession(int closeCode) {
        final AtomicReference<SessionReport> sessionReportRef = new AtomicReference<>(null);
        mCoreExecutor.execute(() -> {
            stopStreamingSessionWithCode(closeCode, sessionReportRef);
        });

        if (mPlayerAdapter != null) {
            mPlayerAdapter.detachPlayerOnSameThread();
            mPlayerAdapter = null;
        }

        return sessionReportRef.get();
    }

    public SessionReport stopStreamingSession() {
        // The no-argument form keeps the report.
        return stopStreamingSession(true);
    }

    /**
     * Blocks in waitCallback until the JS promise settles. The resolved object is read as a
     * StreamingSessionResult (url, errorCode and the detailed error), or the casts fail inside the
     * callback.
     */
    public StreamingSessionResult getURL(final String inputUrl) {
        final AtomicReference<StreamingSessionResult> sessionResultRef = new AtomicReference<>(null);

        final MotorJSCallback motorJSCallback = new MotorJSCallback() {
            @Override
            public void callback(JSValue jsValue) {
                try {
                    sessionResultRef.set(new StreamingSessionResult((JSObject) jsValue));
                } finally {
                    // releases the caller blocked in waitCallback()
                    super.callback(jsValue);
                }
            }
        };

        LoggerManager.getInstance().printDebugLogs(TAG, "Current thread: " + Thread.currentThread());
        mCoreExecutor.execute(() -> getURLAsync(inputUrl, motorJSCallback));

        // The result is set in the callback's try block before the finally releases this wait, so
        // it is visible once waitCallback returns.
        motorJSCallback.waitCallback();

        return sessionResultRef.get();
    }

    /**
     * Blocks until the JS promise settles; it should resolve to a string. The empty default is returned only if the
     * callback stores nothing.
     */
    public String getQuery() {
        final AtomicReference<String> queryRef = new AtomicReference<>("");

        final MotorJSCallback motorJSCallback = new MotorJSCallback() {
            @Override
            public void callback(JSValue jsValue) {
                try {
                    queryRef.set(jsValue.cast(JSString.class).getString());
                } finally {
                    // releases the caller blocked in waitCallback()
                    super.callback(jsValue);
                }
            }
        };

        LoggerManager.getInstance().printDebugLogs(TAG, "Current thread: " + Thread.currentThread());
        mCoreExecutor.execute(() -> getQueryAsync(motorJSCallback));

        motorJSCallback.waitCallback();

        return queryRef.get();
    }

    public boolean isNanoCDNUsed() {
        final AtomicBoolean nanoCDNUsedRef = new AtomicBoolean(false);
        mCoreExecutor.execute(() -> {
            fetchNanoCDNUsed(nanoCDNUsedRef);
        });
        // The holder is still false here unless the executor has already run fetchNanoCDNUsed.
        return nanoCDNUsedRef.get();
    }

    public void precacheEnded() {
        mCoreExecutor.execute(() -> {
            notifyPrecacheEnded();
        });
    }

    public int getVideoMulticastStatus() {
        final AtomicInteger multicastStatusRef = new AtomicInteger(0);
        mCoreExecutor.execute(() -> {
            fetchVideoMulticastStatus(multicastStatusRef);
        });
        // The holder is still 0 unless the task has already run; the audio and data getters below
        // follow the same pattern.
        return multicastStatusRef.get();
    }

    public int getAudioMulticastStatus() {
        final AtomicInteger multicastStatusRef = new AtomicInteger(0);
        mCoreExecutor.execute(() -> {
            fetchAudioMulticastStatus(multicastStatusRef);
        });
        return multicastStatusRef.get();
    }

    public int getDataMulticastStatus() {
        final AtomicInteger multicastStatusRef = new AtomicInteger(0);
        mCoreExecutor.execute(() -> {
            fetchDataMulticastStatus(multicastStatusRef);
        });
        return multicastStatusRef.get();
    }

    public final void getURLAsync(final String inputUrl, MotorJSValueCallback motorJSValueCallback) {
        JSFunction getURL = mObject.getProperty("getURL").cast(JSFunction.class);
        // getURL is expected to return a thenable object, because its then property is invoked
        // below.
        JSObject call = getURL.invoke(mObject, new JSValue[]{mJSContext.createJSString(inputUrl)}).cast(JSObject.class);

        try {
            // The Java callback(JSValue) method is looked up by reflection and wrapped as a JS
            // function bound to the callback object; a lookup failure is only printed.
            Method nativeWrapperMethods = MotorJSValueCallback.class.getMethod("callback", JSValue.class);
            JavaMethod nextMethod = JavaMethod.create(Void.class, nativeWrapperMethods);
            JSFunction callbackWrapper = mJSContext.createJSFunction(motorJSValueCallback, nextMethod);

            JSFunction thenFunction = call.getProperty("then").cast(JSFunction.class);
            // The same wrapper serves as both the fulfil and the reject handler, so a rejection
            // value reaches the same callback as a result does.
            thenFunction.invoke(call, new JSValue[]{callbackWrapper, callbackWrapper});
            // Runs queued promise jobs so the then handlers can fire during this task.
            QuickJSUtils.executePendingJobs(mJSContext);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public final void getQueryAsync(MotorJSValueCallback motorJSValueCallback) {
        JSFunction getQuery = mObject.getProperty("getQuery").cast(JSFunction.class);
        // Follows the same promise pattern as getURLAsync, but passes no arguments.
        JSObject call = getQuery.invoke(mObject, new JSValue[]{}).cast(JSObject.class);

        try {
            Method nativeWrapperMethods = MotorJSValueCallback.class.getMethod("callback", JSValue.class);
            JavaMethod nextMethod = JavaMethod.create(Void.class, nativeWrapperMethods);
            JSFunction callbackWrapper = mJSContext.createJSFunction(motorJSValueCallback, nextMethod);

            JSFunction thenFunction = call.getProperty("then").cast(JSFunction.class);
            thenFunction.invoke(call, new JSValue[]{callbackWrapper, callbackWrapper});
            QuickJSUtils.executePendingJobs(mJSContext);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public final void invokeStartStreamingSession(String sessionID, String optionString) {
        JSFunction startStreamingSession = mObject.getProperty("startStreamingSession").cast(JSFunction.class);
        // sessionID and optionString are passed as JS strings, in that order.
        startStreamingSession.invoke(mObject, new JSValue[]{mJSContext.createJSString(sessionID), mJSContext.createJSString(optionString)});
        QuickJSUtils.executePendingJobs(mJSContext);
    }

    public final void stopStreamingSessionAndReport(boolean closeSession, AtomicReference<SessionReport> sessionReportRef) {
        JSFunction stopStreamingSession = mObject.getProperty("stopStreamingSession").cast(JSFunction.class);
        // The report is read from the synchronous return value, not from a promise.
        JSValue sessionReport = stopStreamingSession.invoke(mObject, new JSValue[]{});

        if (closeSession && sessionReport instanceof JSObject) {
            // Only the object's sessionReport property is wrapped into the Java report.
            sessionReportRef.set(new SessionReport(sessionReport.cast(JSObject.class).getProperty("sessionReport").cast(JSObject.class)));
        }

        QuickJSUtils.executePendingJobs(mJSContext);
    }

    public final void stopStreamingSessionWithCode(int closeCode, AtomicReference<SessionReport> sessionReportRef) {
        JSFunction stopStreamingSession = mObject.getProperty("stopStreamingSession").cast(JSFunction.class);
        // The close code is passed as a JS number.
        JSValue result = stopStreamingSession.invoke(mObject, new JSValue[]{mJSContext.createJSNumber(closeCode)});

        if (result instanceof JSObject) {
            sessionReportRef.set(new SessionReport(result.cast(JSObject.class).getProperty("sessionReport").cast(JSObject.class)));
        }

        QuickJSUtils.executePendingJobs(mJSContext);
    }

    public final void notifyPrecacheEnded() {
        JSFunction precacheEnded = mObject.getProperty("precacheEnded").cast(JSFunction.class);
        // The JS return value is ignored.
        precacheEnded.invoke(mObject, new JSValue[]{});
        QuickJSUtils.executePendingJobs(mJSContext);
    }

    public final void fetchVideoMulticastStatus(AtomicInteger multicastStatusRef) {
        JSFunction getVideoMulticastStatus = mObject.getProperty("getVideoMulticastStatus").cast(JSFunction.class);
        JSValue result = getVideoMulticastStatus.invoke(mObject, new JSValue[]{});
        // These fetch methods read the return value directly and, unlike the other worker methods,
        // do not drain pending jobs.
        multicastStatusRef.set(result.cast(JSNumber.class).getInt());
    }

    public final void fetchAudioMulticastStatus(AtomicInteger multicastStatusRef) {
        JSFunction getAudioMulticastStatus = mObject.getProperty("getAudioMulticastStatus").cast(JSFunction.class);
        JSValue result = getAudioMulticastStatus.invoke(mObject, new JSValue[]{});
        multicastStatusRef.set(result.cast(JSNumber.class).getInt());
    }

    public final void fetchDataMulticastStatus(AtomicInteger multicastStatusRef) {
        JSFunction getDataMulticastStatus = mObject.getProperty("getDataMulticastStatus").cast(JSFunction.class);
        JSValue result = getDataMulticastStatus.invoke(mObject, new JSValue[]{});
        multicastStatusRef.set(result.cast(JSNumber.class).getInt());
    }

    public final void fetchNanoCDNUsed(AtomicBoolean nanoCDNUsedRef) {
        JSFunction isNanoCdnUsed = mObject.getProperty("isNanoCDNUsed").cast(JSFunction.class);
        JSValue result = isNanoCdnUsed.invoke(mObject, new JSValue[]{});

        nanoCDNUsedRef.set(result.cast(JSBoolean.class).getBoolean());
    }

}
