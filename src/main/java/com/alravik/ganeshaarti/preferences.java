/*
 * Lets the user pick a theme and an image-switching interval, offers privacy, feedback, share,
 * rate and more-apps buttons, and hands the choices back to the activity that started it. onCreate
 * reads the starting indices from the intent extras key101, key102 and key103, labels the two
 * preference buttons from them and wires every button. Each dialog choice updates both the index
 * used as that dialog's checked item and the matching result field. The results go back under
 * key1, key2 and key3 when Back is pressed, after an attempt to show an interstitial, or when a
 * call starts ringing.
 */
package com.alravik.ganeshaarti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class preferences extends Activity {
	
	public Button Feedback;
	
	/**
	 * builder1 and builder3 are reconfigured on every button click before create(), so each click
	 * replaces the previous title, items and listeners.
	 */
	AlertDialog.Builder builder1;
	AlertDialog.Builder builder2;
	AlertDialog.Builder builder3;
	/**
	 * Result values: changetime goes back as key3, colorchange1 as key1 and colorchange2 as key2.
	 * colorchange2 is never changed on this screen, so it returns the key102 value as received.
	 */
	int changetime;
	int colorchange1;
	int colorchange2;

	Button Brate, Bshare, Bmore, Privacypolicy;
	Button BP1,BP2,BP3;
	
	//variables for storing preferences
	int p1,p2,p3;
	
	 //These variables are for ads
	 private com.google.android.gms.ads.InterstitialAd interstitial;
	 /**
	  * Set only when showiad actually displays the interstitial. It is returned as key10 by
	  * onBackPressed; the ringing-call path does not send it.
	  */
	 public boolean interstitial_housead_shown_to_user_in_preferences=false; 
	 private AdView adView1;
	 /**
	  * Kept as a field so onDestroy can unregister the same listener instance.
	  */
	 private CallStateListener callStateListener;
	  
    /**
     * Switching the listener to LISTEN_NONE stops call-state callbacks, so a later ring cannot
     * call setResult or finish on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
      // The banner and the call listener are released before the activity is torn down.
      adView1.destroy();
      ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
      super.onDestroy();
    }
    
    @Override
    public void onResume() {
      super.onResume();
      // The banner is paused in onPause and resumed here, so it follows the activity's visibility.
      adView1.resume();
    }
    
    @Override
    protected void onPause() 
    {
      adView1.pause();
      super.onPause();
    }
	
   /**
    * Shows the interstitial only if its load has completed; otherwise nothing happens and the flag
    * keeps its previous value.
    */
   void showiad()
   { 
	 if (interstitial.isLoaded()) 
	 {
	    interstitial.show();
	    interstitial_housead_shown_to_user_in_preferences=true;
	   }
  }
	
	
	
	
	

    /** Called when the activity is first created. */
	/*
	Values passed back to the caller:
	1)colorchange1 	- for the color
    2)colorchange2  - for bar color
	3)changetime -switching time
	*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);
        
        
        
     ///////////////////////////////////////////-------------AD Code----------------///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////  
        
    	adView1 = (AdView) this.findViewById(R.id.adView);//ADMOB code
    	// The banner and the interstitial each get their own request. Loading runs in the
    	// background, so showiad may still find the interstitial not loaded when Back is pressed.
    	AdRequest adRequest = new AdRequest.Builder().build();//ADMOB code   
    	adView1.loadAd(adRequest);
        
        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");//interstitial ad unit id
       	AdRequest adRequest1 = new AdRequest.Builder().build();
    	interstitial.loadAd(adRequest1);
        
    ///////////////////////////////////////////-------------AD END----------------///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    	
    	
        
    	 Privacypolicy = (Button)findViewById(R.id.privacypolicybutton);
    	Privacypolicy.setOnClickListener(new View.OnClickListener() 
    	{
             public void onClick(View v) 
             {
            	 // ACTION_VIEW with a web URI lets the system pick an app, normally a browser, to
            	 // open the privacy policy page.
            	 Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("https://privacy.example/privacypolicy/"));
            	 startActivity(in);
                         
             }

    	});

    	
    	/////////////////Feedback and debugging info	
           	
   	Feedback = (Button)findViewById(R.id.feedbackbutton);
   	Feedback.setOnClickListener(new View.OnClickListener() 
   	{
            public void onClick(View v) 
            {
            	//sending email
            	Intent intent = new Intent(Intent.ACTION_SEND);
            	intent.setType("plain/text");
            	intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
            	// The subject carries Build.MANUFACTURER and Build.MODEL joined by a dash, so each
            	// feedback mail identifies the sending device.
            	intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback of Ganesh Aarti App ("+Build.MANUFACTURER + "-"+ Build.MODEL+")");
            	startActivity(intent);
                    
            	}
   	});
        /////////////////Feedback END	

   	
    
    	Bshare = (Button)findViewById(R.id.sharebutton);
        Bshare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // sharing the app link
                    	Intent Email = new Intent();
                    	// A bare ACTION_SEND with type text/plain lets the system offer every app
                    	// that accepts shared text.
                    	Email.setAction(Intent.ACTION_SEND);
                    	Email.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Aarti - Android App");
                    	Email.putExtra(Intent.EXTRA_TEXT, "Hi, I tried Ganesh Aarti android app, It's nice devotional app. I recommend to try it once, Follow the link to install it from Google Play Market : https://play.google.com/store/apps/details?id=com.alravik.ganeshaarti");
                    	Email.setType("text/plain");
                    	startActivity(Email);            
                }
            });
        
    	Brate = (Button)findViewById(R.id.ratebutton);
        Brate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The market: scheme is handled by the store app, which opens this package's
                    // details page.
                    Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.alravik.ganeshaarti"));
                    		         		  
             
                           startActivity(in);
                    
                }
            });
        
        
        
    	Bmore = (Button)findViewById(R.id.morebutton);
        Bmore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                           // Runs a store search for the publisher's other apps.
                           Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:\"Example Apps\""));
                         		  
                          startActivity(in);
                    
                }
            });
        
        
        
        
      
     	///////////////call interrupt
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for call-state changes so that a ringing call ends this screen. See
        // CallStateListener.
        callStateListener = new CallStateListener();
        TelephonyMgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
       	///////////////call interrupt  
        
        
        builder1 = new AlertDialog.Builder(this);
        builder2 = new AlertDialog.Builder(this);
        builder3 = new AlertDialog.Builder(this);
        
        
        // getInt returns 0 for a missing key. p1 and p3 must lie in 0..3, because they index
        // items1 and items3 below and serve as the checked item of the two dialogs.
        Intent i = getIntent();
		Bundle extras = i.getExtras();
		
		p1= extras.getInt("key101"); //initialising preferences p1,p2,p3
		p2= extras.getInt("key102");
		p3= extras.getInt("key103");
		
		
		//initialising global variables with preferences at the beginning.
		changetime=p3;
		// The result fields start equal to the incoming values, so leaving without making a choice
		// returns them unchanged.
		colorchange1=p1;
		colorchange2=p2;
		
		
//APPLY THEME				
		final CharSequence [] items1 = {"Blue theme", "Pink theme", "Gray theme", "Purple theme"};
		
		//second line of the button text smaller and gray
		BP1 = (Button)findViewById(R.id.buttonprefer1);
    	BP1.setText("Apply custom theme\n( "+String.valueOf(items1[p1])+" selected )");
    	// "Apply custom theme\n" is 19 characters, so the span from 19 starts on the second line.
    	// The shortest second line, "( Blue theme selected )", is 23 characters, and the seven
    	// padding spaces give 19+23+7 = 49, past the span end 45; unpadded, that label would end
    	// at 42.
    	BP1.append("       ");
        // append also turns the button text into an editable buffer, which is why getText can be
        // cast to Spannable here.
        Spannable strre=(Spannable) BP1.getText();
       strre.setSpan(new RelativeSizeSpan(0.8f), 19, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       strre.setSpan(new ForegroundColorSpan(Color.GRAY), 19, 45, 0);
        	
        
    	BP1.setOnClickListener(new OnClickListener() 
    	{
																
			public void onClick(View v) 
			{
				final CharSequence [] themeChoices = {"Blue Theme", "Pink Theme", "Gray Theme", "Purple Theme"};
				// Not cancelable, so the dialog closes only through a choice or the Cancel button.
				builder1.setCancelable(false);
					builder1.setTitle(" Select Theme");
					// p1 marks the current theme as checked. Picking an item updates colorchange1
					// and p1, relabels the button with the same padding and spans as in onCreate,
					// and closes the dialog.
					builder1.setSingleChoiceItems(themeChoices, p1,new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int item_check1) {
					    	//set some variables
							 
					    	colorchange1=item_check1;
							p1=item_check1;
					        	
							BP1.setText("Apply custom theme\n( "+String.valueOf(items1[item_check1])+" selected )");
							
							//second line of the button text smaller and gray
							BP1.append("       ");
				            Spannable strre=(Spannable) BP1.getText();
				           strre.setSpan(new RelativeSizeSpan(0.8f), 19, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				           strre.setSpan(new ForegroundColorSpan(Color.GRAY), 19, 45, 0);
				        	
				    	    
				    	    
					    	dialog.cancel();
					    }
					});
					
					
					// Labelled Cancel although set as the positive button; its empty listener
					// leaves every value as it was, and the dialog dismisses itself after the
					// click.
					builder1.setPositiveButton("Cancel", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						
					}
					});
					AlertDialog alert1 = builder1.create();
					alert1 .show();
				}
    		});
    	
    	
//APPLY THEME	1 --- END
   	
  	
    	
    	
//IMAGE SWITCHING TIME		
			BP3 = (Button)findViewById(R.id.buttonprefer3);
				final CharSequence [] items3 = {"1 sec.","3 sec.", "5 sec.", "10 sec." };
				
				
				
				
				//second line of the button text smaller and gray
				CharSequence time=items3[p3];
				BP3.setText("Set image switching time in sec.\n( "+time+" selected )");
				// "Set image switching time in sec.\n" is 33 characters. The shortest second line,
				// "( 1 sec. selected )", is 19, so three padding spaces give 33+19+3 = 55,
				// covering the span end 53 that the unpadded 52 would not reach.
				BP3.append("   ");
		        Spannable strre3=(Spannable) BP3.getText();
		       strre3.setSpan(new RelativeSizeSpan(0.8f), 33, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		       strre3.setSpan(new ForegroundColorSpan(Color.GRAY), 33, 53, 0);
		           
				
				
				
				BP3.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						// Same labels as extra.items, in the same order; what goes back as key3 is
						// the index, which extra.exportvaluetime maps to 1000, 3000, 5000 or 10000
						// ms.
						final CharSequence [] timeChoices = {"1 Sec.","3 Sec.","5 Sec.","10 Sec." };
						builder3.setCancelable(false);
						builder3.setTitle( "Select Switching Time for Images");
						
						// p3 marks the current interval as checked. A choice updates changetime
						// and p3, relabels BP3 with its padding and spans, and closes the dialog.
						builder3.setSingleChoiceItems(timeChoices, p3, new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int item_check3) 
						  {
							  
								//changing time for switching
								changetime=item_check3;//for passing time
								p3=item_check3;	
						        
								BP3.setText("Set image switching time in sec.\n( "+String.valueOf(items3[item_check3])+" selected )");
								BP3.append("   ");
						        Spannable strre3=(Spannable) BP3.getText();
						       strre3.setSpan(new RelativeSizeSpan(0.8f), 33, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       strre3.setSpan(new ForegroundColorSpan(Color.GRAY), 33, 53, 0);
						        
						        
						    	dialog.cancel();
						  }
						});
						
						builder3.setPositiveButton("Cancel", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
									
									
						}
						});
						
						AlertDialog alert3 = builder3.create();
						alert3 .show();		
						
						}
				});
				
//IMAGE SWITCHING TIME-------END
    }

      
    
    // On an incoming call, return the current choices and close the screen.
    public class CallStateListener extends PhoneStateListener {
    	 
        /**
         * Idle and off-hook states are ignored. Only a ringing call sends the three results under
         * key1, key2 and key3 and closes the screen, without showing the interstitial and without
         * key10.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) 
        {
              
                switch (state)
                {
                case TelephonyManager.CALL_STATE_IDLE:
                	break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                	break;
                case TelephonyManager.CALL_STATE_RINGING:
                	 Intent intent = new Intent();
                     intent.putExtra("key3", changetime);
                   	 intent.putExtra("key1", colorchange1);
                   	 intent.putExtra("key2", colorchange2);
                   	 
                     // The keys match onBackPressed, so the caller reads one format from either
                     // path.
                     setResult(RESULT_OK, intent);
                     finish();			
                    break;
                default:
                    break;
                }
              
        }
    };
    
    
    
    
    /**
     * super is not called; instead the interstitial is tried first, then the results including
     * key10 are set. setResult comes before finish so the caller receives them.
     */
    @Override 
	public void onBackPressed() 
	{ 		
 		
	   	 showiad(); 
 		 Intent intent = new Intent();
           intent.putExtra("key3", changetime);
        	 intent.putExtra("key1", colorchange1);
        	 intent.putExtra("key2", colorchange2);
        	 intent.putExtra("key10", interstitial_housead_shown_to_user_in_preferences);
        	 
          setResult(RESULT_OK, intent);
          finish();	
		    	
    }
	
}
