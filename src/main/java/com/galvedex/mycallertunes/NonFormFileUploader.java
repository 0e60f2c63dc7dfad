/*
 * Uploads a file as the raw body of an HTTP POST, putting the target file name and an API key in
 * request headers instead of a multipart form. The caller's upload address is used when it is
 * non-empty. Otherwise a joined worker thread reads the first line of a remote text file, caches
 * it in the app settings preferences, and falls back to the cached value when the fetch fails. The
 * chosen address is written into the static UPLOAD_URL, so it stays in effect for later uploads in
 * the same process.
 */
package com.galvedex.mycallertunes;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class NonFormFileUploader {

    final static int BUFFER_SIZE = 4096;
    /**
     * Default target. It is replaced when a caller passes a link or a remote lookup yields a
     * non-empty one, and being static, the replacement is shared by every instance.
     */
    static String UPLOAD_URL = "http://upload.example:8080/FileUpload/FileUpload";

    /**
     * Returns the fetched line, the cached "localuploadlink" value, or an empty string. A line is
     * accepted only if it has at least two characters after trimming. For example, "x" falls back
     * to the cache. An empty remote file neither caches nor reads anything, so the result stays
     * empty.
     */
    private String getLocalUploadLinks(Context context){

        String strLocaluploadlink="";
        try{
            URL url = new URL("https://s3-ap-southeast-1.amazonaws.com/example-bucket/upload.txt");

            URLConnection ucon = url.openConnection();
            ucon.setDoInput(true);
            // A read that waits more than ten seconds throws, which lands in the catch and returns
            // the cached link.
            ucon.setReadTimeout(10000);

            Scanner scanner = new Scanner(ucon.getInputStream());
            if (scanner.hasNextLine()) {
                String tempReadStr=scanner.nextLine().trim();
                if(tempReadStr.length()>1){
                    strLocaluploadlink=tempReadStr;
                    SharedPreferences sharedPref = context.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("localuploadlink", strLocaluploadlink.trim());
                    editor.commit();
                }
                else {
                    SharedPreferences sharedPref = context.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
                    strLocaluploadlink = sharedPref.getString("localuploadlink", "");
                }
            }
            scanner.close();
        }
        catch (Exception e){
            strLocaluploadlink = context.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE).getString("localuploadlink", "");
        }
        return strLocaluploadlink;
    }

    /**
     * Starts the lookup on a new thread and joins it, so the caller waits until UPLOAD_URL has
     * either been replaced or left as it was.
     */
    private void readLocalUploadLinkInThread(final Context context) throws InterruptedException {
        Thread localUploadLinkCalls = new Thread() {
            @Override
            public void run() {
                try{
                    String strLocaluploadlinkTemp=getLocalUploadLinks(context);
                    // An empty result keeps UPLOAD_URL at its earlier value, which is the default
                    // or a previous caller's link.
                    if(strLocaluploadlinkTemp.length()>0){
                        UPLOAD_URL=strLocaluploadlinkTemp;
                    }
                }
                catch (Exception e){}
            }
        };
        localUploadLinkCalls.start();
        localUploadLinkCalls.join();
    }

    /**
     * Posts the file's bytes to the resolved address. On HTTP 200, one response line is read and
     * discarded. A non-200 status or any exception ends the method silently, and the caller learns
     * nothing either way.
     */
    public void uploadFile(File uploadFile,String fileNameToSave,String strLocaluploadlink,Context context,String idKeyApi){
        try{
            if(strLocaluploadlink.length()<1){
                readLocalUploadLinkInThread(context);
            }
            else {
                UPLOAD_URL=strLocaluploadlink;
            }

            URL url = new URL(UPLOAD_URL);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("fileName", fileNameToSave);
            connection.setRequestProperty("key",idKeyApi);

            // Copies the file in chunks of BUFFER_SIZE bytes. Both streams are closed before the
            // status is requested, which completes the request body.
            try (OutputStream outputStream = connection.getOutputStream();
                 FileInputStream inputStream = new FileInputStream(uploadFile)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesRead = -1;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            // Sends the request if needed and blocks until the server's status line arrives.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
                br.readLine();
                br.close();
            }
        }
        catch (Exception e){}
    }
}
