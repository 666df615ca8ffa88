/*
 * Turns JSON response strings into a TrackerState status plus one record type per endpoint. When
 * given a non-null state, each parse method first calls parseStatus, which resets the state to -1
 * and a fixed message and then copies resultCode, resultMsg, total_page and totalCount from the
 * top-level object. The method then parses the same string again, reads the "searchResult" array
 * and copies chosen string fields into a new record. It returns null when the status is -1, the
 * JSON or array is missing, or the array is empty. Elements that are not JSON objects are skipped,
 * and a later element overwrites fields set by an earlier one.
 */
package app.remote;

import app.bridge.data.AirQualityStation;
import app.bridge.data.FourStringRecord;
import app.bridge.data.TrackerState;
import app.bridge.data.UrlPair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static; results come back through the return value and through the caller's
 * TrackerState.
 */
public class SearchParser{

    // 공통으로 전달받는 resultCode 확인하는 방법
    // 정상 데이터의 경우 그 결과를 state 에 저장한다
    public static void parseStatus(String jsonData, TrackerState state) {
        // A null state returns at once, since there is nowhere to store the outcome.
        if (state == null) return;
        //초기 상태 코드 -1 과 기본 메시지 설정
        int status = -1;
        String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u017b\ufffd\ufffd\u00b0\ufffd \ufffd\u04be\ufffd\ufffd\ufffd \ufffd\u0574\u03f4\ufffd.\n\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\u067d\ufffd \ufffd\u00f5\ufffd \ufffd\ufffd \ufffd\u05bd\u02bd\u00ff\ufffd.";
        // The reset comes first so that a null or unparseable string still leaves status -1 and
        // the default message.
        state.status = status;
        state.message = message;
        // JSON 객체를 생성한다
        JSONObject json_object = JsonHelper.toJsonObject(jsonData);
        if (json_object == null) return;
        // resultCode JSON 데이터를 분석한다
        status = JsonHelper.getIntOr(json_object, "resultCode", status);
        state.status = status;
        // Only -1 stops here; any other code, such as 0 or 500, goes on to read the message and
        // page counts.
        if (status == -1) return;
        // resultMsg 분석, 메시지 저장
        message = JsonHelper.getStringOrNull(json_object, "resultMsg");
        // resultMsg replaces the default message even when absent, in which case the message
        // becomes null.
        state.message = message;
        // total_page 분석(전체 페이지 수), 디폴트 1
        int totalPages = JsonHelper.getIntOr(json_object, "total_page", 1);
        // For example, {"resultCode":0,"resultMsg":"ok"} gives totalPages 1 and totalCount 0; when
        // parsing stops earlier, these two fields keep whatever values the state already held.
        state.totalPages = totalPages;
        // totalCount 분석(결과의 전체 개수), 디폴트 0
        int totalCount = JsonHelper.getIntOr(json_object, "totalCount", 0);
        state.totalCount = totalCount;

        return;
    }
    public static String parseVersion(String jsonData, TrackerState state){
        if (state == null) return null;
        // parseStatus must run before the check below, which reads state.status rather than the
        // JSON.
        parseStatus(jsonData, state);
        if (jsonData == null) return null;
        int status = state.status;
        if (status == -1) return null;
        JSONObject job = JsonHelper.toJsonObject(jsonData);
        if (job == null) return null;
        JSONArray jArray = JsonHelper.getArray(job, "searchResult");
        if (jArray == null) return null;
        int jSize = jArray.length();
        if (jSize == 0) {
            // An empty array overwrites the server message with a fixed text before returning
            // null.
            state.message = "\ufffd\u06b7\u1c21 \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
            return null;
        }
        String version = "";
        // Each object replaces version, so the last one decides:
        // [{"version":"1.0"},{"version":"1.2"}] returns "1.2", and a last object without version
        // resets it to "".
        for (int index = 0; index < jSize; index++) {
            JSONObject obj = JsonHelper.getObjectAt(jArray, index);
            if (obj == null) continue;
            String raw = JsonHelper.getStringOr(obj, "version", "");
            version = raw;
        }
        // When no version was found, the message from parseStatus is returned instead, which is
        // null if resultMsg was absent.
        if (!version.equals("")) {
            return version;
        } else {
            return state.message;
        }
    }

    public static UrlPair parsePopups(String jsonData, TrackerState state){
        if (state == null) return null;
        parseStatus(jsonData, state);
        if (jsonData == null) return null;
        int status = state.status;
        if (status == -1) return null;
        JSONObject job = JsonHelper.toJsonObject(jsonData);
        if (job == null) return null;
        JSONArray jArray = JsonHelper.getArray(job, "searchResult");
        if (jArray == null) return null;
        int jSize = jArray.length();
        if (jSize == 0) {
            state.message = "\ufffd\u06b7\u1c21 \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
            return null;
        }
        // The record is created before the loop, so an array holding no JSON objects still returns
        // a record with nothing assigned.
        UrlPair record = new UrlPair();
        for (int index = 0; index < jSize; index++) {
            JSONObject obj = JsonHelper.getObjectAt(jArray, index);
            if (obj == null) continue;
            String raw = JsonHelper.getStringOr(obj, "POP_IDX", "");

            raw = JsonHelper.getStringOr(obj, "POP_TITLE", "");
            // The record keeps title and url, and each object overwrites both.
            record.title = raw;
            raw = JsonHelper.getStringOr(obj, "POP_URL", "");
            record.url = raw;
            raw = JsonHelper.getStringOr(obj, "DATE_START", "");

            raw = JsonHelper.getStringOr(obj, "DATE_END", "");

        }
        return record;
    }

