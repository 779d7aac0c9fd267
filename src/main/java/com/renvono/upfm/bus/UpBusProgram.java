/*
 * Singleton service that sends the app's program-related API requests and keeps two local SQLite
 * tables with the ProgramDetail layout: subscribed programs and recently listened programs. Each
 * request method does the same steps. It reads the cached user id and auth from UpBusUser, builds
 * a `p=` JSON body by string concatenation, and fills a header map whose Key is computed from the
 * URL. It then calls setApi and getDataFromApi with a request code that the caller's listener
 * receives. Subscribing runs as a chain: addOneSubscribed → SubscribedResp →
 * getMySubscribedFromApi(null, 0, 0, 0) → onMySubscribedResp. On the first page, that last step
 * rewrites the local subscription table and then notifies the single SubscribedEventListener. The
 * listened table is trimmed to fifty rows each time it is read.
 */
package com.renvono.upfm.bus;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.entity.UpApiMyFmCount;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.ProgramDraft;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.db.DatabaseHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Programme业务
 */
public class UpBusProgram {


	/** 单例 */
	private static UpBusProgram busProgram;

	/** 本地数据库操作类 */
	private DatabaseHelper database;

	// 方法
	private UpBusProgram() {

		// 初始化数据库
		initDataBase();
	}

	/** 得到业务操作类实例 */
	public synchronized static UpBusProgram getInstance() {

		// Lazy creation inside a synchronized static method, so concurrent first callers share one
		// instance; the first call also runs the constructor, which opens the helper and creates
		// any missing tables.
		if (busProgram == null) busProgram = new UpBusProgram();
		return busProgram;
	}

	/** 初始化SQLite数据库(初始化表) */
	private void initDataBase() {

		// 得到数据库实例
		if (database == null) {
			// If the manager hands back no helper, database stays null; every local-table method
			// below checks for this and becomes a no-op, and the query methods then return null or
			// false.
			database = UpApplication.getInstance().getDatabaseManager().getHelper();
		}
		// 创建表
		if (database != null && !database.tableExists("subscribe_program_db")) {
			// Both tables use the ProgramDetail layout. Tables are created only when missing, so
			// existing rows survive across starts.
			database.createTable(ProgramDetail.class, "subscribe_program_db");
		}
		// 创建表
		if (database != null && !database.tableExists("up_listened_program_db")) {
			database.createTable(ProgramDetail.class, "up_listened_program_db");
		}
	}

