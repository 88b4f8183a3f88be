/*
 * Handles each text change reported by the PIN field, and does nothing while isBlocked holds true.
 * Input shorter than four characters is stored as it is and clears the error flag. A
 * four-character value is stored and then checked through PinCodeLockedUtils against pinId. A
 * failed check clears the text, raises the error flag and passes the attempts counter to a helper
 * with 1. The two variants differ in which state holds the text, and only variant 0 restarts input
 * after a rejection.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.PinCodeLockedUtils
import kotlin.jvm.functions.Function1

class MobilePlayerLockedComponentKtExternalSyntheticLambda16 : Function1<Any?, Any?> {
    /**
     * Set by the constructor, 0 for the first and 1 for the second, and used to pick the branch in
     * invoke.
     */
    val classId: Int

    val pinId: Int
    val isBlocked: MutableState<Any?>

    /**
     * Holds the Boolean error flag in variant 0 and the PIN text in variant 1.
     */
    val stateA: MutableState<Any?>
    /**
     * Holds the PIN text in variant 0 and the Boolean error flag in variant 1.
     */
    val stateB: MutableState<Any?>
    /**
     * Its value must be a String or null, and it is read only after the new text has been written.
     */
    val pid: State<Any?>
    val attempts: MutableIntState

    constructor(pinId: Int, isBlocked: MutableState<Any?>, stateA: MutableState<Any?>, stateB: MutableState<Any?>, pid: State<Any?>, attempts: MutableIntState) {
        this.classId = 0
        this.pinId = pinId
        this.isBlocked = isBlocked
        this.stateA = stateA
        this.stateB = stateB
        this.pid = pid
        this.attempts = attempts
    }

    /**
     * Its parameter order differs from the first constructor, with pid before stateB, and that
     * order alone selects variant 1.
     */
    constructor(pinId: Int, isBlocked: MutableState<Any?>, stateA: MutableState<Any?>, pid: State<Any?>, stateB: MutableState<Any?>, attempts: MutableIntState) {
        this.classId = 1
        this.pinId = pinId
        this.isBlocked = isBlocked
        this.stateA = stateA
        this.pid = pid
        this.stateB = stateB
        this.attempts = attempts
    }

    override fun invoke(p1: Any?): Any? {
        val p1: String = p1 as String
        when (classId) {
            0 -> {
                if (!(isBlocked.value as Boolean)) {
                    val mutableState: MutableState<Any?> = stateA
                    var strSubstring: String = ""
                    if (mutableState.value as Boolean) {
                        // After a rejected PIN, input restarts from the last typed character
                        val lastChar: Char? = if (p1.length == 0) null else p1[p1.length - 1]
                        if (lastChar != null) {
                            strSubstring = lastChar.toString()
                        }
                        // For example, a report of "12349" after a rejection leaves the text "9",
                        // and an empty report leaves "".
                        stateB.value = strSubstring
                        mutableState.value = false
                    } else {
                        val p1Length: Int = p1.length
                        val mutableState2: MutableState<Any?> = stateB
                        // The text is written before pid is read, so a State derived from that
                        // text already sees all four characters when the check runs.
                        if (p1Length == 4) {
                            mutableState2.value = p1
                            if (!PinCodeLockedUtils.INSTANCE.isLockedFeatureEnableWithThisPid(pid.value as String?, pinId)) {
                                mutableState2.value = ""
                                mutableState.value = true
                                `ViewBuilder$$ExternalSyntheticOutline0`.m(attempts as ParcelableSnapshotMutableIntState, 1)
                            }
                        } else if (p1.length < 4) {
                            // Shorter input, including a deleted character, also clears the error
                            // flag. Input longer than four characters matches neither branch and
                            // changes nothing.
                            mutableState2.value = p1
                            mutableState.value = false
                        }
                    }
                }
                return Unit
            }

            else -> {
                // Variant 1 has no reset step; a pending error is cleared by the next input
                // shorter than four characters, and a new four-character value is checked again.
                if (!(isBlocked.value as Boolean)) {
                    val p1Length2: Int = p1.length
                    val mutableState3: MutableState<Any?> = stateA
                    val mutableState4: MutableState<Any?> = stateB
                    if (p1Length2 == 4) {
                        mutableState3.value = p1
                        if (!PinCodeLockedUtils.INSTANCE.isLockedFeatureEnableWithThisPid(pid.value as String?, pinId)) {
                            mutableState3.value = ""
                            mutableState4.value = true
                            `ViewBuilder$$ExternalSyntheticOutline0`.m(attempts as ParcelableSnapshotMutableIntState, 1)
                        }
                    } else if (p1.length < 4) {
                        mutableState3.value = p1
                        mutableState4.value = false
                    }
                }
                return Unit
            }
        }
    }
}
