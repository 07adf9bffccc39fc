package com.alravik.ganeshaarti;

import android.util.Log;

public class extra {
////////////////////////////////////////////////////Image Switching Time///////////////////////////////////////
	
 public static int timeIndex;//for importing value of switching time
 static final String[] items = new String[] { "1 Sec.","3 Sec.","5 Sec.","10 Sec." };
 public static int Stime;
 public static void importvaluetime(int s)
 {
  timeIndex=s;
  // Logs the label for the index, so s must be 0 to 3 or the lookup throws.
  Log.d("timevalue1111",items[timeIndex]);
 }
 
 public static int exportvaluetime()
 {
   Log.d("timevalue2222",items[timeIndex]);
   // Maps the stored index to a delay in ms, as its label says: index 0 gives 1000, 1 gives 3000,
   // 2 gives 5000 and 3 gives 10000.
   if(timeIndex==1){Stime=3000;}
   if(timeIndex==0){Stime=1000;}
   if(timeIndex==2){Stime=5000;}
   if(timeIndex==3){Stime=10000;}
 
   // Any other index leaves Stime at its previous value, which starts at 0.
   return Stime;
 }
 
}
