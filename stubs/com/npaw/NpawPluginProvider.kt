// Stand-in for the NPAW SDK's NpawPluginProvider (the SDK is served by no registry): holds the one plugin that
// initialize makes, until destroy.
package com.npaw

import android.content.Context
import com.npaw.core.options.AnalyticsOptions

object NpawPluginProvider {
    @Volatile
    private var plugin: NpawPlugin? = null

    @Synchronized
    fun initialize(accountCode: String, context: Context?, options: AnalyticsOptions) {
        if (plugin == null && accountCode.isNotBlank()) plugin = NpawPlugin(accountCode, options)
    }

    fun getInstance(): NpawPlugin? = plugin

    @Synchronized
    fun destroy() {
        plugin?.destroy()
        plugin = null
    }
}
