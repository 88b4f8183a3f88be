/*
 * Reads a sysfs file fully into a String. It closes the reader on both success and failure, and
 * logs any close error instead of throwing it.
 */
package com.tordanor.android.utils.device;

import com.tordanor.android.base_core.qa.SPlog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class UtilsMacAddressKt {
    // Reads the eth0 MAC address as exposed by sysfs.
    public static final String loadFileAsString() throws IOException {
        StringBuffer stringBuffer = new StringBuffer(1000);
        // A missing or unreadable file throws from this constructor, before the try, so there is
        // nothing to close in that case.
        BufferedReader bufferedReader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
        char[] chunk = new char[1024];
        String content;
        try {
            int read;
            // Reads in 1024-char chunks until read returns -1, so content of any length is kept;
            // the buffer size of 1000 is only a starting capacity.
            while ((read = bufferedReader.read(chunk)) != -1) {
                stringBuffer.append(new String(chunk, 0, read));
            }
            content = stringBuffer.toString();
        } catch (Throwable th) {
            try {
                bufferedReader.close();
            } catch (Exception closeError) {
                SPlog.INSTANCE.d("Failed to close reader", String.valueOf(closeError));
            }
            // The original failure is rethrown after the close attempt.
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (Exception e) {
            SPlog.INSTANCE.d("Failed to close reader", String.valueOf(e));
        }
        return content;
    }
}
