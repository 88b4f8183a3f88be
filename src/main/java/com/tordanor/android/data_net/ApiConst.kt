/*
 * Holds string constants shared by the network layer. Each one is a compile-time const, so its
 * value is inlined wherever it is used, and changing one means rebuilding every module that uses
 * it.
 */
package com.tordanor.android.data_net

const val BASE_RESPONSE_DATA_PAYLOAD = "payload"
const val BASE_RESPONSE_DATA_STATUS = "status"
const val BASE_RESPONSE_DATA_MESSAGE = "message"
const val BASE_RESPONSE_DATA_ERROR_CODE = "errorCode"

const val RESPONSE_PAGE_CONTENT = "content"
const val RESPONSE_BODY = "Response_Body"

/**
 * VOD and CATEGORY_VOD hold values that differ from their names, so compare against the values
 * themselves rather than assuming they match the constant names.
 */
const val TV = "TV"
const val VOD = "VOD_PAGE"
const val CATEGORY_VOD = "VOD_CATEGORY"
const val ANNOUNCEMENTS = "ANNOUNCEMENTS"
const val ACCOUNT_V2 = "ACCOUNT"

const val STATUS_OK = "OK"

const val VOD_ID = "VOD_ID"
const val VOD_URL = "VOD_URL"

const val EPG_PROGRAMMES = "EPG_PROGRAMMES"
const val DRM = "drm"

const val TV_URL_REWIND_RESPONSE = "TV_URL_REWIND_RESPONSE"

const val TV_CATEGORY = "TV_CATEGORY"
const val TV_UPDATE_TIME = "TV_UPDATE_TIME"
const val EPG = "EPG"

const val LIVE_REWIND_OPTIONS = "liveRewindOptions"

/**
 * Request parameter names, followed by two fixed values that are sent with them.
 */
const val REQUEST_PARAM_CATEGORY_ID = "categoryId"
const val REQUEST_PARAM_TYPE = "type"
const val REQUEST_PARAM_VALUE_CATEGORY_ALL_ID = "0"
const val REQUEST_PARAM_VALUE_CHANNEL_TYPE_TV = "TV"


/**
 * Keys whose values stay exactly as written, in lower camel case, unlike the upper-case keys
 * above.
 */
const val URL_RESPONSE_PLAYBACK_URL = "playbackUrl"
const val URL_RESPONSE_PLATFORM = "urlPlatformType"
