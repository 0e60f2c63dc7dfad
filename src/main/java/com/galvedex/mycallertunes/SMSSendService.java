package com.galvedex.mycallertunes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The numbers to invite or to test-call, read from the phone's contacts, and the free SMS
 * invites, which the backend's SMSSendService sends.
 */
public class SMSSendService {

    /**
     * The ten contacts' numbers most often contacted: number to name.
     */
    public static Hashtable<String, String> getFrequentlyContactedList(Context context) {
        return new Hashtable<String, String>(readContacts(context, ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED, 10));
    }

    /**
     * The contacts' numbers, last contacted first, keyed "0", "1", ... by position (as the call
     * log's list in TestcallActivity, whose fallback this is when the call log can't be read).
     */
    public static Hashtable<String, String> getlastContactednos(Context context) {
        Hashtable<String, String> numbers = new Hashtable<String, String>();
        for (String number : readContacts(context, ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED, 50).keySet()) {
            numbers.put("" + numbers.size(), number);
        }
        return numbers;
    }

    /**
     * Distinct numbers longer than five characters, in the order of the column given, newest or
     * highest first: number to name. Empty when the contacts can't be read.
     */
    private static Map<String, String> readContacts(Context context, String order, int max) {
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        try {
            Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null, null, order + " DESC");
            while (cur.moveToNext() && contacts.size() < max) {
                String number = cur.getString(0);
                if (number != null && number.trim().length() > 5 && !contacts.containsKey(number)) {
                    contacts.put(number, cur.getString(1) == null ? number : cur.getString(1));
                }
            }
            cur.close();
        } catch (Exception e) {
        }
        return contacts;
    }

    /**
     * The contact's name for a number, or the number itself when no contact has it.
     */
    public static String readcontactsInfo(String number, Context context) {
        String name = number;
        try {
            Cursor cur = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cur.moveToFirst()) {
                name = cur.getString(0);
            }
            cur.close();
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Sends the message to each number (the keys) through the backend's SMS service.
     */
    public static void sendSMSInvitesToFriend(Hashtable<String, String> friends, String message, Context context) {
        ServiceCalls serviceCalls = new ServiceCalls(context);
        Enumeration<String> numbers = friends.keys();
        while (numbers.hasMoreElements()) {
            try {
                serviceCalls.sendSMS(URLEncoder.encode(numbers.nextElement(), "UTF-8"), URLEncoder.encode(message, "UTF-8").replace("+", "%20"));
            } catch (Exception e) {
            }
        }
    }
}
