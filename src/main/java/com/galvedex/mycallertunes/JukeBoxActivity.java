/*
 * Loads a catalog of downloadable tunes, shows its categories in a spinner and its tunes as rows,
 * and lets the user play a tune or pass it on as a caller tune. UserInitialLoadTask runs
 * readJukeBoxFolders off the main thread: it fetches the catalog string (cached in shared
 * preferences for an hour), splits it, and posts the spinner and the list to the UI thread. The
 * full tune map is kept in hJukeBoxitems, and a spinner pick filters it through UserLoadTask.
 * Tapping a row resolves a local path; a missing file is fetched by UserDownLoadTask, which tries
 * three sources in turn. Filtering only finds tunes after the initial load has stored the map, and
 * the second download source depends on localDownloadServer, which is also set by that load.
 */
package com.galvedex.mycallertunes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvedex.mycallertunes.util.CloudStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;

public class JukeBoxActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * Base URL returned by getLocalDownloadLink during the initial load. It is used to fetch the
     * catalog and as the second download source, and it stays null until that load has run.
     */
    public String localDownloadServer;
    /**
     * Both typefaces stay null if loading the asset fonts at onCreate fails, because that
     * exception is swallowed.
     */
    Typeface font;
    Typeface alternatefont;
    /**
     * Maps each tune's full catalog path, such as "pop/a.mp3", to its file name. The initial load
     * task replaces it and readJukeBoxFiles reads it, so a category filter run before the load
     * finishes finds nothing.
     */
    private Hashtable hJukeBoxitems = new Hashtable();
    private Spinner mLanguageView;
    /**
     * Container of the tune list. It is hidden while mLoginStatusView, the progress panel, is
     * shown.
     */
    private View mLoginFormView;
    private View mLoginStatusView;
    private TextView mLoginStatusMessageView;
    /**
     * First source tried for a download. The tune's catalog path is appended after "/wringjuke/".
     */
    public String localFTPServer = "ftp://ftp.tunes.example/tunes";
    private UserDownLoadTask mdownloadTask;
    private UserLoadTask mloadTask;
    private UserInitialLoadTask minitloadTask;
    /**
     * Stays null if creating the drawer fails, and onOptionsItemSelected dereferences it first.
     */
    private androidx.legacy.app.ActionBarDrawerToggle mDrawerToggle;
    private ScrollView mScrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_juke_box);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            font = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf");
            alternatefont = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Italic.otf");
        } catch (Exception e) {
        }
        try {
            // The platform action bar title has no public R id, so it is looked up by name. A
            // result of 0 makes findViewById return null, and the NPE that follows is caught.
            final int actionBarTitle = getResources().getIdentifier("action_bar_title", "id", "android");
            final TextView actionBarText = (TextView) findViewById(actionBarTitle);
            actionBarText.setTypeface(font);
            actionBarText.setTextColor(Color.WHITE);
            getActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEC5D2F));
            // A transparent drawable replaces the launcher icon in the action bar.
            getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        } catch (Exception e) {
        }
        try {
            mDrawerToggle = new adService(getApplicationContext()).initiateNavigationDrawer(R.id.drawer_layout_juke, R.id.left_drawer_juke, JukeBoxActivity.this, getApplicationContext());
            mLoginFormView = findViewById(R.id.linear_juke);
            mLoginStatusView = findViewById(R.id.wring_status_juke);
            mLoginStatusMessageView = (TextView) findViewById(R.id.wring_status_message_juke);
            mLanguageView = (Spinner) findViewById(R.id.language_juke);
        } catch (Exception ex) {
        }
        try {
            // The progress panel is shown before the first load and is hidden in
            // UserInitialLoadTask.onPostExecute.
            showProgress(true);
            mLoginStatusMessageView.setText(getResources().getString(R.string.JUKE_loadmessage));
            minitloadTask = new UserInitialLoadTask();
            minitloadTask.execute((Void) null);
        } catch (Exception ex) {
        }
        try {
            mLanguageView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // The selected item's text is the uppercased category that formJukeCategories put
                // in the spinner, so it can be matched directly against uppercased catalog keys.
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long rowId) {
                    try {
                        String selectedItem = mLanguageView.getSelectedItem().toString();
                        // The prompt row is skipped. Every other row, "All Tunes" included, starts
                        // a filter task with the display text as the category.
                        if (!(selectedItem.equalsIgnoreCase(getResources().getString(R.string.JUKE_filterbylang)))) {
                            mLoginStatusMessageView.setText(getResources().getString(R.string.JUKE_loadmessage));
                            mloadTask = new UserLoadTask();
                            mloadTask.execute(selectedItem);
                        }
                        // This compares against literal text, ignoring case. On a match the whole
                        // catalog is reloaded, which rebuilds both the spinner adapter and the
                        // list.
                        if (selectedItem.equalsIgnoreCase("All Tunes")) {
                            showProgress(true);
                            mLoginStatusMessageView.setText(getResources().getString(R.string.JUKE_loadmessage));
                            minitloadTask = new UserInitialLoadTask();
                            minitloadTask.execute((Void) null);
                        }
                    } catch (Exception e) {
                    }

                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item, for example a tap on the home icon
        // that opens the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.settings:
                // The activity finishes before settings opens, so it is not left on the back
                // stack.
                finish();
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        try {
            // Fade the progress spinner and the form in or out with the ViewPropertyAnimator APIs.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mLoginStatusView.setVisibility(View.VISIBLE);
            mLoginStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            mLoginFormView.setVisibility(View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the UI thread because it is called from a background task. The spinner is filled in
     * order: the filter prompt, the all-tunes row, then each category key. Map values are ignored.
     */
    private void formJukeCategories(final Hashtable hAllcats) {
        JukeBoxActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                List<jukeboxitems> spinnerArray = new ArrayList();
                ArrayAdapter<jukeboxitems> spinnerArrayAdapter;
                String filterbylang = getResources().getString(R.string.JUKE_filterbylang);
                spinnerArray.add(new jukeboxitems(filterbylang));
                String alltunes = getResources().getString(R.string.JUKE_alltunes);
                spinnerArray.add(new jukeboxitems(alltunes));
                // TreeMap sorts the keys by String order before they are uppercased, so "Rock"
                // sorts before "pop" because capitals come first.
                Set<Map.Entry<String, String>> categories = new TreeMap<String, String>(hAllcats).entrySet();
                for (Iterator<Map.Entry<String, String>> iterator = categories.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    // Uppercased for display. readJukeBoxFiles uppercases the keys the same way
                    // before matching the selection.
                    spinnerArray.add(new jukeboxitems(key.toUpperCase()));
                }
                // ArrayAdapter shows each item's toString, which jukeboxitems returns as its name.
                spinnerArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner, spinnerArray);
                mLanguageView.setAdapter(spinnerArrayAdapter);
            }
        });
    }

    /**
     * Clears the container and inflates one row per tune, ordered by full path. The first text
     * shows the path and the second the file name. The first button plays the tune, downloading it
     * first if needed, and the second offers it as a caller tune.
     */
    private void formJukebox(final Hashtable hAllcallmetunes) {
        JukeBoxActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout layout = (LinearLayout) findViewById(R.id.linearview_juke);
                layout.removeAllViews();
                Set<Map.Entry<String, String>> sortedCallmetunes = new TreeMap<String, String>(hAllcallmetunes).entrySet();
                for (Iterator<Map.Entry<String, String>> iterator = sortedCallmetunes.iterator(); iterator.hasNext(); ) {
                    // Each row has its own try block, so one row that fails to inflate does not
                    // stop the rest.
                    try {
                        Map.Entry<String, String> entry = iterator.next();
                        final String MP3fullpath = entry.getKey();
                        final String mp3name = entry.getValue();
                        LayoutInflater inflater = getLayoutInflater();
                        View addView = inflater.inflate(R.layout.contact_list_stats, null);
                        TextView phone = (TextView) addView.findViewById(R.id.mystatsPhone);
                        phone.setText(MP3fullpath);
                        phone.setTypeface(font);
                        TextView song = (TextView) addView.findViewById(R.id.mystatsSong);
                        song.setText(mp3name);
                        song.setTypeface(alternatefont);
                        ImageView image = (ImageView) addView.findViewById(R.id.stats_icon_mini);
                        image.setVisibility(View.GONE);
                        ImageView download = (ImageView) addView.findViewById(R.id.imageButton1);
                        download.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // With task "download", a file that is present plays at once.
                                    // Otherwise UserDownLoadTask fetches it and then plays it.
                                    getPathForJukeTunes(MP3fullpath, mp3name, "download");
                                } catch (Exception e) {
                                }
                            }
                        });
                        ImageView copy = (ImageView) addView.findViewById(R.id.imageButton2);
                        copy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // The path is returned at once, even while a download of that
                                    // file is still running. The dialog therefore passes on where
                                    // the file will be, not proof that it exists.
                                    String filepath = getPathForJukeTunes(MP3fullpath, mp3name, "upload");
                                    showDialogBoxToVerify(filepath, mp3name);
                                } catch (Exception e) {
                                }
                            }
                        });
                        layout.addView(addView);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Asks ServiceCalls for the "jukebox" link. A result shorter than 2 characters, such as "" or
     * "x", falls back to reading the link from a fixed public text file. On an exception the last
     * assigned value is returned.
     */
    private String getLocalDownloadLink() {
        String downloadLink = "";
        ServiceCalls serviceCalls = new ServiceCalls(getApplicationContext());
        try {
            downloadLink = serviceCalls.getWringLinks("jukebox");
            if (downloadLink.length() < 2) {
                downloadLink = serviceCalls.getResultsFromFile("https://s3-ap-southeast-1.amazonaws.com/tunes-example/jukebox.txt");
            }
        } catch (Exception e) {
        }
        return downloadLink;
    }

    /**
     * Runs on the background thread of UserLoadTask and posts the filtered list for drawing. For
     * the "All Tunes" row the prefix is "ALL TUNES/", so the full list shown then comes from the
     * reload started alongside.
     */
    private Hashtable readJukeBoxFiles(String category) {
        Hashtable<String, String> cachedCallmetunes = new Hashtable<String, String>();
        try {
            // The TreeMap copy gives an ordered iteration over a snapshot of the shared table.
            Set<Map.Entry<String, String>> categories = new TreeMap<String, String>(hJukeBoxitems).entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = categories.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String tuneName = (String) hJukeBoxitems.get(key);
                // The category arrives as the spinner shows it, uppercased, so the key is
                // uppercased too. It must start the key: "pop" does not match "kpop/song.mp3".
                if (key.toUpperCase().startsWith(category + "/")) {

                    cachedCallmetunes.put(key, tuneName);
                }
            }
            // formJukebox posts to the UI thread, so calling it from this background thread is
            // allowed.
            formJukebox(cachedCallmetunes);

        } catch (Exception e) {
        }
        return cachedCallmetunes;
    }

    /**
     * Runs inside UserInitialLoadTask. It sets localDownloadServer, gets the cached or freshly
     * fetched catalog, posts the spinner and the full list, and returns the tune map for the task
     * to store.
     */
    private Hashtable readJukeBoxFolders() {
        Hashtable<String, String> allcategories = new Hashtable<String, String>();
        Hashtable<String, String> cachedCallmetunes = new Hashtable<String, String>();

        try {
            localDownloadServer = getLocalDownloadLink();
            String cachedentries = readCachedJukeBoxFolders(localDownloadServer);
            // The catalog is one string with entries separated by '#'. An entry ending in "/" is a
            // category, and any other entry is a tune keyed by its full path. For "pop/#pop/a.mp3"
            // this gives category "pop" and tune "pop/a.mp3" -> "a.mp3". Only the closing slash
            // is stripped from a category, so "a/b/" becomes "a/b".
            String[] callmetunes = cachedentries.split("#");
            for (int i = 0; i < callmetunes.length; i++) {
                String tune = callmetunes[i];
                if (tune.endsWith("/")) {
                    allcategories.put(tune.substring(0, tune.length() - 1), "");
                } else {
                    // For an entry with no slash, indexOf returns -1, so the substring starts at 0
                    // and "a.mp3" maps to "a.mp3".
                    cachedCallmetunes.put(tune, tune.substring(tune.indexOf("/", 0) + 1, tune.length()));
                }
            }
            formJukeCategories(allcategories);
            formJukebox(cachedCallmetunes);
        } catch (Exception e) {
        }
        return cachedCallmetunes;

    }

    /**
     * Returns the catalog from shared preferences. It fetches a new one when there has never been
     * a sync, when the last sync is more than 60 minutes old, or when the cache is empty. Example:
     * last sync 10:00 and now 11:30 gives 90, so it refetches.
     */
    private String readCachedJukeBoxFolders(String downloadServer) {
        String jukeboxentries = "";
        try {
            SharedPreferences preferences = getSharedPreferences("mycallertunes_settings", MODE_PRIVATE);
            jukeboxentries = preferences.getString("jukeboxentries", "");
            String lastSyncJukeBox = preferences.getString("lastSyncJukeBox", "0");
            String currentTime = ServiceCalls.getCurrentTimeAndroid("GMT");
            // -1 is the never-synced case and forces a fetch through the "< 0" test below.
            long diffTimeInMinutes = -1;
            if (!(lastSyncJukeBox.equalsIgnoreCase("0"))) {
                diffTimeInMinutes = ServiceCalls.getDifferenceFromDatesInMinutes(lastSyncJukeBox, currentTime);
            }
            // A fetched result is stored with the current time even when it is empty. An empty
            // cache still refetches on the next call because of the length test.
            if (diffTimeInMinutes > 60 || diffTimeInMinutes < 0 || jukeboxentries.length() < 1) {
                jukeboxentries = getLocalJukeList(downloadServer);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("jukeboxentries", jukeboxentries);
                editor.putString("lastSyncJukeBox", currentTime);
                editor.commit();
            }

        } catch (Exception e) {
        }
        return jukeboxentries;
    }

    /**
     * Reads only the first line of "wringjukebox.txt" under the given base, trimmed, with a 20
     * second read timeout. Any failure leaves "".
     */
    private String getLocalJukeList(String dirname) {
        String jukeList = "";
        try {
            URL url = new URL(dirname + "/" + "wringjukebox.txt");
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.setReadTimeout(20000);
            Scanner scanner = new Scanner(connection.getInputStream());
            if (scanner.hasNextLine()) {
                jukeList = scanner.nextLine().trim();
            }
            scanner.close();
        } catch (Exception e) {

        }
        return jukeList;
    }

    /**
     * folder is the tune's catalog path, used for the remote URL, and fileName is the local name.
     * The target folder is the "dir" preference (or the app's music directory) plus the "juke"
     * subfolder. Sources are tried in order: FTP, then the local server, then CloudStorage.
     */
    private void downloadFileFromGCS(String folder, String fileName, boolean forcedownload) {
        try {
            String path = "";
            String jukeboxname = "MyJukeBox";
            SharedPreferences preferences = getSharedPreferences("mycallertunes_filepath", MODE_PRIVATE);

            try {
                // The default argument is evaluated before getString. A null external directory
                // therefore throws here even when "dir" is stored, and control falls to the catch
                // block.
                path = preferences.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
            } catch (Exception e) {
                try {
                    path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                } catch (Exception e1) {
                    path = "/storage/emulated/0";
                }
            }
            jukeboxname = preferences.getString("juke", "MyJukeBox");
            File file = null;
            try {
                file = new File(path, jukeboxname);
            } catch (Exception ex) {
                path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                file = new File(path, jukeboxname);
            }

            // A missing folder is created and the "juke" preference is reset to "MyJukeBox". The
            // File object keeps the name that was read above.
            if (!file.exists()) {
                file.mkdirs();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("juke", "MyJukeBox");
                editor.commit();
            }
            boolean res = true;
            File fileAudio = new File(file.getPath() + "/" + fileName);
            // Returns without downloading when the target resolves outside the folder, for example
            // a name of "../x.mp3".
            if (!isInsideFolder(file, fileAudio)) {
                return;
            }

            // A nearly empty file is treated as a failed earlier download
            if (fileAudio.exists() && fileAudio.length() < 10) {
                forcedownload = true;
            }
            long length = 0;
            // Each later source is tried only when the previous one returned false or left a
            // zero-length file.
            if (!fileAudio.exists() || forcedownload) {
                res = downloadFromFTP(folder, fileAudio);
                length = fileAudio.length();
                if (!res || length < 1) {
                    res = downloadFromLocal(folder, fileAudio);
                    length = fileAudio.length();
                    if (!res || length < 1) {
                        CloudStorage.downloadFile("wringjuke", folder, fileAudio, getApplicationContext());
                    }
                }

            }
        } catch (Exception ex) {

            // Any exception in this method switches the subfolder preference to "MyJukeBox1". From
            // then on, both this method and getPathForJukeTunes build their paths under that
            // folder.
            SharedPreferences preferences = getSharedPreferences("mycallertunes_filepath", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("juke", "MyJukeBox1");
            editor.commit();
        }
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The separator is appended so
     * that ".../MyJukeBox2/x" does not count as inside ".../MyJukeBox", and the base folder itself
     * is rejected.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Only spaces in the path are percent-encoded. The method returns true once the stream ends,
     * even if no bytes arrived, which is why the caller also checks the file length.
     */
    private boolean downloadFromFTP(String folder, File localFile) {
        try {
            URL url = new URL(localFTPServer + "/wringjuke/" + folder.replace(" ", "%20"));
            InputStream urlConnectionInputStream = url.openStream();
            // FileOutputStream truncates an existing file, so a forced download replaces its
            // contents.
            OutputStream output = new FileOutputStream(localFile);
            try {
            byte data[] = new byte[1024];
            int count;
            while ((count = urlConnectionInputStream.read(data)) > 0) {
                output.write(data, 0, count);
            }
            } finally {
            output.close();
            urlConnectionInputStream.close();
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Same copy as downloadFromFTP but with localDownloadServer as the base. Before the initial
     * load sets that field, the URL starts with "null", fails to parse, and the method returns
     * false.
     */
    private boolean downloadFromLocal(String folder, File localFile) {
        try {
            URL url = new URL(localDownloadServer + "/wringjuke/" + folder.replace(" ", "%20"));
            InputStream urlConnectionInputStream = url.openStream();
            OutputStream output = new FileOutputStream(localFile);
            try {
            byte data[] = new byte[1024];
            int count;
            while ((count = urlConnectionInputStream.read(data)) > 0) {
                output.write(data, 0, count);
            }
            } finally {
            output.close();
            urlConnectionInputStream.close();
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Yes finishes this activity and opens RegisterUserActivity with the file path, the tune name
     * and source "juke". No only cancels the dialog.
     */
    private void showDialogBoxToVerify(final String songpath, final String mp3name) {
        final AlertDialog alertDialog = new AlertDialog.Builder(JukeBoxActivity.this).create();
        alertDialog.setTitle(getResources().getString(R.string.JUKE_copycallmetune));
        alertDialog.setMessage(getResources().getString(R.string.JUKE_doyouwantocopy));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.JUKE_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent = new Intent(getApplicationContext(), RegisterUserActivity.class);
                intent.putExtra("customtune", songpath);
                intent.putExtra("customtuneName", mp3name);
                intent.putExtra("customsource", "juke");
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.JUKE_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();

    }

    /**
     * Builds the path the same way as downloadFileFromGCS, as dir/juke/fileName. For example,
     * "/x/Music", "MyJukeBox" and "a.mp3" give "/x/Music/MyJukeBox/a.mp3". A missing file starts a
     * download; an existing one plays if task is "download". The path is returned in every case.
     */
    private String getPathForJukeTunes(String folder, String fileName, String task) {
        String path = "";
        String MP3fullpath = "";
        String jukeboxname = "MyJukeBox";
        SharedPreferences preferences = getSharedPreferences("mycallertunes_filepath", MODE_PRIVATE);
        try {
            path = preferences.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
        } catch (Exception e) {
            try {
                path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
            } catch (Exception e1) {
                path = "/storage/emulated/0";
            }
        }
        jukeboxname = preferences.getString("juke", "MyJukeBox");
        MP3fullpath = path + "/" + jukeboxname + "/" + fileName;
        File file;
        try {
            file = new File(MP3fullpath);
        } catch (Exception ex) {
            try {
                MP3fullpath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + jukeboxname + "/" + fileName;
                file = new File(MP3fullpath);
            } catch (Exception e) {
                return MP3fullpath;
            }
        }
        try {
            if (!(file.exists())) {
                showProgress(true);
                mLoginStatusMessageView.setText(getResources().getString(R.string.JUKE_downloading));
                mdownloadTask = new UserDownLoadTask();
                // The argument order must match the indexes read in
                // UserDownLoadTask.doInBackground: folder, fileName, path, task.
                mdownloadTask.execute(folder, fileName, MP3fullpath, task);
            } else {
                if (task.equalsIgnoreCase("download")) {
                    ServiceCalls.playAudioWithSystemPlayer(MP3fullpath, getApplicationContext());

                }
            }
        } catch (Exception ex) {
        }
        return MP3fullpath;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        super.onBackPressed();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Loads the full catalog in the background and stores the tune map in hJukeBoxitems. It then
     * sleeps 5 seconds, so the progress panel stays up for at least that long.
     */
    public class UserInitialLoadTask extends AsyncTask<Void, Void, Hashtable> {
        protected Hashtable doInBackground(Void... params) {
            Hashtable cachedCallmetunes = new Hashtable();
            try {
                cachedCallmetunes = readJukeBoxFolders();
                // This shared field is written from the background thread and read later by
                // UserLoadTask.
                hJukeBoxitems = cachedCallmetunes;
                Thread.sleep(5000);
            } catch (Exception e) {
            }
            return cachedCallmetunes;
        }

        protected void onCancelled() {
            showProgress(false);
        }

        protected void onPostExecute(final Hashtable cachedCallmetunes) {
            showProgress(false);
            super.onPostExecute(cachedCallmetunes);
        }
    }

    /**
     * Runs the category filter off the main thread. The list is redrawn inside readJukeBoxFiles,
     * so the returned map is not used, and no progress panel is shown.
     */
    public class UserLoadTask extends AsyncTask<String, Void, Hashtable> {
        protected Hashtable doInBackground(String... param) {
            Hashtable cachedCallmetunes = new Hashtable();
            try {
                String category = param[0];
                cachedCallmetunes = readJukeBoxFiles(category);
            } catch (Exception e) {
            }
            return cachedCallmetunes;
        }

        protected void onCancelled() {
        }

        protected void onPostExecute(final Hashtable cachedCallmetunes) {
            super.onPostExecute(cachedCallmetunes);
        }
    }

    /**
     * songPath and task are kept in fields so that onPostExecute can decide whether to play the
     * file.
     */
    public class UserDownLoadTask extends AsyncTask<String, Void, Boolean> {

        String songPath = "";
        String task = "";

        protected Boolean doInBackground(String... param) {
            Boolean downLoadFlag = false;
            try {
                String folder = param[0];
                String fileName = param[1];
                songPath = param[2];
                task = param[3];
                downloadFileFromGCS(folder, fileName, false);
                // After the fixed 5 second wait, success means only that the target file has some
                // content.
                Thread.sleep(5000);
                downLoadFlag = new File(songPath).length() > 0;
            } catch (Exception e) {
            }
            return downLoadFlag;
        }

        protected void onCancelled() {
            showProgress(false);
        }

        protected void onPostExecute(final Boolean downLoadFlag) {
            showProgress(false);
            // downloadFileFromGCS catches its own exceptions, so the flag is read from the file:
            // it is true only when the file arrived with some content.
            if (downLoadFlag) {
                if (task.equalsIgnoreCase("download"))
                    ServiceCalls.playAudioWithSystemPlayer(songPath, getApplicationContext());
            }
            super.onPostExecute(downLoadFlag);
        }
    }

    /**
     * Spinner item whose toString returns its name. The listener reads that name back through
     * getSelectedItem().toString().
     */
    public class jukeboxitems {

        public String name;

        public jukeboxitems(String name) {
            setName(name);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

    }
}
