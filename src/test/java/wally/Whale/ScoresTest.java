/*
 * Drives the game under Robolectric through its high-score paths: the list shown from the menu,
 * the name dialog after game over, and the saving, sharing and restart that follow. Tests seed and
 * read the private database hsDB, table hsTable with columns name and score, directly. The static
 * helpers tapGameOver, enter and savedScores need only a Game and are used in that order: reach
 * the dialog, answer it, then count rows.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wally.Whale")
public class ScoresTest
{
	@Test
	public void highScoresListTheFifteenBestWithCommasAndBackReturnsToTheMenu()
	{
		final Game game = new Game();
		final SQLiteDatabase db = game.main.openOrCreateDatabase("hsDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS hsTable (name TEXT, score REAL)");
		for(int i = 1; i <= 16; i++)
		{
			// Sixteen rows, one more than the list shows: pi scores i*500, so p16 has 8,000 and
			// p1, at 500, must drop out. Bound as strings such as "8000.0", the scores are stored
			// as numbers by the REAL column.
			db.execSQL("INSERT INTO hsTable (name, score) VALUES (?, ?)", new Object[] { "p" + i, String.valueOf(i * 500f) });
		}
		db.close();

		game.tap(Game.PLAY_X, Game.HIGHSCORES_Y);
		final Menu menu = game.main.menu;
		assertFalse(menu.play.isVisible());
		assertTrue(menu.hsBack.isVisible());
		// Child 5 of the menu background is the names text and child 6 the scores text, one entry
		// per line.
		final Entity background = menu.menu.getChild(0).getChild(0);
		final String names = ((Text) background.getChild(5)).getText();
		final String scores = ((Text) background.getChild(6)).getText();
		assertTrue(names.startsWith("p16\n p15\n p14\n"));
		// Split gives one piece more than the entries, the text after the last newline, so this
		// means exactly 15.
		assertEquals(15, names.split("\n").length - 1);
		// Searches for "p1\n", not "p1", because p10 to p16 also begin with "p1".
		assertFalse(names.contains("p1\n"));
		// Scores get thousands commas: 16 * 500 = 8000 is shown as "8,000".
		assertTrue(scores, scores.startsWith("8,000\n 7,500\n 7,000\n"));

		// Back is turned -90 degrees about its centre, which lies at (683, 267) on the screen.
		game.tap(683, 267);
		assertTrue(menu.play.isVisible());
		assertFalse(menu.hsBack.isVisible());
		assertFalse(background.getChild(5).isVisible());
	}

	@Test
	public void withNoScoresTheListsAreEmpty()
	{
		final Game game = new Game();
		game.tap(Game.PLAY_X, Game.HIGHSCORES_Y);
		final Entity background = game.main.menu.menu.getChild(0).getChild(0);
		assertEquals("", ((Text) background.getChild(5)).getText());
		assertEquals("", ((Text) background.getChild(6)).getText());
	}

	/** Plays until the game is over and the red overlay takes taps, then taps it. */
	static AlertDialog tapGameOver(final Game game)
	{
		final Rectangle overlay = (Rectangle) game.main.mHud.getLastChild().getChild(9);
		// Waits at most 4000 calls of Game.idle(25) for the overlay to turn nearly opaque; if it
		// never does, the taps still run and the dialog checks fail.
		for(int i = 0; i < 4000 && overlay.getAlpha() <= 0.9f; i++)
		{
			Game.idle(25);
		}
		game.touch(android.view.MotionEvent.ACTION_DOWN, 400, 240);
		game.touch(android.view.MotionEvent.ACTION_UP, 400, 240);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void enter(final AlertDialog dialog, final String name)
	{
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle(0);
	}

	static int savedScores(final Game game)
	{
		final SQLiteDatabase db = game.main.openOrCreateDatabase("hsDB", Context.MODE_PRIVATE, null);
		// Creating the table first means a game that never saved anything counts 0 instead of the
		// SELECT failing on a missing table.
		db.execSQL("CREATE TABLE IF NOT EXISTS hsTable (name TEXT, score REAL)");
		final Cursor cursor = db.rawQuery("SELECT * FROM hsTable", null);
		final int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void aNameAfterGameOverSavesTheScoreSharesItAndTheGameRestartsOnReturn()
	{
		final Game game = new Game();
		game.start();
		final AlertDialog dialog = tapGameOver(game);
		assertTrue(dialog.isShowing());
		assertEquals(game.main.getString(wally.Whale.free.R.string.hstitle), shadowOf(dialog).getTitle().toString());
		assertEquals(game.main.getString(wally.Whale.free.R.string.hsmessage), shadowOf(dialog).getMessage().toString());
		// Read before the dialog is answered and later compared with delta 0: the float widens to
		// double exactly, so the stored REAL must hold this very value.
		final float score = Float.parseFloat(game.main.scoreText.getText());
		enter(dialog, "Ann");

		final SQLiteDatabase db = game.main.openOrCreateDatabase("hsDB", Context.MODE_PRIVATE, null);
		final Cursor cursor = db.rawQuery("SELECT name, score FROM hsTable", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Ann", cursor.getString(0));
		assertEquals(score, cursor.getDouble(1), 0);
		cursor.close();
		db.close();

		// Saving starts a chooser around a plain-text ACTION_SEND whose text ends with the score
		// as Float.toString writes it.
		final Intent chooser = shadowOf(game.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Score: " + score));

		// Pausing and resuming must start the launcher intent with FLAG_ACTIVITY_CLEAR_TOP,
		// restarting the game.
		game.controller.pause().resume();
		final Intent restart = shadowOf(game.main).getNextStartedActivity();
		assertEquals(game.main.getPackageName(), restart.getPackage());
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void anEmptyNameShowsTheErrorAndSavesNothingAndCancelRestarts()
	{
		final Game game = new Game();
		game.start();
		enter(tapGameOver(game), "");
		assertEquals(game.main.getString(wally.Whale.free.R.string.hserror), ShadowToast.getTextOfLatestToast());
		assertEquals(0, savedScores(game));
		assertEquals(null, shadowOf(game.main).getNextStartedActivity());

		// The game is still over, so a second tap on the overlay brings a new dialog; Cancel there
		// restarts without saving.
		final AlertDialog again = tapGameOver(game);
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle(0);
		final Intent restart = shadowOf(game.main).getNextStartedActivity();
		assertNotNull(restart);
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(0, savedScores(game));
	}
}
