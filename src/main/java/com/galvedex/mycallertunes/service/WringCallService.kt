/*
 * Plays a chosen or random audio tune while an outgoing call is dialing, as an Android
 * InCallService. onCallAdded registers the shared callCallback on the call, opens CallActivity and
 * passes the call to CallManager, and onCallRemoved undoes the registration. On a dialing state,
 * warmupandPlaySONG trims the number and skips short, toll-free and code numbers. It then asks
 * NumberCallerRingtone for a per-number entry from two SharedPreferences files, or may pick a
 * random device song, and starts MyCallerTunesService. Once a call connects or ends the service is
 * stopped, and a ringing incoming call or an active or disconnected call ends the process through
 * System.exit.
 */
package com.galvedex.mycallertunes.service

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.telephony.TelephonyManager

import com.galvedex.mycallertunes.CallActivity
import com.galvedex.mycallertunes.MyCallerTunesReceiver
import com.galvedex.mycallertunes.MyCallerTunesService
import com.galvedex.mycallertunes.ServiceCalls
import com.galvedex.mycallertunes.log.Loggable

import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.security.SecureRandom
import java.util.HashMap
import java.util.Hashtable

class WringCallService : InCallService() {

    /**
     * One callback object is shared by every registered call, and it rereads both preferences on
     * each state change, so toggling them takes effect on the next event; both default to true.
     */
    private val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            Loggable.log.debug(LOG_TAG, "Call.Callback onStateChanged: $call, state: $state")
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            val sharedPrefMaster = sharedPreferences.getBoolean("example_checkbox", true);
            val sharedPrefRandom = sharedPreferences.getBoolean("example_checkbox_randomtunes", true);

