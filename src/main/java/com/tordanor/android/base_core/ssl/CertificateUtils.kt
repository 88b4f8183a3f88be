/*
 * Builds TLS trust material from an app-supplied certificate. getTrustManager prefers a trust
 * manager built from the single certificate of AppCertificateProvider, and falls back to the
 * platform default when that loading returns null. getSslSocketFactory then wraps any trust
 * manager in a TLS SSLContext. The errors these functions catch while loading or building the
 * context become null results instead of exceptions.
 */
package com.tordanor.android.base_core.ssl

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

private fun applyCertificates(app: AppCertificateProvider): TrustManagerFactory? {
    return try {
        val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
        // use closes the provider's stream after parsing, even when parsing throws.
        val ca: Certificate = app.getCertificate().use { cf.generateCertificate(it) }
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with nulls creates an empty key store, which is required before setting entries.
        // The store then holds only this certificate, so only chains ending at it are trusted.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)
        tmf
    } catch (e: CertificateException) {
        e.printStackTrace()
        null
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    } catch (e: KeyStoreException) {
        e.printStackTrace()
        null
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

fun getSslSocketFactory(trustManager: TrustManager): SSLSocketFactory? {
    return try {
        val sslContext = SSLContext.getInstance("TLS")
        // Null key managers and a null random source let the installed providers supply defaults.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
        val sslSocketFactory = sslContext.socketFactory
        sslSocketFactory
    } catch (ignored: KeyManagementException) {
        ignored.printStackTrace()
        null
    } catch (ignored: Throwable) {
        null
    }
}

/**
 * Despite its name, this returns the platform's default trust manager, which checks server
 * certificates against the system's trusted CAs.
 */
fun getTrustAllManager(): X509TrustManager {
    val trustManagers: Array<TrustManager> = defaultTrustManagerFactory().trustManagers
    return trustManagers[0] as X509TrustManager
}

private fun defaultTrustManagerFactory(): TrustManagerFactory {
    val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    tmf.init(null as KeyStore?)
    return tmf
}

fun getTrustManager(app: AppCertificateProvider): X509TrustManager {
    // An unreadable app certificate falls back to the system CAs rather than failing.
    val trustManagerFactory: TrustManagerFactory = applyCertificates(app) ?: defaultTrustManagerFactory()
    val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
    // Exactly one X509TrustManager is required; otherwise this throws, listing the managers the
    // factory produced.
    if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
        throw IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers))
    }
    return trustManagers[0] as X509TrustManager
}
