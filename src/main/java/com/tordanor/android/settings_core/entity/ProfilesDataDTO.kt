/*
 * Holds one set of profile data, every field of which may be null.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.Profile

data class ProfilesDataDTO(val profiles: List<Profile>?,
                            val defaultProfile: Profile?,
                            val defaultProfileId: String?,
                            val editProfile: Profile?)
