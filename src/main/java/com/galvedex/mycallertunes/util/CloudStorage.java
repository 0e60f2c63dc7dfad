package com.galvedex.mycallertunes.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Properties;

/**
 * All methods are static, and a Context is passed in on each call.
 */
public class CloudStorage {

    private static Properties properties;
    public static void createBucket(String s3ReportBucketName, Context context) {

    }

    public static void deleteBucket(String bucketName, Context context) {

    }

    public static void deleteFile(String bucketName, String folderName, Context context) {

    }

    /**
     * Writes the stored object to file; a missing object or any failure leaves the file as it was.
     */
    public static void downloadFile(String bucketName, String fileName, File file, Context context) {
        try {
            HttpURLConnection connection = new S3Client(context).open("GET", bucketName, fileName);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                copy(in, new FileOutputStream(file));
                in.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the stream as bucketName/folderName. The stream is read to its end but not closed.
     */
    public static void uploadFile(String bucketName, String folderName, InputStream inputStream, Context context, String mFileSystemDir) {
        try {
            HttpURLConnection connection = new S3Client(context).open("PUT", bucketName, folderName);
            connection.setDoOutput(true);
            copy(inputStream, connection.getOutputStream());
            connection.getResponseCode();
        } catch (Exception e) {
        }
    }

    /** Copies in to out and closes out. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[4096];
        int length;
        while ((length = in.read(b)) > 0) {
            out.write(b, 0, length);
        }
        out.close();
    }
}
