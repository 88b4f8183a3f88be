package com.tordanor.android.data_net.base.entity

const val BLOCKED_EXCEPTION = 418
const val CUSTOM_NETWORK_EXCEPTION = 488
const val CUSTOM_SOCKET_NETWORK_EXCEPTION = 489

val SERVER_OVERLOADED_ERRORS = intArrayOf(
    408,
    413,
    504,
    521,
    522,
    523,
    524,
    529,
    598,
    599
)

/**
 * isServerOverloaded checks only this list, which differs from SERVER_OVERLOADED_ERRORS: adds 502,
 * 503, 429; lacks 413.
 */
val overloadedErrorCodes: List<String> = mutableListOf(
    "408",
    "504",
    "502",
    "503",
    "504",
    "429",
    "521",
    "522",
    "523",
    "524",
    "529",
    "598",
    "599"
)

fun isServerOverloaded(errCode: String): Boolean {
    return overloadedErrorCodes.contains(errCode)
}
