// Stand-in for the MoEngage SDK's logger (the SDK is served by no registry): writes to android.util.Log and
// sends nothing anywhere.
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.logging.LogData

/**
 * Writes each message to android.util.Log under this logger's tag at the given level, and drops
 * the message if building it throws.
 */
class Logger(private val tag: String) {

    fun log(
        priority: Int = LogLevel.INFO,
        throwable: Throwable? = null,
        logData: List<LogData>? = null,
        message: () -> String
    ) {
        print(priority, throwable, tag, message)
    }

    companion object {
        const val ERROR = LogLevel.ERROR

        fun print(level: Int = LogLevel.INFO, throwable: Throwable? = null, message: () -> String) {
            print(level, throwable, "MoEngage", message)
        }

        private fun print(level: Int, throwable: Throwable?, tag: String, message: () -> String) {
            val text = try {
                message()
            } catch (t: Throwable) {
                return
            }
            when (level) {
                LogLevel.ERROR -> Log.e(tag, text, throwable)
                LogLevel.WARN -> Log.w(tag, text, throwable)
                LogLevel.INFO -> Log.i(tag, text, throwable)
                LogLevel.DEBUG -> Log.d(tag, text, throwable)
                else -> Log.v(tag, text, throwable)
            }
        }
    }
}
