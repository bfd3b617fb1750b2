// Stand-in for the Getui push SDK's PushManager (no registry serves it). Push is not rebuilt: the
// client id is made once for the install and kept in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; the real SDK returns null until it has registered with Getui's servers.
     */
    public synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        String id = sp.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", id).apply();
        }
        return id;
    }
}
