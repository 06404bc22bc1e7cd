// Stand-in for the engine's BaseOnScreenControl: a base sprite with a knob; the knob's values go to the listener at a fixed interval.
package org.anddev.andengine.engine.camera.hud.controls;

import android.os.SystemClock;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseOnScreenControl extends HUD {
	public interface IOnScreenControlListener {
		public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}

	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final float mTimeBetweenUpdates;
	private final IOnScreenControlListener mListener;
	private float mSecondsSinceUpdate;
	private float mValueX, mValueY;
	/**
	 * One flag for any pointer: every finger moves or releases the knob, while the engine's
	 * control follows only the pointer that grabbed it.
	 */
	private boolean mGrabbed;
	private long mDownTime;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final TextureRegion pControlBaseTextureRegion, final TextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final IOnScreenControlListener pListener) {
		this.setCamera(pCamera);
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion);
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion);
		this.mTimeBetweenUpdates = pTimeBetweenUpdates;
		this.mListener = pListener;
		this.getLastChild().attachChild(this.mControlBase);
		this.getLastChild().attachChild(this.mControlKnob);
		this.refreshControlKnobPosition();
	}

	public Sprite getControlBase() { return this.mControlBase; }
	public Sprite getControlKnob() { return this.mControlKnob; }

	/** Puts the knob's centre at the base's centre plus the values times half the base's size. */
	public void refreshControlKnobPosition() {
		final float[] center = this.mControlBase.convertLocalToSceneCoordinates(this.mControlBase.getWidth() / 2, this.mControlBase.getHeight() / 2);
		this.mControlKnob.setPosition(center[0] + this.mValueX * this.mControlBase.getWidth() / 2 - this.mControlKnob.getWidth() / 2,
				center[1] + this.mValueY * this.mControlBase.getHeight() / 2 - this.mControlKnob.getHeight() / 2);
	}

	@Override
	public void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		this.mSecondsSinceUpdate += pSecondsElapsed;
		if(this.mSecondsSinceUpdate >= this.mTimeBetweenUpdates) {
			this.mSecondsSinceUpdate -= this.mTimeBetweenUpdates;
			this.mListener.onControlChange(this, this.mValueX, this.mValueY);
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pTouchEvent) {
		final boolean inside = this.mControlBase.contains(pTouchEvent.getX(), pTouchEvent.getY());
		if(pTouchEvent.isActionDown() && inside) {
			this.mGrabbed = true;
			this.mDownTime = SystemClock.uptimeMillis();
		}
		if(!this.mGrabbed) {
			return false;
		}
		if(pTouchEvent.isActionUp()) {
			this.mGrabbed = false;
			this.updateValues(0, 0);
			this.onUp(SystemClock.uptimeMillis() - this.mDownTime);
		} else {
			final float[] local = this.mControlBase.convertSceneToLocalCoordinates(pTouchEvent.getX(), pTouchEvent.getY());
			final float halfWidth = this.mControlBase.getWidth() / 2, halfHeight = this.mControlBase.getHeight() / 2;
			this.updateValues(clamp((local[0] - halfWidth) / halfWidth), clamp((local[1] - halfHeight) / halfHeight));
		}
		return true;
	}

	protected void onUp(final long pPressedMillis) {
	}

	private void updateValues(final float pValueX, final float pValueY) {
		this.mValueX = pValueX;
		this.mValueY = pValueY;
		this.refreshControlKnobPosition();
	}

	private static float clamp(final float pValue) {
		return Math.max(-1, Math.min(1, pValue));
	}
}
