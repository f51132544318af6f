/*
 * Connects to the player service. On connect, the binder is cast to PlayerBinder and its service
 * is stored in the static MainActivity.player. A disconnect leaves that value as it is.
 */
package com.galnenia.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnenia.service.PlayerBinder;

class PlayerServiceConnection implements ServiceConnection {

	final MainActivity activity;

	PlayerServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MainActivity.player = ((PlayerBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
