/*
 * Top-level PIN limits: five attempts and a cooldown of 60,000.
 */
@file:JvmName("PinCodeLockedUtilsKt")

package com.tordanor.android.base_core

const val maxIncorrectInputAttempts = 5
const val spamTimeCooldown: Long = 1000 * 60
