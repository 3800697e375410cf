/*
 * Runs the custom-avatar flow: a picked album image or a camera capture goes through the system
 * crop screen, then is decoded, JPEG-compressed, Base64-encoded and uploaded through
 * AccountNetwork, after which the cached files are deleted. The static fields cameraPhotoPath,
 * cropPhotoPath and cropFileUri carry state from each launched activity to its result, so the host
 * Activity must forward its results to onActivityResult. The sequence is openCamera
 * (REQUEST_CAMERA) or an album pick (REQUEST_PHOTO), then startCropActivity (CROP_PHOTO), then
 * uploadImage and deleteCacheImage. Android 11 and above keeps the crop output as a MediaStore
 * entry; older versions use a plain file.
 */
package com.nortator.games.sdk.account.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.core.utils.FileProviderUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 *   拍照、相册照片处理
 *
 */
public class CameraPhotoUtils {

    //兼容到 Android 11
    //自定义头像拍照缓存photo
    private static String cameraPhotoPath = "";
    //自定义头像裁剪后的裁剪缓存crop_photo
    private static String cropPhotoPath = "";
    //Android 11 及以上版本裁剪输出的 Uri
    private static Uri cropFileUri ;
    //相册相册
    public static final int REQUEST_PHOTO = 232323;
    //裁剪图片结果
    private static final int CROP_PHOTO = 222333;
    //打开照相机结果
    private static final int REQUEST_CAMERA = 323232;
    //图片宽
    private static int cropWidth = 300;
    //图片高
    private static int cropHeight = 300;

