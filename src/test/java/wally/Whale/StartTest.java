/*
 * Launches WhaleMain from the package's own launcher intent and checks the first screen: the main
 * menu is the engine's scene, Play, Instructions and High Scores show and Back is hidden, and the
 * runs counter reads 1. The printed line reports what is showing before any assertion can fail.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wally.Whale")
public class StartTest
{
	@Test
	public void launcherIntentOpensTheMainMenu()
	{
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, as a launch would.
		final WhaleMain main = Robolectric.buildActivity(WhaleMain.class, launch).setup().get();

		final Menu menu = main.menu;
		System.out.println("Scene: " + (main.getEngine().getScene() == menu.menu ? "main menu" : "other")
				+ "; showing:" + (menu.logo.isVisible() ? " Logo" : "") + (menu.play.isVisible() ? " Play" : "")
				+ (menu.instructionsButton.isVisible() ? " Instructions" : "") + (menu.highScores.isVisible() ? " High Scores" : "")
				+ (menu.hsBack.isVisible() ? " Back" : ""));
		assertSame(main.menu.menu, main.getEngine().getScene());
		assertTrue(main.menu.play.isVisible());
		assertTrue(main.menu.instructionsButton.isVisible());
		assertTrue(main.menu.highScores.isVisible());
		assertFalse(main.menu.hsBack.isVisible());
		// getInt falls back to 0, so 1 shows this single start stored the counter.
		assertEquals(1, main.getSharedPreferences(WhaleMain.PREFS_NAME, 0).getInt("runs", 0));
	}
}
