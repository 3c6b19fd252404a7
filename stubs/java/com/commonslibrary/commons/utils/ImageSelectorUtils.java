// Stands in for the commons library's ImageSelectorUtils (com.commonslibrary.commons.utils): picks a picture
// from the camera (request code 1) or the gallery (3), fixes its EXIF rotation, crops it (2, bitmap in the
// "data" extra) and saves bitmaps into SystemConfig's image folder.
package com.commonslibrary.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.commonslibrary.commons.config.SystemConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSelectorUtils {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_GALLERY = 3;
    private static final int CROP_SIZE = 300;

    private final Activity activity;

    public ImageSelectorUtils(Activity activity) {
        this.activity = activity;
    }

    /** Told the file Uri (file://) the camera writes its picture to, before the camera starts. */
    public interface SelectorCallBack {
        void callBack(Uri uri);
    }

    /** Lets the user choose the camera or the gallery and starts it. */
    public void selectImage(final SelectorCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto(callBack);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takePhoto(SelectorCallBack callBack) {
        File file = new File(SystemConfig.getSystemImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        callBack.callBack(Uri.fromFile(file));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Turns the JPEG at path upright by its EXIF orientation (rewriting the file) and returns its file Uri. */
    public Uri adjustDegree(String path) {
        File file = new File(path);
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                write(rotated, file, Bitmap.CompressFormat.JPEG);
            }
        }
        return Uri.fromFile(file);
    }

    /** Starts a square crop of uri that returns the bitmap; calls cancelListener when no crop screen exists. */
    public void cropImage(Uri uri, DialogInterface.OnCancelListener cancelListener) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri source = "file".equals(uri.getScheme()) ? shareable(new File(uri.getPath())) : uri;
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            if (cancelListener != null) {
                cancelListener.onCancel(null);
            }
        }
    }

    /** Writes bitmap as a PNG into SystemConfig's image folder and returns the file. */
    public File saveBitmap(Bitmap bitmap) {
        File file = new File(SystemConfig.getSystemImageDir(), "HEAD_" + System.currentTimeMillis() + ".png");
        write(bitmap, file, Bitmap.CompressFormat.PNG);
        return file;
    }

    private Uri shareable(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(activity, DeviceUtils.fileProviderAuthority(activity), file);
        }
        return Uri.fromFile(file);
    }

    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
