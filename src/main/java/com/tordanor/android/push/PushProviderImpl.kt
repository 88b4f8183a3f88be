/*
 * Asks Firebase Cloud Messaging for the current registration token and hands the result to the
 * caller's callback once the task completes: the token on success, or null when the task fails.
 */
package com.tordanor.android.push

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.push.PushProvider

class PushProviderImpl : PushProvider {

    lateinit var appTordanor: ApplicationTordanor

    /**
     * The callback fires later, when the Firebase task completes, so callers cannot rely on a
     * token being available when getToken returns.
     */
    override fun getToken(pushTokenLambda: (String?) -> Unit) {

        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure pushTokenLambda is called with null, as no token is
                    // available.
                    pushTokenLambda(null)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result

                pushTokenLambda(token)
            })
    }
}
