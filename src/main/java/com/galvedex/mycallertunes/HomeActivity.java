/*
 * Sets up the home screen. It styles the platform action bar title, builds the navigation drawer
 * through adService, and wires six buttons to open their screens with a fade; the logout button
 * only finishes this activity. It then starts the notification monitor service and acts on string
 * extras in the launching intent: it stops the tune service, forwards share or free-SMS extras to
 * RegisterUserActivity, or shows the rating dialog.
 */
package com.galvedex.mycallertunes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.galvedex.mycallertunes.databinding.ActivityHomeBinding;
import com.galvedex.mycallertunes.databinding.CustomRatingBinding;
import com.galvedex.mycallertunes.service.NotificationCollectorMonitorService;

/**
 * The launcher and hub: each button opens the screen that its id names, and the drawer reaches
 * the same screens. The extras that other screens and notifications pass lead to their jobs.
 */
public class HomeActivity extends FragmentActivity {

	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHomeBinding binding = ActivityHomeBinding.inflate(getLayoutInflater(),
				(ViewGroup) findViewById(android.R.id.content));
		// The title view is found through the platform's internal id, and it or the action bar may
		// be missing; any exception just leaves the default styling in place.
		try {
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			TextView titleView = (TextView) findViewById(titleId);
			titleView.setTypeface(Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf"));
			titleView.setTextColor(Color.WHITE);
			getActionBar().setBackgroundDrawable(new ColorDrawable(0xffec5d2f));
			getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		} catch (Exception e) {
		}
		mDrawerToggle = new adService(getApplicationContext()).initiateNavigationDrawer(
				R.id.drawer_layout_homepage, R.id.left_drawer_homepage, this, getApplicationContext());

		openOnClick(binding.callMe, RegisterUserActivity.class);
		openOnClick(binding.callU, CallerTuneSetup.class);
		openOnClick(binding.friends, StatsActivity.class);
		openOnClick(binding.music, JukeBoxActivity.class);
		openOnClick(binding.wringSettings, SettingsActivity.class);
		openOnClick(binding.wringHelp, TestcallActivity.class);
		binding.wringLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This runs on every creation of the screen. A service that is already running gets
		// another start command, not a second instance.
		startService(new Intent(this, NotificationCollectorMonitorService.class));
		Intent intent = getIntent();
		// Comparing with "true".equals makes a missing extra (null) count as false instead of
		// throwing.
		if ("true".equals(intent.getStringExtra("stopsong")))
			stopService(new Intent(this, MyCallerTunesService.class));
		// putExtras copies every extra of the launching intent, so RegisterUserActivity gets
		// shareornot or freesms together with anything else that was sent here.
		if (intent.hasExtra("shareornot") || intent.hasExtra("freesms"))
			startActivity(new Intent(this, RegisterUserActivity.class).putExtras(intent));
		if ("true".equals(intent.getStringExtra("rating")))
			showRating();
	}

	/** The custom_rating dialog: the stars chosen show beside them; submit opens the app's store page. */
	private void showRating() {
		final Dialog dialog = new Dialog(this);
		final CustomRatingBinding rating = CustomRatingBinding.inflate(getLayoutInflater());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rating.getRoot());
		// The float is printed as it is, so a rating of 4 stars shows as "4.0".
		rating.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
				rating.txtRatingValue.setText(String.valueOf(value));
			}
		});
		rating.btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The store address is built from this package's name, so it follows the package
				// the app is installed under.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		});
		dialog.show();
	}

	private void openOnClick(View button, final Class<?> screen) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// overridePendingTransition has to follow startActivity directly to replace the
				// default animation with the fade.
				startActivity(new Intent(getApplicationContext(), screen));
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first claim on a menu item, so the home icon opens the
		// drawer; any other item falls through to the default handling.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
