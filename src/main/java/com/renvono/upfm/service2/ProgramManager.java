/*
 * Singleton that sends the program API requests and keeps two local tables, subscribed programs
 * and listened programs. Each request method reads the user id and auth token from UserApi and
 * builds the URL with ApiRequest.buildUrl. It then builds a body of "p=" followed by JSON text and
 * headers from the URL and credentials. Finally it runs ApiRequestBuilder with a TypeToken
 * subclass that fixes the response type. Most requests report to the caller's callback.
 * loadMyOrders instead uses the shared ProgramListHandler, which rewrites the subscription table
 * on the first page and notifies the listener set through setListener.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramDraft;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.ProgramCount;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.db.DatabaseHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramManager {

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static ProgramManager instance;
	/**
	 * Stays null when the database manager supplies no helper. Every local-table method checks it
	 * first.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Built during field initialisation with a reference to this manager. A single instance serves
	 * every loadMyOrders call, and it reads listener and the subscription table back from here.
	 */
	private ResponseCallback defaultCallback = new ProgramListHandler(this);

	private UpApplication app;
	/**
	 * Each request calls getUserId and getUserAuth at send time, so it uses whatever the session
	 * holds at that moment.
	 */
	private UserApi userSession;

	/**
	 * 获取管理器实例
	 */
	public static synchronized ProgramManager getInstance() {
		// The method is synchronized, so concurrent first calls can't build two managers.
		if (instance == null)
			instance = new ProgramManager();
		return instance;
	}

	private ProgramManager() {
		// app must be set before initDatabase, which reads the helper from
		// app.getDatabaseManager().
		app = UpApplication.getInstance();
		userSession = UserApi.getInstance();
		initDatabase();
	}

	/**
	 * dbHelper may stay null. Every database method then does nothing or returns null.
	 */
	private void initDatabase() {
		if (dbHelper == null)
			dbHelper = app.getDatabaseManager().getHelper();
		// The existence checks create each table only once. Both tables take their columns from
		// ProgramDetail.
		if (dbHelper != null && !dbHelper.tableExists("up_subscribe_program_db"))
			dbHelper.createTable(ProgramDetail.class, "up_subscribe_program_db");

		if (dbHelper != null && !dbHelper.tableExists("up_listened_program_db"))
			dbHelper.createTable(ProgramDetail.class, "up_listened_program_db");
	}

	/**
	 * 转义字符串中的反斜杠和双引号，避免破坏请求参数的 JSON 结构
	 */
	private static String escapeJson(String value) {
		// A null value stays null. Callers that concatenate the result therefore send the text
		// null, inside quotes in searchPrograms.
		if (value == null)
			return null;
		// Backslashes are doubled before quotes are escaped. With the reverse order, an input of
		// a"b would become a\"b and then a\\"b, and that stray quote would end the JSON string
		// early.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 加载指定栏目的节目集列表
	 */
	public void loadProgramList(long columnId, int pageIndex, int requestCode, ResponseCallback callback) {
		String realUrl = ApiRequest.buildUrl("program", "list_program");
		// Only numbers go into this body, so nothing needs escaping. The page size is fixed at 10.
		String params = "p={\"column_id\":" + columnId + ", \"page_index\":" + pageIndex + ", \"page_size\": 10}";
		Map<String, String> headers = ApiRequest.buildHeaders(realUrl, userSession.getUserId(), userSession.getUserAuth());
		ProgramListRequest typeRef = new ProgramListRequest(this);

		// Results go only to the given callback, so the subscription table is not touched.
		new ApiRequestBuilder<ApiResponse<ProgramPage>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(realUrl, requestCode);
	}

	/**
	 * 保存已经订阅的节目集
	 */
	public void saveSubscribedProgram(ProgramDetail detail) {
		// A null detail or a missing database makes this a no-op.
		if (dbHelper != null && detail != null)
			dbHelper.insert(detail, "up_subscribe_program_db");
	}

	/**
	 * 获得已经订阅的节目集列表
	 */
	public List<ProgramDetail> getSubscribedPrograms() {
		// Returns null rather than an empty list when there is no database, so callers must handle
		// both.
		return (dbHelper != null ? dbHelper.query(ProgramDetail.class, "up_subscribe_program_db", false, null, null,
		        null, null, null) : null);
	}

	/**
	 * 清除已订阅节目集记录
	 */
	public void clearSubscribed() {
		// No where clause is passed, so the delete targets the whole table.
		if (dbHelper != null)
			dbHelper.delete("up_subscribe_program_db", null, null);
	}

	/**
	 * 判断是否订阅该节目集
	 */
	public boolean isSubscribed(long programId) {
		boolean res = false;
		// An id of zero or less returns false without a query. The id is a long, so concatenating
		// it into the where clause yields only digits and a sign.
		if (dbHelper != null && programId > 0) {
			List<ProgramDetail> list = dbHelper.query(ProgramDetail.class, "up_subscribe_program_db", false,
			        "program_id=" + programId, null, null, null, null);
			if (list != null && list.size() > 0)
				res = true;
		}
		return res;
	}

	/**
	 * 订阅(1)或取消订阅(0)节目集
	 */
	public void orderProgram(ProgramDetail detail, int subscribeFlag) {
		// A null detail sends nothing and calls no callback.
		if (detail != null) {
			String currUser = userSession.getUserId();
			String currToken = userSession.getUserAuth();
			String requestUrl = ApiRequest.buildUrl("program", "order");
			String params = "p={\"program_id\":" + detail.getProgram_id() + ", \"order\":" + subscribeFlag + "}";
			Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);

			OrderProgramRequest typeRef = new OrderProgramRequest(this);
			// subscribeFlag is also passed as the request code. SubscribeCallback receives the detail
			// and the flag.
			new ApiRequestBuilder<ApiResponse<Object>>(typeRef, new SubscribeCallback(this, detail, subscribeFlag))
			        .setHeaders(headers).setBody(params).build().execute(requestUrl, subscribeFlag);
		}
	}

	/**
	 * 创建新节目集
	 */
	public void createProgram(ProgramDraft draft, File coverFile, File iconFile, int requestCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "create_program");
		// The draft is turned into the request body by ApiRequest.toParam, using the type from
		// CreateProgramInfoRequest.
		String params = ApiRequest.toParam(draft, new CreateProgramInfoRequest(this).getType());
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		Map<String, File> uploadFileMap = new HashMap<>();
		// A file that is null or not on disk is left out without error, so the upload map may be
		// empty. The keys are the names the files are sent under.
		if (coverFile != null && coverFile.exists())
			uploadFileMap.put("program_cover", coverFile);
		if (iconFile != null && iconFile.exists())
			uploadFileMap.put("program_icon", iconFile);
		CreateProgramRequest typeRef = new CreateProgramRequest(this);
		new ApiRequestBuilder<>(typeRef, callback).setHeaders(headers).setBody(params)
		        .setFiles(uploadFileMap).build().execute(requestUrl, requestCode);
	}

	/**
	 * 加载当前登录用户的节目集列表
	 */
	public void loadUserPrograms(int requestCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "user_program");
		// The user id goes into the quotes unescaped, and only the first page of 20 items is
		// requested.
		String param = "p={\"user_id\":\"" + currUser + "\", \"page_index\":0, \"page_size\": 20}";
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);

		UserProgramsRequest typeRef = new UserProgramsRequest(this);
		new ApiRequestBuilder<>(typeRef, callback).setHeaders(headers).setBody(param).build()
		        .execute(requestUrl, requestCode);
	}

	/**
	 * 加载当前登录用户的节目集数量
	 */
	public void loadUserProgramCount(int requestCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "user_program_count");
		// The body carries only the current user's id. The same id is also used for the headers.
		String params = "p={\"user_id\":\"" + currUser + "\"}";
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);

		ProgramCountRequest typeRef = new ProgramCountRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramCount>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, requestCode);
	}

	/**
	 * 加载节目集详情信息
	 */
	public void loadProgramDetail(long programId, int requestCode, ResponseCallback callback) {
		String requestUrl = ApiRequest.buildUrl("program", "detail_program");
		String params = "p={\"program_id\":" + programId + "}";
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, userSession.getUserId(),
		        userSession.getUserAuth());
		ProgramDetailRequest typeRef = new ProgramDetailRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramDetail>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, requestCode);
	}

	/**
	 * 保存已收听的节目集
	 */
	public void saveListenedProgram(ProgramDetail detail) {
		if (dbHelper != null) {
			// Deleting the old row before inserting keeps one row per program id. The detail must
			// be non-null, because removeListenedProgram calls getProgram_id on it.
			removeListenedProgram(detail);
			dbHelper.insert(detail, "up_listened_program_db");
		}
	}

	/**
	 * 删除已储存的已收听节目集
	 */
	public void removeListenedProgram(ProgramDetail detail) {
		if (dbHelper != null)
			dbHelper.delete("up_listened_program_db", "program_id=" + detail.getProgram_id(), null);
	}

	/**
	 * 修改节目集信息
	 */
	public void modifyProgram(ProgramDraft draft, File coverFile, File iconFile, int requestCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "modify_program");
		// The body is built from ModifyProgramInfoRequest's type, not the create type, so the two
		// requests can serialize the draft differently.
		String params = ApiRequest.toParam(draft, new ModifyProgramInfoRequest(this).getType());
		LogUtil.logObjectInfo(this, params);
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		Map<String, File> uploadFileMap = new HashMap<>();
		if (coverFile != null && coverFile.exists())
			uploadFileMap.put("program_cover", coverFile);
		if (iconFile != null && iconFile.exists())
			uploadFileMap.put("program_icon", iconFile);
		// This log line prints the whole map, not a count.
		LogUtil.logObjectInfo(this, "uploadFileMap.length=" + uploadFileMap);

		ModifyProgramRequest typeRef = new ModifyProgramRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramDetail>>(typeRef, callback).setHeaders(headers).setBody(params)
		        .setFiles(uploadFileMap).build().execute(requestUrl, requestCode);
	}

	/**
	 * 使用默认回调加载当前用户的订单节目集列表，结果交给监听器处理
	 */
	public void loadMyOrders(String searchContent, int orderBy, int orderDesc, int pageIndex) {
		// The default callback is passed, so page 0 of this call refreshes the subscription table
		// and every outcome goes to listener.
		getMyOrdersFiltered(searchContent, orderBy, orderDesc, pageIndex, defaultCallback);
	}

	/**
	 * 按搜索内容和排序方式加载当前用户的订单节目集列表
	 */
	public void getMyOrdersFiltered(String searchContent, int orderBy, int orderDesc, int pageIndex, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();

		// A blank search is sent as JSON null rather than an empty string. Any other text is
		// escaped and quoted, so x"y is sent as "x\"y".
		String key = (StringUtils.isBlank(searchContent) ? "null" : "\"" + escapeJson(searchContent) + "\"");

		String params = "p={\"search_content\":" + key + ", \"order_by\":" + orderBy + ", \"order_desc\":" + orderDesc
		        + ", \"page_index\":" + pageIndex + ", \"page_size\":10}";
		String requestUrl = ApiRequest.buildUrl("program", "my_orders");
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		MyOrdersRequest typeRef = new MyOrdersRequest(this);
		// pageIndex is passed as the request code, which lets ProgramListHandler treat reqCode 0
		// as the first page.
		new ApiRequestBuilder<ApiResponse<ProgramPage>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, pageIndex);
	}

	/**
	 * 加载指定用户的订单节目集列表
	 */
	public void loadUserOrders(String userId, int pageIndex, int reqCode, ResponseCallback callback) {
		String currToken = userSession.getUserAuth();
		String currUser = userSession.getUserId();
		// The body names the given userId, while the headers use the logged-in user. Sorting is
		// fixed at 0 and 0, and the endpoint is the same one getMyOrdersFiltered uses.
		String params = "p={\"user_id\":\"" + userId + "\", \"order_by\":0, \"order_desc\":0, \"page_index\":"
		        + pageIndex + ", \"page_size\":10}";
		LogUtil.logObjectInfo(this, params);
		String requestUrl = ApiRequest.buildUrl("program", "my_orders");
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		UserProgramOrdersRequest typeRef = new UserProgramOrdersRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramPage>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, reqCode);
	}

	/**
	 * 删除指定节目集
	 */
	public void deleteProgram(long programId, int requestCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "delete_program");
		// Only the id is sent. The local subscribed and listened tables are not updated here.
		String params = "p={\"program_id\":" + programId + "}";
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		DeleteProgramRequest typeRef = new DeleteProgramRequest(this);
		new ApiRequestBuilder<ApiResponse<String>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, requestCode);
	}

	/**
	 * 加载相似节目集
	 */
	public void loadSameePrograms(long srcProgramId, int pageIndex, int reqCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("program", "same");
		// Same body shape as loadProgramList, with 10 items per page, keyed by the source program
		// id.
		String params = "p={ \"program_id\":" + srcProgramId + ",\"page_index\": " + pageIndex + ", \"page_size\": 10 }";
		LogUtil.logObjectInfo(this, params);
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		SameProgramsRequest typeRef = new SameProgramsRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramPage>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, reqCode);
	}

	/**
	 * 按关键字搜索节目集
	 */
	public void searchPrograms(String keyword, int pageIndex, int reqCode, ResponseCallback callback) {
		String currUser = userSession.getUserId();
		String currToken = userSession.getUserAuth();
		String requestUrl = ApiRequest.buildUrl("search", "program");
		// The keyword is always quoted. A blank keyword is sent as an empty string, unlike
		// getMyOrdersFiltered, which sends null. Pages hold 20 items.
		String params = "p={\"search_content\":\"" + escapeJson(keyword) + "\", \"page_index\":" + pageIndex
		        + ", \"page_size\": 20}";
		Map<String, String> headers = ApiRequest.buildHeaders(requestUrl, currUser, currToken);
		SearchProgramRequest typeRef = new SearchProgramRequest(this);
		new ApiRequestBuilder<ApiResponse<ProgramPage>>(typeRef, callback).setHeaders(headers).setBody(params).build()
		        .execute(requestUrl, reqCode);
	}

	/**
	 * Package-private so ProgramListHandler can read it. It may be null, and then the default
	 * callback's results are dropped.
	 */
	SubscribedEvents listener;

	public void setListener(SubscribedEvents listener) {
		// Replaces any earlier listener, so only one receives results at a time.
		this.listener = listener;
	}

}