    /**
     * 适配 Android 11 创建裁剪缓存
     */
    public static File createCropPhotoFile(Context context) {
        // On Android 11+ only a path is built and registered in MediaStore, and no file is created
        // here; the crop app writes through the inserted Uri. Below Android 11 this falls back to
        // createPhotoFile.
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 11及以上系统
            String pathName = System.currentTimeMillis() + ".jpg";
            // The name is the current time in milliseconds plus ".jpg", so two calls within the
            // same millisecond would produce the same path.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + pathName);
            //在媒体库中登记裁剪输出文件
            ContentValues contentValues = new ContentValues();
            // Storing the absolute path in the DATA column lets getCropFile query it back from
            // cropFileUri once the crop finishes.
            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pathName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            // Each call overwrites the previous Uri. If insert returns null, cropFileUri becomes
            // null and startCropActivity stops with the failure toast.
            cropFileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            AccLog.i("createCropPhotoFile()-cropFileUri= " + cropFileUri);
        } else {
            //Android 11以下系统
            file = createPhotoFile(context);
        }
        return file;
    }

    /**
     * 创建拍照默认文件
     * @return 根目录下以当前时间命名的 jpg 文件
     */
    public static File createPhotoFile(Context context) {
        //图片缓存路径
        File dir = PlatformUtils.getRootFile(context);
        // The mkdirs result is not checked. The returned File is only a path such as
        // "<millis>.jpg" under the root directory, not an existing file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Deletes the cropped image at photoPath and then the camera capture at cameraPhotoPath. Each
     * step is skipped when its path is empty or the file is missing, and the delete result is only
     * logged. It runs after upload success, upload failure or a failed decode.
     */
    private static void deleteCacheImage(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)){
            AccLog.i("自定义头像上传完成,photoPath= "+ photoPath);
            File cropFile = new File(photoPath);
            if (cropFile.exists()) {
                AccLog.i("自定义头像上传完成,裁剪照片删除: " + cropFile.delete());
            }
        }

        // cameraPhotoPath still holds the last capture path even when the current image came from
        // the album, so that file is also removed if it still exists.
        if (!TextUtils.isEmpty(cameraPhotoPath)){
            File cameraFile = new File(cameraPhotoPath);
            if (cameraFile.exists()) {
                // 删除拍照的照片
                AccLog.i("自定义头像上传完成,拍照的照片删除: " + cameraFile.delete());
            }
        }

    }

    /**
     * Resolves a content Uri to a File by reading the DATA column of the first row. It returns
     * null when the query gives no cursor or no rows, and getColumnIndexOrThrow throws if the
     * column is absent.
     */
    public static File getCropFile(Context context, Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        File file = null;
        if (cursor !=null){
            if (cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                file = new File(cursor.getString(columnIndex));
            }
            if (!cursor.isClosed()){
                cursor.close();
            }
        }
        return file;
    }

    /**
     * 打开照相机
     */
    public static void openCamera(Activity context) {
        // If no activity can handle ACTION_IMAGE_CAPTURE, the method returns without logging or a
        // toast.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有系统相机
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createPhotoFile(context);
                if (photoFile == null) {
                    AccLog.e("打开照相机->创建照片临时路径时,SD未挂载或不存在");
                    return;
                }
                // The path must be stored before launching, because the camera result does not
                // carry it back: with EXTRA_OUTPUT set, onActivityResult finds the capture through
                // cameraPhotoPath.
                cameraPhotoPath = photoFile.getAbsolutePath();
                AccLog.i("打开照相机->图片预设位置:" + cameraPhotoPath);
                if (photoFile != null) {
                    // The grant flags let the camera app write through the FileProvider Uri
                    // instead of needing a raw file path.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProviderUtils.getUriForFile(context, photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    context.startActivityForResult(intent, REQUEST_CAMERA);
                }
            } catch (Exception e) {
                // Any exception, for example from building the FileProvider Uri, is logged and the
                // camera is not opened.
                AccLog.e("打开照相机->异常:" + e.toString());
            }
        }
    }

    /**
     * 启动裁剪提取裁剪的图片
     */
    public static void startCropActivity(final Activity context, final Uri uri) {
        //启动裁剪，设置输出为自定义头像
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extras ask the crop app for a 1:1 crop scaled to cropWidth × cropHeight (300
                // × 300), written as JPEG to EXTRA_OUTPUT rather than returned inside the result
                // Intent.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", true); //可裁剪
                //这两项为裁剪框的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                //输出图片的分辨率
                intent.putExtra("outputX", CameraPhotoUtils.cropWidth);
                intent.putExtra("outputY", CameraPhotoUtils.cropHeight);

                intent.putExtra("scale", true);
                //不通过 Intent 返回 bitmap 数据，结果写入输出 Uri
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // This call must come before the version branch, because on Android 11+ it is what
                // sets cropFileUri. cropPhotoPath is read back only on older versions.
                File file = createCropPhotoFile(context);
                cropPhotoPath = file.getAbsolutePath();
                Uri outputUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //Android 11及以上系统
                    if (cropFileUri!=null){
                        outputUri = cropFileUri;
                    } else{
                        uploadImageError(context);
                        return;
                    }

                }else {
                    //Android 11以下系统
                    if (file!=null){
                        outputUri = Uri.fromFile(file);
                    }else {
                        uploadImageError(context);
                        return;
                    }
                }
                // The result comes back to onActivityResult as CROP_PHOTO.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                context.startActivityForResult(intent, CROP_PHOTO);
                PlatformUtils.startAnim(context);
            }
        }).start();

    }

    /**
     * 将Bitmap转换为base64的字符串
     */
    public static String imageToBase64(Bitmap bitmap) {
        // JPEG quality 75 is used. NO_WRAP | URL_SAFE gives one line with '-' and '_' in place of
        // '+' and '/', and padding is kept. toByteArray still works after close because close has
        // no effect on ByteArrayOutputStream.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        try {
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, album or crop screen ends the flow
        // without a toast. Album and camera results lead into startCropActivity, and crop results
        // lead into uploadImage.
        if (resultCode == Activity.RESULT_OK) {
            String path = "";
            switch (requestCode) {
                //拍照裁剪后结果
                case CROP_PHOTO:
                    // On Android 11+ the path is looked up through the MediaStore row in
                    // cropFileUri. On older versions it is the path saved when the crop was
                    // launched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //Android 11及以上系统
                        if (cropFileUri != null) {
                            File cropFile = getCropFile(context, cropFileUri);
                            if (cropFile != null) {
                                path = cropFile.getAbsolutePath();
                            }
                        }
                    }else {
                        //Android 11以下系统
                        if (!TextUtils.isEmpty(cropPhotoPath)){
                            path = cropPhotoPath;
                        }
                    }
                    // An empty path, for example from a failed lookup, shows the failure toast
                    // instead of uploading.
                    if (!TextUtils.isEmpty(path)) {
                        AccLog.i("裁剪完的图片路径:" + path);
                        uploadImage(context , path);
                    }else{
                        AccLog.e("裁剪完的图片路径为空");
                        uploadImageError(context);
                    }
                    break;
                case REQUEST_PHOTO:
                    // An album result without data or without a Uri counts as a failure.
                    if (data !=null && data.getData() !=null){
                        AccLog.i("相册选择图片返回信息:"+data.getData());
                        startCropActivity(context , data.getData());
                    }else {
                        AccLog.e("相册选择图片返回信息为空");
                        uploadImageError(context);
                    }
                    break;
                case REQUEST_CAMERA:
                    if (!TextUtils.isEmpty(cameraPhotoPath)) {
                        // The capture is wrapped in a FileProvider Uri again so the crop app can
                        // read it.
                        Uri fileUri = FileProviderUtils.getUriForFile(context, new File(cameraPhotoPath));
                        if (fileUri != null){
                            AccLog.i("拍照返回的图片路径:"+fileUri.getPath());
                            startCropActivity(context , fileUri);
                        }else {
                            uploadImageError(context);
                        }
                    } else {
                        uploadImageError(context);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 上传图片
     *
     * @param photoPath 图片路径不能为空
     */
    private static void uploadImage(final Activity context ,final String photoPath) {
        // The file is decoded at full size. A null Bitmap, for example from an unreadable file,
        // skips the upload but still clears the cache.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap != null) {
            AccLog.i("图片尺寸" + bitmap.getWidth() + "," + bitmap.getHeight());
            String base64str = imageToBase64(bitmap);
            // The upload runs asynchronously. Cache deletion happens inside both callbacks, so the
            // files must stay on disk until the request completes.
            AccountNetwork.getInstance().modifyCustomAvatar(context, base64str, new OnRequestCallback<UserInfo>() {
                @Override
                public void onRequestSuccess(UserInfo obj, Bundle bundle) {
                    PlatformUtils.showToast(context, "修改成功");
                    OnUserInfoCallback userInfoCallback = Account.avatarCallback;
                    // The returned UserInfo reaches Account.avatarCallback only when both are
                    // non-null. Otherwise only an error is logged, although the success toast has
                    // already been shown.
                    if (userInfoCallback !=null && obj != null){
                        userInfoCallback.onResult(obj);
                    }else {
                        AccLog.e("自定义头像上传成功,但回调接口为空");
                    }
                    deleteCacheImage(photoPath);
                }

                @Override
                public void onRequestFailed(int code, String msg) {
                    // A failed upload only deletes the cached files; no failure toast is shown
                    // here.
                    deleteCacheImage(photoPath);
                }
            });
        } else {
            AccLog.e("上传图片的 Bitmap 图片为空,上传失败");
            deleteCacheImage(photoPath);
        }
    }


    /**
     * This is the single failure toast used by every aborted step of the crop and upload chain.
     */
    private static void uploadImageError(final Activity context){
        PlatformUtils.showToast(context,"头像设置失败");
    }



}
