/*
 * Tells JavaScript which SIMID controller adapters exist. Each call builds a JS object that maps
 * every adapter key to its own name. It also records the Kotlin class behind each key in
 * adapterClasses under that same key, so a name sent back from JavaScript can be resolved to a
 * class.
 */
package tv.zenmetor.smartlib.ad.simid

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import tv.zenmetor.motorjs.JSContext

class SimidControllerManagerHandler(val jsContext: JSContext) {
    private lateinit var jsSimidControllerAdapters : JSObject
    internal val adapterClasses: HashMap<String, Class<*>> = hashMapOf()

    /**
     * Builds a new JS object on every call and overwrites the same two map keys. Each registration
     * has its own try, so a failure while adding one adapter still lets the other be added.
     */
    fun loadSimidControllerAdapters() : JSValue {
        jsSimidControllerAdapters = jsContext.createJSObject()
        try {
            adapterClasses["webview"] = WebViewSimidControllerAdapter::class.java
            jsSimidControllerAdapters.setProperty("webview", jsContext.createJSString("webview"))
        } catch (ex : Exception) {
        }
        try {
            adapterClasses["generic"] = GenericSimidControllerAdapter::class.java
            jsSimidControllerAdapters.setProperty("generic", jsContext.createJSString("generic"))
        } catch (ex : Exception) {
        }
        return jsSimidControllerAdapters
    }
}
