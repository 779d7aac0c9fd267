/*
 * Builds and sends the comment requests: posting one comment and fetching one page of comments.
 * Both methods read the cached user id and auth from the shared UpBusUser instance and write a
 * body of the form p={...}. They attach the same identification headers, plus a Key that UpHttpApi
 * computes from the URL, source, app id and user id. They then pass headers and body to setApi and
 * call getDataFromApi with the caller's requestId, and results reach the caller through the
 * UpHttpRespListener given to UpHttpApi.
 */
package com.renvono.upfm.bus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.CommentPage;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 评论相关业务类<br/>
 */
public class UpBusComment {

	/** 一个评论文字长度的约定 */
	public static final int COMMENT_MAX_LENGTH = 400;

	/**
	 * Created on first use; getInstance is synchronized, so concurrent first calls still create
	 * only one instance.
	 */
	private static UpBusComment busComment;
	private UpBusUser busUser;

	private UpBusComment() {
		// Only the UpBusUser reference is kept here; the user id and auth are read from it again
		// on each request, not stored.
		busUser = UpBusUser.getInstance();
	}

	public synchronized static UpBusComment getInstance() {
		if (busComment == null) {
			busComment = new UpBusComment();
		}
		return busComment;
	}

	// ////////////////////////////////////////
	// interface
	// ////////////////////////////////////////

	/**
	 * 请求评论接口
	 * 
	 * @param comment
	 *            评论的内容
	 * @param snId
	 *            评论对象id
	 * @param comment_id
	 *            评论id
	 * @param requestId
	 * @param respListener
	 */
	public void postComment(String comment, int snId, int comment_id, int requestId,
			UpHttpRespListener respListener) {
		// An empty comment, as judged by StringUtils.isBlank, sends no request, and this method
		// never calls respListener for it.
		if (!StringUtils.isBlank(comment)) {
			// Over-long text is cut to its first 400 units, so a 450-unit comment sends units 0 to
			// 399. String length counts UTF-16 code units, not visible characters.
			if (comment.length() > COMMENT_MAX_LENGTH) {
				comment = comment.substring(0, COMMENT_MAX_LENGTH);
			}
			final String COMMENT = comment;
			final int _SN_ID = snId;
			final int _COMMENT_ID = comment_id;
			String _TOKEN_USER_ID = busUser.getCacheUserId();
			String _TOKEN_AUTH = busUser.getCacheAuth();

			// 评论内容作为 JSON 字符串转义后写入
			String requestBody = "p={\"comment_id\":" + _COMMENT_ID + ","
					+ "\"comment_content\":" + new Gson().toJson(COMMENT) + "," + "\"subject_id\":" + _SN_ID + "}";
			LogUtil.logObjectError(this, requestBody);
			UpHttpApi<ApiResponse<Object>> httpApi = new UpHttpApi<>(
					new TypeToken<ApiResponse<Object>>() {
					}, respListener);

			String url = httpApi.getUrl("comment", "discuss_comment");
			Map<String, String> headers = new HashMap<>();
			headers.put("Platform", "android");
			headers.put("Version", UpHttpConstant.VERSION);
			headers.put("Source", UpHttpConstant.SOURCE);
			headers.put("AppId", UpHttpConstant.APPID);
			headers.put("UserId", _TOKEN_USER_ID);
			// Computed after the URL is built because getKey takes it, and it uses the same user
			// id that goes into the UserId header.
			String key = httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID,
					_TOKEN_USER_ID);
			headers.put("Key", key);
			headers.put("Auth", _TOKEN_AUTH);

			// Headers and body are handed to httpApi before getDataFromApi sends them to url; the
			// listener then gets the outcome under requestId.
			httpApi.setApi(headers, null, requestBody);
			httpApi.getDataFromApi(url, requestId);
		}
	}

	/**
	 * 请求获取评论列表
	 * 
	 * @param progId
	 *            节目id
	 * @param snId
	 *            评论对象id
	 * @param page_index
	 *            查询的页码
	 * @param requestId
	 * @param respListener
	 */
	public void getCommentListFromApi(long progId, long snId, int page_index, int requestId,
			UpHttpRespListener respListener) {
		final long _PROG_ID = progId;
		final long _SN_ID = snId;
		final int _PAGE_INDEX = page_index;

		final String _TOKEN_USER_ID = busUser.getCacheUserId();
		final String _TOKEN_AUTH = busUser.getCacheAuth();

		// The page size is fixed at 10, so page_index picks a block of ten. Program 5, subject 7
		// and page 2 give p={"program_id":5, "subject_id":7,"page_index":2,"page_size":10}.
		// Numbers are concatenated as they are and need no escaping, unlike the comment text
		// above.
		String requestBody = "p={" + "\"program_id\":" + _PROG_ID + ", " + "\"subject_id\":" + _SN_ID
				+ "," + "\"page_index\":" + _PAGE_INDEX + "," + "\"page_size\":"
				+ 10 + "}";
		LogUtil.logObjectInfo(this, requestBody);
		// The TypeToken tells UpHttpApi to parse the reply as an ApiResponse wrapping a
		// CommentPage.
		UpHttpApi<ApiResponse<CommentPage>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<CommentPage>>() {
				}, respListener);

		String url = httpApi.getUrl("comment", "list_comment");
		Map<String, String> headers = new HashMap<>();
		headers.put("Platform", "android");
		headers.put("Version", UpHttpConstant.VERSION);
		headers.put("Source", UpHttpConstant.SOURCE);
		headers.put("AppId", UpHttpConstant.APPID);
		headers.put("UserId", _TOKEN_USER_ID);
		String key = httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, _TOKEN_USER_ID);
		headers.put("Key", key);
		headers.put("Auth", _TOKEN_AUTH);

		httpApi.setApi(headers, null, requestBody);
		httpApi.getDataFromApi(url, requestId);
	}

}
