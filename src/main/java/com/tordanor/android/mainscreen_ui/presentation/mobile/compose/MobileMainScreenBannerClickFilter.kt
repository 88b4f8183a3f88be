/*
 * Decides what a tap on a row item does before the row's own click handling. Banner items are
 * logged to analytics, and external banners open their link in a browser. Non-banner items and
 * banners of other types return true. Banners whose type is one of seven VOD or TV kinds return
 * false.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import android.content.Context
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.getAnalyticContentTypeByBannerType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_ui.tryBrowser
import kotlin.jvm.functions.Function2

class MobileMainScreenBannerClickFilter(private val context: Context) : Function2<BaseNameEntity, Int, Boolean> {
    override fun invoke(item: BaseNameEntity, index: Int): Boolean {
        return if (item is BannersContentEntity) {
            var result = true
            val bannerType = getBannerTypeByName(item.contentType)
            // Every banner tap is logged before any branch runs, but only when an analytics engine
            // is set. A content type with no matching banner type sends a null content type.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenBannerClick(index, item.resourceType, bannerType?.getAnalyticContentTypeByBannerType()?.moengageType, item.link))

            // The resource type is checked first, so an EXTERNAL banner returns true even when its
            // content type is a VOD or TV kind. A null link opens nothing.
            if (item.resourceType == "EXTERNAL") {
                item.link?.let { tryBrowser(context, it) }
                result = true
            } else if (bannerType == BannersType.VOD_SUBCATEGORY) {
                result = false
            } else if (bannerType == BannersType.VOD) {
                result = false
            } else if (bannerType == BannersType.VOD_CATEGORY) {
                result = false
            } else if (bannerType == BannersType.TV_CHANNEL) {
                result = false
            } else if (bannerType == BannersType.TV_SHOW_CATEGORY) {
                result = false
            } else if (bannerType == BannersType.TV_SHOW_SUBCATEGORY) {
                result = false
            } else if (bannerType == BannersType.TV_SHOW) {
                result = false
            }
            result
        } else true
    }
}
