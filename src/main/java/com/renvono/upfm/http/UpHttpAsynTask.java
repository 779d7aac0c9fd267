/*
 * AsyncTask base that runs the subclass's run() on a background thread and turns each listed
 * failure type into an error code. On the main thread it then calls runWithResult when no code was
 * recorded, otherwise runWithError with the null result.
 */
package com.renvono.upfm.http;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.renvono.upfm.global.UpHttpConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public abstract class UpHttpAsynTask<T> extends AsyncTask<Void, Integer, T> {

    /**
     * -1 means no failure was recorded. doInBackground sets it on the worker thread and
     * onPostExecute reads it on the main thread to choose the callback.
     */
    private int errCode = -1;

    protected abstract T run() throws ClientProtocolException, UnsupportedEncodingException, IOException, JsonParseException,
            AssertionError, UpHttpRespException;

    protected abstract void onUpdate(int progress);

    protected abstract void runWithResult(T result);

    protected abstract void runWithError(T result, int errCode);

    @Override
    protected T doInBackground(Void... params) {

        try {
            return run();
        } catch (JsonParseException e) {
            // A reply that cannot be parsed as the expected JSON is reported as a server error.
            errCode = UpHttpConstant.ERR_CODE_SERVER_ERROR;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            errCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            errCode = UpHttpConstant.ERR_CODE_NETWORK_ERROR;
            e.printStackTrace();
        } catch (AssertionError e) {
            errCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
            e.printStackTrace();
        } catch (UpHttpRespException e) {
            e.printStackTrace();
            // The HTTP status picks the code: 4xx means client error and 5xx means server error.
            // Any other non-200 status, such as 302, falls through to the network error code.
            if (e.isClientError()) {
                errCode = UpHttpConstant.ERR_CODE_CLIENT_ERROR;
            } else if (e.isServerError()){
                errCode = UpHttpConstant.ERR_CODE_SERVER_ERROR;
            } else {
                errCode = UpHttpConstant.ERR_CODE_NETWORK_ERROR;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first published value is passed to onUpdate.
        onUpdate(progress[0]);
    }

    @Override
    protected void onPostExecute(T result) {
        if (errCode == -1)
            runWithResult(result);
        else
            runWithError(result, errCode);
    }
}
