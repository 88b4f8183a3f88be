// Stand-in for the SmartLib SDK's analytics session (not served by any registry): a session on the script object,
// with the members every session has.
package tv.zenmetor.smartlib.session.analytics

import com.hippo.quickjs.android.JSObject
import tv.zenmetor.smartlib.session.streaming.AbstractSession

class AnalyticsSession(jsObject: JSObject) : AbstractSession(jsObject)
