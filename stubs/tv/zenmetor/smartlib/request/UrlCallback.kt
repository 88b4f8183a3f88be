// Stand-in for the SmartLib SDK's RequestManager callback (not served by any registry): keeps the URL that the
// script resolved.
package tv.zenmetor.smartlib.request

import java.util.concurrent.atomic.AtomicReference
import tv.zenmetor.smartlib.engine.executor.MotorJSStringCallback

internal class UrlCallback(private val url: AtomicReference<String>) : MotorJSStringCallback() {
    override fun onCallback(value: String) {
        url.set(value)
    }
}
