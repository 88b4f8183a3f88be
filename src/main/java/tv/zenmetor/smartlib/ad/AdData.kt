/*
 * Turns a JavaScript ad object from the Smart library into a Kotlin value. The constructor reads
 * each scalar property by name and expected type, maps the adType string onto an AdType entry, and
 * decodes the two non-linear resource arrays through parseNonLinearResources. The public
 * properties only return the fields. Equality and hashing look at creativeId, adId and
 * startPosition alone, so two objects that differ only in duration or click URL still compare
 * equal.
 */
package tv.zenmetor.smartlib.ad

import com.hippo.quickjs.android.JSArray
import com.hippo.quickjs.android.JSDataException
import com.hippo.quickjs.android.JSNumber
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSString
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import java.util.Objects

class AdData {
    private val mIndex: Int
    private val mCreativeId: String
    private val mAdId: String
    private val mAdType: AdType
    private val mStartPosition: Long
    private val mDuration: Long
    private val mSkipPosition: Long
    private val mClickURL: String
    private val mNonLinearIframeResources: ArrayList<NonLinearResource>
    private val mNonLinearStaticResources: ArrayList<NonLinearResource>

    /**
     * Every property must be present with the type it is cast to, or the constructor does not
     * complete. Only the elements inside the two resource arrays are decoded under a catch; the
     * arrays themselves are cast outside it.
     */
    constructor(adObject: JSObject) {
        mIndex = adObject.getProperty("index").cast(JSNumber::class.java).int
        mCreativeId = adObject.getProperty("creativeId").cast(JSString::class.java).string
        mAdId = adObject.getProperty("adId").cast(JSString::class.java).string
        mStartPosition = adObject.getProperty("startPosition").cast(JSNumber::class.java).long
        mSkipPosition = adObject.getProperty("skipPosition").cast(JSNumber::class.java).long
        mDuration = adObject.getProperty("duration").cast(JSNumber::class.java).long
        mClickURL = adObject.getProperty("clickURL").cast(JSString::class.java).string
        val typeString = adObject.getProperty("adType").cast(JSString::class.java).string
        // first throws NoSuchElementException when no AdType has a value equal to the string,
        // including one that differs only in letter case. The constructor then fails instead of
        // falling back to a default type.
        mAdType = AdType.values().first { it.value == typeString }

        mNonLinearIframeResources = parseNonLinearResources(
            adObject.getProperty("nonLinearIframeResources").cast(JSArray::class.java))
        mNonLinearStaticResources = parseNonLinearResources(
            adObject.getProperty("nonLinearStaticResources").cast(JSArray::class.java))
    }

    companion object {
        /**
         * Reads each element as an object with string properties url and parameters. A
         * JSDataException at element k ends the loop, is logged, and the k entries already added
         * are returned. For example, a bad element at index 2 of 4 yields a list of two resources.
         */
        private fun parseNonLinearResources(array: JSArray): ArrayList<NonLinearResource> {
            val resources = ArrayList<NonLinearResource>()
            try {
                for (index in 0 until array.length) {
                    val entry: JSObject = array.getProperty(index).cast(JSObject::class.java)
                    val url = entry.getProperty("url").cast(JSString::class.java).string
                    val parameters = entry.getProperty("parameters").cast(JSString::class.java).string
                    resources.add(NonLinearResource(url, parameters))
                }
            } catch (e: JSDataException) {
                LoggerManager.instance.printErrorLogs("BpkAdData", "Failed decoding nonLinearInfo JSON: ${e.message}")
            }
            return resources
        }
    }

    val adType: AdType
        get() = mAdType

    val index: Int
        get() = mIndex

    val creativeId: String
        get() = mCreativeId

    val adId: String
        get() = mAdId

    val startPosition: Long
        get() = mStartPosition

    val skipPosition: Long
        get() = mSkipPosition

    val duration: Long
        get() = mDuration

    val clickURL: String
        get() = mClickURL

    /**
     * Returns the ArrayList this object holds, not a copy, so changes a caller makes to it show up
     * in this AdData.
     */
    val nonLinearStaticResources: ArrayList<NonLinearResource>
        get() = mNonLinearStaticResources

    val nonLinearIframeResources: ArrayList<NonLinearResource>
        get() = mNonLinearIframeResources

    /**
     * Only the start position and the two ids decide equality, which matches the fields hashCode
     * uses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        other as AdData
        return startPosition == other.startPosition &&
                creativeId == other.creativeId &&
                adId == other.adId
    }

    /**
     * Hashes the same three fields that equals compares, so equal ads get equal hash codes and can
     * act as HashMap or HashSet keys.
     */
    override fun hashCode(): Int {
        return Objects.hash(mCreativeId, mAdId, mStartPosition)
    }

    /**
     * Builds a multi-line dump of every field, including both resource lists, for logging.
     */
    override fun toString(): String {
        return "AdData {\n" +
            "    mAdType='${adType.value}', \n" +
            "    index=$mIndex, \n" +
            "    mCreativeId='$mCreativeId', \n" +
            "    mAdId='$mAdId', \n" +
            "    mStartPosition=$mStartPosition, \n" +
            "    mSkipPosition=$mSkipPosition, \n" +
            "    mDuration=$mDuration, \n" +
            "    mClickURL='$mClickURL', \n" +
            "    mNonLinearIframeResources=${mNonLinearIframeResources.toString()}, \n" +
            "    mNonLinearStaticResources=${mNonLinearStaticResources.toString()}\n" +
        "  }"
    }
}
