// Stand-in for the engine's IShape: an entity with a size that can touch and collide.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public interface IShape extends ITouchArea {
	public float getWidth();

	public float getHeight();

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public boolean collidesWith(IShape pOtherShape);
}
