/*
 * Defines -1 as a compile-time id constant; Java reads it through BaseIdEntityKt.
 */
@file:JvmName("BaseIdEntityKt")

package com.tordanor.android.base_core.domain

const val defaultIdValue = -1
