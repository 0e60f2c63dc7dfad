package com.galvedex.mycallertunes.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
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

    public static void downloadFile(String bucketName, String fileName, File file, Context context) {

    }

    public static void uploadFile(String bucketName, String folderName, InputStream inputStream, Context context, String mFileSystemDir) {

    }
}
