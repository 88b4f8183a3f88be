package com.tordanor.android.utils

import com.google.gson.reflect.TypeToken

// Gson type token for the content steering config, keyed by PID.
class FireBaseRemoteConfigUtilIsContentSteeringEnableForPIDType1 : TypeToken<Map<String?, Map<String?, Boolean>?>?>() {}
