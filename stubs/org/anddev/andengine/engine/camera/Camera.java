// Stand-in for the engine's Camera: the visible rectangle of the scene, a HUD and a chase entity.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;

public class Camera {
	protected float mMinX, mMinY, mWidth, mHeight;
	private HUD mHUD;
	private Entity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getMinX() { return this.mMinX; }
	public float getMinY() { return this.mMinY; }
	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public float getCenterX() { return this.mMinX + this.mWidth / 2; }
	public HUD getHUD() { return this.mHUD; }
	public void setHUD(final HUD pHUD) { this.mHUD = pHUD; if(pHUD != null) { pHUD.setCamera(this); } }
	public Entity getChaseEntity() { return this.mChaseEntity; }
	public void setChaseEntity(final Entity pChaseEntity) { this.mChaseEntity = pChaseEntity; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mMinX = pCenterX - this.mWidth / 2;
		this.mMinY = pCenterY - this.mHeight / 2;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mHUD != null) {
			this.mHUD.onManagedUpdate(pSecondsElapsed);
		}
		if(this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity instanceof Shape
					? this.mChaseEntity.convertLocalToSceneCoordinates(((Shape) this.mChaseEntity).getWidth() / 2, ((Shape) this.mChaseEntity).getHeight() / 2)
					: this.mChaseEntity.convertLocalToSceneCoordinates(0, 0);
			this.setCenter(center[0], center[1]);
		}
	}
}
