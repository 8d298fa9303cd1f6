package org.dratevel.sda.adultlesson;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {
	
	 /**
	  * True only when an active network exists, is available and is connected. Any missing step
	  * gives false.
	  */
	 public static boolean isNetworkConnected( Context mContext ) {
		   ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo ni     = cm.getActiveNetworkInfo();
		    if (ni == null) {
		       // There are no active networks.
		       return false;
		    } else
		       if (!ni.isAvailable()) {
		          // default network is not available
		          return false;
		       } else  if (!ni.isConnected()){ // a network is availabe but not connected
		          return false;
		         
		       }
		    return true;
	 }
	 /**
	  * Method and type names are kept apart in Java, so Toast.makeText below still refers to the
	  * widget class.
	  */
	 public static void Toast(Context mContext,String msg)
	 {
		 Toast.makeText(mContext , msg, Toast.LENGTH_LONG).show();
	 }
}
