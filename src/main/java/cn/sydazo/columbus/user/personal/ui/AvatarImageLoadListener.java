/*
 * Image-load callback for UserDetailActivity that puts a loaded avatar bitmap into userPhotoView,
 * and does nothing when the view is not set or the bitmap is null.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.graphics.Bitmap;

import cn.sydazo.columbus.main.util.ImageLoadedListener;

class AvatarImageLoadListener implements ImageLoadedListener {
    final UserDetailActivity activity;

    AvatarImageLoadListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        if (activity.userPhotoView != null && bitmap != null) {
            activity.userPhotoView.setImageBitmap(bitmap);
        }
    }
}
