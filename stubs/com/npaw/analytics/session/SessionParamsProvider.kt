// Stand-in for the NPAW SDK's session params provider (the SDK is served by no registry): a session's params come
// from its SessionParams.
package com.npaw.analytics.session

import com.npaw.core.CoreAnalytics
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.core.params.ParamsProvider

internal class SessionParamsProvider(
    private val analyticsOptions: AnalyticsOptions,
    private val coreAnalytics: CoreAnalytics,
    private val session: Session
) : ParamsProvider {
    override val paramSources: List<Any> get() = listOf(session.sessionParams)
}
