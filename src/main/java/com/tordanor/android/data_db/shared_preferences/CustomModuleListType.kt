/*
 * Gson TypeToken that captures the CustomSubModule type for reflection-based parsing.
 */
package com.tordanor.android.data_db.shared_preferences

import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule

class CustomModuleListType : TypeToken<CustomSubModule>()