            // schemeSpecificPart of the call handle is the number part of the address, for example
            // "5551234567" from a tel URI.
            if(state == Call.STATE_DIALING && sharedPrefMaster ){
                warmupandPlaySONG(applicationContext,call.details.handle.schemeSpecificPart.toString(),sharedPrefRandom)
            }
            // Playback is stopped as soon as the call connects or starts ending, but only while
            // the master preference is on.
            if((state == Call.STATE_ACTIVE || state== Call.STATE_DISCONNECTED || state==Call.STATE_DISCONNECTING) && sharedPrefMaster){
                val intent = Intent(applicationContext, MyCallerTunesService::class.java)
                applicationContext.stopService(intent)
            }
            CallManager.INSTANCE.updateCall(call)
            // DISCONNECTING stops playback above but does not reach this block; only ACTIVE or
            // DISCONNECTED sends the "kill" broadcast, clears notification 678 (the id posted in
            // onCallAdded) and terminates the process after CallManager has been updated.
            if(state == Call.STATE_ACTIVE || state== Call.STATE_DISCONNECTED) {
                val killActivity = Intent("kill")
                sendBroadcast(killActivity)
                ServiceCalls.clearNotification(applicationContext, 678)
                System.exit(0);
            }
        }
    }

    fun isMobileAvailable(appcontext: Context): Boolean {

        val telephonyManager =
        appcontext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.getNetworkOperator() != null && telephonyManager.getNetworkOperator() != ""
    }
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // For an incoming ringing call the number is stored on the receiver's static field and the
        // process exits at once, so nothing below runs for that call.
        if(call.state==Call.STATE_RINGING){
            MyCallerTunesReceiver.incallServiceIncomingPhoneNo = call.details.handle?.schemeSpecificPart ?: ""
            System.exit(0);
        }
        // Any exception in registration, notification or activity launch is swallowed silently.
        try {
            Loggable.log.debug(LOG_TAG, "onCallAdded: $call")
            call.registerCallback(callCallback)
            if (ServiceCalls.isMIUI(applicationContext)) {
                ServiceCalls.sendNotificationForDialer(
                    applicationContext, "In call with ${call.details.handle?.schemeSpecificPart ?: ""}",
                    678
                )
            }
            val callActivity = Intent(this, CallActivity::class.java)
            callActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(callActivity)

            CallManager.INSTANCE.updateCall(call)
        } catch (e: Exception){

        }
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        super.onCallAudioStateChanged(audioState)


    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        Loggable.log.debug(LOG_TAG, "onCallRemoved: $call")
        // Unregistering stops callCallback from firing for the removed call, and passing null to
        // CallManager leaves it with no current call.
        call.unregisterCallback(callCallback)
        CallManager.INSTANCE.updateCall(null)
    }

    /**
     * Recurses into subdirectories and records each file whose name ends in lowercase ".mp3" in
     * mp3List, keyed by the string of i_mp3, which starts at 1; neither is reset, so repeated
     * walks keep appending with increasing keys.
     */
    fun walkdir(dir: File) {
        try {
            val listFile = dir.listFiles()

            if (listFile != null) {
                for (i in listFile.indices) {

                    if (listFile[i].isDirectory) {
                        walkdir(listFile[i])
                    } else {
                        val name = listFile[i].name

                        if (name.endsWith(".mp3")) {
                            mp3List.put("" + i_mp3, listFile[i].path)
                            i_mp3++
                        }
                    }
                }
            }
        }catch (e:Exception){

        }
    }
    /**
     * Looks in two preference files in turn and returns the first match, or null when neither
     * matches or both throw. A key matches when either string contains the other, so dialed
     * "9876543210" matches key "+919876543210".
     */
    fun NumberCallerRingtone(phoneNumberFrom: String,context: Context): String? {
        try {
            var remoteTunes: SharedPreferences = context.getSharedPreferences("mycallertunes_remotetunes", Context.MODE_PRIVATE)

            val allEntries: MutableMap<String, *> = remoteTunes.getAll()
            for ((key, value) in allEntries) {
                var pathlocalepath = ""


                if(phoneNumberFrom.contains(key) || (key.contains(phoneNumberFrom))) {
                    // Helper keys holding "localpath" or "visible" are skipped, and so is any
                    // entry whose "<key>-visible" companion is "false".
                    if(key.contains("localpath")){continue;}
                    if(key.contains("visible")){continue;}
                    var visibleparm = remoteTunes.getString((key+"-visible"),"true")
                    if(visibleparm!!.equals("false",ignoreCase = true)){
                        continue;}
                    // Key "+91 98765" yields digits "9198765" and the result
                    // ".../MyCallerTunes/9198765.ctn" under the external music directory; the
                    // file's existence is not checked.
                    val number: String = key.replace("[\\D]".toRegex(), "")
                    try {
                        // The service's own external files directory is tried first, and the
                        // passed context is used if that call throws.
                        pathlocalepath =
                            getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path + "/MyCallerTunes/" + number + ".ctn";}
                    catch (E:Exception){
                        pathlocalepath =
                            context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path + "/MyCallerTunes/" + number + ".ctn";
                    }

                    return pathlocalepath
                }
            }

        }catch (E:Exception){
            println("mycallertunes:-Exception in receiver entry value $E")
        }
        try {
            // The second file is searched only when the remote-tunes pass found nothing, and its
            // stored value is returned as text.
            var remoteTunes: SharedPreferences = context.getSharedPreferences("mycallertunes", Context.MODE_PRIVATE)

        val allEntries: MutableMap<String, *> = remoteTunes.getAll()
        for ((key, value) in allEntries) {

            if(phoneNumberFrom.contains(key) || (key.contains(phoneNumberFrom))) {
                return value.toString()
            }

        }
        }catch (E:Exception){
            println("mycallertunes:-Exception in receiver entry value $E")
        }
        return null
    }
    /**
     * True for star or hash codes and for numbers starting with 800, 888, 877, 866, 855 or 844,
     * with or without a leading 1; "18001234567" returns true.
     */
    private fun checknumberistollfree(callednumber:String):Boolean{
        if (callednumber.startsWith("*") || callednumber.startsWith("#") || callednumber.startsWith("1800") || callednumber.startsWith("1888")
                || callednumber.startsWith("1877") || callednumber.startsWith("1866") || callednumber.startsWith("1855") || callednumber.startsWith("1844")
                || callednumber.startsWith("800") || callednumber.startsWith("888") || callednumber.startsWith("877") || callednumber.startsWith("866")
                || callednumber.startsWith("855")|| callednumber.startsWith("844")){
            return true;
        }else{
            return false
        }
    }
    fun warmupandPlaySONG(
        context: Context,
        originalNumber: String,
        randomringtoneplay : Boolean
    ) {
        val value = originalNumber

        // stays at the end of the string when it holds only whitespace
        var startnumspot = value.length
        val incallnumberplay: String
        var check = false
        var finish = value.length - 1
            // Trims characters at or below a space from both ends. For "  123 " the start is found
            // at index 2, then finish moves from 5 to 4 and the loop stops at '3', giving "123".
            // An empty input skips the loop and yields "".
            for (i in 0..finish) {
                //check if there is whitespaces at the begining of the string
                val isWhiteSpace1 = value[if (check) finish else i].toInt() <= ' '.toInt()

                if (check) {
                    if (!isWhiteSpace1)
                        break
                    finish -= 1
                } else if (!isWhiteSpace1) {
                    check = true
                    startnumspot = i
                    //if check is true then start finding if there are whitespaces at the end of the string
                }
            }
            incallnumberplay = value.subSequence(startnumspot, finish + 1).toString()

        // Numbers of five characters or fewer, such as "*123#", and toll-free numbers get no tune.
        if(incallnumberplay.length>5 && (checknumberistollfree(incallnumberplay)==false)){

        var callringtoneselectedfinal: String? = NumberCallerRingtone(incallnumberplay,context)
         var copyofAudioSelectedtoplay: String = ""
       // The random fallback runs only when no per-number entry exists and the random preference
       // is on.
       if(callringtoneselectedfinal==null) {

               if(randomringtoneplay==true) {
                   var path: String = ""
                   // On Android Q and later the chosen song is read through the content resolver
                   // and copied to wringTunesTempSong.mp3 in the external music directory,
                   // replacing any earlier copy.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                       path = ""
                       val allsongs = ServiceCalls.getAllAudioFromDeviceForAndroidQ(context)
                       var totalsongs = allsongs.size
                       var details= HashMap<String, Uri>()

                       try {
                            // With more than one song a random index is used; with exactly one,
                            // index 0 is used. With none, details stays empty, getValue below
                            // throws, and the catch leaves path empty.
                            if(totalsongs>1) {
                                details = allsongs[SecureRandom().nextInt(totalsongs)]
                            }else if(totalsongs>0 && totalsongs<2){
                                details = allsongs[0]
                            }
                       }catch (e:Exception){
                           if(totalsongs>0) {
                               details = allsongs[0]
                           }
                       }
                       try {
                           val songuri:Uri = details.getValue("songURI")
                           val pfd = context.contentResolver.openFile(songuri, "r", null)
                           val external =context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                           val tempsongcopy = File(external, "wringTunesTempSong.mp3")
                           if(tempsongcopy!!.exists()){
                               tempsongcopy.delete()
                           }
                           val fd = pfd!!.fileDescriptor
                           // use closes the file descriptor after Files.copy finishes or throws.
                           pfd.use { Files.copy(FileInputStream(fd!!), tempsongcopy!!.toPath()) }
                           path = tempsongcopy!!.getAbsolutePath()
                           callringtoneselectedfinal=path
                       }catch (e:Exception){
                       }
                   } else {
                       // Before Q the song's "songPath" entry is played from where it is, without
                       // a copy.
                       try {
                           val allsonglist = ServiceCalls.getAllAudioFromDevice(context)
                           var box=HashMap<String, String>()
                           var tunestringpath = ""
                           try {
                              val totalsongslist = allsonglist.size
                               if(totalsongslist>1) {
                                   box =allsonglist[SecureRandom().nextInt(totalsongslist)]
                               }else if(totalsongslist>0 && totalsongslist<2){
                                   box =allsonglist[0]
                               }
                           }catch (e:Exception){
                               if(allsonglist.size>0) {
                                   box = allsonglist[0]
                               }
                           }
                           // An empty box makes the !! throw, which the outer catch turns into an
                           // empty path.
                           tunestringpath = box.get("songPath")!!
                           callringtoneselectedfinal=tunestringpath
                           path=tunestringpath
                       }catch (e:Exception){
                           path = ""
                       }
                   }
                   // Only a random pick fills this value; for a per-number match it stays empty,
                   // so the service gets the number with an empty path.
                   copyofAudioSelectedtoplay=path
               }

           }
       // Any running playback is stopped before the service is restarted with the new number and
       // path.
       if(callringtoneselectedfinal!=null) {
           val p = Intent(context, MyCallerTunesService::class.java)
           context.stopService(p)
           p.putExtra("number", incallnumberplay)
           p.putExtra("path",copyofAudioSelectedtoplay)
           context.startService(p)
       }

        }
    }
    companion object {

        private const val LOG_TAG = "CallService"

        /**
         * mp3List and i_mp3 live in the companion object, so every instance and every walkdir call
         * shares and extends them.
         */
        internal var mp3List = Hashtable<String, String>()
        internal var i_mp3 = 1
    }
}
