package com.tordanor.android.launcher

import backend.Backend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File

/**
 * The backend stand-in on a free port, where the app's remote config points it: an operator's template (as the
 * launcher's -Dremoteconfig.file names one) sets INSTANCE_DOMAIN_URL to it, for the fetches until stop(). stop() puts
 * the property back and fetches again, so the config's readers in the test classes that follow see what they saw before.
 */
class InstanceBackend {
    private val backend = Backend().start()
    private val previous = System.getProperty(FirebaseRemoteConfig.OPERATOR_FILE_PROPERTY)
    private val template = File.createTempFile("remoteconfig", ".json").apply {
        writeText("""{"parameters": {"INSTANCE_DOMAIN_URL": {"defaultValue": {"value": "http://localhost:${backend.port}"}}}}""")
        System.setProperty(FirebaseRemoteConfig.OPERATOR_FILE_PROPERTY, path)
    }

    fun stop() {
        backend.stop()
        if (previous == null) System.clearProperty(FirebaseRemoteConfig.OPERATOR_FILE_PROPERTY)
        else System.setProperty(FirebaseRemoteConfig.OPERATOR_FILE_PROPERTY, previous)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        template.delete()
    }
}
