/*
 * Models a request outcome as a closed set: one shared SUCCESS object, or an ERROR value carrying
 * the failure details.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.announcement.AnnouncementList

sealed class RequestStatus {

    object SUCCESS : RequestStatus()
    /**
     * Only message and throwable must be passed; internalError defaults to UNKNOWN and the other
     * fields to null.
     */
    data class ERROR(
        val message: String,
        val throwable: Throwable?,
        val receivedHTTPErrorCode: String? = null,
        val receivedServerErrorCode: String? = null,
        val internalError: InternalErrorResult = InternalErrorResult.UNKNOWN,
        val spamBlockTime: Long? = null,
        val announcements: AnnouncementList? = null,
    ) : RequestStatus()
}
