/*
 * Static helpers for date formatting, reading assets, checking strings, comparing versions and
 * extracting file names; the only state is a compiled email pattern.
 */
package com.renvono.upfm.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	private final static Pattern emailPattern = Pattern.compile(
			"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*" );
	public static String formatDateShort(long timestamp) {
		// Timestamps are in seconds and are multiplied by 1000; for example, 86400 formats as
		// "01.02" in a UTC time zone.
		SimpleDateFormat sdFormat = new SimpleDateFormat("MM.dd");
		return sdFormat.format(new Date(timestamp * 1000));
	}
	public static String formatDate(long timestamp,String pattern) {
		SimpleDateFormat sdFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		return sdFormat.format(new Date(timestamp * 1000));
	}
	/**
	 * read assets file
	 */
	public static String readAssetAsString(Context context, String name) {
		try {
			InputStream open =context.getAssets().open(name);
			// The buffer is sized from available() and filled by one read. An IOException leaves
			// as an unchecked RuntimeException.
			byte[] buffer = new byte[open.available()];
			open.read(buffer);
			open.close();

			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 检测字符串是否为null或全是空字符(包括空格，换行，回车)
	 * */
	public static boolean isBlank(String paramString){
		if (paramString == null || "".equals(paramString))
			return true;
		for (int i = 0; i < paramString.length(); i++) {
			char c = paramString.charAt(i);
			// Only space, tab, carriage return and line feed count as blank; any other whitespace
			// makes the string non-blank.
			if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断参数是否为数字
     */
	public static boolean isNumericParam(String key,final String str){
		// These two keys are never treated as numeric, whatever the value. For other keys the
		// pattern also matches an empty string, which gives true.
		if ("user_id".equals(key) || "fromUserId".equals(key)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);

		if (isNum.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断手机号是否合法
     */
	public static boolean isPhoneNumber(String mobiles){
		// Only the length and the leading "1" are checked.
		if(mobiles.length() == 11 && mobiles.substring(0, 1).equals("1")){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 比较当前版本和新获取的版本
     */
	public static boolean isVersionNewer(String currentVersion,String newVersion){
		boolean isNewer = false;
		if(isBlank(currentVersion) || isBlank(newVersion)){
			isNewer = false;
		}else if(currentVersion.equals(newVersion)){
			isNewer = false;
		}else {
			try {
				String[] currentVects = currentVersion.split("\\.");
				String[] newVects = newVersion.split("\\.");
				// Only three-part versions are compared; any other form, or a non-numeric part,
				// leaves the result false. For "1.2.3" against "1.3.0", the first parts tie and 3
				// > 2 gives true.
				if(null != currentVects && 3 == currentVects.length && null != newVects && 3 == newVects.length){
					for (int i = 0; i < 3; i++){
						if (Integer.valueOf(newVects[i]) > Integer.valueOf(currentVects[i])){
							isNewer = true;
							break;
						}
						if (Integer.valueOf(newVects[i]) < Integer.valueOf(currentVects[i])){
							isNewer = false;
							break;
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return isNewer;
	}

	/**
	 * 简单密码验证
	 */
	public static boolean isValidPassword(String pwd) {
		if (isBlank(pwd)) {
			return false;
		}
		if (pwd.length() < 8) {
			return false;
		}
		return true;
	}
	public static String getFileName(String path){
		// For "a/b/c.mp3", the substring from the last slash is "/c.mp3", and dropping its first
		// char gives "c.mp3".
		String name = path.substring(path.lastIndexOf("/"));
		return name.substring(1,name.length());
	}
	/**
	 * Turns milliseconds into zero-padded "mm:ss"; minutes do not roll over into hours.
	 */
	public static String millis2Str(long millis){
		// 3,725,000 ms gives 3725 s, which is 62 minutes and 5 seconds, printed as "62:05".
		long seconds = millis / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