	/** 转义JSON字符串中的反斜杠和引号 */
	private static String escapeJson(String str) {
		// Null passes through unchanged, so callers that concatenate the result get the text null.
		if (str == null) return null;
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; for example a"b\c becomes a\"b\\c.
		return str.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// 我的订阅相关 begin ==========================================>>>

	/** 我的订阅事件监听 */
	private SubscribedEventListener subscribedEventListener;

	/** 述我的订阅事件监听接口 */
	public interface SubscribedEventListener {

		/** 网络请求结果结功  */
		void onResultOk(List<ProgramDetail> programs, int req_code);

		/** 网络请求无错误，但结果为空 */
		void onResultEmpty(int req_code);

		/** 网络请求错误 */
		void onResultError(int req_code, int error_type);
	}

	/** 设置我的订阅事件监听 */
	public void setEventListener(SubscribedEventListener listener) {

		// One listener slot: setting a new listener replaces the old one, and null silences all
		// subscription events.
		subscribedEventListener = listener;
	}

	/** 对Programme订阅 */
	public void addOneSubscribed(ProgramDetail prog, int order) {

		// A null program sends no request and leaves the local table untouched.
		if (prog != null) {

			// Credentials are read from the UpBusUser cache at call time, so a login change takes
			// effect on the next request.
			String userId = busUser.getCacheUserId();
			String auth = busUser.getCacheAuth();

			// p={"program_id":", "order":}
			String pBody = "p={\"program_id\":" + prog.getProgram_id() + ", \"order\":" + order + "}";

			// The response is parsed loosely as ApiResponse<Object>, because SubscribedResp only
			// checks whether any response arrived.
			UpHttpApi<ApiResponse<Object>> upHttpApi = new UpHttpApi<>(new TypeToken<ApiResponse<Object>>() {}, new SubscribedResp(prog.getProgram_id()));
			String url = upHttpApi.getUrl("program", "order");

			Map<String, String> headParams = new HashMap<>();
			headParams.put("Platform", "android");
			headParams.put("Version", UpHttpConstant.VERSION);
			headParams.put("Source", UpHttpConstant.SOURCE);
			headParams.put("AppId", UpHttpConstant.APPID);
			headParams.put("UserId", userId);
			headParams.put("Key", upHttpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
			headParams.put("Auth", auth);

			upHttpApi.setApi(headParams, null, pBody);
			// The order value doubles as the request code handed to SubscribedResp.
			upHttpApi.getDataFromApi(url, order);
		}
	}

	/** 对Programme订阅返回结果 */
	private class SubscribedResp implements UpHttpRespListener {


		/** 对Programme订阅返回结果 */
		private SubscribedResp(long progId) {

		}

		/**
		 * Any non-null response, whatever its code, triggers a refresh of the first page with
		 * default sorting; that refresh goes through onMySubscribedResp and rewrites the local
		 * table.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onHttpResponse(Object result, int requestId) {

			ApiResponse<Object> upResult = (ApiResponse<Object>) result;

			if (upResult != null) {
				// 从网上刷新一次数据
				getMySubscribedFromApi(null, 0, 0, 0);
			}
		}

		@Override
		public void onHttpResponseWithError(Object result, int requestId, int errCode) {

		}
	}

	/** 本地数据库：都订阅的节目 */
	public void addOneLocalSubscribed(ProgramDetail prog) {

		// Inserts without checking for an existing row, so calling this twice for one program
		// stores it twice.
		if (database != null && prog != null) {

			// 插到表里
			database.insert(prog, "subscribe_program_db");
		}
	}

	/** 本地数据库：取消对Programme的订阅 */
	public void removeLocalSubscribed(ProgramDetail prog) {

		// Removes every row whose program_id matches, including duplicates.
		if (database != null && prog != null) {

			//从表中删除
			database.delete("subscribe_program_db", "program_id=" + prog.getProgram_id(), null);
		}
	}

	/** 本地数据库：表订阅的节目 */
	public void clearLocalSubscribed() {

		if (database != null) {
			// A null where clause deletes all rows in the subscription table.
			database.delete("subscribe_program_db", null, null);
		}
	}

	/** 本地数据：都订阅的节目 */
	public List<ProgramDetail> getLocalSubscribed() {

		// Stays null when there is no database, so callers must tell null apart from an empty
		// list.
		List<ProgramDetail> result = null;

		if (database != null) {
			// 查表
			result = database.query(ProgramDetail.class,
					"subscribe_program_db",
					false, null, null, null, null, null);
		}
		return result;
	}

	/** 本地数据：否订阅了某个Programme */
	public boolean isSubscribed(long program_id) {

		boolean result = false;

		// Ids of zero or below skip the query and report not subscribed.
		if (database != null && program_id > 0) {

			// 从数据库中对应Programme的订阅
			List<ProgramDetail> list = database.query(ProgramDetail.class,
					"subscribe_program_db",
					false, "program_id=" + program_id, null, null, null, null);

			// A null or empty query result means not subscribed; one or more rows means
			// subscribed.
			result = list == null || list.size() < 1 ? false : true;

		}
		return result;
	}

	/**
	 * Default handler for the subscription list request; it keeps the local table in step with
	 * page 0 and forwards every outcome to subscribedEventListener.
	 */
	private UpHttpRespListener onMySubscribedResp = new UpHttpRespListener() {


		@SuppressWarnings("unchecked")
		@Override
		public void onHttpResponse(Object result, int requestId) {

			// Success requires a non-null response, code 0 and non-null content; any other
			// response, including a non-zero server code, is reported below as
			// ERR_CODE_SERVER_ERROR.
			ApiResponse<Object> upResult = (ApiResponse<Object>) result;
			// 返回结果显功
			if (upResult != null && upResult.getCode() == 0 && upResult.getContent() != null) {

				// The content is typed by the TypeToken in getMySubscribedFromApi, which is
				// ProgramPage.
				ProgramPage programContent = (ProgramPage) upResult.getContent();
				if (programContent == null) {
					if (subscribedEventListener != null) {
						subscribedEventListener.onResultError(requestId, UpHttpConstant.ERR_CODE_SERVER_ERROR);
					}
					return;
				}

				// A null or empty program list takes the empty branch rather than the error
				// branch.
				List<ProgramDetail> list = programContent.getPrograms();

				// 结果不为空时
				if (list != null && list.size() > 0) {

					// 第一页时刷新本地列表
					if (requestId == 0) {

						// 清除本地列表
						clearLocalSubscribed();

						// 本地列表插入结果数据
						for(ProgramDetail item : list) {
							// Only page 0 is written locally, after clearing, so the table mirrors
							// the first page of results and later pages never reach it.
							addOneLocalSubscribed(item);
						}
					}

					// 向前台发送事件
					if (subscribedEventListener != null) {
						// Every page with results is passed on with its request code, so the UI
						// can tell a first page from an appended one.
						subscribedEventListener.onResultOk(list, requestId);
					}
				}
				// 结果为空时
				else {
					// 第一页时刷新本地列表
					if (requestId == 0) {

						// 清除本地列表
						clearLocalSubscribed();
					}
					// 向前台发送事件
					if (subscribedEventListener != null) {
						// An empty first page also clears the local table, so a user with no
						// subscriptions left ends with no local rows.
						subscribedEventListener.onResultEmpty(requestId);
					}
				}
			}
			// 网络请求失败时
			else if (subscribedEventListener != null) {

				// Reached when the response is null, has a non-zero code or has no content.
				subscribedEventListener.onResultError(requestId, UpHttpConstant.ERR_CODE_SERVER_ERROR);
			}
		}

		@Override
		public void onHttpResponseWithError(Object result, int requestId, int errCode) {

			// 向前台发送事件
			if (subscribedEventListener != null) {
				// Transport-level failures pass the error code through unchanged, unlike the fixed
				// server error code used above.
				subscribedEventListener.onResultError(requestId, errCode);
			}
		}
	};

	/** 得到我订阅的Programme列表 [p={"search_content": "xxxxxxxxxxxx", "order_by":0/1/2, "order_desc":0/1, "page_index":0, "page_size":10}]  */
	public void getMySubscribedFromApi(String search_content, int order_by, int order_desc, int page_index) {

		// Uses onMySubscribedResp, so results refresh the local table and reach
		// subscribedEventListener.
		getMySubscribedFromApi(search_content, order_by, order_desc, page_index, onMySubscribedResp);
	}

	/** 得到我订阅的Programme列表 [p={"search_content": "xxxxxxxxxxxx", "order_by":0/1/2, "order_desc":0/1, "page_index":0, "page_size":10}]  */
	public void getMySubscribedFromApi(String search_content, int order_by, int order_desc, int page_index, UpHttpRespListener listener) {

		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		// A blank search becomes the JSON literal null, otherwise an escaped quoted string; for
		// example search ab, order_by 1, order_desc 0, page 2 gives p={"search_content":"ab",
		// "order_by":1, "order_desc":0, "page_index":2, "page_size":10}.
		String pBody = "p={\"search_content\":" + (StringUtils.isBlank(search_content)? "null" : "\"" + escapeJson(search_content) + "\"") +
				", \"order_by\":" + order_by + ", \"order_desc\":" + order_desc +
				", \"page_index\":" + page_index +  ", \"page_size\":10}";

		// The TypeToken types the content as ProgramPage, which is the cast that
		// onMySubscribedResp relies on.
		UpHttpApi<ApiResponse<ProgramPage>> upHttpApi = new UpHttpApi<>(new TypeToken<ApiResponse<ProgramPage>>(){}, listener);

		String url = upHttpApi.getUrl("program", "my_orders");

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Key", upHttpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headParams.put("Auth", auth);

		upHttpApi.setApi(headParams, null, pBody);
		// The page index doubles as the request code, and onMySubscribedResp reads request code 0
		// as the first page.
		upHttpApi.getDataFromApi(url, page_index);
	}

	// 我的订阅相关 end ==========================================>>>

	/** 用户业务单例 */
	private UpBusUser busUser = UpBusUser.getInstance();

	// 我听过的节目相关 begin ==========================================>>>


	/** 我听过新节目加入本地表 */
	public void addOneLocalListened(ProgramDetail prog) {
		// Deleting the program's old row before inserting means each program appears once and its
		// newest entry is the new row.
		if (database != null) {
			removeLocalListened(prog);
			//添加到最上方
			database.insert(prog, "up_listened_program_db");
		}
	}

	/** 我听过删除本地表中的节目 */
	public void removeLocalListened(ProgramDetail prog){
		if (database != null){
			// Deletes by program_id, so every row for that program goes; prog must be non-null
			// here.
			database.delete("up_listened_program_db", "program_id=" + prog.getProgram_id(), null);
		}
	}

	/** 我听过清除本地表中的节目 */
	public void clearLocalListened(){
		if (database != null){
			// A null where clause empties the listened table.
			database.delete("up_listened_program_db", null,null);
		}
	}

	/** 我听过读取本地表中的节目 */
	public List<ProgramDetail>getLocalListened(){
		List<ProgramDetail> result = null;
		// Returns null when there is no database; otherwise it reads distinct rows ordered by id,
		// newest first.
		if (database != null){
			//查表  并保证查出到表最多五十条
			result = database.query(ProgramDetail.class, "up_listened_program_db",
			                        true, null, null, null, "id desc", null);
			// Rows come newest first ("id desc"), so the last element is the oldest. The oldest
			// rows are deleted until fifty are left, in the list and in the table.
			while (result != null && result.size() > 50) {
				// The row is deleted from the table before it is dropped from the list, because
				// the list element is still needed for its program_id.
				removeLocalListened(result.get(result.size() - 1));
				result.remove(result.size() - 1);
			}
		}
		return  result;
	}


	// 我听过的节目相关 end ==========================================>>>

	// 删除我的节目相关 begin ==========================================>>>

	/** 删除我的Programme API */
	public void deleteMyProgram(long progId, int req_code, UpHttpRespListener respListener) {

		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();
		// The response content is typed as a String, and the caller's listener receives it along
		// with req_code.
		UpHttpApi<ApiResponse<String>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<String>>(){}, respListener);

		String url = httpApi.getUrl("program", "delete_program");
		// The program id goes in as a bare JSON number, for example p={"program_id":42}.
		String pBody = "p={\"program_id\":" + progId + "}";

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headParams.put("Auth", auth);

		httpApi.setApi(headParams, null, pBody);
		// req_code is passed through as the request code, letting one listener tell several
		// deletes apart.
		httpApi.getDataFromApi(url,req_code);
	}

	// 删除我的节目相关 end ==========================================>>>

	// 搜索Programme相关 begin ==========================================>>>

	/** 搜索Programme [p={"search_content": "xxxxxxxxxxxx", "page_index":0, "page_size":20}] */
	public void searchProgram(String searchStr, int pageIndex, int requestId, UpHttpRespListener respListener) {

		String userId = busUser.getCacheUserId();
		String userAuth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<ProgramPage>> httpApi =
				new UpHttpApi<>(new TypeToken<ApiResponse<ProgramPage>>(){},
						respListener);

		// Search uses the search/program endpoint with a page size of 20, unlike the page size of
		// 10 used by the subscription and column listings.
		String url = httpApi.getUrl("search", "program");
		// The search text is always quoted and escaped here; unlike getMySubscribedFromApi, a
		// blank value is not turned into the JSON null literal.
		String pBody = "p={\"search_content\":\"" + escapeJson(searchStr) + "\", \"page_index\":" + pageIndex + ", \"page_size\": 20}";

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Auth", userAuth);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));

		httpApi.setApi(headParams, null, pBody);
		httpApi.getDataFromApi(url, requestId);
	}

	// 搜索Programme相关 end ==========================================>>>

	// 我的FM相关 begin ==========================================>>>

	/** 查询我的FM数量 */
	public void queryMyFmCount(int requestId, UpHttpRespListener respListener) {

		String userId = busUser.getCacheUserId();
		String userAuth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<UpApiMyFmCount>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<UpApiMyFmCount>>(){}, respListener);

		// The response content is typed as UpApiMyFmCount.
		String url = httpApi.getUrl("program", "user_program_count");
		// Here the user id is sent as a quoted JSON string, whereas program and column ids
		// elsewhere are bare numbers.
		String pBody = "p={\"user_id\":\"" + userId + "\"}";

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Auth", userAuth);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));

		httpApi.setApi(headParams, null, pBody);
		httpApi.getDataFromApi(url, requestId);
	}

	/** 查询我的FM列表 */
	public void queryMyFm(int requestId, UpHttpRespListener respListener) {

		String userId = busUser.getCacheUserId();
		String userAuth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<ProgramPage>> httpApi =
				new UpHttpApi<>(new TypeToken<ApiResponse<ProgramPage>>(){},
						respListener);

		String url = httpApi.getUrl("program", "user_program");
		// Always asks for page 0 with 20 items; no paging parameter is exposed.
		String pBody = "p={\"user_id\":\"" + userId + "\", \"page_index\":0, \"page_size\": 20}";

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Auth", userAuth);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));

		httpApi.setApi(headParams, null, pBody);
		httpApi.getDataFromApi(url, requestId);
	}

	// 我的FM相关 end ==========================================>>>

	// 创建FM相关 begin ==========================================>>>

	/**
	 *  创建FM API
	 * @param program 节目具体信息
	 * @param cover 封面图文件 用于上传（可以写NULL）
	 * @param coverThumb 封面缩略图文件 用于上传（可以写NULL）
	 */
	public void startupFM(ProgramDraft program, File cover, File coverThumb,
						  int requestId, UpHttpRespListener respListener) {

		String userId = busUser.getCacheUserId();
		String userAuth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<ProgramDetail>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<ProgramDetail>>(){}, respListener);

		// Creating and modifying differ only in endpoint, create_program here and modify_program
		// in modifyFM; both return the resulting ProgramDetail.
		String url = httpApi.getUrl("program", "create_program");
		// The body is the program object serialized as ProgramDraft. The cover files travel
		// separately as upload parts named program_cover and program_icon.
		String bodyStr = httpApi.getBodyString(program, new TypeToken<ProgramDraft>(){}.getType());

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Auth", userAuth);
		headParams.put("Key",
				httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));

