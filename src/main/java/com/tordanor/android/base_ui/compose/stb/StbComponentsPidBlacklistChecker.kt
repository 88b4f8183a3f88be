/*
 * Looks up whether the given pid is on the device utilities' blacklist and stores the result,
 * fetching the utilities anew on each call.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.MagicDevicesUtilsProvider

internal class StbComponentsPidBlacklistChecker(private val holder: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(pid: String) {
        holder.value = MagicDevicesUtilsProvider.getUtils().isPidInBlackList(pid)
    }
}
