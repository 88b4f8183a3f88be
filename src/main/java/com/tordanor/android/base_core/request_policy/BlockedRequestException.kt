/*
 * Carries no message or fields; its type alone signals a blocked request.
 */
package com.tordanor.android.base_core.request_policy

class BlockedRequestException : Exception() {

}
