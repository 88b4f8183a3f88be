/*
 * Holds Diversity configuration values and copies them between three forms: the library's
 * configuration objects, read and written by reflection on declared fields; QuickJS objects, built
 * through the shared CoreEngine JS context; and readable strings. The top-level class only reads
 * from a library object, and its fromJava pushes each nested section into the matching nested
 * options object. The nested classes convert in every direction. ThroughputOptions layers two
 * flags on top of the shared metric fields by calling the parent version first and then handling
 * its own fields.
 */
package tv.zenmetor.smartlib.plugins.diversity

import com.hippo.quickjs.android.JSBoolean
import com.hippo.quickjs.android.JSNumber
import com.hippo.quickjs.android.JSObject
import tv.zenmetor.smartlib.engine.CoreEngine

/**
 * Mapping class for diversity plugin. <br></br>
 *
 * Mirrors tv.zenmetor.diversity.model.DiversityConfiguration through reflection.
 * */
class DiversityOptions {

    var mode: Int = 0
    var useBusinessWeight: Boolean = false
    var scoreFactor: Double = 0.0
    /**
     * These three must be assigned before fromJava or toString runs, since both read them and an
     * unset lateinit property throws.
     */
    lateinit var throughput: ThroughputOptions
    lateinit var ttfb: MetricOptions
    lateinit var error: MetricOptions

    /**
     * Describes one metric section with seven numeric fields. Open so that ThroughputOptions can
     * extend each conversion rather than repeat it.
     */
    open class MetricOptions {
        var sampleCount: Int = 0
        var ewmaWeight: Double = 0.0
        var handicapMinThreshold: Double = 0.0
        var handicapMaxThreshold: Double = 0.0
        var handicapWeight: Int = 0
        var handicapResetTimeoutSecs: Int = 0
        var handicapMinBufferRatio: Int = 0

        /**
         * Looks up fields on the MetricConfig class, so the instance must be a MetricConfig or one
         * of its subclasses. ThroughputOptions depends on this when it passes a ThroughputConfig
         * here. Reflection returns boxed values, which the casts unbox to Int or Double.
         */
        open fun fromJava(instance: Any) {
            val metricClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$MetricConfig")

            sampleCount = metricClass.getDeclaredField("sampleCount").get(instance) as Int
            ewmaWeight = metricClass.getDeclaredField("ewmaWeight").get(instance) as Double
            handicapMinThreshold = metricClass.getDeclaredField("handicapMinThreshold").get(instance) as Double
            handicapMaxThreshold = metricClass.getDeclaredField("handicapMaxThreshold").get(instance) as Double
            handicapWeight = metricClass.getDeclaredField("handicapWeight").get(instance) as Int
            handicapResetTimeoutSecs = metricClass.getDeclaredField("handicapResetTimeoutSecs").get(instance) as Int
            handicapMinBufferRatio = metricClass.getDeclaredField("handicapMinBufferRatio").get(instance) as Int
        }

        /**
         * Uses the engine singleton's context rather than one passed in. Int fields become JS
         * numbers too, so JS sees no difference between the integer and decimal fields.
         */
        open fun toJS(): JSObject {
            val jsContext = CoreEngine.instance.jsContext
            val options = jsContext.createJSObject()

            options.setProperty("sampleCount", jsContext.createJSNumber(sampleCount))
            options.setProperty("ewmaWeight", jsContext.createJSNumber(ewmaWeight))
            options.setProperty("handicapMinThreshold", jsContext.createJSNumber(handicapMinThreshold))
            options.setProperty("handicapMaxThreshold", jsContext.createJSNumber(handicapMaxThreshold))
            options.setProperty("handicapWeight", jsContext.createJSNumber(handicapWeight))
            options.setProperty("handicapResetTimeoutSecs", jsContext.createJSNumber(handicapResetTimeoutSecs))
            options.setProperty("handicapMinBufferRatio", jsContext.createJSNumber(handicapMinBufferRatio))

            return options
        }

        /**
         * All seven keys are read as numbers, so the JS object must carry every key. Integer
         * fields are taken through the int accessor and decimal ones through double.
         */
        open fun fromJS(jsOptions: JSObject) {
            sampleCount = jsOptions.getProperty("sampleCount").cast(JSNumber::class.java).int
            ewmaWeight = jsOptions.getProperty("ewmaWeight").cast(JSNumber::class.java).double
            handicapMinThreshold = jsOptions.getProperty("handicapMinThreshold").cast(JSNumber::class.java).double
            handicapMaxThreshold = jsOptions.getProperty("handicapMaxThreshold").cast(JSNumber::class.java).double
            handicapWeight = jsOptions.getProperty("handicapWeight").cast(JSNumber::class.java).int
            handicapResetTimeoutSecs = jsOptions.getProperty("handicapResetTimeoutSecs").cast(JSNumber::class.java).int
            handicapMinBufferRatio = jsOptions.getProperty("handicapMinBufferRatio").cast(JSNumber::class.java).int
        }

        /**
         * Requires a no-argument constructor on MetricConfig. Filling is delegated to
         * toJava(instance), so a subclass override of that method runs here too.
         */
        open fun toJava(): Any {
            val metricClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$MetricConfig")
            val instance = metricClass.getDeclaredConstructor().newInstance()
            toJava(instance)

            return instance
        }

