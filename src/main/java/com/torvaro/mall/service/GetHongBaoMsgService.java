/*
 * An Android Service with no behaviour of its own; binding to it yields nothing, because onBind
 * returns null.
 */
package com.torvaro.mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The red-packet message service that MainActivity stops when it closes; nothing starts it.
 */
public class GetHongBaoMsgService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
