// Stand-in for the MoEngage condition evaluator's log levels (the SDK is served by no registry); LoggerHandler maps
// them, in this order, onto the core logger's levels 1 to 5.
package com.moengage.condition.evaluator

enum class LogLevel { ERROR, WARN, INFO, DEBUG, VERBOSE }
