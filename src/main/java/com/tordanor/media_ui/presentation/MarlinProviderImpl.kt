package com.tordanor.media_ui.presentation

import com.intertrust.wasabi.Runtime
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.AppTordanor
import com.tordanor.media_core.MarlinProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MarlinProviderImpl : MarlinProvider {

    lateinit var appTordanor: AppTordanor

    /**
     * Turns true once DrmEngine has brought the Marlin runtime up.
     */
    val marlinInitializedFlow = MutableStateFlow(false)

    fun initLibrary() {
        // Personalizes the Marlin runtime once; failures are only reported, not rethrown
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The check keeps later calls from personalizing the runtime again.
                if (!Runtime.isPersonalized()) {
                    Runtime.personalize()
                }
                SPlog.d("SDK Initialization ", "Personalization Completed")
            } catch (e: Throwable) {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
            }
        }
    }

}
