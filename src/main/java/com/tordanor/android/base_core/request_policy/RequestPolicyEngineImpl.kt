/*
 * Keeps per-group request delay buckets and turns their timing into two overload flags. The bucket
 * map is loaded from stored JSON at construction and is written back only by
 * saveRequestPolicyParams. checkIfServerNeedDelay lets RequestPolicyLogic record the general and
 * auth overload end times; the rise methods then set a flag while the current time is before its
 * end time and launch a coroutine that lowers it afterwards.
 */
package com.tordanor.android.base_core.request_policy

import com.tordanor.android.base_core.domain.server_relax.ServerRequestPolicyBucket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.json.Json

class RequestPolicyEngineImpl(
    private val storage: RequestPolicyStorage,
    private val errorChecker: ServerErrorChecker,
    private val scope: CoroutineScope,
    private val json: Json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }) : RequestPolicyEngine {

    // Must stay declared above the init block, which writes its delayMap during construction.
    private val requestPolicyLogic: RequestPolicyLogic = RequestPolicyLogic()

    private val _isServerOverloaded: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val isServerOverloaded: StateFlow<Boolean> = _isServerOverloaded.asStateFlow()

    override val serverOverloaded: StateFlow<Boolean>
        get() = super.serverOverloaded

    override var showServerOverloadTime: Long = 0L
        private set

    var showServerAuthOverloadTime: Long = 0L
        private set

    private val _isServerAuthOverloaded: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val serverAuthOverloaded: StateFlow<Boolean>
        get() = super.serverAuthOverloaded

    init {
        val raw = storage.getJson()
        // A null or blank stored value keeps the logic's own default map.
        if (!raw.isNullOrBlank()) {
            requestPolicyLogic.delayMap = parseServerRequestPolicyJson((raw))
        }
    }

    override val isServerAuthOverloaded: StateFlow<Boolean> = _isServerAuthOverloaded.asStateFlow()

    override val delayTimeForAuth: Long
        get() = requestPolicyLogic.getDelayTimeForAuth()

    override var playerVisibility: Boolean = false
        private set

    // Each job is replaced, not stacked, so the latest raise decides when its flag drops.
    private var overloadingJob: Job? = null
    private var overloadingAuthJob: Job? = null

    override fun setIsPlayerActive(isPlayerVisible: Boolean) {
        // Showing the player lowers the general flag at once; hiding it re-raises the flag only if
        // the end time is still ahead. The auth flag is untouched.
        if (isPlayerVisible) {
            overloadingJob?.cancel()
            _isServerOverloaded.value = false
        } else {
            riseOverloadedState()
        }
        playerVisibility = isPlayerVisible
    }

    private fun updateServerOverloadTime(showTime: Long, showTimeAuth: Long) {
        this.showServerOverloadTime = showTime
        this.showServerAuthOverloadTime = showTimeAuth
    }

    override fun checkIfServerNeedDelay(groupUrl: String?, requestUrl: String, needAuth: String?, time: Long) {
        // The callback lets the logic store both end times here without a reference to this
        // engine.
        requestPolicyLogic.checkIfServerNeedDelay(groupUrl, requestUrl, needAuth, errorChecker::isOverloaded, ::updateServerOverloadTime, time)
    }

    override fun getDelayTime(url: String): Long = requestPolicyLogic.getDelayTime(url)

    override fun isRequestDelayedNow(): Boolean {
        return requestPolicyLogic.delayMap.values.any { it.isActive }
    }

    override fun fillScoutTime() {
        requestPolicyLogic.delayMap.forEach {
            it.value.lastScout = System.currentTimeMillis()
            // Fill clears the URL too, while eraseScoutTime resets only the timestamp.
            it.value.lastScoutUrl = ""
        }
    }

    override fun eraseScoutTime() {
        requestPolicyLogic.delayMap.forEach {
            it.value.lastScout = 0L
        }
    }

    override fun activate(url: String) {
        // A URL whose group has no bucket changes nothing.
        val keyGroup = requestPolicyLogic.getGroupId(url)
        requestPolicyLogic.delayMap[keyGroup]?.isActive = true
    }

    override fun deactivate(url: String) {
        val keyGroup = requestPolicyLogic.getGroupId(url)
        requestPolicyLogic.delayMap[keyGroup]?.isActive = false
    }

    // Uses the same serializer and Json settings as the parser, so saved output can be read back
    // by it.
    override fun formJson(): String = json.encodeToString(MapSerializer(String.serializer(), ServerRequestPolicyBucket.serializer()), requestPolicyLogic.delayMap)

    internal fun parseServerRequestPolicyJson(jsonString: String): MutableMap<String, ServerRequestPolicyBucket> {
        return try {
            json.decodeFromString(MapSerializer(String.serializer(), ServerRequestPolicyBucket.serializer()), jsonString).toMutableMap()
        } catch (ex: Exception) {
            ex.printStackTrace()
            storage.saveJson("")
            LinkedHashMap<String, ServerRequestPolicyBucket>()
        }
    }

    fun riseAuthOverloadedState() {
        val serverTimer = showServerAuthOverloadTime
        val now = System.currentTimeMillis()

        // Example: an end time of now+5000 sets the flag and clears it after 5000 ms; an end time
        // already past leaves the flag as it was.
        if (now < serverTimer) {
            _isServerAuthOverloaded.value = true
            val diff = serverTimer - now
            overloadingAuthJob?.cancel()
            overloadingAuthJob = scope.launch {
                delay(diff)
                _isServerAuthOverloaded.value = false
            }
        }
    }

    override fun riseOverloadedState(type: String?) {
        // Only a type whose group id is "auth" also raises the auth flag; the general flag is
        // checked on every call.
        type?.let {
            val groupUrlName = requestPolicyLogic.getGroupId(type)
            if (groupUrlName == "auth") {
                riseAuthOverloadedState()
            }
        }
        val serverTimer = showServerOverloadTime
        val now = System.currentTimeMillis()

        if (now < serverTimer) {
            _isServerOverloaded.value = true
            // Cancelling first stops an older timer from lowering the flag while this one is
            // pending.
            overloadingJob?.cancel()
            overloadingJob = scope.launch {
                // the overload time is read again when the coroutine runs
                delay(showServerOverloadTime - now)
                _isServerOverloaded.value = false
            }
        }
    }

    override fun saveRequestPolicyParams() {
        // The only place the bucket map is persisted.
        storage.saveJson(formJson())
    }
}
