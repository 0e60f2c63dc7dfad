/*
 * Wraps the app's backend REST calls together with device helpers for shared preferences,
 * contacts, media, notifications, telephony and time strings. Every data method builds a query URL
 * on serverAddress and appends the schema. It sends the URL through callEndpoint, which adds a
 * time key, reads the whole body and falls back to callEndpointBackup when the reply is unusable.
 * Fire-and-forget sends go through callEndpointThread, or through a raw OkHttp post in
 * sendMessageToFriend, and their responses are discarded or only logged. Time strings share the
 * "dd-MM-yyyy HH:mm:ss" pattern, so getCurrentTimeAndroid output can be fed to the
 * getDifferenceFromDates* parsers, as the mail throttles do.
 */
package com.galvedex.mycallertunes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.galvedex.mycallertunes.log.Loggable;
import com.galvedex.mycallertunes.util.CountryToPhonePrefix;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Holds the base address and, for the Context constructor only, the Context that the
 * preference-backed instance methods need.
 */
public class ServiceCalls implements Loggable {
	public String serverAddress_US = "https://backend.example";
	public String serverAddress_AP= "https://backend.example";
	public String serverAddress_world= "https://backend.example";
	
	/**
	 * Base URL prefixed to every backend call, chosen once by a constructor and never reassigned
	 * afterwards.
	 */
	private String serverAddress;
	
	public static String appname="mycallertunes";
	/**
	 * Appended as the schema parameter to every data-service query this class builds.
	 */
	public String schema="videovoicemailschema";
	/**
	 * Never read by the methods below, which declare their own local returnStatus starting at
	 * "{}".
	 */
	public String returnStatus ="{}";
	Context context;
	/**
	 * Picks the US address only for "US", case-insensitively; "IN" and every other code get
	 * serverAddress_AP. This constructor leaves context null, so sendMailNotifications,
	 * sendAccesibilityMailNotifications and uploadFileToLocalDontuse must not be called on such an
	 * instance.
	 */
	public ServiceCalls(String country){
		String serverAddress_final="";
		if(country.equalsIgnoreCase("US")){
			serverAddress_final = serverAddress_US;
		}
		else if(country.equalsIgnoreCase("IN")){
			serverAddress_final = serverAddress_AP;
		}
		else
			serverAddress_final = serverAddress_AP;
		
		this.serverAddress =serverAddress_final;
	}
	
	/**
	 * The only constructor that sets context, and it routes calls to serverAddress_world, whose
	 * prefix callEndpointBackup swaps out on fallback.
	 */
	public ServiceCalls(Context c) {
		context= c;
		serverAddress = serverAddress_world;
	}

	
	/**
	 * Cancels the notification with this id and swallows any failure, so calling it for an id that
	 * was never shown is harmless.
	 */
	public static void clearNotification(Context cont, int id)
	{
	    try {
	        NotificationManager notificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
	        if(notificationManager!=null)
	           notificationManager.cancel(id);
	    } catch (Exception e) {
	        // ignore
	    }
	}
	
