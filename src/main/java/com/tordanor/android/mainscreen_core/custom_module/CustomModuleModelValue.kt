/*
 * Pairs a CustomModuleModel with an Event in one immutable value.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.Event

data class CustomModuleModelValue(val model: CustomModuleModel, val event: Event)
