/*
 * Bridges Android callers to a script-side session object held in mObject. Each public method
 * either posts a task to mCoreExecutor or, for getters, runs a script call inside such a task and
 * reads the result from an AtomicLong or AtomicReference after execute returns. Each task looks up
 * a function property on mObject by name and invokes it with arguments converted to JS values.
 * Views and motion events never reach the script directly: they are registered with CoreMemory,
 * and only the returned number crosses over. Listeners go the other way: Kotlin wrappers are bound
 * as JS functions through reflection, and they turn the raw JS values the script passes into
 * AdData, AdBreakData or lists before the caller's listener sees them.
 */
package tv.zenmetor.smartlib.session.streaming

import android.view.MotionEvent
import android.view.View
import com.hippo.quickjs.android.JSArray
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSNumber
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.smartlib.ad.AdBreakData
import tv.zenmetor.smartlib.ad.AdData
import tv.zenmetor.smartlib.ad.AdFriendlyObstructionPurpose
import tv.zenmetor.smartlib.ad.AdManager
import tv.zenmetor.smartlib.ad.simid.SimidControllerAdapterHandler
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.CoreMemory
import tv.zenmetor.smartlib.engine.executor.CoreExecutor
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler
import tv.zenmetor.smartlib.network.MulticastStatusListener
import tv.zenmetor.smartlib.plugins.diversity.DiversityOptions

/**
 * mObject is the script object whose function properties every send and load helper looks up by
 * name at call time. A missing script function therefore only fails when that particular call
 * runs, not at construction.
 */
open class AbstractSession(@JvmField protected var mObject: JSObject) {
    /**
     * Holds the currently attached player adapter. It is null until the first attachPlayer, is
     * replaced on each attach, and is read on the calling thread by getListener and
     * getDiversityPlugin.
     */
    @JvmField
    protected var mPlayerAdapter: PlayerAdapterHandler? = null
    protected var mSimidControllerAdapter: SimidControllerAdapterHandler? = null

    /**
     * Copied from CoreEngine when the session is constructed, so the engine must be set up first;
     * a later change of the engine's executor is not seen by this session.
     */
    @JvmField
    protected var mCoreExecutor: CoreExecutor = CoreEngine.instance.coreExecutor
    /**
     * The `!!` makes construction throw NullPointerException when the engine has no jsContext yet.
     * Every helper except sendDiversityOptions builds its JS values with this context.
     */
    @JvmField
    protected var mJSContext: JSContext = CoreEngine.instance?.jsContext!!

   open fun attachPlayer(playerAdapter: Any) {
        attachPlayer(playerAdapter, null)
    }

  /**
   * The manager wraps the raw player first, and the script is told about the new adapter inside an
   * executor task. The previous adapter is detached on the calling thread, and only then is the
   * field overwritten. If the manager returns null, the script receives undefined (see
   * sendAttachPlayerAdapter) and mPlayerAdapter becomes null, so getListener and
   * getDiversityPlugin then return null.
   */
  open fun attachPlayer(player: Any, playerOptions: Any?) {
        val playerAdapterHandler: PlayerAdapterHandler? = CoreEngine.instance
            .playerManager.attachPlayer(player, playerOptions)
        mCoreExecutor.execute {
            sendAttachPlayerAdapter(playerAdapterHandler)
        }
        // The old handler must be detached before the reference is replaced, because afterwards it
        // is no longer reachable from this session.
        if(mPlayerAdapter != null) {
            mPlayerAdapter!!.detachPlayerOnSameThread()
        }
        mPlayerAdapter = playerAdapterHandler
    }
    open fun attachSimidController(simidController: Any) {
        attachSimidController(simidController, null)
    }

