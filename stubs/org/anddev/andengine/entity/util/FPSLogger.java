// Stand-in for the engine's FPSLogger: logs the frames per second once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private float mSeconds;
	private int mFrames;

	public void onUpdate(final float pSecondsElapsed) {
		this.mSeconds += pSecondsElapsed;
		this.mFrames++;
		if(this.mSeconds >= 1) {
			Log.d("AndEngine", "FPS: " + (this.mFrames / this.mSeconds));
			this.reset();
		}
	}

	public void reset() {
		this.mSeconds = 0;
		this.mFrames = 0;
	}
}
