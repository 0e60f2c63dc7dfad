/*
 * Shows an introductory image gallery with a dot page indicator. It then walks the user through
 * becoming the default dialer, accepting the terms and granting runtime permissions. Finally it
 * swaps the gallery for a list of recent or starred numbers that each place a call when tapped.
 * The test-call button or a back press starts the chain: checkDialerPermission either requests the
 * dialer role, whose answer returns through onActivityResult, or goes straight to
 * showOtherpermission. From there the terms dialog calls givePermission, which leads to
 * formSkiptestcallScreen. That method fills hLastcalledNos, lets formContacts build rows from it,
 * and writes the "testcall" flag that onBackPressed reads.
 */
package com.galvedex.mycallertunes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvedex.mycallertunes.log.Loggable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;

public class TestcallActivity extends Activity implements Loggable{

	/**
	 * Log tag used by readStarredContactsInfo.
	 */
	private String TAG = TestcallActivity.class.getName();
	/**
	 * Maps consecutive decimal-string keys ("0", "1", ...) to phone numbers; formContacts looks
	 * rows up by exactly these keys, and formSkiptestcallScreen replaces the whole table before
	 * the rows are built.
	 */
	Hashtable hLastcalledNos=new Hashtable();
    
	/**
	 * Container that receives one dot TextView per gallery page, built in onCreate.
	 */
	LinearLayout count_layout;
	/**
	 * Sized to the adapter count in onCreate; the selection listener indexes it by gallery
	 * position to highlight the current page.
	 */
	TextView[] page_text; 
	int count=0;
	
	 /**
	  * givePermission checks indexes 0 through 6 one by one, so this array needs at least seven
	  * entries, while the full array is what gets passed to the system request.
	  */
	 String[] allPermissions= {
		        Manifest.permission.MANAGE_OWN_CALLS,
		        Manifest.permission.WRITE_EXTERNAL_STORAGE,
		        Manifest.permission.READ_PHONE_STATE,
		        Manifest.permission.CALL_PHONE,
		        Manifest.permission.POST_NOTIFICATIONS,
		        Manifest.permission.READ_EXTERNAL_STORAGE,
		        Manifest.permission.FOREGROUND_SERVICE
		  };
	
	 /**
	  * Used for both the role-request intent and the legacy change-dialer intent, and matched in
	  * onActivityResult.
	  */
	 final int REQUEST_CODE_SET_DEFAULT_DIALER=365;
	 int MY_PERMISSIONS_REQUEST_READ_CALLLOGS=100;
	 
	 /**
	  * Request code of the bulk permission request made in givePermission;
	  * onRequestPermissionsResult reacts only to this code, so the CALL_PHONE request from
	  * makeCall (code 104) triggers nothing there.
	  */
	 final int MY_PERMISSIONS_REQUEST_READ = 124;
	 

	 	Typeface font,alternatefont;
		
		
	 	
		/**
		 * Whatever the user granted or denied, the bulk request moves on to the number-list
		 * screen; a denied permission only limits what later steps can read or do.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			switch (requestCode) {
	            case MY_PERMISSIONS_REQUEST_READ:
	                if (grantResults.length > 0) {

	                    int readcontactPermission= grantResults[0];
	                }

	                formSkiptestcallScreen();

	            }
			}
			
	 
		/**
		 * If all seven permissions are already held, the list screen is built at once; otherwise
		 * the system prompt is shown and the screen is built later from
		 * onRequestPermissionsResult.
		 */
		public void givePermission(Context context,String[] allpermissions)
		{

			  if(selfPermissionGranted(allpermissions[0]) &&
				 selfPermissionGranted(allpermissions[1]) &&
				 selfPermissionGranted(allpermissions[2]) &&
				 selfPermissionGranted(allpermissions[3]) &&
				 selfPermissionGranted(allpermissions[4]) &&
				 selfPermissionGranted(allpermissions[5]) &&
				 selfPermissionGranted(allpermissions[6]))
				 	{
				      formSkiptestcallScreen();
				    
				  }	else 
				      {
				    	  ActivityCompat.requestPermissions(this,allpermissions, MY_PERMISSIONS_REQUEST_READ);
				      }  
		}
		
		 /**
		  * Reports granted when the check itself throws, so an unrecognised permission string
		  * never blocks givePermission.
		  */
		 public boolean selfPermissionGranted(String permission) {
			 boolean result=true;
		        try{	        	
		            int checkSelfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
		            result=  checkSelfPermission == PackageManager.PERMISSION_GRANTED;
	        		}
		        catch(Exception e)
		        {
		        	result=true;
		        }
			return result;
		    }
		
