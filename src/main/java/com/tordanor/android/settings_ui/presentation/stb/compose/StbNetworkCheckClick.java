/*
 * Handles the network check's stop and start actions as one Kotlin no-argument callback, chosen by
 * classId. Id 0 stops the check and any other id starts one. Both paths write the shared Compose
 * states, clear booleanState and notify checkStateChanged with the new CheckingState.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StbNetworkCheckClick implements Function0 {
    public final int classId;
    public final Function1 checkStateChanged;
    public final MutableState currentState;
    public final MutableState booleanState;
    public final MutableState internetCheckingState;
    public final MutableState serverCheckingState;

    public StbNetworkCheckClick(Function1 checkStateChanged, MutableState currentState, MutableState booleanState, MutableState internetCheckingState, MutableState serverCheckingState, int classId) {
        this.classId = classId;
        this.checkStateChanged = checkStateChanged;
        this.currentState = currentState;
        this.booleanState = booleanState;
        this.internetCheckingState = internetCheckingState;
        this.serverCheckingState = serverCheckingState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any id other than 0 falls to the start branch, so only 0 means stop.
        switch (this.classId) {
            case 0: {
                // Stop the check and reset both items
                CheckingState checkingState = CheckingState.CheckStopped;
                currentState.setValue(checkingState);
                // Reads the value back from the state so the listener gets exactly the value just
                // stored; setting the state after this call would pass the old value.
                checkStateChanged.invoke(currentState.getValue());
                booleanState.setValue(false);
                ConnectionItemState connectionItemState = ConnectionItemState.EMPTY;
                internetCheckingState.setValue(connectionItemState);
                serverCheckingState.setValue(connectionItemState);
                // Function0 must return an object, and Unit.INSTANCE is what Kotlin callers expect
                // from a Unit lambda.
                return Unit.INSTANCE;
            }
            default: {
                // Start a new check
                CheckingState checkingState = CheckingState.CheckInProgress;
                currentState.setValue(checkingState);
                checkStateChanged.invoke(currentState.getValue());
                booleanState.setValue(false);
                ConnectionItemState connectionItemState = ConnectionItemState.CHECKING;
                internetCheckingState.setValue(connectionItemState);
                ConnectionItemState connectionItemState2 = ConnectionItemState.EMPTY;
                // On start the server item is cleared rather than marked, so only the internet
                // item shows progress at first.
                serverCheckingState.setValue(connectionItemState2);
                return Unit.INSTANCE;
            }
        }
    }
}
