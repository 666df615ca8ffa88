package app.remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON 객체 및 배열에서 값을 읽어오기 위한 메소드
public class JsonHelper {
    // JSON 객체 내부의 특정 항목의 값을 문자열로 읽어준다
    public static String getStringOr(JSONObject js, String key, String defaultText)
    {
        try
        {
            // JSON 객체가 있고, 키가 있을 때에만 값을 구한다
            if (js != null && js.has(key))
            {
                return js.getString(key);
            }
        }
        catch (JSONException e)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd");
        }

        return defaultText;
    }

    // JSON 객체 내부의 특정 항목의 값을 문자열로 읽어준다
    public static String getStringOrNull(JSONObject js, String key)
    {
        return getStringOr(js, key, null);
    }

    // JSON 객체 내부의 특정 항목의 값을 정수로 읽어준다
    public static int getIntOr(JSONObject js, String key, int defaultValue)
    {
        try
        {
            // JSON 객체가 있고, 키가 있을 때에만 값을 구한다
            if (js != null && js.has(key))
            {
                return js.getInt(key);
            }
        }
        catch (JSONException e)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd");
        }

        return defaultValue;
    }


    // JSON 객체로부터 배열 객체를 읽어온다
    public static JSONArray getArray(JSONObject js, String key)
    {
        try
        {
            // JSON 객체가 있고, 키가 있을 때에만 배열을 구한다
            if (js != null && js.has(key))
            {
                return js.getJSONArray(key);
            }
        }
        catch (JSONException e)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd");
        }

        return null;
    }

    // JSON 객체 형태로 된 문자열을
    // JSON 객체로 변환해준다
    public static JSONObject toJsonObject(String contents)
    {
        if (contents == null) return null;
        JSONObject obj = null;

        try
        {
            obj = new JSONObject(contents);
        }
        catch (JSONException e)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd");
        }

        return obj;
    }

    // 배열내부의 특정 인덱스 위치의 항목의 값을
    // JSON 객체로 구해준다
    public static JSONObject getObjectAt(JSONArray arr, int index)
    {
        if (arr == null) return null;
        JSONObject obj = null;

        try
        {
            obj = arr.getJSONObject(index);
        }
        catch (JSONException e)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd");
        }

        return obj;
    }
}
