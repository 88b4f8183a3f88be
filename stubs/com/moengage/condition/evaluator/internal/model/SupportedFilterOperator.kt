// Stand-in for the MoEngage condition evaluator's filter_operator values (the SDK is served by no registry).
package com.moengage.condition.evaluator.internal.model

enum class SupportedFilterOperator(val value: String) { AND("and"), OR("or") }
