/*
 * Holds app-wide limits, a key string and pixel sizes; the sizes are converted from dp once, when
 * the class loads, so the application context must already exist.
 */
package com.galnenia.constant;

import com.galnenia.app.AppApplication;
import com.galnenia.util.StatusBarUtil;

/**
 * Shared size and key constants
 */
public class Dimens
{
	public static int maxCount	= 9;
	public static int maxLength	= 100;
	
	public static int padding			= StatusBarUtil.dpToPx(AppApplication.getAppContext(), 5);

	public static int smallIconSize	= StatusBarUtil.dpToPx(AppApplication.getAppContext(), 65);
	public static int largeIconSize	= StatusBarUtil.dpToPx(AppApplication.getAppContext(), 70);
	
	public static String	keywordKey				= "keyword";
}
