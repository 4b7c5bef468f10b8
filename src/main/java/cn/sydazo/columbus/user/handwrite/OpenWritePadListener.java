/*
 * Click handler shared by the signature views. Each click starts WritePadActivity for a result
 * with request code 0, so the result comes back to the owning HandWriteActivity's
 * onActivityResult.
 */
package cn.sydazo.columbus.user.handwrite;

import android.content.Intent;
import android.view.View;

import cn.sydazo.columbus.common.tools.handwriting.WritePadActivity;

class OpenWritePadListener implements View.OnClickListener
{
  final HandWriteActivity activity;

  OpenWritePadListener(HandWriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent( this.activity, WritePadActivity.class );
    this.activity.startActivityForResult(intent, 0);
  }
}
