// Stand-in for the engine's AnimatedSprite: steps its tiles on updates by the given frame durations.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopsLeft;
	private int mFrame;
	private float mFrameMillis;
	private IAnimationListener mListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		return this.animate(pFrameDurationEach, pLoop ? -1 : 0);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount) {
		final long[] durations = new long[this.getTextureRegion().getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		return this.animate(durations, pLoopCount, null);
	}

	/**
	 * No check here ties the durations to the tile range; the engine's AnimatedSprite throws
	 * IllegalArgumentException when their lengths differ.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for(int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		return this.animate(pFrameDurations, frames, pLoop ? -1 : 0, null);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pListener) {
		final int[] frames = new int[pFrameDurations.length];
		for(int i = 0; i < frames.length; i++) {
			frames[i] = i;
		}
		return this.animate(pFrameDurations, frames, pLoopCount, pListener);
	}

	/** A loop count of -1 loops for ever; otherwise the frames play once and then that many more times. */
	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopsLeft = pLoopCount;
		this.mListener = pListener;
		this.mFrame = 0;
		this.mFrameMillis = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFrames[0]);
		return this;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(this.mAnimationRunning) {
			this.mFrameMillis += pSecondsElapsed * 1000;
			while(this.mAnimationRunning && this.mFrameMillis >= this.mFrameDurations[this.mFrame]) {
				this.mFrameMillis -= this.mFrameDurations[this.mFrame];
				this.mFrame++;
				if(this.mFrame == this.mFrames.length) {
					if(this.mLoopsLeft == 0) {
						this.mAnimationRunning = false;
						this.mFrame--;
						if(this.mListener != null) {
							this.mListener.onAnimationEnd(this);
						}
						break;
					}
					if(this.mLoopsLeft > 0) {
						this.mLoopsLeft--;
					}
					this.mFrame = 0;
				}
				this.setCurrentTileIndex(this.mFrames[this.mFrame]);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
