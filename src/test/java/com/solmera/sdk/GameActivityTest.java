package com.solmera.sdk;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.gundam.ucsdk.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private ActivityController<? extends Activity> controller;
    private GameActivity activity;

    @Before
    public void launch() throws Exception {
        controller = Launch.start();
        activity = (GameActivity) controller.get();
    }

    @After
    public void close() throws Throwable {
        Launch.stop(controller);
    }

    private void rationale(String permission, boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    @Test
    public void storagePermissionResultsTellUnity() {
        activity.onRequestPermissionsResult(1001, new String[] {WRITE}, new int[] {PERMISSION_GRANTED});
        rationale(WRITE, true);
        activity.onRequestPermissionsResult(1001, new String[] {WRITE}, new int[] {PERMISSION_DENIED});
        rationale(WRITE, false);
        activity.onRequestPermissionsResult(1001, new String[] {WRITE}, new int[] {PERMISSION_DENIED});
        String json = " {\"permission\":\"android.permission.WRITE_EXTERNAL_STORAGE\"}";
        assertEquals(Arrays.asList("SdkManager.OnGrantPermission" + json, "SdkManager.OnDenyAuthorization" + json,
                "SdkManager.OnDenyAuthorizationAndRequest" + json), Launch.logs("Unity"));
    }

    @Test
    public void eachPermissionResultIsRecordedInTheActivityPreferences() {
        rationale(AUDIO, true);
        rationale(WRITE, false);
        activity.onRequestPermissionsResult(activity.REQUEST_MG_PERMISSIONS_CODE, new String[] {CAMERA, AUDIO, WRITE},
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        assertEquals("AUTHORIZATION", preferences.getString(CAMERA + "_Record", null));
        assertTrue(preferences.getString(AUDIO + "_Record", "").matches("REJECTION#\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("REJECTION_NO_REQUEST", preferences.getString(WRITE + "_Record", null));
    }

    @Test
    public void commonPermissionsCountAsGrantedByTheFirstResult() {
        activity.onRequestPermissionsResult(activity.REQUEST_COMMON_PERMISSIONS_CODE, new String[] {CAMERA, AUDIO},
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        activity.onRequestPermissionsResult(activity.REQUEST_COMMON_PERMISSIONS_CODE, new String[] {CAMERA},
                new int[] {PERMISSION_DENIED});
        assertTrue(Launch.logs("SdkManager").containsAll(Arrays.asList("权限申请成功: 100", "权限申请失败: 100")));
    }

    @Test
    public void configurationChangePinsAFixedSizePlayerToTheRealScreen() {
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        View player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(-1, player.getLayoutParams().width);

        player.getLayoutParams().width = 100;
        player.getLayoutParams().height = 50;
        controller.configurationChange(new Configuration(landscape));
        assertEquals(real.x, player.getLayoutParams().width);
        assertEquals(real.y, player.getLayoutParams().height);
        assertEquals(2, Launch.logs("Unity").stream().filter(m -> m.startsWith("configurationChanged ")).count());
    }

    @Test
    public void screenshotIsCopiedIntoTheAlbum() throws Exception {
        Method save = AlbumUtility.class.getDeclaredMethod("saveImageToAlbum", String.class);
        save.setAccessible(true);
        File shot = new File(activity.getCacheDir(), "shot.jpg");
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        Files.write(shot.toPath(), bytes);

        save.invoke(null, shot.getPath());
        save.invoke(null, "");
        ContentResolver resolver = activity.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = resolver.query(images, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DESCRIPTION},
                null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("GundamScreenshot", row.getString(1));
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
        assertEquals(Arrays.asList("Screenshot.SaveComplete Success", "Screenshot.SaveComplete Failure"), Launch.logs("Unity"));
    }

    @Test
    public void onlyADebuggableAppIsClosed() {
        ApplicationInfo info = activity.getApplicationInfo();
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DebuggerCheckUtils.isDebuggable(activity));
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(DebuggerCheckUtils.isDebuggable(activity));
        DebuggerCheckUtils.CheckDebugger(activity);
        assertFalse(activity.isFinishing());
    }
}
