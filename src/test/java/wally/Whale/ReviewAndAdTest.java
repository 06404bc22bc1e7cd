/*
 * Robolectric tests for what WhaleMain does at launch outside play. They cover the review prompt,
 * driven by the "runs" and "reviewed" shared preferences, the store or web intent that its
 * positive button starts, and the ad banner laid over the game view. Within one test every new
 * Game is a fresh activity on the same application preferences, so the counts add up over its
 * launches.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wally.Whale")
public class ReviewAndAdTest
{
	static SharedPreferences prefs()
	{
		// Opens the same preferences file by WhaleMain.PREFS_NAME, in private mode 0.
		return RuntimeEnvironment.getApplication().getSharedPreferences(WhaleMain.PREFS_NAME, 0);
	}

	static AlertDialog startAndGetPrompt()
	{
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new Game();
		final AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when launching made no new dialog, so an earlier dialog is never taken for
		// a new prompt.
		return latest == before ? null : latest;
	}

	static void click(final AlertDialog dialog, final int button)
	{
		dialog.getButton(button).performClick();
		// idle(0) runs the work the click posted without moving the clock on.
		Game.idle(0);
	}

	@Test
	public void fromTheFourthStartAReviewIsAskedForLaterAsksAgainAndNeverAgainStopsIt()
	{
		for(int run = 1; run <= 3; run++)
		{
			assertEquals(null, startAndGetPrompt());
			// The first three launches count runs as 1, 2 and 3 and show no prompt.
			assertEquals(run, prefs().getInt("runs", 0));
		}
		final AlertDialog prompt = startAndGetPrompt();
		assertTrue(prompt.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(wally.Whale.free.R.string.dialog_message), shadowOf(prompt).getMessage().toString());
		// The count stays at 3 while the prompt is showing.
		assertEquals(3, prefs().getInt("runs", 0));
		// The neutral button is "later", so the next launch asks again.
		click(prompt, DialogInterface.BUTTON_NEUTRAL);

		final AlertDialog again = startAndGetPrompt();
		assertNotSame(prompt, again);
		click(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("reviewed", false));
		assertEquals(null, startAndGetPrompt());
		// After the negative button sets reviewed, the next launch shows no prompt but still
		// counts the run, as 4.
		assertEquals(4, prefs().getInt("runs", 0));
	}

	@Test
	public void reviewNowOpensTheStoreAppOrElseTheWebPage()
	{
		// Seeding runs at 3 makes the next launch prompt at once.
		prefs().edit().putInt("runs", 3).commit();
		click(startAndGetPrompt(), DialogInterface.BUTTON_POSITIVE);
		final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=wally.Whale.free"), store.getData());

		// With activity checking on, starting an intent that no activity resolves throws. Only the
		// web address is given a resolving browser, so the store intent fails and the web page is
		// opened instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=wally.Whale.free"));
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		click(startAndGetPrompt(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void theAdBannerSitsAtTheBottomCentreOverTheGamesView()
	{
		final Game game = new Game();
		final View surface = game.view();
		final FrameLayout frame = (FrameLayout) surface.getParent();
		assertSame(surface, frame.getChildAt(0));
		final View banner = frame.getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is the frame's second child, drawn over the surface and pinned to the bottom
		// centre.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}
}
