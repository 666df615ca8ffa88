// Stand-in for the Facebook SDK's entry class (under the name the app calls): nothing to set up.
package com.facebook;

import android.content.Context;

public class j {
    public static void c(Context context) {
    }
}
