/*
 * Generic message pairing a type value of any T with an optional subscriber.
 */
package com.tordanor.android.base_core.domain

data class InfoMessage<T>(
    val messageType: T,
    val subscriber: Subscriber?
)
