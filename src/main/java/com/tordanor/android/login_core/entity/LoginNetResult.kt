/*
 * Carries the result of a login call: a redirect, a spam block time, announcements, account data
 * and a set of feature switches. Every field is nullable except the last three, and only
 * isLibraryEnabled can be changed after creation.
 */
package com.tordanor.android.login_core.entity

import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.entity.AccountData

data class LoginNetResult(
    val redirectUrl: String?,
    val spamBlockTime: Long?,
    val announcements: AnnouncementList?,
    val isToa: Boolean?,
    val loginData: AccountData?,
    val isCatchUpEnabled: Boolean?,
    val isMoviesEnabled: Boolean?,
    val isEpgEnabled: Boolean?,
    val isTvshowEnabled: Boolean?,
    val isRadioEnabled: Boolean?,
    val isTvEnabled: Boolean?,
    var isLibraryEnabled: Boolean?,
    val isFeaturedCarouselEnabled: Boolean?,
    val isMovieNightEnabled: Boolean?,
    val isChatEnabled: Boolean?,
    val isToaActive: Boolean?,
    val inAppCredentialsChangeEnabled: Boolean,
    val isLiveEventEnabled: Boolean,
    val iSLiveEventRecordsEnabled: Boolean,
)
