/*
 * Builds a statistics screen that lists the user's own caller tune and the tunes stored for
 * friends. onCreate loads every phone contact into hAllFriendInfo, restarts the sync service, and
 * then inflates one row per item into two linear layouts. Each friend's phone key is matched
 * against that contact table so the row can show a name instead of a number. Play and copy buttons
 * build a file path from a stored directory. They either hand the file to the system player or
 * confirm in a dialog and open RegisterUserActivity with extras. The share menu item sends a
 * plain-text intent through a chooser.
 */
package com.galvedex.mycallertunes;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class StatsActivity extends FragmentActivity {

	/**
	 * Friend tunes keyed by preference keys that contain "localpath", with the tune path as the
	 * value; filled in onCreate and read by formFriendsInfo.
	 */
	Hashtable hFriendInfo = new Hashtable();
	/**
	 * Contacts keyed "name#number", with punctuation and spaces stripped from the number, and a
	 * photo URI or "empty" as the value; readcontactsInfo searches it.
	 */
	Hashtable hAllFriendInfo = new Hashtable();
	Typeface font;
	Typeface alternatefont;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Adds a single row for the user's own tune to linearview_init; if any lookup or inflation
	 * throws, the catch skips addView, so no partial row appears.
	 */
	private void formCallMeTuneStatus(final String ringPath, String songName, String visible, String updates, String refferalCount){
		ViewGroup parentView=(LinearLayout)findViewById(R.id.linearview_init);
		try{
			LayoutInflater inflater =	getLayoutInflater();
			View	child = inflater.inflate(R.layout.custom_mystats,null);

			TextView		User =	(TextView)child.findViewById(R.id.mystatsPhone);
			User.setText(getResources().getString(R.string.STATS_callmetunes) + " " + songName);
			User.setTypeface(font);					

			TextView		Song = (TextView)child.findViewById(R.id.mystatsSong);
			try{
				// Shows remaining updates out of 20: "7" gives 13 and "25" gives -5, clamped to 0;
				// a non-numeric value makes parseInt throw and the raw string is shown.
				int updatesLeft = 20 - Integer.parseInt(updates);
				if (updatesLeft < 0)
					updatesLeft = 0;
				updates = updatesLeft + "";
			}
			catch(Exception e){
				
			}			
			Song.setText(getResources().getString(R.string.CallME_updatesleft) + ":" + updates + "  " + getResources().getString(R.string.CallME_refferals) + refferalCount);	
			Song.setTypeface(alternatefont);
			
			ImageView img = (ImageView)child.findViewById(R.id.stats_icon_mini);	
			// The mini icon is hidden on the user's own row, unlike friend rows.
			img.setVisibility(View.GONE);
			
			ImageView play = (ImageView)child.findViewById(R.id.stats_play);
			play.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View view) {
					// Plays the stored callertune string directly as the audio path.
					ServiceCalls.playAudioWithSystemPlayer(ringPath,getApplicationContext());					
				}
			});	
			
		
			ImageView copy = (ImageView)child.findViewById(R.id.stats_copy);	
			copy.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					// finish() removes this screen before RegisterUserActivity opens, so back does
					// not return here.
					finish();
					Intent i = new Intent(getApplicationContext(), RegisterUserActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				}
			});	
			
			parentView.addView(child);
		}
		catch(Exception e){

		}							
	}

	private void formFriendsInfo(){
		ViewGroup parentView=(LinearLayout)findViewById(R.id.linearview_stats);
		// The TreeMap sorts rows by key string; the Hashtable's own iteration order is
		// unspecified.
		Map<String, String> sortedFriends = new TreeMap<String, String>(hFriendInfo);
		for(Map.Entry<String, String> entry :sortedFriends.entrySet()) {
			try{
				String callerPhone = entry.getKey();
				String callermp3 = entry.getValue();
				// The second line of the row shows only the last path segment of the tune.
				String caller = returnMP3Name(callermp3);

				LayoutInflater inflater =	getLayoutInflater();
				View	child = inflater.inflate(R.layout.contact_list_stats,null);

				TextView		User =	(TextView)child.findViewById(R.id.mystatsPhone);
				callerPhone = callerPhone.trim();
				// A key such as "12345-localpath" becomes "12345", which is used both for contact
				// lookup and for the file name.
				callerPhone = callerPhone.replace("-localpath", "").trim();
				String contactInfo = readcontactsInfo(callerPhone.trim());
				// readcontactsInfo returns "name#photo" on a match and the bare number otherwise,
				// so index 0 is a name or the number.
				contactInfo = contactInfo.split("#")[0];
				User.setText(contactInfo);
				User.setTypeface(font);					

				TextView		Song = (TextView)child.findViewById(R.id.mystatsSong);
				Song.setText(caller);
				Song.setTypeface(alternatefont);
				
				ImageView img = (ImageView)child.findViewById(R.id.stats_icon_mini);			
				
				// Final copies let the anonymous click listeners capture the per-row values.
				final String ID = callerPhone;
				final String mp3name = caller;
				ImageView play = (ImageView)child.findViewById(R.id.imageButton1);
				play.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View view) {
						try{
							String storedPath = "";
							final SharedPreferences filepref = getSharedPreferences("mycallertunes_filepath", Context.MODE_PRIVATE);
							try{
								// The "dir" preference wins; its default is the app's external
								// music directory, and getExternalFilesDir may return null, which
								// throws here and falls to the next fallback.
								storedPath = filepref.getString("dir",getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
							}
							catch(Exception e){
								try{
									storedPath = StatsActivity.this.getApplicationContext().getExternalFilesDir (Environment.DIRECTORY_MUSIC).getPath();
								}
								catch(Exception e1){
									storedPath = "/storage/emulated/0";	
								}
							}		
							//call player here
							ServiceCalls.playAudioWithSystemPlayer(storedPath+"/MyCallerTunes/" + ID + ".ctn", getApplicationContext());
						}
						catch(Exception e){

						}
					}
				});		

				ImageView copy = (ImageView)child.findViewById(R.id.imageButton2);
				copy.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View view) {						
						try{
							String storedPath = "";
							final SharedPreferences filepref = getSharedPreferences("mycallertunes_filepath", Context.MODE_PRIVATE);
							try{
								storedPath = filepref.getString("dir",getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
							}
							catch(Exception e){
								try{
									storedPath = StatsActivity.this.getApplicationContext().getExternalFilesDir (Environment.DIRECTORY_MUSIC).getPath();
								}
								catch(Exception e1){
									storedPath = "/storage/emulated/0";
								}
							}
							// Same path scheme as the play button; the path is passed with the
							// display name to the confirmation dialog.
							String mp = storedPath+"/MyCallerTunes/" + ID + ".ctn";
							showDialogBoxToVerify(mp, mp3name);		
						}
						catch(Exception e){

						}
					}
				});	
				
				parentView.addView(child);
			}
			catch(Exception e){

			}
		}
	}

	/**
	 * Reads every entry of the remotetunes preferences and keeps those whose key contains
	 * "localpath"; on failure it returns whatever it collected, possibly an empty table.
	 */
	private Hashtable readAllFriendsInfo()
	{			
		Hashtable contacts = new Hashtable();
		try{
			SharedPreferences friendpref = getSharedPreferences("mycallertunes_remotetunes", Context.MODE_PRIVATE);
			Map<String,?> keys = friendpref.getAll();
			for(Map.Entry<String,?> entry : keys.entrySet()){
				String newkey = entry.getKey().toString();
				String newvalue = entry.getValue().toString();			    
				if (newkey.contains("localpath"))
					contacts.put(newkey, newvalue);   	        
			}
		}
		catch(Exception e){

		}
		return contacts;

	}

	/**
	 * Static helper; onCreate uses it to clear the GCM notification once this screen opens.
	 */
	public static void cancelNotification(Context context, int notifyId) {
		try{
			NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(notifyId);
		}
		catch(Exception e){

		}
	}		

	private void openShareLink(){

		//create share link and share it

		final SharedPreferences pref = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
		String username = pref.getString("username", "default");
		String callertune = pref.getString("callertune", "none");

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");		
		String body = getResources().getString(R.string.SHARE_notregisteredbody);

		// A stored tune turns the subject into a sentence naming it, while the default "none"
		// keeps the unregistered text.
		if (!callertune.equalsIgnoreCase("none")){
			try{
				String[] mp3string = callertune.split("/");
				String caller = mp3string[mp3string.length -1];
				caller = caller.replace("%20", " ");
				// The name is upper-cased before the suffix is removed, so any case of
				// "_callertune" matches: "my%20song_callertune.mp3" becomes "MY SONG.MP3".
				caller = caller.toUpperCase().replace("_CALLERTUNE", "");
				body = getResources().getString(R.string.SHARE_registeredbody1) + " " + caller + " " + getResources().getString(R.string.SHARE_registeredbody2);
			}
			catch (Exception e){

			}
		}

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, body);
		String shareBody = "http://bit.ly/wringapp";
		// A user with a username gets a store link whose referrer parameter carries that username;
		// others get the fixed short link.
		if (!username.equals("default"))
			shareBody = "https://play.google.com/store/apps/details?id=com.galvedex.mycallertunes&referrer=utm_source%3Dapp%26utm_medium%3D"+ username;

		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.SHARE_title)));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		if (id == R.id.share) {
			openShareLink();
		}

		// After the share handler runs, the item still goes to the superclass and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// Inflate the menu; this adds items to the action bar if it is present.		
		inflater.inflate(R.menu.menu_share, menu);
		return true;

	}
	/**
	 * "*" queries all phone rows; any other value filters by a display-name substring, not by
	 * number.
	 */
	private Hashtable readAllcontactsInfo(String PhoneNumber, boolean needImage)
	{			
		Hashtable contacts = new Hashtable();
		String selection = null;
		String[] selectionArgs = null;
		//get all contacts from phonebook
		if (!PhoneNumber.equalsIgnoreCase("*")) {
			selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
			selectionArgs = new String[] { "%" + PhoneNumber + "%" };
		}

		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null,selection,selectionArgs, null); 
		try {
		while (phones.moveToNext()) 
		{ 
			String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); 
			String phoneNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
			phoneNumber = phoneNumber.replace("(", "");
			phoneNumber = phoneNumber.replace(")", "");
			phoneNumber = phoneNumber.replace("-", "");
			// Example: "(555) 123-4567" becomes "5551234567". Contacts with the same name and
			// number overwrite one another.
			phoneNumber = phoneNumber.replace(" ", "");


			try{
				String photoid = phones.getString(phones.getColumnIndex(ContactsContract.Data.PHOTO_URI));

				contacts.put(name + "#" + phoneNumber, photoid);
			}
			catch(Exception e){
				// If reading the photo column throws, the entry is kept with "empty" as its photo.
				contacts.put(name + "#" + phoneNumber, "empty");
			}

		} 
		} finally {
		// The cursor is closed even if a row throws.
		phones.close();
		}
		return contacts;

	}

	/**
	 * Returns "name#photo" for the first contact whose number matches, or the input unchanged when
	 * nothing matches.
	 */
	private String readcontactsInfo(String PhoneNumber)
	{			

		String returnvalue = PhoneNumber;

		// match the number as is, with a leading '+', or without its first one or two characters
		Enumeration<String> e = hAllFriendInfo.keys();
		while (e.hasMoreElements()) {
			try{
				String key = e.nextElement().toString().trim();
				String value = hAllFriendInfo.get(key).toString();
				String[] numbers = key.split("#");
				String username = numbers[0];
				String mobile = numbers[1];

				// For input "15551234567" the tests try "15551234567", "+15551234567",
				// "5551234567" and "551234567" in turn. Hashtable order decides which contact wins
				// when several match.
				if (PhoneNumber.equals(mobile)){
					returnvalue = username + "#" + value;
					break;
				}
				else if (("+"+PhoneNumber).equals(mobile)){
					returnvalue = username + "#" + value;
					break;
				}
				else if (PhoneNumber.substring(1,  PhoneNumber.length()).trim().equals(mobile)){
					returnvalue = username + "#" + value;
					break;
				}
				else if (PhoneNumber.substring(2,  PhoneNumber.length()).trim().equals(mobile)){
					returnvalue = username + "#" + value;
					break;
				}


			}
			catch(Exception ex){

			}

		}
		return returnvalue;

	}

	/**
	 * Keeps the last "/" segment and turns "%20" into spaces: "a/b/my%20tune.mp3" gives "my
	 * tune.mp3"; null input makes split throw, so null is returned.
	 */
	private String returnMP3Name(String MP3Name){			
		String caller = MP3Name;
		try{
			String[] mp3string = MP3Name.split("/");
			caller = mp3string[mp3string.length -1];
			caller = caller.replace("%20", " ");
		}
		catch (Exception e){

		}
		return caller;
	}

	private void showDialogBoxToVerify(final String songpath, final String mp3name){
		// The dialog is final so the negative listener can cancel it.
		final AlertDialog helpAlert;
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(StatsActivity.this);		
		helpAlert = helpBuilder.create();
		helpAlert.setTitle(getResources().getString(R.string.JUKE_copycallmetune));		
		helpAlert.setMessage(getResources().getString(R.string.JUKE_doyouwantocopy));
		// Yes closes this screen and opens RegisterUserActivity with the friend's file path,
		// display name and source "friends".
		helpAlert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.JUKE_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				Intent i = new Intent(getApplicationContext(), RegisterUserActivity.class);
				i.putExtra("customtune",  songpath);
				i.putExtra("customtuneName",  mp3name);
				i.putExtra("customsource",  "friends");
				startActivity(i);	
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		});
		helpAlert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.JUKE_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				helpAlert.cancel();
			}

		});			
		helpAlert.show();		
	}



	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		super.onBackPressed();	
	}

	@Override 
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_stats);				
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			font = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf");
			alternatefont = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Italic.otf");	

			// Contacts must be loaded before formFriendsInfo runs, because readcontactsInfo
			// searches this table.
			hAllFriendInfo = readAllcontactsInfo("*", true);
			// Stopping first means the service starts again with the "hardstart" extra even if it
			// was already running.
			stopService(new Intent(this, SyncContactsAndTunesService.class));
			Intent sync = new Intent(this, SyncContactsAndTunesService.class);
			sync.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sync.putExtra("hardstart", true);
			startService(sync);
		}
		catch(Exception e){

		}

		try{
			// Looks up the platform action bar title by id; if it is absent, the null view throws
			// and the catch skips the styling.
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			TextView yourTextView = (TextView) findViewById(titleId);
			yourTextView.setTypeface(font);
			yourTextView.setTextColor(Color.WHITE);
			getActionBar().setBackgroundDrawable(new ColorDrawable(0xffec5d2f));
			getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent))); 
		}
		catch(Exception e){

		}


		adService	adObj = new adService(getApplicationContext());
		// initiate nav-drawer
		mDrawerToggle = adObj.initiateNavigationDrawer(R.id.drawer_layout_stats, R.id.left_drawer_stats,this,getApplicationContext());


		ScrollView settingsView = (ScrollView)findViewById(R.id.login_form_stats);
		try{
			settingsView.setBackgroundResource(R.drawable.white);
		}
		catch(Exception e){

		}

		final SharedPreferences pref = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
		// An empty callertune is the default here, so the own row shows an empty name when none is
		// stored.
		String callertune = pref.getString("callertune", "");
		String visible = pref.getString("visible", "false");
		String updates = pref.getString("updates", "0");
		String referral = pref.getString("referrals", "0");
		formCallMeTuneStatus(callertune, returnMP3Name(callertune), visible, updates, referral);

		// The friend rows are built only after the preference data is loaded.
		hFriendInfo = readAllFriendsInfo();
		formFriendsInfo();



		// Dismisses the notification that may have led the user here.
		cancelNotification(getApplicationContext(), GCMNotificationIntentService.NOTIFICATION_ID);		


	}
}
