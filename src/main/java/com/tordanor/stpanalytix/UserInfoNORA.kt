/*
 * Holds the user, subscription and organisation details as plain strings, matching the nullable
 * userInfo field that STPAnalytixNORA carries but never sets itself.
 */
package com.tordanor.stpanalytix

data class UserInfoNORA(
    val deviceId: String,
    val networkIp: String,
    val contentProviderId: String,
    val contentUserSubscriberId: String,
    val contentUserAccountNumber: String,
    val contentUserProfileId: String,
    val contentUserProfileName: String,
    val organisationId: String,
    val organisationName: String,
    val subscriptionId: String,
    val subscriptionName: String,
    val subscriptionExpirationTime: String
)
