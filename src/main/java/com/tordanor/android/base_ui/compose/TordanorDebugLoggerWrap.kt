/*
 * Passes Coil log entries to sendLogsToServer as one string of tag, message and throwable message;
 * minLevel is Debug.
 */
package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.qa.QAUtils.sendLogsToServer
import coil3.util.Logger

class TordanorDebugLoggerWrap() : Logger {
    override var minLevel: Logger.Level = Logger.Level.Debug

    override fun log(tag: String, level: Logger.Level, message: String?, throwable: Throwable?) {
        sendLogsToServer("$tag $message ${throwable?.message}")
    }
}
