/*
 * Keeps a registry of player adapter classes keyed by short names, and uses it to attach a host
 * player object to a matching adapter. JS first calls loadPlayerAdapters through the object built
 * by createJSObject; that fills adapterClasses and returns a JS object listing the registered
 * names. attachPlayer then instantiates each registered class, asks it whether it accepts the
 * player and listener, and wires up the first that does, both on the core executor and on the
 * caller's thread. Until loadPlayerAdapters has run, the registry is empty, so attachPlayer only
 * logs warnings and returns null.
 */
package tv.zenmetor.smartlib.engine.player

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod

import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.player.Media3Adapter

class PlayerManagerHandler(private val jsContext: JSContext) {

    /**
     * Maps adapter names to classes and is filled only by registerAdapter. Registering a name
     * again replaces its class, so repeated loads do not add duplicate candidates.
     */
    private val adapterClasses = HashMap<String, Class<*>>()

    /**
     * Set by loadPlayerAdapters before any registerAdapter call. Each load replaces it with a
     * fresh object, while adapterClasses keeps its entries.
     */
    private lateinit var jsPlayerAdapters: JSObject
    /**
     * Returns the first adapter whose checkPlayer accepts the pair, or null when none does.
     * Candidates come from HashMap values, so the order they are tried in does not follow
     * registration order.
     */
    fun attachPlayer(player: Any, listener: Any?): PlayerAdapterHandler? {

        for (adapterClass in adapterClasses.values) {
            // A class without a public no-arg constructor, a class that is not a
            // PlayerAdapterHandler, or a checkPlayer that throws all land in the catch, and the
            // loop moves on to the next class.
            try {
                // Create the instance for the new adapter
                val handler = adapterClass.getConstructor().newInstance() as PlayerAdapterHandler
                if (handler.checkPlayer(player, listener)) {
                    // Attach the JS player adapter on the core executor
                    CoreEngine.instance.coreExecutor.execute {
                        // Create BpkPlayerAdapter instance in module thread
                        val jsPlayerAdapter =
                            QuickJSUtils.create(jsContext, "smartlib.PlayerAdapter")
                        // This block is queued on the core executor, so the handler may be
                        // returned before the JS adapter has been created and attached.
                        handler.attachPlayer(jsPlayerAdapter, player, listener)
                    }
                    // Attach player on the calling thread
                    handler.attachPlayerOnSameThread(player, listener)
                    return handler
                }
            } catch (e: Exception) {
                // Adapter type is not supported
                e.printStackTrace()
            }
        }

        // Reached only when no adapter matched. The class names of the player and listener are
        // logged to show which types went unrecognized.
        LoggerManager.instance
            .printWarnLogs(BPK_PLAYER_MANAGER_LOG_LABEL, "Player type: ${player.javaClass.name}")
        if (listener != null) {
            LoggerManager.instance
                .printWarnLogs(BPK_PLAYER_MANAGER_LOG_LABEL, "Listener type: ${listener.javaClass.name}")
        } else {
            LoggerManager.instance
                .printWarnLogs(BPK_PLAYER_MANAGER_LOG_LABEL, "Listener type: null")
        }

        return null
    }

    /**
     * Exposes only loadPlayerAdapters to JS. The method is found by its Java name with no
     * parameters, so renaming it makes getMethod throw; the exception is printed and an object
     * without the property is returned.
     */
    fun createJSObject(): JSObject {
        val jsObject = jsContext.createJSObject()
        try {
            jsObject.setProperty(
                "loadPlayerAdapters",
                jsContext.createJSFunction(
                    this, JavaMethod.create(
                        JSValue::class.java,
                        PlayerManagerHandler::class.java.getMethod("loadPlayerAdapters")
                    )
                )
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsObject
    }

    /**
     * Each adapter class is looked up by its fully qualified name. When the class is absent from
     * the build, Class.forName throws and that adapter is skipped silently. The returned object
     * maps each registered name to itself, e.g. { media3: "media3" } when only the directly
     * referenced class is present.
     */
    fun loadPlayerAdapters(): JSValue {
        jsPlayerAdapters = jsContext.createJSObject()

        // Register every adapter class present at runtime; missing ones are skipped
        try {
            val adapterExoplayer = Class.forName("tv.zenmetor.smartlib.player.ExoPlayerAdapter")
            registerAdapter(adapterExoplayer, "exoplayer")
        } catch (e: Exception) {
        }
        try {
            registerAdapter(Media3Adapter::class.java, "media3")
        } catch (e: Exception) {
        }
        try {
            val adapterExoplayerSupport =
                Class.forName("tv.zenmetor.smartlib.player.ExoPlayerAdapterSupport")
            registerAdapter(adapterExoplayerSupport, "exoplayersupport")
        } catch (e: Exception) {
        }
        try {
            val adapterExoplayerSupport2_12_0 =
                Class.forName("tv.zenmetor.smartlib.player.ExoPlayerAdapterSupport2_12_0")
            registerAdapter(adapterExoplayerSupport2_12_0, "exoplayersupport-2.12.0")
        } catch (e: Exception) {
        }
        try {
            val adapterGeneric =
                Class.forName("tv.zenmetor.smartlib.player.GenericPlayerAdapter")
            registerAdapter(adapterGeneric, "generic")
        } catch (e: Exception) {
        }
        try {
            val adapterLabgencyPlayer = Class.forName("tv.zenmetor.smartlib.player.LabgencyPlayerAdapter")
            registerAdapter(adapterLabgencyPlayer, "labgency")
        } catch (e: Exception) {
        }
        try {
            val adapterVisualOnPlayer = Class.forName("tv.zenmetor.smartlib.player.VisualOnPlayerAdapter")
            registerAdapter(adapterVisualOnPlayer, "visualon")
        } catch (e: Exception) {
        }
        try {
            val adapterVOPlayer = Class.forName("tv.zenmetor.smartlib.player.VOPlayerAdapter")
            registerAdapter(adapterVOPlayer, "voplayer")
        } catch (e: Exception) {
        }
        try {
            val adapterKalturaPlayer = Class.forName("tv.zenmetor.smartlib.player.KalturaPlayerAdapter")
            registerAdapter(adapterKalturaPlayer, "kaltura")
        } catch (e: Exception) {
        }
        try {
            val adapterConnectPlayer = Class.forName("tv.zenmetor.smartlib.player.ConnectPlayerAdapter")
            registerAdapter(adapterConnectPlayer, "connectplayer")
        } catch (e: Exception) {
        }
        try {
            val theoPlayerAdapter = Class.forName("tv.zenmetor.smartlib.player.THEOPlayerAdapter")
            registerAdapter(theoPlayerAdapter, "theoplayer")
        } catch (e: Exception) {
        }
        try {
            val bitmovinPlayerAdapter = Class.forName("tv.zenmetor.smartlib.player.BitmovinPlayerAdapter")
            registerAdapter(bitmovinPlayerAdapter, "bitmovin")
        } catch (e: Exception) {
        }

        return jsPlayerAdapters
    }

    /**
     * Records the class for attachPlayer and mirrors its name into the JS result. It needs
     * jsPlayerAdapters to be set first, which loadPlayerAdapters does.
     */
    private fun registerAdapter(adapterClass: Class<*>, adapterName: String) {
        adapterClasses[adapterName] = adapterClass

        jsPlayerAdapters.setProperty(
            adapterName,
            jsContext.createJSString(adapterName)
        )
    }

    companion object {
        private const val BPK_PLAYER_MANAGER_LOG_LABEL = "BpkPlayerManagerHandler"
    }
}
