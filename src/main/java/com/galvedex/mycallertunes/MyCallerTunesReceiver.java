/*
 * Reacts to call broadcasts by starting and stopping a tune-playing service and by sending
 * messages to the other party's device. A new outgoing call, or an off-hook state with no ringing
 * before it, goes to warmupandPlaySONG. That method finds a tune for the number in shared
 * preferences or picks a random song on the device, then starts MyCallerTunesService. It also arms
 * a 35-second stop timer and a precise call-state listener. Ringing sends an "ack#" message toward
 * the caller, and answering sends "StopSong". Idle resets the per-call state, which lives in
 * static fields so it carries across onReceive calls.
 */
package com.galvedex.mycallertunes;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.PreciseCallState;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.galvedex.mycallertunes.log.Loggable;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyCallerTunesReceiver extends BroadcastReceiver implements Loggable{

	/**
	 * Number the last tune was started for: the trimmed argument of warmupandPlaySONG, or
	 * outgoingPhoneNo during an outgoing call.
	 */
	public static String thisNumber="";
	/**
	 * True once a tune service has been started for the current call. A precise-state broadcast
	 * with foreground value "1", or an IDLE broadcast, clears it.
	 */
	public static boolean isthisaEvent=false;
	/**
	 * Set on RINGING, so the following OFFHOOK is treated as the user answering rather than
	 * placing a call.
	 */
	public static boolean isthisIncomingEvent=false;
	/**
	 * Call counters. Each phone-state broadcast and each tune start resets both to zero, and
	 * iToEndCallPrecise also counts precise-state broadcasts between resets.
	 */
	public static int iToEndCall=0;
	public static int iToEndCallPrecise=0;
	/**
	 * Kept in static fields so the IDLE branch can unregister the listener that listentoCallStates
	 * registered.
	 */
	public static PhoneStateListener phoneStateListener;
	public static TelephonyManager telephonyManager;
	/**
	 * Stop timer armed by killServiceTimed; IDLE cancels both the task and the timer.
	 */
	public static TimerTask holdTask;
	public static Timer holdTimer=new Timer();
	/**
	 * Context of the most recent broadcast, used by helpers such as showInterstitialAD that take
	 * no context argument.
	 */
	public static Context mContext=null;
	/**
	 * Last data state requested by setmobiledataenable or setDataConnectionForRootedDevice. It
	 * changes only when the request returns without an exception.
	 */
	public static boolean boolInternetSwitchedon=false;
	/**
	 * Reloaded from preference "example_checkbox" on every broadcast, default true; forced to
	 * false while isWringtheDialer returns true.
	 */
	public static boolean bPlayService=true;
	private static Intent receivedIntent;
	/**
	 * From preference "example_checkbox_randomtunes"; when true, a number with no assigned tune
	 * gets a random song from the device.
	 */
	public static boolean bRandomTunes=true;
	public static boolean isActionNewOutgoingRead=false;
	public static String outgoingPhoneNo="";
	/**
	 * Used as the caller's number when the RINGING extra is missing or too short; cleared on IDLE.
	 */
	public static String incallServiceIncomingPhoneNo="";

	/**
	 * Only logs connection and disconnection; holds no binder reference.
	 */
	protected ServiceConnection mServerConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Loggable.log.debug("mycallertunes", "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Loggable.log.debug("mycallertunes", "onServiceDisconnected");
		}
	};

	/**
	 * Prefix test on the dialed or incoming number, e.g. "18001234567" matches "1800" and "*123"
	 * matches "*". A match makes warmupandPlaySONG play nothing. Null input would throw, but the
	 * caller only passes numbers longer than 5 characters.
	 */
	private boolean checknumberistollfree(String incnumber)
    {
	boolean bisitTollFree=false;
      if(incnumber.startsWith("*") || incnumber.startsWith("#")|| incnumber.startsWith("1800")||incnumber.startsWith("1888")||
      		incnumber.startsWith("1877")||
              incnumber.startsWith("1866")||incnumber.startsWith("1855")||
              incnumber.startsWith("1844")||
              incnumber.startsWith("800")||incnumber.startsWith("888")||
              incnumber.startsWith("877")||
              incnumber.startsWith("866")||incnumber.startsWith("855")||
              incnumber.startsWith("844"))
      {
      
      	bisitTollFree=true;
      }
      
		return bisitTollFree;
   
    }
	/**
	 * Commands written to the su shell's standard input; the trailing newline makes the shell run
	 * each one.
	 */
	private static final String COMMAND_SU="su";
	private static final String COMMAND_L_ON="svc data enable\n ";
	private static final String COMMAND_L_OFF="svc data disable\n ";
	int i_mp3=1;
	private  static final String FB_AD_UNIT_ID_INTERSTITIAL = "YOUR_FB_AD_UNIT_ID_INTERSTITIAL";
	/**
	 * Caller number captured at RINGING and reused at OFFHOOK to send "StopSong"; cleared on IDLE.
	 */
	public static String incomingNumber="";
	/**
	 * Registration id written by the getGCMOfIncomingNumber background thread, used at OFFHOOK
	 * when the local cache has none.
	 */
	public static String incomingNumberGCM="";

	@Override
	public void onReceive(Context context, final Intent intent) {
		// Must be set before warmupandPlaySONG runs. On O and later it starts the service with
		// this broadcast intent, redirected to MyCallerTunesService and given the number and path.
		receivedIntent=intent;
		mContext=context; 
		try{
		// Each preference read has its own try, so a failed read keeps the previous static value.
		try { bPlayService = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("example_checkbox", true); } catch (Exception ignored) {}
		try { bRandomTunes = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("example_checkbox_randomtunes", true); } catch (Exception ignored) {}
		if (ServiceCalls.isWringtheDialer(mContext)) { bPlayService=false; }
		// The flag, with the number kept in outgoingPhoneNo, routes the later OFFHOOK broadcast to
		// the outgoingPhoneNo branch instead of the fixed-number branch.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())&&bPlayService&&isMobileAvailable(mContext)) { isActionNewOutgoingRead=true; warmupandPlaySONG(mContext,intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)); outgoingPhoneNo=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER); }
		// A null action throws here, and the outer catch ends the broadcast quietly.
		if (intent.getAction().equals("android.intent.action.PRECISE_CALL_STATE")&&bPlayService) {
			BaseBundle mBundle = intent.getExtras();
			String numberInString= "";
			if(mBundle!=null){
			    Iterator<String> iterator = mBundle.keySet().iterator();
			    while (iterator.hasNext()) {
			    	// Each key is read in its own try so one bad entry does not end the scan; a
			    	// later key containing "foreground_state" overwrites an earlier one.
			    	try { String key = iterator.next(); if(key.contains("foreground_state")){numberInString=mBundle.get(key).toString();}}catch (Exception ignored){}}}
			iToEndCallPrecise++;
			// Stops the tune only if this call started one, so precise-state broadcasts for calls
			// without a tune are ignored.
			if(numberInString.equalsIgnoreCase("1")&&isthisaEvent){
				try{iToEndCallPrecise=0;isthisaEvent=false;
					Intent service=new Intent(mContext,MyCallerTunesService.class);mContext.stopService(service);
				}catch(Exception e2){}
			}
		}
		// Only PHONE_STATE broadcasts go on to the state handling below.
		if (!(intent.getAction().equals("android.intent.action.PHONE_STATE"))){return;}
	    // If the "state" extra is missing, the first equals call throws and the outer catch skips
	    // the rest of the handling.
	    String intentState=intent.getStringExtra("state");
	    iToEndCall=0;
	    iToEndCallPrecise=0;
	    	// The two ifs have no braces, so the try below runs only when playback is enabled and
	    	// the state is OFFHOOK or RINGING. It enables the NotificationListener component and
	    	// starts it, in the foreground on O and later.
	    	if(bPlayService)
	    	if(intentState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ||intentState.equals(TelephonyManager.EXTRA_STATE_RINGING))
	    	try{				
				if(!ServiceCalls.isWringtheDialer(mContext)){
					ServiceCalls.toggleNotificationListenerService(mContext,true);
					Intent service=new Intent(mContext,NotificationListener.class);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)mContext.startForegroundService(service);else mContext.startService(service);}}catch(Exception e){}
	    	if (intentState.equals(TelephonyManager.EXTRA_STATE_RINGING)){
	    		try{
	    			isthisIncomingEvent=true;
			        // An extra of 5 characters or fewer, e.g. "12345", is replaced by
			        // incallServiceIncomingPhoneNo, as is a null one.
			        incomingNumber=intent.getStringExtra("incoming_number");
		        	if(incomingNumber==null) incomingNumber=incallServiceIncomingPhoneNo;
		        	else if(incomingNumber.length()<=5) incomingNumber=incallServiceIncomingPhoneNo;
		        	SharedPreferences mPrefs=mContext.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
			        try{
			        	String myusername=mPrefs.getString("username", "");
			        	ServiceCalls serviceCalls = new ServiceCalls(mContext);
			        	// The server relay message "ack#<username>#<GMT time>" is always sent. A
			        	// direct send also happens when the cached id is longer than 6 characters
			        	// and the username longer than 3; otherwise a background lookup runs.
			        	serviceCalls.sendUnknownGCMByServer(incomingNumber, "ack#"+myusername+"#"+ServiceCalls.getCurrentTimeAndroid("GMT"));
			            String cachedNumberGCM=ServiceCalls.getGCMFromLocalCache(mContext, incomingNumber);
				        if(cachedNumberGCM.length()>6&&myusername.length()>3)ServiceCalls.sendMessageToFriend(cachedNumberGCM, "ack#"+myusername+"#"+ServiceCalls.getCurrentTimeAndroid("GMT"));else getGCMOfIncomingNumber(incomingNumber,mContext);
				    }catch(Exception e){}
	    		}catch(Exception e){}}
	    	if (intentState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)&&isthisIncomingEvent){
	    		try{
	    			ServiceCalls serviceCalls = new ServiceCalls(mContext);
					// Call was answered: tell the caller's device to stop the song
					boolean boolTableentry=false;
					String incomingNumberGCM=ServiceCalls.getGCMFromLocalCache(mContext, incomingNumber);
					// Tries the locally cached id first, then the id from the background lookup,
					// and otherwise asks the server to relay the message.
					if(incomingNumberGCM.length()>6){ServiceCalls.sendMessageToFriend(incomingNumberGCM, "StopSong");boolTableentry=true;}
					if(!boolTableentry){if(MyCallerTunesReceiver.incomingNumberGCM.length()>6){ServiceCalls.sendMessageToFriend(MyCallerTunesReceiver.incomingNumberGCM, "StopSong" );}else{serviceCalls.sendUnknownGCMByServer(incomingNumber, "StopSong");}}
					}catch(Exception e){}}
	    	// Outgoing call seen only as OFFHOOK, with no prior NEW_OUTGOING_CALL broadcast, so
	    	// the fixed number string is passed.
	    	if (intentState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)&&!isthisIncomingEvent&&!isActionNewOutgoingRead&&bPlayService&&isMobileAvailable(mContext))try{warmupandPlaySONG(context,"1234509876");}catch(Exception e){}
	    	// Outgoing call already handled at NEW_OUTGOING_CALL is started again here with the
	    	// saved number, so warmupandPlaySONG runs at both broadcasts.
	    	if (intentState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)&&!isthisIncomingEvent&&isActionNewOutgoingRead&&bPlayService&&isMobileAvailable(mContext))try{warmupandPlaySONG(context,outgoingPhoneNo);}catch(Exception e){}
	      // Call ended: every per-call static is cleared so the next call starts with no leftover
	      // number or flags.
	      if (intentState.equals(TelephonyManager.EXTRA_STATE_IDLE)){
	    	  if(isthisaEvent)try{showInterstitialAD();}catch(Exception e){}
	    	  isthisaEvent=false;
	    	  isthisIncomingEvent=false;
	    	  incallServiceIncomingPhoneNo="";
	    	  incomingNumber="";
	    	  incomingNumberGCM="";
	    	  isActionNewOutgoingRead=false;
    		  outgoingPhoneNo="";
    		  NotificationListener.boolIsDialing=false;
	    	  NotificationListener.boolIsIncoming = false;
	    	  // These statics are set only by listentoCallStates, when a tune starts. Otherwise the
	    	  // call throws and is ignored.
	    	  try{telephonyManager.listen(phoneStateListener , PhoneStateListener.LISTEN_NONE);phoneStateListener=null;}catch(Exception e){}
			  Intent service=new Intent(mContext,MyCallerTunesService.class);
			  Loggable.log.debug("mycallertunes", "Service stopped for idle state");
			  // On O and later the service gets an "end" extra through startForegroundService
			  // instead of a direct stopService call.
			  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					
					service.putExtra("end", "end");
					mContext.startForegroundService(service);
				}
			  else
				  mContext.stopService(service);
			  // Disables the notification listener again and resets AccesibleEndFlag; commit
			  // writes synchronously before the receiver returns.
			  ServiceCalls.toggleNotificationListenerService(mContext,false);
				SharedPreferences mPrefs=mContext.getSharedPreferences("mycallertunes_notificationlistner", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor=mPrefs.edit();
				mEditor.putBoolean("AccesibleEndFlag", false);
				mEditor.commit();
	    	  // A cancelled Timer cannot be scheduled again, which is why killServiceTimed builds
	    	  // a new Timer each time.
	    	  if(holdTask!=null)if(holdTimer!=null){holdTimer.cancel();holdTask.cancel();}}}catch(Exception ignored){}}

	// Records the time of the last ad push, at most once every 10 minutes
	private void showInterstitialAD()
	{
		SharedPreferences mPrefs=mContext.getSharedPreferences("mycallertunes_AD_wringcalls", Context.MODE_PRIVATE);
		String lastADPush=mPrefs.getString("lastADPush", "0");
		String currentTime=ServiceCalls.getCurrentTimeAndroid("GMT");
		// -1 marks "no push stored yet", so the first call always stores a time. For example, 12
		// minutes since the last push stores a new time, while 5 minutes leaves it unchanged.
		long minutesSinceLastAD=-1;
		if(!lastADPush.equalsIgnoreCase("0"))
		{
			minutesSinceLastAD=ServiceCalls.getDifferenceFromDatesInMinutes(lastADPush, currentTime);
		}
		if(minutesSinceLastAD>10||minutesSinceLastAD<0)
		{
			SharedPreferences.Editor mEditor=mPrefs.edit();
			mEditor.putString("lastADPush", currentTime);
			mEditor.commit();
		}
	}
	
	 /**
	  * Runs the server lookup on a new thread so the network call stays off the broadcast thread;
	  * the caller is not told of the result.
	  */
	 public void getGCMOfIncomingNumber(final String incoming_number, final Context ctx){
	    	Thread thread = new Thread(new Runnable() {
				   @Override
				   public void run() {
					   try{
							if(ServiceCalls.isNetworkAvailable(ctx)==0){
								openDataConnectionOption(ctx);
							}
						}catch(Exception e){}
					       
					        try{ 
					        	SharedPreferences mPrefs=ctx.getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
					        	String myusername=mPrefs.getString("username", "");
					        	ServiceCalls serviceCalls = new ServiceCalls(ctx);
					        	// Queries "user_info" by phone and keeps "regid" in the static
					        	// field even when it is short; the OFFHOOK branch only uses it
					        	// when it is longer than 6 characters.
					        	incomingNumberGCM=serviceCalls.getValueFromJSON(serviceCalls.getUSerDataService(new String[]{"phone"},new String[]{incoming_number},"user_info"), "regid");
								if(incomingNumberGCM.length()>6){
									// A found id with a username longer than 3 characters triggers
									// the ack and is cached in "mycallertunes_gcm" under the
									// number, which is the cache the RINGING branch reads next
									// time.
									if(myusername.length()>3){ServiceCalls.sendMessageToFriend(incomingNumberGCM, "ack#"+myusername+"#"+ServiceCalls.getCurrentTimeAndroid("GMT"));SharedPreferences mPrefs2=ctx.getSharedPreferences("mycallertunes_gcm", Context.MODE_PRIVATE);
									SharedPreferences.Editor mEditor2=mPrefs2.edit();
									mEditor2.putString(incoming_number, incomingNumberGCM);
									mEditor2.commit();
									
									}
								}
							}catch(Exception e2){}
				   }
				  });  
				    thread.start(); 
	    }
	    
	/**
	 * Uses reflection to read ConnectivityManager's private mService field and invoke
	 * setMobileDataEnabled(boolean) on it. Any failure is swallowed and leaves
	 * boolInternetSwitchedon unchanged.
	 */
	public void setmobiledataenable(Context context, boolean mobileDataEnabled){
	    try{
	              final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	              Class conmanClass = null;
              
            	conmanClass = Class.forName(conman.getClass().getName());
     
	              final Field conmanField = conmanClass.getDeclaredField("mService");
	              conmanField.setAccessible(true);
	              final Object conmanIface = conmanField.get(conman);
               final Class iConmanClass = Class.forName(conmanIface.getClass().getName());
	              final Method setMobileDataEnabledMethod = iConmanClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
	              setMobileDataEnabledMethod.setAccessible(true);
	              setMobileDataEnabledMethod.invoke(conmanIface, mobileDataEnabled);
	             
	             if( mobileDataEnabled)
	             {
	            	 boolInternetSwitchedon=true;
	             }   
	             else
	             {
	            	 boolInternetSwitchedon=false;
	             }
	}
	catch(Exception e)
	{
		
	}
	}

	/**
	 * Returns false when the operator string is null or empty.
	 */
	public static Boolean isMobileAvailable(Context context) {
		// A non-empty network operator code counts as available, so this tests registration with a
		// carrier rather than an active data link.
		Boolean isMobileDataConOn = false;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mobileName = manager.getNetworkOperator();
		if(mobileName!=null && !mobileName.equals("")){
			isMobileDataConOn = true;
		}
		else{
			isMobileDataConOn = false;
		}
		return isMobileDataConOn;
	}

	public static void setDataConnectionForRootedDevice(boolean enbt,Context ctx2)
	{
		String command=COMMAND_L_OFF;
		if(enbt)
		{	
			command=COMMAND_L_ON;
		}
		try
		{
			
			// Opens a root shell, writes the chosen command and then "exit", and waits for the
			// shell to finish. The flag is set once waitFor returns, whatever the exit code.
			Process process=Runtime.getRuntime().exec(COMMAND_SU);
			
			
			DataOutputStream os=new DataOutputStream(process.getOutputStream());
	        os.writeBytes(command);
	        os.flush();
	        os.writeBytes("exit\n");
	        os.flush();
	        process.waitFor();

            if(enbt)
	         {
	        	 boolInternetSwitchedon=true;
	         }   
	         else
	         {
	        	 boolInternetSwitchedon=false;
	         }
			os.close();
		}
		catch(Exception e)
		{
			
		}

	}
	
	public void openDataConnectionOption(Context ctx)
	{
	}

	// Stops the tune service after 35 seconds in case no call state ends it earlier
	public void killServiceTimed(final Context contexttemp)
	{
		try
		{
		
			// A fresh Timer per call, because the IDLE branch cancels the shared one; the task
			// fires once, 35000 ms after scheduling.
			holdTimer = new Timer();
			holdTask = new TimerTask() {
			    @Override
			    public void run() {
			    try {
			    		
				    	Intent service=new Intent(contexttemp,MyCallerTunesService.class);
						contexttemp.stopService(service);
						Loggable.log.debug("mycallertunes", "killServiceTimed initiated");
			    	} catch (Exception e) {}}};
			
			
			holdTimer.schedule(holdTask, 35000);
		
		}
		catch(Exception e)
		{
			
		}
		
	}

	// Stops the tune service once the foreground call becomes active
	public void listentoCallStates(final Context context)
	{
		// The timer is armed before registering the listener, so the 35-second limit still applies
		// if registration throws.
		killServiceTimed(context);
		try
		{
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				phoneStateListener = new PhoneStateListener() 
				{
					@Override
					public void onCallStateChanged(int state, String incomingNumber) 
					{
							}

					@Override
					public void onPreciseCallStateChanged(PreciseCallState preciseState) 
					{
						if (preciseState.getForegroundCallState() == PreciseCallState.PRECISE_CALL_STATE_ACTIVE)
						{
							try
							{
								
								Intent service=new Intent(context,MyCallerTunesService.class);
								context.stopService(service);
								
							}
							catch(Exception e)
							{
								
							}
						}
					}
				};
				// Listens for both precise and plain call state. If this throws, the exception is
				// swallowed and the timer remains the only automatic stop.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_PRECISE_CALL_STATE | PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch(Exception e)
		{
			
		}

	}

    public void warmupandPlaySONG(final Context contexttemp, String phoneNumber){
    	iToEndCall=0;
    	iToEndCallPrecise=0;
    	// A null phoneNumber throws here; onReceive's outer catch absorbs it.
    	thisNumber=phoneNumber.trim();
    	if(isActionNewOutgoingRead) thisNumber=outgoingPhoneNo;
    	// Numbers of 5 characters or fewer, e.g. "12345", start no tune.
    	if(thisNumber.length()>5){
    	if(!checknumberistollfree(thisNumber)){
    		// Returns null when neither tune store matches, which is the only case the random
    		// fallback handles.
    		String stringTowavPath=NumberCallerRingtone(thisNumber,contexttemp);
    		String songPath="";
    		if(stringTowavPath==null && bRandomTunes){
					// No tune assigned to this number: pick a random song from the device
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						ArrayList<HashMap<String, Uri>> songList = ServiceCalls.getAllAudioFromDeviceForAndroidQ(contexttemp);
						HashMap<String, Uri> songMap = new HashMap<>();
						// With one song index 0 is used; with none the map stays empty, the lookup
						// fails, and stringTowavPath stays null.
						int count = songList.size();
						try {
							if (count > 1) {songMap = songList.get(new SecureRandom().nextInt(songList.size()));} else if (count > 0 && count < 2) {songMap = songList.get(0);}} catch (Exception e4) {
							if (count > 0) {songMap = songList.get(0);}}
						try {
							ParcelFileDescriptor inputPFD = contexttemp.getContentResolver().openFileDescriptor(songMap.get("songURI"), "r");
							// The copy target is deleted first because Files.copy without a
							// replace option fails when the file exists.
							File outputFile = new File(contexttemp.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "wringTunesTempSong.mp3");
							if (outputFile.exists()) {
								outputFile.delete();}
							Files.copy(new FileInputStream(inputPFD.getFileDescriptor()), outputFile.toPath());
							stringTowavPath = outputFile.getAbsolutePath();
							// songPath is filled only by the random branch, so a tune found by
							// NumberCallerRingtone reaches the service with an empty "path" extra.
							songPath = stringTowavPath;
							inputPFD.close();
						} catch (Exception ignored) {}
					} else {
					try {
						ArrayList<HashMap<String, String>> songList =ServiceCalls.getAllAudioFromDevice(contexttemp);
						HashMap<String, String> songMap = new HashMap<>();
						int count = songList.size();
						try {
							if (count > 1) {songMap = songList.get(new SecureRandom().nextInt(songList.size()));} else if (count > 0 && count < 2) {songMap = songList.get(0);}} catch (Exception e4) {
							if (count > 0) {songMap = songList.get(0);}}
						// "songPath" is null for an empty song list, so no service is started.
						stringTowavPath = songMap.get("songPath");
						songPath = stringTowavPath;
					} catch (Exception ignored) {}}}
			Loggable.log.debug("mycallertunes", "Number id is "+stringTowavPath);
			if(stringTowavPath!=null)
    		{
    			isthisaEvent=true;
    			Intent service=new Intent(contexttemp,MyCallerTunesService.class);
    			service.putExtra("number",thisNumber);
    			service.putExtra("path",songPath);
    			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					ComponentName name=new ComponentName(contexttemp.getPackageName(),MyCallerTunesService.class.getName());
					ContextCompat.startForegroundService(contexttemp,receivedIntent.setComponent(name).putExtras(service));
				}
    			else{
    				// Stopping first makes the service start again with this call's extras.
    				contexttemp.stopService(service);
    				contexttemp.startService(service);}
    			// Arms the timer and listener only after the service has been started.
    			listentoCallStates(contexttemp);
    			
    		}
    	}
    	}
}
    
    

	/**
	 * Scans "mycallertunes_fb" for a key that contains the number or is contained in it, e.g. key
	 * "5551234" matches "+15551234". A value "abcd-true" returns "abcd". The first part must not
	 * be "0" and must be longer than 3 characters, and the second must not be "false". A value
	 * without "-" throws, and the catch returns null without checking other keys.
	 */
	public String NumberCallerFBpic(String thisNumber2, Context ctx)
	{
		try
		{
			
			SharedPreferences  prefs_fb=ctx.getSharedPreferences("mycallertunes_fb", Context.MODE_PRIVATE);

			Map<String,?> keys = prefs_fb.getAll();
			for(Map.Entry<String,?> entry : keys.entrySet())
			{
				String key=entry.getKey().toString();
				String value=entry.getValue().toString();
				
				
				if(thisNumber2.contains(key)||key.contains(thisNumber2))
				{
					
					String[] valuesp_fb_Array=prefs_fb.getString(key, "0-false").split("-");
	     			if(!valuesp_fb_Array[1].equalsIgnoreCase("false"))
					if(!valuesp_fb_Array[0].equalsIgnoreCase("0"))
	     				if(valuesp_fb_Array[0].length() > 3)
						{	
	     					return valuesp_fb_Array[0];
						}
				}
				
				
			}
		}
		catch(Exception e)
		{
			
		}
		
		return null;
		
	}

	public void openFBPic(Context ctx, String thisNumber2) 
	{
            Intent  mIntent=new Intent(ctx.getApplicationContext(),VideoVoicemailActivity.class);
			// NEW_TASK is needed to start an activity from a non-activity context such as a
			// receiver's; CLEAR_TASK replaces any existing task of that activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mIntent.putExtra("number",thisNumber2);
			ctx.startActivity(mIntent);
	}
	
	/**
	 * Looks for a tune in two stores in turn. "mycallertunes_remotetunes" yields a built .ctn
	 * path, and "mycallertunes" yields the stored value directly. Matching is mutual substring
	 * containment, and getAll's map order decides which matching key wins. The returned path is
	 * not checked for an existing file.
	 */
	public String NumberCallerRingtone(String thisNumber2, Context ctx)
	{
		try
		{
			
			SharedPreferences  prefs_fb=ctx.getSharedPreferences("mycallertunes_remotetunes", Context.MODE_PRIVATE);
			String audiotone_path="";
			Map<String,?> keys = prefs_fb.getAll();
			for(Map.Entry<String,?> entry : keys.entrySet())
			{
				String key=entry.getKey().toString();
				String value=entry.getValue().toString();
				
				
				if(thisNumber2.contains(key)||key.contains(thisNumber2))
				{
					// Skips the companion "localpath" and "visible" keys stored next to each
					// number; visibility comes from "<key>-visible", which defaults to "true".
					if(!key.contains("localpath"))
					{
						if(!key.contains("visible"))
						{
							String visibility_status=prefs_fb.getString(key+"-visible", "true");
							
							if(!visibility_status.equalsIgnoreCase("false"))
							{
								// Keeps only digits, e.g. key "+1 555-1234" becomes "15551234" and
								// the path ".../MyCallerTunes/15551234.ctn".
								key =key.replaceAll("[\\D]", "");
								
								
								
								try
								{
									
									String root_path=ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
									
									audiotone_path=root_path+"/MyCallerTunes/"+key+".ctn";
									
								}
								catch(Exception e)
								{
									String root_path=ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
									audiotone_path=root_path+"/MyCallerTunes/"+key+".ctn";
									
								}

								return audiotone_path;
								
								
								
							}
						}	
					}	
				}	
			}
		}
		catch(Exception e)
		{
			
		}
		
		try
		{
			
			// Fallback store: the value of the first matching key is returned as is.
			SharedPreferences  prefs_fb=ctx.getSharedPreferences("mycallertunes", Context.MODE_PRIVATE);
			
			Map<String,?> keys = prefs_fb.getAll();
			for(Map.Entry<String,?> entry : keys.entrySet())
			{
				String key=entry.getKey().toString();
				String value=entry.getValue().toString();
				
				
				if(thisNumber2.contains(key)||key.contains(thisNumber2))
				{
					
					return value;
					
				}	
			}
			
		}
		catch(Exception e)
		{
			
		}
		
		return null;
		
		
	}

	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String PRODUCT= Build.PRODUCT;
		String BOARD= Build.BOARD;
		
		// Uppercased manufacturer, model, product and board joined by single spaces.
		return manufacturer.toUpperCase()+" "+model.toUpperCase()+" "+PRODUCT.toUpperCase()+" "+BOARD.toUpperCase();

	}

}
