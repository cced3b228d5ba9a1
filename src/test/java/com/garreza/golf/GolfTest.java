/*
 * Robolectric tests that build a fresh Golf activity for each test, call MainBridge's static entry
 * points and check the dialogs, started intents and ad views that follow. Native calls land in
 * ShadowMainBridge, whose static fields record what the game was handed, so start must reset them.
 * shownDialog idles the main looper first and returns only the latest dialog, so each test fetches
 * it right after the step that opens it.
 */
package com.garreza.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.google.ads.AdView;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GolfTest {
	ActivityController<Golf> controller;
	Golf golf;
	/**
	 * The overlay inflated in Golf.onCreate; ad tests read its children by index, in the order
	 * they were added.
	 */
	RelativeLayout adLayout;

	@Before
	public void start() {
		// the game's recorded state lasts across tests
		ShadowMainBridge.fullMode = ShadowMainBridge.paused = false;
		ShadowMainBridge.username = null;
		// setup() runs create, start and resume, so MainBridge.mainActivity is this activity and,
		// on Amazon builds, the purchase observer is registered.
		controller = Robolectric.buildActivity(Golf.class).setup();
		golf = controller.get();
		adLayout = golf.findViewById(R.id.ADLayout);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	void goOffline() {
		// The AdView stub reads a null active network as offline, so its requests fail with
		// NETWORK_ERROR.
		shadowOf((ConnectivityManager) golf.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void startJoinsTheGame() {
		assertSame(golf, MainBridge.mainActivity);
		assertTrue(adLayout.isShown());
		controller.pause();
		assertTrue(ShadowMainBridge.paused);
	}

	@Test
	public void isOnlineFollowsTheNetwork() {
		// isOnline answers the strings "true" and "false", not a boolean.
		assertEquals("true", MainBridge.isOnline());
		goOffline();
		assertEquals("false", MainBridge.isOnline());
	}

	@Test
	public void upgradeIsAnsweredUnpaid() {
		// Both billing stubs answer every purchase as a failure, so either store path must show an
		// Error dialog and leave full mode off.
		MainBridge.upgrade();
		assertEquals("Error", shadowOf(shownDialog()).getTitle());
		assertFalse(ShadowMainBridge.fullMode);
	}

	@Test
	public void paidPurchaseAnswersTurnOnFullMode() {
		GolfPurchasingObserver observer = new GolfPurchasingObserver(golf);
		observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL));
		assertEquals("Thank you for your support!", shadowOf(shownDialog()).getMessage());
		assertTrue(ShadowMainBridge.fullMode);

		// Cleared so the next assertion proves ALREADY_ENTITLED turns full mode on by itself.
		ShadowMainBridge.fullMode = false;
		observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED));
		assertEquals("Alert", shadowOf(shownDialog()).getTitle());
		assertTrue(ShadowMainBridge.fullMode);
	}

	@Test
	public void navigateURLOpensTheBrowser() {
		MainBridge.navigateURL("http://example.com/");
		Intent intent = shadowOf(golf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/"), intent.getData());
	}

	@Test
	public void leaderboardsShowTheCategoryPages() {
		MainBridge.showLeaderboards();
		AlertDialog list = shownDialog();
		// The dialog lists five categories, and the clicked index goes into the URL unchanged, so
		// item 2 loads leaderboard_url + "?cat=2".
		assertEquals(5, shadowOf(list).getItems().length);

		shadowOf(list).clickOnItem(2);
		AlertDialog popup = shownDialog();
		WebView webview = popup.findViewById(R.id.webview);
		TextView caption = popup.findViewById(R.id.textcaption);
		assertEquals(MainBridge.leaderboard_url + "?cat=2", shadowOf(webview).getLastLoadedUrl());
		shadowOf(webview).getWebViewClient().onPageFinished(webview, MainBridge.leaderboard_url + "?cat=2");
		assertEquals(View.GONE, caption.getVisibility());

		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		list = shownDialog();
		shadowOf(list).clickOnItem(4);
		popup = shownDialog();
		webview = popup.findViewById(R.id.webview);
		caption = popup.findViewById(R.id.textcaption);
		// Error -2 comes before onPageFinished, as on a failed load; the finish must then show the
		// offline caption and hide the web view.
		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "offline", MainBridge.leaderboard_url + "?cat=4");
		shadowOf(webview).getWebViewClient().onPageFinished(webview, MainBridge.leaderboard_url + "?cat=4");
		assertEquals("Unable to display leaderboard. Internet connection is required.", caption.getText().toString());
		assertTrue(caption.isShown());
		assertEquals(View.GONE, webview.getVisibility());
	}

	@Test
	public void getDeviceIDIsAStableUUID() {
		String id = MainBridge.getDeviceID();
		// Round-tripping through UUID holds only for a canonical lowercase UUID, and the second
		// call must give the same id.
		assertEquals(id, UUID.fromString(id).toString());
		assertEquals(id, MainBridge.getDeviceID());
	}

	@Test
	public void getCacheDirectoryIsTheExternalFilesDirectory() {
		assertEquals(golf.getExternalFilesDir(null).getAbsolutePath(), MainBridge.getCacheDirectory());
	}

	@Test
	public void promptRatingOpensTheStoreOnYesOnly() {
		MainBridge.promptRating();
		click(shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		// getNextStartedActivity removes what it returns, so this null means No started nothing
		// and the Yes check below sees only its own intent.
		assertNull(shadowOf(golf).getNextStartedActivity());

		MainBridge.promptRating();
		click(shownDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Uri.parse("amzn://apps/android?p=com.garreza.golf"), shadowOf(golf).getNextStartedActivity().getData());
	}

	@Test
	public void promptUsernameHandsAValidNameToTheGame() {
		MainBridge.promptUsername("Enter your name");
		AlertDialog dialog = shownDialog();
		View submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
		TextView caption = dialog.findViewById(R.id.inputCaption);
		assertEquals("Enter your name", ((TextView) dialog.findViewById(R.id.promptCaption)).getText().toString());
		// Submit stays off until the name is valid. "abc" (3 characters) breaks the 5 to 20 rule,
		// "abc_def" fails on the underscore, and "Golfer42" (8 letters and digits) enables it.
		assertFalse(submit.isEnabled());

		input.setText("abc");
		assertEquals("Must be between 5 to 20 characters", caption.getText().toString());
		assertFalse(submit.isEnabled());
		input.setText("abc_def");
		assertEquals("Please use letters and/or numbers only.", caption.getText().toString());
		assertFalse(submit.isEnabled());
		input.setText("Golfer42");
		assertTrue(submit.isEnabled());

		click(submit);
		assertEquals("Golfer42", ShadowMainBridge.username);
	}

	@Test
	public void videoAdShowsTheBigBannerUntilQuit() {
		MainBridge.showVideoAd();
		// The video ad puts a full view at child 0 with an AdView in adarea, and the quit button
		// must detach it.
		View fullview = adLayout.getChildAt(0);
		RelativeLayout adarea = golf.findViewById(R.id.adarea);
		assertTrue(adarea.getChildAt(0) instanceof AdView);
		golf.findViewById(R.id.quitButton).performClick();
		assertNull(fullview.getParent());

		goOffline();
		MainBridge.showBigBanner();
		// Offline, the AdView stub's request fails, so the big banner must leave nothing in the
		// layout.
		assertEquals(0, adLayout.getChildCount());
	}

	@Test
	public void bannerShowsHidesAndIsRemoved() {
		MainBridge.showBanner();
		AdView banner = (AdView) adLayout.getChildAt(0);
		assertTrue(banner.isShown());
		MainBridge.hideBanner();
		// Hiding makes the banner INVISIBLE, not GONE, and showing again reuses the same view.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		MainBridge.showBanner();
		assertTrue(banner.isShown());

		MainBridge.removeAd();
		// removeAd hides the banner but leaves it in the layout, so the next showBanner adds
		// another at index 1.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		MainBridge.showBanner();
		AdView second = (AdView) adLayout.getChildAt(1);
		assertTrue(second.isShown());
		MainBridge.destroy();
		MainBridge.showBanner();
		assertNotSame(second, adLayout.getChildAt(2));
	}
}
