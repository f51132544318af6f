/*
 * Holds string keys for note settings as public static fields that code may reassign.
 */
package com.galnenia.constant;

public class PrefKeys
{
	// --------------------------------------------note constants-------------
	public static String	noteKey				= "note";
	public static String	editableKey			= "editable";
	public static String	autoPositionKey		= "auto_position";
	public static String	autoListKey			= "auto_list";
}
