/*
 * Handles the two-choice avatar dialog of UserDetailActivity. Choice 0 opens a picker for any
 * image type with request code 0. Choice 1 launches the camera with request code 1 and has it
 * write the shot to avatar.JPEG under ImageStorage.storageDir. The two request codes let the
 * activity's result handling tell the sources apart.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;

class AvatarPickListener implements DialogInterface.OnClickListener {
    final UserDetailActivity activity;

    AvatarPickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                activity.startActivityForResult(intent, 0);
                break;
            case 1:
                if (ImageStorage.hasSdcard()) {
                    // The storage directory is created before the output Uri is handed to the
                    // camera so the camera has somewhere to write the file; the mkdirs result is
                    // ignored, so an existing directory is fine.
                    new File(ImageStorage.storageDir).mkdirs();
                    Uri orgUri = Uri.fromFile(new File(ImageStorage.storageDir, "avatar.JPEG"));
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra("orientation", 0);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, orgUri);
                    activity.startActivityForResult(intentFromCapture, 1);
                } else {
                    Toast.makeText(activity, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
