/*
 * Gives JS a single log(level, tag, message, arguments) function. When the LoggerManager has a
 * redirect listener, the message is formatted into one line and handed to that listener. Otherwise
 * it goes to Android Logcat at the matching priority.
 */
package tv.zenmetor.smartlib.engine.system

import android.os.Process
import android.util.Log

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod

import java.text.SimpleDateFormat
import java.util.Date

import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.smartlib.engine.manager.LoggerManager

class LoggerHandler(private val loggerManager: LoggerManager) {

    /**
     * The lookup must list log's four parameter types exactly. Otherwise getMethod throws, and an
     * object without the function is returned.
     */
    fun createJSObject(context: JSContext): JSObject {
        val jsObject = context.createJSObject()

        try {
            jsObject.setProperty(
                "log", context.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        LoggerHandler::class.java.getMethod(
                            "log",
                            Int::class.java,
                            String::class.java,
                            String::class.java,
                            JSValue::class.java
                        )
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return jsObject
    }

    /**
     * Levels run from 0 (verbose) to 4 (error). Any other level is dropped on the Logcat path.
     */
    fun log(level: Int, tag: String, logs: String, arguments: JSValue?) {
        // Inject extra informations to logs if redirect listener
        if (loggerManager.redirectListener != null) {
            // Builds, e.g., "<timestamp> 1234-7 W/Net: timeout" for pid 1234, thread 7, level 3
            // and tag Net. A level outside 0..4 just omits the prefix letter.
            var finalLogs: String? = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(Date())
            finalLogs = finalLogs + ' ' + Process.myPid() + '-' + Thread.currentThread().id + ' '
            when (level) {
                0 -> finalLogs += "V/"
                1 -> finalLogs += "D/"
                2 -> finalLogs += "I/"
                3 -> finalLogs += "W/"
                4 -> finalLogs += "E/"
            }
            finalLogs += "${tag}: ${logs}"

            // The listener is read again here, so if it was cleared after the check, the line is
            // silently not delivered.
            loggerManager.redirectListener?.onLog(finalLogs)
        } else {
            if (level == 0) {
                Log.v(tag, logs)
            } else if (level == 1) {
                Log.d(tag, logs)
            } else if (level == 2) {
                Log.i(tag, logs)
            } else if (level == 3) {
                Log.w(tag, logs)
            } else if (level == 4) {
                Log.e(tag, logs)
            }
        }
    }
}
