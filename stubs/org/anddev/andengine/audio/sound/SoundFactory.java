// Stand-in for the engine's SoundFactory: loads an asset sound into the SoundManager's SoundPool.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	/**
	 * Unchecked here; AndEngine rejects a path not empty and not ending in '/'.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final AssetFileDescriptor descriptor = pContext.getAssets().openFd(sAssetBasePath + pAssetPath);
		final int soundID = pSoundManager.getSoundPool().load(descriptor, 1);
		descriptor.close();
		return new Sound(pSoundManager, soundID);
	}
}
