/*
 * Receives an asynchronously loaded stamp image and shows it in the signer activity's signImage.
 * It does nothing when the view or the bitmap is null.
 */
package cn.sydazo.columbus.contract;

import android.graphics.Bitmap;

import cn.sydazo.columbus.main.util.ImageLoadedListener;

class StampImageListener implements ImageLoadedListener{
    final StampInfoCallback adapterHolder;

    StampImageListener(StampInfoCallback adapterHolder)
    {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void imageLoaded(Bitmap imageBitmap, String imageUrl)
    {
        if (adapterHolder.activity.signImage != null && imageBitmap != null)
        {
            adapterHolder.activity.signImage.setImageBitmap(imageBitmap);
        }
    }
}
