// Stand-in for the NPAW SDK's logger (the SDK is served by no registry): one category per SDK part, written to
// android.util.Log.
package com.npaw.shared.extensions

object Log {
    class Category(private val tag: String) {
        fun verbose(message: String) { android.util.Log.v(tag, message) }
        fun debug(message: String) { android.util.Log.d(tag, message) }
        fun info(message: String) { android.util.Log.i(tag, message) }
        fun warn(message: String) { android.util.Log.w(tag, message) }
        fun error(message: String) { android.util.Log.e(tag, message) }
    }

    val core = Category("NPAW-Core")
}
