package com.galvedex.mycallertunes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.galvedex.mycallertunes.databinding.ActivityCallyousetupBinding;
import com.galvedex.mycallertunes.databinding.CustomContactBinding;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;

/**
 * CallYou tunes: the tune that plays when this user calls a contact. Each contact's tune is kept
 * in prefs "mycallertunes" under the contact's number, where NumberCallerRingtone finds it.
 */
public class CallerTuneSetup extends FragmentActivity {

	final int SELECT_AUDIO = 1;
	Typeface font;
	Typeface alternatefont;
	private ActionBarDrawerToggle mDrawerToggle;
	private ActivityCallyousetupBinding binding;
	/** The number of the row whose add control opened the audio picker. */
	private String pickedNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityCallyousetupBinding.inflate(getLayoutInflater(),
				(ViewGroup) findViewById(android.R.id.content));
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		font = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf");
		alternatefont = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Italic.otf");
		try{
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			TextView titleView = (TextView) findViewById(titleId);
			titleView.setTypeface(font);
			titleView.setTextColor(Color.WHITE);
			getActionBar().setBackgroundDrawable(new ColorDrawable(0xffec5d2f));
			getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		}
		catch(Exception e){

		}
		mDrawerToggle = new adService(getApplicationContext()).initiateNavigationDrawer(
				R.id.drawer_layout_callyousetup, R.id.left_drawer, this, getApplicationContext());

		// The same setting as the settings screen's random-tunes switch, read by the receiver.
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		binding.togglebutton.setChecked(settings.getBoolean("example_checkbox_randomtunes", true));
		binding.togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				settings.edit().putBoolean("example_checkbox_randomtunes", isChecked).commit();
			}
		});
		binding.searchcontactbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				formContacts();
			}
		});
		formContacts();
	}

	/**
	 * One row for each contact number whose name or number holds the search text.
	 */
	private void formContacts(){
		binding.contactlinearview.removeAllViews();
		String search = binding.searchcontact.getText().toString().trim().toLowerCase();
		SharedPreferences tunes = getSharedPreferences("mycallertunes", MODE_PRIVATE);
		// Sorted by name, then number; the same number under one name makes one row.
		Map<String, String> contacts = new TreeMap<String, String>();
		try{
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null, null, null, null);
			while (phones.moveToNext()) {
				String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Formatting is stripped so that the key is found within the number as dialled.
				phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
				if ((name + " " + phoneNumber).toLowerCase().contains(search))
					contacts.put(name + "\n" + phoneNumber, phoneNumber);
			}
			phones.close();
		}
		catch(Exception e){

		}
		for (Map.Entry<String, String> contact : contacts.entrySet()) {
			final String number = contact.getValue();
			CustomContactBinding row = CustomContactBinding.inflate(getLayoutInflater(), binding.contactlinearview, true);
			row.description.setText(contact.getKey());
			row.description.setTypeface(font);
			String tune = tunes.getString(number, null);
			row.callingtuneName.setText(tune == null ? getResources().getString(R.string.CALLU_randomtune) : new File(tune).getName());
			row.callingtuneName.setTypeface(alternatefont);
			row.iconPlus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					pickedNumber = number;
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_AUDIO);
				}
			});
			row.closeicon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ServiceCalls.removePrefsWringContacts(getApplicationContext(), "mycallertunes", number);
					formContacts();
				}
			});
		}
	}

	/**
	 * The picked audio's file path. From Android 10 the file can't be read by its path, so it is
	 * copied into the app's music folder, as RegisterUserActivity does with its pick.
	 */
	private String pickedAudioPath(Uri uri) throws Exception {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		boolean byPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
		cursor.moveToFirst();
		String name = cursor.getString(cursor.getColumnIndexOrThrow(byPath ? MediaStore.Audio.Media.DATA : OpenableColumns.DISPLAY_NAME));
		cursor.close();
		if (byPath)
			return name;
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), new File(name).getName());
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_AUDIO && resultCode == RESULT_OK && pickedNumber != null) {
			try{
				ServiceCalls.setupPrefsWringContacts(getApplicationContext(), "mycallertunes", pickedNumber,
						pickedAudioPath(data.getData()));
			}
			catch(Exception e){

			}
			formContacts();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the app icon that opens the drawer.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back always leads to HomeActivity, as on the other screens.
		finish();
		startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		super.onBackPressed();
	}
}
