package com.tordanor.android.data_net

/**
 * Response formats of the Api methods. CustomGsonConverterFactory picks a converter by them:
 * V2 reads the payload as the type its key names, V3 as the declared type, V3_CUSTOM as the declared
 * type with a fallback to the list its key names.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class V2(val type: String)

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class V3

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class V3_CUSTOM(val type: String)
