/*
 * Offers taking a photo or picking one from the gallery. Any tap handled in onClick first
 * dismisses the dialog. The camera choice is handed to CameraPhotoUtils.openCamera. The gallery
 * choice starts an ACTION_PICK for external images with request code
 * CameraPhotoUtils.REQUEST_PHOTO.
 */
package com.nortator.games.sdk.account.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.nortator.games.sdk.account.utils.CameraPhotoUtils;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 上传头像: 拍照或从相册选择
 */
public class CameraPhotoDialog extends BaseDialog {

    public CameraPhotoDialog(Activity activity) {
        super(activity);
        // A tap outside the dialog closes it without choosing anything.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourcesUtil.getLayout(activity, "dl_sdk_acc_camera_photo"));
        // Both options share clickListener from BaseDialog, and onClick tells them apart by view
        // id.
        findViewById(ResourcesUtil.getId("dl_sdk_acc_camera_photo_camera")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_acc_camera_photo_album")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        // Runs for every tap routed here, including an id that matches neither branch.
        dismiss();
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_camera_photo_camera")) {
            CameraPhotoUtils.openCamera(activity);
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_camera_photo_album")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Started from the activity, so the picked image arrives in the activity's
            // onActivityResult with REQUEST_PHOTO, not in this dialog.
            activity.startActivityForResult(intent, CameraPhotoUtils.REQUEST_PHOTO);
        }
    }
}
