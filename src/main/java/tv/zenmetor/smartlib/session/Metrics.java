/*
 * Converts the playback metrics object from the JavaScript engine into Java fields. Numeric values
 * are read as ints, and the per-layer time table is rebuilt as a map from integer keys to integer
 * values. A single try block guards every read, so a failure stops filling at that point, while an
 * undefined input leaves the whole object at its defaults.
 */
package tv.zenmetor.smartlib.session;

import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSUndefined;
import com.hippo.quickjs.android.JSValue;

import java.io.Serializable;
import java.util.HashMap;

import tv.zenmetor.motorjs.QuickJSUtils;
import tv.zenmetor.smartlib.engine.CoreEngine;

public final class Metrics implements Serializable {

    public int redirectionTime;
    public int startupTime;
    public int completion;
    public String playbackType;
    public int playbackDuration;
    public int sessionDuration;
    public int contentDuration;
    public int stallsNumber;
    public int maxStallDuration;
    public int totalStallsDuration;
    public int rebufferingsNumber;
    public int maxRebufferingDuration;
    public int totalRebufferingDuration;
    public int minBitrate;
    public int maxBitrate;
    public int averageBitrate;
    public int layerSwitchesNumber;
    public HashMap<Integer, Integer> timeSpentPerLayer;
    public int preStartupTime;

    /**
     * If undefined is passed, every int stays 0, and playbackType and timeSpentPerLayer stay null.
     */
    public Metrics(JSValue jsValue) {
        super();
        if (jsValue instanceof JSUndefined) {
            return;
        }
        // This cast sits outside the try block. A value that is neither undefined nor an object,
        // such as a JS null or a number, makes the constructor throw. In SessionReport that
        // exception lands in the report's own catch block.
        JSObject jsObject = jsValue.cast(JSObject.class);
        try {
            // Reads run in field order. The first failed cast or read is printed, and the fields
            // after it keep their defaults.
            this.redirectionTime = jsObject.getProperty("redirectionTime").cast(JSNumber.class).getInt();
            this.startupTime = jsObject.getProperty("startupTime").cast(JSNumber.class).getInt();
            this.completion = jsObject.getProperty("completion").cast(JSNumber.class).getInt();
            this.playbackType = jsObject.getProperty("playbackType").cast(JSString.class).getString();
            this.playbackDuration = jsObject.getProperty("playbackDuration").cast(JSNumber.class).getInt();
            this.sessionDuration = jsObject.getProperty("sessionDuration").cast(JSNumber.class).getInt();
            this.contentDuration = jsObject.getProperty("contentDuration").cast(JSNumber.class).getInt();
            this.stallsNumber = jsObject.getProperty("stallsNumber").cast(JSNumber.class).getInt();
            this.maxStallDuration = jsObject.getProperty("maxStallDuration").cast(JSNumber.class).getInt();
            this.totalStallsDuration = jsObject.getProperty("totalStallsDuration").cast(JSNumber.class).getInt();
            this.rebufferingsNumber = jsObject.getProperty("rebufferingsNumber").cast(JSNumber.class).getInt();
            this.maxRebufferingDuration = jsObject.getProperty("maxRebufferingDuration").cast(JSNumber.class).getInt();
            this.totalRebufferingDuration = jsObject.getProperty("totalRebufferingDuration").cast(JSNumber.class).getInt();
            this.minBitrate = jsObject.getProperty("minBitrate").cast(JSNumber.class).getInt();
            this.maxBitrate = jsObject.getProperty("maxBitrate").cast(JSNumber.class).getInt();
            this.averageBitrate = jsObject.getProperty("averageBitrate").cast(JSNumber.class).getInt();
            this.layerSwitchesNumber = jsObject.getProperty("layerSwitchesNumber").cast(JSNumber.class).getInt();

            // TimeSpentPerLayer
            this.timeSpentPerLayer = new HashMap<>();
            JSObject timeSpentPerLayerObject = jsObject.getProperty("timeSpentPerLayer").cast(JSObject.class);
            // toMap is used only for its key set. Each value is read again from the JS object as a
            // number, using the engine's shared context.
            for (String key : QuickJSUtils.toMap(CoreEngine.getInstance().getJSContext(), timeSpentPerLayerObject).keySet()) {
                try {
                    // JS object keys are strings, so each key is parsed as an int. For example,
                    // {"0": 1200, "3": 450} becomes {0=1200, 3=450}. Keys "3" and "03" both parse
                    // to 3, so one value overwrites the other.
                    int index = Integer.parseInt(key);
                    int value = timeSpentPerLayerObject.getProperty(key).cast(JSNumber.class).getInt();
                    this.timeSpentPerLayer.put(index, value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            this.preStartupTime = jsObject.getProperty("preStartupTime").cast(JSNumber.class).getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // Prints one field per line. The map uses HashMap's own format, such as {0=1200, 3=450},
        // or prints null when undefined was passed in.
        return "Metrics " +
                "{\n" +
                "  RedirectionTime=" + this.redirectionTime + '\n' +
                "  StartupTime=" + this.startupTime + '\n' +
                "  Completion=" + this.completion + '\n' +
                "  PlaybackType=" + '\'' + this.playbackType + '\'' + '\n' +
                "  PlaybackDuration=" + this.playbackDuration + '\n' +
                "  SessionDuration=" + this.sessionDuration + '\n' +
                "  ContentDuration=" + this.contentDuration + '\n' +
                "  StallsNumber=" + this.stallsNumber + '\n' +
                "  MaxStallDuration=" + this.maxStallDuration + '\n' +
                "  TotalStallsDuration=" + this.totalStallsDuration + '\n' +
                "  RebufferingsNumber=" + this.rebufferingsNumber + '\n' +
                "  MaxRebufferingDuration=" + this.maxRebufferingDuration + '\n' +
                "  TotalRebufferingDuration=" + this.totalRebufferingDuration + '\n' +
                "  MinBitrate=" + this.minBitrate + '\n' +
                "  MaxBitrate=" + this.maxBitrate + '\n' +
                "  AverageBitrate=" + this.averageBitrate + '\n' +
                "  LayerSwitchesNumber=" + this.layerSwitchesNumber + '\n' +
                "  TimeSpentPerLayer=" + this.timeSpentPerLayer + '\n' +
                "  PreStartupTime=" + this.preStartupTime + '\n' +
                '}';
    }
}