	/**
	 * The server matches the comma-joined values to the comma-joined parameter list by position,
	 * so their order must stay aligned. Because encodeValue leaves commas unescaped, a value
	 * containing a comma would shift every later column. Returns true only when the reply equals
	 * "success", ignoring case.
	 */
	public boolean InsertDataForUserService(String un, String name, String age,String country, String rgid, String phone, String lf, String rf, String aw, String apu, String ver, String fbw, String fbid, String licensed )
    {
		boolean retStatus = false;
		try{
			
			log.debug(appname, "New FCM Id updated in service thread "+rgid);
			// Logged and returned as a raw string; anything other than an exact "success"
			// (including "{}" from a failed call) yields false.
			String getAllFrnds	= callEndpoint(serverAddress+"/rest/InsertDataService?search="+encodeValue(un+","+name+","+age+","+rgid+","+country+","+phone+","+lf+","+rf+","+aw+","+apu+","+ver+","+fbw+","+fbid+","+licensed)+"&parameter=username,name,email,regid,country,phone,localpath,remotepath,visible,updates,verified,fbvisible,fbid,licensed&table=user_info&schema="+schema);
			log.debug(appname, "Insert User status is "+getAllFrnds);
			if(getAllFrnds.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
	/**
	 * Sets the regid column for the row whose username matches un; true only on an exact "success"
	 * reply.
	 */
	public boolean UpdateRegIdService(String un, String regid ){
		boolean retStatus = false;
		try{
			String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(regid)+"&updateparameter=regid&parameter=username&search="+encodeValue(un)+"&table=user_info&schema="+schema);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
	/**
	 * Inserts one user_verify row with the three values joined by commas in the same order as the
	 * parameter list.
	 */
	public boolean InsertVerifyUserService(String userid, String phone, String verified)
    {
		boolean retStatus = false;
		try{
		   String insertStatus	= callEndpoint(serverAddress+"/rest/InsertDataService?search="+encodeValue(userid+","+phone+","+verified)+"&parameter=userid,phone,verified&table=user_verify&schema="+schema);
			if(insertStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
	/**
	 * Looks the row up by phone rather than username and writes the fbid column.
	 */
	public boolean UpdateFBIdForUserService(String phone,  String fbid) {
		boolean retStatus = false;
		try{
		   String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(fbid)+"&updateparameter=fbid&parameter=phone&search="+encodeValue(phone)+"&table=user_info&schema="+schema);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
	/**
	 * op names the column to update and is placed in the URL unencoded, so it must already be a
	 * valid column name.
	 */
	public boolean UpdateStatusCallerTune(String un, String st, String op ){
		boolean retStatus = false;
		try{
			String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(st)+"&updateparameter="+op+"&parameter=username&search="+encodeValue(un)+"&table=user_info&schema="+schema);
			log.debug(appname, "Update New Caller Tune status is "+updStatus);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
	
	/**
	 * Renames a user by writing newun into the same username column that the search matches on.
	 */
	public boolean UpdateTempDataForUserService(String un, String newun ){
		boolean retStatus = false;
		try{
			String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(newun)+"&updateparameter=username&parameter=username&search="+encodeValue(un)+"&table=user_info&schema="+schema);
			log.debug(appname, "Temp change status is "+updStatus);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
		}
		catch(Exception e){
		}
		return retStatus;
	}
	
/**
 * Writes cn into the localpath column for username un; any exception also returns false.
 */
public boolean UpdateNewCallerTune(String un, String cn ){
		
		boolean retStatus = false;
		try{
			String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(cn)+"&updateparameter=localpath&parameter=username&search="+encodeValue(un)+"&table=user_info&schema="+schema);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
			else
				retStatus=false;
		}
		catch(Exception e){
			retStatus = false;	
		}
		return retStatus;
	}
	
/**
 * Writes cn into the updates column, which InsertDataForUserService fills from its apu argument.
 */
public boolean UpdateCallerTuneNumberOfTimes(String un, String cn ){
	
		boolean retStatus = false;
		try{
			String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(cn)+"&updateparameter=updates&parameter=username&search="+encodeValue(un)+"&table=user_info&schema="+schema);
			log.debug(appname, "Update Callertune status is "+updStatus);
			if(updStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
			else
				retStatus=false;
		}
		catch(Exception e){
			retStatus = false;	
		}
		return retStatus;
	}

/**
 * Generic single-column update on user_info. The column names updateParameter and parameter go
 * into the URL as given, and only the values are encoded.
 */
public boolean UpdateDataForUser(String parameter, String search, String updateParameter, String update ){
	
	boolean retStatus = false;
	try{
		String updStatus	= callEndpoint(serverAddress+"/rest/UpdateDataService?update="+encodeValue(update)+"&updateparameter="+updateParameter+"&parameter="+parameter+"&search="+encodeValue(search)+"&table=user_info&schema="+schema);
		log.debug(appname, "Update User status is "+updStatus);
		if(updStatus.equalsIgnoreCase("success")){
			retStatus=true;
		}
		else
			retStatus=false;
			
	}
	catch(Exception e){
		retStatus = false;	
	}
	return retStatus;
}

	/**
	 * Inserts userid and pwd into user_login as one comma-joined search value, so a password
	 * containing a comma would split into an extra column.
	 */
	public boolean RegisterUserService(String un, String pwd)
    {
		boolean retStatus = false;
		try{
			String insertStatus	= callEndpoint(serverAddress+"/rest/InsertDataService?search="+encodeValue(un+","+pwd)+"&parameter=userid,pwd&table=user_login&schema="+schema);
			log.debug(appname, "Registration status is "+insertStatus);
			if(insertStatus.equalsIgnoreCase("success")){
				retStatus=true;
			}
			
		}
		catch(Exception e){
			log.error(appname+"User Register:Exception "+e.toString());
		}
		return retStatus;
	}
    
	
	
	/**
	 * Deletes matching rows from any table; parameters and table are sent unencoded and only
	 * search is encoded.
	 */
	public boolean DeleteDataForUserService(String search, String parameters, String table)
    {
		boolean retStatus = false;
		try{
			   String deleteStatus	= callEndpoint(serverAddress+"/rest/DeleteDataService?parameter="+parameters+"&search="+encodeValue(search)+"&table="+table+"&schema="+schema);
			   log.debug(appname, "Delete user status is "+deleteStatus);
			   if(deleteStatus.equalsIgnoreCase("success")){
											retStatus=true;
											}
		}
		catch(Exception e){
		}
		return retStatus;
	}

	/**
	 * Joins returnparts with commas, for example {"a","b","c"} becomes "a,b,c" and an empty array
	 * becomes "". It then asks the join service for an outer query on table/parameter combined
	 * with an inner query on the i_* arguments. Only i_search is encoded; on failure the result is
	 * "{}".
	 */
	public String getUserFrdDataService(String[] returnparts, String parameter, String table,String i_returnparts, String i_parameter, String i_search, String i_table )
    {
		String returnStatus ="{}";
		String returnpartsconnected = "";

		for(int i=0;i<returnparts.length;i++){
			if(i==0){
				returnpartsconnected = returnpartsconnected+returnparts[i];
			}
			else{
				returnpartsconnected = returnpartsconnected+","+returnparts[i];
				
			}
		}
		try{
			
			// The local returnStatus keeps its "{}" default if callEndpoint throws, though
			// callEndpoint itself already turns errors into "{}".
			returnStatus	= callEndpoint(serverAddress+"/rest/JoinDataService?return="+returnpartsconnected+"&parameter="+parameter+"&table="+table+"&Innereturn="+i_returnparts+"&Innerparameter="+i_parameter+"&Innersearch="+encodeValue(i_search)+"&Innertable="+i_table+"&schema="+schema);
		}
		catch(Exception e){
		}
		return returnStatus;
	}
	
/**
 * Same join as getUserFrdDataService, but sent to the GCM data service with an encoded token and
 * preference name added.
 */
public String getUserFrdDataServiceWithGCM(String gcm, String pref, String[] returnparts, String parameter, String table,String i_returnparts, String i_parameter, String i_search, String i_table )
{
		String returnStatus ="{}";
		String returnpartsconnected = "";

		for(int i=0;i<returnparts.length;i++){
			if(i==0){
				returnpartsconnected = returnpartsconnected+returnparts[i];
			}
			else{
				returnpartsconnected = returnpartsconnected+","+returnparts[i];
				
			}
		}
		try{
			
			returnStatus	= callEndpoint(serverAddress+"/rest/GCMDataService?gcm="+encodeValue(gcm)+"&prefname="+encodeValue(pref)+"&return="+returnpartsconnected+"&parameter="+parameter+"&table="+table+"&Innereturn="+i_returnparts+"&Innerparameter="+i_parameter+"&Innersearch="+encodeValue(i_search)+"&Innertable="+i_table+"&schema="+schema);
		}
		catch(Exception e){
		}
	
	return returnStatus;
}

	/**
	 * col_names and col_val are joined in parallel into comma lists, so col_val must be at least
	 * as long as col_names. The loop runs outside the try, so a shorter col_val or a null array
	 * throws to the caller instead of returning "{}".
	 */
	public String getUSerDataService(String[] col_names, String[] col_val, String tbl )
    {
		String returnStatus ="{}";
		String colnamesconnected = "";
		String colvalconnected = "";
		for(int i=0;i<col_names.length;i++){
			if(i==0){
				colnamesconnected = colnamesconnected+col_names[i];
				colvalconnected = colvalconnected+col_val[i];
			}
			else{
				colnamesconnected = colnamesconnected+","+col_names[i];
				colvalconnected = colvalconnected+","+col_val[i];
			}
		}
		try{
			returnStatus	= callEndpoint(serverAddress+"/rest/QueryDataService?search="+encodeValue(colvalconnected)+"&parameter="+colnamesconnected+"&table="+tbl+"&schema="+schema);
			log.debug(appname, "getUSerDataService status is "+returnStatus);
		}
		catch(Exception e){
			
		}
		return returnStatus;
	}

/**
 * Takes already-joined names and values and queries the multiple-row service; a failure is logged
 * and gives "{}".
 */
public String getAllcontactsInfo(String colnamesconnected, String colvalconnected, String tbl )
{
		String returnStatus ="{}";
		try{
			returnStatus	= callEndpoint(serverAddress+"/rest/QueryDataServiceMultiple?search="+encodeValue(colvalconnected)+"&parameter="+colnamesconnected+"&table="+tbl+"&schema="+schema);
			log.debug(appname, "getAllcontactsInfo status is "+returnStatus);
		}
		catch(Exception e){
			log.error(appname, "getAllcontactsInfo Exception is "+e.toString());
		}
		return returnStatus;
	}

	/**
	 * Expects a reply shaped like {"Data0":{...}} and returns the named field of the first record.
	 * For example {"Data0":{"regid":"abc"}} with "regid" gives "abc". An empty object "{}" skips
	 * the lookup, and a missing key or malformed JSON is swallowed, so both yield "".
	 */
	public String getValueFromJSON(String jsonData, String expectedtype){
		String returnvalue= "";
		try{
			JSONObject returnObj = new JSONObject(jsonData);
			if(returnObj.length()>0){
				returnObj = (JSONObject) returnObj.get("Data0");
				returnvalue = returnObj.getString(expectedtype);
				
			}
		}
		catch(Exception e){
			
		}
		return returnvalue;
		
	}
	
	/**
	 * Looks up the wring_links row whose type matches and returns its link field from Data0. Any
	 * failure, including an empty "{}" reply, returns "".
	 */
	public String getWringLinks(String type){
		try{
			String linkData	= callEndpoint(serverAddress+"/rest/QueryDataService?search="+encodeValue(type)+"&parameter=type&table=wring_links&schema="+schema);
			return ((JSONObject) new JSONObject(linkData).get("Data0")).getString("link");
		}
		catch(Exception e){
			return "";
		}
	}
	
	/**
	 * Throttles accessibility mails using two stored values: a send counter and the GMT time of
	 * the last send. A mail goes out only while fewer than 4 have been sent. The gap since the
	 * last send must also exceed 30000 ms, or be zero or less, which covers the first send (-1)
	 * and a parse failure (-1). The counter is incremented and the time stored even if the request
	 * fails, and nothing here resets the counter, so at most 4 mails are ever sent.
	 */
	public void sendAccesibilityMailNotifications(String email, String subject, String body) {
		SharedPreferences SP = context.getSharedPreferences("mycallertunes_settings",Context.MODE_PRIVATE);
		int tim = SP.getInt("lastaccessibilityemailSyncTimes", 0);
		String lastSync = SP.getString("lastaccessibilityemailSync", "0");
		String now = getCurrentTimeAndroid("GMT");
		long timelasttime =-1;
		if(!lastSync.equalsIgnoreCase("0")){
			// Both strings are GMT-formatted "dd-MM-yyyy HH:mm:ss", so parsing both in the default
			// zone still gives the true gap in milliseconds.
			timelasttime = getDifferenceFromDatesInMillis(lastSync, now);
		}
		if((timelasttime>30000||timelasttime<=0)&&(tim<4)){
			try{
				callEndpointThread("http://mail.example/rest/SendEmailService?to="+encodeValue(email)+"&subject="+encodeValue(subject)+"&body="+encodeValue(body));
				
			}
			catch(Exception e){
			}
			// Commit is synchronous, so the updated count is visible to the next call even if it
			// runs immediately.
			SharedPreferences.Editor todoEditor = SP.edit();
			tim++;
			todoEditor.putInt("lastaccessibilityemailSyncTimes", tim);
			todoEditor.putString("lastaccessibilityemailSync", now);
			// Commit the edits!
			todoEditor.commit();
		}
	}
	
	/**
	 * Returns "success" as soon as the URL is built and the thread is started; the server's actual
	 * reply is never observed.
	 */
	public String sendGCMByServer(String gcm, String message){
		String retStatus = "";
		try{
			String gcmURL = serverAddress+"/rest/GCMSendDataService?gcm="+encodeValue(gcm)+"&message="+encodeValue(message)+"&schema="+schema;
			retStatus = "success";
			callEndpointThread(gcmURL);
		}
		catch(Exception e){}
		return retStatus;
	}
	
	/**
	 * The stored count is incremented before the check, so a stored "0" gives 1 and sends, while a
	 * stored "3" gives 4 and stops. That means at most 3 mails are sent. The count is kept as a
	 * string and parsed with Integer.parseInt, so a non-numeric stored value throws out of this
	 * method.
	 */
	public void sendMailNotifications(String email, String subject, String body) {
		SharedPreferences SP = context.getSharedPreferences("mycallertunes_settings",Context.MODE_PRIVATE);
		String lastSync = SP.getString("lastemailSync", "0");
		String tim = SP.getString("emailNumber", "0");
		int timint= Integer.parseInt(tim);
		timint++;
		String now = getCurrentTimeAndroid("GMT");
		long timediff =-1;
		if(!lastSync.equalsIgnoreCase("0")){
			
			// timediff is computed from the same GMT strings as the accessibility throttle but
			// does not affect whether the mail is sent.
			timediff = getDifferenceFromDatesInMinutes(lastSync, now);
		}
		log.debug("mycallertunes", "Last email sync count is "+timint);
		if(timint<4){
			try{
				callEndpointThread("http://mail.example/WringJAXRS_Buddy/rest/SendEmailService?to="+encodeValue(email)+"&subject="+encodeValue(subject)+"&body="+encodeValue(body));
				
			}
			catch(Exception e){
			}
			SharedPreferences.Editor todoEditor = SP.edit();
			todoEditor.putString("lastemailSync", now);
			todoEditor.putString("emailNumber", ""+timint);
			// Commit the edits!
			todoEditor.commit();
		}
	}
	
	/**
	 * phoneno and message are concatenated without encoding, and "success" only means the
	 * background request was started.
	 */
	public String sendSMS(String phoneno, String message){
		try{
			callEndpointThread(serverAddress+"/rest/SMSSendService?phoneno="+phoneno+"&message="+message);
			return "success";
		}
		catch(Exception e){
			return "failure";
		}
	}
	
	/**
	 * Unlike encodeValue, Uri.encode here also escapes '%' and commas, so a message already
	 * containing "%20" is sent as "%2520".
	 */
	public String sendUnknownGCMByServer(String phone, String message){
		String retStatus = "";
		try{
			String gcmURL = serverAddress+"/rest/GCMAnonSendDataService?phone="+encodeValue(phone)+"&message="+Uri.encode(message)+"&schema="+schema;
			retStatus = "success";
			callEndpointThread(gcmURL);
		}
		catch(Exception e){}
		return retStatus;
	}
	
	
	/**
	 * Produces the same "dd-MM-yyyy HH:mm:ss" GMT string shape as getCurrentTimeAndroid("GMT").
	 */
	public static String getCurrentTime(){
		
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}
	
	/**
	 * Rebuilds total minutes from remainder parts. For example 1 day 2 h 3 min 4 s gives 3 + 2*60
	 * + 1*1440 = 1563, and leftover seconds are dropped. For a negative gap every part is
	 * truncated toward zero, so the total is the negative whole minutes. A parse failure also
	 * returns -1.
	 */
	public static long getDifferenceFromDatesInMinutes(String d1, String d2){
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		try{
			Date date1 = dateFormat.parse(d1);
			Date date2 = dateFormat.parse(d2);
			
			long diff = date2.getTime() - date1.getTime();

			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
			
			return diffMinutes+(diffHours*60)+(diffDays*24*60);
		}
		catch(Exception e){
			return -1;
		}
	}
	
	
	/**
	 * Formats the current time in the given zone as day-month-year with 24-hour time, matching the
	 * SimpleDateFormat pattern the difference methods parse.
	 */
	public static String getCurrentTimeAndroid(String timezone){
		
		Time today = new Time(timezone);
		today.setToNow();
		String now=today.format("%d-%m-%Y %H:%M:%S");
		return now;
	}
	
	/**
	 * Opens the vendor permission editor for this package through an explicit component.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and a missing activity is only
	 * logged.
	 */
	public static void showPermissionForMIUI(Context cont){
		try {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		    intent.setClassName("com.miui.securitycenter","com.miui.permcenter.permissions.PermissionsEditorActivity");
		    intent.putExtra("extra_pkgname", cont.getPackageName());
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    cont.startActivity(intent);
		}
		catch(Exception e){
			log.error("Wring", "MIUI permission excep "+e.toString());
		}
	}
	
	/**
	 * True when any of the four vendor intents resolves to an activity; the checks short-circuit
	 * in order.
	 */
	public static boolean isMIUI(Context context) {
        return isIntentResolved(context, new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT)) ||
                isIntentResolved(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))) ||
                isIntentResolved(context, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT)) ||
                isIntentResolved(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings")));
    }

    /**
     * MATCH_DEFAULT_ONLY restricts resolution to activities that accept the default category,
     * which is how startActivity would resolve the intent.
     */
    private static boolean isIntentResolved(Context context, Intent intent) {
        return intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
    
    /**
     * The FileProvider authority must match the provider declared for this app. The read grant
     * lets the external player open the content URI. Any failure, such as a path outside the
     * provider's configured paths, is swallowed and nothing plays.
     */
    public static void playAudioWithSystemPlayer(String path, Context context){
		try{
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(path);
		Uri uri = FileProvider.getUriForFile(context, "com.galvedex.mycallertunes.provider",file);
		intent.setDataAndType(uri, "audio/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
		}
		catch(Exception e){}
	}
    
/**
 * Tri-state result: 1 when an active network is connected, 0 when there is none or it is not
 * connected, and -1 when the lookup throws, such as with a null manager.
 */
public static int isNetworkAvailable(Context context) {
		
    	boolean available = false;
    	try{
	        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connect.getActiveNetworkInfo() != null && connect.getActiveNetworkInfo().isConnected()){
	            available = true;
	        }
        }
        catch(Exception e){
        	return -1;
        }
        if(available)
           return 1;
        else
           return 0;
       }
	
	/**
	 * Stops any running instance before starting it, so the service restarts with these extras (a
	 * serialized File and two strings).
	 */
	public void uploadFileToLocalDontuse(File mediastream, String sourceName, String targetForcedName) {
		try{
		Intent intent = new Intent(context, uploadFileToLocalService.class);
		intent.putExtra("stream", mediastream);
		intent.putExtra("name", sourceName);
		intent.putExtra("uploadlink", targetForcedName);
		context.stopService(intent);
        context.startService(intent);
		}
		catch(Exception e){}
	}
	
	// URL-encodes a value for the query. Commas stay, as they separate the values of one parameter,
	// and so does '%', as callers already send spaces as "%20".
	static String encodeValue(String value){
		// Example: "a b,c" becomes "a%20b,c", while an existing "%20" is passed through unchanged.
		return Uri.encode(value, ",%");
	}
	
	/**
	 * Appends a key made from the current GMT milliseconds, then reads the entire body, since the
	 * "\A" delimiter makes next() return everything. A body that is JSON, or that contains
	 * "success" or "securityfailure", is returned as is. Anything else, or any I/O error, goes to
	 * callEndpointBackup with the already keyed URL. Because the test uses contains, callers that
	 * compare with equalsIgnoreCase("success") still treat a body like "success:1" as failure.
	 */
	public String callEndpoint(String endpointURL){
		try{
			endpointURL=endpointURL+"&key="+getEncryptedTime(getTimeInMillis());
			String returnStatus ="{}";
	        URL url;
	        try {
	           
	            url = new URL (endpointURL);
	            URLConnection urlcon;
	            urlcon = url.openConnection();
	            urlcon.setDoInput(true);
	            // A 45-second read timeout bounds how long the caller's thread blocks, and the
	            // fallback can add another 45 seconds.
	            urlcon.setReadTimeout(45*1000);
	            Scanner s = new Scanner(urlcon.getInputStream()).useDelimiter("\\A");
	            returnStatus = s.next().trim();
	            s.close();
	            if(isJSONValid(returnStatus)||(returnStatus.contains("success"))||(returnStatus.contains("securityfailure")))
	            	;
	            else
	            	returnStatus=callEndpointBackup(endpointURL);
	            
	        } catch (Exception e) {
	        	returnStatus=callEndpointBackup(endpointURL);
	        }
	        return returnStatus;
		}
		catch(Exception e){
			return "{}";
		}
	}
	
	/**
	 * Runs the same keyed GET on a new thread and discards both the body and any error, so callers
	 * never learn the outcome.
	 */
	public void callEndpointThread(final String endpointURL){
		// Start lengthy operation in a background thread
	    new Thread(new Runnable() {
	        public void run() {
			try{
				String keyedURL=endpointURL+"&key="+getEncryptedTime(getTimeInMillis());
				String returnStatus ="{}";
		        URL url;
		        try {
		           
		            url = new URL (keyedURL);
		            URLConnection urlcon;
		            urlcon = url.openConnection();
		            urlcon.setDoInput(true);
		            urlcon.setReadTimeout(45*1000);
		            Scanner s = new Scanner(urlcon.getInputStream()).useDelimiter("\\A");
		            returnStatus = s.next().trim();
		            s.close();
		            
		        } catch (Exception e) {
		        
		        }
		   			}
			catch(Exception e){
				
			}
		}
	    }).start();
	}
	
	/**
	 * Accepts either a JSON object or a JSON array, trying the object parse first.
	 */
	public  boolean isJSONValid(String test) {
	    try {
	        new JSONObject(test);
	    } catch (JSONException ex) {
	        try {
	            new JSONArray(test);
	        } catch (JSONException ex1) {
	            return false;
	        }
	    }
	    return true;
	}
	
	
	
	/**
	 * Rewrites the serverAddress_world prefix to serverAddress_AP and retries once. The reply is
	 * kept only if it is JSON or contains "success", so a "securityfailure" reply here becomes
	 * "{}". Every failure returns "{}".
	 */
	public String callEndpointBackup(String endpointURL){
		try{
			endpointURL = endpointURL.replace(serverAddress_world, serverAddress_AP);
			String returnStatus ="{}";
	        URL url;
	        try {
	           
	            url = new URL (endpointURL);
	            URLConnection urlcon;
	            urlcon = url.openConnection();
	            urlcon.setDoInput(true);
	            urlcon.setReadTimeout(45*1000);
	            Scanner s = new Scanner(urlcon.getInputStream()).useDelimiter("\\A");
	            returnStatus = s.next().trim();
	            s.close();
	            if(isJSONValid(returnStatus)||(returnStatus.contains("success")))
	            	;
	            else
	            	 returnStatus="{}";
	            
	        } catch (Exception e) {
	        	returnStatus ="{}";
	        }
	        return returnStatus;
		}
		catch(Exception e){
			return "{}";
		}
	}
	
	/**
	 * Scans every phone row in the contacts provider and returns the number of the first row whose
	 * display name equals name, ignoring case. If none matches, or an error occurs, it returns
	 * "nomatch". The cursor is closed on both the normal and the exception path.
	 */
	public static String getContactNo(Context c, String name) {

        String phoneNumber = "nomatch";
        Cursor cur = null;
        try{
        // querying contact data store
        cur = c.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) 
            {
                String nameContact = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        
                //phoneNumber as per matching nameContact w/ name
                String phoneNumberContact = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if(nameContact.equalsIgnoreCase(name))
                { 
                    phoneNumber = phoneNumberContact;
                    break;
                
                }
            }
            cur.close();
        }
        }
        catch(Exception e){
        	if(cur!=null) cur.close();
        }
        return phoneNumber;
    }
	
	
	/**
	 * Posts a notification whose tap opens CallActivity, using an immutable PendingIntent. On API
	 * 26+ a channel must exist before notifying, so it is created first, and that branch also adds
	 * a "Resume Call" action and auto-cancel. Older versions use a different small icon and no
	 * action. Any failure is swallowed.
	 */
	public static void sendNotificationForDialer(Context context, String title, int notID){
        try {

        	android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        	Intent resumeintent = new Intent(context, CallActivity.class);
            PendingIntent resumePendingIntent = PendingIntent.getActivity(context, 0, resumeintent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            	String channelId = "wring_channel_01";
                NotificationChannel channel = new NotificationChannel(channelId, "Wring",android.app.NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
                notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Wring Dialer")
                .setContentIntent(resumePendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentText(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .addAction(R.mipmap.ic_launcher, "Resume Call", resumePendingIntent)
                .setAutoCancel(true).setChannelId(channelId)
                .build();
            } else {
            	notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gcm_cloud)
                .setContentTitle("Wring Dialer")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentText(title)
                .setContentIntent(resumePendingIntent).build();
            }

            // Use the NotificationManager to show the notification
            mNotificationManager.notify(notID, notification);
        	}
        catch(Exception e){}
	}
	
	/**
	 * True only on versions above M when the system default dialer package equals this app's
	 * package; false otherwise, or when the lookup throws.
	 */
	public static boolean isWringtheDialer(Context context){
		boolean status=false;
		try{
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
	        String dialerPackage = tm.getDefaultDialerPackage();
	        String myPckg = context.getPackageName();
	        if(myPckg.equalsIgnoreCase(dialerPackage))
	        	return true;
			}
		}
		catch(Exception e){}
		return status;
	}
	
	/**
	 * Posts a JSON body of the form {"data":{"body":message,"title":"mycallertunes"},"to":regId}
	 * to the FCM send endpoint on a new thread. The response's success and failure counts are read
	 * back as strings, and exactly "0" success with "1" failure is logged as an error. Network or
	 * parse errors are swallowed.
	 */
	public static void sendMessageToFriend(String regId, String userMessage){
	    final MediaType JSON  = MediaType.parse("application/json; charset=utf-8");
	    // Start lengthy operation in a background thread
	    new Thread(new Runnable() {
	        public void run() {
	        	try{
	        		String status ="";
			    	final OkHttpClient client =new OkHttpClient();
			    	final JSONObject json=new JSONObject();
	
			    	JSONObject     data = new JSONObject();
					data.put("body", userMessage);
					data.put("title","mycallertunes");
					json.put("data", data);
					json.put("to", regId);
					
				    final RequestBody body = RequestBody.create(JSON, json.toString());
				    final Request request = new Request.Builder().addHeader("Authorization","key=YOUR_FCM_SERVER_KEY").url("https://fcm.googleapis.com/fcm/send").post(body).build();
				    status =  client.newCall(request).execute().body().string();
				    log.debug(ServiceCalls.appname, "FCM message is "+body);
				    log.debug(ServiceCalls.appname, "FCM Response is "+status);
				    String success = getvalueFromJsonKeyValue(status,"success");
					String failure = getvalueFromJsonKeyValue(status,"failure");
					if(success.equalsIgnoreCase("0")&&failure.equalsIgnoreCase("1")){
										Log.e(appname, "sendMessageToFriend error ");
									}
	        	}
	        	catch(Exception e){}
	    	
	     	}
	    }).start();
}
	
	
	public static void sendSyncGCMToContacts(final Context con, final String message){
		// Schedule a task for execution after a specified delay.
		 final Timer timer = new Timer();
		 // Fires once after 15000 ms, sending the message to every token stored in the
		 // mycallertunes_gcm preferences. "%20" is turned back into spaces because this path sends
		 // the raw JSON string. Each send starts its own thread, and cancelling the timer
		 // afterwards ends its background thread.
		 timer.schedule(new TimerTask() {
			  
			  @Override
			  public void run() {
				  for (Map.Entry<String, ?> entry : con.getSharedPreferences("mycallertunes_gcm", Context.MODE_PRIVATE).getAll().entrySet()) {
					  sendMessageToFriend(entry.getValue().toString(), message.replace("%20", " "));
				  }
				  timer.cancel();
			  	}
			 }, 15000);
	}
	
	/**
	 * Keys of mycallertunes_gcm are phone numbers and values are tokens. A key matches when either
	 * string contains the other, so "9876543210" matches a key "+919876543210". The first match in
	 * the map's iteration order wins. An empty phone is contained in every key, so it matches the
	 * first entry returned; no match gives "".
	 */
	public static String getGCMFromLocalCache(Context context, String phone){
		String gcm="";
		try{
		SharedPreferences prefs = context.getSharedPreferences(
			     "mycallertunes_gcm", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String phoneVal = entry.getKey();
            String valmain = entry.getValue().toString();
            if((phoneVal.contains(phone))||(phone.contains(phoneVal))){
            	gcm = valmain;
            	break;
            }
            }
		}
		catch(Exception e){}
		return gcm;
	}

    /**
     * Stores a string in mycallertunes_settings with a synchronous commit; false only if an
     * exception is thrown.
     */
    public static boolean setupPrefs(Context con, String pref, String val) {
        try {
            SharedPreferences settings = con.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor todoEditor = settings.edit();
            todoEditor.putString(pref, val);
            todoEditor.commit();
        } catch (Exception e) {
            Log.e("Wring",e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns "" for a missing key; a key stored with a non-string type would throw a
     * ClassCastException from getString.
     */
    public static String getPrefsString(Context con, String pref) {
        SharedPreferences settings = con.getSharedPreferences(
                "mycallertunes_settings", Context.MODE_PRIVATE);
        return settings.getString(pref, "");
    }

    /**
     * Boolean overload writing to the same mycallertunes_settings file as the string version.
     */
    public static boolean setupPrefs(Context con, String pref,
                                     boolean val) {

        try {
            SharedPreferences settings = con.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor todoEditor = settings.edit();
            todoEditor.putBoolean(pref, val);
            todoEditor.commit();
        } catch (Exception e) {
            Log.e("Wring",e.toString());
            return false;
        }
        return true;
    }

    /**
     * One-shot flag: the first call for a key returns true and stores false, so every later call
     * returns false until the key is removed.
     */
    public static boolean setupPrefsOnetime(Context con, String pref) {
        boolean flag = true;
        SharedPreferences settings = con.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
        flag = settings.getBoolean(pref, true);
        if (flag) {
            SharedPreferences.Editor todoEditor = settings.edit();
            todoEditor.putBoolean(pref, false);
            todoEditor.commit();
        }
        return flag;
    }

    /**
     * Missing keys read as true here and as false in getPrefsBooleanFalse, so callers pick the
     * default by method.
     */
    public static boolean getPrefsBooleanTrue(Context con, String pref) {
        SharedPreferences settings = con.getSharedPreferences(
                "mycallertunes_settings", Context.MODE_PRIVATE);
        return settings.getBoolean(pref, true);
    }

    public static boolean getPrefsBooleanFalse(Context con, String pref) {
        SharedPreferences settings = con.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
        return settings.getBoolean(pref, false);
    }

    /**
     * Clears every key in the preferences file named prefname, not one entry.
     */
    public static boolean removePrefs(Context con, String prefname) {
        boolean flag = true;
        try {
            SharedPreferences mainsettings = con.getSharedPreferences(prefname, Context.MODE_PRIVATE);
            SharedPreferences.Editor mainedits = mainsettings.edit();
            mainedits.clear();
            mainedits.commit();

        } catch (Exception e) {
            flag = false;
            Log.e("Wring",e.toString());
        }
        return flag;
    }

    /**
     * The contact string names the preferences file, and prefname is the single key removed from
     * it.
     */
    public static boolean removePrefsWringContacts(Context con, String contact,
                                                   String prefname) {
        boolean res = true;
        try {
            SharedPreferences result = con.getSharedPreferences(contact, Context.MODE_PRIVATE);
            SharedPreferences.Editor reseditor = result.edit();
            reseditor.remove(prefname);
            reseditor.commit();
        } catch (Exception e) {
            res = false;
            Log.e("Wring",e.toString());
        }
        return res;
    }

    /**
     * Stores one string in the preferences file named by contact.
     */
    public static boolean setupPrefsWringContacts(Context con, String contact,
                                                  String pref, String val) {
        boolean res = true;

        try {
            SharedPreferences result = con.getSharedPreferences(contact, Context.MODE_PRIVATE);
            SharedPreferences.Editor resultEditor = result.edit();
            resultEditor.putString(pref, val);
            resultEditor.commit();
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Reads from the preferences file named by rule, returning "" when the key is absent.
     */
    public static String getPrefsStringVomailContacts(Context con,
                                                      String rule, String pref) {
        SharedPreferences settings = con.getSharedPreferences(rule, Context.MODE_PRIVATE);
        return settings.getString(pref, "");
    }
	
	/**
	 * Returns the key's value converted to a string, so a numeric 0 comes back as "0". A missing
	 * key or invalid JSON gives "".
	 */
	public static String getvalueFromJsonKeyValue(String jsonstring, String key){
		String retVal = "";
				try {
					JSONObject json  = new  JSONObject(jsonstring);
					retVal = json.getString(key);
				}
				catch(Exception e){
					
				}
				return retVal;
	}

	public static void toggleNotificationListenerService(Context context,Boolean enablebydefault) {
		PackageManager pm  = context.getPackageManager();
		ComponentName listener = new ComponentName(context, NotificationListener.class);
		// Disabling and enabling again makes the system rebind the listener; DONT_KILL_APP keeps this process.
		pm.setComponentEnabledSetting(listener, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		// true restores the manifest-declared default state; false forces the component explicitly
		// enabled.
		pm.setComponentEnabledSetting(listener, enablebydefault ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
				: PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * Numbers of 5 characters or fewer give "". Over 10 characters, a leading "+91", "91" or "+1"
	 * country code is stripped, so "+919876543210" becomes "9876543210". Numbers of 6 to 10
	 * characters are returned unchanged, and a null number or any exception gives "".
	 */
	public static String getUserphoneno(Context context){
		String number = "";
		try{
		TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String mPhoneNumber = tMgr.getLine1Number();
		
		if(mPhoneNumber!=null){
			if(mPhoneNumber.length()>5){
				String country = tMgr.getSimCountryIso();
				if(mPhoneNumber.length()>10){
					if(mPhoneNumber.startsWith("+91")){
						mPhoneNumber=mPhoneNumber.replace("+91", "");
					}
					else if(mPhoneNumber.startsWith("91")){
						mPhoneNumber=mPhoneNumber.replaceFirst("91", "");
					}
					
					if(mPhoneNumber.startsWith("+1")){
						mPhoneNumber=mPhoneNumber.replace("+1", "");
					}
				}
				
				number = mPhoneNumber;
			}
		}
		}
		catch(Exception e){
			
		}
		return number;
	}
	
	/**
	 * Prefers the SIM country ISO when it is two letters. For non-CDMA phones it falls back to the
	 * network country, and it returns "" otherwise. Results are lowercased with Locale.US so
	 * locale rules cannot alter the letters.
	 */
	public static String getUserCountry(Context context) {
		  try {
		      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		      final String simCountry = tm.getSimCountryIso();
		      if (simCountry != null && simCountry.length() == 2) { // SIM country code is available 
		              return simCountry.toLowerCase(Locale.US);
		      }
		      else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
		              String networkCountry = tm.getNetworkCountryIso();
		              if (networkCountry != null && networkCountry.length() == 2) { // network country code is available 
		                      return networkCountry.toLowerCase(Locale.US);
		              }
		      }
		  }
		  catch (Exception e) { }
		  return "";
		}

	/**
	 * Fetches a URL without the time key and returns only its first line, trimmed. An empty body
	 * or any error gives "". The read timeout is 20 seconds.
	 */
	public String getResultsFromFile(String endpointURL){
		 	String returnStatus="";
		 	try{
				 URL url;
				 URLConnection urlcon;
				 url = new URL (endpointURL);
			      urlcon = url.openConnection();
			      urlcon.setDoInput(true);
			      urlcon.setReadTimeout(20*1000); // millis
			      
			   Scanner s = new Scanner(urlcon.getInputStream());
			   if(s.hasNextLine())
			   returnStatus = s.nextLine().trim();
			   s.close();
			}
	    	catch (Exception exc) {
	    	}
			
			return returnStatus;
			
	}
	
	/**
	 * Lists external audio as maps with "songTitle" (display name) and "songPath" (the DATA
	 * column). A null cursor from the query would throw here.
	 */
	public static ArrayList<HashMap<String, String>> getAllAudioFromDevice(final Context context) {
	    final ArrayList<HashMap<String, String>> tempAudioList = new ArrayList<HashMap<String, String>>();
	    Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	    String[] projection = {
	    		android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
	    		android.provider.MediaStore.Audio.Media.DATA
	    };
	    Cursor cursor = context.getContentResolver().query(allsongsuri, projection, null, null, null);

	    while (cursor.moveToNext()) {
	        HashMap<String, String> song = new HashMap<String, String>();
	        song.put("songTitle",
	                cursor.getString(cursor
	                        .getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DISPLAY_NAME)));

	        song.put("songPath", cursor.getString(cursor
	                .getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DATA)));

	        // Adding each song to SongList
	        tempAudioList.add(song);
	    }
	    cursor.close();
	    return tempAudioList;
	}
	
	/**
	 * Variant that avoids the DATA path column and builds each item's content URI by appending its
	 * _ID to the external audio URI, stored under "songURI".
	 */
	public static ArrayList<HashMap<String, Uri>> getAllAudioFromDeviceForAndroidQ(final Context context) {
	    final ArrayList<HashMap<String, Uri>> tempAudioList = new ArrayList<HashMap<String, Uri>>();
	    
	    Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	    
	    String[] projection = {
	        android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
	        android.provider.MediaStore.Audio.Media._ID,
	    };
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

	    while (cursor.moveToNext()) {
	        HashMap<String, Uri> song = new HashMap<String, Uri>();
	        int id = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
	        Uri audioUri = Uri.withAppendedPath(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id + "");
	        song.put("songURI", audioUri);
	        tempAudioList.add(song);
	    }
	    cursor.close();
	    return tempAudioList;
	}
	
	// Returns the difference in milliseconds
	public static long getDifferenceFromDatesInMillis(String d1, String d2){
		// Positive when d2 is later than d1. Both strings must use the shared pattern, and -1 is
		// also returned when either fails to parse.
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		try{
			Date date1 = dateFormat.parse(d1);
			Date date2 = dateFormat.parse(d2);
			
			long diff = date2.getTime() - date1.getTime();
			
			return diff;
		}
		catch(Exception e){
			return -1;
		}
	}
	
	/**
	 * Base64-encodes the trimmed time string. Base64.DEFAULT ends the output with a newline, which
	 * the trims remove before it goes into the URL. If encoding throws, the trimmed input itself
	 * is returned.
	 */
	public String getEncryptedTime(String time) {
		String endEncr = time.trim();
		try{
			byte[] encryptTime = Base64.encode(time.trim().getBytes(), Base64.DEFAULT);
			endEncr = new String(encryptTime).trim();
		}
		catch(Exception e){}
		return endEncr.trim();
	}
	
	// Current GMT time in milliseconds
	public String getTimeInMillis() {
		// Epoch milliseconds do not depend on the Calendar's zone, so the GMT zone does not change
		// the value; "0" is returned only if the lookup throws.
		String timeMillis = "0";
		try{
			timeMillis = ""+Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
		}
		catch(Exception e){}
		return timeMillis;
	}
	
	/**
	 * Builds a readable age. For example 90061000 ms gives "(1 Day) 1 Hours 1 Minutes  Before",
	 * with a double space from the trailing space plus " Before". Seconds appear only when the
	 * minute part is zero. An identical pair gives "", and a parse failure also gives "".
	 */
	public static String getDifferenceFromDates(String d1, String d2){
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		try{
			Date date1 = dateFormat.parse(d1);
			Date date2 = dateFormat.parse(d2);
			
			long diff = date2.getTime() - date1.getTime();

			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
			String dateString="";
			if(diffDays!=0){
				dateString=dateString+"("+diffDays+" Day) ";
			}
			if(diffHours!=0){
				dateString=dateString+diffHours+" Hours ";
			}
			if(diffMinutes!=0){
				dateString=dateString+diffMinutes+" Minutes ";
			}
			if((diffMinutes==0)&&(diffSeconds!=0)){
				dateString=dateString+diffSeconds+" Seconds ";
			}
			if(dateString.length()>0)
			dateString=dateString+" Before";
			return dateString;
		}
		catch(Exception e){
			return "";
		}
	}
	
	/**
	 * Takes the SIM country ISO in upper case, maps it through CountryToPhonePrefix.prefixFor and
	 * removes any '+'. Any exception, including a null ISO, gives "".
	 */
	public static String getUserCountryPrefix(Context mContext){
		
		String countryISO = "";
		try {
			TelephonyManager tManager_cc = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			CountryToPhonePrefix CTPP = new CountryToPhonePrefix();
			countryISO = tManager_cc.getSimCountryIso().toUpperCase();
			countryISO = CTPP.prefixFor(countryISO);
			countryISO = countryISO.replace("+", "");
		} catch (Exception e) {
			countryISO = "";
		}

		return countryISO;
	}
}
