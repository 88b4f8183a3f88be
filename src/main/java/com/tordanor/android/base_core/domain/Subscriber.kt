/*
 * Plain data holder for one account: its credentials, its username and an id that may be absent.
 */
package com.tordanor.android.base_core.domain

data class Subscriber(
    var id: String? = null,
    var email: String,
    var password: String,
    var username: String,
)
