package com.moengage.cards.core.model

/**
 * Pair of strings whose meaning depends on [classId]: 1 holds an FCM and an OEM token,
 * any other id holds a start and an end time.
 */
class Showtime(
    val startTime: String,
    val endTime: String,
    val classId: Int) {

    /**
     * Only classId 0 prints its fields; every other id, including 1 whose values are tokens, falls
     * back to the default class-name-and-hash form.
     */
    override fun toString(): String {
        return when (classId) {
            0 -> "Showtime(startTime='$startTime', endTime='$endTime')"
            else -> super.toString()
        }
    }
}
