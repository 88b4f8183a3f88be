/*
 * Turns the session report object from the JavaScript engine into a serializable Java snapshot.
 * Top-level values are copied field by field. Nested data is handed to Metrics (one object) and to
 * AdMetrics (one per array entry). The network type summary is taken by calling a function on the
 * report itself. Reads run in a fixed order inside one try block, so a failure at any step leaves
 * every later field at its default.
 */
package tv.zenmetor.smartlib.session;

import com.hippo.quickjs.android.JSArray;
import com.hippo.quickjs.android.JSBoolean;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSUndefined;
import com.hippo.quickjs.android.JSValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class SessionReport implements Serializable {

    public String requestedUrl;
    public String redirectedUrl;
    public boolean sessionRunning;
    public String sessionId;
    public boolean teardownActivated;
    public HashMap smartLibParameters;
    public String playerName;
    public String playerVersion;
    public String osName;
    public String osVersion;
    public String deviceType;
    public String smartLibVersion;
    public int nanoCDNStatus;
    public int statusCode;
    public int cdnStatusCode;
    public int nanoCDNStatusCode;
    public Metrics metrics;
    public ArrayList<AdMetrics> adMetrics;
    public long endSessionDate;
    public long keepaliveRequestDate;
    public long teardownRequestDate;
    public long endSessionRequestDate;
    public String networkTypeListStr;

    /**
     * The order of reads matters. For example, if getNetworkTypeListStr is missing, the status
     * codes, metrics, adMetrics and all four date fields stay at 0 or null, while the fields
     * before it are already set.
     */
    public SessionReport(JSObject report) {
        super();
        try {
            // Both URLs are nested objects, and only their href string is kept.
            this.requestedUrl = report.getProperty("requestedURL").cast(JSObject.class).getProperty("href").cast(JSString.class).getString();
            this.redirectedUrl = report.getProperty("redirectedURL").cast(JSObject.class).getProperty("href").cast(JSString.class).getString();
            this.sessionRunning = report.getProperty("sessionRunning").cast(JSBoolean.class).getBoolean();
            this.sessionId = report.getProperty("sessionId").cast(JSString.class).getString();
            this.teardownActivated = report.getProperty("teardownActivated").cast(JSBoolean.class).getBoolean();
            // The map is created before the property is checked. When smartLibParameters is
            // undefined the map stays empty rather than null.
            this.smartLibParameters = new HashMap();

            JSValue smartLibParametersValue = report.getProperty("smartLibParameters");
            if (!(smartLibParametersValue instanceof JSUndefined)) {
                JSObject smartLibParametersObject = smartLibParametersValue.cast(JSObject.class);
                // The six keys are filled in order. A failed read leaves only the keys before it
                // in the map.
                this.smartLibParameters.put("analyticsAddress", smartLibParametersObject.getProperty("analyticsAddress").cast(JSString.class).getString());
                this.smartLibParameters.put("nanoCDNHost", smartLibParametersObject.getProperty("nanoCDNHost").cast(JSString.class).getString());
                this.smartLibParameters.put("zenmetorDomainNames", smartLibParametersObject.getProperty("zenmetorDomainNames").cast(JSString.class).getString());
                // forceTeardown is stored as an Integer while the other five values are Strings,
                // and the raw HashMap holds both types.
                this.smartLibParameters.put("forceTeardown", smartLibParametersObject.getProperty("forceTeardown").cast(JSNumber.class).getInt());
                this.smartLibParameters.put("uuid", smartLibParametersObject.getProperty("uuid").cast(JSString.class).getString());
                this.smartLibParameters.put("deviceType", smartLibParametersObject.getProperty("deviceType").cast(JSString.class).getString());
            }

            this.playerName = report.getProperty("playerName").cast(JSString.class).getString();
            this.playerVersion = report.getProperty("playerVersion").cast(JSString.class).getString();
            this.osName = report.getProperty("osName").cast(JSString.class).getString();
            this.osVersion = report.getProperty("osVersion").cast(JSString.class).getString();
            this.deviceType = report.getProperty("deviceType").cast(JSString.class).getString();
            this.smartLibVersion = report.getProperty("smartLibVersion").cast(JSString.class).getString();
            // The function is called with the report as this and no arguments. Its result must be
            // a JS string or the cast throws.
            JSFunction function = report.getProperty("getNetworkTypeListStr").cast(JSFunction.class);
            this.networkTypeListStr = function.invoke(report, new JSValue[0]).cast(JSString.class).getString();
            this.nanoCDNStatus = report.getProperty("nanoCDNStatus").cast(JSNumber.class).getInt();
            this.statusCode = report.getProperty("statusCode").cast(JSNumber.class).getInt();
            this.cdnStatusCode = report.getProperty("cdnStatusCode").cast(JSNumber.class).getInt();
            this.nanoCDNStatusCode = report.getProperty("nanoCDNStatusCode").cast(JSNumber.class).getInt();

            // Metrics handles undefined itself. Any other non-object value throws from inside
            // Metrics and is caught below, leaving metrics null and every later field unset.
            this.metrics = new Metrics(report.getProperty("metrics"));

            // The list is created first. If adMetrics is not a JS array, for example undefined or
            // a plain object, the list stays empty.
            this.adMetrics = new ArrayList<>();
            JSValue adMetricsValue = report.getProperty("adMetrics");
            if (adMetricsValue instanceof JSArray) {
                JSArray adMetricsArray = adMetricsValue.cast(JSArray.class);
                for (int i = 0; i < adMetricsArray.getLength(); i++) {
                    // Each element must be an object, or the cast throws and ends the loop along
                    // with all later reads. An object with bad fields still yields an AdMetrics
                    // with defaults, because that constructor catches its own errors.
                    JSObject adMetricObject = adMetricsArray.getProperty(i).cast(JSObject.class);
                    AdMetrics adMetrics = new AdMetrics(adMetricObject);
                    this.adMetrics.add(adMetrics);
                }
            }

            // JS numbers are doubles, so each date is read with getDouble and truncated to long.
            // For example, 1234.9 becomes 1234, and 3000000000.0, which is outside int range,
            // becomes 3000000000L without overflow.
            this.endSessionDate = (long) report.getProperty("endSessionDate").cast(JSNumber.class).getDouble();
            this.keepaliveRequestDate = (long) report.getProperty("keepaliveRequestDate").cast(JSNumber.class).getDouble();
            this.teardownRequestDate = (long) report.getProperty("teardownRequestDate").cast(JSNumber.class).getDouble();
            this.endSessionRequestDate = (long) report.getProperty("endSessionRequestDate").cast(JSNumber.class).getDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        return "SessionReport {\n" +
                "RequestedURL='" + this.requestedUrl + '\'' + '\n' +
                "RedirectedURL='" + this.redirectedUrl + '\'' + '\n' +
                "SessionRunning=" + this.sessionRunning + '\n' +
                "SessionId='" + this.sessionId + '\'' + '\n' +
                "TeardownActivated=" + this.teardownActivated + '\n' +
                "SmartLibParameters=" + this.smartLibParameters + '\n' +
                "PlayerName='" + this.playerName + '\'' + '\n' +
                "PlayerVersion='" + this.playerVersion + '\'' + '\n' +
                "OsName='" + this.osName + '\'' + '\n' +
                "OsVersion='" + this.osVersion + '\'' + '\n' +
                "DeviceType='" + this.deviceType + '\'' + '\n' +
                "SmartLibVersion='" + this.smartLibVersion + '\'' + '\n' +
                "NanoCDNStatus=" + this.nanoCDNStatus + '\n' +
                "StatusCode=" + this.statusCode + '\n' +
                "CDNStatusCode=" + this.cdnStatusCode + '\n' +
                "NanoCDNStatusCode=" + this.nanoCDNStatusCode + '\n' +
                "Metrics=" + this.metrics + '\n' +
                "AdMetrics=" + this.adMetrics + '\n' +
                "Timeline='null'" + '\n' +
                "Diversity='null'" + '\n' +
                "EndSessionRequestDate=" + this.endSessionRequestDate + '\n' +
                "KeepaliveRequestDate=" + this.keepaliveRequestDate + '\n' +
                "NetworkType=" + this.networkTypeListStr +
                '\n' + '}';
    }
}
