/*
 * Groups two Int values into one immutable value with structural equality and copy.
 */
package com.tordanor.android.base_core.domain

data class RewindData(val resultProgress: Int, val rewindValue: Int)
