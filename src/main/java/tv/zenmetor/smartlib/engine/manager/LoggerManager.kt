/*
 * Filters log messages against a process-wide output level and routes them either to a JavaScript
 * logger object or to a native LoggerHandler. Each print method checks logLevel and passes a
 * numeric severity to printLogs: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. printLogs sends the
 * message to the JS object once CoreEngine is initialized and to loggerHandler otherwise. Setting
 * logLevel also passes the new value to the JS object's setLogLevel.
 */
package tv.zenmetor.smartlib.engine.manager

import com.hippo.quickjs.android.JSContext
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.system.LoggerHandler

open class LoggerManager {

    val loggerHandler = LoggerHandler(this)

    /**
     * It can be read publicly, but it can only be changed through setLogRedirectListener.
     */
    var redirectListener : LogRedirectListener? = null
        private set

    /**
     * Examples: at BASIC (0), info, warn and error pass and verbose and debug are dropped; at NONE
     * (-1) everything is dropped; at VERBOSE (1) everything passes.
     */
    var logLevel: Int = LOG_LEVEL_OUTPUT_VERBOSE
        set(value) {
            field = value
            CoreEngine.instance.getSingleton( TAG) {
                applyJsLogLevel(value, it)
            }
        }

    fun setLogRedirectListener(listener: LogRedirectListener?) {
        redirectListener = listener
    }

    fun printDebugLogs(tag: String, logs: String) {
        // DEBUG level is used only if the output level is VERBOSE
        if (logLevel < LOG_LEVEL_OUTPUT_VERBOSE)
            return

        printLogs(1, tag, logs)
    }

    fun printErrorLogs(tag: String, logs: String) {
        // ERROR level is used only if the output level is at least BASIC
        if (logLevel <= LOG_LEVEL_OUTPUT_NONE)
            return

        printLogs(4, tag, logs)
    }

    fun printInfoLogs(tag: String, logs: String) {
        // INFO level is used only if the output level is at least BASIC
        if (logLevel <= LOG_LEVEL_OUTPUT_NONE)
            return

        printLogs(2, tag, logs)
    }

    /**
     * No level check is done here; the callers filter, so a direct call always logs.
     */
    fun printLogs(level: Int, tag: String, logs: String) {
        if (CoreEngine.instance.isInitialized()) {
            val context = CoreEngine.instance.jsContext
            CoreEngine.instance.getSingleton( TAG) {
                invokeJsPrintLogs(context, level, tag, logs, it)
            }
        } else {
            loggerHandler.log(level, tag, logs, null)
        }
    }

    fun printVerboseLogs(tag: String, logs: String) {
        // VERBOSE level is used only if the output level is VERBOSE
        if (logLevel < LOG_LEVEL_OUTPUT_VERBOSE)
            return

        printLogs(0, tag, logs)
    }

    fun printWarnLogs(tag: String, logs: String) {
        if (logLevel <= LOG_LEVEL_OUTPUT_NONE)
            return

        printLogs(3, tag, logs)
    }

    companion object {
        private val TAG = "LoggerManager"
        /**
         * Only the getter is synchronized; replacing the instance through the setter is not.
         */
        @JvmStatic
        @get:Synchronized
        var instance: LoggerManager = LoggerManager()

        const val LOG_LEVEL_OUTPUT_BASIC = 0
        const val LOG_LEVEL_OUTPUT_NONE = -1
        const val LOG_LEVEL_OUTPUT_VERBOSE = 1

        /**
         * The setLogLevel function is fetched from the object and called with the object as this
         * and the level as a JS number.
         */
        fun applyJsLogLevel( logLevel: Int, singleton : JSObject) {
            val setLogLevel = singleton.getProperty("setLogLevel").cast(JSFunction::class.java)
            setLogLevel(singleton, CoreEngine.instance.jsContext.createJSNumber(logLevel))
        }

        /**
         * The final argument is always JS undefined.
         */
        fun invokeJsPrintLogs( context: JSContext, level: Int, tag: String, logs: String, singleton : JSObject) {
            val printLogs = singleton.getProperty("printLogs").cast(JSFunction::class.java)
            printLogs(
                singleton,
                context.createJSNumber(level),
                context.createJSString(tag),
                context.createJSString(logs),
                context.createJSUndefined()
            )
        }
    }

    interface LogRedirectListener {
        fun onLog(logs : String)
    }
}
