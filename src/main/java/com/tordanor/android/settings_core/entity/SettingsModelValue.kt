/*
 * Bundles a Retrofit.Builder with an Event in one read-only holder.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.Event
import retrofit2.Retrofit

class SettingsModelValue(val model: Retrofit.Builder, val event: Event)
