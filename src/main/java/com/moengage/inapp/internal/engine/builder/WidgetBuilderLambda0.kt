/*
 * Acts as a deferred message provider for a logger: the text is built only when invoke runs,
 * appending the widget's string form to one of two fixed prefixes.
 */
package com.moengage.inapp.internal.engine.builder

import com.moengage.inapp.internal.engine.builder.LDLogger
import com.moengage.inapp.internal.model.InAppWidget

// Log message for widget creation (type 0) or for adding an action to a widget (any other type)
internal class WidgetBuilderLambda0 private constructor ()
    : () -> Any {
  override fun invoke(): Any {
    when (messageType) {
    0 ->     return ("InApp_9.4.0_WidgetBuilder createWidget() : Creating widget:" +
          "$inAppWidget")
else -> 
      return ("InApp_9.4.0_WidgetBuilder addActionToWidget() : adding action to inAppWidget:" +
          "$inAppWidget")
    }
  }

  /**
   * Only this constructor fills the lateinit fields; an instance made through the private
   * no-argument constructor would throw on invoke when reading inAppWidget.
   */
  internal constructor(logger: LDLogger, inAppWidget: InAppWidget, messageType: Int) : this() {
    this.logger = logger
    this.inAppWidget = inAppWidget
    this.messageType = messageType
  }

  private lateinit var logger: LDLogger

  private lateinit var inAppWidget: InAppWidget

  /**
   * Zero selects the creation text; every other value, negatives included, selects the action
   * text.
   */
  private var messageType: Int = 0
}
