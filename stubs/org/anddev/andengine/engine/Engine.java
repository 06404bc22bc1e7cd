// Stand-in for the engine's Engine: steps the game on the main Looper; no rendering.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	/**
	 * Always created here; AndEngine's Engine makes it only when the options ask for sound, and
	 * its getSoundManager throws otherwise.
	 */
	private final SoundManager mSoundManager = new SoundManager();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mStep = new Runnable() {
		public void run() {
			Engine.this.onUpdate(Engine.this.getStepSeconds());
			if(Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, (long) (Engine.this.getStepSeconds() * 1000));
			}
		}
	};
	private MultiTouchController mTouchController;
	private Scene mScene;
	private boolean mRunning;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	/**
	 * Every step passes this fixed 1/60 s; AndEngine's Engine passes the time actually measured
	 * since its previous update.
	 */
	protected float getStepSeconds() {
		return 1 / 60f;
	}

	public EngineOptions getEngineOptions() { return this.mEngineOptions; }
	public Camera getCamera() { return this.mEngineOptions.getCamera(); }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	/**
	 * Only stored: onTouch below never uses it, while AndEngine's Engine passes each MotionEvent
	 * to its touch controller.
	 */
	public void setTouchController(final MultiTouchController pTouchController) { this.mTouchController = pTouchController; }
	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public boolean isRunning() { return this.mRunning; }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.remove(pUpdateHandler); }
	public void runOnUpdateThread(final Runnable pRunnable) { this.mUpdateThreadRunnables.add(pRunnable); }

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mHandler.postDelayed(this.mStep, (long) (this.getStepSeconds() * 1000));
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mStep);
	}

	/** One step: the queued runnables, the update handlers, the scene, then the camera's HUD and chase. */
	protected void onUpdate(final float pSecondsElapsed) {
		Runnable runnable;
		while((runnable = this.mUpdateThreadRunnables.poll()) != null) {
			runnable.run();
		}
		for(final IUpdateHandler handler : this.mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		if(this.mScene != null) {
			this.mScene.onManagedUpdate(pSecondsElapsed);
		}
		this.getCamera().onUpdate(pSecondsElapsed);
	}

	/** Maps view pixels to the camera; the HUD gets the event first in camera coordinates, then the scene. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.getCamera();
		final float x = pView.getWidth() > 0 ? pMotionEvent.getX() * camera.getWidth() / pView.getWidth() : pMotionEvent.getX();
		final float y = pView.getHeight() > 0 ? pMotionEvent.getY() * camera.getHeight() / pView.getHeight() : pMotionEvent.getY();
		final int action = pMotionEvent.getActionMasked();
		if(camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(new TouchEvent(action, x, y))) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(new TouchEvent(action, x + camera.getMinX(), y + camera.getMinY()));
	}
}
