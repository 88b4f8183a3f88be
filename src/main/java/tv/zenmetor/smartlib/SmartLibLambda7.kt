/*
 * One callback object stands in for Play Services task listeners, an aspect-ratio listener and the
 * JS engine callback, holding a single captured object and an integer id fixed at construction.
 * onComplete and run branch on that id and cast the captured object to the type the branch needs,
 * so the id must be paired with a matching object or the cast throws ClassCastException. onSuccess
 * ignores the id.
 */
package tv.zenmetor.smartlib

import androidx.camera.core.ForwardingImageProxy
import androidx.camera.core.SettableImageProxy
import androidx.media3.ui.AspectRatioFrameLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.hippo.quickjs.android.JSObject
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.cast.CastManagerLambda0
import tv.zenmetor.smartlib.ad.AdManager
import tv.zenmetor.smartlib.ad.AdManagerListener
import tv.zenmetor.smartlib.engine.executor.CoreJSCallback
import tv.zenmetor.smartlib.engine.executor.MotorJSValueCallback
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler

/**
 * Shared callback class; [classId] selects which captured action runs on [captured].
 */
class SmartLibLambda7(captured: Any?, classId: Int) :
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    AspectRatioFrameLayout.AspectRatioListener,
    CoreJSCallback {
    /**
     * onComplete singles out only 1 and treats every other id as the review case, while run
     * singles out 0, 5, 6 and 7 and sends every other id to the ad-listener registration.
     */
    @JvmField
    val classId: Int = classId

    @JvmField
    val captured: Any? = captured

    override fun onComplete(task: Task<Any?>) {
        when (this.classId) {
            1 -> {
                val proxy: ForwardingImageProxy = this.captured as SettableImageProxy
                proxy.close()
                return
            }
            else -> {
                val mobileSingleActivity = this.captured as MobileSingleActivity
                // A failed review-info task is dropped without action, and even a successful one
                // launches the review flow only while the activity holds a review manager.
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo
                    val reviewManager: ReviewManager? = mobileSingleActivity.reviewManager
                    if (reviewManager != null) {
                        reviewManager.launchReviewFlow(mobileSingleActivity, reviewInfo)
                    }
                }
                return
            }
        }
    }

    override fun onSuccess(result: Any?) {
        (this.captured as CastManagerLambda0).invoke(result)
    }

    /**
     * Aspect-ratio updates need no action here.
     */
    override fun onAspectRatioUpdated(
        targetAspectRatio: Float,
        naturalAspectRatio: Float,
        aspectRatioMismatch: Boolean
    ) {
    }

    /**
     * Whatever JS object the engine passes, including null, is forwarded unchanged together with
     * the captured object, and nothing is returned.
     */
    override fun run(jsObject: JSObject?) {
        when (this.classId) {
            0 -> {
                SmartLib.invokeJsGetQuery(this.captured as MotorJSValueCallback, jsObject)
                return
            }
            5 -> {
                SmartLib.invokeJsAttachPlayer(this.captured as PlayerAdapterHandler, jsObject)
                return
            }
            6 -> {
                (this.captured as SmartLib).releaseResources(jsObject)
                return
            }
            7 -> {
                SmartLib.invokeJsRegisterNanoCDNReceiver(this.captured as SmartLib.NanoCDNReceiver, jsObject)
                return
            }
            else -> {
                AdManager.registerAdEventsListener(this.captured as AdManagerListener, jsObject)
                return
            }
        }
    }
}
