/*
 * Wraps a Util8 local repository; the SdkInstance argument is taken but not stored.
 */
package com.moengage.cards.ui.internal.repository

import com.koushikdutta.async.Util8
import com.moengage.core.internal.model.SdkInstance

internal class CardUiRepository(
  private val localRepository: Util8,
  sdkInstance: SdkInstance,
)
