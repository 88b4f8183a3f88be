/*
 * Maps raw error codes from network replies onto the domain's InternalErrorResult values.
 * Digit-only strings from 300 to 600 are treated as HTTP statuses and matched by number. Other
 * strings are compared against ErrorCode.code, and anything unmatched or null becomes UNKNOWN.
 * convert works from one code. convertNewType takes an HTTP status plus a separate server code,
 * which refines 401 and 502 and decides 400 and 429. SERVER_OVERLOADED_ERRORS and the three status
 * constants feed convert, while isServerOverloaded checks its own string list.
 */
package com.tordanor.android.data_net.base.entity

import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * These are numbers that both converters test against. All three lie within 300..600, so they
 * reach the numeric branch; for example, '418' yields REQUEST_BLOCKED.
 */
const val BLOCKED_EXCEPTION = 418
const val CUSTOM_NETWORK_EXCEPTION = 488
const val CUSTOM_SOCKET_NETWORK_EXCEPTION = 489

/**
 * convert reports these statuses as SERVER_OVERLOADED_ERROR once none of its earlier numeric cases
 * match. 500, 502 and 503 are not listed because they are decided earlier. For example, '524'
 * gives SERVER_OVERLOADED_ERROR, while '404' falls to COMMON_HTTP_ERROR. convertNewType does not
 * consult this array.
 */
val SERVER_OVERLOADED_ERRORS = intArrayOf(
    408,
    413,
    504,
    521,
    522,
    523,
    524,
    529,
    598,
    599
)

/**
 * This list is read by isServerOverloaded and differs from SERVER_OVERLOADED_ERRORS: it adds 502,
 * 503 and 429 and omits 413. The two checks can therefore disagree; '503' counts as overloaded
 * here, while convert returns UPDATING_SERVER for it.
 */
val overloadedErrorCodes: List<String> = mutableListOf(
    "408",
    "504",
    "502",
    "503",
    "504",
    "429",
    "521",
    "522",
    "523",
    "524",
    "529",
    "598",
    "599"
)

/**
 * This is an exact string match with no trimming or parsing: '503' gives true, but ' 503' or
 * '503.0' gives false.
 */
fun isServerOverloaded(errCode: String): Boolean {
    return overloadedErrorCodes.contains(errCode)
}

/**
 * Stateless object. Both converters depend only on their arguments and on the current
 * ErrorCode.code values they read.
 */
object InternalErrorConvert {

