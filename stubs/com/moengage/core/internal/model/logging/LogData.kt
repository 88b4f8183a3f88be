// Stand-in for the MoEngage SDK's LogData (the SDK is served by no registry): a named value attached to a log line.
package com.moengage.core.internal.model.logging

data class LogData(val name: String, val value: String)
