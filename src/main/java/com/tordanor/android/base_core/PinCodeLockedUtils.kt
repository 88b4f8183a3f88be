/*
 * Tracks which single feature id the profile PIN has unlocked, checking input against
 * AppConfigProvider.config.pinCode, and publishes that id and a spam-block flag as StateFlows. A
 * matching PIN records the id and the unlock time, and setDefaultLockedValues clears both.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PinCodeLockedUtils {
    private var lockedEnableForId: Int? = null
    private var lastTimeLockedPinAllow: Long? = 0L

    private val _lastEnabledId: MutableStateFlow<Int?> = MutableStateFlow(value = lockedEnableForId)
    val lastEnabledId: StateFlow<Int?> = _lastEnabledId

    private fun setLastLockedTime(time: Long?) {
        lastTimeLockedPinAllow = time
    }

    fun getTimePassedFromIncorrectInput(): Long = System.currentTimeMillis() - AppConfigProvider.config.lastIncorrectPinCodeTime

    fun isLockedChannelEnable(id: Int): Boolean = if (lockedEnableForId != null) id == lockedEnableForId else false

    /**
     * A null or empty PIN only reports whether idOfFeature is the id already unlocked. A non-empty
     * PIN must equal the configured one, and then it replaces any earlier id, so only one feature
     * stays unlocked at a time.
     */
    fun isLockedFeatureEnableWithThisPid(inputPinCode: String?, idOfFeature: Int): Boolean {
        return if (inputPinCode.isNullOrEmpty()) {
            idOfFeature == lockedEnableForId
        } else {
            if (AppConfigProvider.config.pinCode != null && AppConfigProvider.config.pinCode == inputPinCode) {
                lockedEnableForId = idOfFeature
                _lastEnabledId.value = lockedEnableForId
                setLastLockedTime(System.currentTimeMillis())
                true
            } else false
        }
    }

    private val _spamBlock: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    val spamBlock: StateFlow<Boolean> = _spamBlock

    fun setIsSpamBlock(value: Boolean) {
        _spamBlock.value = value
    }

    fun isProfilePinCorrect(pinCode: String?): Boolean =
        AppConfigProvider.config.pinCode != null && AppConfigProvider.config.pinCode == pinCode

    /**
     * Returns false whenever config disables content locking, whatever isLocked is; a null
     * isLocked counts as not locked.
     */
    fun isShouldBeLocked(isLocked: Boolean?) = if (AppConfigProvider.config.isLockAvailableForContent) isLocked == true else false

    fun setDefaultLockedValues() {
        lockedEnableForId = null
        lastTimeLockedPinAllow = null
        _lastEnabledId.value = lockedEnableForId
    }
}
