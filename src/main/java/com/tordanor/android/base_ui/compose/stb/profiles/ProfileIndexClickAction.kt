/*
 * Binds a fixed grid index to a profile callback, forwarding the clicked profile together with
 * that index.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import com.tordanor.android.base_core.domain.Profile

internal class ProfileIndexClickAction(
    private val index: Int,
    private val classId: Int,
    private val updateFocusedProfileFun: (Profile, Int) -> Unit
) :
    (Profile) -> Unit {
    override fun invoke(it: Profile) {
        updateFocusedProfileFun.invoke(it, index)
    }
}
