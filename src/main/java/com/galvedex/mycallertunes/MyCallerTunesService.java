/*
 * Plays a chosen tune while an outgoing call is being placed, then stops it after a fixed delay.
 * onStartCommand takes the dialed number from the intent, sends a ping message for it, and picks a
 * path: the fixed wring.mp3 path on the very first call, otherwise a tune matched to the number in
 * shared preferences, then the intent's "path" extra, then a random audio file from the device.
 * playMusic posts a delayed stop task and calls audioPlayer, which prepares the shared static
 * player mp asynchronously so that onPrepared starts it; if that setup throws, playMusicWring
 * plays the file on the separate static mediaPlayer instead. currentVolume carries the voice-call
 * level from onStartCommand into audioPlayer, which halves it during playback and restores it on
 * stop. The stop task calls stopSelf, and onDestroy then stops both players, cancels pending
 * callbacks, clears the number's ack entry and leaves the foreground state.
 */
package com.galvedex.mycallertunes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galvedex.mycallertunes.log.Loggable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MyCallerTunesService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Loggable {

    /**
     * Fallback player used only by playMusicWring and resetAudioPlayer; it stays null until
     * playMusicWring first runs, so resetAudioPlayer does nothing before then.
     */
    private static MediaPlayer mediaPlayer;
    private MediaRecorder mRecorder = null;
    private AudioManager audio;
    /**
     * Voice-call stream level read in onStartCommand; while it is 0, audioPlayer neither lowers
     * nor restores any volume.
     */
    private int currentVolume = 0;
    /**
     * Cancelled at every stop point; a cancelled java.util.Timer cannot schedule again, so a new
     * service instance is needed for any later scheduling.
     */
    Timer holdTimer = new Timer();
    public Handler handler_sec;
    /**
     * Created afresh by each playMusic call and holds its delayed stop task; onDestroy clears its
     * queue.
     */
    Handler handler;
    public Runnable checkIncomingAllowedTask;
    /**
     * Set to true when NumberCallerRingtone resolves the tune from the remote-tunes preferences.
     */
    public boolean iswringFriend = false;
    /**
     * Filled by walkdir with consecutive numeric-string keys taken from i_mp3, which holds the
     * next key to use.
     */
    Hashtable<String, String> mp3List = new Hashtable<String, String>();
    int i_mp3 = 1;
    /**
     * Passed by EndService to audioPlayer's stop branch, which does not read the path;
     * NumberCallerRingtone declares a local of the same name, so it never sets this field.
     */
    public String callingtunePath;
    private NotificationManager mNotificationManager;
    /**
     * Notification id used on releases before O; on O and later the access notification uses id 12
     * instead, and reposting with the same id replaces the earlier notification rather than adding
     * another.
     */
    public static final int ACCESS_NOTIFICATION_ID = 15;
    NotificationCompat.Builder builder;
    String devicename;
    /**
     * Static, so it keeps the last chosen path across service instances.
     */
    static String phoneNumberCallerRingtone;
    /**
     * Static copy of the dialed number from the latest start; onDestroy removes the ack entry
     * under this key, and EndService checks acks with it.
     */
    static String phoneNumberFromReceiver;
    /**
     * Static, so a player created by one service instance is still the one stopped or replaced by
     * the next.
     */
    static MediaPlayer mp = new MediaPlayer();
    /**
     * Reset to false by playMusic and set to true by its stop task once playback has been ended.
     */
    static boolean didWeReachEnd = false;
    private static String TAG = "mycallertunes";
    TimerTask holdTask;

    SpeechRecognizer speech;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //Invoked when the end of a media source has been reached during playback.

        log.debug(TAG, "Song Play done" + mediaPlayer.getDuration());
    }

    /**
     * Queries the external MediaStore audio table for display name and file path and returns one
     * map per row, with keys "songTitle" and "songPath"; getRandomSong uses this list before Q.
     * The cursor is closed after the last row is read.
     */
    public static ArrayList<HashMap<String, String>> getAllAudioFromDevice(final Context context) {

        final ArrayList<HashMap<String, String>> tempAudioList = new ArrayList<HashMap<String, String>>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        final String[] projection = {
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DATA
        };
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);

        int totalNoOfSongs = c.getCount();
        log.debug(TAG, "Total no of songs are=" + totalNoOfSongs);

        while (c.moveToNext()) {

            HashMap<String, String> song = new HashMap<String, String>();

            song.put("songTitle", c.getString(
                    c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));
            song.put("songPath", c.getString(
                    c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));

            tempAudioList.add(song);
        }

        c.close();
        return tempAudioList;
    }


    /**
     * Builds content URIs from row ids rather than reading file paths, for Q and later. Any
     * exception, including a missing cursor, ends the scan and returns whatever rows were already
     * collected, which may be an empty list.
     */
    public static ArrayList<HashMap<String, Uri>> getAllAudioFromDeviceForAndroidQ(final Context context) {

        final ArrayList<HashMap<String, Uri>> tempAudioList = new ArrayList<HashMap<String, Uri>>();


        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            final String[] projection = {
                    MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                    MediaStore.Audio.AudioColumns._ID,

            };
            Cursor c = context.getContentResolver().query(uri, projection, null, null, null);

            int totalNoOfSongs = c.getCount();
            log.debug(TAG, "Total no of songs for adnroid Q are=" + totalNoOfSongs);

            while (c.moveToNext()) {
                HashMap<String, Uri> song = new HashMap<String, Uri>();

                // The id is appended as a path segment, so id 42 gives the media URI ending in
                // "/42".
                int id = c.getInt(c.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                Uri uriFinal = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id + "");
                song.put("songURI", uriFinal);

                tempAudioList.add(song);
            }

            c.close();
        } catch (Exception e) {

        }
        return tempAudioList;
    }


    /**
     * On O and later the service goes into the foreground as soon as it is created; any failure is
     * swallowed so that creation still completes, and onStartCommand repeats the call.
     */
    @Override
    public void onCreate() {
        try {
            //OnCreate is called when service is created
            super.onCreate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationForForegroundService();
            }
        } catch (Exception e) {

        }

    }


    /**
     * Has an empty body, so every call to it does nothing.
     */
    private void addGoogleAnalytics(String param, String param1, String param2) {
    }

    /**
     * Posts a notification carrying the message that opens HomeActivity when tapped; exceptions
     * are swallowed, so failing to post never interrupts playback.
     */
    private void sendNotificationForAccess(String message) {
        try {

            this.mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Used only by the pre-O branch; the O branch builds its own identical intent.
            final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent contentIntentvar = PendingIntent.getActivity(this, 0,
                        new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

                // Differs in case from the foreground channel id, and channel ids are compared
                // exactly, so the two are separate channels.
                String  NOTIFICATION_CHANNEL_ID = "wring_channel_01";

                Notification notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.gcm_cloud)
                        .setContentTitle("Wring Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(Notification.PRIORITY_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentIntent(contentIntentvar)
                        .addAction(R.mipmap.ic_launcher, "Open App", contentIntentvar)
                        .setContentText(message).build();
                NotificationChannel mChannel = null;

                CharSequence name = "Wring";

                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

                // Creating a channel that already exists is allowed, so this can run on every
                // call.
                mNotificationManager.createNotificationChannel(mChannel);
                mNotificationManager.notify(12 /* ID of notification */, notification);
            } else {

                mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.gcm_cloud)
                        .setContentTitle("Wring Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message);
                mBuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(ACCESS_NOTIFICATION_ID, mBuilder.build());
            }


        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {//OnDestroy is called when service is stopped or exiting

        try {
            // Kept in its own try so that a failure here does not skip the cleanup steps that
            // follow.
            resetAudioPlayer();
        } catch (Exception e) {

        }
        try {
            // Restores the voice-call volume, then stops, releases and replaces mp.
            audioPlayer(false, "");

            stopRecording();
            // Must run together with nulling holdTask, matching the stop task and EndService.
            holdTimer.cancel();
            holdTask = null;
            // A stop still due from playMusic would end the next call's tune on the shared mp.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            try {
                if (speech != null) {
                    speech.cancel();
                }
            } catch (Exception e) {
            }

            //validate ping and destroy

            SharedPreferences ackPrefs = this.getSharedPreferences("mycallertunes_acks", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPrefs = ackPrefs.edit();
            // commit writes synchronously, so the ack is gone before readAckStatus could run again
            // for the next call.
            editorPrefs.remove(phoneNumberFromReceiver);
            editorPrefs.commit();

            sendCloudLogs();

            if (handler_sec != null) {
                if (checkIncomingAllowedTask != null) {
                    handler_sec.removeCallbacks(checkIncomingAllowedTask);
                }
                handler_sec = null;
                checkIncomingAllowedTask = null;
            }

            // Passing true also removes the foreground notification.
            stopForeground(true);
        } catch (Exception e) {

        }
    }

    private void sendCloudLogs() {
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // runs next.
        log.error(TAG, "Error in Media player " + what + " " + extra);
        return false;
    }

    /**
     * Registered by audioPlayer and playMusicWring; it starts playback once prepareAsync has
     * finished.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            //Invoked when the media source is ready for playback.
            mediaPlayer.start();
            log.debug(TAG, "Playing song ");
        } catch (Exception e) {
            log.error(TAG, "Error playing song " + e.toString());
            // Resets the fallback player mediaPlayer, not mp, even when mp was the player that
            // failed to start.
            resetAudioPlayer();
        }
    }

    /**
     * An "end" extra only leaves the foreground state and stops; any other intent runs the full
     * tune selection and playback.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //The method invoked when service is started. Holds the actual business logic
        if (intent.getStringExtra("end") != null) {

            stopForeground(true);
            stopSelf();
        } else {
            Context context = this.getApplicationContext();
            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // This level is captured before playback, and audioPlayer halves the voice-call stream
            // from it, then sets it back when playback stops.
            currentVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int currentapiVersion = Build.VERSION.SDK_INT;

            // The notification listener service is started only when this app is not the dialer.
            boolean isWringDialer = ServiceCalls.isWringtheDialer(context);

            if (!isWringDialer) {
                startNotiListnerService();
            }

            try {

                if (currentapiVersion >= android.os.Build.VERSION_CODES.O) {
                    createNotificationForForegroundService();
                }

                phoneNumberFromReceiver = intent.getStringExtra("number"); // may be the placeholder 1234509876
                if (phoneNumberFromReceiver != null) {
                    // An empty number is treated the same as the placeholder and is replaced only
                    // when the receiver has already read an outgoing number.
                    if (phoneNumberFromReceiver.length() == 0 || phoneNumberFromReceiver.equalsIgnoreCase("1234509876")) {
                        if (MyCallerTunesReceiver.isActionNewOutgoingRead) {
                            phoneNumberFromReceiver = MyCallerTunesReceiver.outgoingPhoneNo;
                        }
                    }
                }

                // A null number makes contains throw inside NumberCallerRingtone's try blocks, so
                // it yields null rather than failing here.
                phoneNumberCallerRingtone = NumberCallerRingtone(phoneNumberFromReceiver);
                sendPingOutgoingnumber(getApplicationContext(), phoneNumberFromReceiver);

                // checkFirstcall and countNoOfCalls both raise the same stored counter, so after
                // the first call each start raises it by two; for example, a count of 1 becomes 3.
                if(checkFirstcall()) {
                    //play first wring
                    phoneNumberCallerRingtone = getFirstSongtobePlayed();
                    playMusic(phoneNumberCallerRingtone);
                }else {
                    countNoOfCalls(3);
                    //if there is no fav song then get random song and play on outgoing calls
                    //if callerRingtone is null then set a random ringtone
                    if (phoneNumberCallerRingtone == null) {
                        // The literal string "null" in the extra is treated the same as a missing
                        // extra.
                        phoneNumberCallerRingtone = intent.getStringExtra("path");
                        if (phoneNumberCallerRingtone == null) {
                            phoneNumberCallerRingtone = getRandomSong();
                        } else if ("null".equalsIgnoreCase(phoneNumberCallerRingtone)) {
                            phoneNumberCallerRingtone = getRandomSong();
                        }
                        log.debug(TAG, "Random Song path is " + phoneNumberCallerRingtone);
                        addGoogleAnalytics("Mycallertunesservice", "Play_Song", "random_play");
                    }
                    if (phoneNumberCallerRingtone != null) {
                        // A path shorter than two characters, such as the "" from a failed random
                        // pick, stops the service instead of playing.
                        if (phoneNumberCallerRingtone.length() > 1) {
                            playMusic(phoneNumberCallerRingtone);
                        } else {
                            stopSelf();
                        }
                    } else {
                        stopSelf();
                    }
                }
            } catch (Exception e) {

            }
        }

        // START_NOT_STICKY keeps the system from restarting the service on its own after it is
        // killed.
        return START_NOT_STICKY;
    }

    /**
     * Polls every second, logging for each call-capable phone account whether incoming and
     * outgoing calls are permitted; those permission checks need API 26, hence the target
     * annotation. The Handler binds to the calling thread's looper, so this must be called from a
     * thread that has one.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void checkIncomingAllowed() {
        handler_sec = new Handler();
        checkIncomingAllowedTask = new Runnable() {
            @Override
            public void run() {
                TelecomManager telecomManager = (TelecomManager) getApplicationContext()
                        .getSystemService(Context.TELECOM_SERVICE);
                // Without READ_PHONE_STATE the runnable neither logs nor reposts itself, which
                // ends the polling; it also stops when no non-null account is found.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    List<PhoneAccountHandle> phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
                    for (int i = 0; i < phoneAccounts.size(); i++) {
                        PhoneAccountHandle handle = phoneAccounts.get(i);
                        log.debug("mycallertunes", "Phone Accounts  " + handle);
                        if (handle != null) {
                            log.debug("mycallertunes",
                                    " Incoming call permitted" + i + " " + telecomManager.isIncomingCallPermitted(handle));
                            log.debug("mycallertunes",
                                    " Outgoing call permitted" + i + " " + telecomManager.isOutgoingCallPermitted(handle));
                            // keep a single pending check, even with several phone accounts
                            handler_sec.removeCallbacks(this);
                            handler_sec.postDelayed(this, 1000L);
                        }
                    }
                }
            }
        };
        handler_sec.postDelayed(checkIncomingAllowedTask, 1000L);
    }

    /**
     * Walks the tree depth first and records every file whose name ends in ".ctn". Directories
     * that cannot be listed return null and are skipped; an exception ends only the directory
     * level in which it happens.
     */
    public void walkdir(File dir) {
        try {
            File listFile[] = dir.listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {

                    if (listFile[i].isDirectory()) {
                        walkdir(listFile[i]);
                    } else {
                        if (listFile[i].getName().endsWith(".ctn")) {
                            mp3List.put("" + i_mp3, listFile[i].getPath());
                            i_mp3 = i_mp3 + 1;
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Puts the service in the foreground with an ongoing notification whose tap and action both
     * open HomeActivity with extra "stopsong" set to "true". Exceptions are only logged.
     */
    public void createNotificationForForegroundService() {
        try {
            // The id is the current millisecond count modulo 10000, so it lies in 0 to 9999; for
            // example, a count ending in 123456 gives 3456.
            int notifyID = (int) (System.currentTimeMillis() % 10000);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "Wring_channel_01";
                String channelName = "Wring Background Service";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("stopsong", "true");
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
                Notification notification = builder.setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(Notification.PRIORITY_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentIntent(pIntent)
                        .addAction(R.mipmap.ic_launcher, "Stop Song", pIntent)
                        .setContentText("Make a call and listen to Songs !")
                        .build();
                startForeground(notifyID, notification);

                log.debug(TAG, "Started Wring Notification");
            } else {
                startForeground(notifyID, new Notification());
            }

        } catch (Exception e) {
            log.error(TAG, "Error in wring noti service " + e.toString());
        }

    }

    /**
     * On O and later a background app must use startForegroundService for this start; any
     * exception is swallowed, so a refused start leaves playback unaffected.
     */
    public void startNotiListnerService() {
        Intent intent = new Intent(getApplicationContext(), NotificationListener.class);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                this.startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a random device audio path, or an empty string or null when nothing can be picked.
     * Before Q the MediaStore file path is returned directly. On Q and later the chosen URI's
     * content is copied to a fixed temporary file in the app's music directory, because
     * audioPlayer hands a plain file path to the player on those releases.
     */
    public String getRandomSong() {

        String currentSongPath = "";
        ArrayList<HashMap<String, String>> listAudioPaths = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ArrayList<HashMap<String, Uri>> listAudioPathsQ = getAllAudioFromDeviceForAndroidQ(getApplicationContext());
            HashMap<String, Uri> song;
            int size = listAudioPathsQ.size();
            log.debug(TAG, listAudioPathsQ.toString());
            // check if size is greater than 1
            song = new HashMap<String, Uri>();
            try {
                int randomNumber;
                // With 5 songs nextInt(5) gives an index from 0 to 4; a single song is taken at
                // index 0; with none the map stays empty.
                if (size > 1) {
                    SecureRandom rand = new SecureRandom();
                    randomNumber = rand.nextInt(size);
                    song = listAudioPathsQ.get(randomNumber);

                } else if (size > 0 && size < 2) {
                    song = listAudioPathsQ.get(0);
                }
            } catch (Exception e) {
                if (size > 0) {
                    song = listAudioPathsQ.get(0);
                }

            }

            Uri uri = null;
            try {
                // An empty list leaves no "songURI" key, so uri is null, opening it throws, and
                // the catch leaves the result as "".
                uri = song.get("songURI");
                ParcelFileDescriptor pfd = getApplicationContext().getContentResolver().
                        openFileDescriptor(uri, "r");

                File file = new File(getApplicationContext().getExternalFilesDir(
                        Environment.DIRECTORY_MUSIC), "wringTunesTempSong.mp3");
                // Files.copy without options throws if the target already exists, so the previous
                // temporary copy is deleted first.
                if (file.exists()) {
                    file.delete();
                }

                InputStream in = new FileInputStream(pfd.getFileDescriptor());
                java.nio.file.Path path = file.toPath();

                Files.copy(in,path);
                currentSongPath = file.getAbsolutePath();
                log.debug(TAG,"Song uri path for android q is "+ currentSongPath);
                in.close();
                pfd.close();

            } catch (Exception e) {
                log.error(TAG, "File descriptor excep " + e.toString());

            }
        } else {

            listAudioPaths = getAllAudioFromDevice(getApplicationContext());

            HashMap<String, String> song;
            int size = listAudioPaths.size();

            // check if size is greater than 1
            song = new HashMap<String, String>();
            try {
                int randomNumber;
                if (size > 1) {
                    SecureRandom rand = new SecureRandom();
                    randomNumber = rand.nextInt(size);
                    song = listAudioPaths.get(randomNumber);

                } else if (size > 0 && size < 2) {
                    song = listAudioPaths.get(0);
                }
            } catch (Exception e) {
                if (size > 0) {
                    song = listAudioPaths.get(0);
                }

            }

            // An empty pre-Q list leaves the map empty, so this returns null, and onStartCommand
            // then stops the service.
            currentSongPath = song.get("songPath");
        }
        return currentSongPath;
    }

    /**
     * Picks a random ".ctn" file from the folder for the stored location and returns its path, or
     * "" on any failure.
     */
    public String getAdSongTobePlayed() {
        try {
            String currentSongPath = "";

            //get adds path by location

            mp3List = new Hashtable<String, String>();
            // Reset together with mp3List so that walkdir numbers this scan's files from "1".
            i_mp3 = 1;
            SharedPreferences sharedPrefs = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
            // The location is stored as name-code; "India-91" gives the folder name "India".
            String locationIdentifier = sharedPrefs.getString("location", "India-91");
            String titleLocation = locationIdentifier.split("-")[0];

            String dir = "";

            try {
                SharedPreferences settingspath = this.getSharedPreferences("mycallertunes_filepath", Context.MODE_PRIVATE);
                // The default argument is evaluated before the lookup, and getExternalFilesDir can
                // return null, so a null there lands in the catch with its own fallbacks.
                dir = settingspath.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
            } catch (Exception e) {
                try {
                    dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                } catch (Exception excep) {
                    dir = "/storage/emulated/0";
                }
            }

            File outputFile = null;
            try {
                outputFile = new File(dir, "/MyCallerAds/" + titleLocation + "/");
            } catch (Exception e) {
                dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                outputFile = new File(dir, "/MyCallerAds/" + titleLocation + "/");
            }

            // The keys added here run from "1" to the number of files, since i_mp3 was reset above.
            walkdir(outputFile);


            int size = mp3List.size();

            int randomNumber;
            Random rand = new Random();
            // nextInt(size) gives 0 to size-1, and adding 1 below matches the keys; for example,
            // size 3 yields key "1", "2" or "3". An empty folder makes nextInt throw, and the
            // outer catch returns "".
            randomNumber = rand.nextInt(size);
            if (randomNumber < 0) {
                randomNumber = 0;
            }
            if (randomNumber > size) {
                randomNumber = size;
            }

            currentSongPath = mp3List.get("" + (randomNumber + 1));

            return currentSongPath;

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With true, builds a new mp for the path, sets attributes and volume, and prepares it
     * asynchronously so that onPrepared starts it; with false, restores the voice-call volume and
     * stops, releases and replaces mp.
     */
    public void audioPlayer(boolean isSongToBeStarted, String path) {

        try {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    try {

                        mp = new MediaPlayer();
                        mp.stop();
                        mp.release();
                        MediaPlayer releasedPlayer = new MediaPlayer();
                        releasedPlayer.stop();
                        releasedPlayer.release();

                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

        if (isSongToBeStarted) {
            try {
                mp = new MediaPlayer();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    log.debug(TAG, "Song FD plain path for Q is " + path);
                    // fails early when the file cannot be opened
                    new FileInputStream(path).close();
                    File myFile =  new File(path);
                    long size = myFile.length();
                    log.debug(TAG, " Song size is " + size + "");
                    mp.setDataSource(path);


                } else {
                    // Before Q the path may carry encoded spaces, so every "%20" is turned back
                    // into a space before the file is opened.
                    log.debug(TAG, "Song FD plain path is " + path.replace("%20", " "));
                    FileInputStream in = new FileInputStream(path.replace("%20", " "));
                    final FileDescriptor fd = in.getFD();
                    log.debug(TAG, "Song FD path is " + fd + " size is " + fd.toString());
                    mp.setDataSource(fd);
                    // The descriptor may be closed once setDataSource returns, since the player
                    // has already taken what it needs.
                    in.close();
                }
            } catch (Exception e) {
                // A failed data source is only logged; prepareAsync below then throws on the unset
                // player, which sends the path to playMusicWring.
                log.error(TAG, "Song data source set error " + e.toString());
            }
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build();
                    mp.setAudioAttributes(attributes);
                }

                mp.setAuxEffectSendLevel(1.0F);
                if (currentVolume != 0) {
                    // Integer division halves the level read in onStartCommand. For example, a
                    // level of 7 gives 3 for both player channels and for the voice-call stream,
                    // until the stop below restores 7. A level of 0 leaves everything untouched.
                    mp.setVolume(currentVolume / 2, currentVolume / 2);
                    audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume / 2, 0);
                }

                mp.setOnPreparedListener(this);
                // Replaces the anonymous completion listener registered at the start of this
                // method.
                mp.setOnCompletionListener(this);
                mp.prepareAsync();
            } catch (Exception e) {
                log.error(TAG, " Error while setting path-" + e.toString());
                playMusicWring(path);
            }
        } else {
            try {
                if (currentVolume != 0) {
                    // The volume is restored before stopping, so the voice-call level comes back
                    // even if stop or release throws.
                    audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume, 0);
                }
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            } catch (Exception e) {
                // If stopping throws, mp keeps its current instance and only the timer is
                // cancelled.
                holdTimer.cancel();
                holdTask = null;
            }
        }

    }

    /**
     * Schedules the stop task and then starts playback of the given path. The stop delay is 15
     * seconds unless one of the checks below raises it to 35.
     */
    public void playMusic(String pathofcallertune) {
        //decide how long the caller tune plays when the call was made
        try {

            devicename = getDeviceName();

            didWeReachEnd = false;
            handler = new Handler();
            // Restores volume and stops mp, marks the end, cancels the timer and recorder, then
            // calls stopSelf, which leads to onDestroy and so also stops the fallback player.
            final Runnable stopTask = new Runnable() {
                public void run() {
                    try {

                        audioPlayer(false, pathofcallertune);
                        didWeReachEnd = true;

                        holdTimer.cancel();
                        holdTask = null;
                        stopRecording();
                        stopSelf();
                    } catch (Exception e) {

                    }
                }
            };

            int stopTime = 15000;

            int currentapiVersion = Build.VERSION.SDK_INT;

            // This returns false whenever Wring is the dialer, so the inner not-the-dialer
            // check is always true when it is reached. When access is missing, the call also posts
            // the access-request notification.
            boolean accesFound = this.checkwhethernoticationAccess(getApplicationContext());

            boolean isWringDialer = ServiceCalls.isWringtheDialer(getApplicationContext());

            // With access granted and this app not the dialer, a stopped notification listener on
            // N or later posts the access notification and keeps 15 seconds; a running listener,
            // or a release before N, gives 35 seconds.
            if (accesFound) {
                if (!isWringDialer) {
                    if (!NotificationListener.boolIsNotiListnerRunning
                            && currentapiVersion >= android.os.Build.VERSION_CODES.N) {
                        sendNotificationForAccess("Please switch on the notification access to WRING !");
                    } else {
                        stopTime = 35000;
                    }

                }
            }

            // Either a system app or the dialer role gives 35 seconds whatever the access checks
            // found; for example, a non-system, non-dialer app with access but no running listener
            // on API 28 keeps 15000 ms.
            if (isSystemAppOrNot()) {
                log.debug(TAG, "System app");
                stopTime = 35000;
            }

            if (ServiceCalls.isWringtheDialer(getApplicationContext())) {
                log.debug(TAG, "Dialer app");
                stopTime = 35000;
            }
            log.debug(TAG, "Song Kill time is " + stopTime);
            handler.postDelayed(stopTask, stopTime);

        } catch (Exception e) {
            stopSelf();
        }
        try {

            audioPlayer(true, pathofcallertune);

        } catch (Exception e) {
            stopSelf();
        }


    }

    /**
     * Plays the path on the static fallback player at full volume; onPrepared starts it after
     * asynchronous preparation. Only resetAudioPlayer stops this player, and onDestroy calls that.
     */
    public void playMusicWring(String path) {

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                mediaPlayer.setAudioAttributes(attributes);
            }
            mediaPlayer.setAuxEffectSendLevel(1.0F);
            mediaPlayer.setVolume(1.0F, 1.0F);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            log.error(TAG, " Error while play music wring -" + e.toString());
        }
    }

    /**
     * Builds the path without checking that the file exists; with dir "/x/Music" the result is
     * "/x/Music/MyCallerTunes/wring.mp3".
     */
    public String getFirstSongtobePlayed() { //open shared prefs of filepath and then get the path

        String dir = "";

        String SongPath = "";

        try {
            SharedPreferences settingspath = this.getSharedPreferences("mycallertunes_filepath", Context.MODE_PRIVATE);
            // The stored "dir" wins; otherwise the app's external music folder is used, and a
            // fixed storage root is used if that lookup throws.
            dir = settingspath.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
        } catch (Exception e) {
            try {
                dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
            } catch (Exception excep) {
                dir = "/storage/emulated/0";
            }
        }
        SongPath = dir + "/MyCallerTunes/wring.mp3";

        log.debug(TAG, "First song played is " + SongPath);
        return SongPath;
    }

    /**
     * Returns the tune path for a dialed number, or null when nothing matches. Remote tunes are
     * checked before local ones, and each check matches by substring in either direction, so
     * "+919876543210" matches a key "9876543210" and the reverse. The first matching entry the
     * preference map yields wins. An empty number matches every key, because any string contains
     * the empty string.
     */
    public String NumberCallerRingtone(String dialingnumber) {

        String callingtunePath = "";
        String dir = "";
        //if a cloud song is found then return its path, else return the local song
        try {
            SharedPreferences prefs = getSharedPreferences("mycallertunes_remotetunes", Context.MODE_PRIVATE);
            Map<String, ?> remoteNumbersAll = prefs.getAll();

            for (Map.Entry<String, ?> entry : remoteNumbersAll.entrySet()) { //keys may also carry -localpath or -visible suffixes
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                if (dialingnumber.contains(key) || key.contains(dialingnumber)) { //skip the -visible and -localpath entries and hidden songs
                    if (key.contains("localpath")) {
                        continue;
                    }
                    if (key.contains("visible")) {
                        continue;
                    }

                    // A missing "-visible" entry counts as visible; only an explicit "false" hides
                    // the tune.
                    if (prefs.getString(key + "-visible", "true").equalsIgnoreCase("false")) {
                        continue;
                    }
                    // Strips every non-digit, so a key "+91 98765-43210" gives "919876543210" and
                    // the path dir/MyCallerTunes/919876543210.ctn.
                    String localValue = key.replaceAll("[\\D]", "");
                    addGoogleAnalytics("Mycallertunesservice", "Play_Song", "cloud_play");
                        try {
                            SharedPreferences settingspath = this.getSharedPreferences("mycallertunes_filepath", Context.MODE_PRIVATE);
                            dir = settingspath.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
                        } catch (Exception e) {
                            try {
                                dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                            } catch (Exception excep) {
                                dir = "/storage/emulated/0";
                            }
                        }
                    iswringFriend = true;
                    callingtunePath = dir + "/MyCallerTunes/" + localValue + ".ctn";
                    return callingtunePath;
                }
            }
        } catch (Exception ee) {
        }

        try {
            //access mycallertunes to get the local caller tunes

            SharedPreferences prefs = getSharedPreferences("mycallertunes", Context.MODE_PRIVATE);

            Map<String, ?> localNumbersAll = prefs.getAll();

            for (Map.Entry<String, ?> entry : localNumbersAll.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                if (dialingnumber.contains(key) || key.contains(dialingnumber)) {
                    addGoogleAnalytics("Mycallertunesservice", "Play_Song", "local_play");
                    // Local entries store the tune path itself as the value, so it is returned as
                    // it stands.
                    return entry.getValue().toString();
                }
            }
        } catch (Exception eee) {
        }


        return null;

    }

    /**
     * Joins the upper-cased manufacturer, model, product and board with single spaces; for
     * example, "acme", "x1", "p", "b" give "ACME X1 P B".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String board = Build.BOARD;

        manufacturer = manufacturer.toUpperCase();
        model = model.toUpperCase();
        product = product.toUpperCase();
        board = board.toUpperCase();

        return manufacturer + " " + model + " " + product + " " + board;
    }

    /**
     * Sends the message "ping#<stored regId>#<number>", using "empty" when no regId is stored. A
     * cached value longer than six characters is messaged directly; anything shorter goes through
     * the server lookup. Every exception is swallowed.
     */
    public void sendPingOutgoingnumber(Context context, String calledNumber) {
        try {
            ServiceCalls sCallsObj = null;
            sCallsObj = new ServiceCalls(context);
            SharedPreferences gcmprefs = context.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
            String gcmId = gcmprefs.getString("regId", "empty");
            String GCMCallerIds = ServiceCalls.getGCMFromLocalCache(context, calledNumber); //First check friends table

            if (GCMCallerIds.length() > 6) {
                ServiceCalls.sendMessageToFriend(GCMCallerIds, "ping#" + gcmId + "#" + calledNumber);
            } else {
                //look up the destination caller through the server
                sCallsObj.sendUnknownGCMByServer(calledNumber, "ping#" + gcmId + "#" + calledNumber);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Raises the stored call counter and returns true on every numberOfCalls-th call; with
     * numberOfCalls 3, a stored 5 becomes 6 and returns true.
     */
    public boolean countNoOfCalls(int numberOfCalls) {
        SharedPreferences prefs = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
        int n = prefs.getInt("totalcalls", 0);
        log.debug("mycallertunes", "Total calls " + n);
        n++;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("totalcalls", n);
        // commit writes synchronously, so the next read of the counter sees the new value.
        edit.commit();
        if (n % numberOfCalls == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Raises the same counter as countNoOfCalls and returns true only when it moves from 0 to 1,
     * with a missing key counted as 0.
     */
    public boolean checkFirstcall() {
        SharedPreferences prefs = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
        int n = prefs.getInt("totalcalls", 0);
        log.debug("mycallertunes", "Total calls " + n);
        n++;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("totalcalls", n);
        edit.commit();
        if (n == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void stopRecording() {
        // This method will stop audio recording and release the recorder
        try {
            // Stops, resets and releases the recorder and then clears the reference; if any step
            // throws, the catch still clears it, so later calls do nothing.
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.reset();   // set state to idle
                mRecorder.release();
                mRecorder = new MediaRecorder();
                mRecorder = null;
            }

        } catch (Exception e) {
            mRecorder = null;
        }
    }

    /**
     * Ends playback and stops the service only when readAckStatus finds no recent ack. The check
     * uses phoneNumberFromReceiver rather than the argument.
     */
    public void EndService(String incomingNumber) {
        if (!readAckStatus(phoneNumberFromReceiver)) {
            audioPlayer(false, callingtunePath);
            holdTimer.cancel();
            holdTask = null;
            stopRecording();
            stopSelf();
        }
    }

    //check whether local ring tone needs to be played
    public boolean checkWhetherAccessibleNotificationLocal(String callerNumber) {
        // Returns the stored flag for the caller number, or false when none is stored.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("mycallertunes_notificationlistner", Context.MODE_PRIVATE);
        return prefs.getBoolean(callerNumber, false);
    }


    public boolean checkwhethernoticationAccess(Context context) {

        boolean isWringDialer = ServiceCalls.isWringtheDialer(context);

        if (!isWringDialer) {

            // This secure setting lists the enabled notification listener components, and the
            // check looks for the package name as a substring of that list.
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            String packageName = context.getPackageName();
            if (enabledListeners != null && enabledListeners.contains(packageName)) {
                return true;
            } else {
                sendNotificationForAccess("Please switch on the notification access to WRING !");
                return false;
            }
        }

        return false;
    }

    /**
     * Treats the number as acknowledged when an ack value, split on "#", has at index 1 a time
     * less than two minutes before the current GMT time. An exact key lookup is tried first, then
     * every entry whose key matches the number by substring in either direction. A value with no
     * "#" part throws on index 1 and counts as not acknowledged.
     */
    public boolean readAckStatus(String Callednumber) {
        boolean readAck = false;
        SharedPreferences ackPrefs;

        try {
            ackPrefs = this.getSharedPreferences("mycallertunes_acks", Context.MODE_PRIVATE);

            String ackTag = ackPrefs.getString(Callednumber, "empty");
            if (!ackTag.equalsIgnoreCase("empty")) {
                try {
                    String timeOfCall[] = ackTag.split("#");
                    String currentTime = ServiceCalls.getCurrentTimeAndroid("GMT");
                    long diff = ServiceCalls.getDifferenceFromDatesInMinutes(timeOfCall[1], currentTime);
                    // For example, an ack written one minute ago gives a diff of 1 and returns
                    // true; one written two minutes ago does not.
                    if (diff < 2) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // If the preferences cannot be opened, the number counts as not acknowledged.
            return readAck;
        }
        try {
            for (Map.Entry<String, ?> entry1 : ackPrefs.getAll().entrySet()) {
                String key1 = entry1.getKey().toString();
                String value1 = entry1.getValue().toString();
                if (Callednumber.contains(key1) || key1.contains(Callednumber)) {

                    try {
                        String timeOfCall[] = value1.split("#");
                        String currentTime = ServiceCalls.getCurrentTimeAndroid("GMT");
                        long diff = ServiceCalls.getDifferenceFromDatesInMinutes(timeOfCall[1], currentTime);
                        if (diff < 2) {
                            readAck = true;

                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

        return readAck;

    }

    public boolean isSystemAppOrNot() {
        try {
            // Either the system flag or the updated-system-app flag is enough; when reading them
            // throws, the method reports false.
            boolean isSystemPackage = ((getApplicationInfo().flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0);
            log.debug(TAG, "System package is " + isSystemPackage);
            return isSystemPackage;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Stops and releases the fallback player and replaces it with a fresh idle instance; while
     * mediaPlayer is still null the exception is swallowed, so the call does nothing.
     */
    public void resetAudioPlayer() {

        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        } catch (Exception e) {

        }
    }


}
