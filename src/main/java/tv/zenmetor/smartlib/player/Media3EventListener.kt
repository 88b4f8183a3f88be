/*
 * Scans each entry of a Media3 metadata block for emsg event messages and hands the payload of
 * DASH callback events to the adapter's onDashEvent.
 */
package tv.zenmetor.smartlib.player

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.extractor.metadata.emsg.EventMessage

import tv.zenmetor.smartlib.engine.manager.LoggerManager

class Media3EventListener(val adapter:Media3Adapter): MetadataOutput {

    private val TAG = "BpkMedia3EventListener"

    override fun onMetadata(metadata: Metadata) {
        LoggerManager.instance.printDebugLogs(TAG, "Event received")
        for (i in 0..metadata.length() - 1) {
            val entry = metadata[i]
            if (entry is EventMessage) {
                val emsg = entry as EventMessage

                //-- only DASH callback events are forwarded
                if (emsg.schemeIdUri.equals("urn:mpeg:dash:event:callback:2015")) {
                    // Kotlin's String(ByteArray) decodes the payload as UTF-8.
                    var messageData: String = String(emsg.messageData)
                    adapter.onDashEvent(messageData)
                }
            }
        }
    }
}
