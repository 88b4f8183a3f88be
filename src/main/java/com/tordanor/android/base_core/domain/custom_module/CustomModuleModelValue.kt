/*
 * Pairs a custom module model with an event to deliver together.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.Event

data class CustomModuleModelValue(val model: CustomModuleModel, val event: Event)
