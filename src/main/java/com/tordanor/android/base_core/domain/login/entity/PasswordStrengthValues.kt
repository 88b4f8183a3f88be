/*
 * String constants naming the strong and default password strength levels.
 */
package com.tordanor.android.base_core.domain.login.entity

const val PSW_STRONG = "STRONG"
const val PSW_DEFAULT = "DEFAULT"
