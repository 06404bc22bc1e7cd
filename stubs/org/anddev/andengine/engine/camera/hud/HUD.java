// Stand-in for the engine's HUD: a one-layer scene drawn and touched in camera coordinates.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	private Camera mCamera;

	public HUD() {
		super(1);
	}

	public void setCamera(final Camera pCamera) { this.mCamera = pCamera; }
}
