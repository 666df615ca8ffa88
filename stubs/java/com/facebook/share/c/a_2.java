// Stand-in for the Facebook share dialog (under the names the app calls): sharing starts an
// ACTION_SEND of the link's title, description and URL.
package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.b.f;

public class a_2 {
    public enum d_2 { AUTOMATIC }

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static boolean c(Class<?> contentType) {
        return contentType == f.class;
    }

    public void a(f content, d_2 mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, content.description + "\n" + content.link);
        activity.startActivity(Intent.createChooser(intent, content.title));
    }
}
