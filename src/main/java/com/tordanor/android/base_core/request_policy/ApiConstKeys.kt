/*
 * Group ids that getGroupId returns and getDelayTimeForAuth reads.
 */
package com.tordanor.android.base_core.request_policy

const val API_CONST_URL = "url"

const val API_CONST_AUTH = "auth"
