/*
 * Reads per-PID feature flags from Firebase Remote Config. Each check fetches a JSON string by
 * key, parses it with Gson into a map keyed by PID, and returns that PID's isEnable value. The
 * NPAW check also stores the matched PID's map, which getNPAWParamByName reads later, so that
 * check must run first. Until then, every param lookup returns false.
 */
package com.tordanor.android.utils

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object FireBaseRemoteConfigUtil {

    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private var currentCdcmConfig: Map<String, Any>? = null
    /**
     * Like currentCdcmConfig, this is replaced only when the PID is present, so an absent PID
     * leaves the previous PID's flags for getNPAWParamByName.
     */
    private var currentNpawConfig: Map<String, Any>? = null
    var currentContentSteeringConfig: Map<String, Any?>? = null

    fun isCDCMEnableForPID(pid: String?): Boolean {
        if (pid.isNullOrEmpty()) return false
        val currentConfig = remoteConfig.getString("CMCD_ENABLED_BY_PID")
        // Each PID maps to boolean flags. For example, {"123":{"isEnable":true}} makes pid "123"
        // return true and pid "999" return false.
        val type: Type = object : TypeToken<Map<String?, Map<String?, Boolean>?>?>() {}.type
        // Gson returns null for an empty string, so an unset key falls through to false, while
        // malformed JSON throws.
        val cdcmData: Map<String, Any>? = Gson().fromJson(currentConfig, type)
        if (cdcmData != null) {
            when (cdcmData.contains(pid)) {
                true -> {
                    currentCdcmConfig = cdcmData[pid] as Map<String, Any>?
                    currentCdcmConfig?.let {
                        // Only a Boolean true counts, so a missing isEnable or a null entry for
                        // the PID yields false.
                        return it["isEnable"] == true
                    }
                }
                false -> return false
            }
        }
        return false
    }

    fun isNPAWEnableForPID(pid: String?): Boolean {
        if (pid.isNullOrEmpty()) return false

        val currentConfig = remoteConfig.getString("NPAW_CONFIG")
        val type: Type = object : TypeToken<Map<String?, Map<String?, Boolean>?>?>() {}.type
        val npawData: Map<String, Any>? = Gson().fromJson(currentConfig, type)

        if (npawData != null) {
            when (npawData.contains(pid)) {
                true -> {
                    currentNpawConfig = npawData[pid] as Map<String, Any>?
                    currentNpawConfig?.let {
                        return it["isEnable"] == true
                    }
                }
                false -> return false
            }
        }
        return false
    }

    // Reads a boolean flag from the NPAW config last loaded by isNPAWEnableForPID.
    fun getNPAWParamByName(key: String): Boolean {
        currentNpawConfig?.let {
            return if (it.containsKey(key)) {
                it[key] == true
            } else {
                false
            }
        }
        return false
    }
}
