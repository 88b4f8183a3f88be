/*
 * Exposes an optional Diversity library to the JS engine. Construction caches the engine's JS
 * context and logs the version returned by a static getVersion call made through reflection, so
 * constructing this class throws if that library class cannot be loaded. createJSObject then
 * publishes this instance's init and release methods as functions on a new JS object.
 */
package tv.zenmetor.smartlib.plugins.diversity

import android.content.Context
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JavaMethod
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.manager.LoggerManager

class DiversityHandler(mApplicationContext: Context, coreEngine: CoreEngine) {
    private val jsContext: JSContext

    init {
        coreEngine.coreSingleton
        jsContext = coreEngine.jsContext

        LoggerManager.instance
            .printInfoLogs("BpkDiversityHandler", "Init Diversity...")

        // The Diversity library is loaded by reflection so it stays an optional dependency
        val version = Class.forName("tv.zenmetor.diversity.Diversity")
            .getMethod("getVersion")
            .invoke(null)

        LoggerManager.instance
            .printInfoLogs("BpkDiversityHandler", "Version: $version")
    }

    /**
     * Each JS function is bound to this instance and wraps the public no-argument Kotlin method of
     * the same name, declared with a Void return.
     */
    fun createJSObject(): JSObject {
        val diversity = jsContext.createJSObject()
        try {
            diversity.setProperty("init", jsContext.createJSFunction(this,
                JavaMethod.create(Void::class.java,
                    DiversityHandler::class.java.getMethod("init"))))
            diversity.setProperty("release", jsContext.createJSFunction(this,
                JavaMethod.create(Void::class.java,
                    DiversityHandler::class.java.getMethod("release"))))
        } catch (e: Exception) {
            // A failed lookup is only printed, and the object is returned with whatever properties
            // were already set.
            e.printStackTrace()
        }

        return diversity
    }

    fun init(){}
    fun release(){}

    companion object {

    }
}
