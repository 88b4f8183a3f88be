/*
 * Copies one ad's metrics from a JS object into plain serializable Java fields. SessionReport
 * builds one of these for each entry in its adMetrics array. toString prints the fields under
 * m-prefixed labels.
 */
package tv.zenmetor.smartlib.session;

import com.hippo.quickjs.android.JSBoolean;
import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;

import java.io.Serializable;

public final class AdMetrics implements Serializable {

    public boolean adSkippable;
    public boolean adSkipped;
    public int adProgress;
    public int adDuration;
    public int stallsNumber;
    public int stallsDuration;
    public int layerSwitchesNumber;
    public int averageBitrate;
    public String creativeId;
    public String adId;

    /**
     * Fields are read in declaration order inside a single try block. If a property fails to cast
     * to the expected JS type, the exception is printed, and that field and every field after it
     * keep their Java defaults (false, 0 or null). The constructor never throws, so SessionReport
     * still adds a partly filled instance to its list.
     */
    public AdMetrics(JSObject jsObject) {
        super();
        try {
            this.adSkippable = jsObject.getProperty("adSkippable").cast(JSBoolean.class).getBoolean();
            this.adSkipped = jsObject.getProperty("adSkipped").cast(JSBoolean.class).getBoolean();
            this.adProgress = jsObject.getProperty("adProgress").cast(JSNumber.class).getInt();
            this.adDuration = jsObject.getProperty("adDuration").cast(JSNumber.class).getInt();
            this.stallsNumber = jsObject.getProperty("stallsNumber").cast(JSNumber.class).getInt();
            this.stallsDuration = jsObject.getProperty("stallsDuration").cast(JSNumber.class).getInt();
            this.layerSwitchesNumber = jsObject.getProperty("layerSwitchesNumber").cast(JSNumber.class).getInt();
            this.averageBitrate = jsObject.getProperty("averageBitrate").cast(JSNumber.class).getInt();
            // The two string ids are read last, so a failure in any numeric read above leaves both
            // of them null.
            this.creativeId = jsObject.getProperty("creativeId").cast(JSString.class).getString();
            this.adId = jsObject.getProperty("adId").cast(JSString.class).getString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        return "AdMetrics{" +
                "mAdSkippable=" + adSkippable +
                ", mAdSkipped=" + adSkipped +
                ", mAdProgress=" + adProgress +
                ", mAdDuration=" + adDuration +
                ", mStallsNumber=" + stallsNumber +
                ", mStallsDuration=" + stallsDuration +
                ", mLayerSwitchesNumber=" + layerSwitchesNumber +
                ", mAverageBitrate=" + averageBitrate +
                ", mCreativeId='" + creativeId + '\'' +
                ", mAdId='" + adId + '\'' +
                '}';
    }
}
