/*
 * Forwards one log request to the logger of every entry registered in loggerInstance, so a single
 * call writes once per registered logger. With an empty map nothing is logged.
 */
package com.moengage.condition.evaluator

import com.moengage.core.internal.logger.ConditionEvaluatorLoggerImpl

object LoggerHandler {
    /**
     * Mutable and shared through this object. Every value must be a ConditionEvaluatorLoggerImpl,
     * because log casts each one and any other type throws ClassCastException.
     */
    val loggerInstance = mutableMapOf<String, Any>()

    /**
     * The message lambda is handed on unevaluated to each registered logger rather than built once
     * here.
     */
    internal fun log(logLevel: LogLevel = LogLevel.VERBOSE, throwable: Throwable? = null, message: () -> String) {
        loggerInstance.entries.forEach {
            val sdkInstance = (it.value as ConditionEvaluatorLoggerImpl).sdkInstance
            // Each LogLevel, in declaration order, maps onto the core logger's numeric levels 1 to 5
            when (logLevel.ordinal) {
                0 -> sdkInstance.logger.log(1, throwable, message = message)
                1 -> sdkInstance.logger.log(2, throwable, message = message)
                2 -> sdkInstance.logger.log(3, throwable, message = message)
                3 -> sdkInstance.logger.log(4, throwable, message = message)
                4 -> sdkInstance.logger.log(5, throwable, message = message)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
