/*
 * Only when locking by default, keeps isLock and the auto-scroll callback in step with each id
 * that lastEnabledId emits. Otherwise it returns at once and touches neither.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity

suspend fun MobileBaseBgWithImageLockEffect(
    isLockByDefault: Boolean,
    item: BaseNameEntity?,
    isAutoScrollBlocked: (Boolean, Boolean) -> Unit,
    isLock: MutableState<Boolean>
) {
    if (!isLockByDefault) return
    PinCodeLockedUtils.lastEnabledId.collect {
        // With an item whose id is 5, an emitted 5 unlocks and an emitted 7 locks. A null item
        // stays locked.
        val locked = item?.let { entity -> entity.id != it } ?: isLockByDefault
        isAutoScrollBlocked.invoke(locked, false)
        isLock.value = locked
    }
}