    open fun attachSimidController(simidController: Any, playerOptions: String?) {
        val simidControllerManager = CoreEngine.instance.simidControllerManager
        // Each registered adapter class is instantiated and checked against the adapter type
        for (adapterClass in simidControllerManager.adapterClasses.values) {
            try {
                adapterClass.getConstructor().newInstance() as SimidControllerAdapterHandler
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        LoggerManager.instance.printWarnLogs("BpkSimidControllerManagerHandler", "Simid Controller type: "+simidController.javaClass.name)

        mCoreExecutor.execute {
            sendAttachSimidController(null)
        }
    }

  /**
   * Only posts the task. The options object is read and converted in sendDiversityOptions when the
   * task runs, so changes made to it after this call, but before the task runs, are what the
   * script receives.
   */
  open fun activateDiversity(options: DiversityOptions) {
        mCoreExecutor.execute(Runnable {
            sendDiversityOptions(
                options
            )
        })
    }

  /**
   * Returns whatever loadPositionForBookmark stored in the AtomicLong. This relies on execute
   * having run the block before it returns; otherwise the result is the AtomicLong default of 0.
   */
  open fun getPositionForBookmark(): Long {
        val position = AtomicLong()
        mCoreExecutor.execute(Runnable { loadPositionForBookmark(position) })
        return position.get()
    }

    open fun getPositionForPlayback(position: Long): Long {
        return getPositionForPlayback(position, false)
    }

    /**
     * Sends position as a JS number and previousRecordedAd as a JS boolean, and stores the
     * script's numeric result as a long. For example, getPositionForPlayback(120000) sends
     * (120000, false). The same read-after-execute rule as getPositionForBookmark applies, and
     * there is no try/catch, so a non-number result is not caught here.
     */
    open fun getPositionForPlayback(position: Long, previousRecordedAd: Boolean): Long {
        val positionForPlayback = AtomicLong()
        mCoreExecutor.execute {
            positionForPlayback.set(
                mObject.getProperty("getPositionForPlayback").cast(JSFunction::class.java)
                    .invoke(
                        mObject,
                        arrayOf(
                            mJSContext.createJSNumber(position),
                            mJSContext.createJSBoolean(previousRecordedAd)
                        )
                    ).cast(JSNumber::class.java).long
            )
        }
        return positionForPlayback.get()
    }

  /**
   * The JS object carrying the three status callbacks is built on the executor by
   * sendMulticastStatusListener, not on the calling thread.
   */
  open fun setMulticastStatusListener(multicastStatusListener: MulticastStatusListener) {
        mCoreExecutor.execute(Runnable {
            sendMulticastStatusListener(
                multicastStatusListener
            )
        })
    }



  /**
   * The lambda becomes an AdDataListenerWrapper, so the script only ever calls a method taking one
   * raw JSValue. dispatchAdData turns that value into a list of AdBreakData before the caller's
   * listener runs.
   */
  open fun setAdDataListener(adDataListener: AdManager.AdDataListener) {
        val adDataListenerWrapper = AdDataListenerWrapper { adList: JSValue ->
            dispatchAdData(
                adDataListener,
                adList
            )
        }
        mCoreExecutor.execute(Runnable { sendAdDataListener(adDataListenerWrapper) })
    }

  /**
   * Each wrapper callback casts its raw JSValue arguments to JSObject and wraps them as AdData or
   * AdBreakData before forwarding to the same-named method of adEventsListener. The three numeric
   * arguments of onAdSkippable pass through unchanged. The casts expect objects, so a script
   * passing anything else fails inside the callback before the listener is reached.
   */
  open fun setAdEventsListener(adEventsListener: AdManager.AdEventsListener) {
        val adEventsListenerWrapper = object : AdEventsListenerWrapper {
            override fun onPrepareAdBreak(adBreak: JSValue) {
                adEventsListener.onPrepareAdBreak(
                    AdBreakData(adBreak.cast(JSObject::class.java))
                )
            }

            override fun onAdBreakBegin(adBreak: JSValue) {
                adEventsListener.onAdBreakBegin(
                    AdBreakData(adBreak.cast(JSObject::class.java))
                )
            }

            override fun onPrepareAd(ad: JSValue, adBreak: JSValue) {
                adEventsListener.onPrepareAd(
                    AdData(ad.cast(JSObject::class.java)), AdBreakData(
                        adBreak.cast(JSObject::class.java)
                    )
                )
            }

            override fun onAdBegin(ad: JSValue, adBreak: JSValue) {
                adEventsListener.onAdBegin(
                    AdData(ad.cast(JSObject::class.java)), AdBreakData(
                        adBreak.cast(JSObject::class.java)
                    )
                )
            }

            override fun onAdSkippable(
                ad: JSValue,
                adBreak: JSValue,
                progress: Long,
                timeOffset: Long,
                breakTimeOffset: Long
            ) {
                adEventsListener.onAdSkippable(
                    AdData(ad.cast(JSObject::class.java)),
                    AdBreakData(adBreak.cast(JSObject::class.java)),
                    progress,
                    timeOffset,
                    breakTimeOffset
                )
            }

            override fun onAdEnd(ad: JSValue, adBreak: JSValue) {
                adEventsListener.onAdEnd(
                    AdData(ad.cast(JSObject::class.java)), AdBreakData(
                        adBreak.cast(JSObject::class.java)
                    )
                )
            }

            override fun onAdBreakEnd(adBreak: JSValue) {
                adEventsListener.onAdBreakEnd(
                    AdBreakData(adBreak.cast(JSObject::class.java))
                )
            }
        }
        mCoreExecutor.execute {
            sendAdEventsListener(
                adEventsListenerWrapper
            )
        }
    }

  /**
   * Returns null when loadCurrentAdBreak caught an exception and left the reference unset. Like
   * the other getters, it relies on execute having run the block before returning.
   */
  open fun getCurrentAdBreak(): AdBreakData? {
        val currentAdBreak = AtomicReference<AdBreakData>()
        mCoreExecutor.execute { loadCurrentAdBreak(currentAdBreak) }
        return currentAdBreak.get()
    }

  /**
   * Follows the same pattern as getCurrentAdBreak, yielding AdData or null.
   */
  open fun getCurrentAd(): AdData? {
        val currentAd = AtomicReference<AdData>()
        mCoreExecutor.execute { loadCurrentAd(currentAd) }
        return currentAd.get()
    }

  /**
   * Yields a fresh list built by parseAdList. An empty script array gives an empty list, and a
   * failed script call or cast gives null.
   */
  open fun getAdList(): ArrayList<AdBreakData>? {
        val adList = AtomicReference<ArrayList<AdBreakData>>()
        mCoreExecutor.execute { loadAdList(adList) }
        return adList.get()
    }

  /**
   * Both name and value reach the script as JS strings, in that order.
   */
  open fun setCustomParameter(name: String, value: String) {
        mCoreExecutor.execute(Runnable {
            sendCustomParameter(
                name,
                value
            )
        })
    }

  /**
   * Returns the attached player adapter handler itself, typed as Any, or null before any attach.
   */
  open fun getListener(): Any? {
        return mPlayerAdapter
    }


   open fun activateAdvertising() {
        mCoreExecutor.execute(Runnable { sendActivateAdvertising() })
    }

  /**
   * The view is registered with CoreMemory only when the task runs, and the script receives the
   * resulting id rather than the View.
   */
  open fun setAdView(adView: View) {
        mCoreExecutor.execute(Runnable {
            sendAdView(
                adView
            )
        })
    }

  open fun setAdParameter(name: String, value: String) {
        mCoreExecutor.execute(Runnable {
            sendAdParameter(
                name,
                value
            )
        })
    }

  /**
   * purpose is sent as its enum ordinal, so reordering the AdFriendlyObstructionPurpose constants
   * changes the numbers the script receives.
   */
  open fun registerAdFriendlyObstructionView(
        view: View,
        purpose: AdFriendlyObstructionPurpose,
        description: String
    ) {
        mCoreExecutor.execute(
            Runnable {
                sendAdFriendlyObstructionView(
                    view,
                    purpose,
                    description
                )
            })
    }

  /**
   * Both overloads call the same script function registerAdVerificationData. This one sends three
   * strings in the order vendorKey, resource URL, parameters; the other sends a single string.
   */
  open fun registerAdVerificationData(
        vendorKey: String,
        verificationResourceUrl: String,
        verificationParameters: String
    ) {
        mCoreExecutor.execute(
            Runnable {
                sendAdVerificationDataFull(
                    vendorKey,
                    verificationResourceUrl,
                    verificationParameters
                )
            })
    }

  open fun registerAdVerificationData(verificationData: String) {
        mCoreExecutor.execute(
            Runnable {
                sendAdVerificationData(
                    verificationData
                )
            })
    }

  /**
   * Read directly on the calling thread rather than through the executor; returns null when no
   * adapter is attached.
   */
  open fun getDiversityPlugin(): Any? {
        return if (mPlayerAdapter != null) {
            mPlayerAdapter!!.diversityPlugin
        } else null
    }

  open fun setAdViewState(viewState: String) {
        mCoreExecutor.execute(Runnable {
            sendAdViewState(
                viewState
            )
        })
    }

 open fun setAdCustomReference(customReference: String) {
        mCoreExecutor.execute(Runnable {
            sendAdCustomReference(
                customReference
            )
        })
    }

  /**
   * The view is registered with CoreMemory when the task runs, and the id returned by that
   * registration is what the script receives to identify the obstruction.
   */
  open fun unregisterFriendlyObstruction(view: View) {
        mCoreExecutor.execute(Runnable {
            sendUnregisterFriendlyObstruction(
                view
            )
        })
    }

  open fun unregisterAllFriendlyObstructions() {
        mCoreExecutor.execute(Runnable { sendUnregisterAllFriendlyObstructions() })
    }

  /**
   * All three setOption overloads call the script's setOption with the option as a JS number, and
   * the Kotlin type of value picks the JS type. For example, setOption(3, true) sends a number and
   * a boolean, setOption(3, "x") a number and a string, and setOption(3, 5) two numbers.
   */
  open fun setOption(option: Int, value: Boolean) {
        mCoreExecutor.execute(Runnable {
            sendOptionFlag(
                option,
                value
            )
        })
    }

  open fun setOption(option: Int, value: String) {
        mCoreExecutor.execute(Runnable {
            sendOptionString(
                option,
                value
            )
        })
    }

  open fun setOption(option: Int, value: Int) {
        mCoreExecutor.execute(Runnable {
            sendOptionInt(
                option,
                value
            )
        })
    }

  /**
   * The MotionEvent itself never reaches the script: sendAdTouch registers it in CoreMemory when
   * the task runs and passes only the returned id.
   */
  open fun adTouch(event: MotionEvent) {
        mCoreExecutor.execute(Runnable { sendAdTouch(event) })
    }

  open fun adUserInteraction(interactionType: String) {
        mCoreExecutor.execute(Runnable {
            sendAdUserInteraction(
                interactionType
            )
        })
    }

  open fun setEventCallbackEnabled(enabled: Boolean) {
        mCoreExecutor.execute(Runnable {
            sendEventCallbackEnabled(
                enabled
            )
        })
    }


    /**
     * Builds a plain JS object and passes it as the only argument. mode, useBusinessWeight and
     * scoreFactor are converted here, while throughput, ttfb and error are converted by their own
     * toJS. The context is fetched again from CoreEngine instead of using mJSContext, and the `!!`
     * throws if that context is null.
     */
    private fun sendDiversityOptions(options: DiversityOptions) {
        val activateDiversity =
            mObject.getProperty("activateDiversity").cast(JSFunction::class.java)
        val jsContext = CoreEngine.instance?.jsContext
        val jsOptions = jsContext!!.createJSObject()
        jsOptions.setProperty("mode", jsContext.createJSNumber(options.mode))
        jsOptions.setProperty(
            "useBusinessWeight",
            jsContext.createJSBoolean(options.useBusinessWeight)
        )
        jsOptions.setProperty(
            "scoreFactor",
            jsContext.createJSNumber(options.scoreFactor)
        )
        jsOptions.setProperty(
            "throughput",
            options.throughput.toJS()
        )
        jsOptions.setProperty("ttfb", options.ttfb.toJS())
        jsOptions.setProperty("error", options.error.toJS())
        activateDiversity.invoke(mObject, arrayOf<JSValue>(jsOptions))
    }

    private fun sendActivateAdvertising() {
        mObject.getProperty("activateAdvertising").cast(JSFunction::class.java).invoke(
            mObject,
            arrayOf<JSValue>()
        )
    }

    private fun sendAdCustomReference(adCustomReference: String) {
        val setAdCustomReference =
            mObject.getProperty("setAdCustomReference").cast(JSFunction::class.java)
        setAdCustomReference.invoke(
            mObject,
            arrayOf<JSValue>(mJSContext.createJSString(adCustomReference))
        )
    }

    private fun sendUnregisterFriendlyObstruction(view: View) {
        val registerFriendlyObstruction =
            mObject.getProperty("unregisterFriendlyObstruction")
                .cast(JSFunction::class.java)
        // CoreMemory.register returns the number the script uses in place of the view.
        // Registration happens on the executor, immediately before the call.
        val tmpViewId = CoreMemory.getInstance().register(view)
        registerFriendlyObstruction.invoke(
            mObject,
            arrayOf<JSValue>(mJSContext.createJSNumber(tmpViewId))
        )
    }

    private fun sendAttachSimidController(simidControllerAdapterHandler: SimidControllerAdapterHandler?) {
        val jsAdapter = mJSContext.createJSUndefined()
        mObject.getProperty("attachSimidController").cast(JSFunction::class.java).invoke(
            mObject,
            arrayOf<JSValue>(
                jsAdapter,
                mJSContext.createJSUndefined()
            )
        )
    }

    private fun sendUnregisterAllFriendlyObstructions() {
        val unregisterAllFriendlyObstructions =
            mObject.getProperty("unregisterAllFriendlyObstructions")
                .cast(JSFunction::class.java)
        unregisterAllFriendlyObstructions.invoke(mObject, arrayOf<JSValue>())
    }

    private fun sendAdVerificationData(data: String) {
        val registerAdVerificationData =
            mObject.getProperty("registerAdVerificationData")
                .cast(JSFunction::class.java)
        registerAdVerificationData.invoke(mObject, arrayOf<JSValue>(mJSContext.createJSString(data)))
    }

    private fun sendOptionFlag(option: Int, value: Boolean) {
        val setOption = mObject.getProperty("setOption").cast(JSFunction::class.java)
        setOption.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSNumber(option),
                mJSContext.createJSBoolean(value)
            )
        )
    }

