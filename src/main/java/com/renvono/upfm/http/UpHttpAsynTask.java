package com.renvono.upfm.http;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public abstract class UpHttpAsynTask<T> extends AsyncTask<Void, Integer, T> {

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
            errCode = 1001;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errCode = 1002;
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            errCode = 1002;
            e.printStackTrace();
        } catch (IOException e) {
            errCode = 1000;
            e.printStackTrace();
        } catch (AssertionError e) {
            errCode = 1002;
            e.printStackTrace();
        } catch (UpHttpRespException e) {
            e.printStackTrace();
            if (e.isClientError()) {
                errCode = 1002;
            } else if (e.isServerError()){
                errCode = 1001;
            } else {
                errCode = 1000;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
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
