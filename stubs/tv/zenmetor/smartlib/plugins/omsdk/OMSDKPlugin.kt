// Stand-in for the SmartLib SDK's Open Measurement plugin (not served by any registry): ad measurement is off in
// this build, so it starts and stops nothing.
package tv.zenmetor.smartlib.plugins.omsdk

import android.content.Context
import tv.zenmetor.smartlib.engine.CoreEngine

class OMSDKPlugin(private val context: Context, private val engine: CoreEngine) {
    fun init() {
    }

    fun activate() {
    }

    fun release() {
    }
}
