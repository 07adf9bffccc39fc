/*
 * Shows the about3 layout and closes itself when buttonabout is tapped, returning to the screen
 * below it.
 */
package com.alravik.ganeshaarti;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class about extends Activity {
	 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{      
	       super.onCreate(savedInstanceState);        
	       setContentView(R.layout.about3);   
	       
	       
	       Button buttonabout =(Button) findViewById(R.id.buttonabout);
	    
		   buttonabout.setOnClickListener(new View.OnClickListener() {
	  	 		public void onClick(View v) 
	  	 		{
		  	 			// No result is set before finish().
		  	 			finish();	
	  	 		}
	 
	  	 	});
	    
	    }
}