		// The upload map may end up empty when neither file is supplied; it is still handed to
		// setUploadFile.
		Map<String, File> uploadFileMap = new HashMap<>();

		// A file is attached only when it is non-null and exists on disk; a missing file is
		// skipped without any error.
		if (cover != null && cover.exists()) {
			uploadFileMap.put("program_cover", cover);
		}
		if (coverThumb != null && coverThumb.exists()) {
			uploadFileMap.put("program_icon", coverThumb);
		}

		httpApi.setUploadFile(uploadFileMap);
		httpApi.setApi(headParams, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	/**
	 * 修改FM
	 * @param program 包含信息Model
	 * @param cover 封面图文件 用于上传
	 * @param coverThumb 封面缩略图文件 用于上传
	 * @param requestId 用于区分不同的请求
	 * @param respListener 监听
	 */
	public void modifyFM(ProgramDraft program, File cover, File coverThumb,
						 int requestId, UpHttpRespListener respListener){

		String userId = busUser.getCacheUserId();
		String userAuth = busUser.getCacheAuth();

		UpHttpApi<ApiResponse<ProgramDetail>> httpApi = new UpHttpApi<>(
				new TypeToken<ApiResponse<ProgramDetail>>(){}, respListener);

		String url = httpApi.getUrl("program", "modify_program");
		// Serializes the draft against the ProgramDraft type, just as startupFM does.
		String bodyStr = httpApi.getBodyString(program, new TypeToken<ProgramDraft>(){}.getType());

		// Writes the serialized body to the log before the request is sent.
		LogUtil.logObjectInfo(this, bodyStr);

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Auth", userAuth);
		headParams.put("Key",
				httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));

		// The same part names as startupFM, program_cover for the large image and program_icon for
		// the thumbnail.
		Map<String, File> uploadFileMap = new HashMap<>();

		// 封面大图和小图
		if (cover != null && cover.exists() ){
			uploadFileMap.put("program_cover", cover);
		}
		if (coverThumb != null && coverThumb.exists()){
			uploadFileMap.put("program_icon", coverThumb);
		}

		LogUtil.logObjectInfo(this, "uploadFileMap.length=" + uploadFileMap);

		httpApi.setUploadFile(uploadFileMap);
		httpApi.setApi(headParams, null, bodyStr);
		httpApi.getDataFromApi(url, requestId);
	}

