package com.tordanor.android.base_core.domain

object AppConfigProvider {

    private lateinit var config: AppConfig

    fun initialize(config: AppConfig) {
        this.config = config
    }

    /**
     * Calling this before initialize makes lateinit throw UninitializedPropertyAccessException.
     */
    fun getConfig(): AppConfig {
        return config
    }
}
