/*
 * Holds one AppConfig set by initialize; reading before that throws
 * UninitializedPropertyAccessException.
 */
package com.tordanor.android.base_core.domain

object AppConfigProvider {

    lateinit var config: AppConfig
        /**
         * Renames the JVM getter to config(), since the default getConfig() would clash with the
         * getConfig function below.
         */
        @JvmName("config") get
        private set

    fun initialize(config: AppConfig) {
        this.config = config
    }

    fun getConfig(): AppConfig {
        return config
    }
}