        /**
         * Field.set unboxes each Kotlin value into the matching primitive field of the library
         * object.
         */
        open fun toJava(instance: Any) {
            val metricClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$MetricConfig")

            metricClass.getDeclaredField("sampleCount").set(instance, sampleCount)
            metricClass.getDeclaredField("ewmaWeight").set(instance, ewmaWeight)
            metricClass.getDeclaredField("handicapMinThreshold").set(instance, handicapMinThreshold)
            metricClass.getDeclaredField("handicapMaxThreshold").set(instance, handicapMaxThreshold)
            metricClass.getDeclaredField("handicapWeight").set(instance, handicapWeight)
            metricClass.getDeclaredField("handicapResetTimeoutSecs").set(instance, handicapResetTimeoutSecs)
            metricClass.getDeclaredField("handicapMinBufferRatio").set(instance, handicapMinBufferRatio)
        }

        /**
         * With default values this yields "MetricOptions{sampleCount=0, ewmaWeight=0.0,
         * handicapMinThreshold=0.0, handicapMaxThreshold=0.0, handicapWeight=0,
         * handicapResetTimeoutSecs=0, handicapMinBufferRatio=0}".
         */
        override fun toString(): String {
            return "MetricOptions{" +
                    "sampleCount=" + sampleCount +
                    ", ewmaWeight=" + ewmaWeight +
                    ", handicapMinThreshold=" + handicapMinThreshold +
                    ", handicapMaxThreshold=" + handicapMaxThreshold +
                    ", handicapWeight=" + handicapWeight +
                    ", handicapResetTimeoutSecs=" + handicapResetTimeoutSecs +
                    ", handicapMinBufferRatio=" + handicapMinBufferRatio +
                    '}'.toString()
        }
    }

    /**
     * Every override calls the parent first, so the seven shared fields are always copied before
     * useCmsdEtp and useTtfb.
     */
    class ThroughputOptions : MetricOptions() {
        var useCmsdEtp: Boolean = false
        var useTtfb: Boolean = false

        override fun fromJava(instance: Any) {
            super.fromJava(instance)

            val throughputClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$ThroughputConfig")

            useCmsdEtp = throughputClass.getDeclaredField("useCmsdEtp").get(instance) as Boolean
            useTtfb = throughputClass.getDeclaredField("useTtfb").get(instance) as Boolean
        }

        /**
         * Extends the parent's JS object in place, so one object carries all nine properties.
         */
        override fun toJS(): JSObject {
            val jsContext = CoreEngine.instance.jsContext
            val options = super.toJS()

            options.setProperty("useCmsdEtp", jsContext.createJSBoolean(useCmsdEtp))
            options.setProperty("useTtfb", jsContext.createJSBoolean(useTtfb))

            return options
        }

        override fun fromJS(jsOptions: JSObject) {
            super.fromJS(jsOptions)
            useCmsdEtp = jsOptions.getProperty("useCmsdEtp").cast(JSBoolean::class.java).boolean
            useTtfb = jsOptions.getProperty("useTtfb").cast(JSBoolean::class.java).boolean
        }

        /**
         * Builds a ThroughputConfig instead of a MetricConfig. Virtual dispatch then sends
         * toJava(instance) to the override below, which fills the base fields through super and
         * then the two flags.
         */
        override fun toJava(): Any {
            val throughputClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$ThroughputConfig")
            val instance = throughputClass.getDeclaredConstructor().newInstance()
            toJava(instance)

            return instance
        }

        override fun toJava(instance: Any) {
            super.toJava(instance)

            val throughputClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration\$ThroughputConfig")

            throughputClass.getDeclaredField("useCmsdEtp").set(instance, useCmsdEtp)
            throughputClass.getDeclaredField("useTtfb").set(instance, useTtfb)
        }

        /**
         * Appends to the parent text, for example "... - ThroughputOptions{useCmsdEtp=false,
         * useTtfb=false}".
         */
        override fun toString(): String {
            return super.toString() +
                    " - ThroughputOptions{" +
                    "useCmsdEtp=" + useCmsdEtp +
                    ", useTtfb=" + useTtfb +
                    '}'.toString()
        }
    }

    /**
     * Copies the three top-level values, then hands each nested library object to the
     * already-existing nested options, which overwrite their own fields. A null nested field makes
     * the cast to Any throw before that section is read.
     */
    fun fromJava(instance: Any) {
        val diversityClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration")

        mode = diversityClass.getDeclaredField("mode").get(instance) as Int
        useBusinessWeight = diversityClass.getDeclaredField("useBusinessWeight").get(instance) as Boolean
        scoreFactor = diversityClass.getDeclaredField("scoreFactor").get(instance) as Double

        throughput.fromJava(diversityClass.getDeclaredField("throughput").get(instance) as Any)
        ttfb.fromJava(diversityClass.getDeclaredField("ttfb").get(instance) as Any)
        error.fromJava(diversityClass.getDeclaredField("error").get(instance) as Any)
    }

    /**
     * The nested sections are printed through their own toString, so throughput shows both its
     * metric and flag parts.
     */
    override fun toString(): String {
        return "DiversityOptions{" +
                "mode=" + mode +
                ", useBusinessWeight=" + useBusinessWeight +
                ", scoreFactor=" + scoreFactor +
                ", throughput=" + throughput +
                ", ttfb=" + ttfb +
                ", error=" + error +
                '}'.toString()
    }
}