		/**
		 * Opens this package's overlay-permission settings page; onActivityResult has no branch
		 * for 678909, so returning from settings starts nothing further.
		 */
		private void requestPermissionForOverlay() {
		        Intent in = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
		        startActivityForResult(in, 678909);
		    }
		
		/**
		 * Only the dialer-role result is handled. Both outcomes end at the terms dialog: a refusal
		 * goes through the warning dialog, whose OK calls showOtherpermission, and an acceptance
		 * calls it directly.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
			 if(requestCode == REQUEST_CODE_SET_DEFAULT_DIALER){
				 
			     if (resultCode != Activity.RESULT_OK) {
			    	  String errorvalue="Wring will not work properly without the Dialer Default permission. Alternatively you can give Notification Read access. "
							+ "We never use your personal information from dialer for any marketing purpose. Please Trust us and give the permission to see the magic happen!";
						dialogForSuccess(errorvalue);
			      }
			      else {
					// Both calls can open dialogs, and the terms dialog is created last, so it
					// sits on top of any pop-up-window dialog.
					showMIUIPermission();
					showOtherpermission();
		      }
	        }
		}
		
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		               
		        
		        try{
		            // Layout or orientation failures are swallowed, so the later findViewById
		            // calls may return null; they sit in their own try blocks.
		            setContentView(R.layout.activity_testcall);
		            
		            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		            
		        }
		        catch (Exception e)
		        {
		        }
               
		        try{
		        	
		        	 // If an asset is missing, the fields stay null and the rows in formContacts
		        	 // fall back to the default typeface via setTypeface(null).
		        	 font = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf"); 
		 	         alternatefont = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Italic.otf");	 	         
		        }
		        catch(Exception e)
		        {
		        	
		        }
		       
		               
		        try{
		        	 
		        	ExtendedGallery gallery=(ExtendedGallery)findViewById(R.id.mygallery01);
			        
		            gallery.setAdapter(new AddImageAdapter(this));
		           
		                    gallery.setScrollingEnabled(true);
		            
		            
		            try {
			        	DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
			        	int srcwidth = displaymetrics.widthPixels;
			        	int srcheight = displaymetrics.heightPixels;
			        	
			        	// The gallery is sized to the screen minus fixed margins, e.g. a 1080x2340
			        	// display gives a 980x2040 gallery.
			        	android.widget.LinearLayout.LayoutParams param=new android.widget.LinearLayout.LayoutParams(srcwidth-100,srcheight-300);
			        	gallery.setLayoutParams(param);
			        	
			        	}
			        	catch (Exception e) {
			        	}
		      	
		            count_layout = (LinearLayout) findViewById(R.id.image_count);
		            // count is read back from the adapter rather than stored separately, so the
		            // dots always match the number of gallery items.
		            count = gallery.getAdapter().getCount();
		            page_text = new TextView[count];
		            

		            // one dot per gallery page as a page indicator
		            for (int i = 0; i < count; i++){
		                page_text[i] = new TextView(TestcallActivity.this);
		                page_text[i].setText(".");
		                page_text[i].setTextSize(45);
		                page_text[i].setTypeface(null, Typeface.BOLD);
		                page_text[i].setTextColor(Color.GRAY);
		                
		                count_layout.addView(page_text[i]);
		            }

		            // On each selection every dot is greyed and the selected one turned white; the
		            // catch absorbs a position outside the dot array.
		            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		                @Override
		                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		                try{
		                    for (int i = 0; i < count; i++){
		                        page_text[i].setTextColor(Color.GRAY);
		                    }

		                    page_text[position].setTextColor(Color.WHITE);
		                	  
		                } 
		                catch (Exception e) 
		                {
		                    }
		                }

		                @Override
		                public void onNothingSelected(AdapterView<?> arg0) {
		                }

		            });
		        }
		        catch(Exception e)
		        {
		        	
		        }
		               
		        
		        
			     // Finishes this screen before opening registration, so back from registration
			     // does not return here; the fade replaces the default transition.
			     final Button skippinButton=(Button)findViewById(R.id.skipButton);
			    	skippinButton.setOnClickListener(new OnClickListener() {		    		
						public void onClick(View arg0) {
							finish();
						    Intent preRegister= new Intent(getApplicationContext(),RegisterUserActivity.class);
						    startActivity(preRegister);
							overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
						}
					});
			    	
			     // Starts the dialer/terms/permission chain described at the top.
			     final Button gotoTestcall=(Button)findViewById(R.id.skiptotestcallButton);
			    	gotoTestcall.setOnClickListener(new OnClickListener() {		    		
						public void onClick(View arg0) {
							
							callPermissionMethod();
							
						}
					});
	        
			        	
			        	
			           // Two long toasts with nearly the same text are queued, so the message
			           // stays on screen for two toast durations in a row.
			           Toast.makeText(getApplicationContext(),"PLEASE MAKE WRING as the default phone app and give all permissions to make the magic happen;"
			        		 + "We never use your personal details to any marketing purpose." , Toast.LENGTH_LONG).show();
			        
		       			       
			        Toast.makeText(getApplicationContext(),"PLEASE MAKE WRING as the default phone app "
			        		 + "and give all permissions to make the magic happen;"
			        		 + "We never use your personal details to any marketing purpose. " , Toast.LENGTH_LONG).show();
	        
		    }
	
		    
		    
		  
			
			/**
			 * type selects the accept action, compared case-insensitively: "NOTIFY" opens
			 * notification-listener settings, "ACCESSIBLE" opens accessibility settings, and any
			 * other value only closes the dialog.
			 */
			private void dialogForNotificationAccess(String theTitle, String theMessage,final String type)
			{
				final Dialog alertDialog=new Dialog(this);
				
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		        alertDialog.setContentView(R.layout.dialog_share);
		        
		        TextView title=(TextView)alertDialog.findViewById(R.id.dialogtitle);
		        TextView msg=(TextView)alertDialog.findViewById(R.id.dialogmsg);
				final Button rateit=(Button)alertDialog.findViewById(R.id.dialogbutton);
				rateit.setVisibility(View.GONE);
				
				final Button mybutton=(Button)alertDialog.findViewById(R.id.dialogPositivebutton);
				final Button mynegativebutton=(Button)alertDialog.findViewById(R.id.dialogNegativebutton);
				mybutton.setVisibility(View.VISIBLE);
				mynegativebutton.setVisibility(View.VISIBLE);
				
				title.setText(theTitle);
				msg.setText(theMessage);
				mybutton.setText(getResources().getString(
						R.string.EULAContact_acceptbutton));
				mybutton.setOnClickListener(new OnClickListener() {

		                public void onClick(View v) {
		                	
		                	 if(type.equalsIgnoreCase("NOTIFY"))
		                	 {
		                	   Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		                	   startActivity(intent);
		                	 
		                	   // This check runs right after settings is launched, not after the
		                	   // user returns, so the overlay dialog is waiting on this activity
		                	   // when they come back.
		                	   if(!Settings.canDrawOverlays(getApplicationContext()))
	                	        {
	                	          
	                	        	String permissionerror="Wring needs Draw Over Other Apps Permission to Work Properly.Please Grant this permission !";
	                	        	dialogForDrawoverScreenAccess(permissionerror);                	        	
	                	        }

		               
		                     }
		                 
		              		if(type.equalsIgnoreCase("ACCESSIBLE"))
		              		{
		              			  Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
					                startActivityForResult(intent, 0);
		              		}
		              		
		              		alertDialog.cancel();
		              		
		                }
		            });
		mynegativebutton.setText(getResources().getString(
					R.string.EULAContact_rejectbutton));
		mynegativebutton
		                .setOnClickListener(new OnClickListener() {
		                    public void onClick(View v) {
		                                     
		                        alertDialog.cancel();  
		                    }
		                });
		        
		        
		        	 alertDialog.show();
				
			}
			
