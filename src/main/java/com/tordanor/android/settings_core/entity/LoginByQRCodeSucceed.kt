/*
 * Singleton EpgEvent, built with argument 4, that carries no data.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.epg_core.entity.EpgEvent

object LoginByQRCodeSucceed : EpgEvent(4)
