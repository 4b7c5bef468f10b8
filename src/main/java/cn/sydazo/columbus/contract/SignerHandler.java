/*
 * Message handler bound to the signer activity. Every message falls to the default branch and is
 * ignored, whatever its what value.
 */
package cn.sydazo.columbus.contract;

import android.os.Handler;
import android.os.Message;

class SignerHandler extends Handler
{
    final ContractSignerActivity activity;

    SignerHandler(ContractSignerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;

        }
    }
}
