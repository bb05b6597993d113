/*
 * Copies a picture file into the device photo album and tells the Unity side whether it worked.
 * saveImageToAlbum makes a time-based file name and has writeToAlbum create a MediaStore image
 * entry and stream the source bytes into it. It then asks the media scanner to index the path and
 * sends Success or Failure to the Unity object Screenshot through its SaveComplete method. Any
 * exception during the copy is caught there and reported as Failure.
 */
package com.solmera.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumUtility
{
    /**
     * Extension added to the generated name; it matches the image/jpeg type set on the MediaStore
     * entry and given to the scanner.
     */
    private static final String PIC_EXT = ".jpg";

    /**
     * 静态保存图片到相册的方法，传入源图片的全路径
     * @param srcPath
     */
    private static void saveImageToAlbum(final String srcPath)
    {
        // An empty path fails fast with Failure, before any storage access.
        if(srcPath.isEmpty())
        {
            SdkManager.log("图片源路径为空");
            UnityPlayer.UnitySendMessage("Screenshot", "SaveComplete", "Failure");
            return;
        }

        try
        {
            String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The name is the current millisecond count, so a count of 123456 gives
            // Pictures/123456.jpg, and two saves in the same millisecond get the same name.
            String fileName = String.valueOf(System.currentTimeMillis());
            File picturesDir = new File(picturesPath);
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            String desPath = picturesPath + "/" + fileName + PIC_EXT;

            SdkManager.log("Src path: " + srcPath);
            SdkManager.log("Des path: " + desPath);

            // writeToAlbum uses only the file name part of desPath; the bytes go wherever the
            // content resolver stores the new entry.
            writeToAlbum(srcPath, desPath);

            File file = new File(desPath);

            // On API 19 and later the scan runs asynchronously and its result is only logged;
            // older versions broadcast a scan intent instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                //通过这个方法刷新相册
                MediaScannerConnection.scanFile(UnityPlayer.currentActivity, new String[] {file.toString()}, new String[] {"image/jpeg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                SdkManager.log("相册刷新成功:" + path);
                            }
                        });
            }
            else
            {
                //小于4.4系统可以发送广播
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                UnityPlayer.currentActivity.sendBroadcast(intent);
                SdkManager.log("广播通知相册刷新");
            }

            // Success is sent once the scan has been requested, not when it completes.
            UnityPlayer.UnitySendMessage("Screenshot", "SaveComplete", "Success");
        }
        catch (Exception e)
        {
            SdkManager.log(e.toString());
            UnityPlayer.UnitySendMessage("Screenshot", "SaveComplete", "Failure");
        }
    }

    /**
     * 写入相册文件
     * @param src
     * @param des
     * @throws IOException
     */
    private static void writeToAlbum(String src, String des) throws IOException
    {
        // Reads the source through the content resolver using a file Uri, and writes into a new
        // row of the external images collection with a display name, a description and the JPEG
        // type.
        ContentResolver cr = UnityPlayer.currentActivity.getContentResolver();
        InputStream in = cr.openInputStream(Uri.fromFile(new File(src)));
        OutputStream os = null;
        try
        {
            ContentValues values = new ContentValues();
            File desFile = new File(des);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, desFile.getName());
            values.put(MediaStore.Images.Media.DESCRIPTION, "GundamScreenshot");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // If insert returns null, uri.toString throws NullPointerException, which
            // saveImageToAlbum catches and reports as Failure.
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            SdkManager.log("Create insert uri success: " + uri.toString());
            os = cr.openOutputStream(uri);
            byte[] data = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes writes of
            // 1024, 1024 and 452 bytes.
            while((len = in.read(data)) > 0)
            {
                os.write(data, 0, len);
            }
        }
        finally
        {
            // Both streams are closed even when the copy throws; os is still null if insert or
            // openOutputStream failed.
            in.close();
            if (os != null)
            {
                os.close();
            }
        }
        SdkManager.log("Write successfully.");
    }
}
