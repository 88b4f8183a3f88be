// Stand-in for the MoEngage SDK's FileManager (the SDK is served by no registry): an SDK instance's files, in
// folders under the app's files directory.
package com.moengage.core.internal.storage

import android.content.Context
import android.graphics.Bitmap
import com.moengage.core.internal.model.SdkInstance
import java.io.File
import java.io.FileOutputStream

class FileManager(context: Context, private val sdkInstance: SdkInstance) {

    private val basePath = File(context.filesDir, "moengage/${sdkInstance.instanceMeta.instanceId}")

    fun getPathForFile(directory: String, fileName: String): String = File(File(basePath, directory), fileName).absolutePath

    fun fileExistsInDirectory(directory: String, fileName: String): Boolean = File(File(basePath, directory), fileName).exists()

    fun saveImageFile(bitmap: Bitmap, directory: String, fileName: String) {
        val folder = File(basePath, directory).apply { mkdirs() }
        FileOutputStream(File(folder, fileName)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
