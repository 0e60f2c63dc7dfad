package com.galvedex.mycallertunes.util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens requests on the storage host's /<bucket>/<key> paths.
 */
public class S3Client {

    static final String HOST = "https://s3-ap-southeast-1.amazonaws.com";

    public S3Client(Context context) {
    }

    /**
     * Only spaces in the key are escaped. The 10 s limit applies per read.
     */
    public HttpURLConnection open(String method, String bucketName, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + "/" + bucketName + "/"
                + key.replace(" ", "%20")).openConnection();
        connection.setRequestMethod(method);
        connection.setReadTimeout(10000);
        return connection;
    }
}
