/*
 * Carries three Long values as one immutable value with structural equality.
 */
package com.tordanor.android.base_core.domain

data class RewindProgressData(val progress: Long, val offsetResult: Long, val inputOffsetValue: Long)
