/*
 * Runs one network or file request off the UI thread and hands the filled-in request back to its
 * listener. doInBackground takes the first RequestData, picks a helper by requestType (GET, POST,
 * file download, or one of three photo checks) and stores the helper's String in req.result. When
 * showProgress is set, it publishes 0 before the work and 1 after it. onProgressUpdate turns these
 * into showing and dismissing the task's LoadingDialog on the UI thread. onPostExecute then calls
 * req.listener.onComplete with the same object, and every helper returns null when url or its
 * second argument is null.
 */
package app.remote;

import android.os.AsyncTask;
import android.util.Log;

import app.helper.ImageDownloader;
import app.helper.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask extends AsyncTask<RequestData, Integer, RequestData>
{
    /**
     * Written in doInBackground and read later by onProgressUpdate and onPostExecute, so the
     * UI-thread callbacks can reach the request's context and listener.
     */
    protected RequestData req = null;
    /**
     * Each task owns its own dialog, so the dismiss for progress 1 acts on the same dialog that
     * progress 0 showed.
     */
    protected LoadingDialog dlg = new LoadingDialog();

    private final static String TAG = "codeone";

    @Override
    protected RequestData doInBackground(RequestData... values)
    {

        // With no arguments, req keeps its null default, and onPostExecute then skips the
        // listener.
        if (values == null) return null;

        //첫번째 매개변수만 읽기
        if (values.length > 0)
        {
            // Further RequestData arguments after the first are never looked at.
            req = values[0];

            if (req != null)
            {
                //프로그레스바 호출 --> onProgressUpdate() 메소드 실행
                if (req.showProgress) {
                    // publishProgress only queues the UI update; this thread goes straight on into
                    // the request while the dialog appears.
                    publishProgress(0);
                }

                //요청 종류(1: Get, 2: Post, 3: 다운로드, 4/49/48: 사진 경로 확인)를 구분하여 수행한다
                if (req.requestType == 1)
                {
                    // A requestType outside the six handled values runs no helper and leaves
                    // req.result unchanged, though the dialog is still shown and dismissed.
                    String res = getRequest(req.url, req.params);
                    req.result = res;
                }
                else if (req.requestType == 2)
                {
                    String res = postRequest(req.url, req.params);
                    req.result = res;
                }
                else if (req.requestType == 3)
                {
                    // A download reports the text "true" or "false", or null when url or filePath
                    // is null, rather than the downloaded content.
                    String res = download(req.url, req.filePath);
                    req.result = res;
                }

                else if (req.requestType == 4)
                {
                    // The three photo variants differ only in which ImageDownloader call they
                    // make, and each reports "true" or "false" as text.
                    String res = checkPhotoPath(req.url, req.filePath);
                    req.result = res;
                }
                else if (req.requestType == 49)
                {
                    String res = checkPhotoPathForce(req.url, req.filePath);
                    req.result = res;
                }
                else if (req.requestType == 48)
                {
                    String res = checkCachedPhoto(req.url, req.filePath);
                    req.result = res;
                }


                //프로그레스바 제거 --> onProgressUpdate() 메소드 실행
                if (req.showProgress) {
                    // Reached whenever the helper returns normally, including for failed requests,
                    // because the helpers catch their checked exceptions and return null or
                    // "false".
                    publishProgress(1);
                }
            }
        }

        // This is the same instance as the field, so onPostExecute's argument and req refer to one
        // object.
        return req;
    }

    @Override
    protected void onPostExecute(RequestData result) {
        if (req != null)
        {
            if (req.listener != null)
            {
                // 콜백 인터페이스의 onComplete() 메소드 호출
                req.listener.onComplete(req);
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        //프로그레스바 생성 / 제거
        //onProgressUpdate(0) : 프로그레스바 표시
        //onProgressUpdate(1) : 프로그레스바 제거
        if (values.length > 0) {
            // Showing needs req.context; without it nothing is shown, but progress 1 still calls
            // dismiss.
            if (values[0] == 0) {
                if (req.context != null) {
                    dlg.show(req.context, "Loading...");
                }
            }
            else if (values[0] == 1) {
                dlg.dismiss();
            }
        }
        super.onProgressUpdate(values);
    }

    // Get 요청받은 URL 주소로 요청하는 메소드
    protected static String getRequest(String url, List<NameValuePair> params)
    {
        InputStream is = null;
        String result = null;

        // Both arguments are required, so a GET without a query still needs a list, possibly
        // empty.
        if (url == null) return null;
        if (params == null) return null;

        URI uri = null;
        try
        {
            // URL 을 생성하고, URL 에 질의문자열을 추가
            URI old = new URI(url);
            // The URI is rebuilt from scheme, host, port and path. The original query and
            // fragment are replaced by the encoded params.
            uri = URIUtils.createURI(old.getScheme(), old.getHost(), old.getPort(),
                    old.getPath(), URLEncodedUtils.format(params, "UTF-8"), null);
        }
        catch (URISyntaxException e)
        {
            // A malformed url string ends here with null before any client is created.
            System.out.println("예외 발생");
            return null ;
        }

        // 요청 객체를 생성하고
        DefaultHttpClient client = new DefaultHttpClient() ;
        HttpGet getRequest = new HttpGet(uri) ;

        // 타임아웃 시간 설정
        HttpParams httpParameters = client.getParams();
        // The connection and socket read timeouts are both 20000 ms, so a server that stays silent
        // fails the request after 20 seconds with an IOException.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        client.setParams(httpParameters);

        // 요청을 전송하고, 응답을 얻음
        try
        {
            HttpResponse getResponse = client.execute(getRequest);

            // Only a status of exactly 200 counts as success, so 201 or 204 responses also give
            // null.
            if (getResponse != null && getResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
            {
                //응답 결과를 문자열로 변경
                HttpEntity resEntityGet = getResponse.getEntity();
                is = resEntityGet.getContent();

                // The body is decoded as UTF-8 whatever charset the server declares, and readLine
                // drops line terminators, so each line gets "\n" back; a body "a\r\nb" becomes
                // "a\nb\n".
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder strBuff = new StringBuilder() ;

                String line = null;
                while ((line = br.readLine()) != null) {
                    strBuff.append(line).append("\n") ;
                }

                is.close();
                result = strBuff.toString() ;
            }
            else
            {
                result = null ;
            }
        }
        catch (IOException e)
        {
            // The finally block still runs before this return, closes the stream and shuts the
            // client's connections down.
            return null ;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    System.out.println("예외 발생");
                }
            }
            // Each call builds its own client and shuts it down here, so no connection is reused
            // between requests.
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    // Post 요청받은 URL 주소로 요청하는 메소드
    protected String postRequest(String url, List<NameValuePair> params)
    {
        InputStream is = null;
        String result = null ;

        if (url == null) return null;
        if (params == null) return null;

        // 요청 객체를 생성한다
        DefaultHttpClient client = new DefaultHttpClient();
        // Unlike getRequest, the url is used as given and the params travel in the request body.
        HttpPost postRequest = new HttpPost(url);

        // 타임아웃 시간 설정
        HttpParams httpParameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        client.setParams(httpParameters);


        // The params become a form-urlencoded UTF-8 body; for example, [("id","7"),("q","a b")] is
        // sent as id=7&q=a+b.
        UrlEncodedFormEntity entityRequest = null;
        try {
            // 질의문자열 객체를 요청 객체에 설정
            entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            System.out.println("예외 발생");
            return null;
        }
        postRequest.setEntity(entityRequest);

        // 요청을 전송하고, 응답을 얻음
        try
        {
            HttpResponse postResponse = client.execute(postRequest);

            if (postResponse != null && postResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
            {
                //응답 결과를 문자열로 변경
                HttpEntity resEntityPost = postResponse.getEntity();
                is = resEntityPost.getContent();

                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder strBuff = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    strBuff.append(line).append("\n") ;
                }

                is.close();
                result = strBuff.toString() ;

                // The whole response body goes to the debug log.
                Log.d(TAG, "Res " + result);
            }
            else
            {
                result = null;
            }
        }
        catch (IOException e)
        {
            // The error is only printed; result is still null at this point, so after the finally
            // block the method returns null.
            System.out.println("예외 발생");
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    System.out.println("예외 발생");
                }
            }
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    // 파일 다운로드를 수행하고, 성공 여부를 문자열로 반환하는 메소드
    public String downloadStatus(String url, String path)
    {

        // Turns downloadFile's boolean into the text "true" or "false" so the outcome fits
        // RequestData's String result.
        boolean check = downloadFile(url, path);
        if (check)
            return "true" ;
        else
            return "false" ;
    }

    // URL 의 파일을 다운로드하여 지정한 경로의 파일로 저장하는 메소드
    protected String download(String url, String path)
    {
        // Null arguments give null here instead of "false", so callers must treat null apart from
        // "false".
        if (url == null) return null;
        if (path == null) return null;

        String res = downloadStatus(url, path);

        return res;
    }

    protected String checkPhotoPath(String url, String path) {
        if (url == null) return null;
        if (path == null) return null;

        String photoFilePath = ImageDownloader.getPhotoPath(url);
        if (photoFilePath == null)
            return "false";
        // A path shorter than 3 characters counts as missing: "" or "ab" gives "false", while
        // "a/b" gives "true".
        if (photoFilePath.length() < 3)
            return "false";
        return "true";
    }

    protected String checkPhotoPathForce(String url, String path) {
        if (url == null) return null;
        if (path == null) return null;

        // Same test as checkPhotoPath, applied to ImageDownloader.getPhotoPathForce.
        String photoFilePath = ImageDownloader.getPhotoPathForce(url);
        if (photoFilePath == null)
            return "false";
        if (photoFilePath.length() < 3)
            return "false";
        return "true";
    }

    protected String checkCachedPhoto(String url, String path) {
        if (url == null) return null;
        if (path == null) return null;

        // Both url and path go to ImageDownloader.ensureCachedPhoto, and its returned path faces
        // the same 3-character rule.
        String photoFilePath = ImageDownloader.ensureCachedPhoto(url, path);
        if (photoFilePath == null)
            return "false";
        if (photoFilePath.length() < 3)
            return "false";
        return "true";
    }

    // 웹서버와 통신을 수행하고, 그 응답으로부터 입력 스트림을 얻어 출력 스트림으로 기록하여 파일을 다운로드하는 메소드
    public boolean downloadFile(String url, String path)
    {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;

        try
        {
            // A malformed url throws MalformedURLException and returns false before any file is
            // touched.
            URL downloadUrl = new URL(url) ;
            conn = (HttpURLConnection)downloadUrl.openConnection();

            conn.setRequestMethod("GET");
            conn.connect();

            is = conn.getInputStream();

            // The file is opened only after getInputStream succeeds; HttpURLConnection throws an
            // IOException there for error statuses such as 404, so those return false without
            // creating or truncating the file.
            File downloadFile = new File(path);
            fos = new FileOutputStream(downloadFile);

            // Copies in 4096-byte chunks, writing exactly readSize bytes each time so the final
            // short chunk is not padded.
            byte[] buf = new byte[1024 * 4];
            int readSize = 0;
            while ((readSize = is.read(buf)) != -1)
            {
                fos.write(buf, 0, readSize);
            }

            fos.flush();
            fos.close();
        }
        catch (MalformedURLException e)
        {
            return false;
        }
        catch (IOException e)
        {
            // An I/O error part way through the copy returns false and leaves the bytes already
            // written at path.
            return false;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    System.out.println("예외 발생");
                }
            }

            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    System.out.println("예외 발생");
                }
            }

            // Disconnect follows the closing of both streams, on success and on failure alike.
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        // Reached only after the whole body has been copied and flushed.
        return true;
    }

}