    /**
     * A null code returns UNKNOWN at once. A digit-only string in 300..600 goes through the
     * numeric when. Everything else goes through the ErrorCode string comparisons, where the first
     * matching branch wins.
     */
    fun convert(errorCode: String?): InternalErrorResult {
        if (errorCode == null) return InternalErrorResult.UNKNOWN
        // Numeric codes are HTTP statuses, anything else is a server error code
        return if (errorCode.isNotEmpty() && errorCode.all { it.isDigit() } && errorCode.toInt() in 300..600) {
            // Checks run top to bottom, so the specific statuses are decided before the
            // SERVER_OVERLOADED_ERRORS lookup and the COMMON_HTTP_ERROR fallback. For example,
            // '504' reaches the lookup and yields SERVER_OVERLOADED_ERROR.
            when {
                // Here 502 is grouped with 500, whereas convertNewType treats 502 differently when
                // the server code is WB0065.
                errorCode.toInt() == 500 || errorCode.toInt() == 502 -> InternalErrorResult.INTERNAL_SERVER_ERROR
                // 503 is reported as UPDATING_SERVER, not as overloaded, even though
                // isServerOverloaded lists it.
                errorCode.toInt() == 503 -> InternalErrorResult.UPDATING_SERVER
                errorCode.toInt() == BLOCKED_EXCEPTION -> InternalErrorResult.REQUEST_BLOCKED
                errorCode.toInt() == CUSTOM_SOCKET_NETWORK_EXCEPTION -> InternalErrorResult.SOCKET_TIME_OUT
                errorCode.toInt() == CUSTOM_NETWORK_EXCEPTION -> InternalErrorResult.NETWORK_EXCEPTION
                // In convert, 401 always means NO_SESSION; convertNewType refines it using
                // errorEc.
                errorCode.toInt() == 401 -> InternalErrorResult.NO_SESSION
                errorCode.toInt() == 400 -> InternalErrorResult.REQUEST_BODY_MALFORMED
                // '429' is decided here by number alone and yields
                // NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED, since convert has no second code to
                // tell limits apart.
                errorCode.toInt() == 429 -> InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                SERVER_OVERLOADED_ERRORS.contains(errorCode.toInt()) -> InternalErrorResult.SERVER_OVERLOADED_ERROR
                else -> InternalErrorResult.COMMON_HTTP_ERROR
            }
        } else
            when {
                // Non-numeric codes are compared with ErrorCode.code by exact, case-sensitive
                // equality, so 'ec01' or ' EC01' returns UNKNOWN. The first match wins, so a new
                // branch placed after another branch with the same code string is never used.
                errorCode == ErrorCode.EC01.code -> InternalErrorResult.DEVICE_WAS_SUCCESSFULLY_ASSIGNED
                errorCode == ErrorCode.EC02.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSYGNING
                errorCode == ErrorCode.EC03.code -> InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER
                errorCode == ErrorCode.EC04.code -> InternalErrorResult.PACKAGE_NOT_ALLOWED
                errorCode == ErrorCode.EC05.code -> InternalErrorResult.INVALID_REQUEST_CODE
                errorCode == ErrorCode.EC06.code -> InternalErrorResult.ALREADY_HAVE_MAX_DEVICES
                errorCode == ErrorCode.EC07.code -> InternalErrorResult.PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED
                errorCode == ErrorCode.EC10.code -> InternalErrorResult.BAD_CREDENTIALS
                errorCode == ErrorCode.EC11.code -> InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11
                errorCode == ErrorCode.EC12.code -> InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER
                errorCode == ErrorCode.EC13.code -> InternalErrorResult.REDIRECT
                errorCode == ErrorCode.EC14.code -> InternalErrorResult.DEVICE_REDIRECT_FAILED
                errorCode == ErrorCode.EC15.code -> InternalErrorResult.LOGIN_SECURITY_CODE
                errorCode == ErrorCode.EC16.code -> InternalErrorResult.TOA_ERROR
                errorCode == ErrorCode.EC17.code -> InternalErrorResult.DEVICE_IS_DISABLED
                errorCode == ErrorCode.EC20.code -> InternalErrorResult.HARD_LOGOUT
                errorCode == ErrorCode.EC21.code -> InternalErrorResult.PLATFORM_NOT_ALLOWED
                // EC22 carries 'WG0022' and EC23 carries 'EC23', and both wire codes produce the
                // same result.
                errorCode == ErrorCode.EC22.code -> InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
                errorCode == ErrorCode.EC23.code -> InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
                errorCode == ErrorCode.WG0023.code -> InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE
                // EC24 to EC33 carry 'WG00xx' strings, so these branches match server codes like
                // 'WG0025', not 'EC25'.
                errorCode == ErrorCode.EC24.code -> InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID
                errorCode == ErrorCode.EC25.code -> InternalErrorResult.SUBSCRIBER_FIRST_NAME_IS_NOT_VALID
                errorCode == ErrorCode.EC26.code -> InternalErrorResult.SUBSCRIBER_LAST_NAME_IS_NOT_VALID
                errorCode == ErrorCode.EC27.code -> InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID
                errorCode == ErrorCode.EC28.code -> InternalErrorResult.SUBSCRIBER_ADDRESS_IS_NOT_VALID
                errorCode == ErrorCode.EC29.code -> InternalErrorResult.SUBSCRIBER_CITY_IS_NOT_VALID
                errorCode == ErrorCode.EC30.code -> InternalErrorResult.SUBSCRIBER_ZIP_CODE_IS_NOT_VALID
                errorCode == ErrorCode.EC31.code -> InternalErrorResult.SUBSCRIBER_COUNTRY_IS_NOT_VALID
                errorCode == ErrorCode.EC32.code -> InternalErrorResult.SUBSCRIBER_TIME_ZONE_IS_NOT_VALID
                errorCode == ErrorCode.EC33.code -> InternalErrorResult.SUBSCRIBER_STATE_IS_NOT_VALID
                errorCode == ErrorCode.EC35.code -> InternalErrorResult.UNSUPPORTED_PLATFORM
                errorCode == ErrorCode.EC36.code -> InternalErrorResult.UNKNOWN_PROVIDER_HOSTNAME
                // The server-code forms of 400 and 500 map to the same results as the numeric
                // statuses, so callers see one outcome for either form. WB0400 and WB0500 below do
                // the same.
                errorCode == ErrorCode.WG0400.code -> InternalErrorResult.REQUEST_BODY_MALFORMED
                errorCode == ErrorCode.WG0500.code -> InternalErrorResult.INTERNAL_SERVER_ERROR
                errorCode == ErrorCode.EC50.code -> InternalErrorResult.NO_ALLOWED_IP_ADDRESS
                errorCode == ErrorCode.EC55.code -> InternalErrorResult.SPAM_BLOCK
                errorCode == ErrorCode.EC300.code -> InternalErrorResult.API_IS_BLOCKED
                errorCode == ErrorCode.SP0101.code -> InternalErrorResult.WRONG_PID
                errorCode == ErrorCode.PL0201.code -> InternalErrorResult.WRONG_PID
                errorCode == ErrorCode.WB0400.code -> InternalErrorResult.REQUEST_BODY_MALFORMED
                errorCode == ErrorCode.WB0500.code -> InternalErrorResult.INTERNAL_SERVER_ERROR
                // WB0051 and WB0052 both give GEO_BLOCK_ERROR, which is distinct from the
                // IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK result returned for WG0062.
                errorCode == ErrorCode.WB0051.code -> InternalErrorResult.GEO_BLOCK_ERROR
                errorCode == ErrorCode.WG0018.code -> InternalErrorResult.IP_ADDRESS_LOCKED_BY_LIMIT
                errorCode == ErrorCode.WG0024.code -> InternalErrorResult.EMAIL_IS_NOT_VALID
                errorCode == ErrorCode.WG0034.code -> InternalErrorResult.PASSWORD_IS_NOT_VALID
                errorCode == ErrorCode.WG0037.code -> InternalErrorResult.EMAIL_ADDRESS_ALREADY_CONFIRMED
                errorCode == ErrorCode.WG0038.code -> InternalErrorResult.REGISTRATION_REQUEST_HAS_EXPIRED
                // The codes WG0044 to WG0048 and WG0068 to WG0072 each map to a distinct
                // PASSWORD_RESET_* result.
                errorCode == ErrorCode.WG0044.code -> InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID
                errorCode == ErrorCode.WG0045.code -> InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID
                errorCode == ErrorCode.WG0046.code -> InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED
                errorCode == ErrorCode.WG0047.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
                errorCode == ErrorCode.WG0048.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED
                errorCode == ErrorCode.WG0062.code -> InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                errorCode == ErrorCode.WG0063.code -> InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID
                errorCode == ErrorCode.WG0064.code -> InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
                errorCode == ErrorCode.WG0065.code -> InternalErrorResult.TOO_MANY_REQUEST
                errorCode == ErrorCode.WG0066.code -> InternalErrorResult.IN_APP_REGISTRATION_DISABLED
                errorCode == ErrorCode.WG0067.code -> InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED
                errorCode == ErrorCode.WB0052.code -> InternalErrorResult.GEO_BLOCK_ERROR
                errorCode == ErrorCode.WG0068.code -> InternalErrorResult.PASSWORD_RESET_IS_DISABLED
                errorCode == ErrorCode.WG0069.code -> InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT
                errorCode == ErrorCode.WG0070.code -> InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST
                errorCode == ErrorCode.WG0071.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED
                errorCode == ErrorCode.WG0072.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED
                errorCode == ErrorCode.WG0073.code -> InternalErrorResult.SUBSCRIBER_USERNAME_IS_REQUIRED
                errorCode == ErrorCode.WG0074.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN
                errorCode == ErrorCode.WG0075.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE
                // WB-prefixed codes alias their WG counterparts: WB0064 gives the same result as
                // WG0075, WB0056 the same as WG0082, and WB0057 the same as WG0083.
                errorCode == ErrorCode.WB0064.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE
                errorCode == ErrorCode.WG0076.code -> InternalErrorResult.SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80
                errorCode == ErrorCode.WG0077.code -> InternalErrorResult.SUBSCRIBER_CONFIRMATION_LINK_IS_NOT_FOUND
                errorCode == ErrorCode.WG0078.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_REQUIRED
                errorCode == ErrorCode.WG0079.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_LONG
                errorCode == ErrorCode.WG0080.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_SHORT
                errorCode == ErrorCode.WG0081.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_INVALID
                errorCode == ErrorCode.WG0082.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
                errorCode == ErrorCode.WB0056.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
                errorCode == ErrorCode.WG0083.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG
                errorCode == ErrorCode.WB0057.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG
                // WG0003 to WG0008 return results separate from those of EC01 to EC07 above, so
                // the two code families stay distinguishable.
                errorCode == ErrorCode.WG0003.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER
                errorCode == ErrorCode.WG0004.code -> InternalErrorResult.DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE
                errorCode == ErrorCode.WG0006.code -> InternalErrorResult.NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE
                errorCode == ErrorCode.WG0007.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER
                errorCode == ErrorCode.WG0008.code -> InternalErrorResult.BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING
                errorCode == ErrorCode.WG0086.code -> InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS
                errorCode == ErrorCode.WG0087.code -> InternalErrorResult.DEVICE_LINKING_NOT_ALLOWED
                errorCode == ErrorCode.WG0088.code -> InternalErrorResult.QR_CODE_NOT_FOUND_OR_EXPIRED
                errorCode == ErrorCode.WG0090.code -> InternalErrorResult.QR_CODE_HAS_BEEN_EXPIRED
                errorCode == ErrorCode.WG0091.code -> InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED
                errorCode == ErrorCode.WG0092.code -> InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED
                errorCode == ErrorCode.WG0093.code -> InternalErrorResult.INVALID_MAC_ADDRESS
                errorCode == ErrorCode.WG0094.code -> InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED
                errorCode == ErrorCode.WG0095.code -> InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS
                errorCode == ErrorCode.WG0096.code -> InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED
                errorCode == ErrorCode.WG0097.code -> InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                errorCode == ErrorCode.WG0098.code -> InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED
                // WG0099 gives the same result that convert returns for numeric '429'.
                errorCode == ErrorCode.WG0099.code -> InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                errorCode == ErrorCode.WG0100.code -> InternalErrorResult.INVALID_VERIFICATION_CODE
                errorCode == ErrorCode.WG0027.code -> InternalErrorResult.PHONE_NUMBER_NOT_VALID
                errorCode == ErrorCode.WG0009.code -> InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED
                errorCode == ErrorCode.WG0304.code -> InternalErrorResult.I18N_NOT_CHANGED
                errorCode == ErrorCode.E429.code -> InternalErrorResult.SERVER_ERROR_TOO_MANY_REQUESTS
                // Any other unmatched string ends in the else and returns UNKNOWN, including
                // digit-only strings outside 300..600.
                errorCode == ErrorCode.MW0400.code -> InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ
                else -> InternalErrorResult.UNKNOWN
            }
    }

