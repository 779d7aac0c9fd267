/*
 * Lazily created singleton that performs blocking HTTP calls with Apache HttpClient and returns
 * the reply body as a string. doGet, doPost and doUpload each build a new client with 60-second
 * connect and socket timeouts, add the caller's headers and run the request. Any status other than
 * 200 throws UpHttpRespException, and the client is closed in finally. doUpload also wraps its
 * multipart body in a ProgressEntity. Each change in whole-percent progress is posted to
 * AppHandler as a SUBJ_UPLOAD_PROGRESS message, which the UI thread receives.
 */
package com.renvono.upfm.http;

import android.os.Bundle;
import android.os.Message;

import com.renvono.upfm.callback.ProgressEntity;
import com.renvono.upfm.callback.ProgressListener;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.handler.AppHandler;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGetHC4;
import org.apache.http.client.methods.HttpPostHC4;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/***
 * httpClient访问工具类
 */
public class UpHttpClientHelper {

    private static UpHttpClientHelper clientHelper;
    private AppHandler appHandler;
    /**
     * Last percent sent to AppHandler, kept on the shared instance and reset to 0 at the start of
     * each doUpload so the first nonzero percent is always posted.
     */
    private int lastUploadProgress = 0;

    private UpHttpClientHelper() {
        appHandler = AppHandler.getInstance();
    }

    public static UpHttpClientHelper getInstance() {
        // The class lock makes sure only one instance is created even when the first calls come
        // from several threads at once.
        synchronized (UpHttpClientHelper.class) {
            if (clientHelper == null) {
                clientHelper = new UpHttpClientHelper();
            }
        }

        return clientHelper;
    }

    /***
     * 通过get方式获取服务器返回的JSON字符串。
     *
     * @param url        地址字符串。
     * @param headers    请求头。
     * @throws ClientProtocolException
     * @throws UnsupportedEncodingException
     * @throws IOException
     * @throws UpHttpRespException
     */
    public String doGet(String url, Map<String, String> headers) throws ClientProtocolException, UnsupportedEncodingException, IOException, UpHttpRespException {
        String result = null;

        // 获取默认client
        CloseableHttpClient httpClient = HttpClients.createDefault();

        // 设置超时
        RequestConfig.Builder config = RequestConfig.custom();
        // Both timeouts are in milliseconds: 60 * 1000 is 60 seconds.
        config.setSocketTimeout(60 * 1000);
        config.setConnectTimeout(60 * 1000);
        RequestConfig requestConfig = config.build();

        // 构造请求方式
        HttpGetHC4 httpGet = new HttpGetHC4(url);
        // 配置请求参数
        httpGet.setConfig(requestConfig);
        // 设置请求头
        if (headers != null) {
            for (String name : headers.keySet()) {
                String value = headers.get(name);
                httpGet.addHeader(name, value);
            }
        }

        CloseableHttpResponse httpResponse = null;
        HttpEntity httpEntity = null;
        try {
            httpResponse = httpClient.execute(httpGet);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 is thrown, including 201 or 204. For example, 404 becomes
            // an UpHttpRespException that UpHttpAsynTask maps to ERR_CODE_CLIENT_ERROR.
            if (statusCode != HttpStatus.SC_OK) {
                throw new UpHttpRespException(statusCode);
            }

            httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
        } catch (ClientProtocolException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // Closing in finally releases the client on both success and failure; if close
                // itself throws, that IOException replaces any exception thrown in the try.
                httpClient.close();
            } catch (IOException e) {
                throw e;
            }
        }

