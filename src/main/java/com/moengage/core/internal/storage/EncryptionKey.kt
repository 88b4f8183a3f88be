package com.moengage.core.internal.storage

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.StorageProvider
import java.security.SecureRandom

public fun getEncryptionKey(context: Context, sdkInstance: SdkInstance): String {
    //Method to get a key used for encryption
    val sharedPreference =
        StorageProvider.getSharedPreference(context, sdkInstance)
    val key = sharedPreference.getString("data_encryption", null)
    if (key.isNullOrBlank()) {
        //if key is not present, generate a new one and store it
        val random = SecureRandom()
        val passwordLength = 32
        // Code points in the range '0' (48) until '{' (123)
        val newKey: String = (0 until passwordLength)
            .map { random.nextInt(123 - 48) + 48 }
            .fold(StringBuffer(passwordLength)) { acc, codePoint ->
                acc.appendCodePoint(codePoint)
            }
            .toString()
        // The key is stored before it is returned, so the next call reads this same value rather
        // than generating another.
        sharedPreference.putString("data_encryption", newKey)
        return newKey
    }
    return key
}
