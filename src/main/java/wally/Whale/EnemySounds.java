/*
 * Loads enemy sound clips from assets under mfx/ and plays them: seven falling screams, four
 * chomps and two boat bumps kept in lists, plus one sinking clip. LoadResources has to run before
 * any play method because the lists start empty.
 */
package wally.Whale;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.util.Debug;

public class EnemySounds {

	private ArrayList<Sound> fallingScream;

	private ArrayList<Sound> chomp;

	private ArrayList<Sound> boatHit;

	private Sound boatSink;


	public EnemySounds() {
		fallingScream = new ArrayList<Sound>();
		chomp = new ArrayList<Sound>();
		boatHit = new ArrayList<Sound>();
	}

	public void LoadResources(Engine mEngine, Context mContext) {
		// The base path is a static SoundFactory setting, so it also applies to later asset loads
		// through the factory.
		SoundFactory.setAssetBasePath("mfx/");
		// Builds Falling/sound0.mp3 to Falling/sound6.mp3; a clip that fails to load is logged and
		// skipped, leaving the list shorter.
		for (int i = 0; i < 7; i++) {
			try {
				fallingScream.add(SoundFactory
						.createSoundFromAsset(mEngine.getSoundManager(),
								mContext, "Falling/sound" + i + ".mp3"));
			} catch (final IllegalStateException e) {
				Debug.e(e);
				e.printStackTrace();
			} catch (final IOException e) {
				Debug.e(e);
				e.printStackTrace();
			}
		}
		for (int i = 0; i < 4; i++) {
			try {
				chomp.add(SoundFactory.createSoundFromAsset(mEngine
						.getSoundManager(), mContext, "Chomp/sound" + i
						+ ".mp3"));
			} catch (final IllegalStateException e) {
				Debug.e(e);
				e.printStackTrace();
			} catch (final IOException e) {
				Debug.e(e);
				e.printStackTrace();
			}
		}
		for (int i = 0; i < 2; i++) {
			try {
				boatHit.add(SoundFactory.createSoundFromAsset(mEngine
						.getSoundManager(), mContext, "Boat/bumpedboat" + i
						+ ".mp3"));
			} catch (final IllegalStateException e) {
				Debug.e(e);
				e.printStackTrace();
			} catch (final IOException e) {
				Debug.e(e);
				e.printStackTrace();
			}
		}
		try {
			this.boatSink = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), mContext, "Boat/sinkboat.mp3");
		} catch (final IllegalStateException e) {
			Debug.e(e);
			e.printStackTrace();
		} catch (final IOException e) {
			Debug.e(e);
			e.printStackTrace();
		}
	}

	public void playScream() {
		// With seven loaded clips the index range is 0 to 6; with none, getRandom(0, -1) returns 0
		// and get(0) throws.
		fallingScream.get(getRandom(0, fallingScream.size() - 1)).play();
	}
	
	public void playChomp(){
		chomp.get(getRandom(0, chomp.size() - 1)).play();
	}
	
	public void playHit(){
		boatHit.get(getRandom(0, boatHit.size() - 1)).play();
	}
	
	public void playSink(){
		this.boatSink.play();
	}

	private int getRandom(int min, int max) {
		// Truncating makes each integer from min to max equally likely: min 0, max 3 and a random
		// 0.99 give 3.96, which becomes 3.
		return (int) (Math.random() * (max - min + 1) + min);
	}
}
