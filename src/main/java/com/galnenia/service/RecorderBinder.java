/*
 * Binder from RecorderService.onBind that gives a same-process client the service object itself.
 */
package com.galnenia.service;

import android.os.Binder;

public class RecorderBinder extends Binder {
	final RecorderService service;
    public RecorderBinder(RecorderService service) {
    	super();
        this.service = service;
    }

    public RecorderService getService() {
        return service;
    }
}
