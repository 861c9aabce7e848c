package dev.andro.lock.couple;

import android.content.Context;
import android.media.AudioManager;

/**
 * The key-press sound of the PIN pad: the system's key-click sound effect.
 */
public class Button_Sound {

	public static void PlaySound(Context context) {
		// The context must be able to give the audio service.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}
}
