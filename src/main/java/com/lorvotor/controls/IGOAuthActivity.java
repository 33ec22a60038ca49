package com.lorvotor.controls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The IGOAuthActivity uses android intents to open the login URL in a browser window.
 * When the activity receives a new intent, its URL is checked for an access code
 * and the activity finishes.
 *
 */
public class IGOAuthActivity extends Activity
{
	/**
	 * onStart runs again when the activity returns to the foreground after the browser. Without
	 * this flag, the login page would open a second time.
	 */
	boolean _alreadyLaunched = false;

	@Override
	protected void onStart() {
		super.onStart();

		if(!_alreadyLaunched) {
			_alreadyLaunched = true;

			// The launching intent must carry a "url" extra.
			String url = this.getIntent().getExtras().getCharSequence("url").toString();

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		 Uri uri = intent.getData();
		 if (null != uri)
		 {
			 // check the returned URL for an access code
			 NativeRequestUtility.utility().checkUrlForAccessCode(uri.toString());
		 }

		 // The activity finishes even when the incoming intent has no data URI.
		 finish();
	}
}
