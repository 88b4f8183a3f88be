package com.moengage.inapp.internal.engine.builder

import com.launchdarkly.logging.LDLogger

// Log message for adding the focus change listener (type 0) or for a focus change failure (any other type)
internal class WidgetBuilderFocusLogMessage private constructor ()
    : () -> Any {
  /**
   * Type 0 gives the focus listener text. Any other value gives the bare onFocusChange() prefix.
   */
  override fun invoke(): Any {
    when (messageType) {
    0 ->     return ("InApp_9.4.0_WidgetBuilder addActionToWidget() : adding focus change listener")
else -> 
      return ("InApp_9.4.0_WidgetBuilder onFocusChange() :")
    }
  }

  internal constructor(logger: LDLogger, messageType: Int) : this() {
    this.logger = logger
    this.messageType = messageType
  }

  private lateinit var logger: LDLogger

  private var messageType: Int = 0
}
