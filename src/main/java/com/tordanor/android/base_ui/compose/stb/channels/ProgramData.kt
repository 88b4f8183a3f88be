/*
 * Holds a programme's title, its start and end in millis, and the time it was captured.
 */
package com.tordanor.android.base_ui.compose.stb.channels

data class ProgramData(
    val programName: String,
    val programStart: Long,
    val programEnd: Long,
    val timeStamp: Long,
)
