/*
 * Caches images in the fixed folder /sdcard/.dq_airkorea/thum/, naming each file by the URL's last
 * path segment. getPhotoPath reuses a cached file only if it decodes to a bitmap of at least 10x10
 * pixels; otherwise it deletes the file and downloads again through downloadFile.
 * getPhotoPathForce always deletes and downloads. ensureCachedPhoto writes to a path the caller
 * gives, through downloadBitmap, which re-encodes the image as JPEG. The path methods return null
 * for an empty URL, "" when a download fails, and the path otherwise.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

@SuppressWarnings("unused")
public class ImageDownloader {
    static SimpleDateFormat mTime = new SimpleDateFormat("yyyy. MM. dd  [kk:mm]");

    public static String getPhotoPath(String url) {
        // Null marks a missing URL, kept apart from the "" that a failed download returns.
        if (url == null || url.equals("")) return null;

        Uri uri = Uri.parse(url);
        // Only the last segment names the file, so a/x.png and b/x.png share thum/x.png.
        String fileName = uri.getLastPathSegment();
        String filePath = "/sdcard/.dq_airkorea/thum/" + fileName;


        File file = new File(filePath);

        Bitmap bitmap = null;

        if (file.isFile()) { //이미이지 파일이 있는지 체크
            Log.e("getPhoto", "load img file " + url);

            try {
                bitmap = BitmapFactory.decodeFile("/sdcard/.dq_airkorea/thum/" + fileName);
            } catch (OutOfMemoryError e) {
                System.out.println("예외 발생");
                file.delete();
            }

            // A null or tiny bitmap counts as broken: an 8x200 image fails, while 10x10 passes.
            if (bitmap != null && bitmap.getWidth() >= 10 && bitmap.getHeight() >= 10) {
                return "/sdcard/.dq_airkorea/thum/" + fileName;
            }

            file.delete();
        }

        Log.e("getPhoto", "new img file");
        // When storage can't be written, nothing is downloaded, yet the path is still returned.
        if (Environment.getExternalStorageDirectory().canWrite()) {
            File mPath = new File("/sdcard/.dq_airkorea/");
            // mkdir makes only one level, so the parent folder is created before thum.
            if (!mPath.isDirectory()) mPath.mkdir();
            mPath = new File("/sdcard/.dq_airkorea/thum/");
            if (!mPath.isDirectory()) mPath.mkdir();

            if (!downloadFile(url, "/sdcard/.dq_airkorea/thum/" + fileName))
                return "";
        }

        return "/sdcard/.dq_airkorea/thum/" + fileName;
    }

    /**
     * 이미지 다운로드
     */
    public static boolean downloadFile(String strUrl, String savePath) {
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection con = null;

        // The response is copied in 4096-byte chunks until read returns -1.
        try {
            URL url = new URL(strUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.connect();

            in = con.getInputStream();

            File file = new File(savePath);
            out = new FileOutputStream(file);

            byte[] b = new byte[4096];
            int readByte = 0;

            while (true) {
                readByte = in.read(b);
                if (readByte == -1) {
                    break;
                }
                out.write(b, 0, readByte);
            }

            out.flush();
            out.close();
            return true;

        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this clause must come first.
            // It is thrown by the URL constructor before any file is opened, so nothing needs
            // deleting.
            Log.d("MY_TAG", "DownLoad Error(MalformedURLException) : " + e.toString());
            return false;
        } catch (IOException e) {
            Log.d("MY_TAG", "DownLoad Error(IOException) : " + e.toString());
            // A partial file must not be taken for the cached image later.
            new File(savePath).delete();
            return false;
        } finally {
            // The finally block runs on every return path, closing the connection and both
            // streams.
            if (con != null) {
                con.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                System.out.println("예외 발생");
            }
            try {
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                System.out.println("예외 발생");
            }
        }
    }

    public static String getPhotoPathForce(String url) {
        if (url == null || url.equals("")) return null;

        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        String filePath = "/sdcard/.dq_airkorea/thum/" + fileName;

        File file = new File(filePath);

        // Any cached copy is dropped first, so the result always comes from a fresh download.
        if (file.isFile()) { //이미이지 파일이 있는지 체크
            file.delete();
        }

        Log.e("getPhoto", "new img file");
        if (Environment.getExternalStorageDirectory().canWrite()) {
            File mPath = new File("/sdcard/.dq_airkorea/");
            if (!mPath.isDirectory()) mPath.mkdir();
            mPath = new File("/sdcard/.dq_airkorea/thum/");
            if (!mPath.isDirectory()) mPath.mkdir();

            if (!downloadFile(url, "/sdcard/.dq_airkorea/thum/" + fileName))
                return "";
        }

        return "/sdcard/.dq_airkorea/thum/" + fileName;
    }

    /**
     * The stream is decoded to a Bitmap and saved as JPEG at quality 100, whatever the source
     * format. A null decode returns false before any file is created.
     */
    public static boolean downloadBitmap(String strUrl, String savePath) {
        InputStream in = null;
        FileOutputStream out = null;
        Bitmap bm = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inDither = false;
        options.inPurgeable = true;


        try {
            URL url = new URL(strUrl);
            in = url.openStream();
            bm = BitmapFactory.decodeStream(in, null, options);

            if (bm != null) {
                File file = new File(savePath);
                out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e) {
            Log.d("MY_TAG", "DownLoad Error(MalformedURLException) : " + e.toString());
            return false;
        } catch (IOException e) {
            Log.d("MY_TAG", "DownLoad Error(IOException) : " + e.toString());
            return false;
        } finally {
            // Both streams are closed here on every path, including the early returns.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                System.out.println("예외 발생");
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                System.out.println("예외 발생");
            }
        }
    }

    /**
     * filePath is the full target file path; any existing file there is
     * deleted before the download.
     */
    public static String ensureCachedPhoto(String url, String filePath) {
        // Unlike the other path methods, the file name comes from the caller rather than the URL.
        if (url == null || url.equals("")) {
            return null;
        }

        File file = new File(filePath);
        if (file.isFile()) { //이미이지 파일이 있는지 체크
            file.delete();
        }

        Log.e("getPhoto", "new img file");

        if (Environment.getExternalStorageDirectory().canWrite()) {
            File mPath = new File("/sdcard/.dq_airkorea/");

            if (!mPath.isDirectory()) {
                mPath.mkdir();
            }

            mPath = new File("/sdcard/.dq_airkorea/thum/");

            if (!mPath.isDirectory()) {
                mPath.mkdir();
            }

            // The target directories created above are fixed, so a filePath outside them may
            // have no parent folder.
            if (!downloadBitmap(url, filePath)) {
                return "";
            }
        }

        // Returned even when storage wasn't writable and no download was tried.
        return filePath;
    }
}
