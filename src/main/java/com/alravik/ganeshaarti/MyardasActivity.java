/*
 * Plays one bundled devotional audio track and highlights its lyric lines in step with playback.
 * It also cycles a background image, applies a colour theme returned by a second activity, and
 * shows banner and interstitial ads. onCreate wires every control. Pressing the play toggle
 * creates a MediaPlayer and starts a thread that samples the position about every 307 ms, then
 * posts a UI runnable that picks the verse and highlighted line from the mantraTime thresholds. A
 * main-thread handler loop keeps copying shared fields into the views, so values written by click
 * listeners or onActivityResult show up on its next pass. Phone-call and audio-focus callbacks
 * pause and resume the same player under shared conditions.
 */
package com.alravik.ganeshaarti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The activity is its own audio focus listener: onCreate passes it to requestAudioFocus and
 * onDestroy passes it to abandonAudioFocus.
 */
public class MyardasActivity extends Activity implements Runnable, AudioManager.OnAudioFocusChangeListener{

	/**
	 * Delay in milliseconds between background image changes. The refresh loop overwrites it with
	 * multiple2 on every pass, and the image runnable reads it only when rescheduling, so a new
	 * value applies after the delay already queued.
	 */
	public int Stime2=3000;
	/**
	 * LL1, LL12, LL13 and LL31 are the theme resources that the refresh loop applies to the main
	 * layouts, buttons and window, and onActivityResult swaps them per theme. LLR1 keeps its
	 * initial value in the code shown.
	 */
	public int LL1=R.layout.shape19;



	public int LL12=R.layout.shape9;
	public int LL13=R.layout.shape119;
	public int LLR1=R.layout.shape4relative;

	public int LL31=R.drawable.blue1;




	public int rev=0;
	/**
	 * Chosen repetition count (11, 21, 51 or 108 from buttons one to four). Stop and completion
	 * reset it to 11.
	 */
	public int multiple=11;
	/**
	 * Image switching interval in milliseconds, set by buttons five to eight or by the preferences
	 * result. It is copied into Stime2 by the refresh loop.
	 */
	public int multiple2=3000;
	/**
	 * Stop and completion reset repeat, repeat2 and x to 1 and repeat3 to 0. The refresh loop
	 * compares repeat2 with 11, 21 and 51 to disable the smaller count buttons.
	 */
	public int repeat=1;
	public int x=1;
	public int repeat2=1;
	public int repeat3=0;

	public int mpcount=1;
	/**
	 * Parity chooses which lyrics panel buttonleft shows next: even shows layout_R2, odd shows
	 * layout_R1.
	 */
	public int menuint=0;



	public Button buttonleft;
	public Button buttonright;


	public TextView pstext;
	public TextView pctext;
	public TextView Extratext;






	LinearLayout layoutmain;
	LinearLayout layout2;
	LinearLayout layout21;
	LinearLayout layout3;
	LinearLayout layout310;
	LinearLayout spareLayout1;
	LinearLayout spareLayout2;
	ViewFlipper vf1;
	ViewFlipper vf2;
	ViewFlipper vf3;
	ViewFlipper vf4;
	String unusedText1;
	String unusedText2;
	String unusedText3;
	int unusedIndex;






	int themeIndex;
	int styleIndex;



	Button one;
	Button two;
	Button three;
	Button four;
	Button five;
	Button six;
	Button seven; 
	Button eight; 
	/**
	 * pausePosition is recorded on a user pause. playPosition is written by the polling thread and
	 * read by the UI runnables, the refresh loop and both pause/resume listeners; stopping does
	 * not reset it.
	 */
	int pausePosition;
	int playPosition;
	int durationMs;
	public int minutes;
	public int seconds;
	public int minutest;
	public int secondst;
	Button Brate;
	Button Bshare;	
	Button morebutton;
	Button pauseButton;
	/**
	 * Checked means a playback session is active. Both the call listener and the focus listener
	 * require it before resuming.
	 */
	ToggleButton playToggleButton;   //Playbutton
	ToggleButton auxToggleButton;
	ToggleButton unusedToggleButton;
	private Thread playbackThread;
	private AdView adView1;


	private AudioManager mAudioManager;


	MediaPlayer mediaPlayer = null;

	int spareCounter=0;
	/**
	 * Parity of user pause clicks: even means not paused by the user. Stop resets it to 0, and
	 * automatic resumes happen only while it is even.
	 */
	int pauseToggleCount=0;
	int spareFlag=0;
	/**
	 * Starts at 1 and is replaced by key3 from the preferences result. It is sent back as key103
	 * through pi3.
	 */
	int switchingTimeIndex=1;
	/**
	 * Taken from key10 of the preferences result; while true, show_exit_iad shows nothing.
	 */
	boolean interstitial_housead_shown_to_user_in_preferences=false;
	String La="sample";
	int p=3;

