/*
 * Binder returned by PlayerService.onBind, letting a client in the same process get the service
 * object itself.
 */
package com.galnenia.service;

import android.os.Binder;

public class PlayerBinder extends Binder {
	final PlayerService service;
    public PlayerBinder(PlayerService service) {
    	super();
        this.service = service;
    }

    public PlayerService getService() {
        return service;
    }
}
