/*
 * A LinearLayout that builds on-screen keyboard keys and consumes digit and delete key events
 * itself. setKeyboardType stores the style and spacebar flag, and rebuilds only when one of them
 * changes. setUpKeyboard then branches on the style's ordinal. For the numeric style it turns each
 * string of the nums_alphabet array resource into a key view with its listeners cleared. Letter
 * case comes from isUpperCase, which falls back to the register state when given null.
 */
package com.tordanor.android.base_ui.stb;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_ui.common.AlphabetHelperKt;
import com.tordanor.android.base_ui.common.KeyboardKeyHelperKt;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CustomKeyboard extends LinearLayout {
    /**
     * Spacebar flag last passed to setKeyboardType; it is part of the change check that decides
     * whether to rebuild.
     */
    public boolean isNeedShowSpacebar;

    /**
     * Current style; null until the first setKeyboardType call. That first call always rebuilds,
     * because its argument is checked non-null and so never equals null.
     */
    public KeyBoardStyle keyBoardStyle;
    /**
     * Digit key labels from the nums_alphabet array, stored when the numeric style is set up.
     */
    public String[] numsStr;

    /**
     * Always returns DEFAULT, so isUpperCase(null) yields false.
     */
    private final RegisterLettersState getRegisterState() {
        return RegisterLettersState.DEFAULT;
    }

    /**
     * True only for SINGLE_UPPER_CASE and PERMANENT_UPPER_CASE; a null argument stands for the
     * current register state.
     */
    public final boolean isUpperCase(RegisterLettersState registerState) {
        if (registerState == null) {
            registerState = getRegisterState();
        }

        return registerState == RegisterLettersState.SINGLE_UPPER_CASE || registerState == RegisterLettersState.PERMANENT_UPPER_CASE;
    }

    /**
     * Calling twice with the same style and spacebar flag rebuilds only once. A change in
     * isNeedShowRegister alone triggers no rebuild.
     */
    public final void setKeyboardType(@NonNull KeyBoardStyle keyboardType, boolean isNeedShowSpacebar, boolean isNeedShowRegister) {
        Intrinsics.checkNotNullParameter(keyboardType, "keyboardType");
        if (this.keyBoardStyle != keyboardType || isNeedShowSpacebar != this.isNeedShowSpacebar) {
            this.isNeedShowSpacebar = isNeedShowSpacebar;
            this.keyBoardStyle = keyboardType;
            this.setUpKeyboard(this.isUpperCase(null));
        }

    }

    private final void setStateRegisterSwitcherView(RegisterLettersState state) {
        state.ordinal();
    }

    // Digit keys (7..16) and DEL (67) are consumed here
    public final boolean dispatchKeyEvent(@Nullable KeyEvent event) {
        // A null event gives a null keyCode, which fails every check below and goes to super.
        Integer keyCode = event != null ? event.getKeyCode() : null;
        // Each matching code returns true without calling super, so the event never reaches child
        // views. The cascade checks 8 through 16, then 7, then 67.
        if (keyCode == null || keyCode.intValue() != 8) {
            if (keyCode == null || keyCode.intValue() != 9) {
                if (keyCode == null || keyCode.intValue() != 10) {
                    if (keyCode == null || keyCode.intValue() != 11) {
                        if (keyCode == null || keyCode.intValue() != 12) {
                            if (keyCode == null || keyCode.intValue() != 13) {
                                if (keyCode == null || keyCode.intValue() != 14) {
                                    if (keyCode == null || keyCode.intValue() != 15) {
                                        if (keyCode == null || keyCode.intValue() != 16) {
                                            if (keyCode == null || keyCode.intValue() != 7) {
                                                if (keyCode == null || keyCode.intValue() != 67) {
                                                    return super.dispatchKeyEvent(event);
                                                } else {
                                                    event.getAction();
                                                    return true;
                                                }
                                            } else {
                                                event.getAction();
                                                return true;
                                            }
                                        } else {
                                            event.getAction();
                                            return true;
                                        }
                                    } else {
                                        event.getAction();
                                        return true;
                                    }
                                } else {
                                    event.getAction();
                                    return true;
                                }
                            } else {
                                event.getAction();
                                return true;
                            }
                        } else {
                            event.getAction();
                            return true;
                        }
                    } else {
                        event.getAction();
                        return true;
                    }
                } else {
                    event.getAction();
                    return true;
                }
            } else {
                event.getAction();
                return true;
            }
        } else {
            event.getAction();
            return true;
        }
    }

    private final void setUpKeyboard(boolean upperCase) {
        // Branches on the enum's declared position, so reordering the KeyBoardStyle constants
        // changes which branch runs.
        switch (this.keyBoardStyle.ordinal()) {
            case 0:
                this.setUpSearchKeyboard(upperCase);
                break;
            case 1:
                // Reloaded on each numeric setup and kept in numsStr; a null array makes no keys.
                String[] numsArray = this.getResources().getStringArray(R.array.nums_alphabet);
                this.numsStr = numsArray;
                if (numsArray != null) {
                    // Wraps the array as a list and walks every index from 0 to the last, so an
                    // empty array makes no keys.
                    List numbers = ArraysKt.toList(numsArray);
                    Intrinsics.checkNotNull(this.numsStr);
                    Intrinsics.checkNotNull(this.getContext());
                    boolean uppercase = this.isUpperCase(null);
                    Intrinsics.checkNotNullParameter(this.getContext(), "context");
                    int lastIndex = CollectionsKt.getLastIndex(numbers);
                    for (int i = 0; i <= lastIndex; i++) {
                        String str = (String) numbers.get(i);
                        if ((Object) str instanceof Void) {
                            Intrinsics.checkNotNullParameter((Void) (Object) str, "element");
                        }

                        // Each label becomes a key view in the case given by isUpperCase(null),
                        // and its key, long-click and click listeners are then set to null.
                        View btn = KeyboardKeyHelperKt.setUpTextView(str, null, uppercase, false);
                        btn.setOnKeyListener(null);
                        btn.setOnLongClickListener(null);
                        btn.setOnClickListener(null);
                    }
                }
                break;
            case 2:
                AlphabetHelperKt.getAlphabetByLocale(null, false);
                throw null;
        }
    }

    private final void setUpSearchKeyboard(boolean upperCase) {
        AlphabetHelperKt.getAlphabetByLocale(null, false);
        throw null;
    }

    protected CustomKeyboard() {
        super(null);
    }

}
