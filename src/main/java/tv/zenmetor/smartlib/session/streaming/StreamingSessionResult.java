/*
 * Wraps a JavaScript StreamingSessionResult object. When constructed, it copies the url,
 * errorCode, detailedErrorCode and detailedErrorMessage properties into final Java fields, so
 * those getters need no engine access. isNanoCDNUsed and getErrorMessage instead run a JavaScript
 * call as a task on the shared CoreExecutor. Each stores the answer in an atomic holder and
 * returns what the holder contains once execute returns. Of the constants, only RESULT_NO_ERROR is
 * read here, by isError.
 */
package tv.zenmetor.smartlib.session.streaming;

import com.hippo.quickjs.android.JSBoolean;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSValue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tv.zenmetor.motorjs.JSContext;
import tv.zenmetor.smartlib.engine.CoreEngine;
import tv.zenmetor.smartlib.engine.executor.CoreExecutor;

public class StreamingSessionResult {

    public static final int RESULT_NO_ERROR = 0;

    public static final int RESULT_NANOCDN_SESSION_LIMIT_REACHED = 3201;
    public static final int RESULT_NANOCDN_SESSION_LIMIT_REACHED_ON_REQUESTED_CHANNEL = 3202;
    public static final int RESULT_NANOCDN_SERVICE_UNAVAILABLE = 3203;
    public static final int RESULT_NANOCDN_CHANNEL_UNAVAILABLE = 3204;
    public static final int RESULT_NANOCDN_REQUEST_LOCAL_IF_CONNECTED_TO_WIFI_NOT_ALLOWED = 3205;
    public static final int RESULT_NANOCDN_RESPONSE_UNREADABLE = 3206;

    public static final int RESULT_NO_STREAMING_URL_FOUND = 3100;
    public static final int RESULT_CDN_RESPONSE_UNREADABLE = 3101;
    public static final int RESULT_REQUESTED_URL_NOT_FOUND_ON_CDN = 3102;
    public static final int RESULT_REQUESTED_URL_NOT_FOUND_ON_NANOCDN = 3103;
    public static final int RESULT_REQUESTED_URL_CDN_ERROR = 3104;

    public static final int RESULT_SESSION_HAS_BEEN_STOPPED_DURING_REQUEST = 3500;
    public static final int RESULT_REQUEST_ALREADY_DONE = 3501;

    public static final int RESULT_API_PARAMETER_FORMAT_ERROR = 3400;
    public static final int RESULT_API_NOT_INITIALIZED = 3401;

    public static final int RESULT_NO_DETAILED_ERROR = 0;
    public static final int RESULT_DETAILED_ERROR_PARSING_ERROR = -1;

    public final CoreExecutor executor = CoreEngine.getInstance().getCoreExecutor();
    public final JSContext jsContext = CoreEngine.getInstance().getJSContext();

    /**
     * Kept after construction because isNanoCDNUsed calls a method on it later.
     */
    public final JSObject jsObject;

    public final String url;
    public final int errorCode;
    public final int detailedErrorCode;
    public final String detailedErrorMessage;

    /**
     * Reads the four properties directly on the calling thread, not through the executor; each
     * cast expects the property to hold a string or number as named.
     */
    public StreamingSessionResult(JSObject jsObject) {
        this.jsObject = jsObject;
        url = jsObject.getProperty("url").cast(JSString.class).getString();
        errorCode = jsObject.getProperty("errorCode").cast(JSNumber.class).getInt();
        detailedErrorCode = jsObject.getProperty("detailedErrorCode").cast(JSNumber.class).getInt();
        detailedErrorMessage = jsObject.getProperty("detailedErrorMessage").cast(JSString.class).getString();
    }

    public String getURL() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getDetailedErrorCode() {
        return detailedErrorCode;
    }

    public String getDetailedErrorMessage() {
        return detailedErrorMessage;
    }

    public String getErrorMessage() {
        // An AtomicReference lets the executor task hand its string back. The method returns the
        // holder's value at the moment execute returns, so the caller sees the message only if the
        // task has run by then.
        AtomicReference<String> errorMessage = new AtomicReference<>("");
        executor.execute(() -> fetchErrorMessage(errorMessage));
        return errorMessage.get();
    }

    public boolean isError() {
        // Example: errorCode 3102 (RESULT_REQUESTED_URL_NOT_FOUND_ON_CDN) gives true; 0 gives
        // false.
        return errorCode != RESULT_NO_ERROR;
    }

    public boolean isNanoCDNUsed() {
        AtomicBoolean isNanoCdnUsed = new AtomicBoolean(false);
        executor.execute(() -> fetchNanoCdnUsed(isNanoCdnUsed));
        return isNanoCdnUsed.get();
    }

    public final void fetchNanoCdnUsed(AtomicBoolean isNanoCdnUsed) {
        // isNanoCDNUsed is a JavaScript method called with jsObject as this and no arguments; its
        // return must be a JS boolean.
        boolean result = jsObject.getProperty("isNanoCDNUsed")
                .cast(JSFunction.class)
                .invoke(jsObject, new JSValue[0]).cast(JSBoolean.class).getBoolean();

        isNanoCdnUsed.set(result);
    }

    public final void fetchErrorMessage(AtomicReference<String> errorMessageRef) {
        // Unlike fetchNanoCdnUsed, this calls the static getErrorMessage on the global
        // smartlib.StreamingSessionResult with a null this. It passes only errorCode, so the
        // message depends on the code and not on this object's detailed fields.
        String errorMessage = jsContext.getGlobalObject()
                .getProperty("smartlib")
                .cast(JSObject.class)
                .getProperty("StreamingSessionResult")
                .cast(JSObject.class)
                .getProperty("getErrorMessage")
                .cast(JSFunction.class)
                .invoke(null, new JSValue[]{jsContext.createJSNumber(errorCode)})
                .cast(JSString.class).getString();

        errorMessageRef.set(errorMessage);
    }

    @Override
    public String toString() {
        // Field labels keep an m prefix that the field names do not have.
        return "StreamingSessionResult{" +
                "mURL='" + url + '\'' +
                ", mErrorCode=" + errorCode +
                ", mDetailedErrorCode=" + detailedErrorCode +
                ", mDetailedErrorMessage='" + detailedErrorMessage +'\'' +
                '}';
    }
}