	// 创建FM相关 end ==========================================>>>

	// 专辑相关 begin ==========================================>>>

	/** 得到专辑列表 */
	public void getColumnListFromApi(int req_code, UpHttpRespListener respListener) {

		// The content is typed as a list of Column, not a paged wrapper.
		UpHttpApi<ApiResponse<List<Column>>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<List<Column>>>(){}, respListener);

		String url = httpApi.getUrl("column", "list");
		// The body is fixed, so every call asks for the same column listing.
		String pBody = "p={\"top\":0}";

		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headParams.put("Auth", auth);

		httpApi.setApi(headParams, null, pBody);
		// req_code comes back to respListener so it can match the response to this call.
		httpApi.getDataFromApi(url, req_code);
	}

	// 专辑相关 end ==========================================>>>

	// 查看专辑下的节目相关 begin ==========================================>>>

	/** 得到专辑下的节目列表 */
	// p = {"column_id":0, "page_index":0, "page_size": 10}
	public void getProgramListFromApi(long column_id, int page_index, int req_code, UpHttpRespListener respListener) {

		UpHttpApi<ApiResponse<ProgramPage>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<ProgramPage>>(){}, respListener);
		String url = httpApi.getUrl("program", "list_program");
		// For example column_id 5 and page_index 1 give p={"column_id":5, "page_index":1,
		// "page_size": 10}.
		String pBody = "p={\"column_id\":" + column_id + ", \"page_index\":" + page_index+ ", \"page_size\": 10}";

		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headParams.put("Auth", auth);

		httpApi.setApi(headParams, null, pBody);
		httpApi.getDataFromApi(url, req_code);
	}

	// 查看专辑下的节目相关 end ==========================================>>>

	// 节目详情 begin ==========================================>>>

	/** 节目详情 */
	public void getProgramDetailFromApi(long program_id, int requestId, UpHttpRespListener respListener) {

		// The content is a single ProgramDetail, the same type that the local tables store.
		UpHttpApi<ApiResponse<ProgramDetail>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<ProgramDetail>>(){}, respListener);
		String url = httpApi.getUrl("program", "detail_program");
		// For example program_id 7 gives p={"program_id":7}.
		String pBody = "p={\"program_id\":" + program_id + "}";

		String userId = busUser.getCacheUserId();
		String auth = busUser.getCacheAuth();

		Map<String, String> headParams = new HashMap<>();
		headParams.put("Platform", "android");
		headParams.put("Version", UpHttpConstant.VERSION);
		headParams.put("Source", UpHttpConstant.SOURCE);
		headParams.put("AppId", UpHttpConstant.APPID);
		headParams.put("UserId", userId);
		headParams.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
		headParams.put("Auth", auth);

		httpApi.setApi(headParams, null, pBody);
		httpApi.getDataFromApi(url, requestId);
	}

	// 节目详情 end ==========================================>>>

}
