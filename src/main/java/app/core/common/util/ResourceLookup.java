package app.core.common.util;

import android.content.Context;

public class ResourceLookup {
    // 이름과 종류로 앱 패키지의 리소스 id 를 찾는다 (없으면 0)
    public static int findResource(Context context, String type, String name) {
        // getIdentifier searches by name at run time, so a renamed resource returns 0 rather than
        // failing the build.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
