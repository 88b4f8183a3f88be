package com.tordanor.android.base_ui.compose.stb.profiles

import android.content.Context
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils

// classId 0: curVal is the clicked profile and anyParam the selected one; otherwise curVal is a streaming option and anyParam the context
internal class ActivateProfileAction(
    private val curVal: Any?,
    private val anyParam: Any?,
    private val classId: Int,
    private val activateProfileFun: (Any) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Any mismatch between classId and argument types throws a cast exception.
        if (classId == 0) {
            val profile = curVal as Profile
            // Clicking the already selected profile does nothing; a null selection lets any
            // profile activate.
            if (profile.id != (anyParam as Profile?)?.id) {
                activateProfileFun.invoke(profile)
            }
        } else {
            val option = curVal as StreamingOption
            // The click is logged before activation, with the context.
            GtmAnalyticsUtils.forceLogClick(
                "streaming_option_selected",
                "External:" + option.service.name,
                anyParam as Context,
                "movie_night_options"
            )
            activateProfileFun.invoke(option)
        }
    }
}
