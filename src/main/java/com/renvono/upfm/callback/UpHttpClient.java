/*
 * Process-wide singleton that runs GET, POST and multipart upload requests, each on a new Apache
 * HttpClient with 60-second connect and socket timeouts. Each method returns the response body as
 * a string for status 200 and throws HttpStatusException for any other status. upload wraps its
 * entity in a ProgressEntity whose UploadProgressNotifier posts percentages to PlayerHandler. It
 * uses lastProgress, shared with the notifier, to skip repeated values. upload resets that field
 * at its start.
 */
package com.renvono.upfm.callback;

import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.config.RequestConfig.Builder;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求的客户端
 */
public class UpHttpClient {
	private static UpHttpClient instance;//类实例
	/**
	 * Holds the last percentage posted. Because the client is a singleton, all uploads share this
	 * field.
	 */
	int lastProgress = 0;//最近一次的进度信息
	
	/**
	 * Taken once when the singleton is built. UploadProgressNotifier posts progress messages
	 * through it.
	 */
	PlayerHandler handler = PlayerHandler.getInstance();//用于通知上传进度
	
	private UpHttpClient(){
	}

	/**
	 * 获取HTTP客户端实例
	 * @return
	 */
	public static UpHttpClient getInstance(){
		// Holding the class lock makes a race between threads create only one instance.
		synchronized(UpHttpClient.class){//类锁
			if(instance == null){
				instance = new UpHttpClient();
			}
		}
		return instance;
	}
	
	/**
	 * 随机生成字母与数字的字符串。
	 * 用于生成上传boundary序列。
	 * @param length 字符串的长度
	 * @return
	 */
	private String randomString(int length){
		// 62 letters and digits, picked uniformly by index.
		String srcString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		
		int range = srcString.length();
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		
		for(int i = 0; i < length; i++){
			int index = random.nextInt(range);
			builder.append(srcString.charAt(index));
		}
		return builder.toString();
	}
	
	/**
	 * Read a string from an input stream.
	 * @param in InputStream.
	 * @param charsetName 使用的字符编码名称。
	 * @return
	 */
	private String readString(InputStream in, String charsetName){
		String data = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		byte[] buff = new byte[4096];
		int num;
		try{
			// Reading ends when read returns -1 or 0. An IOException also ends it silently and
			// keeps the bytes already read.
			while((num = in.read(buff)) > 0){
				out.write(buff, 0, num);
			}
		}catch(IOException ioEx){
		}
		
		// An empty stream returns null rather than "".
		if(out.size() > 0){
			try{
				// An unknown charset name leaves the result null.
				data = out.toString(charsetName);
			}catch(UnsupportedEncodingException usEx){
				usEx.printStackTrace();
			}
		}
		closeOutput(out);
		return data;
	}
	
	/**
	 * 关闭InputStream的方法
	 * @param in
	 */
	private void closeInput(InputStream in){
		if(in != null){
			try{
				in.close();
			}catch(IOException ioEx){
				ioEx.printStackTrace();
			}
		}
	}

	/**
	 * 关闭OutputStream的方法
	 * @param out
	 */
	private void closeOutput(OutputStream out){
		if(out != null){
			try{
				out.flush();
				out.close();
			}catch(IOException ioEx){
				ioEx.printStackTrace();
			}
		}
	}
	
