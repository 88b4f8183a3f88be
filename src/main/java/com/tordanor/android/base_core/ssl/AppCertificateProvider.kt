package com.tordanor.android.base_core.ssl

import java.io.InputStream

/**
 * Hands out the X.509 certificate the app trusts for its server connection.
 */
interface AppCertificateProvider {
    fun getCertificate(): InputStream
}
