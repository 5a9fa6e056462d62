/*
 * Starts the game screen and installs the native game object, built with the installed package's
 * version name, as the shared SoldaLiaNative instance.
 */
package com.soldalia.moviecharacterquiz;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.soldalia.SoldaLiaActivity;
import com.soldalia.SoldaLiaNative;

public class MovieCharacterQuizActivity extends SoldaLiaActivity
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// This value is kept when the package lookup throws NameNotFoundException, which is
		// swallowed.
		String versionName = "1.0";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo("com.soldalia.moviecharacterquiz", 0);
			versionName = pinfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {}
		
		SoldaLiaNative.sObject = new MovieCharacterQuiz(versionName);
	}
	
	@Override
	protected String getAdId() 
    {
		return "YOUR_AD_UNIT_ID";
	}
}
