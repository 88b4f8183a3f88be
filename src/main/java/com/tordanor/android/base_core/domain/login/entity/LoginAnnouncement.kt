package com.tordanor.android.base_core.domain.login.entity

import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import java.util.HashMap

/**
 * The terms-of-agreement message shown at login and in settings: its text, its title, which buttons
 * it offers, and the tokens to substitute into the text.
 */
data class LoginAnnouncement(
    val message: String?,
    val subject: String?,
    val buttonType: AnnouncementButtonType?,
    val tokens: HashMap<String, String>?,
)
