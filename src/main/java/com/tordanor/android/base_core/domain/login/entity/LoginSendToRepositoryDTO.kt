/*
 * Holds login and device details as nullable properties that all default to null, and reports
 * through reflection whether any of them has been filled in.
 */
package com.tordanor.android.base_core.domain.login.entity

import java.lang.reflect.Field

data class LoginSendToRepositoryDTO(
    var timezone: String? = null,
    var deviceISP: String? = null,
    var deviceIdentifier: String? = null,
    var apiVersion: String? = null,
    var deviceFirmware: String? = null,
    var packageName: String? = null,
    var providerId: String? = null,
    var deviceExternalIP: String? = null,
    var devices: String? = null,
    var accountNumber: String? = null,
    var version: String? = null,
    var expirationTime: String? = null,
    var profileId: String? = null,
    var packageId: String? = null,
    var subscriberName: String? = null,
    var deviceModel: String? = null,
    var location: String? = null,
    var subscriberPin: String? = null,
    var defaultProfileId: String? = null,
    var screenSaverTime: Long? = null,
    var logoUrl: String? = null,
    var subscriberId: String? = null,
    var isGuestMode: Boolean? = null,
    var lastName: String? = null,
    var startChannelId : Int? = null,
    var screensaverEnabled : Boolean? = null
) {
    // Empty when every field is null; a Long of -1 also counts as unset.
    fun isEmpty(): Boolean {
        // The fields are read reflectively from the class's backing fields, so a property added to
        // the constructor is checked without changing this method.
        val fields: Array<Field> = LoginSendToRepositoryDTO::class.java.getDeclaredFields()
        for (field in fields) {
            try {
                // Kotlin backing fields are private, so without this call get would throw and
                // every field would land in the catch.
                field.setAccessible(true)
                if (field.get(this) != null) {
                    // For example, screenSaverTime = -1 is skipped while 0 makes the object
                    // non-empty; startChannelId = -1 is an Int, so it still counts as set.
                    if (field.get(this) is Long && (field.get(this) as Long) == -1L) {
                        continue
                    }
                    return false
                }
            } catch (e: Exception) {
                // A field whose read fails is treated as unset and the loop carries on.
                println("Exception occured in processing")
            }
        }
        return true
    }
}
