package tv.zenmetor.smartlib.engine

import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import tv.zenmetor.motorjs.QuickJSUtils

/**
 * Simplify access to JS native singleton
 */
class CoreSingleton(private val module: JSObject) {
    /**
     * Cached per name, so each JS getInstance is called at most once per CoreSingleton.
     */
    private val singletons = HashMap<String, JSObject>()

    /**
     * Call a JavaScript native singleton's attachHandler method.
     *
     * @param name The name of the singleton.
     * @param parameters The parameters to pass to the attachHandler method.
     */
    fun attachHandler(name: String, vararg parameters: Any) {
        val singleton = getSingleton(name)
        val attachHandler = singleton.getProperty("attachHandler").cast(JSFunction::class.java)
        // Invoked with the singleton as this, so the JS method runs against its own instance.
        attachHandler.invoke(singleton, *QuickJSUtils.toJSValueArray(parameters))
    }

    /**
     * Return a JavaScript native singleton.
     * Instantiate it if not already done.
     *
     * @param name The name of the singleton.
     * @return The singleton instance.
     */
    fun getSingleton(name: String): JSObject {
        val existingSingleton = singletons[name]
        if (existingSingleton != null) {
            return existingSingleton
        }
        // name must be a property of module that exposes a getInstance function.
        val jsClass = module.getProperty(name).cast(JSObject::class.java)
        val getInstance = jsClass.getProperty("getInstance").cast(JSFunction::class.java)
        // Called with the class itself as this, like a static call.
        val jsValueInstance = getInstance.invoke(jsClass)
        val singleton = jsValueInstance.cast(JSObject::class.java)
        singletons[name] = singleton
        return singleton
    }

    /**
     * Call a JavaScript native singleton's init method.
     *
     * @param name The name of the singleton.
     * @param parameters The parameters to pass to the init method.
     */
    fun initSingleton(name: String, vararg parameters: Any) {
        val singleton = getSingleton(name)
        // Uses the same cached instance as attachHandler, whichever of the two is called first.
        val init = singleton.getProperty("init").cast(JSFunction::class.java)
        init.invoke(singleton, *QuickJSUtils.toJSValueArray(parameters))
    }
}
