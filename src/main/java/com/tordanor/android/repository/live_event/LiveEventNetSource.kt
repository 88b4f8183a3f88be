/*
 * Creates a profile through the injected api, using the endpoint that takes the platform and the
 * full profile when the kids module is enabled, and the name-only endpoint otherwise.
 */
package com.tordanor.android.repository.live_event

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.repository.gateways.net.ApiGet
import javax.inject.Inject

class LiveEventNetSource {

    @Inject
    lateinit var api: ApiGet

    suspend fun createProfile(profile: Profile) = if (AppConfigProvider.config.getIsKidsModuleEnabled()) api.createProfileNewApi(AppConfigProvider.config.platform, profile) else api.createProfile(profile.name)
}
