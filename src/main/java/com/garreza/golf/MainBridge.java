/*
 * Static glue between a Cocos2d-x game activity and Android services: in-app purchase (Google Play
 * billing through IabHelper, or the Amazon purchasing API), AdMob banners and rectangle ads,
 * AdColony video, web-view leaderboard popups, a rating prompt and a username prompt. Every method
 * reads the shared static mainActivity, so it must be set before any call. Methods that build
 * views post their work with runOnUiThread, so they can be called from a non-UI thread. Results go
 * back to the engine through the native methods, such as nativeActivateFullMode,
 * nativeUsernameEntered and nativeAdFinished.
 */
package com.garreza.golf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainBridge {

	/**
	 * Assigned from outside this class. Every dialog, view lookup and system-service call goes
	 * through it, so any call made while it is null throws.
	 */
	public static Cocos2dxActivity mainActivity;
	final static String TAG = "bridge";
	/**
	 * The top banner used by showBanner, hideBanner, removeAd and destroy. Null means no banner
	 * exists yet, and showBanner then builds one.
	 */
	static AdView adView;
	static String admob;
	private static String adcolony;

	/**
	 * showLeaderboards adds "?cat=" and the index of the chosen category to this URL.
	 */
	public static final String leaderboard_url = "http://apps.golfstudio.example/games/golf/leaderboards";

	/**
	 * The array order sets the cat value: index 0 is "High Score" and index 4 is "Holes-in-One".
	 */
	public static final String leaderboard_categories[] = {
		"High Score",
		"Total Hits",
		"Total Shots",
		"Longest Streak",
		"Holes-in-One"
	};

	public static AlertDialog currentDialog;

	/**
	 * Shared by the WebViewClient callbacks of the popup now showing. showPopup resets it to false
	 * each time, so an error from an earlier popup does not hide the caption of a new one.
	 */
	public static boolean loadError = false;

	static final String APP_ID = "com.garreza.golf";

	// In-App Purchasing Support
	static final Boolean TARGET_AMAZON     = true;
	/**
	 * upgrade checks the Google flag first, so if both flags were true the Google path would win.
	 * With these values init creates no IabHelper, mHelper stays null, and purchases go through
	 * PurchasingManager.
	 */
	static final Boolean TARGET_GOOGLE_PLAY = false;

	/**
	 * When false, promptRating does nothing.
	 */
	static final Boolean PROMPT_RATING = true;

	// set to TRUE for testing in-app purchase (debugging)
	static final Boolean TEST_MODE = false;

	// debugging in-app purchase for android devices
	static final String SKU_FULL = TEST_MODE ? "android.test.purchased" : "com.garreza.golf.full";

	/**
	 * Non-null only after init ran with TARGET_GOOGLE_PLAY true. destroy disposes it and sets it
	 * back to null.
	 */
	static IabHelper mHelper;
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d(TAG, "onIabPurchaseFinished: " + result);

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);

				// Response 7 is handled as an item the user already owns, as the dialog says.
				// Querying the inventory again lets mGotInventoryListener turn on full mode. Any
				// exception from the query is discarded.
				if ( result.getResponse() == 7) {
					mainActivity.showDialog("Alert", "You already own the full version. Restoring your purchase.");
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch ( Exception e) {}
				} else {
					mainActivity.showDialog("Error", result.getMessage());
				}
				return;
			} else if (purchase.getSku().equals(SKU_FULL)) {
				mainActivity.showDialog("Purchase Completed", "Thank you for your support!");
				Log.d(TAG,"activate full mode");
				nativeActivateFullMode();
			}
		}
	};


	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "onQueryInventoryFinished: " + result);
			// On a failed query the engine's full-mode state is left as it was.
			if (result.isFailure()) {
				Log.d(TAG, "Error getting inventories: " + result);
				return;
			}

			// This runs both ways, so a successful query can also switch full mode off when
			// SKU_FULL is not in the inventory.
			if (inventory.hasPurchase(SKU_FULL)) {
				nativeActivateFullMode();
			} else {
				nativeDeactivateFullMode();
			}
		}
	};

	/**
	 * Stores the ad identifiers. Only on the Google target it creates the billing helper from
	 * pkey, and once setup succeeds it queries the inventory to restore full mode. _adcolony_zone
	 * is not stored.
	 */
	public static void init(String pkey, String _admob, String _adcolony, String _adcolony_zone) {
		admob = _admob;
		adcolony = _adcolony;

		if ( TARGET_GOOGLE_PLAY == true ) {
			Log.d(TAG, "Creating IAB helper.");
			mHelper = new IabHelper(mainActivity, pkey);
			mHelper.enableDebugLogging(true);

			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.v(TAG, "Problem setting up in-app billing: " + result);
						return;
					}
					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch ( Exception e) {}
				}
			});
		}
	}

	/**
	 * Releases the billing helper and the top banner and nulls both, so calling it again does
	 * nothing. The rectangle ad made in showBigBanner is not held here.
	 */
	public static void destroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

		if ( adView != null ) {
			adView.destroy();
			adView = null;
		}
	}

	public static void pause() {
		Log.v(TAG, "pausing");
		nativePause();
	}

	/**
	 * Returns the text "true" or "false" rather than a boolean. No active network, which makes
	 * netInfo null, gives "false".
	 */
	static String isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		String online;

		if (netInfo != null && netInfo.isConnected()) {
			online = "true";
		}
		else {
			online = "false";
		}

		return online;
	}

	/**
	 * On Google Play the purchase flow runs on the UI thread with request code 10001 and the
	 * getDeviceID value as the payload. It relies on init having created mHelper. On Amazon the
	 * request goes straight to PurchasingManager.
	 */
	static void upgrade() {
		if ( TARGET_GOOGLE_PLAY == true ) {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					if ( mHelper.canPurcase() ) {
						mHelper.launchPurchaseFlow(mainActivity, SKU_FULL, 10001, mPurchaseFinishedListener, getDeviceID());
					} else {
						mainActivity.showDialog("Alert","Your device needs to have the latest version of Android in order to upgrade to the full version.");
					}
				}
			});
		} else if ( TARGET_AMAZON == true ) {
			PurchasingManager.initiatePurchaseRequest(SKU_FULL);
		}
	}

	static void navigateURL(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mainActivity.startActivity(browserIntent);
	}

	/**
	 * Opens a dialog that is not cancelable and shows url in a WebView. The header is only logged.
	 */
	static void showPopup(final String url, final String header) {
		Log.v(TAG,"show popup with url: " + url + " with header: " + header);

		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// get ll_webview.xml view
				LayoutInflater li = LayoutInflater.from(mainActivity);

				View promptView = li.inflate(R.layout.ll_webview, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

				loadError = false;

				final WebView webview = (WebView) promptView.findViewById(R.id.webview);
				webview.loadUrl(url);
				final TextView caption = (TextView) promptView.findViewById(R.id.textcaption);

				// When an error arrives, the caption shows the failure text and the WebView is
				// hidden. loadError stops the later onPageFinished from hiding that caption, while
				// a clean load hides the caption.
				webview.setWebViewClient(new WebViewClient() {
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Handle the error
						super.onReceivedError(view, errorCode, description, failingUrl);
						caption.setText("Unable to display leaderboard. Internet connection is required.");
						view.setVisibility(View.GONE);
						loadError = true;
					}

					public void onPageFinished(WebView view, String url) {
						if (!loadError) {
							caption.setVisibility(View.GONE);
						}
					}

				});

				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Leaderboards",
					new DialogInterface.OnClickListener() {
						// Each button destroys the WebView before closing the dialog.
						// "Leaderboards" then reopens the category list, so the user can move
						// between categories.
						public void onClick(DialogInterface dialog,int id) {
							webview.removeAllViews();
							webview.destroy();
							dialog.cancel();
							showLeaderboards();
						}
					})
					.setNegativeButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							webview.removeAllViews();
							webview.destroy();
							dialog.cancel();
						}
					});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.setView(promptView,0,0,0,0);
				alertDialog.show();

			}	
		});
	}

	/**
	 * Builds an ID from the telephony device ID, the SIM serial and ANDROID_ID. Adding each to ""
	 * turns a null into the text "null", so the hashes never hit a null.
	 */
	static String getDeviceID() {
		final TelephonyManager tm = (TelephonyManager) mainActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The high 64 bits are the ANDROID_ID hash. The low 64 bits put the device hash in the
		// upper half and the serial hash in the lower half, so device hash 1 and serial hash 2
		// give 0x0000000100000002. A negative serial hash is sign-extended and fills the upper
		// half with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.v(TAG, "get device uid: " + deviceId);
		return deviceId;
	}

	static String getCacheDirectory() {
		File dir = mainActivity.getExternalFilesDir(null);
		// Falls back to internal storage when external storage is not available.
		if (dir == null) dir = mainActivity.getFilesDir();
		return dir.getAbsolutePath();
	}

	static void promptRating() {
		if ( PROMPT_RATING) {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
					builder.setCancelable(false)
					.setMessage("Would you like to rate this game?\nWe appreciate your feedback.")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Opens the store page for APP_ID with the scheme of the chosen store.
							// "No" has no listener, so it only closes the dialog.
							if ( TARGET_AMAZON ) {
								navigateURL("amzn://apps/android?p="+APP_ID);
							} else {
								navigateURL("market://details?id="+APP_ID);
							}
							dialog.cancel();
						}
					})
					.setNegativeButton("No", null);
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
		}
	}

	static void showLeaderboards() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle("Leaderboards");

				builder.setItems(leaderboard_categories, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The list index becomes the query value, so choosing "Total Shots" opens
						// leaderboard_url + "?cat=2" with that label as the header.
						final String url = leaderboard_url + "?cat=" + item;
						showPopup(url,leaderboard_categories[item]);
					}
				});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	native static void nativeUsernameEntered(String username);

	/**
	 * Asks for a username, with mesg as the prompt text. Submit is enabled only while the input is
	 * valid, and the text is passed to nativeUsernameEntered. Cancel sends nothing back.
	 */
	static void promptUsername(final String mesg) {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// get prompt.xml view
				LayoutInflater li = LayoutInflater.from(mainActivity);

				View promptsView = li.inflate(R.layout.prompt, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

				// set prompt.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);

				final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
				final TextView caption = (TextView) promptsView.findViewById(R.id.inputCaption);
				final TextView promptText = (TextView) promptsView.findViewById(R.id.promptCaption);

				promptText.setText(mesg);

				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Submit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// get user input and pass it to native code
							String input = userInput.getText().toString();
							Log.v(TAG,"input: " + input);
							nativeUsernameEntered(input);
						}
					})
					.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
				// create alert dialog
				final AlertDialog dialog = alertDialogBuilder.create();

				// show it
				dialog.show();
				// This must come after show(), since the button exists only then. Submit stays
				// disabled until the first edit passes validation.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

				userInput.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {

						String message=" ";
						String input = s.toString();

						Pattern pattern = Pattern.compile("[0-9a-zA-Z]*");
						Matcher matcher = pattern.matcher(input);

						boolean result = true;

						// Length must be 5 to 20 characters inclusive, and it is checked first:
						// "abc" gets the length message, and "golf_1" (length 6) gets the
						// letters-and-numbers message because of the underscore.
						if ( input.length() < 5 || input.length() > 20 ) {
							message = "Must be between 5 to 20 characters";
							result = false;
						} else if( matcher.matches() == false) {
							message = "Please use letters and/or numbers only.";
							result = false;
						}

						// A valid input sets the caption to a single space, which clears the
						// earlier error.
						caption.setText(message);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(result);
					}
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});           
			}	
		});
	}

	/**
	 * Set each time a video is requested. A second request before the first one finishes
	 * overwrites it.
	 */
	private static long startTime;

	static void showVideoAd() {
		// The Amazon target never plays AdColony video and shows the rectangle ad instead.
		if ( TARGET_AMAZON == true ) {
			showBigBanner();
		} else {
			Log.v(TAG,"show video ad request 2");

			AdColonyVideoAd vad = new AdColonyVideoAd();

			startTime = System.currentTimeMillis();
			vad.show(
				//our video ready listener
				new AdColonyVideoListener() {
					public void onAdColonyVideoFinished() {
						// The seconds are truncated toward zero: 5999 ms becomes 5 and still
						// counts as short, so a rectangle ad follows, while 6000 ms becomes 6 and
						// does not.
						long timeElapsed = (long) ((System.currentTimeMillis() - startTime)/1000.0);
						Log.v(TAG,"video finished " + timeElapsed);
						nativeAdFinished();

						if ( timeElapsed <= 5) {
							// a video this short is treated as a failed ad
							showBigBanner();
						}

					}
					public void onAdColonyVideoStarted() {
						Log.v(TAG,"video started");
						nativeAdStarted();
					}
				}
			);
		}

	}

	native static private void nativeAdStarted();
	native static private void nativeAdFinished();

	/**
	 * Fills ADLayout with the fullview overlay, puts a rectangle AdView in its adarea, and removes
	 * both when the quit button is pressed or the ad fails to load.
	 */
	static void showBigBanner() {

		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A local AdView, separate from the static banner field, so removeAd, hideBanner
				// and destroy do not touch it.
				final AdView adView = new AdView(mainActivity, AdSize.IAB_MRECT, admob);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);

				final RelativeLayout layout = (RelativeLayout) mainActivity.findViewById(R.id.ADLayout);

				final View fullview = LayoutInflater.from(mainActivity).inflate(R.layout.fullview,null);
				fullview.setLayoutParams(params);
				// The overlay must be added before the lookups below, because adarea and
				// quitButton are found through the activity after inflation.
				layout.addView(fullview);

				RelativeLayout adArea = (RelativeLayout) mainActivity.findViewById(R.id.adarea);
				adArea.addView(adView);

				ImageButton btn = (ImageButton) mainActivity.findViewById(R.id.quitButton);
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						adView.destroy();
						layout.removeView(fullview);
					}
				});

				adView.setAdListener(new AdListener(){
					public void onDismissScreen(Ad ad) {
						Log.v(TAG,"dismiss screen");
					}

					public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
						Log.v(TAG,"failed to receive ad");
						adView.destroy();
						layout.removeView(fullview);
					}

					public void onLeaveApplication(Ad ad) {
						Log.v(TAG,"leave app");
					}

					public void onPresentScreen(Ad ad) {
						Log.v(TAG,"present screen");
					}

					public void onReceiveAd(Ad ad) {
						Log.v(TAG,"receive ad");
					}
				});

				// Requests from the two listed test devices get test ads.
				AdRequest request = new AdRequest();
				request.addTestDevice("87B70CD8DEC8BC1FDF5568D53A6BCADD");
				request.addTestDevice("0E6B8B128269C7B80D2C0163A153C84E");

				adView.loadAd(request);
			}
		});

	}

	/**
	 * Unlike hideBanner, this destroys the banner and nulls it, so the next showBanner builds and
	 * loads a new one.
	 */
	static void removeAd() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if ( adView != null ) {
					adView.setVisibility(View.INVISIBLE);
					adView.destroy();
					adView = null;
				}
			}
		});
	}

	static void hideBanner() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if ( adView != null ) {
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Shows the existing banner again, or on the first call (or after removeAd) creates a standard
	 * banner at the top center of ADLayout and loads it. Failed loads are only logged, and the
	 * view is kept.
	 */
	static void showBanner() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if ( adView != null ) {
					adView.setVisibility(View.VISIBLE);
				} else {
					adView = new AdView(mainActivity, AdSize.BANNER, admob);
					adView.setAdListener(new AdListener() {
						public void onDismissScreen(Ad ad) {
							Log.v(TAG,"dismiss screen");
						}

						public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
							Log.v(TAG,"failed to receive ad");
						}

						public void onLeaveApplication(Ad ad) {
							Log.v(TAG,"leave app");
						}

						public void onPresentScreen(Ad ad) {
							Log.v(TAG,"present screen");
						}

						public void onReceiveAd(Ad ad) {
							Log.v(TAG,"receive ad");
						}
					});

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

					adView.setLayoutParams(params);

					RelativeLayout layout = (RelativeLayout) mainActivity.findViewById(R.id.ADLayout);
					layout.addView(adView);

					AdRequest request = new AdRequest();
					request.addTestDevice("87B70CD8DEC8BC1FDF5568D53A6BCADD");
					request.addTestDevice("0E6B8B128269C7B80D2C0163A153C84E");

					adView.loadAd(request);
				}
			}
		});
	}

	native private static void nativePause();

	public native static void nativeActivateFullMode();

	public native static void nativeDeactivateFullMode();
}
