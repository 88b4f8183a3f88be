/*
 * Records which app the user shared to. The chooser delivers the picked component here, and its
 * package name is mapped to an app name. An analytics share event is then sent with the title and
 * content type from the share manager's last generator parameters, but only when both are present.
 */
package com.tordanor.android.ui_mobile

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_core.sharing.getAppNameByDomain

class ShareIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        var appName: String? = null
        intent?.let {
            // API 33 and later use the typed getter. A null intent or a missing extra leaves
            // appName null, and the event still carries that null.
            val clickedComponent: ComponentName? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java) else intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            appName = getAppNameByDomain(clickedComponent?.packageName)
        }

        val title = SharingManagerProvider.manager?.lastGeneratorParams?.title
        val type = SharingManagerProvider.manager?.lastGeneratorParams?.contentType

        if (title != null && type != null) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenShare(type.moengageType, title, appName))
        }
    }
}