			/**
			 * Titled "Warning"; its OK still proceeds to the terms dialog, so refusing the dialer
			 * role does not stop the flow.
			 */
			public void dialogForSuccess(String alertmsg)
			{
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			    			TestcallActivity.this);
			    	alertDialogBuilder
			    			.setMessage(alertmsg)
			    			.setTitle("Warning")
			    			.setNeutralButton("OK",
			    					new DialogInterface.OnClickListener() {
			    						public void onClick(DialogInterface dialog,
			    								int id) {
			    							showOtherpermission();

			    						}
			    					});

			    	// create alert dialog
			    	AlertDialog alertDialog = alertDialogBuilder.create();

			    	// show it
			    	alertDialog.show();
	
			}
			
			/**
			 * Not cancelable, so OK is the only way out, and it hands off to
			 * ServiceCalls.showPermissionForMIUI.
			 */
			public void dialogForPopupwindowAccess(String alertmsg)
			{
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			    			TestcallActivity.this);
			    	alertDialogBuilder
			    			.setMessage(alertmsg)
			    			.setCancelable(false)
			    			.setTitle("Wring Permission Needed")
			    			.setNeutralButton("Ok",
			    					new DialogInterface.OnClickListener() {
			    						public void onClick(DialogInterface dialog,
			    								int id) {
			    						     ServiceCalls.showPermissionForMIUI(getApplicationContext());


			    						}
			    					});

			    	// create alert dialog
			    	AlertDialog alertDialog = alertDialogBuilder.create();

			    	// show it
			    	alertDialog.show();
	
			}
			
			/**
			 * Not cancelable; OK opens the overlay settings page through
			 * requestPermissionForOverlay.
			 */
			public void dialogForDrawoverScreenAccess(String alertmsg)
			{
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			    			TestcallActivity.this);
			    	alertDialogBuilder
			    			.setMessage(alertmsg)
			    			.setCancelable(false)
			    			.setTitle("Wring Permission Needed")
			    			.setNeutralButton("Ok",
			    					new DialogInterface.OnClickListener() {
			    						public void onClick(DialogInterface dialog,
			    								int id) {
			    						   requestPermissionForOverlay();

			    						}
			    					});

			    	// create alert dialog
			    	AlertDialog alertDialog = alertDialogBuilder.create();

			    	// show it
			    	alertDialog.show();
	
			}
			
			/**
			 * Single entry point used by the test-call button and by onBackPressed.
			 */
			public void callPermissionMethod()
			{
				
				checkDialerPermission();
				   	  
			}
			
		    /**
		     * On API 24 and above, when another package is the default dialer, that package name
		     * is first saved under "defaultdialer" in a preference file separate from the one the
		     * other methods use. The role is then requested via RoleManager on API 29+ or the
		     * change-dialer intent below that. Both branches return early, so showOtherpermission
		     * follows only from onActivityResult; when this app is already the dialer, or on older
		     * APIs, it runs directly.
		     */
		    public void checkDialerPermission()
		    {

			  	 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
				   {
				        TelecomManager telemanager=(TelecomManager)getSystemService(TELECOM_SERVICE);
				        
				    	if(!getPackageName().equalsIgnoreCase(telemanager.getDefaultDialerPackage())) {

		                   SharedPreferences preferences= getSharedPreferences("wringtunes_settings", MODE_PRIVATE);
		                   Editor editor = preferences.edit();
		                   editor.putString("defaultdialer",telemanager.getDefaultDialerPackage());
		                   editor.commit();

		                   Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
				            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
				                RoleManager roleManager=(RoleManager)getSystemService(ROLE_SERVICE);
				                intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
				                startActivityForResult(intent,REQUEST_CODE_SET_DEFAULT_DIALER);
				                return;
                            }
                            else {
				                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
				                        getPackageName());
				                startActivityForResult(intent,REQUEST_CODE_SET_DEFAULT_DIALER);
				                return;

                            }
		       			}

		        }
			  	    showOtherpermission();

		  }
		    
		    /**
		     * Skipped entirely when ServiceCalls.isMIUI is true. The secure setting lists enabled
		     * notification listeners as flattened component names; a null value means none, and a
		     * substring match on the package name counts any listener from this package as
		     * enabled.
		     */
		    public void checkwhethernoticationAccess(Context context)
			{
					if(!ServiceCalls.isMIUI(context))
					{
						String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
						
						 String packageName = context.getPackageName();

					     if (flat == null || !flat.contains(packageName)) {
								     
								      String errorvalue=" Dear user , Alternatively You can give Notification access for playing Wring calls.We always suggest default DEFAULT DIALER permission as the best way to enable Wring calls since notification access may not work on all mobiles ! ";
									  dialogForNotificationAccess(" Notification Access " , errorvalue,"NOTIFY");
						 }
						
					}
			}

		         
			
			
		   /**
		    * Accept stores "eulaaccepted" and moves on to the permission step. Reject only closes
		    * the dialog, so nothing proceeds until the user presses the test-call button or back
		    * again.
		    */
		   private void showDialogforEula()
			{
				
		        	final Dialog alertDialog=new Dialog(this);
					
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			        alertDialog.setContentView(R.layout.dialog_share);
			        TextView title=(TextView)alertDialog.findViewById(R.id.dialogtitle);
			        title.setGravity(Gravity.CENTER_HORIZONTAL);
			        TextView msg=(TextView)alertDialog.findViewById(R.id.dialogmsg);
					final Button rateit=(Button)alertDialog.findViewById(R.id.dialogbutton);
					rateit.setVisibility(View.GONE);
					
					final Button mybutton=(Button)alertDialog.findViewById(R.id.dialogPositivebutton);
					final Button mynegativebutton=(Button)alertDialog.findViewById(R.id.dialogNegativebutton);
					mybutton.setVisibility(View.VISIBLE);
					mynegativebutton.setVisibility(View.VISIBLE);
					
					title.setText(getResources().getString(
							R.string.EULAContact_permissiontitle));
					msg.setText(getResources().getString(
							R.string.EULAContact_permissioncontent));
					mybutton.setText(getResources().getString(
							R.string.EULAContact_acceptbutton));
					mybutton
	                .setOnClickListener(new OnClickListener() {

	                    public void onClick(View v) {
	                    	
	                			// commit writes synchronously, so the flag is stored before the
	                			// permission request begins.
	                			SharedPreferences preferences= getSharedPreferences("mycallertunes_settings", MODE_PRIVATE);
								Editor editor = preferences.edit();
								editor.putString("eulaaccepted", "true");
								editor.commit();
								
								givePermission(getApplicationContext(),allPermissions);
	                    	 
	                        alertDialog.cancel();
	                    }
	                });
	            mynegativebutton.setText(getResources().getString(
						R.string.EULAContact_rejectbutton));
	            mynegativebutton
			                .setOnClickListener(new OnClickListener() {
			                    public void onClick(View v) {
			                                     
			                        alertDialog.cancel();
			                    	
			                    }
			                });
			        
			        
			        	 alertDialog.show();
		}
		   
		   /**
		    * While "testcall" is absent or "false", back restarts the dialer flow instead of
		    * leaving. Once formSkiptestcallScreen has set it, back finishes this screen and opens
		    * registration with a fade.
		    */
		   @Override
		   public void onBackPressed()
		   {
		   SharedPreferences localpreferences= getSharedPreferences("mycallertunes_settings", MODE_PRIVATE);
		   String testcallvalue=localpreferences.getString("testcall","false");
		   if(testcallvalue.equalsIgnoreCase("false"))
		   {
			    callPermissionMethod();
		   }
		   else
		   {
	   	         finish();
			     startActivity(new Intent(getApplicationContext(),RegisterUserActivity.class));
			     overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			     super.onBackPressed();
		   }
		   }

		   /**
		    * Builds at most 50 rows by looking up keys "0" to "49". A missing key yields null, the
		    * trim throws, and the per-row catch skips just that row. Every clickable part of a row
		    * dials the same number.
		    */
		   private void formContacts() {
			   
			   try{
				    
				   final LinearLayout rowsLayout=(LinearLayout)findViewById(R.id.testcall_layout1);				    
				    
				   for (int i = 0; i < 50; i++) 
				    {
				    	try{
				    			    		   
				    	 final String numbertocall=(String)hLastcalledNos.get(""+i);
					     
				    	 LayoutInflater inflater = getLayoutInflater();
						 final View layout = inflater.inflate(R.layout.contact_list_a4, null); 
					     
			    		 TextView myphone = (TextView) layout.findViewById(R.id.mystatsPhone);
					     // Shows the contact name when one is found, or the number itself as
					     // returned by readcontactsInfo.
					     myphone.setText(readcontactsInfo(numbertocall.trim()));
						    
					     myphone.setTypeface(font);
						    
					     TextView mysong = (TextView) layout.findViewById(R.id.mystatsSong);
						 mysong.setText(numbertocall);
						 mysong.setTypeface(alternatefont);
						    
				    	
					     ImageView myimage = (ImageView) layout.findViewById(R.id.stats_icon_mini);
					     ImageView myarrow = (ImageView) layout.findViewById(R.id.imageButton1);

					     
					     
					     mysong.setOnClickListener(new OnClickListener() {		
								public void onClick(View arg0) {
									makeCall(numbertocall);						        
								}
					        });
						  
					     
					     myphone.setOnClickListener(new OnClickListener() {		
								public void onClick(View arg0) {
									makeCall(numbertocall);						        
								}
					        });
						    
						    
					     myimage.setOnClickListener(new OnClickListener() {		
								public void onClick(View arg0) {
									  makeCall(numbertocall);						        							        
								}
					        });	

					     myarrow.setOnClickListener(new OnClickListener() {		
							public void onClick(View arg0) {
								  makeCall(numbertocall);						        
							}
				        });	

					     rowsLayout.addView(layout);
						    
				     }
				    catch(Exception e)
				    {
				    }
				    	
				  }
			   }
			   catch (Exception e)
			   {
			   }
		   }
		   

		   /**
		    * Step order: copy the bundled tone, load numbers, swap the gallery for the list, build
		    * rows, set the "testcall" flag, then offer notification access if this app is not the
		    * dialer. Everything shares one try, so a failure at any step skips the rest, including
		    * the flag.
		    */
		   private void formSkiptestcallScreen()
		   {
			   try{
				   
				   // Only copies when the file is absent, so repeated visits do not rewrite it.
				   storeLocalMP3("wring.mp3", R.raw.wring);  
				   
			        hLastcalledNos=getLastcallednos(getApplicationContext());
			        
			        // Falls back to starred contacts when the call-log source gives nothing, e.g.
			        // a new device with an empty log.
			        if (hLastcalledNos==null || (hLastcalledNos!=null && hLastcalledNos.size() < 1))
			        {
			           hLastcalledNos= readStarredContactsInfo(getApplicationContext());
			        }
			      	   
			      		   
					   ScrollView scrollView= (ScrollView) findViewById( R.id.scrollTestCallPage );
					   scrollView.setBackgroundResource(R.drawable.white);
					   final View testcallLayout= findViewById( R.id.testcallLinearLayout );
				   	   final View galleryPaging= findViewById( R.id.gallery_paging );

					   testcallLayout.setVisibility(View.VISIBLE);
					   galleryPaging.setVisibility(View.GONE);
				       formContacts();  
				       
				       SharedPreferences localpreferences= getSharedPreferences("mycallertunes_settings", MODE_PRIVATE);
			           Editor localeditor = localpreferences.edit();
			           // Marks the flow as done; onBackPressed reads this to decide between
			           // restarting the flow and leaving.
			           localeditor.putString("testcall", "true");
			           localeditor.commit();
		               
		               if(!ServiceCalls.isWringtheDialer(getApplicationContext()))
					   {
					        checkwhethernoticationAccess(getApplicationContext()); 
		               }
			   		   			   
			    }catch(Exception e)
			    {
			    	
			    }
		   }

		   
		   
		   /**
		    * Without READ_CALL_LOG the list comes from SMSSendService.getlastContactednos instead.
		    * Otherwise the log is read newest first, and each number longer than five characters
		    * after trimming is added once under the next consecutive key. Duplicates are detected
		    * by comparing values, e.g. 555123, 555123, 12 gives {"0": "555123"}.
		    */
		   private Hashtable getLastcallednos(Context context)
			{
				Hashtable myslectedcontacts=new Hashtable();
			
				try{
					  
					String[] projection = new String[] {	     
					        Calls.NUMBER,
					        Calls.TYPE,
					        Calls.CACHED_NAME,
					        Calls.CACHED_NUMBER_TYPE,
					        Calls.DATE,
					        Calls.DURATION,
					        Calls.CACHED_NUMBER_LABEL,
					        Calls.NUMBER };
					
					// The permission check happens before the query, so a missing grant never
					// reaches the content resolver.
					if (ContextCompat.checkSelfPermission(context,
							android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
						myslectedcontacts = SMSSendService
								.getlastContactednos(context);

						return myslectedcontacts;
					} 
					
					Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,
							projection, null, null,Calls.DATE + " DESC");
					
					int number = cursor.getColumnIndex( Calls.NUMBER );
			        int type = cursor.getColumnIndex( Calls.TYPE );
			        int date = cursor.getColumnIndex( Calls.DATE);
			        int duration = cursor.getColumnIndex( Calls.DURATION );
			        

			        String phNumber = null;
			        String callType = null;
			        String callDate = null;
			        Date callDayTime = null;
			        String callDuration = null;
			        int count=0;
			        while (cursor.moveToNext()) 
			        {				           
			            phNumber = cursor.getString( number );
			            callType = cursor.getString( type );
			            callDate = cursor.getString( date );
			            // A parse failure here or on the next lines escapes to the outer catch,
			            // which ends the scan and returns the numbers gathered so far.
			            callDayTime = new Date(Long.valueOf(callDate));
			            callDuration = cursor.getString( duration );
			            int dircode = Integer.parseInt( callType );
			   

			            try{
			            	
			            	// Matching is on the exact string, so "+1555123" and "555123" are kept
			            	// as separate entries.
			            	if(phNumber.trim().length()> 5  && !myslectedcontacts.contains(phNumber)) 
			            		       {
			            		       	  myslectedcontacts.put(""+count, phNumber);
			            		       	  count++;
			            		       	}
			            }catch(Exception e)
			            {
			            	
			            }
			          
			        }
			        cursor.close();
				}
				catch(Exception e)
				{
					
				}
				  return myslectedcontacts;
				}
			   
		   /**
		    * When CALL_PHONE is missing, the request is asynchronous, so the second check still
		    * fails on this tap and nothing is dialed. The user has to tap again after granting.
		    * ACTION_CALL dials without a confirmation screen.
		    */
		   private void makeCall(String number)
			{
				if (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.CALL_PHONE }, 104);
					
				}

				if (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {		
					  
				     String  uri="tel:"+number;
					try {
					startActivity(new Intent(Intent.ACTION_CALL,Uri.parse(uri)));							   	        
					}
					catch(Exception e)
					{
						 Loggable.log.debug("mycallertunes","Call Exception "+e.toString());			        	  
					}
				}
			}
		   
		   
		   /**
		    * Matches stored numbers that contain the given digits anywhere, e.g. "5551234" matches
		    * "+15551234". The "LIMIT 1" is appended to the sort order to return a single row. On
		    * no match or any error, the number itself is returned.
		    */
		   private String readcontactsInfo(String phonenumber)
			{
				String contactName = phonenumber;
		        
				try
				{
			          String  mydatele="data1 like ?";
		        	  Cursor cursor=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,mydatele,new String[] {"%"+phonenumber+"%"}, " display_name " + " LIMIT 1");
			                    
			        // if the query returns 1 or more results
			        // return the first result
			        if (cursor.moveToNext()) {
			            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);					            
			            contactName = cursor.getString(nameIndex);
	                    
			        }

			        // close the cursor
			        cursor.close();
				}
		         catch(Exception e)
		         {
		         }
				return contactName;
		    }
		   

			private void storeLocalMP3(String audio_fileName,int resourceid) 
			{
			    try
		    	{
		    		try
			    	{
		    		     // Ensures the MyCallerTunes folder exists under the app's external music
		    		     // directory. The parent path is saved under "dir" only when the folder is
		    		     // first created.
		    		     File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath(), "MyCallerTunes");

		    			if (!file.exists()) {
		    				  
		    				file.mkdirs();
		    			
					        SharedPreferences preferences= getSharedPreferences("mycallertunes_filepath", MODE_PRIVATE);
					        Editor editor = preferences.edit();
					        
					        editor.putString("dir",this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
							editor.commit();	

		    			    Loggable.log.debug("mycallertunes", "Creating the dir mycallertunes in " +file.getAbsolutePath());		    
		}
			    }
		    		
		    		catch(Exception e)
		    		{
		    			
		    		}
		    		
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
			    

			    try {
			    	File myfile =null;
			    	
			    	try
			    	{
			    		// The retry uses the application context, in case resolving the directory
			    		// through the activity throws.
			    		myfile = new File(this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+"/MyCallerTunes","/"+audio_fileName);
			    	}
			    	catch (Exception e)
			    	{
			    		myfile = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+"/MyCallerTunes","/"+audio_fileName);
			    	}
					
			    	
			    	if(!myfile.exists())
			    	{
			        InputStream ins = getResources().openRawResource(resourceid);
		
			        OutputStream os = new FileOutputStream(myfile);
		
					byte[] buffer = new byte[1024];
		
					// number of bytes or -1 if EOF
					int length;
					// copy from InputStream to OutPutStream
					try {
					// The copy stops when read returns 0 or -1, moving the raw resource in 1 KB
					// chunks.
					while((length = ins.read(buffer)) > 0){
							os.write(buffer, 0, length);
						}

					} catch (Exception e) {
						// A partial copy is removed, so the next call copies the tone again.
						myfile.delete();
					} finally {
					os.close();
					ins.close();
					}
			    	}
	    		
			    	}catch (Exception e) {
					}
			    
			    
			}

		 /**
		  * This variant runs only for activities declared persistable; normal launches use the
		  * one-argument onCreate above.
		  */
		 @Override
		 public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
		    {
		    	super.onCreate(savedInstanceState, persistentState);
		    }

		 @Override
		 public void onDestroy()
		    {
		    	super.onDestroy();
		    }

		 @Override
		 protected void onPostCreate(Bundle savedInstanceState)
		    {
		    	super.onPostCreate(savedInstanceState);
		    }

		 @Override
		 public void onStart()
		    {
		    	super.onStart();
		    }

		 @Override
		 public ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
		    {
		    	return super.onWindowStartingActionMode(callback);
		    }
			

		    /**
		     * Any exception while building the terms dialog is swallowed, leaving the flow stopped
		     * at this point.
		     */
		    public void showOtherpermission()
		    {
		    	   try{
		    		 
		    		   showDialogforEula();
		    	   }
		    	  catch (Exception e)
		    	   {
		    		   
		    	   }
		    }
		    	   
		    /**
		     * The pop-up-window dialog is shown only when ServiceCalls.isMIUI and
		     * ServiceCalls.isWringtheDialer are both true.
		     */
		    private void showMIUIPermission()
			{
			    	 if(ServiceCalls.isMIUI(getApplicationContext()))
			         {
				    	   if(ServiceCalls.isWringtheDialer(getApplicationContext()))
				    	     {
				    	   
								String errorvalue="Wring Dialer will only work if you give DISPLAY POP UP WINDOWS WHILE RUNNING IN BACKGROUND"
										+ " Permission. Please provide this permission for the Dialer to work Properly !";
								  dialogForPopupwindowAccess(errorvalue);
				    	
					     }
			    	}
			}

		    /**
		     * Queries contacts with STARRED='1' and, for each one with a phone number, queries its
		     * phone rows. Each number is stripped of spaces and non-word characters, e.g. "+1
		     * (555) 123-4567" becomes "15551234567", and kept once if longer than five characters.
		     */
		    public Hashtable readStarredContactsInfo(Context context){
				Hashtable<String, String> mapContacts = new Hashtable<String, String>();
				
				Hashtable<String,String> infoContacts= new Hashtable<String, String>();
				try{
					ContentResolver cr = context.getContentResolver();

					String[] mProjection = new String[]
					    {
					        ContactsContract.Contacts._ID,
					        ContactsContract.Contacts.LOOKUP_KEY,
					        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
					        ContactsContract.Contacts.DISPLAY_NAME,
					        ContactsContract.Contacts.HAS_PHONE_NUMBER,
					        ContactsContract.Contacts.STARRED
					    };
					 
					String mSelectionClause = ContactsContract.Contacts.STARRED + "='1'";
					
					Cursor pCur = cr.query(ContactsContract.Contacts.CONTENT_URI,
							mProjection, 
							mSelectionClause,
							null,
							null);  
					try {
					if (pCur.getCount() > 0){
						Loggable.log.debug(TAG , "Starred contacts size is " +pCur.getCount());
						int index=0;
						 while (pCur.moveToNext()) {
						  String contactId = pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts._ID));
						  String contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						  Loggable.log.debug(TAG , "Starred contacts name is " +contactName);
						  String hasPhone = pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						  // HAS_PHONE_NUMBER comes back as a string, so it is parsed; contacts
						  // without numbers skip the per-contact phone query.
						  if (Integer.parseInt(hasPhone) > 0) {

						   // the contact has a number, so look up its phone entries
						   Cursor pCurs = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
						   try {
						   while (pCurs.moveToNext()) {
						     int phonetype = pCurs.getInt(pCurs.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));							     
						     String phoneNo = pCurs.getString(pCurs.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replaceAll("\\W", "");
						     
						     try{
								
									if(phoneNo.trim().length()> 5  && !infoContacts.contains(phoneNo)) 
										{
											infoContacts.put(""+index, phoneNo);
											index++;
										}
								}catch(Exception e)
								{
									
								}
							     
						     if(phonetype==ContactsContract.CommonDataKinds.Phone.TYPE_HOME || phonetype==ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
						    		 || phonetype==ContactsContract.CommonDataKinds.Phone.TYPE_WORK || phonetype==ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
						     {
						    	  mapContacts.put(phoneNo, contactName);
						     }
						   }
						   } finally {
						   pCurs.close();
						   }

						  }
						  // index also advances once per contact, so keys can have gaps. For
						  // example, contact A with one number gets key "0", and contact B's first
						  // number gets key "2". formContacts skips missing keys, so fewer than 50
						  // rows may appear.
						  index++;
						 }
					}
					} finally {
					pCur.close();
					}
				}
				catch(Exception e)
				{
					
				}
				// Returns the key-to-number table in the same consecutive-key shape that
				// formContacts reads; mapContacts stays local to this method.
				return infoContacts;
			}
}
