/*
 * Runs one of seven callbacks chosen by classId, each reading its inputs from three untyped slots
 * and a boolean flag. Ids 1 to 3 only build log text from the second and third slots and the flag.
 * Id 0 reports a finished card sync to a listener. Ids 4, 5 and the default case drive UI
 * callbacks for password visibility, keyboard letter keys and player state. The three constructors
 * differ only in parameter order, so the caller must fill each slot with the type the chosen id
 * casts it to, or invoke throws.
 */
package com.moengage.cards.core.internal

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.Properties
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.storage.SharedPrefState
import com.moengage.core.internal.model.storage.StorageEncryptionState
import com.moengage.core.internal.utils.CoreUtils
import com.tordanor.android.base_ui.compose.mobile.components.PasswordVisibility
import com.tordanor.android.base_ui.compose.mobile.components.`PasswordVisibility$Full`
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyClickData
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardActionNew
import com.tordanor.media_ui.compose.PlayerExtendedState
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

/**
 * Shared callback holding three values and a flag; [classId] selects the action run on [invoke].
 */
class `CardSyncManager$$ExternalSyntheticLambda19` : Function0<Any> {
    @JvmField
    val classId: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val flag: Boolean

    /**
     * Order used when the third slot holds an enum, such as the SyncType that id 0 reads.
     */
    constructor(first: Any?, second: Any?, third: Enum<*>?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.flag = flag
    }

    /**
     * Order with two string slots, matching ids 2 and 3, which read second and third as nullable
     * strings.
     */
    constructor(first: Any?, flag: Boolean, second: String?, third: String?, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
    }

    constructor(flag: Boolean, first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Ids that act through a callback return Unit, while ids 1 to 3 return the built String.
        return when (classId) {
            0 -> {
                val listener = first as SyncCompleteListener
                val properties = second as Properties
                val type = third as SyncType
                listener.onSyncComplete(
                    SyncCompleteData(
                        CoreUtils.accountMetaForInstance(properties.objectAttributes as SdkInstance),
                        type,
                        flag
                    )
                )
                Unit
            }
            1 -> {
                // The second and third slots may be null here, and the string template prints them
                // as "null".
                val state = second as StorageEncryptionState?
                val prefState = third as SharedPrefState?
                "Core_EncryptionHandler setUpStorage(): Storage encryption: saved storageEncryptionState : " +
                    "$state, sharedPrefEncryptionVersion = $prefState, shouldEncryptStorage: $flag"
            }
            2 -> {
                val currentToken = second as String?
                val savedToken = third as String?
                "PushKit_6.1.1_PushKitController processPushToken() : Token Update Required: $flag" +
                    " \n Current Token: $currentToken \n Saved Token: $savedToken"
            }
            3 -> {
                val file = second as String?
                val fileUrl = third as String?
                "InApp_9.4.0_InAppFileManager downloadAndSaveFiles() : isDownloadSuccess: ,$flag" +
                    "  file: $file, fileUrl: $fileUrl"
            }
            4 -> {
                val function = first as Function0<*>
                val timer = second as CountDownTimer
                val state = third as MutableState<Any?>
                // When flag is false, only the stored function runs. When it is true, the
                // countdown timer is cancelled first and then the visibility state toggles.
                if (!flag) {
                    function.invoke()
                } else {
                    timer.cancel()
                    val value = state.value as PasswordVisibility?
                    val full = `PasswordVisibility$Full`.`INSTANCE$2`
                    // If the current value equals INSTANCE$2 it becomes INSTANCE. Any other value,
                    // null included, becomes INSTANCE$2.
                    state.value = if (value == full) `PasswordVisibility$Full`.INSTANCE else full
                }
                Unit
            }
            5 -> {
                val function = first as Function1<Any?, Any?>
                val ref = second as Ref.ObjectRef<*>
                val letters = third as String
                // Only when flag is set is a KeyClickData sent. It reads ref.element at invoke
                // time, so any change made to the ref after construction is the value that is
                // used.
                if (flag) {
                    function.invoke(
                        KeyClickData(
                            ref.element as CallerParams,
                            KeyboardActionNew.OnAdditionalLettersPressed,
                            letters
                        )
                    )
                }
                Unit
            }
            else -> {
                val state = first as PlayerExtendedState?
                val function = second as Function0<*>
                val stateFunction = third as KFunction<*>?
                if (flag) {
                    // With flag set, a null player state runs the plain function, and a non-null
                    // state is passed to stateFunction when one exists. With flag false, nothing
                    // runs.
                    if (state == null) {
                        function.invoke()
                    } else if (stateFunction != null) {
                        (stateFunction as Function1<PlayerExtendedState, *>).invoke(state)
                    }
                }
                Unit
            }
        }
    }
}
