package com.galvedex.mycallertunes;

import android.content.Context;

import java.util.Hashtable;

public class SMSSendService {

    public static Hashtable<String, String> getFrequentlyContactedList(Context context) {
        return new Hashtable<String, String>();
    }

    public static Hashtable<String, String> getlastContactednos(Context context) {
        return new Hashtable<String, String>();
    }

    public static String readcontactsInfo(String number, Context context) {
        return number;
    }

    public static void sendSMSInvitesToFriend(Hashtable<String, String> friends, String message, Context context) {
    }
}
