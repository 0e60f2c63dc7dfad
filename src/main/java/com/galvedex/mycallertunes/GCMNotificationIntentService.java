/*
 * Reacts to incoming Firebase data messages whose body is a '#'-separated command: it stops or
 * restarts app services, answers pings, records acks, stores per-contact settings, fetches a
 * contact's tune file or posts notifications. onMessageReceived splits the body and dispatches on
 * the first field to downloadFileFromGCS, sendNotification, sendNotificationforadmin or
 * sendMessageToFriend. downloadFileFromGCS tries three sources in turn: an FTP base, a mirror base
 * read by getLocalDownloadLink, and then CloudStorage. onNewToken sends a changed token to the
 * server on a background thread and subscribes to topics only after that succeeds.
 * onMessageReceived, the download helpers and the sending threads catch their own exceptions, so a
 * failing step ends quietly.
 */
package com.galvedex.mycallertunes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvedex.mycallertunes.log.Loggable;
import com.galvedex.mycallertunes.util.CloudStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GCMNotificationIntentService extends FirebaseMessagingService implements
        Loggable {
    public static final String TAG = "GCMNotificationService";
    NotificationCompat.Builder builder;
    /**
     * Reassigned from the system service at the start of each notification method, so it never
     * needs to be set before those calls.
     */
    private NotificationManager mNotificationManager;
    String notificationType = "sync";
    /**
     * Id for sendNotification and for text-only admin notifications; posting again under the same
     * id replaces the earlier one. Image admin notifications use id 1 instead, so the two kinds
     * don't replace each other.
     */
    public static final int NOTIFICATION_ID = 3;
    /**
     * Holds the most recent image task; a new one is created for each admin message that carries
     * an image.
     */
    private loadImageTask mLoadImageTask = null;

    /**
     * Writes the tune for mArtistName to <base>/MyCallerTunes/<name>.ctn, where base is the stored
     * "dir" preference or the app's external music folder. An existing file is left alone unless
     * force is true. Any exception ends the method with no result and no signal to the caller.
     */
    void downloadFileFromGCS(String mArtistName, boolean force) {

        try {

            // The directory chosen for tunes lives under key "dir" in this private preference
            // file.
            SharedPreferences mSharedPreference = this.getSharedPreferences(
                    "mycallertunes_filepath", Context.MODE_PRIVATE);
            String mCallerTunePath = null;
            File mSongFolder;
            String mBaseFolder = null;

            // The default argument itself calls getExternalFilesDir, which returns null when
            // external storage is unavailable, so getPath can throw here. The fallback repeats the
            // lookup through the application context and, if that fails too, uses a fixed
            // shared-storage root.
            try {
                mCallerTunePath = mSharedPreference.getString("dir", getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
            } catch (Exception e) {
                try {
                    mCallerTunePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                } catch (Exception ef) {
                    mCallerTunePath = "/storage/emulated/0";
                }
            }

            try {
                mBaseFolder = mCallerTunePath;
                mSongFolder = new File(mBaseFolder, "MyCallerTunes");
            } catch (Exception e1) {
                mBaseFolder = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
                mSongFolder = new File(mBaseFolder, "MyCallerTunes");

            }

            if (!mSongFolder.exists()) {
                mSongFolder.mkdirs();
            }

            // The name is inserted into the path unchanged, so a value such as "../x" would point
            // outside the folder; the check below rejects that case.
            String pathName = mSongFolder.getPath() + "/" + mArtistName + ".ctn";
            File mFile = new File(pathName);
            // Returning here means nothing is written for a name that resolves outside
            // MyCallerTunes.
            if (!isInsideFolder(mSongFolder, mFile)) {
                return;
            }

            // Length before any download. File.length returns 0 for a missing file, so -2 survives
            // only if length throws. A source counts as successful only if it changes this length.
            long fsize = -2;
            try {
                fsize = mFile.length();
            } catch (Exception e) {

            }


            if (mFile.exists() == false || force == true) {
                // download from FTP
                boolean mstate = downloadFromFTP(mArtistName + ".mp3", mFile);
                // Worked case: with no file, fsize is 0; if FTP writes 20480 bytes and returns
                // true, 20480 differs from 0 and the method returns. If FTP reports false, or the
                // length matches the old one, the next source is tried.
                long fsize1 = mFile.length();
                if (mstate == false || fsize1 == fsize) {

                } else {
                    return;
                }

                // If I didn't get file via FTP, get it via local
                mstate = downloadFromLocal(mArtistName + ".mp3", mFile);
                fsize1 = mFile.length();
                if (mstate == false || fsize1 == fsize) {

                } else {
                    return;
                }
                // Last source. It uses the same <name>.mp3 object name as the other two, and
                // nothing after it inspects the file.
                CloudStorage.downloadFile("freecallertunes", mArtistName
                        + ".mp3", mFile,getApplicationContext());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. Adding a trailing separator keeps a sibling such as "MyCallerTunesX/a" from matching
     * the folder "MyCallerTunes". Canonicalisation can throw IOException, which the caller's outer
     * catch absorbs.
     */
    private static boolean isInsideFolder(File folder, File file) throws java.io.IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Accepts null and ignores close errors. The download helpers call it in finally after they
     * have already closed the streams, and closing a Closeable a second time has no effect.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception e) {
        }
    }

    /**
     * Base of the first download source. It is a public, non-final instance field, so it can be
     * changed on a given instance.
     */
    public String localFTPServer = "ftp://ftp.tunes-host.example/files";

    /**
     * Builds <base>/freecallertunes_1/<fileName>, encoding only spaces, so "My Song.mp3" becomes
     * "My%20Song.mp3". Streams the file into mFile in 1024-byte chunks. Returns false on any
     * exception and true otherwise, including when zero bytes arrive.
     */
    private boolean downloadFromFTP(String fileName, File mFile) {
        InputStream is = null;
        OutputStream os = null;
        try {

            URL url = new URL(
                    localFTPServer
                            + "/"
                            + "freecallertunes" + "_1"
                            + "/"
                            + fileName.replace(" ",
                            "%20"));
            is = url.openStream();
            // Opening the output truncates any existing file before the first byte is read, which
            // is why the caller compares lengths instead of checking whether the file exists.
            os = new FileOutputStream(mFile);

            byte[] b = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(b)) > 0) {
                os.write(b, 0, length);
            }

            // Closing explicitly inside the try turns a failed final write into an exception and a
            // false result; the finally calls then do nothing more.
            os.close();
            is.close();

        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * Same copy loop as downloadFromFTP, but the base comes from the mirror file. When
     * getLocalDownloadLink returns "", the URL has no protocol, so new URL throws and the method
     * returns false without touching mFile.
     */
    private boolean downloadFromLocal(String fileName, File mFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            fileName = fileName.replace(" ", "%20");
            String sCloudURL = getLocalDownloadLink() + "/"
                    + "freecallertunes" + "_1" + "/" + fileName;

            URL url = new URL(sCloudURL);
            is = url.openStream();

            os = new FileOutputStream(mFile);

            byte[] b = new byte[1024];
            int length;

            while ((length = is.read(b)) > 0) {
                os.write(b, 0, length);
            }

            os.close();
            is.close();

        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * Returns only the first line of the mirror file, trimmed. It returns "" when the file is
     * empty or any step fails. The 10 s limit applies to connecting and to each read.
     */
    private String getLocalDownloadLink() {
        String mafterlocalLink = "";
        Scanner mScanner = null;
        try {
            URL url = new URL(
                    "https://downloads.tunes-host.example/mirror.txt");
            URLConnection ucon = url.openConnection();
            ucon.setDoInput(true);
            ucon.setConnectTimeout(10000);
            ucon.setReadTimeout(10000);
            mScanner = new Scanner(ucon.getInputStream());
            while (mScanner.hasNextLine()) {
                mafterlocalLink = mScanner.nextLine().trim();

                break;
            }

        } catch (Exception e) {
        } finally {
            // Closing the Scanner also closes the connection stream it wraps.
            closeQuietly(mScanner);
        }
        return mafterlocalLink;
    }

    /**
     * Returns the value for key as a string, or "" when responseData is not a JSON object or lacks
     * the key. getString converts numbers, so {"success":1} gives "1".
     */
    public static String getvalueFromJsonKeyValue(String responseData, String key) {
        try {
            JSONObject jsonob = new JSONObject(responseData);
            return jsonob.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Posts msg as a big-text notification under NOTIFICATION_ID that leads to StatsActivity.
     */
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent activityintent;

        activityintent =

                new Intent(this, StatsActivity.class);


        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                activityintent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        // From Android O a notification needs an existing channel. Creating a channel with an id
        // that already exists does not add a second one, so repeating this on every call is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(getApplicationContext(), "wring_channel_01")
                    .setSmallIcon(R.drawable.gcm_cloud).setContentTitle(
                            "Wring Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg)
                    .addAction(R.mipmap.ic_launcher, "Open App", contentIntent).build();

            NotificationChannel channel = new NotificationChannel(
                    "wring_channel_01", "Wring", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            // Before O there are no channels; here the intent opens the activity when the body is
            // tapped, whereas the O branch attaches it only to the "Open App" action.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.gcm_cloud).setContentTitle(
                    "Wring Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
            builder.setContentIntent(contentIntent);
            notification = builder.build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

    /**
     * msg has the form "text#imageUrl~link", with each part after "text" optional. Without '#' it
     * posts a plain big-text notification like sendNotification, but opening HomeActivity. With
     * '#' it downloads the image, shows it in a custom expanded view and posts under id 1.
     */
    private void sendNotificationforadmin(String msg) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent activityintent;
        PendingIntent contentIntent;
        activityintent = new Intent(this, HomeActivity.class);

        contentIntent = PendingIntent.getActivity(this, 0,
                activityintent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        // split drops trailing empty strings, so "text#" yields one element and takes the plain
        // branch.
        String[] mMessage = msg.split("#");
        if (mMessage.length > 1) {

            // Any failure in this branch, such as a malformed link, means no notification is
            // posted at all.
            try {

                // "imageUrl~link" becomes two parts; with no '~' only the image is shown, and
                // contentIntent keeps pointing at HomeActivity.
                String[] mMessageData = mMessage[1].split("~");
                // build our remote view from our new layout
                RemoteViews remoteViews = new RemoteViews(getPackageName(),
                        R.layout.customnotification);

                // Create a Task
                mLoadImageTask = new loadImageTask();
                mLoadImageTask.execute(mMessageData[0]);
                // get() blocks this thread until doInBackground finishes, and it yields null when
                // the image could not be loaded.
                Bitmap b = mLoadImageTask.get();
                // set our remote image view from our task
                remoteViews.setImageViewBitmap(R.id.imageViewNotification, b);

                // open the given link when the image is tapped
                if (mMessageData.length > 1) {
                    // This replacement contentIntent is also reused for the "Open App" action in
                    // the O branch below, so both the image and the action open the link.
                    contentIntent = PendingIntent.getActivity(this, 0,
                            new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(mMessageData[1])
                                    ), PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(
                            R.id.imageViewNotification, contentIntent);
                }
                Notification nm = new Notification.Builder(this.getApplicationContext())
                        .setContentTitle("Wring Notification").setContentText(mMessage[0])
                        .setSmallIcon(R.drawable.gcm_cloud).build();
                // This notification, with its expanded view set directly on the field, is posted
                // only on versions below O.
                nm.bigContentView = remoteViews;

                NotificationManager notificationManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = new NotificationCompat.Builder(getApplicationContext(), "wring_channel_01")
                            .setSmallIcon(R.drawable.gcm_cloud).setContentTitle(
                                    "Wring Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(mMessage[0])
                            .addAction(R.mipmap.ic_launcher, "Open App", contentIntent).setCustomBigContentView(remoteViews).build();

                    NotificationChannel channel = new NotificationChannel(
                            "wring_channel_01", "Wring", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    notificationManager.notify(1, notification);
                } else {
                    notificationManager.notify(1, nm);
                }

            } catch (Exception e) {

            }
        } else {

            Notification nm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm = new NotificationCompat.Builder(getApplicationContext(), "wring_channel_01")
                        .setSmallIcon(R.drawable.gcm_cloud).setContentTitle(
                                "Wring Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg)
                        .addAction(R.mipmap.ic_launcher, "Open App", contentIntent).build();

                NotificationChannel channel = new NotificationChannel(
                        "wring_channel_01", "Wring", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
                mNotificationManager.notify(NOTIFICATION_ID, nm);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.gcm_cloud).setContentTitle(
                        "Wring Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
                builder.setContentIntent(contentIntent);
                nm = builder.build();
                mNotificationManager.notify(NOTIFICATION_ID, nm);
            }
        }
    }

    /**
     * Inner task that fetches params[0] over HTTP(S) and decodes it with BitmapFactory. It returns
     * null on any exception or when the data can't be decoded. The caller reads the result through
     * get(), so onPostExecute adds nothing.
     */
    public class loadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            HttpURLConnection con = null;
            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url
                        .openConnection();
                con.setDoInput(true);
                // Only reads are limited to 5 s.
                con.setReadTimeout(5000);
                con.connect();
                InputStream input = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {

            } finally {
                if (con != null)
                    con.disconnect();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Reads the "body" entry of the data payload and acts on its '#'-separated fields. The first
     * few checks are independent ifs, so a command can match more than one. Bodies with more than
     * three fields go to the sync/visible branch and never reach the AdminMessage/SyncAds branch.
     * A payload without "body" throws a NullPointerException, which is caught and ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage cmessage) {
        try {
            if (cmessage.getData().size() > 0) {
                Loggable.log.debug(TAG, "Message data payload: " + cmessage.getData());
                String title = cmessage.getData().get("title");
                String message = cmessage.getData().get("body");
                // Example: "sync#tune1#path1#contact1" gives ["sync","tune1","path1","contact1"].
                String[] mMessage = message.split("#");
                if (mMessage[0].equalsIgnoreCase("StopSong")) {

                    Intent mServiceIntent = new Intent(getBaseContext(),
                            MyCallerTunesService.class);

                    getBaseContext().stopService(mServiceIntent);
                }
                // A ping of the form "ping#<token>#<value>" is answered to <token> with
                // "ack#<value>#<GMT time>". The receiver of that ack stores it under <value>.
                if (mMessage[0].equalsIgnoreCase("ping")) {
                    // answer the ping with an ack
                    sendMessageToFriend(mMessage[1], ("ack#" + mMessage[2]
                            + "#" + ServiceCalls.getCurrentTimeAndroid("GMT")));
                }
                // The stored entry holds the local arrival time, not the time carried in the
                // message.
                if (mMessage[0].equalsIgnoreCase("ack")) {
                    // record when the ack arrived

                    String regid = mMessage[1];
                    SharedPreferences mSettings = getSharedPreferences(
                            "mycallertunes_acks", MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSettings.edit();
                    mEditor.putString(regid,
                            "ack#" + ServiceCalls.getCurrentTimeAndroid("GMT"));
                    mEditor.commit();
                }
                // Each "<name>-..." key is kept per name in the "mycallertunes_remotetunes"
                // preferences.
                if (mMessage.length > 3) {
                    SharedPreferences mSettings = getSharedPreferences(
                            "mycallertunes_remotetunes", MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSettings.edit();
                    // Download only if the stored path differs
                    if (mMessage[0].equalsIgnoreCase("sync")
                            && !mSettings.getString(mMessage[1] + "-localpath", "").equalsIgnoreCase(mMessage[2])) {
                        // The new path is stored before the forced download. A repeat sync with
                        // the same path (compared ignoring case) then skips both the download and
                        // the notification.
                        mEditor.putString(mMessage[1] + "-localpath",
                                mMessage[2]);
                        downloadFileFromGCS(mMessage[1], true);
                        sendNotification("Your contact " + mMessage[3].toUpperCase()
                                + " added a new callertune.Check it out !");

                    }
                    // Stores field 2 as the visibility value for the name in field 1.
                    if (mMessage[0].equalsIgnoreCase("visible")) {
                        mEditor.putString(mMessage[1] + "-visible", mMessage[2]);
                    }
                    mEditor.commit();
                } else {

                    // This user setting, which defaults to on, gates only admin notifications.
                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext());
                    boolean notifications = preferences.getBoolean(
                            "notifications_new_message", true);
                    if (notifications && mMessage[0].equalsIgnoreCase("AdminMessage")) {
                        // This branch has at most three fields, so "AdminMessage#text#img~link" is
                        // passed on whole as "text#img~link".
                        if (mMessage.length > 2)
                            sendNotificationforadmin(mMessage[1] + "#" + mMessage[2]);
                        else
                            sendNotificationforadmin(mMessage[1]);
                    }

                    // The reset is committed before the sync service is stopped and started again,
                    // so the value is already stored when the service restarts.
                    if (mMessage[0].equalsIgnoreCase("SyncAds")) {
                        SharedPreferences mSettings = null;
                        mSettings = getSharedPreferences("mycallertunes_settings",
                                MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSettings.edit();
                        mEditor.putString("lastadsongsSync", "0");
                        mEditor.commit();
                        stopService(new Intent(getApplicationContext(),
                                SyncContactsAndTunesService.class));
                        startService(new Intent(getApplicationContext(),
                                SyncContactsAndTunesService.class));

                    }
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onMessageSent(String messageString) {
        Loggable.log.debug(TAG, "Sent message is " + messageString);
    }

    /**
     * Does nothing when the token equals the stored "regId", ignoring case. Otherwise it derives
     * the user id and updates the server on a new thread.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", token);
        String mFCMId = token;
        try {
            final Context context = getApplicationContext();
            final ServiceCalls serviceCalls = new ServiceCalls(context);
            Loggable.log.debug("mycallertunes", "New FCM Id generted is " + mFCMId);
            String oldFCMId = ServiceCalls.getPrefsString(context, "regId");
            if (oldFCMId != null && mFCMId.equalsIgnoreCase(oldFCMId)) {
                Loggable.log.debug("Mycallertunes", "FCM Id is same");
            } else {
                // If no stored id exists, the id is built from the part of "location" after the
                // first '-' plus "username", then Base64-encoded.
                String mUseridEncrypted = ServiceCalls.getPrefsString(context, "mUseridEncrypted");
                try {
                    if (mUseridEncrypted.length() == 0) {
                        mUseridEncrypted = ServiceCalls.getPrefsString(context, "location").split("-")[1]
                                + ServiceCalls.getPrefsString(context, "username");
                        byte[] mUserid = Base64.encode(
                                mUseridEncrypted.getBytes(), Base64.DEFAULT);
                        // Base64.DEFAULT ends with a line break, which trim removes. Example: "b"
                        // + "u1" gives "bu1", which encodes to "YnUx".
                        mUseridEncrypted = new String(mUserid).trim();
                        Loggable.log.debug("mycallertunes", "mUseridEncrypted is "
                                + mUseridEncrypted);
                    }
                } catch (Exception e) {

                }
                final String mUseridEncryptedFinal = mUseridEncrypted;
                new Thread() {
                    @Override
                    public void run() {
                        // Ids of four characters or fewer stop here, so the "YnUx" example above
                        // never reaches the server.
                        if (mUseridEncryptedFinal != null && mUseridEncryptedFinal.length() > 4) {
                        } else {

                            return;
                        }

                        boolean mstatus = serviceCalls.UpdateDataForUser(
                                "username", mUseridEncryptedFinal, "regid",
                                mFCMId);

                        // "regId" is saved only after the server accepts the token. A failed
                        // update leaves the old value, so the next token callback tries again.
                        if (mstatus) {
                            Loggable.log.debug("mycallertunes", "New FCM Id updated in DB"
                                    + mFCMId);

                            ServiceCalls.setupPrefs(getApplicationContext(),
                                    "regId", mFCMId);
                            String ClientCategory = ServiceCalls.getPrefsString(
                                    context, "location");
                            String ClientUserId = ServiceCalls.getPrefsString(context,
                                    "location")
                                    + ServiceCalls.getPrefsString(context, "username");
                            String avsUsername = ServiceCalls.getPrefsString(context,
                                    "username");

                            // Subscribes to four topics: "admin", the location, location plus
                            // username, and username.
                            FirebaseMessaging.getInstance().subscribeToTopic("admin");
                            FirebaseMessaging.getInstance().subscribeToTopic(ClientCategory);
                            FirebaseMessaging.getInstance().subscribeToTopic(ClientUserId);
                            FirebaseMessaging.getInstance().subscribeToTopic(avsUsername);
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            Log.e("mycallertunes", "FCM excep " + e.toString());
        }
    }

    @Override
    public void onSendError(String messageString, Exception e) {

        Loggable.log.debug(TAG, "Sent error message is " + messageString);
        Loggable.log.debug(TAG, "Sent Exception message is " + e.toString());
    }

    /**
     * Sends userMessage as a data message to regId through the FCM HTTP endpoint, using a JSON
     * body {"data":{"body","title"},"to"}. The sending runs on a new thread, so the call returns
     * at once.
     */
    public void sendMessageToFriend(String regId, String userMessage) {
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        new Thread(new Runnable() {
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONObject json = new JSONObject();
                    JSONObject info = new JSONObject();
                    info.put("body", userMessage);
                    info.put("title", "mycallertunes");
                    json.put("data", info);
                    json.put("to", regId);

                    RequestBody body = RequestBody.create(mediaType, json.toString());
                    Request request = new Request.Builder()
                            .addHeader("Authorization",
                                    "key=YOUR_FCM_SERVER_KEY")
                            .url("https://fcm.googleapis.com/fcm/send")
                            .post(body).build();

                    // execute is synchronous, so this thread waits for the response.
                    String resp = client.newCall(request).execute().body().string();

                    Loggable.log.debug(TAG, "FCM message is " + body);
                    Loggable.log.debug(TAG, "FCM Response is " + resp);

                    String success = getvalueFromJsonKeyValue(resp,
                            "success");
                    String failure = getvalueFromJsonKeyValue(resp,
                            "failure");
                    // For a single recipient the response counts are either 1/0 or 0/1;
                    // getvalueFromJsonKeyValue turns them into "0" and "1", and only the 0/1 case
                    // is logged.
                    if (success.equalsIgnoreCase("0")
                            && failure.equalsIgnoreCase("1")) {
                        // The message was not delivered.
                        Log.e(TAG, "sendMessageToFriend error ");
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

}
