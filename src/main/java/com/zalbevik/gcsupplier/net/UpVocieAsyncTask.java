/*
 * Uploads a voice file off the main thread and reports the parsed reply. execute(Object) wraps the
 * single file so that doInBackground finds it at params[0]. It then sends the file with the form
 * map to the base URI through DataUtil.postJasonResultVoice. Before the request, the optional chat
 * message is set to in progress. After it, a null result marks the message failed, and a non-null
 * result goes to the listener unless the task was cancelled.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.MessageAdapter;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;

import java.util.Map;

public class UpVocieAsyncTask extends AsyncTask<Object, Integer, JasonResult> {
    protected Activity activity;
    protected FullOnPostSuccessListener listener;
    protected int action;
    private EMMessage message;
    private Map<String, String> map;
    private MessageAdapter adapter;

    public UpVocieAsyncTask(Activity activity, FullOnPostSuccessListener listener, int action, Map<String, String> map,
                              EMMessage message,
                              MessageAdapter adapter) {
        super();
        this.activity = activity;
        this.listener = listener;
        this.action = action;
        this.map = map;
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    protected JasonResult doInBackground(Object... params) {
    	
        JasonResult result = new DataUtil().postJasonResultVoice(UriUtil.getUriBase(), map, params[0]);

        return result;
    }


    @Override
    protected void onPostExecute(JasonResult result) {

        if (!isCancelled()) {
            // A null listener is handled like a failed request, so the user sees the error toast
            // instead of the reply being dropped silently.
            if (result == null || listener == null) {
                Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                // The message is marked failed only when one was supplied.
                if (message != null) {
                    message.status = EMMessage.Status.FAIL;
                }
            } else {
                listener.onFullPostSuccess(action, result);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        // Marking the message in progress needs both the message and the adapter, while marking it
        // failed below needs only the message.
        if (message != null && adapter != null) {
            message.status = EMMessage.Status.INPROGRESS;
        }
        
        if (action == UriUtil.GetPictureAction) {
        }

    }

    public void execute(Object file) {
        super.execute(file);
    }

}
