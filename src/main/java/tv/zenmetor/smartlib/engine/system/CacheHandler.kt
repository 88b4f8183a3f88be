/*
 * Gives JS a string key-value store, persisted in a private SharedPreferences file and fronted by
 * an in-memory map. The map is loaded from the file at construction, and every set and delete
 * updates both the map and the file. get falls back to the file on a memory miss. createJSObject
 * binds set, get, delete and keys to JS by reflective name lookup.
 */
package tv.zenmetor.smartlib.engine.system

import android.content.Context
import android.content.SharedPreferences

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod

import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.manager.LoggerManager

internal class CacheHandler(context: Context, private val jsContext: JSContext) {

    // Caches
    private val preferences: SharedPreferences = context.getSharedPreferences("smartlib-cache-handler", Context.MODE_PRIVATE)
    /**
     * In-memory mirror of the string entries; keys() reports only what is held here.
     */
    private val cache: HashMap<String, String> = hashMapOf()

    init {
        LoggerManager.instance.printDebugLogs(BPK_CACHE_HANDLER_LOG_LABEL, "Init cache handler...")
        // Read all of the keys in memory
        val allKeys = preferences.all
        // Values of other types are skipped, so keys() never lists them.
        for ((key, rawValue) in allKeys) {
            // is it a string ?
            if (rawValue is String)
                cache[key] = rawValue
        }
    }

    /**
     * Each binding names the Java method and its parameter types. A mismatch makes getMethod
     * throw, which stops binding the remaining functions and returns the partly filled object.
     */
    fun createJSObject(): JSObject {
        val jsObject = jsContext.createJSObject()

        try {
            jsObject.setProperty(
                "set", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        CacheHandler::class.java.getMethod("set", String::class.java, String::class.java)
                    )
                )
            )
            jsObject.setProperty(
                "get", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        JSValue::class.java,
                        CacheHandler::class.java.getMethod("get", String::class.java)
                    )
                )
            )
            jsObject.setProperty(
                "delete", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        CacheHandler::class.java.getMethod("delete", String::class.java)
                    )
                )
            )
            jsObject.setProperty(
                "keys", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        JSValue::class.java,
                        CacheHandler::class.java.getMethod("keys")
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return jsObject
    }

    /**
     * The key set is copied into a list before conversion, so later cache changes do not alter the
     * list handed to JS.
     */
    fun keys(): JSValue {
        val keyList = ArrayList(cache.keys)
        return QuickJSUtils.toJS(jsContext, keyList)
    }

    fun delete(key: String) {
        cache.remove(key)
        val sharedPreferencesEditor: SharedPreferences.Editor = preferences.edit()
        sharedPreferencesEditor.remove(key)
        sharedPreferencesEditor.apply()
    }

    /**
     * Memory is checked first. On a miss the file is read, and a found value is cached for later
     * calls. Unknown keys yield JS undefined rather than null.
     */
    fun get(key: String): JSValue {
        if (cache.containsKey(key)) {
            val data = cache[key]
            return jsContext.createJSString(data)
        }
        val data = preferences.getString(key, null)
        if (data != null) {
            cache[key] = data
            return jsContext.createJSString(data)
        }
        return jsContext.createJSUndefined()
    }

    /**
     * apply() updates the in-memory preferences at once and writes the file asynchronously, so no
     * disk error reaches the caller.
     */
    fun set(key: String, value: String) {
        cache[key] = value
        val sharedPreferencesEditor: SharedPreferences.Editor = preferences.edit()
        sharedPreferencesEditor.putString(key, value)
        sharedPreferencesEditor.apply()
    }

    companion object {
        private const val BPK_CACHE_HANDLER_LOG_LABEL = "BpkCacheHandler"
    }
}
