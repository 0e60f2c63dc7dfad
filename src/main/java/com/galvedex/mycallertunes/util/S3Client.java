package com.galvedex.mycallertunes.util;

import android.content.Context;

public class S3Client {


    public S3Client(Context context) {
    }
}
