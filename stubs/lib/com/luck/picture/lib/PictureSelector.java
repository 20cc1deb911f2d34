// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens the device's own picker or camera
// and turns its answer into LocalMedia items with file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    // What the last forResult asked for; the answer comes back later through onActivityResult.
    static Context appContext;
    static List<LocalMedia> pendingSelection = new ArrayList<>();
    static int pendingMaxSelectNum = Integer.MAX_VALUE;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The picked items: the preselected ones first, then the newly picked files (content copied
     * into the cache folder), at most maxSelectNum. The list is also put back on the intent, so
     * later calls with the same intent return it unchanged.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable done = data.getSerializableExtra(EXTRA_RESULT_MEDIA);
        if (done instanceof List) {
            return (List<LocalMedia>) done;
        }
        List<String> paths = new ArrayList<>();
        // Preselected checked items are always kept here, ahead of the new picks; PictureSelector
        // instead shows them as selected in its picker, where the user can unselect them.
        for (LocalMedia media : pendingSelection) {
            if (media.isChecked() && media.getPath() != null && !paths.contains(media.getPath())) {
                paths.add(media.getPath());
            }
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        // Without EXTRA_OUTPUT a camera app returns only a small bitmap in the "data" extra, so a
        // photo taken here is that thumbnail saved as JPEG, not the full-size file PictureSelector
        // writes through its own output path.
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && thumbnail instanceof Bitmap) {
            String path = saveBitmap((Bitmap) thumbnail);
            if (path != null) {
                paths.add(path);
            }
        }
        for (int i = 0; i < paths.size() && i < pendingMaxSelectNum; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(paths.get(i));
            media.setChecked(true);
            result.add(media);
        }
        data.putExtra(EXTRA_RESULT_MEDIA, result);
        return result;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return uri.toString();
        }
        File file = newCacheFile(extensionOf(uri));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return uri.toString();
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return uri.toString();
        }
    }

    private static String extensionOf(Uri uri) {
        try {
            String type = appContext.getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            return ext == null ? "" : "." + ext;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String saveBitmap(Bitmap bitmap) {
        if (appContext == null) {
            return null;
        }
        File file = newCacheFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static File newCacheFile(String suffix) {
        File dir = new File(appContext.getCacheDir(), "picture");
        dir.mkdirs();
        File file;
        long stamp = System.currentTimeMillis();
        do {
            file = new File(dir, "IMG_" + stamp++ + suffix);
        } while (file.exists());
        return file;
    }
}
