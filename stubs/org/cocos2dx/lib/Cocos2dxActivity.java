// Stand-in for cocos2d-x's Cocos2dxActivity (the engine and its renderer are not rebuilt):
// an Activity with a plain game view, and the engine's showDialog alert.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}

	public void showDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(Cocos2dxActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton("OK", null)
					.show();
			}
		});
	}
}
