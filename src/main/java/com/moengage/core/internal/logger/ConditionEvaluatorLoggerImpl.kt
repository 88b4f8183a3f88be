package com.moengage.core.internal.logger

import com.moengage.core.internal.model.SdkInstance

/**
 * @suppress
 */
internal class ConditionEvaluatorLoggerImpl(val sdkInstance: SdkInstance)
