/*
 * Wraps several I18n language snapshots so they can be saved together.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.ArrayList

data class I18nBundle(val list: ArrayList<I18n>)