        return result;
    }

    /***
     * 通过post方式获取服务器返回的JSON字符串。
     *
     * @param url        地址字符串。
     * @param headers    请求头。
     * @param params     url-encoded参数信息。
     * @param bodyStr    实体中的p参数值，即请求主体部分。
     * @throws ClientProtocolException
     * @throws UnsupportedEncodingException
     * @throws IOException
     * @throws UpHttpRespException
     */
    public String doPost(String url, Map<String, String> headers, List<NameValuePair> params, String bodyStr) throws ClientProtocolException, UnsupportedEncodingException,
            IOException, UpHttpRespException {
        String result = null;

        // 获取默认client
        CloseableHttpClient httpClient = HttpClients.createDefault();

        // 设置超时
        RequestConfig.Builder config = RequestConfig.custom();
        config.setSocketTimeout(60 * 1000);
        config.setConnectTimeout(60 * 1000);
        RequestConfig requestConfig = config.build();

        // 构造请求方式
        HttpPostHC4 httpPost = new HttpPostHC4(url);
        // 配置请求参数
        httpPost.setConfig(requestConfig);
        // 设置请求头
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                httpPost.addHeader(key, value);
            }
        }

        // 设置内容类型
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

        CloseableHttpResponse httpResponse = null;
        HttpEntity httpEntity = null;
        try {
            if (params != null && params.size() > 0) {
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }

            if (!StringUtils.isBlank(bodyStr)) {
                // setEntity replaces any form entity set just above, so when both params and
                // bodyStr are given only the bodyStr bytes are sent. For example, params [a=1]
                // with bodyStr "p={}" sends "p={}".
                httpPost.setEntity(new ByteArrayEntity(bodyStr.getBytes("UTF-8")));
            }

            httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new UpHttpRespException(statusCode);
            }

            httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
        } catch (ClientProtocolException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                throw e;
            }
        }

        return result;
    }

    /**
     * 通过post方式上传文件和参数，并返回服务器返回的JSON字符串。<br>
     * 所有上传的文件必须包含在uploadFileMap内。
     *
     * @param url           地址字符串。
     * @param headers       请求头。
     * @param bodyStr       请求主体数据字符串，格式如：p={...}
     * @param uploadFileMap 上传文件项名称与文件的对应表。
     * @throws ClientProtocolException
     * @throws UnsupportedEncodingException
     * @throws IOException
     * @throws UpHttpRespException
     */
    public String doUpload(String url, Map<String, String> headers, String bodyStr, Map<String, File> uploadFileMap) throws ClientProtocolException,
            UnsupportedEncodingException, IOException, UpHttpRespException {
        LogUtil.logObjectInfo(this, "开始上传");
        LogUtil.logObjectInfo(this, "bodyStr=" + bodyStr);
        // Resetting here makes the progress callback post 1% even when the previous upload ended
        // at 1%.
        lastUploadProgress = 0;
        String result = "";

        CloseableHttpClient httpClient = HttpClients.createDefault();

        /* 设置超时 */
        RequestConfig.Builder config = RequestConfig.custom();
        config.setSocketTimeout(60 * 1000);
        config.setConnectTimeout(60 * 1000);
        RequestConfig requestConfig = config.build();

        /* 配置内容参数 */
        final String boundary = rndString(12).toLowerCase(Locale.ENGLISH);
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));
        multipartEntityBuilder.setBoundary(boundary);

        /* 设置文件参数 */
        multipartEntityBuilder.addTextBody("p", bodyStr.substring(2, bodyStr.length()), ContentType.create("text/plain", Charset.forName("UTF-8")));
        for (Iterator<Map.Entry<String, File>> iter = uploadFileMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, File> entry = iter.next();
            String key = entry.getKey();
            File uploadFile = entry.getValue();
            // Files that do not exist are skipped without error, and the request is still sent
            // with the remaining parts.
            if (uploadFile.exists()) {
                multipartEntityBuilder.addBinaryBody(key, uploadFile, ContentType.create("application/octet-stream"), uploadFile.getName());
            }
        }
        HttpPostHC4 httpPost = new HttpPostHC4(url);
        httpPost.setConfig(requestConfig);

        /* 设置请求头 */
        if (headers != null) {
            for (final Iterator<String> iter = headers.keySet().iterator(); iter.hasNext(); ) {
                String name = iter.next();
                String value = headers.get(name);
                // setHeader here replaces an earlier header of the same name, unlike the addHeader
                // calls in doGet and doPost.
                httpPost.setHeader(name, value);
            }
        }
        httpPost.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);

        final HttpEntity httpEntity = multipartEntityBuilder.build();
        final long totalSize = httpEntity.getContentLength();
        ProgressEntity progressHttpEntity = new ProgressEntity(httpEntity, new ProgressListener() {

            @Override
            public void onProgress(long num) {
                // The product is taken in long before the cast so large files do not overflow int.
                // For example, 500 of 2000 bytes gives 50000 / 2000 = 50.
                int progress = (int) ((num * 100) / totalSize);
                LogUtil.logObjectInfo(this, "上传进度:" + progress);
                // A message goes out only when the whole percent changes. For example, callbacks
                // at 10, 10 and 11 post two messages, so the main thread is not flooded with
                // repeats.
                if (appHandler != null && lastUploadProgress != progress) {
                    lastUploadProgress = progress;
                    Bundle b = new Bundle();
                    b.putInt("key_handler_subj_upload_progress", progress);
                    Message msg = appHandler.obtainMessage();
                    msg.what = HandlerConstant.SUBJ_UPLOAD_PROGRESS;
                    msg.setData(b);
                    appHandler.sendMessage(msg);
                }
            }
        });
        httpPost.setEntity(progressHttpEntity);

        try {
            CloseableHttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new UpHttpRespException(statusCode);
            }

            final HttpEntity resultEntity = response.getEntity();
            // With no entity the result stays "". An empty stream makes readString return null.
            // UpHttpApi treats both as blank and parses nothing.
            if (resultEntity != null) {
                InputStream resultStream = null;
                try {
                    resultStream = resultEntity.getContent();
                    if (resultStream != null) {
                        result = readString(resultStream, "UTF-8");
                    }
                } finally {
                    // Closed in this inner finally so the content stream is released even when
                    // reading fails.
                    closeStream(resultStream);
                }
            }
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                throw e;
            }
        }

        return result;
    }

    /**
     * Builds len characters, each drawn with java.util.Random from the 62 letters and digits.
     */
    private String rndString(int len) {
        final String ch = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        final int NUM_CH = ch.length();
        final Random random = new Random();

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int rnd = random.nextInt(NUM_CH);
            sb.append(ch.charAt(rnd));
        }

        return sb.toString();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1. A read error is swallowed and the bytes
     * received so far are decoded. Returns null when no bytes arrived or the encoding is
     * unsupported.
     */
    private String readString(InputStream stream, String encoding) {
        String ret = null;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];

        int len;
        try {
            while ((len = stream.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
        }

        if (baos.size() > 0) {
            try {
                ret = baos.toString(encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        closeStream(baos);

        return ret;
    }

    /**
     * Flushes and then closes. An IOException is printed and not rethrown, so cleanup never hides
     * the caller's result.
     */
    private void closeStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Close failures are only printed, so calling this from a finally block cannot replace an
     * earlier exception.
     */
    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
