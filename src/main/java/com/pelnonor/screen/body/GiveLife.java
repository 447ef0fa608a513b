/*
 * Grants prop 6 over wall-clock time, measured from a timestamp kept in the activity's private
 * preferences under "croodsgiveenerytime". The constructor loads that timestamp, or seeds it with
 * the current time when it is missing. Each logic() call sets playTime to the milliseconds left in
 * the current five-minute interval. Once more than an interval has passed, it resets the timestamp
 * and grants prop 6.
 */
package com.pelnonor.screen.body;

import android.app.Activity;
import android.content.SharedPreferences;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.MainActivity;

public class GiveLife {

	public long giveenerytime;

	public static int ALLTIME = 1000 * 60 * 5;
	public static int playTime = 0;

	public SharedPreferences datasave;
	public SharedPreferences.Editor editor ;
	public GiveLife() {
		
		datasave = MainActivity.gactiviy.getPreferences(Activity.MODE_PRIVATE);
		editor= datasave.edit();
		giveenerytime = datasave.getLong("croodsgiveenerytime", 0);
		if (giveenerytime < 1) {
			giveenerytime = System.currentTimeMillis();
			editor.putLong("croodsgiveenerytime", giveenerytime);
			editor.commit();
		}

	}



	public void logic() {
		try {
			long timenow = System.currentTimeMillis();
			long giveT = timenow - giveenerytime;
			// A clock set backwards makes the difference negative, so the timestamp restarts from
			// now.
			if (giveT < 0) {
				 giveenerytime = timenow;
				 editor.putLong("croodsgiveenerytime", timenow);				
				 editor.commit();	
				
			} else {
				// Example: 3 minutes elapsed gives 120000; it goes negative once an interval is
				// exceeded.
				playTime = (int) (ALLTIME - giveT);

				if (giveT >ALLTIME ) {
					giveenerytime=timenow;
					 editor.putLong("croodsgiveenerytime", timenow);
					 editor.commit();
					 // Example: 11 minutes elapsed gives nums 2; holding 4, 4+2 exceeds 5, so
					 // savaProp receives 1.
					 int nums=(int) (giveT/ALLTIME);
					   int havenum=GameData.getProp(6);
					    if (havenum<5) {
							
						    if (havenum+nums>5) {
							  GameData.savaProp(6, 5-havenum);
							  }else {
							  GameData.savaProp(6,nums);}
						}
					    

					}

				}

			
		} catch (Exception e) {
			// Any failure re-reads the preferences and restarts the interval from now.
			datasave = MainActivity.gactiviy.getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = datasave.edit();
			giveenerytime = datasave.getLong("croodsgiveenerytime", 0);
			giveenerytime =System.currentTimeMillis() ;
			editor.putLong("croodsgiveenerytime",System.currentTimeMillis());
			editor.commit();	
			
		
			e.printStackTrace();
		}

	}

}
