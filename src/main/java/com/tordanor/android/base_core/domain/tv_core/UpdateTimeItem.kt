/*
 * Pairs an optional id with an updated text that defaults to empty.
 */
package com.tordanor.android.base_core.domain.tv_core

data class UpdateTimeItem(val id: Int? = null, val updated: String = "")
