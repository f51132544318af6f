/*
 * Gives subclasses a framework fragment manager, fetched at construction, and an empty tag string.
 */
package com.galnenia.activity;

import android.app.FragmentManager;

public abstract class BaseFragmentActivity extends BaseActivity {

	protected FragmentManager fragmentManager;
	
	protected String tag = "";
	
	public BaseFragmentActivity(){
		super();
		fragmentManager =  this.getFragmentManager(); 
	}
}
