/*
 * Nullable settings: server and subject lists, a token, a username, a password and a reply
 * subject; unlike the other two classes, it is not @Serializable.
 */
package com.tordanor.android.base_core.domain.finger_print

data class FingerPrintConfig(
    val servers: ArrayList<String>?,
    val subjects: ArrayList<String>?,
    val token: String?,
    val username: String?,
    val password: String?,
    val replySubject: String?,
)
