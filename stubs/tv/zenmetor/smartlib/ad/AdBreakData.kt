// Stand-in for the SmartLib SDK's ad break (not served by any registry): the ads of one break, read from the
// script object as AdData reads one ad.
package tv.zenmetor.smartlib.ad

import com.hippo.quickjs.android.JSArray
import com.hippo.quickjs.android.JSObject

class AdBreakData(obj: JSObject) {
    val ads: ArrayList<AdData> = ArrayList<AdData>().also { ads ->
        val array = obj.getProperty("ads").cast(JSArray::class.java)
        for (index in 0 until array.length) ads.add(AdData(array.getProperty(index).cast(JSObject::class.java)))
    }
}
