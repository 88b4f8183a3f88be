/*
 * Turns a URL request into a blocking call on a JavaScript RequestManager object. getURL hands the
 * engine a lambda that receives the JS singleton and calls resolveUrlAsync. That method copies the
 * option map built by createOptions into a JS object, invokes the JS getURL and attaches Java
 * callbacks to the promise it returns. getURL then waits on the callback and returns whatever
 * string the shared AtomicReference holds at that point.
 */
package tv.zenmetor.smartlib.request

import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.executor.MotorJSCallback
import tv.zenmetor.smartlib.engine.executor.MotorJSStringCallback
import tv.zenmetor.smartlib.engine.executor.MotorJSValueCallback
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

open class RequestManager(val engine: CoreEngine) {
    /**
     * Read once from the engine at construction, so every JS value built here belongs to that
     * engine's context.
     */
    val jsContext: JSContext = engine.jsContext

    fun resolveUrlAsync(options: HashMap<String, Any?>, url: String?, callback: MotorJSStringCallback, jsRequestManager: JSObject?) {
        val jsObject = jsContext.createJSObject()
        jsObject.setProperty("analyticsAddress", jsContext.createJSString(options["analyticsAddress"] as String?))
        jsObject.setProperty("nanoCDNHost", jsContext.createJSString(options["nanoCDNHost"] as String?))
        jsObject.setProperty("nanoCDNHostConfigured", jsContext.createJSString(options["nanoCDNHostConfigured"] as String?))
        jsObject.setProperty("zenmetorDomainNames", jsContext.createJSString(options["zenmetorDomainNames"] as String?))
        // forceTeardown is the one required option: a missing or null entry makes !! throw,
        // whereas missing string options are passed on as null.
        jsObject.setProperty("forceTeardown", jsContext.createJSNumber((options["forceTeardown"] as Int?)!!.toInt()))
        jsObject.setProperty("userAgent", jsContext.createJSString(options["userAgent"] as String?))
        // jsRequestManager must be non-null. The JS getURL receives the URL and the options
        // object, and its result is cast to JSObject so then() can be read from it.
        val promise = jsRequestManager!!.getProperty("getURL").cast(JSFunction::class.java).invoke(jsRequestManager, arrayOf<JSValue>(jsContext.createJSString(url), jsObject)).cast(JSObject::class.java)
        try {
            // If reflection cannot find either callback method, the exception is only printed and
            // then() is never attached.
            val callbackMethod = JavaMethod.create(Void::class.java, MotorJSStringCallback::class.java.getMethod("callback", String::class.java))
            // The resolved URL is delivered to the callback through the promise's then()
            // A rejection calls the JSValue callback, which only releases the waiter (url stays "")
            val rejectMethod = JavaMethod.create(Void::class.java, MotorJSValueCallback::class.java.getMethod("callback", JSValue::class.java))
            // The same callback object backs both JS functions, once through its String method and
            // once through its JSValue method.
            promise.getProperty("then").cast(JSFunction::class.java).invoke(promise, arrayOf<JSValue>(jsContext.createJSFunction(callback, callbackMethod), jsContext.createJSFunction(callback, rejectMethod)))
            QuickJSUtils.executePendingJobs(jsContext)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

    /**
     * The keys written here must match the keys resolveUrlAsync reads. forceTeardown is boxed so
     * the Int cast there succeeds.
     */
    open fun createOptions(analyticsAddress: String?, nanoCDNHost: String?, nanoCDNHostConfigured: String?, zenmetorDomainNames: String?, forceTeardown: Int, userAgent: String?): HashMap<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["analyticsAddress"] = analyticsAddress
        hashMap["nanoCDNHost"] = nanoCDNHost
        hashMap["nanoCDNHostConfigured"] = nanoCDNHostConfigured
        hashMap["zenmetorDomainNames"] = zenmetorDomainNames
        hashMap["forceTeardown"] = Integer.valueOf(forceTeardown)
        hashMap["userAgent"] = userAgent
        return hashMap
    }

    open fun getURL(url: String?, options: HashMap<String, Any?>): String {
        // Shared with UrlCallback. If nothing else is stored before the wait ends, getURL returns
        // this initial empty string.
        val atomicReference = AtomicReference("")
        val urlCallback: MotorJSCallback = UrlCallback(atomicReference)
        // The JS RequestManager resolves the URL and hands it to urlCallback.
        engine.getSingleton("RequestManager") { resolveUrlAsync(options, url, urlCallback as MotorJSStringCallback, it) }
        // Blocks until the JS side has delivered the URL
        urlCallback.waitCallback()
        return atomicReference.get()
    }
}
