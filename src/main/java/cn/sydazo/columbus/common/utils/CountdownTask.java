/*
 * Counts down once per second on a background thread and writes the remaining seconds into a
 * TextView. doInBackground hands off to runCountdown, which sleeps, decrements and publishes each
 * value; onProgressUpdate passes it to showRemaining on the UI thread. The loop runs only while
 * finished is false, so a task built with finished set to true ends at once. Setting the public
 * field from outside stops the loop after the current tick.
 */
package cn.sydazo.columbus.common.utils;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

public class CountdownTask extends AsyncTask {
    private TextView textView;
    private int remainingSeconds;
    public boolean finished = true;

    @Override
    protected Object doInBackground(Object... params) {
        return runCountdown();
    }

    @Override
    protected void onPostExecute(Object o) {
        // runCountdown always returns null, so the logged result is "null".
        finishCountdown((String)o);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The cast holds because runCountdown publishes an Integer[].
        showRemaining((Integer[])values);
    }

    public CountdownTask(TextView textView, int remainingSeconds, boolean finished){
        this.textView = textView;
        this.remainingSeconds = remainingSeconds;
        this.finished = finished;
    }

    protected String runCountdown(Integer... values) {
        while (!finished) {
            try {
                Thread.sleep(1000);
                remainingSeconds--;
                publishProgress(new Integer[]{remainingSeconds});
                if (remainingSeconds == 0) {
                    // Only an exact hit on zero ends the loop. Starting from 3 shows 2, 1, then 0,
                    // which switches the text to the retry prompt.
                    finished = true;
                }
            }catch(InterruptedException e){
                // An interrupt during sleep ends the countdown without publishing.
                finished = true;
            }catch(Exception e){
            }
        }
        return null;
    }

    protected void finishCountdown(String result) {
        super.onPostExecute(result);
        Log.e("AsyncTask", "异步操作执行结束" + result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("AsyncTask", "开始执行异步线程");
    }

    protected void showRemaining(Integer... values) {
        super.onProgressUpdate(values);

        Log.e("AsyncTask", "剩余" + values[0] + "s");
        if(values[0] == 0){
            textView.setText("点击重新获取");
        }else{
            textView.setText("剩余" + values[0] + "s");
        }
    }
}
