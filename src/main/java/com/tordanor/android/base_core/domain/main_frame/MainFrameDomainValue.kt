/*
 * Pairs a model with an event; feature reopening defaults to false.
 */
package com.tordanor.android.base_core.domain.main_frame

data class MainFrameDomainValue(
  val model: MainFrameDomainModel,
  val event: MainFrameEvent,
  val isNeedReopenFeature: Boolean = false
                               )
