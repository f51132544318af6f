// A stand-in for the analytics service's page-tracking class b: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class b
{
	public static void a(Context context)
	{
		// no analytics here
	}

	public static void b(Context context)
	{
		// no analytics here
	}
}