    /**
     * errorCode is read as an HTTP status and errorEc as a server code that refines it. A null
     * errorCode returns UNKNOWN even when errorEc is set. A null errorEc is allowed and simply
     * matches no code.
     */
    fun convertNewType(errorCode: String?, errorEc: String?): InternalErrorResult {
        if (errorCode == null) return InternalErrorResult.UNKNOWN
        // 400 and 429 are kept out of the numeric branch so that errorEc decides them: ('429',
        // 'WG0065') gives TOO_MANY_REQUEST and ('400', 'WG0034') gives PASSWORD_IS_NOT_VALID.
        // Statuses such as '200' also fall to the string branch, where only errorEc counts. A
        // digit string beyond Int range makes toInt throw here as well.
        return if (errorCode.isNotEmpty() && errorCode.all { it.isDigit() } && errorCode.toInt() in 300..600 && errorCode.toInt() != 400 && errorCode.toInt() != 429) {
            // There is no SERVER_OVERLOADED_ERRORS case here. 504 joins 500 as
            // INTERNAL_SERVER_ERROR, and every other unlisted status, such as '408', becomes
            // COMMON_HTTP_ERROR.
            when {
                errorCode.toInt() == 500 || errorCode.toInt() == 504 -> InternalErrorResult.INTERNAL_SERVER_ERROR
                // 502 is split on errorEc: ('502', 'WB0065') gives GUEST_DISABLED, while ('502',
                // null) or any other code gives INTERNAL_SERVER_ERROR. The two 502 conditions
                // exclude each other, so the 418 check between them does not change either
                // outcome.
                errorCode.toInt() == 502 && errorEc != ErrorCode.WB0065.code -> InternalErrorResult.INTERNAL_SERVER_ERROR
                errorCode.toInt() == BLOCKED_EXCEPTION -> InternalErrorResult.REQUEST_BLOCKED
                errorCode.toInt() == 502 && errorEc == ErrorCode.WB0065.code -> InternalErrorResult.GUEST_DISABLED
                errorCode.toInt() == 503 -> InternalErrorResult.UPDATING_SERVER
                errorCode.toInt() == CUSTOM_SOCKET_NETWORK_EXCEPTION -> InternalErrorResult.SOCKET_TIME_OUT
                errorCode.toInt() == CUSTOM_NETWORK_EXCEPTION -> InternalErrorResult.NETWORK_EXCEPTION
                // errorEc.toString() turns null into the text 'null', which matches none of the
                // codes, so ('401', null) gives NO_SESSION. Here EC21 yields GUEST_DISABLED, while
                // in the string branch EC21 yields PLATFORM_NOT_ALLOWED, so the status decides
                // which result applies.
                errorCode.toInt() == 401 -> when {
                    errorEc.toString() == ErrorCode.WB0065.code -> InternalErrorResult.GUEST_DISABLED
                    errorEc.toString() == ErrorCode.EC21.code -> InternalErrorResult.GUEST_DISABLED
                    errorEc.toString() == ErrorCode.WG0100.code -> InternalErrorResult.INVALID_VERIFICATION_CODE
                    else -> InternalErrorResult.NO_SESSION
                }
                else -> InternalErrorResult.COMMON_HTTP_ERROR
            }
        } else
            when {
                // This is checked before the errorEc list. Other 429 pairs fall through to that
                // list, and ('429', null) ends in UNKNOWN because 429 has no fallback of its own.
                errorCode.toIntOrNull() == 429 && errorEc == ErrorCode.WG0099.code -> InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                // From here on, matching uses errorEc only, by exact string equality, and
                // errorCode matters only for the final 400 fallback. Most pairs match those in
                // convert's string branch, and the first match wins.
                errorEc == ErrorCode.EC01.code -> InternalErrorResult.DEVICE_WAS_SUCCESSFULLY_ASSIGNED
                errorEc == ErrorCode.EC02.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSYGNING
                errorEc == ErrorCode.EC03.code -> InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER
                errorEc == ErrorCode.EC04.code -> InternalErrorResult.PACKAGE_NOT_ALLOWED
                errorEc == ErrorCode.EC05.code -> InternalErrorResult.INVALID_REQUEST_CODE
                errorEc == ErrorCode.EC06.code -> InternalErrorResult.ALREADY_HAVE_MAX_DEVICES
                errorEc == ErrorCode.EC07.code -> InternalErrorResult.PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED
                errorEc == ErrorCode.EC10.code -> InternalErrorResult.BAD_CREDENTIALS
                errorEc == ErrorCode.EC11.code -> InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11
                errorEc == ErrorCode.EC12.code -> InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER
                errorEc == ErrorCode.EC13.code -> InternalErrorResult.REDIRECT
                errorEc == ErrorCode.EC14.code -> InternalErrorResult.DEVICE_REDIRECT_FAILED
                errorEc == ErrorCode.EC15.code -> InternalErrorResult.LOGIN_SECURITY_CODE
                errorEc == ErrorCode.EC16.code -> InternalErrorResult.TOA_ERROR
                errorEc == ErrorCode.EC17.code -> InternalErrorResult.DEVICE_IS_DISABLED
                errorEc == ErrorCode.EC20.code -> InternalErrorResult.HARD_LOGOUT
                // EC21 reached here, with any status other than 401, yields PLATFORM_NOT_ALLOWED.
                errorEc == ErrorCode.EC21.code -> InternalErrorResult.PLATFORM_NOT_ALLOWED
                errorEc == ErrorCode.EC22.code -> InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
                errorEc == ErrorCode.WG0023.code -> InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE
                errorEc == ErrorCode.EC24.code -> InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID
                errorEc == ErrorCode.EC25.code -> InternalErrorResult.SUBSCRIBER_FIRST_NAME_IS_NOT_VALID
                errorEc == ErrorCode.EC26.code -> InternalErrorResult.SUBSCRIBER_LAST_NAME_IS_NOT_VALID
                errorEc == ErrorCode.EC27.code -> InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID
                errorEc == ErrorCode.EC28.code -> InternalErrorResult.SUBSCRIBER_ADDRESS_IS_NOT_VALID
                errorEc == ErrorCode.EC29.code -> InternalErrorResult.SUBSCRIBER_CITY_IS_NOT_VALID
                errorEc == ErrorCode.EC30.code -> InternalErrorResult.SUBSCRIBER_ZIP_CODE_IS_NOT_VALID
                errorEc == ErrorCode.EC31.code -> InternalErrorResult.SUBSCRIBER_COUNTRY_IS_NOT_VALID
                errorEc == ErrorCode.EC32.code -> InternalErrorResult.SUBSCRIBER_TIME_ZONE_IS_NOT_VALID
                errorEc == ErrorCode.EC33.code -> InternalErrorResult.SUBSCRIBER_STATE_IS_NOT_VALID
                errorEc == ErrorCode.EC35.code -> InternalErrorResult.UNSUPPORTED_PLATFORM
                errorEc == ErrorCode.EC36.code -> InternalErrorResult.UNKNOWN_PROVIDER_HOSTNAME
                // These results hold whatever errorCode is, so ('200', 'WG0500') still gives
                // INTERNAL_SERVER_ERROR.
                errorEc == ErrorCode.WG0400.code -> InternalErrorResult.REQUEST_BODY_MALFORMED
                errorEc == ErrorCode.WG0500.code -> InternalErrorResult.INTERNAL_SERVER_ERROR
                errorEc == ErrorCode.EC50.code -> InternalErrorResult.NO_ALLOWED_IP_ADDRESS
                errorEc == ErrorCode.EC55.code -> InternalErrorResult.SPAM_BLOCK
                errorEc == ErrorCode.EC300.code -> InternalErrorResult.API_IS_BLOCKED
                errorEc == ErrorCode.SP0101.code -> InternalErrorResult.WRONG_PID
                errorEc == ErrorCode.PL0201.code -> InternalErrorResult.WRONG_PID
                errorEc == ErrorCode.WB0400.code -> InternalErrorResult.REQUEST_BODY_MALFORMED
                errorEc == ErrorCode.WB0500.code -> InternalErrorResult.INTERNAL_SERVER_ERROR
                errorEc == ErrorCode.WB0051.code -> InternalErrorResult.GEO_BLOCK_ERROR
                errorEc == ErrorCode.WG0018.code -> InternalErrorResult.IP_ADDRESS_LOCKED_BY_LIMIT
                errorEc == ErrorCode.WG0024.code -> InternalErrorResult.EMAIL_IS_NOT_VALID
                errorEc == ErrorCode.WG0034.code -> InternalErrorResult.PASSWORD_IS_NOT_VALID
                errorEc == ErrorCode.WG0037.code -> InternalErrorResult.EMAIL_ADDRESS_ALREADY_CONFIRMED
                errorEc == ErrorCode.WG0038.code -> InternalErrorResult.REGISTRATION_REQUEST_HAS_EXPIRED
                errorEc == ErrorCode.WG0044.code -> InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID
                errorEc == ErrorCode.WG0045.code -> InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID
                errorEc == ErrorCode.WG0046.code -> InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED
                errorEc == ErrorCode.WG0047.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
                errorEc == ErrorCode.WG0048.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED
                errorEc == ErrorCode.WG0062.code -> InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                errorEc == ErrorCode.WG0063.code -> InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID
                errorEc == ErrorCode.WG0064.code -> InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
                errorEc == ErrorCode.WG0065.code -> InternalErrorResult.TOO_MANY_REQUEST
                errorEc == ErrorCode.WG0066.code -> InternalErrorResult.IN_APP_REGISTRATION_DISABLED
                errorEc == ErrorCode.WG0067.code -> InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED
                errorEc == ErrorCode.WB0052.code -> InternalErrorResult.GEO_BLOCK_ERROR
                errorEc == ErrorCode.WG0068.code -> InternalErrorResult.PASSWORD_RESET_IS_DISABLED
                errorEc == ErrorCode.WG0069.code -> InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT
                errorEc == ErrorCode.WG0070.code -> InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST
                errorEc == ErrorCode.WG0071.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED
                errorEc == ErrorCode.WG0072.code -> InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED
                errorEc == ErrorCode.WG0073.code -> InternalErrorResult.SUBSCRIBER_USERNAME_IS_REQUIRED
                errorEc == ErrorCode.WG0074.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN
                errorEc == ErrorCode.WG0075.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE
                // As in convert, WB0064, WB0056 and WB0057 alias WG0075, WG0082 and WG0083.
                errorEc == ErrorCode.WB0064.code -> InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE
                errorEc == ErrorCode.WG0076.code -> InternalErrorResult.SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80
                errorEc == ErrorCode.WG0077.code -> InternalErrorResult.SUBSCRIBER_CONFIRMATION_LINK_IS_NOT_FOUND
                errorEc == ErrorCode.WG0078.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_REQUIRED
                errorEc == ErrorCode.WG0079.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_LONG
                errorEc == ErrorCode.WG0080.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_SHORT
                errorEc == ErrorCode.WG0081.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_INVALID
                errorEc == ErrorCode.WG0082.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
                errorEc == ErrorCode.WB0056.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
                errorEc == ErrorCode.WG0083.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG
                errorEc == ErrorCode.WB0057.code -> InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG
                errorEc == ErrorCode.WG0003.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER
                errorEc == ErrorCode.WG0004.code -> InternalErrorResult.DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE
                errorEc == ErrorCode.WG0006.code -> InternalErrorResult.NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE
                errorEc == ErrorCode.WG0007.code -> InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER
                errorEc == ErrorCode.WG0008.code -> InternalErrorResult.BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING
                errorEc == ErrorCode.WG0086.code -> InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS
                errorEc == ErrorCode.WG0087.code -> InternalErrorResult.DEVICE_LINKING_NOT_ALLOWED
                errorEc == ErrorCode.WG0088.code -> InternalErrorResult.QR_CODE_NOT_FOUND_OR_EXPIRED
                errorEc == ErrorCode.WG0090.code -> InternalErrorResult.QR_CODE_HAS_BEEN_EXPIRED
                errorEc == ErrorCode.WG0091.code -> InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED
                errorEc == ErrorCode.WG0092.code -> InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED
                errorEc == ErrorCode.WG0093.code -> InternalErrorResult.INVALID_MAC_ADDRESS
                errorEc == ErrorCode.WG0094.code -> InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED
                errorEc == ErrorCode.WG0095.code -> InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS
                errorEc == ErrorCode.WG0096.code -> InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED
                errorEc == ErrorCode.WG0097.code -> InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                errorEc == ErrorCode.WG0098.code -> InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED
                // WG0099 also matches here with statuses other than 429, such as ('200',
                // 'WG0099').
                errorEc == ErrorCode.WG0099.code -> InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                errorEc == ErrorCode.WG0100.code -> InternalErrorResult.INVALID_VERIFICATION_CODE
                errorEc == ErrorCode.WG0027.code -> InternalErrorResult.PHONE_NUMBER_NOT_VALID
                errorEc == ErrorCode.WG0009.code -> InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED
                // A 400 status counts on its own only after every errorEc check fails: ('400',
                // null) or ('400', 'XYZ') give REQUEST_BODY_MALFORMED, while ('400', 'WG0034')
                // returned PASSWORD_IS_NOT_VALID above.
                errorCode.toIntOrNull() == 400 -> InternalErrorResult.REQUEST_BODY_MALFORMED
                else -> InternalErrorResult.UNKNOWN
            }
    }
}
