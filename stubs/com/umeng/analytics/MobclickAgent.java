// A stand-in for the analytics service's MobclickAgent: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
	public static void onPause(Context context)
	{
		// no analytics here
	}

	public static void onResume(Context context)
	{
		// no analytics here
	}
}
