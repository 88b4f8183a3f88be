/*
 * Plain holder for one crash's numeric id, trace text, time and crash id.
 */
package com.moengage.core.internal.model.crashtracker

data class CrashData(val id: Int, val trace: String, val time: Long, val crashId: String)