    private fun sendOptionString(option: Int, value: String) {
        val setOption = mObject.getProperty("setOption").cast(JSFunction::class.java)
        setOption.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSNumber(option),
                mJSContext.createJSString(value)
            )
        )
    }

    private fun sendOptionInt(option: Int, value: Int) {
        val setOption = mObject.getProperty("setOption").cast(JSFunction::class.java)
        setOption.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSNumber(option),
                mJSContext.createJSNumber(value)
            )
        )
    }

    private fun sendCustomParameter(key: String, value: String) {
        val setCustomParameter =
            mObject.getProperty("setCustomParameter").cast(JSFunction::class.java)
        setCustomParameter.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSString(key),
                mJSContext.createJSString(value)
            )
        )
    }

    /**
     * The three arguments go in a fixed order: the view's CoreMemory id, the purpose ordinal, then
     * the description string.
     */
    private fun sendAdFriendlyObstructionView(
        view: View,
        purpose: AdFriendlyObstructionPurpose,
        description: String
    ) {
        val registerAdFriendlyObstructionView =
            mObject.getProperty("registerAdFriendlyObstructionView").cast(JSFunction::class.java)
        val tmpViewId = CoreMemory.getInstance().register(view)
        registerAdFriendlyObstructionView.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSNumber(tmpViewId),
                mJSContext.createJSNumber(purpose.ordinal),
                mJSContext.createJSString(description)
            )
        )
    }

    private fun sendAdVerificationDataFull(
        vendorKey: String,
        verificationResourceUrl: String,
        verificationParameters: String
    ) {
        val registerAdVerificationData =
            mObject.getProperty("registerAdVerificationData")
                .cast(JSFunction::class.java)
        registerAdVerificationData.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSString(vendorKey),
                mJSContext.createJSString(verificationResourceUrl),
                mJSContext.createJSString(verificationParameters)
            )
        )
    }

    private fun sendAdUserInteraction(interactionType: String) {
        val adUserInteraction = mObject.getProperty("adUserInteraction").cast(JSFunction::class.java)
        adUserInteraction.invoke(mObject, arrayOf<JSValue>(mJSContext.createJSString(interactionType)))
    }

    private fun sendAdTouch(event: MotionEvent) {
        val adTouch = mObject.getProperty("adTouch").cast(JSFunction::class.java)
        val tmpViewId = CoreMemory.getInstance().register(event)
        adTouch.invoke(mObject, arrayOf<JSValue>(mJSContext.createJSNumber(tmpViewId)))
    }

    private fun sendEventCallbackEnabled(enabled: Boolean) {
        val setEventCallbackEnabled =
            mObject.getProperty("setEventCallbackEnabled").cast(JSFunction::class.java)
        setEventCallbackEnabled.invoke(mObject, arrayOf<JSValue>(mJSContext.createJSBoolean(enabled)))
    }

    private fun sendAdView(view: View) {
        val setAdView = mObject.getProperty("setAdView").cast(JSFunction::class.java)
        val tmpViewId = CoreMemory.getInstance().register(view)
        setAdView.invoke(
            mObject,
            arrayOf<JSValue>(mJSContext.createJSNumber(tmpViewId))
        )
    }

    private fun sendAdParameter(name: String, value: String) {
        val setAdParameter = mObject.getProperty("setAdParameter").cast(JSFunction::class.java)
        setAdParameter.invoke(
            mObject,
            arrayOf<JSValue>(
                mJSContext.createJSString(name),
                mJSContext.createJSString(value)
            )
        )
    }

    private fun sendAdViewState(viewState: String) {
        val setAdViewState = mObject.getProperty("setAdViewState").cast(JSFunction::class.java)
        setAdViewState.invoke(mObject, arrayOf<JSValue>(mJSContext.createJSString(viewState)))
    }

    /**
     * Any exception, including a failed cast when the script returns something other than an
     * object, is printed and swallowed. The reference then stays null, so getCurrentAdBreak
     * returns null.
     */
    private fun loadCurrentAdBreak(adBreakAtomic: AtomicReference<AdBreakData>) {
        try {
            val getCurrentAdBreak = mObject.getProperty("getCurrentAdBreak").cast(JSFunction::class.java)
            val currentAdBreak =
                getCurrentAdBreak.invoke(mObject, arrayOf<JSValue>()).cast(JSObject::class.java)
            adBreakAtomic.set(AdBreakData(currentAdBreak))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors loadCurrentAdBreak but wraps the result in AdData; any exception leaves the
     * reference null.
     */
    private fun loadCurrentAd(adAtomic: AtomicReference<AdData>) {
        try {
            val getCurrentAd = mObject.getProperty("getCurrentAd").cast(JSFunction::class.java)
            val currentAdBreak =
                getCurrentAd.invoke(mObject, arrayOf<JSValue>()).cast(JSObject::class.java)
            adAtomic.set(AdData(currentAdBreak))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Goes through parseAdList, so a subclass override of parseAdList changes both this result and
     * what setAdDataListener delivers. A failed cast of any single element is caught here too, and
     * because the reference is set only after parsing completes, one bad element yields null
     * rather than a partial list.
     */
    private fun loadAdList(adListAtomic: AtomicReference<ArrayList<AdBreakData>>) {
        try {
            val getAdList = mObject.getProperty("getAdList").cast(JSFunction::class.java)
            val adList =
                getAdList.invoke(mObject, arrayOf<JSValue>()).cast(JSArray::class.java)
            adListAtomic.set(parseAdList(adList))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the ad loaders, this method has no try/catch. A missing function or non-number result
     * is not caught here, and the AtomicLong keeps 0.
     */
    private fun loadPositionForBookmark(positionAtomic: AtomicLong) {
        val getPositionForBookmark =
            mObject.getProperty("getPositionForBookmark").cast(JSFunction::class.java)
        val position = getPositionForBookmark.invoke(mObject, arrayOf<JSValue>()).cast(JSNumber::class.java)
        positionAtomic.set(position.long)
    }

    /**
     * Binds three methods of the listener's runtime class as JS functions on a new object, then
     * passes that object to the script's setMulticastStatusListener. Each method is looked up by
     * name with a single primitive int parameter, and getMethod finds only public methods. If one
     * lookup throws NoSuchMethodException, properties set before it stay, later ones are skipped,
     * and the partly filled object is still sent.
     */
    private fun sendMulticastStatusListener(multicastStatusListener: MulticastStatusListener) {
        val multicastListenerJs = mJSContext.createJSObject()
        try {
            multicastListenerJs.setProperty(
                "onVideoMulticastStatusChange",
                mJSContext.createJSFunction(
                    multicastStatusListener,
                    JavaMethod.create(
                        Void::class.java,
                        multicastStatusListener.javaClass.getMethod(
                            "onVideoMulticastStatusChange", *arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    )
                )
            )
            multicastListenerJs.setProperty(
                "onAudioMulticastStatusChange",
                mJSContext.createJSFunction(
                    multicastStatusListener,
                    JavaMethod.create(
                        Void::class.java,
                        multicastStatusListener.javaClass.getMethod(
                            "onAudioMulticastStatusChange", *arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    )
                )
            )
            multicastListenerJs.setProperty(
                "onDataMulticastStatusChange",
                mJSContext.createJSFunction(
                    multicastStatusListener,
                    JavaMethod.create(
                        Void::class.java,
                        multicastStatusListener.javaClass.getMethod(
                            "onDataMulticastStatusChange", *arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        val setMulticastStatusListener =
            mObject.getProperty("setMulticastStatusListener").cast(JSFunction::class.java)
        setMulticastStatusListener.invoke(mObject, arrayOf<JSValue>(multicastListenerJs))
    }


    /**
     * The method is looked up on the AdDataListenerWrapper interface rather than on the runtime
     * class, so it resolves for the lambda passed in from setAdDataListener. If the lookup fails,
     * the object is sent without onAdData.
     */
    private fun sendAdDataListener(adDataListenerWrapper: AdDataListenerWrapper) {
        val adDataListenerJs = mJSContext.createJSObject()
        try {
            adDataListenerJs.setProperty(
                "onAdData",
                mJSContext.createJSFunction(
                    adDataListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdDataListenerWrapper::class.java.getMethod(
                            "onAdData",
                            *arrayOf<Class<*>>(JSValue::class.java)
                        )
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        val setAdDataListener = mObject.getProperty("setAdDataListener").cast(JSFunction::class.java)
        setAdDataListener.invoke(mObject, arrayOf<JSValue>(adDataListenerJs))
    }

    /**
     * Runs when the script calls onAdData. The argument must be an array; otherwise the cast
     * throws before the caller's listener runs.
     */
    private fun dispatchAdData(adDataListener: AdManager.AdDataListener, adListJs: JSValue) {
        val adList = parseAdList(adListJs.cast(JSArray::class.java))
        adDataListener.onAdData(adList)
    }


    /**
     * Exposes the seven AdEventsListenerWrapper methods as JS functions under the same names, each
     * looked up on the interface with JSValue parameters. The lookups run in declaration order, so
     * a failure stops at that entry, skips the later ones, and the object is still passed to
     * setAdEventsListener.
     */
    private fun sendAdEventsListener(adEventsListenerWrapper: AdEventsListenerWrapper) {
        val jsFunctions = mJSContext.createJSObject()
        try {
            jsFunctions.setProperty(
                "onPrepareAdBreak", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onPrepareAdBreak",
                            *arrayOf<Class<*>>(JSValue::class.java)
                        )
                    )
                )
            )
            jsFunctions.setProperty(
                "onAdBreakBegin", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onAdBreakBegin",
                            *arrayOf<Class<*>>(JSValue::class.java)
                        )
                    )
                )
            )
            jsFunctions.setProperty(
                "onPrepareAd", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onPrepareAd",
                            *arrayOf<Class<*>>(JSValue::class.java, JSValue::class.java)
                        )
                    )
                )
            )
            jsFunctions.setProperty(
                "onAdBegin", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onAdBegin",
                            *arrayOf<Class<*>>(JSValue::class.java, JSValue::class.java)
                        )
                    )
                )
            )
            // The parameter classes are given directly as varargs instead of a spread array. The
            // three primitive long types must match the Kotlin Long parameters of onAdSkippable,
            // which compile to primitive long.
            jsFunctions.setProperty(
                "onAdSkippable", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onAdSkippable", JSValue::class.java,
                            JSValue::class.java,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    )
                )
            )
            jsFunctions.setProperty(
                "onAdEnd", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onAdEnd",
                            *arrayOf<Class<*>>(JSValue::class.java, JSValue::class.java)
                        )
                    )
                )
            )
            jsFunctions.setProperty(
                "onAdBreakEnd", mJSContext.createJSFunction(
                    adEventsListenerWrapper,
                    JavaMethod.create(
                        Void::class.java,
                        AdEventsListenerWrapper::class.java.getMethod(
                            "onAdBreakEnd",
                            *arrayOf<Class<*>>(JSValue::class.java)
                        )
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        val setAdEventsListener = mObject.getProperty("setAdEventsListener").cast(JSFunction::class.java)
        setAdEventsListener.invoke(mObject, arrayOf<JSValue>(jsFunctions))
    }


    /**
     * Passes the adapter's jsPlayerAdapter, or undefined when attachPlayer received null from the
     * manager, followed by an undefined second argument.
     */
    private fun sendAttachPlayerAdapter(playerAdapter: PlayerAdapterHandler?) {
        val jsAdapter =
            if (playerAdapter != null) playerAdapter.jsPlayerAdapter else mJSContext.createJSUndefined()
        mObject.getProperty("attachPlayer").cast(JSFunction::class.java).invoke(
            mObject,
            arrayOf<JSValue?>(jsAdapter, mJSContext.createJSUndefined())
        )
    }

    /**
     * Walks indices 0 until getLength, casting each element to JSObject and wrapping it as
     * AdBreakData, so list order follows array order. An empty array gives an empty list, and a
     * non-object element throws from the cast. Because it is open, an override changes the
     * conversion for both getAdList and the ad data listener.
     */
    open fun parseAdList(jsArray: JSArray): ArrayList<AdBreakData> {
        val adList = ArrayList<AdBreakData>()
        for (i in 0 until jsArray.getLength()) {
            val jsValue = jsArray.getProperty(i)
            val jsObject = jsValue.cast(JSObject::class.java)
            adList.add(AdBreakData(jsObject))
        }
        return adList
    }

    /**
     * Method names and parameter types here must match the getMethod lookups in
     * sendAdEventsListener exactly. Renaming a method, or changing a Long to Long? (a boxed type),
     * would make its lookup throw and drop that callback and every one registered after it.
     */
    interface AdEventsListenerWrapper {
        fun onPrepareAdBreak(adBreak: JSValue)
        fun onAdBreakBegin(adBreak: JSValue)
        fun onPrepareAd(ad: JSValue, adBreak: JSValue)
        fun onAdBegin(ad: JSValue, adBreak: JSValue)
        fun onAdSkippable(
            ad: JSValue, adBreak: JSValue, progress: Long, timeOffset: Long, breakTimeOffset: Long
        )

        fun onAdEnd(ad: JSValue, adBreak: JSValue)
        fun onAdBreakEnd(adBreak: JSValue)
    }

    /**
     * A fun interface, so setAdDataListener can pass a lambda. onAdData must keep this exact name
     * and its single JSValue parameter for the reflection lookup in sendAdDataListener to succeed.
     */
    fun interface AdDataListenerWrapper {
        fun onAdData(adBreaks: JSValue)
    }

    companion object {
        @JvmField
        protected var TAG = "BpkAbstractSession"
    }
}
