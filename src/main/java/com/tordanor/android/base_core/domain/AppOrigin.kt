/*
 * Lists the three possible values of AppConfig.appOrigin: GOOGLE, AMAZON and UNKNOWN.
 */
package com.tordanor.android.base_core.domain

enum class AppOrigin {
    GOOGLE,
    AMAZON,
    UNKNOWN,
    ;
}
