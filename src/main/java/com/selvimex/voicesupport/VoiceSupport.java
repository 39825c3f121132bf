package com.selvimex.voicesupport;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Keeps one TextToSpeech engine for the application, set to the given language once it is ready.
 */
public class VoiceSupport {

    private static TextToSpeech textToSpeech;

    private VoiceSupport() {
    }

    public static void initTextToSpeech(Context context, final Locale locale) {
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                    textToSpeech.setLanguage(locale);
                }
            }
        });
    }
}