	private InterstitialAd interstitial;    // for pause interstitial ad
	private InterstitialAd Exit_interstitial;    // for exit interstitial ad
	/**
	 * Set only by showiad and never cleared here, so once a pause or stop interstitial has
	 * appeared, the exit interstitial is suppressed for this activity instance.
	 */
	public boolean interstitial_shown_to_user=false;

	/**
	 * The banner is destroyed and audio focus abandoned before the process is ended, so the
	 * handler loops, polling thread and phone listener end with it.
	 */
	public void onDestroy() {  

		adView1.destroy(); 
		super.onDestroy();  
		mAudioManager.abandonAudioFocus(this);
		android.os.Process.killProcess(android.os.Process.myPid());


	}



	/**
	 * True between onResume and onPause. Both ad methods check it, so an ad triggered while in the
	 * background, for example by completion, is not shown.
	 */
	private boolean app_is_in_foreground_mode;

	/**
	 * Shows the pause/stop interstitial only if it has finished loading and the app is in front;
	 * otherwise it does nothing and does not retry. It is loaded once in onCreate.
	 */
	void showiad(){
		if(interstitial.isLoaded() && app_is_in_foreground_mode) {
			interstitial.show();
			interstitial_shown_to_user=true;
		}
	}


	/**
	 * Needs the exit ad loaded, the app in front, no pause/stop interstitial shown yet and no flag
	 * from preferences; any failing condition skips it silently.
	 */
	void show_exit_iad(){
		if(Exit_interstitial.isLoaded() && app_is_in_foreground_mode && !interstitial_shown_to_user && !interstitial_housead_shown_to_user_in_preferences) {
			Exit_interstitial.show();
		}
	}





	/**
	 * Marks the app as in front so interstitials may show again.
	 */
	public void onResume() {
		super.onResume();
		adView1.resume();
		app_is_in_foreground_mode=true;
	}
	@Override
	protected void onPause() {
		adView1.pause();
		super.onPause();
		app_is_in_foreground_mode=false;
	}


	/**
	 * Twenty-two drawables shown in turn on imageButton by the image runnable, wrapping back to
	 * the first.
	 */
	int[] image = {R.drawable.b0, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
			R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
			R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18,
			R.drawable.b19, R.drawable.b20, R.drawable.b21};
	int imageIndex = 0;

	/**
	 * Playback positions in milliseconds that bound each lyric highlight. The UI runnable tests
	 * each range with strict > and <, so a position exactly on a threshold matches no range and
	 * leaves the previous colours. For example, 25000 lies between mantraTime1 (20500) and
	 * mantraTime2 (31500), so the second line is highlighted.
	 */
	int mantraTime0 = 10;

	int mantraTime1 = 20500;  
	int mantraTime2 = 31500;
	int mantraTime3 = 42000;
	int mantraTime4 = 52600;
	int mantraTime5 = 73500;  
	int mantraTime6 = 84100;
	int mantraTime7 = 94800;
	int mantraTime8 = 105400;
	int mantraTime9 = 116400;  
	int mantraTime10 = 127100;
	int mantraTime11 = 137700;  
	int mantraTime12 = 148200;
	int mantraTime13 = 169800;
	int mantraTime14 = 180500;
	int mantraTime15 = 191200;  
	int mantraTime16 = 201700 ;
	int mantraTime17 = 212800;
	int mantraTime18 = 223550;  
	int mantraTime19 = 234100;
	int mantraTime20 = 244800;
	int mantraTime21 = 249000;
	int mantraTime22 = 255200;  
	int mantraTime23 = 260400 ;


	/**
	 * These stay null until the refresh loop formats them on its first pass.
	 */
	public String secondsstring=null;
	public String minutesstring=null;
	public String secondsstringt=null;
	public String minutesstringt=null;
	String repeatstring=null;



	/**
	 * Copies of themeIndex, styleIndex and switchingTimeIndex, refreshed by the refresh loop and
	 * sent to preferences as key101 to key103.
	 */
	public int pi1;
	public int pi2;
	public int pi3;