	/**
	 * 使用GET方式请求数据
	 * @param url URL地址
	 * @param headers HTTP头文档
	 * @return JSON格式的String字符串
	 * @throws UnsupportedEncodingException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String get(String url, Map<String, String> headers) throws IOException, HttpStatusException{
		String data = null;
		
		// A new client is made for each call and closed in finally, so connections are not reused
		// between calls.
		CloseableHttpClient httpClient = HttpClients.createDefault();//初始化HTTP访问客户端
		Builder builder = RequestConfig.custom();
		// Both timeouts are in milliseconds: 60000 is 60 seconds.
		builder.setSocketTimeout(60000);
		builder.setConnectTimeout(60000);
    	RequestConfig requestConfig = builder.build();
		HttpGetHC4 httpGet = new HttpGetHC4(url);//使用GET方式,添加设置
		httpGet.setConfig(requestConfig);//为httpGet设置参数
		// Null headers are allowed and simply skipped.
		if(headers != null){
			Set<String> headerKeys = headers.keySet();
			for(String key : headerKeys){
				String value = headers.get(key);
				httpGet.addHeader(key, value);
			}
		}
		
		CloseableHttpResponse response = null;
		
		try{
			response = httpClient.execute(httpGet);
	        int statusCode = response.getStatusLine().getStatusCode();
	        
	        // Only exactly 200 is success. 201 or 204 also throw HttpStatusException.
	        if(statusCode == 200){//如果HTTP响应正常，从服务端获取数据，否则，抛出HttpExcpetion,提示服务器错误。
	        	// Decodes with the charset the entity declares. upload always decodes as UTF-8.
	        	data = EntityUtils.toString(response.getEntity());
	        }else{//statusCode != 200
				throw new HttpStatusException(statusCode);
	        }
		}catch(ClientProtocolException cpEx){
			throw cpEx;
		}catch(UnsupportedEncodingException usEx){
			throw usEx;
		}catch(IOException ioEx){
			throw ioEx;
		}finally{
			// Closing runs on success and on failure. An IOException from close is thrown in place
			// of any exception already propagating.
			try{
				httpClient.close();
			}catch(IOException ioEx){
				throw ioEx;
			}
		}
		return data;
	}

	/**
	 * 使用POST方式上传文件。
	 * @param url URL地址
	 * @param headers HTTP头文档
	 * @param bodyStr 主表单，只有一个文本域，表示JSON字符串。
	 * @param files 次表单，有一些数据格式是文件，通过这个Map来指定它们的表单名称和具体文件。
	 * @return JSON格式的String字符串
	 * @throws UnsupportedEncodingException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String upload(String url, Map<String, String> headers, String bodyStr, Map<String, File> files) throws IOException, HttpStatusException{
		// Starts as "", so a 200 reply with no entity returns "" rather than null.
		String data = "";
		
		LogUtil.logObjectInfo(this, "开始上传");
		LogUtil.logObjectInfo(this, "bodyStr=" + bodyStr);
		// Because this is reset to 0, a computed 0% equals it and is not posted. The first message
		// is at 1% or more.
		lastProgress = 0;
		
		CloseableHttpClient httpClient = HttpClients.createDefault();//初始化HTTP访问客户端
		Builder builder = RequestConfig.custom();
		builder.setSocketTimeout(60000);
		builder.setConnectTimeout(60000);
    	RequestConfig requestConfig = builder.build();
		// 12 random letters and digits, lower-cased. The same value must go into the Content-Type
		// header below.
		String boundary = randomString(12).toLowerCase(Locale.ENGLISH);//上传界限
		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
		entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		entityBuilder.setCharset(Charset.forName("UTF-8"));
		entityBuilder.setBoundary(boundary);

		//主体
		ContentType contentType = ContentType.create(HTTP.PLAIN_TEXT_TYPE, Charset.forName("UTF-8"));
		// bodyStr must start with "p=", as toParam produces. "p={\"a\":1}" is sent as part "p"
		// with content {"a":1}. A null bodyStr, or one shorter than 2 characters, throws.
		entityBuilder.addTextBody("p", bodyStr.substring(2, bodyStr.length()), contentType);//2是从"p="后的第一个字符
		
		Set<String> keys = files.keySet();
		for(String key : keys){
			File file = files.get(key);
			// files must not be null. Entries whose file does not exist are skipped, and the
			// upload still goes ahead.
			if(file.exists()){
				ContentType fileType = ContentType.create("application/octet-stream");
				entityBuilder.addBinaryBody(key, file, fileType, file.getName());
			}
		}

		HttpPostHC4 httpPost = new HttpPostHC4(url);//使用POST方式
		httpPost.setConfig(requestConfig);//为httpPost设置参数
		if(headers != null){
			Set<String> headerKeys = headers.keySet();
			for(String key : headerKeys){
				String value = headers.get(key);
				// setHeader replaces any existing header with the same name, where get and post
				// use addHeader.
				httpPost.setHeader(key, value);
			}
		}
		// The boundary named here must match the one given to entityBuilder, or the server cannot
		// split the parts.
		httpPost.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
		
		HttpEntity httpEntity = entityBuilder.build();
		// Total length of the multipart body. UploadProgressNotifier divides by it to get
		// percentages.
		long size = httpEntity.getContentLength();//内容长度
		
		// A new notifier is made for each upload, bound to this body's total size.
		httpPost.setEntity(new ProgressEntity(httpEntity, new UploadProgressNotifier(this, size)));
		
		CloseableHttpResponse response = null;
		try{
			response = httpClient.execute(httpPost);
	        int statusCode = response.getStatusLine().getStatusCode();
	        
	        if(statusCode == 200){//如果HTTP响应正常，从服务端获取数据，否则，抛出HttpExcpetion,提示服务器错误。
	        	HttpEntity resEntity = response.getEntity();
	        	if(resEntity != null){
		        	InputStream in = resEntity.getContent();
					// The body is decoded as UTF-8 whatever charset the response declares.
					data = in == null? "" : readString(in, "UTF-8");
					closeInput(in);
	        	}
	        }else{//statusCode != 200
				throw new HttpStatusException(statusCode);
	        }
	        
		}catch(ClientProtocolException cpEx){
			throw cpEx;
		}catch(IOException ioEx){
			throw ioEx;
		}finally{
			try{
				httpClient.close();
			}catch(IOException ioEx){
				throw ioEx;
			}
		}
		return data;
	}

	/**
	 * 使用POST方式请求数据
	 * @param url URL地址
	 * @param headers HTTP头文档
	 * @param params 表单参数
	 * @param body 请求正文
	 * @return JSON格式的String字符串
	 * @throws UnsupportedEncodingException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String post(String url, Map<String, String> headers, List<NameValuePair> params, String body) throws IOException, HttpStatusException{
		String data = null;

		CloseableHttpClient httpClient = HttpClients.createDefault();//初始化HTTP访问客户端
		Builder builder = RequestConfig.custom();
		builder.setSocketTimeout(60000);
		builder.setConnectTimeout(60000);
    	RequestConfig requestConfig = builder.build();
		HttpPostHC4 httpPost = new HttpPostHC4(url);
		httpPost.setConfig(requestConfig);
		if(headers != null){
			Set<String> headerKeys = headers.keySet();
			for(String key : headerKeys){
				String value = headers.get(key);
				httpPost.addHeader(key, value);
			}
		}
		// The form content type is sent even when the entity is a raw body.
		httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
		
		CloseableHttpResponse response = null;
		
		try{
			//上传数据准备-表单序列化
			if(params != null && params.size() > 0){
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			if(!StringUtils.isBlank(body)){
				// The raw body is encoded as UTF-8 bytes.
				httpPost.setEntity(new ByteArrayEntity(body.getBytes("UTF-8")));
			}
			
			//上传数据
			response = httpClient.execute(httpPost);
	        int statusCode = response.getStatusLine().getStatusCode();
	        
	        if(statusCode == 200){//如果HTTP响应正常，从服务端获取数据，否则，抛出HttpExcpetion,提示服务器错误。
	        	data = EntityUtils.toString(response.getEntity());
	        }else{//statusCode != 200
				throw new HttpStatusException(statusCode);
	        }
	        
		}catch(ClientProtocolException cpEx){
			throw cpEx;
		}catch(UnsupportedEncodingException usEx){
			throw usEx;
		}catch(IOException ioEx){
			throw ioEx;
		}finally{
			try{
				httpClient.close();
			}catch(IOException ioEx){
				throw ioEx;
			}
		}
		return data;
	}
}
