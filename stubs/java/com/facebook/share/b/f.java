// Stand-in for the Facebook share SDK's link content (under the names the app calls): a title,
// a description and a link, made by its builder b_2.
package com.facebook.share.b;

import android.net.Uri;

public class f {
    public final String title;
    public final String description;
    public final Uri link;

    private f(b_2 builder) {
        title = builder.title;
        description = builder.description;
        link = builder.link;
    }

    public static class b_2 {
        private String title;
        private String description;
        private Uri link;

        public b_2 e(String title) {
            this.title = title;
            return this;
        }

        public b_2 d(String description) {
            this.description = description;
            return this;
        }

        public b_2 a(Uri link) {
            this.link = link;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
