// Stand-in for the SmartLib SDK's engine layer (tv.zenmetor.motorjs, not served by any registry): conversions
// between Java values and the QuickJS stand-in's values. No script runs, so there are no pending jobs, and a
// script class (create) is never defined.
package tv.zenmetor.motorjs;

import com.hippo.quickjs.android.JSArray;
import com.hippo.quickjs.android.JSBoolean;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSValue;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class QuickJSUtils {
    private QuickJSUtils() {
    }

    public static void executePendingJobs(com.hippo.quickjs.android.JSContext context) {
    }

    /** A new instance of the named script class; without a script engine there is none. */
    public static JSObject create(com.hippo.quickjs.android.JSContext context, String className) {
        throw new IllegalStateException("No script engine in this build: " + className + " is not defined");
    }

    /** Strings, numbers, booleans and null as their JS kinds; a collection or an array as a JS array; a map as an object. */
    public static JSValue toJS(com.hippo.quickjs.android.JSContext context, Object value) {
        if (value instanceof Map) {
            JSObject object = context.createJSObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.setProperty(String.valueOf(entry.getKey()), toJS(context, entry.getValue()));
            }
            return object;
        }
        if (value instanceof Object[]) value = java.util.Arrays.asList((Object[]) value);
        if (value instanceof Collection) {
            JSArray array = context.createJSArray();
            int index = 0;
            for (Object element : (Collection<?>) value) array.setProperty(Integer.toString(index++), toJS(context, element));
            return array;
        }
        return JSValue.create(null, value);
    }

    public static JSValue[] toJSValueArray(Object[] values) {
        JSValue[] result = new JSValue[values.length];
        for (int i = 0; i < values.length; i++) result[i] = JSValue.create(null, values[i]);
        return result;
    }

    /** The object's properties as plain Java values: strings, numbers as doubles, booleans, objects as maps. */
    public static Map<String, Object> toMap(com.hippo.quickjs.android.JSContext context, JSObject object) {
        Map<String, Object> map = new HashMap<>();
        for (String name : object.getPropertyNames()) map.put(name, toJava(context, object.getProperty(name)));
        return map;
    }

    private static Object toJava(com.hippo.quickjs.android.JSContext context, JSValue value) {
        if (value instanceof JSString) return ((JSString) value).getString();
        if (value instanceof JSNumber) return ((JSNumber) value).getDouble();
        if (value instanceof JSBoolean) return ((JSBoolean) value).getBoolean();
        if (value instanceof JSObject && !(value instanceof JSFunction)) return toMap(context, (JSObject) value);
        return null;
    }
}
