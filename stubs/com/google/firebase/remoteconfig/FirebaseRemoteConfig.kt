// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config, which no
// registry serves here). No Remote Config backend is reached: the template this machine serves is the
// defaults map the app sets from its XML resource (<defaultsMap><entry><key/><value/></entry>), over which
// the operator's published values lie when the system property remoteconfig.file names a template file in
// the console's JSON form ({"parameters": {"KEY": {"defaultValue": {"value": "..."}}}}), read at each fetch.
// Fetch and activate complete at once.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()
    private var lastFetchMillis = 0L
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private val listeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        val parsed = try { readDefaults(parser) } catch (e: Exception) { return Tasks.forException(e) } finally { parser.close() }
        synchronized(this) { defaults.putAll(parsed) }
        publishChanges()
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        synchronized(this) { this.settings = settings }
        return Tasks.forResult(null)
    }

    /** Fetches the template unless the last fetch is newer than the minimum interval, then activates it. */
    fun fetchAndActivate(): Task<Boolean> {
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (lastFetchMillis == 0L || now - lastFetchMillis >= settings.minimumFetchIntervalInSeconds * 1000) {
                fetched = template()
                lastFetchMillis = now
            }
        }
        return activate()
    }

    /** Makes the fetched values the ones readers see; true when that changed them. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    /** True for the values 1, true, t, yes, y and on (any case); false for any other or a missing key. */
    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_VALUES

    /** Like a real-time connection, the listener hears of template keys whose fetched value is out of date. */
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        publishChanges()
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    private fun publishChanges() {
        val updated = synchronized(this) {
            if (listeners.isEmpty()) return
            val template = template()
            val keys = (template.keys + fetched.keys).filterTo(HashSet()) { template[it] != fetched[it] }
            if (keys.isNotEmpty()) fetched = template
            keys
        }
        if (updated.isNotEmpty()) listeners.forEach { it.onUpdate(ConfigUpdate(updated)) }
    }

    /** The defaults with the operator's published values over them. */
    private fun template(): Map<String, String> {
        val template = HashMap(defaults)
        val path = System.getProperty(OPERATOR_FILE_PROPERTY) ?: return template
        val parameters = JSONObject(File(path).readText()).optJSONObject("parameters") ?: return template
        for (key in parameters.keys()) {
            val value = parameters.getJSONObject(key).optJSONObject("defaultValue") ?: continue
            if (value.has("value")) template[key] = value.getString("value")
        }
        return template
    }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val map = HashMap<String, String>()
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "key" -> key = parser.nextText().trim()
                    "value" -> value = parser.nextText()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "entry") {
                if (key != null) map[key] = value ?: ""
                key = null
                value = null
            }
            event = parser.next()
        }
        return map
    }

    companion object {
        const val OPERATOR_FILE_PROPERTY = "remoteconfig.file"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val defaultInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = defaultInstance
    }
}
