package com.tordanor.android

import android.util.Log
import com.tordanor.android.base_core.qa.SpLogEngine

/**
 * SPlog's engine on Android: every line goes to logcat under the tag SPlog hands on.
 */
class LogcatEngine : SpLogEngine {
    override fun d(tag: String, msg: String) { Log.d(tag, msg) }
    override fun v(tag: String, msg: String) { Log.v(tag, msg) }
    override fun e(tag: String, msg: String) { Log.e(tag, msg) }
    override fun i(tag: String, msg: String) { Log.i(tag, msg) }
    override fun w(tag: String, msg: String) { Log.w(tag, msg) }
}
