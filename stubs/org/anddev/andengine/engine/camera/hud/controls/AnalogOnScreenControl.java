// Stand-in for the engine's AnalogOnScreenControl: an on-screen stick; a quick down and up is a click.
package org.anddev.andengine.engine.camera.hud.controls;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AnalogOnScreenControl extends BaseOnScreenControl {
	public interface IAnalogOnScreenControlListener extends BaseOnScreenControl.IOnScreenControlListener {
		public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}

	private final long mOnControlClickMaxMillis;
	private final IAnalogOnScreenControlListener mListener;

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final TextureRegion pControlBaseTextureRegion, final TextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final long pOnControlClickMaxMillis, final IAnalogOnScreenControlListener pListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pListener);
		this.mOnControlClickMaxMillis = pOnControlClickMaxMillis;
		this.mListener = pListener;
	}

	@Override
	protected void onUp(final long pPressedMillis) {
		if(pPressedMillis <= this.mOnControlClickMaxMillis) {
			this.mListener.onControlClick(this);
		}
	}
}
