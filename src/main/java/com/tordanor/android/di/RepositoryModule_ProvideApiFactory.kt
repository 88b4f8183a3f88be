/*
 * Builds a new dependency on every get call from the application object held by the module, with
 * classId deciding which one; nothing is cached here.
 */
package com.tordanor.android.di

import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import dagger.internal.Factory

class RepositoryModule_ProvideApiFactory(val module: MarlinModule, val classId: Int) : Factory<Any> {

    // Id 0 provides the API client, any other id the shared preferences
    override fun get(): Any {
        return if (classId == 0) {
            val appTordanor: ApplicationTordanor = module.appTordanor
            // The API client takes the application, a fixed base address, and the system provider
            // and announcements processing from that same application.
            ApiGetImpl(
                appTordanor,
                "https://portal.example/wbs/",
                appTordanor.systemProvider,
                appTordanor.announcementsProcessing,
            )
        } else {
            val appTordanor: ApplicationTordanor = module.appTordanor
            TordanorSharedPreferences(appTordanor)
        }
    }
}
