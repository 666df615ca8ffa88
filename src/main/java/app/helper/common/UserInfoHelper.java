package app.helper.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.core.common.util.AreaPreferences;

public class UserInfoHelper {
    /**
     * Asks for the user info. Only non-empty text is stored, so an empty answer asks again at the
     * next start.
     */
    public static void showUserInfo(final Activity activity) {
        final EditText input = new EditText(activity);
        // There is no negative button, and the dialog keeps its default cancelable setting, so
        // Back closes it without storing anything.
        new AlertDialog.Builder(activity)
                .setTitle("사용자 정보")
                .setMessage("사용자 정보를 입력해 주세요.")
                .setView(input)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so an answer of spaces only counts as empty.
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            new AreaPreferences(activity).setUserInfo(text);
                        }
                    }
                })
                .show();
    }
}
