/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and returns the digest as
 * lowercase hex; encryptMD5 uppercases the MD5 result.
 */
package com.tordanor.android.base_core

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

fun encrypt(value: String, alg: String): String? {
    try {
        val algorithm = MessageDigest.getInstance(alg)
        algorithm.reset()
        algorithm.update(value.toByteArray(Charset.forName("UTF-8")))
        val messageDigest = algorithm.digest()
        return getHexNumberFromByteArray(messageDigest)
    } catch (exception: NoSuchAlgorithmException) {
        exception.printStackTrace()
        return null
    }
}

fun encryptMD5(serialNumber: String) = encrypt(serialNumber, "MD5")!!.uppercase(Locale.getDefault())

fun getHexNumberFromByteArray(bytes: ByteArray?): String? {
    bytes ?: return null
    val result = StringBuilder()
    for (byte in bytes) {
        // Masking with 0xff maps negative bytes into 0–255, so -1 becomes 255 and gives "ff".
        val hex = java.lang.Integer.toHexString(byte.toInt() and 0xff)
        // Byte 10 gives the single digit "a", so a 0 is prepended to keep two digits per byte:
        // "0a".
        if (hex.length < 2) {
            result.append(0)
        }
        result.append(hex)
    }
    return result.toString()
}
