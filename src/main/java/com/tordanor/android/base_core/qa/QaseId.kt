/*
 * Tags functions with a string identifier that stays readable through reflection at runtime.
 */
package com.tordanor.android.base_core.qa

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class QaseId(val value: String)