	/**
	 * Launch count kept in default shared preferences and incremented once per onCreate.
	 */
	public int counterganesha=0;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);  

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");


		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);  
		// Screen height in dp is pixels divided by density, rounded. For example, 1920 px at
		// density 3.0 gives 640 dp, which is at most 720, so the menu gets 60 dp, which is 180 px.
		int screenHeightDP =  Math.round(metrics.heightPixels/metrics.density);

		int mainMenuHeight=100;
		if (screenHeightDP<=720)  mainMenuHeight=60;   
		RelativeLayout layout_main31= (RelativeLayout) findViewById(R.id.layout_main31);
		float scale = getResources().getDisplayMetrics().density; 
		int dpAsPixels = (int) (mainMenuHeight*scale);
		layout_main31.getLayoutParams().height = dpAsPixels; 








		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Focus is requested once, for the music stream; later changes arrive in
		// onAudioFocusChange.
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		adView1 = (AdView) findViewById(R.id.adView);     // banner ad
		AdRequest adRequest1 = new AdRequest.Builder().build();    
		adView1.loadAd(adRequest1);   


		// Two separate interstitials are built and each is loaded once here: one for pause and
		// stop, one for exit.
		interstitial = new InterstitialAd(this);  
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequestinterstitial_ad = new AdRequest.Builder().build();			 
		interstitial.loadAd(adRequestinterstitial_ad);



		Exit_interstitial = new InterstitialAd(this);  
		Exit_interstitial.setAdUnitId("YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequestExit_interstitial = new AdRequest.Builder().build();			 
		Exit_interstitial.loadAd(adRequestExit_interstitial);		 




		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Read, increment and write back the launch counter; commit writes synchronously before
		// onCreate continues.
		SharedPreferences info2 = PreferenceManager.getDefaultSharedPreferences(this); 
		counterganesha = info2.getInt("counterganesha", 0); 
		SharedPreferences.Editor editor1 = info2.edit();  
		counterganesha++;   
		editor1.putInt("counterganesha", counterganesha);  
		editor1.commit();



		Bshare =(Button) findViewById(R.id.buttonshare);
		Bshare.setOnClickListener(new View.OnClickListener()   
		{ 
			public void onClick(View arg0) { 
				// Opens the system share chooser flow with a plain-text subject and message.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND); 
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Aarti - Android App");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"Hi, I tried Ganesh Aarti android app, It's nice devotional app. I recommend to try it once, Follow the link to install it from Google Play Market :" +
								" https://play.google.com/store/apps/details?id=com.alravik.ganeshaarti" );              
				sendIntent.setType("text/plain"); 
				startActivity(sendIntent);

			}   
		}); 


		Brate =(Button) findViewById(R.id.buttonrate);
		Brate.setOnClickListener(new View.OnClickListener()   
		{ public void onClick(View arg0) { 
			// Opens the app's store page through an ACTION_VIEW intent on a market URI.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alravik.ganeshaarti"));
			startActivity(intent); 
		}   
		}); 



		// These locals are final so the anonymous listeners can capture them. pstext and pctext
		// here shadow the fields of the same name, so the listeners below use these locals.
		final RelativeLayout layout_R1= (RelativeLayout) findViewById(R.id.layout_R1);   
		final RelativeLayout layout_R2= (RelativeLayout) findViewById(R.id.layout_R2);
		final TextView pstext  = (TextView)  findViewById(R.id.playstoptext);
		final TextView pctext  = (TextView)  findViewById(R.id.pausecontinuetext);
		final TextView timeText  = (TextView)  findViewById(R.id.textView6);
		final TextView timeText2  = (TextView)  findViewById(R.id.textView6a);
		final TextView counttext  = (TextView)  findViewById(R.id.textView5);
		final TextView mantra1  = (TextView)  findViewById(R.id.mantra1);
		final TextView mantra2  = (TextView)  findViewById(R.id.mantra2);
		final TextView mantra3  = (TextView)  findViewById(R.id.mantra3);
		final TextView mantra4  = (TextView)  findViewById(R.id.mantra4);

		buttonleft =(Button) findViewById(R.id.buttonleft);
		buttonright =(Button) findViewById(R.id.buttonright);


		buttonleft.setOnClickListener(new View.OnClickListener()   
		{  
			public void onClick(View arg0) {        
				RelativeLayout layout_R1= (RelativeLayout) findViewById(R.id.layout_R1);   
				RelativeLayout layout_R2= (RelativeLayout) findViewById(R.id.layout_R2);

				// An even menuint shows the layout_R2 panel and hides layout_R1; odd does the
				// reverse. Each click increments it, so the panels alternate.
				if (menuint%2 == 0)
				{
					buttonleft.setText("Hide    Aarti"); 
					menuint = menuint+1;
					layout_R1.setVisibility(View.GONE);
					layout_R2.setVisibility(View.VISIBLE); 
				}
				else
				{ 
					buttonleft.setText("Show  Aarti");
					menuint = menuint+1;
					layout_R2.setVisibility(View.GONE);
					layout_R1.setVisibility(View.VISIBLE);
				}
			} 
		});  





		buttonright.setOnClickListener(new View.OnClickListener()    
		{   
			public void onClick(View arg0) {   
				Intent intent = new Intent(MyardasActivity.this, preferences.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("key101", pi1);
				bundle1.putInt("key102", pi2);
				bundle1.putInt("key103", pi3);
				intent.putExtras(bundle1);
				// Request code 0 is the only case onActivityResult handles.
				startActivityForResult(intent, 0);
			} 
		});   




		counttext.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		timeText2.setVisibility(View.GONE);  
		// This player exists before the first press of play. Pressing play releases it and creates
		// a new one in its place.
		mediaPlayer = MediaPlayer.create(this, R.raw.maha);   

		// Pause controls stay hidden and disabled until play is pressed.
		pauseButton= (Button) findViewById(R.id.buttonforpause);
		pauseButton.setEnabled(false);
		pauseButton.setBackgroundResource(R.drawable.pause);
		pctext.setText("PAUSE");
		pctext.setEnabled(false);
		pauseButton.setVisibility(View.GONE);
		pctext.setVisibility(View.GONE);
		pstext.setVisibility(View.GONE);


		one= (Button) findViewById(R.id.button1);
		two= (Button) findViewById(R.id.button2);
		three= (Button) findViewById(R.id.button3);
		four= (Button) findViewById(R.id.button4);
		five= (Button) findViewById(R.id.button5);
		six= (Button) findViewById(R.id.button6);
		seven= (Button) findViewById(R.id.button7);
		eight= (Button) findViewById(R.id.button8);

		// Buttons one to four choose the repetition count and five to eight the image interval.
		// Yellow marks the current choice in each group, so one and six start yellow to match
		// multiple=11 and multiple2=3000.
		one.setBackgroundColor(Color.TRANSPARENT);
		two.setBackgroundColor(Color.TRANSPARENT);
		three.setBackgroundColor(Color.TRANSPARENT);
		four.setBackgroundColor(Color.TRANSPARENT);
		five.setBackgroundColor(Color.TRANSPARENT);
		six.setBackgroundColor(Color.TRANSPARENT);
		seven.setBackgroundColor(Color.TRANSPARENT);
		eight.setBackgroundColor(Color.TRANSPARENT);


		one.setTextColor(Color.YELLOW);
		two.setTextColor(Color.CYAN);
		three.setTextColor(Color.CYAN);
		four.setTextColor(Color.CYAN);
		five.setTextColor(Color.CYAN);
		six.setTextColor(Color.YELLOW);
		seven.setTextColor(Color.CYAN);
		eight.setTextColor(Color.CYAN);

		// Each of these handlers sets its value and recolours only its own group of four buttons.
		one.setOnClickListener(new View.OnClickListener()    {  
			public void onClick(View arg0) {         
				multiple=11; 
				one.setTextColor(Color.YELLOW);
				two.setTextColor(Color.CYAN);
				three.setTextColor(Color.CYAN); 
				four.setTextColor(Color.CYAN);
			}   
		});            
		two.setOnClickListener(new View.OnClickListener()     {  
			public void onClick(View arg0) {         
				multiple=21; 
				one.setTextColor(Color.CYAN);
				two.setTextColor(Color.YELLOW);
				three.setTextColor(Color.CYAN); 
				four.setTextColor(Color.CYAN);
			}   

		});   
		three.setOnClickListener(new View.OnClickListener()    {  
			public void onClick(View arg0) {         
				multiple=51; 
				one.setTextColor(Color.CYAN);
				two.setTextColor(Color.CYAN);
				three.setTextColor(Color.YELLOW);
				four.setTextColor(Color.CYAN);
			}   
		});    
		four.setOnClickListener(new View.OnClickListener()    {  
			public void onClick(View arg0) {         
				multiple=108; 
				one.setTextColor(Color.CYAN);
				two.setTextColor(Color.CYAN);
				three.setTextColor(Color.CYAN);
				four.setTextColor(Color.YELLOW);
			}   
		});   
		five.setOnClickListener(new View.OnClickListener()     {  
			public void onClick(View arg0) {         
				multiple2=1000; 
				five.setTextColor(Color.YELLOW);
				six.setTextColor(Color.CYAN);
				seven.setTextColor(Color.CYAN);
				eight.setTextColor(Color.CYAN);
			}   

		});    
		six.setOnClickListener(new View.OnClickListener()     {  
			public void onClick(View arg0) {         
				multiple2=3000; 
				five.setTextColor(Color.CYAN);
				six.setTextColor(Color.YELLOW);
				seven.setTextColor(Color.CYAN);
				eight.setTextColor(Color.CYAN);
			}   

		});    
		seven.setOnClickListener(new View.OnClickListener()     {  
			public void onClick(View arg0) {         
				multiple2=5000; 
				five.setTextColor(Color.CYAN);
				six.setTextColor(Color.CYAN);
				seven.setTextColor(Color.YELLOW);
				eight.setTextColor(Color.CYAN);
			}   

		});    
		eight.setOnClickListener(new View.OnClickListener()     {  
			public void onClick(View arg0) {         
				multiple2=10000; 
				five.setTextColor(Color.CYAN);
				six.setTextColor(Color.CYAN);
				seven.setTextColor(Color.CYAN);
				eight.setTextColor(Color.YELLOW);
			}   

		});    





		final Button imageButton= (Button) findViewById(R.id.button12);   


		playToggleButton= (ToggleButton) findViewById(R.id.toggleButtontoplay);
		playToggleButton.setBackgroundResource(R.drawable.play);
		playToggleButton.setTextColor(Color.TRANSPARENT);
		pstext.setText("PLAY");

		playToggleButton.setOnClickListener(new View.OnClickListener() {   
			@Override   
			public void onClick(View v)  {   
				// isChecked already holds the state after this click, so checked means play was
				// just requested.
				if(playToggleButton.isChecked()){ 

					pauseButton.setVisibility(View.VISIBLE);
					playToggleButton.setBackgroundResource(R.drawable.stop); 
					pstext.setText("STOP"); 
					pctext.setVisibility(View.GONE);
					pstext.setVisibility(View.GONE);
					// Any earlier player is released before a new one is created; create returns a
					// prepared player, so start can follow directly.
					if(mediaPlayer!=null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.maha);
					// On natural end the player is released and the screen returns to the same
					// state as a stop. Unchecking the toggle makes the next click take the play
					// branch again.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override 
						public void onCompletion(MediaPlayer mediaPlayer) {    //play completion action
							mediaPlayer.release();
							showiad();
							mantra1.setTextColor(Color.parseColor("#00EEEE"));
							mantra2.setTextColor(Color.parseColor("#00EEEE"));
							mantra3.setTextColor(Color.parseColor("#00EEEE"));
							mantra4.setTextColor(Color.parseColor("#00EEEE"));

							mantra1.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
							mantra2.setText("Mata Jaki Parvati Pita Mahadeva");
							mantra3.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
							mantra4.setText("Mata Jaki Parvati Pita Mahadeva");




							mpcount=1;  
							repeat3=0;
							one.setEnabled(true);
							two.setEnabled(true);   
							three.setEnabled(true);
							one.setTextColor(Color.YELLOW);
							two.setTextColor(Color.CYAN);
							three.setTextColor(Color.CYAN); 
							four.setTextColor(Color.CYAN);
							multiple=11; 

							counttext.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);	
							timeText2.setVisibility(View.GONE);

							repeat=1;
							repeat2=1;
							x=1;
							playToggleButton.setBackgroundResource(R.drawable.play);
							pstext.setText("PLAY");

							playToggleButton.setChecked(false);   
							pauseButton.setVisibility(View.GONE);
							pctext.setVisibility(View.GONE);
						}   });      
					mediaPlayer.start();
					counttext.setVisibility(View.GONE);
					timeText.setVisibility(View.VISIBLE);
					timeText2.setVisibility(View.VISIBLE);
					pauseButton.setEnabled(true);
					pctext.setEnabled(true);
					// A new polling thread is started for each play press and shares playPosition
					// and durationMs with the main thread without locking.
					playbackThread = new Thread(new Runnable() {
						public void run() {
							// The loop polls about every 307 ms. It writes playPosition and
							// durationMs, which the UI runnables read. Any exception, including
							// one from a player that stop or completion released, ends the thread.
							try{
							while (mediaPlayer != null && playPosition<= mediaPlayer.getDuration() ) 
							{try{
								Thread.sleep(307);
								playPosition=mediaPlayer.getCurrentPosition(); 

							}catch(Exception e){
								break; 
							}   

							// The view update is posted with runOnUiThread because the mantra
							// TextViews may only be touched on the main thread.
							if(playPosition>=0 ) {

								durationMs =  mediaPlayer.getDuration(); 
								playPosition=mediaPlayer.getCurrentPosition();

								runOnUiThread(new Runnable() {
									public void run() { 
										if(playPosition>mantraTime0 && playPosition<mantraTime1 ) {
											mantra1.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
											mantra2.setText("Mata Jaki Parvati Pita Mahadeva");
											mantra3.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
											mantra4.setText("Mata Jaki Parvati Pita Mahadeva");



											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}    



										if(playPosition>mantraTime1 && playPosition<mantraTime2 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime2 && playPosition<mantraTime3 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime3 && playPosition<mantraTime4 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}      


										if(playPosition>mantraTime4 && playPosition<mantraTime5 ) {

											mantra1.setText("Ek dant dayavant char bhuja dhari");
											mantra2.setText("Mathe par tilak sohe muse ki savari");
											mantra3.setText("Ek dant dayavant char bhuja dhari");
											mantra4.setText("Mathe par tilak sohe muse ki savari");



											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}                                         

										if(playPosition>mantraTime5 && playPosition<mantraTime6 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime6 && playPosition<mantraTime7 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime7 && playPosition<mantraTime8 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}	    



										// Third verse, starting at mantraTime8.
										if(playPosition>mantraTime8 && playPosition<mantraTime9 ) {

											mantra1.setText("Pan chadhe phul chadhe aur chadhe meva");
											mantra2.setText("Ladduan ka bhog lage sant kare seva");
											mantra3.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
											mantra4.setText("Mata Jaki Parvati Pita Mahadeva");




											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime9 && playPosition<mantraTime10 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime10 && playPosition<mantraTime11 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime11 && playPosition<mantraTime12 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}




										// Fourth verse, starting at mantraTime12.
										if(playPosition>mantraTime12 && playPosition<mantraTime13 ) {

											mantra1.setText("Andhe ko ankh det kodhin ko kaya");
											mantra2.setText("Banjhan ko putra det nirdhan ko maya");
											mantra3.setText("Andhe ko ankh det kodhin ko kaya");
											mantra4.setText("Banjhan ko putra det nirdhan ko maya");





											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime13 && playPosition<mantraTime14 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime14 && playPosition<mantraTime15 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime15 && playPosition<mantraTime16 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}



										// Fifth verse, starting at mantraTime16.
										if(playPosition>mantraTime16 && playPosition<mantraTime17 ) {

											mantra1.setText("Surya shaam sharan aye safal kije seva");
											mantra2.setText("Mata Jaki Parvati Pita Mahadeva");
											mantra3.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
											mantra4.setText("Mata Jaki Parvati Pita Mahadeva");





											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime17 && playPosition<mantraTime18 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime18 && playPosition<mantraTime19 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime19 && playPosition<mantraTime20 ) {

											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}


										// Closing section from mantraTime20; only three highlight
										// ranges follow before the open-ended last one.
										if(playPosition>mantraTime20 && playPosition<mantraTime21 ) {

											mantra1.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
											mantra2.setText("Mata Jaki Parvati Pita Mahadeva");
											mantra3.setText("Mata Jaki Parvati Pita Mahadeva");
											mantra4.setText("Mata Jaki Parvati Pita Mahadeva");
											mantra1.setTextColor(Color.parseColor("#FFBBFF"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}      

										if(playPosition>mantraTime21 && playPosition<mantraTime22 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#FFBBFF"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										if(playPosition>mantraTime22 && playPosition<mantraTime23 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#FFBBFF"));
											mantra4.setTextColor(Color.parseColor("#00EEEE"));
										}

										// Past the last threshold the fourth line stays
										// highlighted until completion resets the colours.
										if( playPosition>mantraTime23 ) {
											mantra1.setTextColor(Color.parseColor("#00EEEE"));
											mantra2.setTextColor(Color.parseColor("#00EEEE"));
											mantra3.setTextColor(Color.parseColor("#00EEEE"));
											mantra4.setTextColor(Color.parseColor("#FFBBFF"));
										}
									}  
								}); 
							}  
							}
							}catch(Exception e){
							}  }    
					});  	  
					playbackThread.start(); 
				}   
				else{
					pauseButton.setVisibility(View.GONE);
					pctext.setVisibility(View.GONE);
					// Releasing and then nulling the field makes the polling loop's null check end
					// it, and makes the call and focus listeners skip resuming.
					mediaPlayer.release(); 
					showiad();

					mantra1.setTextColor(Color.parseColor("#00EEEE"));
					mantra2.setTextColor(Color.parseColor("#00EEEE"));
					mantra3.setTextColor(Color.parseColor("#00EEEE"));
					mantra4.setTextColor(Color.parseColor("#00EEEE"));
					mantra1.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
					mantra2.setText("Mata Jaki Parvati Pita Mahadeva");
					mantra3.setText("Jai Ganesh Jai Ganesh Jai Ganesh Deva");
					mantra4.setText("Mata Jaki Parvati Pita Mahadeva");




					mpcount=1;
					repeat3=0;

					one.setEnabled(true);
					two.setEnabled(true);
					three.setEnabled(true);  
					one.setTextColor(Color.YELLOW);
					two.setTextColor(Color.CYAN);
					three.setTextColor(Color.CYAN); 
					four.setTextColor(Color.CYAN);
					multiple=11; 

					counttext.setVisibility(View.GONE);
					timeText.setVisibility(View.GONE);
					timeText2.setVisibility(View.GONE);  
					mediaPlayer = null;
					repeat=1;

					repeat2=1;
					x=1;
					pauseButton.setEnabled(false);
					pauseButton.setBackgroundResource(R.drawable.pause);
					pctext.setText("PAUSE");
					playToggleButton.setBackgroundResource(R.drawable.play);
					pstext.setText("PLAY");
					// Reset so the next pause click pauses again instead of resuming.
					pauseToggleCount=0;
				}   
			}   
		});   


		timeText.setText(minutesstring+":"+secondsstring+"/"+minutesstringt+":"+secondsstringt); 
		timeText2.setText(minutesstring+":"+secondsstring+"/"+minutesstringt+":"+secondsstringt);

		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Even count pauses and shows the interstitial; odd resumes. The count keeps
				// flipping parity, which the automatic resume checks read.
				if(pauseToggleCount%2==0){
					mediaPlayer.pause();
					showiad();
					pausePosition=mediaPlayer.getCurrentPosition();
					pauseButton.setBackgroundResource(R.drawable.play);
					pctext.setText("CONTINUE");

					pauseToggleCount++;
				}else{
					mediaPlayer.start();
					pauseButton.setBackgroundResource(R.drawable.pause);
					pctext.setText("PAUSE");
					pauseToggleCount++;
				}       	
			} 	 	
		});  
		handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// Rescheduling before the work keeps the cycle going; the first run is after 2000
				// ms, then every Stime2 ms.
				handler.postDelayed(this, Stime2);      // cycle the images every Stime2 milliseconds
				imageButton.setBackgroundResource(image[imageIndex]);   
				// After the last image the index steps to image.length and is reset to 0 at once,
				// so the next tick shows the first image again.
				if(imageIndex<image.length) imageIndex++;
				if(imageIndex==image.length) imageIndex=0;
			}   
		};      
		handler.postDelayed(runnable, 2000);


		// Refresh loop: a zero-delay repost makes it run again on every pass of the main message
		// queue, applying theme resources and formatting the time text.
		handler = new Handler();
		runnable = new Runnable() {  
			public void run() {
				handler.postDelayed(this, 0);  // reschedule immediately to keep the time display updated
				{
					layout_R1.setBackgroundResource(LLR1); 
					layout_R2.setBackgroundResource(LLR1);   
					getWindow().setBackgroundDrawableResource(LL31);
					layout_main31.setBackgroundResource(LL1);
					buttonleft.setBackgroundResource(LL12);
					buttonright.setBackgroundResource(LL12);
					Bshare.setBackgroundResource(LL13);
					Brate.setBackgroundResource(LL13);
					// Checks run from the largest threshold down. For example, repeat2 = 30 passes
					// the 21 and 11 checks, disabling buttons one and two.
					if (repeat2>51){  
						one.setEnabled(false); 
						two.setEnabled(false); 
						three.setEnabled(false);  
					}    
					if (repeat2>21){  
						one.setEnabled(false); 
						two.setEnabled(false); 
					}  
					if (repeat2>11){  
						one.setEnabled(false); 
					}   
					Stime2=multiple2;

					// These are copied continuously so the Bundle built by buttonright always
					// carries the theme, style and switching time most recently returned by preferences.
					pi1=themeIndex;
					pi2=styleIndex;
					pi3=switchingTimeIndex;


					// Position split into minutes and seconds: 125400 ms is 125 s, giving minutes
					// 2 and seconds 5, shown as "02:05".
					seconds = playPosition / 1000 % 60;
					minutes = playPosition / 1000 / 60;

					if(seconds<10){
						secondsstring="0"+seconds;
					}
					else{
						secondsstring=""+seconds; 
					}   
					if(minutes<10){
						minutesstring="0"+minutes;
					}
					else{
						minutesstring=""+minutes; 
					} 


					// Same split for the track length; it stays 00:00 until the polling thread has
					// set durationMs.
					secondst = durationMs / 1000 % 60;
					minutest = durationMs / 1000 / 60;

					if(secondst<10){
						secondsstringt="0"+secondst;
					}
					else{
						secondsstringt=""+secondst; 
					}   
					if(minutest<10){
						minutesstringt="0"+minutest;
					}
					else{
						minutesstringt=""+minutest; 
					}

					timeText.setText(minutesstring+":"+secondsstring+"/"+minutesstringt+":"+secondsstringt);  
					timeText2.setText(minutesstring+":"+secondsstring+"/"+minutesstringt+":"+secondsstringt);


				}
			}   
		};  
		handler.postDelayed(runnable, 0);    
		listenForCalls();
	}

	/**
	 * Registers the phone listener for call state changes only; it stays registered until the
	 * process ends.
	 */
	public void listenForCalls(){         //to pause player on call
		TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Ringing and off-hook both pause the player. Idle restarts it only if playback had advanced
	 * past 0, the play toggle is still checked, a player exists and the user has not paused it, so
	 * a call that ends while stopped or paused does not start the audio. An IllegalStateException
	 * from a released player is caught and logged, so the listener keeps running.
	 */
	private PhoneStateListener listener=new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) { 
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:    //0
				try{
					if(playPosition>0 && playToggleButton.isChecked() && mediaPlayer!=null && pauseToggleCount%2==0)
						mediaPlayer.start();
				}catch(IllegalStateException e){ 
					e.printStackTrace();		

				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:   //2
				try{
					if(mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}catch(IllegalStateException e){ 
					e.printStackTrace();	

				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:   //1
				try{   	     
					if(mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}catch(IllegalStateException e){ 
					e.printStackTrace();	

				}
				break;
			}
		}			 
	};


	/**
	 * Only request 0 with RESULT_OK changes anything. The new theme resources are picked up on the
	 * refresh loop's next pass. A themeIndex outside 0 to 3 leaves the current resources
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);   
		switch(requestCode) {
		case (0) :
			if (resultCode == Activity.RESULT_OK) { 
				Bundle bundle = data.getExtras(); 
				themeIndex = bundle.getInt("key1",0);
				styleIndex = bundle.getInt("key2",0);
				switchingTimeIndex = bundle.getInt("key3",0);
				// The switching index is handed to extra, and the interval it returns becomes
				// multiple2, which the refresh loop copies into Stime2.
				extra.importvaluetime(switchingTimeIndex);
				multiple2=extra.exportvaluetime();
				interstitial_housead_shown_to_user_in_preferences=bundle.getBoolean("key10", false);
				if(themeIndex==0){
					LL1=R.layout.shape19;
					LL12=R.layout.shape9;
					LL13=R.layout.shape119;
					LL31=R.drawable.blue1;
				}   

				if(themeIndex==1){
					LL1=R.layout.shape719;
					LL12=R.layout.shape709;
					LL13=R.layout.shape7119;
					LL31=R.drawable.pink1;
				}       

				if(themeIndex==2){
					LL1=R.layout.shape819;
					LL12=R.layout.shape809;
					LL13=R.layout.shape8119;
					LL31=R.drawable.gray1;
				}


				if(themeIndex==3){
					LL1=R.layout.shape919;
					LL12=R.layout.shape909;
					LL13=R.layout.shape9119;
					LL31=R.drawable.purple1;
				}  

			}
		}
	} 

	@Override
	public void run() {
		// Shows playPosition in a toast, then repeats about once a second until playPosition
		// reaches the track length or an exception stops the loop.
		Toast.makeText(this, "Value oj j:      "+playPosition+"   ", Toast.LENGTH_SHORT).show();
		while (playPosition < mediaPlayer.getDuration()) {
			try {
				Thread.sleep(1000);
				mediaPlayer.getCurrentPosition();
				Toast.makeText(this, "Value oj j:      "+playPosition+"   ", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				break;
			}


		}

	}
	/**
	 * Holds the last Handler created in onCreate; both repeating runnables reschedule through this
	 * field.
	 */
	Handler handler ;
	Handler handler2;







	@Override
	public void onAudioFocusChange(int focusChange) {
		// Audio focus loss codes are zero or negative, and gain codes are positive. Any kind of
		// loss pauses the player, and a gain resumes it under the same four conditions the call
		// listener uses.
		if (focusChange <= 0){      
			try{
				if(mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}catch(IllegalStateException e){ 
				e.printStackTrace();           
			}
		} else {
			try{
				if(playPosition>0 && playToggleButton.isChecked() && mediaPlayer!=null && pauseToggleCount%2==0)
					mediaPlayer.start();                       
			}catch(IllegalStateException e){            
				e.printStackTrace();            
			}
		}
	}




	@Override
	public void onBackPressed() {     //This function is for back button

		// The exit ad is attempted first, and the confirmation dialog is built whether or not it
		// shows.
		show_exit_iad();  



		AlertDialog.Builder builder1 = new AlertDialog.Builder(MyardasActivity.this);
		builder1.setMessage("Are you sure you want to exit?");
		// Not cancelable, so the dialog closes only through one of its three buttons.
		builder1.setCancelable(false);
		builder1.setTitle(" Exit Application ?");
		builder1.setInverseBackgroundForced(true);
		builder1.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) {   

						// The activity is finished and then the whole process is ended.
						finish(); 
						android.os.Process.killProcess(android.os.Process.myPid());

					}
				});
		builder1.setNegativeButton(
				"No",

				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();     

					}
				});

		builder1.setNeutralButton(
				"Minimise App",

				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int id) {  

						// Launching the home screen sends the app to the background while this
						// activity and its playback remain.
						Intent intent = new Intent(Intent.ACTION_MAIN); 	           
						intent.addCategory(Intent.CATEGORY_HOME)    ;               
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 	          
						startActivity(intent);
						dialog.cancel();  

					}  
				});    

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}








}
