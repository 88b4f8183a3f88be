package com.tordanor.android.base_ui.compose.voice_input;

import com.net11tvplayer.android.R;

import org.jsoup.parser.Token;

/**
 * Defines three shared VoiceErrorType$Cancel values, each with a different string resource and the
 * same second argument, 5. Both numbers go unchanged to the Token superclass constructor.
 */
public final class VoiceErrorType$Cancel extends Token {
    public static final VoiceErrorType$Cancel INSTANCE = new VoiceErrorType$Cancel(R.string.cancel_notification, 5);
    public static final VoiceErrorType$Cancel INSTANCE$1 = new VoiceErrorType$Cancel(R.string.background_noise_notification, 5);
    public static final VoiceErrorType$Cancel INSTANCE$2 = new VoiceErrorType$Cancel(R.string.silence_notification, 5);

    /**
     * Public, so callers can build further values beside the three static ones.
     */
    public VoiceErrorType$Cancel(int messageResId, int classId) {
        super(messageResId, classId);
    }
}
