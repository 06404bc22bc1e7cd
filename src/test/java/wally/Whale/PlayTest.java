/*
 * Robolectric tests that play WhaleMain through Game taps, key presses and stick touches. They
 * cover staged loading, instructions, the pause and back keys with the activity lifecycle,
 * steering, boost, and the scrolling background. Each test builds its own Game, steps the main
 * looper with Game.idle, and finds entities by their child index inside the scene's layers. whale
 * and STICK_X are also used by GameplayTest.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wally.Whale")
public class PlayTest
{
	/**
	 * The camera-pixel point where tests press the analog stick; moves are given as offsets from
	 * it.
	 */
	static final float STICK_X = 736, STICK_Y = 416;

	@Test
	public void playLoadsInStagesThenATapOnTheFrameStartsTheGame()
	{
		final Game game = new Game();
		game.tap(Game.PLAY_X, Game.PLAY_Y);
		final Scene loading = game.main.getEngine().getScene();
		// The first tap on Play replaces the menu with a separate loading scene.
		assertNotSame(game.main.menu.menu, loading);
		// Child 2 of the loading scene is the progress bar.
		final Rectangle bar = (Rectangle) loading.getChild(2);
		final ArrayList<Float> widths = new ArrayList<Float>();
		widths.add(bar.getWidth());
		for(int i = 0; i < 4000 && !(loading.getLastChild() instanceof Text); i++)
		{
			Game.idle(25);
			Thread.yield();
			// Only changed widths are recorded, so the list shows each loading stage once, however
			// many steps it takes.
			if(bar.getWidth() != widths.get(widths.size() - 1))
			{
				widths.add(bar.getWidth());
			}
		}
		// Nine stages of 50 up to 450, then two of 30 up to 510.
		assertEquals("[50.0, 100.0, 150.0, 200.0, 250.0, 300.0, 350.0, 400.0, 450.0, 480.0, 510.0]", widths.toString());
		assertEquals(0, bar.getRed(), 0);
		// A finished bar turns green.
		assertEquals(1, bar.getGreen(), 0);
		assertEquals("Tap to Start", ((Text) loading.getLastChild()).getText());

		game.tap(400, 235);
		final Engine engine = game.main.getEngine();
		final Scene gamePlay = engine.getScene();
		assertNotSame(loading, gamePlay);
		assertSame(whale(gamePlay), engine.getCamera().getChaseEntity());
		assertSame(game.main.mHud, engine.getCamera().getHUD());
		assertSame(game.main.analogOnScreenControl, game.main.mHud.getChildScene());
		// The HUD's bar group holds ten children.
		assertEquals(10, game.main.mHud.getLastChild().getChildCount());
		assertEquals("0", game.main.scoreText.getText());

		pressKey(game, KeyEvent.KEYCODE_BACK);
		game.tap(Game.PLAY_X, Game.PLAY_Y);
		// After Back, pressing Play returns to the same gameplay scene rather than loading again.
		assertSame(gamePlay, engine.getScene());
	}

	@Test
	public void instructionsShowAndHideAfterTheOneSecondGuard()
	{
		final Game game = new Game();
		game.tap(Game.PLAY_X, Game.INSTRUCTIONS_Y);
		assertTrue(game.main.menu.instructions.isVisible());
		Game.idle(500);
		game.tap(Game.PLAY_X, Game.INSTRUCTIONS_Y);
		// A second tap 500 ms later falls inside the one-second guard, so the instructions stay
		// up.
		assertTrue(game.main.menu.instructions.isVisible());
		Game.idle(600);
		game.tap(100, 100);
		// At 1100 ms any tap hides them and the menu scene stays.
		assertFalse(game.main.menu.instructions.isVisible());
		assertSame(game.main.menu.menu, game.main.getEngine().getScene());
	}

	@Test
	public void menuKeyPausesAndResumesBackKeyGoesToTheMainMenuAndTheLifecycleStopsTheEngine()
	{
		final Game game = new Game();
		pressKey(game, KeyEvent.KEYCODE_MENU);
		// Before loading there is no game to resume, so the menu key leaves the menu in place.
		assertSame("nothing to resume before loading", game.main.menu.menu, game.main.getEngine().getScene());
		game.start();
		final Scene gamePlay = game.main.getEngine().getScene();

		pressKey(game, KeyEvent.KEYCODE_MENU);
		assertSame(game.main.menu.menu, game.main.getEngine().getScene());
		// While paused the camera chases nothing.
		assertEquals(null, game.main.getEngine().getCamera().getChaseEntity());
		final float waveX = wave1(gamePlay).getX();
		final float whaleY = whale(gamePlay).getY();
		Game.idle(200);
		assertEquals("paused: the whale is still", whaleY, whale(gamePlay).getY(), 0);
		// After 200 ms paused, neither the whale nor the wave has moved.
		assertEquals(waveX, wave1(gamePlay).getX(), 0);
		pressKey(game, KeyEvent.KEYCODE_MENU);
		assertSame(gamePlay, game.main.getEngine().getScene());

		game.main.menu.highScores.setVisible(false);
		pressKey(game, KeyEvent.KEYCODE_BACK);
		assertSame(game.main.menu.menu, game.main.getEngine().getScene());
		// Back puts the menu up with highScores visible again, even after it was hidden.
		assertTrue(game.main.menu.highScores.isVisible());

		game.tap(Game.PLAY_X, Game.PLAY_Y);
		game.controller.pause();
		assertSame(game.main.menu.menu, game.main.getEngine().getScene());
		// Pausing the activity shows the menu and stops the engine; resuming restarts it.
		assertFalse(game.main.getEngine().isRunning());
		game.controller.resume();
		assertTrue(game.main.getEngine().isRunning());
	}

	@Test
	public void theStickSteersTheWhaleAndRollsItOnATurn()
	{
		final Game game = new Game();
		game.start();
		Game.idle(3000);
		final Body body = game.main.sEnemy.playerBody;
		// Three seconds let the whale sink below y 43 m.
		assertTrue("the whale sank into the water", body.getPosition().y > 43);

		final Scene gamePlay = game.main.getEngine().getScene();
		// Child 2 of the whale is the head, and its texture flip shows which way the whale faces.
		final Sprite head = (Sprite) whale(gamePlay).getChild(2);
		game.touch(MotionEvent.ACTION_DOWN, STICK_X, STICK_Y);
		// Pushes the stick equally up and right, which the test expects to give a 45 degree
		// heading.
		game.touch(MotionEvent.ACTION_MOVE, STICK_X + 200, STICK_Y - 200);
		// An engine handler runs first in each step, so it reads the velocity that the stick set last.
		final ArrayList<Float> speeds = new ArrayList<Float>();
		game.main.getEngine().registerUpdateHandler(new IUpdateHandler()
		{
			public void onUpdate(final float pSecondsElapsed)
			{
				speeds.add(body.getLinearVelocity().x);
			}

			public void reset()
			{
			}
		});
		Game.idle(1000);
		// Each stick update adds a tenth of maxVelocity (18); in the water's damping that levels off below 18. A
		// knob value past 1 would add more and reach the cap.
		final float fastest = Collections.max(speeds);
		assertTrue(fastest > 15 && fastest < 17.9f);
		// The stick points up-right, and with y growing downward that gives -45 degrees.
		assertEquals(-45, Math.toDegrees(body.getAngle()), 0.5);
		speeds.clear();
		body.setLinearVelocity(30, 0);
		Game.idle(100);
		// A whale set to 30 is cut back to its scale × 40; at scale 0.45 that would be 18.
		assertTrue("a faster whale is cut to the top speed, scaleFactor x 40", speeds.contains(whale(gamePlay).getScaleX() * 2 * 20));
		assertFalse(head.getTextureRegion().isFlippedHorizontal());
		final float cameraX = game.main.getEngine().getCamera().getCenterX();

		game.touch(MotionEvent.ACTION_MOVE, STICK_X - 64, STICK_Y);
		Game.idle(50);
		assertTrue(head.getTextureRegion().isFlippedHorizontal());
		// Child 0 of the Player layer is the roll animation, shown in place of the whale during a
		// turn.
		final AnimatedSprite roll = (AnimatedSprite) gamePlay.getChild(WhaleMain.Layers.Player.ordinal()).getChild(0);
		assertTrue(roll.isAnimationRunning());
		assertTrue(roll.isVisible());
		assertFalse(whale(gamePlay).isVisible());
		Game.idle(1000);
		assertTrue(body.getLinearVelocity().x < 0);
		assertFalse(roll.isAnimationRunning());
		assertTrue(whale(gamePlay).isVisible());
		// The camera's centre moves left with the whale.
		assertTrue("the camera follows", game.main.getEngine().getCamera().getCenterX() < cameraX);

		game.touch(MotionEvent.ACTION_UP, STICK_X - 64, STICK_Y);
		Game.idle(1000);
		assertTrue("the water slows the whale once the stick is let go", Math.abs(body.getLinearVelocity().x) < 1);
	}

	@Test
	public void boostWorksOnlyWithAFullMeterThenRefills()
	{
		final Game game = new Game();
		game.start();
		// The boost sprite's alpha is its meter.
		final Sprite boost = (Sprite) game.main.mHud.getLastChild().getChild(0);
		Game.idle(100);
		assertEquals(1, boost.getAlpha(), 0.01f);
		game.tap(52, 428);
		Game.idle(25);
		// Using boost drops the meter to 0.02.
		assertEquals(0.02f, boost.getAlpha(), 0.001f);
		Game.idle(500);
		final float refilling = boost.getAlpha();
		game.tap(52, 428);
		Game.idle(25);
		// A tap on a part-full meter changes nothing: the meter only rises by its 0.01 for the
		// step.
		assertEquals("a tap on a part-full meter does nothing", refilling + 0.01f, boost.getAlpha(), 0.001f);
		Game.idle(3000);
		// The meter rises 0.01 a step and stops at 1.01, one step past 1; from 0.02 that takes 99
		// steps, about 2.5 s.
		assertEquals(1.01f, boost.getAlpha(), 0.001f);
	}

	@Test
	public void wavesScrollAndWrapAndThePetuniasComeToRestAt63Metres()
	{
		final Game game = new Game();
		game.start();
		final Entity wave1 = wave1(game.main.getEngine().getScene());
		final float x = wave1.getX();
		Game.idle(25);
		// Each 25 ms step moves the wave 1.5 px left.
		assertEquals(x - 1.5f, wave1.getX(), 0.001f);
		float lowest = 0;
		for(int i = 0; i < 80; i++)
		{
			Game.idle(25);
			lowest = Math.min(lowest, wave1.getX());
		}
		// Over 80 steps the wave never goes below x -75, so it wraps before reaching that point.
		assertTrue(lowest >= -75);
		final Sprite petunias = (Sprite) game.main.getEngine().getScene().getChild(WhaleMain.Layers.Player.ordinal()).getChild(2);
		Game.idle(20000);
		// After 20 s the petunias' centre is at 63 × 32 = 2016 px, that is 63 m.
		assertEquals(63 * 32, petunias.getY() + petunias.getHeight() / 2, 1);
		final float restY = petunias.getY();
		Game.idle(1000);
		assertEquals(restY, petunias.getY(), 0.01f);
	}

	static Sprite whale(final Scene gamePlay)
	{
		// Child 1 of the Player layer is the whale; children are found by the Layers ordinal.
		return (Sprite) gamePlay.getChild(WhaleMain.Layers.Player.ordinal()).getChild(1);
	}

	static Entity wave1(final Scene gamePlay)
	{
		return gamePlay.getChild(WhaleMain.Layers.Background.ordinal()).getChild(5);
	}

	static void pressKey(final Game game, final int keyCode)
	{
		// Only ACTION_DOWN is sent; these checks rely on the down event alone.
		game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
}
