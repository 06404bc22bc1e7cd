package wally.Whale;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives WhaleMain as a player does: launched from its launcher intent, touched on its view in camera pixels. */
final class Game
{
	/**
	 * Menu button points in camera pixels on the 800 by 480 camera; all three buttons share
	 * PLAY_X.
	 */
	static final float PLAY_X = 403, PLAY_Y = 177;
	static final float INSTRUCTIONS_Y = 247;
	static final float HIGHSCORES_Y = 317;

	final ActivityController<WhaleMain> controller;
	final WhaleMain main;

	Game()
	{
		// The game's guards compare System.currentTimeMillis() with stamps that start at 0, as on a device.
		SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, and the launcher intent
		// starts it as a player would.
		controller = Robolectric.buildActivity(WhaleMain.class, launch).setup();
		main = controller.get();
	}

	static void idle(final long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(final int action, final float cameraX, final float cameraY)
	{
		final View view = view();
		// Scales camera pixels to view pixels, e.g. x 400 on a 1600-wide view becomes 800; a view
		// not yet laid out (size 0) gets the camera value unchanged.
		final float x = view.getWidth() > 0 ? cameraX * view.getWidth() / 800 : cameraX;
		final float y = view.getHeight() > 0 ? cameraY * view.getHeight() / 480 : cameraY;
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(final float cameraX, final float cameraY)
	{
		touch(MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	View view()
	{
		return find(main.getWindow().getDecorView());
	}

	/**
	 * Depth-first search for the first RenderSurfaceView; null when the tree holds none.
	 */
	private static View find(final View view)
	{
		if(view instanceof RenderSurfaceView)
		{
			return view;
		}
		if(view instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				final View found = find(((ViewGroup) view).getChildAt(i));
				if(found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Steps the engine until the loading scene shows "Tap to Start"; the GameLoad threads get a moment between steps. */
	void awaitLoaded()
	{
		// At most 4000 steps of 25 ms, 100 s of looper time; it returns without failing, so a load
		// that never ends shows up in later asserts.
		for(int i = 0; i < 4000 && !(lastChild() instanceof Text); i++)
		{
			idle(25);
			Thread.yield();
		}
	}

	Entity lastChild()
	{
		return main.getEngine().getScene().getLastChild();
	}

	/** Play from the menu, wait for the staged loading, then tap the loading frame. */
	void start()
	{
		tap(PLAY_X, PLAY_Y);
		awaitLoaded();
		tap(400, 235);
		idle(25);
	}
}
