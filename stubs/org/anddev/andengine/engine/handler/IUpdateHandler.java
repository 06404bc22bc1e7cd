// Stand-in for the engine's IUpdateHandler: called on every engine step with the elapsed seconds.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
