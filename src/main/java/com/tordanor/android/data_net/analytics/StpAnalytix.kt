/*
 * Declares an analytics contract: a setup call, a user-info update where config and subscription
 * data can each be omitted, and a suspending event tracker.
 */
package com.tordanor.android.data_net.analytics

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData

interface StpAnalytix {

    fun initStpAnalytix()

    fun updateUserInfo(
        config: AppConfig? = null,
        data: SubscriptionData? = null
    )

    suspend fun trackEvent(event: AnalyticsEvent)

}
