package com.tordanor.media_ui.compose.mobile

/**
 * Any field other than 0 or 1 returns an empty string instead of failing.
 */
class MobilePipActivityExternalSyntheticLambda11(
    private val activity: MobilePipActivity,
    private val field: Int,
) : Function0<Any?> {
    // field selects which of the merged lambda bodies runs
    override fun invoke(): Any? = when (field) {
        0 -> PipBroadcastReceiver(activity)
        1 -> {
            activity.finishPipActivity()
            Unit
        }
        else -> ""
    }
}