    // idx, 기간, url 데이터 Parsing 수행
    public static FourStringRecord parseEvent(String jsonData, TrackerState state){
        if (state == null) return null;
        parseStatus(jsonData, state);
        if (jsonData == null) return null;
        int status = state.status;
        //status 의 값이 -1 일 경우 오류
        if (status == -1) return null;
        JSONObject job = JsonHelper.toJsonObject(jsonData);
        if (job == null) return null;
        // Json Array 인 경우 먼저 배열을 생성
        JSONArray jArray = JsonHelper.getArray(job, "searchResult");
        if (jArray == null) return null;
        // 배열에 저장된 항목의 개수 얻기
        int jSize = jArray.length();
        if (jSize == 0) {
            state.message = "\ufffd\u06b7\u1c21 \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
            return null;
        }
        // 결과를 서버로부터 제공되는 자료형식에 맞게 정의해야 한다.
        FourStringRecord record = new FourStringRecord();
        // index 값을 증가시키면서 인덱스의 위치값으로 접근
        for (int index = 0; index < jSize; index++) {
            // JSON object 를 생성
            JSONObject obj = JsonHelper.getObjectAt(jArray, index);
            if (obj == null) continue;
            String raw = JsonHelper.getStringOr(obj, "idx", "");
            // Keys map as idx, stdate to startDate, enddate to endDate, and url; a missing key
            // stores "" rather than null.
            record.idx = raw;
            raw = JsonHelper.getStringOr(obj, "stdate", "");
            record.startDate = raw;
            raw = JsonHelper.getStringOr(obj, "enddate", "");
            record.endDate = raw;
            raw = JsonHelper.getStringOr(obj, "url", "");
            record.url = raw;

        }
        return record;
    }
    public static AirQualityStation parseStations(String jsonData, TrackerState state){
        if (state == null) return null;
        parseStatus(jsonData, state);
        if (jsonData == null) return null;
        int status = state.status;
        if (status == -1) return null;
        JSONObject job = JsonHelper.toJsonObject(jsonData);
        if (job == null) return null;
        JSONArray jArray = JsonHelper.getArray(job, "searchResult");
        if (jArray == null) return null;
        int jSize = jArray.length();
        if (jSize == 0) {
            state.message = "\ufffd\u06b7\u1c21 \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
            return null;
        }
        // The record receives station, viewStationName, pm10Value, pm25Value and o3Value, each
        // taken as text from the matching key.
        AirQualityStation record = new AirQualityStation();
        for (int index = 0; index < jSize; index++) {
            JSONObject obj = JsonHelper.getObjectAt(jArray, index);
            if (obj == null) continue;
            String raw = JsonHelper.getStringOr(obj, "station", "");
            record.station = raw;
            // 표시용 측정소 이름
            raw = JsonHelper.getStringOr(obj, "viewStationName", "");
            record.viewStationName = raw;
            // 위도
            raw = JsonHelper.getStringOr(obj, "lat", "");

            // 경도
            raw = JsonHelper.getStringOr(obj, "lng", "");

            // 미세먼지 등급
            raw = JsonHelper.getStringOr(obj, "pm10_grade", "");

            // 미세먼지 농도값
            raw = JsonHelper.getStringOr(obj, "pm10_value", "");
            record.pm10Value = raw;

            // 미세먼지 24시간이동평균
            raw = JsonHelper.getStringOr(obj,  "pm1024_value","");

            // 초미세먼지 등급
            raw = JsonHelper.getStringOr(obj, "pm25_grade", "");

            // 초미세먼지 농도값
            raw = JsonHelper.getStringOr(obj, "pm25_value", "");
            record.pm25Value = raw;

            // 초미세먼지 24시간이동평균
            raw = JsonHelper.getStringOr(obj, "pm2524_value", "");

            //오존 등급
            raw = JsonHelper.getStringOr(obj, "o3_grade", "");

            //오존 농도값
            raw = JsonHelper.getStringOr(obj, "o3_value", "");
            record.o3Value = raw;

            // 이산화질소 등급
            raw = JsonHelper.getStringOr(obj, "no2_grade",  "");

            // 이산화 질소 농도값
            raw = JsonHelper.getStringOr(obj, "no2_value",  "");

            // 일산화탄소 등급
            raw = JsonHelper.getStringOr(obj, "co_grade",  "");

            // 일산화탄소 농도값
            raw = JsonHelper.getStringOr(obj, "co_value", "");


            // 아황산가스 등급
            raw = JsonHelper.getStringOr(obj, "so2_grade", "");

            // 아황산가스 농도값
            raw = JsonHelper.getStringOr(obj, "so2_value", "");

            // 통합대기환경 등급
            raw = JsonHelper.getStringOr(obj, "cai_grade", "");

            // 통합대기환경 수치
            raw = JsonHelper.getStringOr(obj, "cai_value", "");

            // 날씨 아이콘
            raw = JsonHelper.getStringOr(obj, "w_icon", "");

            // 날씨 온도
            raw = JsonHelper.getStringOr(obj, "w_temp", "");

            // 날씨 풍향
            raw = JsonHelper.getStringOr(obj, "w_direction", "");
        }
        // With several stations in the array, the record describes the last element that was a
        // JSON object.
        return record;
    }

}
