// Stand-in for Google Play services' AppSetIdClient: answers an id kept per app install (a UUID made once).
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class AppSetIdClient {
    private static final String KEY = "app_set_id";
    private final SharedPreferences prefs;

    AppSetIdClient(Context context) {
        prefs = context.getSharedPreferences("appset_stand_in", Context.MODE_PRIVATE);
    }

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        // The scope is always SCOPE_APP, where the library may give SCOPE_DEVELOPER, an id shared
        // by one developer's apps.
        return new Task<>(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
    }
}
