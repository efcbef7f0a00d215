// Stand-in for Google Play services' AppSet (entry point of the app set id).
package com.google.android.gms.appset;

import android.content.Context;

public class AppSet {
    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient(context);
    }
}
