/*
 * Keeps one process-wide object that manages two local tables of subjects, one for downloads and
 * one for praises, and sends the related requests to the server's "subject" and "program"
 * endpoints. Each server call builds an UpHttpApi typed by a Gson TypeToken and gets its url from
 * a module and action name. It then builds a request body and fills the same headers: platform,
 * version, source, app id, the cached user id and auth, and a Key derived from the url. Finally it
 * calls setApi and then getDataFromApi. Local table methods do nothing, or return null or false,
 * when no database helper is available. A praise is written locally only after the server answers,
 * through an inner listener that keeps the subject.
 */
package com.renvono.upfm.bus;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.SubjectPage;
import com.renvono.upfm.entity.UpApiSubjectEdit;
import com.renvono.upfm.model.PraiseList;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.http.UpHttpApi;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.db.DatabaseHelper;
import com.renvono.upfm.util.sdcard.SDCardUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务处理类 - 主题
 */
public class UpBusSubject {

    /** 播单业务实例 */
    private static UpBusSubject busSubject;

    /** 用户业务 */
    private UpBusUser busUser;

    /** sd卡支持类 */
    private SDCardUtil sdCardUtil;
    /**
     * Helper shared by all local table methods; it stays null if the application's database
     * manager supplies none, which is why every table method checks it first.
     */
    private DatabaseHelper database;

    /**
     * The user and SD card helpers are taken from their own singletons before initDataBase runs,
     * so both tables exist before any public method can be reached through getInstance.
     */
    private UpBusSubject() {
    	busUser = UpBusUser.getInstance();
    	sdCardUtil = SDCardUtil.getInstance();
    	initDataBase();
    }

    /**
     * Synchronized on the class, so two threads asking for the first instance at the same moment
     * get one object, and the table creation in the constructor runs only once.
     */
    public synchronized static UpBusSubject getInstance() {
        if (busSubject == null) {
            busSubject = new UpBusSubject();
        }
        return busSubject;
    }

    /**
     * 初始化数据库
     */
    private void initDataBase() {
        // The helper is fetched only if not already set, so calling this again keeps the existing
        // helper.
        if (database == null) {
            database = UpApplication.getInstance().getDatabaseManager().getHelper();
        }

        // Without a helper no table is created; later calls then skip their database work instead
        // of failing.
        if (database != null) {
            // 下载数据库表
            if (!database.tableExists("up_downloaded_subject_db")) {
                // Both tables use the Subject layout, which is why inserts and queries in
                // this class always pass Subject.
                database.createTable(Subject.class, "up_downloaded_subject_db");
            }

            // 点赞数据库表
            if (!database.tableExists("up_praised_subject_db")) {
                database.createTable(Subject.class, "up_praised_subject_db");
            }
        }
    }

    /**
     * 在本地记录下载，并给服务器添加一个下载记录
     * @param subject
     */
    public void addOneDownloaded(Subject subject){
    	// A null subject causes nothing at all: neither the local record nor the server request.
    	if (subject != null) {
    		// The local record is written before the request is sent, so it stays even if the
    		// request later fails.
    		addOneLocalDownloaded(subject);
    		
    		String userId = busUser.getCacheUserId();
            String auth = busUser.getCacheAuth();

            // For a subject id of 42 the body becomes p={"subject_id":42}.
            String bodyStr = "p={\"subject_id\":" + subject.getSubject_id() + "}";
            // 发送HTTP
            UpHttpApi<ApiResponse<Object>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<Object>>() {
            }, null);

            // url
            String url = httpApi.getUrl("subject", "update_download");

            // This header set is repeated in every request method below; the server call depends
            // on all seven entries, including the Key built just after it.
            Map<String, String> headers = new HashMap<>();
            headers.put("Platform", "android");
            headers.put("Version", UpHttpConstant.VERSION);
            headers.put("Source", UpHttpConstant.SOURCE);
            headers.put("AppId", UpHttpConstant.APPID);
            headers.put("UserId", userId);
            // Key is derived from the url, source, app id and user id, so it can only be computed
            // once the url is known.
            headers.put("Key", httpApi.getKey(url,
                    UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
            headers.put("Auth", auth);

            httpApi.setApi(headers, null, bodyStr);
            // The api was built with a null listener and request id 0, so the response to this
            // download count update is never read.
            httpApi.getDataFromApi(url, 0);
    	}
    }
    
    /**
     * 在数据库中添加一个下载记录
     * @param subject
     */
    public void addOneLocalDownloaded(Subject subject) {
        if (database != null) {
            // Stores the whole Subject object as one row of the download table.
            database.insert(subject, "up_downloaded_subject_db");
        }
    }

    /**
     * 在数据库中删除一个下载记录
     */
    public void removeLocalDownloaded(Subject subject) {
        if (database != null) {
            // Rows are matched by subject_url through a bound argument, not by id, so every stored
            // row with that url is targeted.
            String subj_url = subject.getSubject_url();
            database.delete("up_downloaded_subject_db", "subject_url=?"
                    , new String[]{subj_url});
        }
    }

    /**
     * 清空在数据库中所有的下载记录
     */
    public void clearLocalDownloaded() {
        if (database != null) {
            // Passing no where clause and no arguments is how every row of the download table is
            // targeted.
            database.delete("up_downloaded_subject_db", null, null);
        }
    }

    /**
     * 获取本地所有下载记录
     * @return  
     */
    public List<Subject> getLocalDownloaded() {
        // Callers get null, not an empty list, when there is no database helper.
        List<Subject> list = null;
        if (database != null) {
            // Sorting by id descending lists the most recently inserted rows first.
            list = database.query(Subject.class, "up_downloaded_subject_db", true
                    , null, null, null, "id desc", null);
        }
        return list;
    }

    /**
     * 是否在数据库中存入了下载记录，并在SD卡中存在
     * @param subject
     * @return  
     */
    public boolean isDownloaded(Subject subject) {
        // True needs both a matching row and the audio file still on the SD card; a row whose file
        // was deleted from the card gives false.
        boolean result = false;
        if (subject != null && database != null) {
            String downloadDir = sdCardUtil.getDownloadSaveDir(UpApplication.getInstance());
            String fileUrl = subject.getSubject_url();
            // The lookup uses the subject's url as the key, the same column that
            // removeLocalDownloaded deletes by.
            List<Subject> list = database.query(Subject.class,
                    "up_downloaded_subject_db", false, "subject_url=?",
                    new String[]{fileUrl}, null, null, null);
            if (list != null && list.size() > 0) {
                String fileName = StringUtils.getFileName(fileUrl);
                // The path is built the same way as in getDownloadedAudioPath, so a true result
                // here means that method's path points to an existing file.
                File file = new File(downloadDir + File.separator + fileName);
                if (file.exists()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取已下载播单的音频文件路径
     * @param subject
     * @return  
     */
    public String getDownloadedAudioPath(Subject subject) {
        // Only the path is computed; unlike isDownloaded, no check is made that a row or a file
        // exists.
        if (subject == null) {
            return null;
        } else {
            String downloadDir = sdCardUtil.getDownloadSaveDir(UpApplication.getInstance());
            String fileName = StringUtils.getFileName(subject.getSubject_url());
            return downloadDir + File.separator + fileName;
        }
    }

    /**
     * 添加一个播放记录
     * @param subject
     */
    public void addOneListened(Subject subject){
    	// Listens are reported to the server only; no local table records them, and the response
    	// is ignored because no listener is given.
    	if (subject != null) {    		
    		String userId = busUser.getCacheUserId();
            String auth = busUser.getCacheAuth();

            String bodyStr = "p={\"subject_id\":" + subject.getSubject_id() + "}";
            // 发送HTTP
            UpHttpApi<ApiResponse<Object>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<Object>>() {
            }, null);

            // url
            String url = httpApi.getUrl("subject", "update_listen");

            Map<String, String> headers = new HashMap<>();
            headers.put("Platform", "android");
            headers.put("Version", UpHttpConstant.VERSION);
            headers.put("Source", UpHttpConstant.SOURCE);
            headers.put("AppId", UpHttpConstant.APPID);
            headers.put("UserId", userId);
            headers.put("Key", httpApi.getKey(url,
                    UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
            headers.put("Auth", auth);

            httpApi.setApi(headers, null, bodyStr);
            httpApi.getDataFromApi(url, 0);
    	}
    }
    
    /**
     * 给服务器添加一个点赞记录
     * @param subj
     */
    public void addOnePraised(Subject subj){
    	// The response goes to AddOneRespone, which holds the subject and inserts it into the
    	// praise table once a result arrives.
    	UpHttpApi<ApiResponse<Object>> httpApi = new UpHttpApi<>(
    			new TypeToken<ApiResponse<Object>>() {}, new AddOneRespone(subj));
    	
    	String userId = busUser.getCacheUserId();
    	String auth = busUser.getCacheAuth();
    	// Body has the same form as the download and listen updates, for example
    	// p={"subject_id":42}.
    	String bodyStr = "p={\"subject_id\":" + subj.getSubject_id() + "}";
    	
    	String url = httpApi.getUrl("subject"
    			, "update_praise");
    	
    	Map<String, String> headers = new HashMap<>();
    	headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpApi.getKey(url
        		, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpApi.setApi(headers, null, bodyStr);
        httpApi.getDataFromApi(url, 0);
    }
    
    /**
     * A non-static inner class, so it can reach the outer singleton's addOneLocalPraised and
     * logging context.
     */
    private class AddOneRespone implements UpHttpRespListener{
    	private Subject subj;
    	public AddOneRespone(Subject subject){
    		this.subj = subject;
    	}

		@Override
		public void onHttpResponse(Object result, int requestId) {
			@SuppressWarnings("unchecked")
			ApiResponse<Object> upResult = (ApiResponse<Object>)result;
			// Any non-null response leads to the local insert; the message is only logged and not
			// checked.
			if (upResult != null) {
				LogUtil.logObjectInfo(UpBusSubject.this, upResult.getMsg());
				UpBusSubject.this.addOneLocalPraised(subj);
			}else{
				LogUtil.logObjectError(UpBusSubject.this, "upResult == null");
			}
		}

		/**
		 * The error callback does nothing, so a failed praise request leaves no local praise
		 * record.
		 */
		@Override
		public void onHttpResponseWithError(Object result, int requestId, int errCode) {
			
		}
    	
    }
    
    /**
     * 在数据库中添加一个点赞记录
     * @param subj
     */
    public void addOneLocalPraised(Subject subj){
    	// Both a helper and a subject are required; otherwise the call does nothing.
    	if (database != null && subj != null) {
    		database.insert(subj, "up_praised_subject_db");
    	}
    }
    
    /**
     * 在数据库中删除一个点赞记录
     * @param subj
     */
    public void removeLocalPraised(Subject subj){
    	if (database != null && subj != null) {
    		// Praise rows are matched by subject_id, written into the where text, unlike download
    		// rows, which are matched by url.
    		database.delete("up_praised_subject_db", "subject_id="
    				+ subj.getSubject_id(), null);
    	}
    }
    
    /**
     * 清空所有的点赞记录
     */
    public void clearLocalPraised(){
    	if (database != null) {
    		database.delete("up_praised_subject_db", null, null);
    	}
    }

    /**
     * 获取所有本地点赞记录
     * @return  
     */
    public List<Subject> getLocalPraised(){
    	// No ordering is given, so rows come back in whatever order the query yields, and null is
    	// returned when there is no helper.
    	List<Subject> resultList = null;
    	if (database != null) {
    		resultList = database.query(Subject.class
    				, "up_praised_subject_db", false, null, null, null, null, null);
    	}
    	return resultList;
    }
    
    /**
     * 给定播单id，判断本地是否有点赞记录
     * @param subject_id
     * @return  
     */
    public boolean isPraised(long subject_id){
    	// True as soon as at least one praise row carries this id; duplicates still give true.
    	boolean result = false;
    	if (database != null) {
			List<Subject> resultList = database.query(Subject.class
					, "up_praised_subject_db", false, "subject_id=" + subject_id
					, null, null, null, null);
			if (resultList != null && resultList.size() > 0) {
				// 数据库中存在该播单的点赞记录
				result = true;
			}
		}
    	return result;
    }
    
    /** -----------------------------以下调用服务器接口--------------------------------- */

    /**
     * 调用服务器接口，获取播单列表
     * @param program_id 播客id
     * @param page_index 第几页
     * @param requestId 请求id
     * @param respListener 请求响应监听接口
     */
    @SuppressWarnings("unchecked")
	public void getSubjectListFromApi(long program_id, int page_index, int requestId, UpHttpRespListener respListener){
        // The listener and requestId passed by the caller receive the parsed SubjectPage response.
        UpHttpApi<ApiResponse<SubjectPage>> httpGetSubjectList
        		= new UpHttpApi<>(new TypeToken<ApiResponse<SubjectPage>>() {
                }, respListener);

        // url
        String url = httpGetSubjectList.getUrl("program",
                "list_subject");

        // bodyString
        String bodyStr = "p={\"program_id\":" + program_id + ", \"page_index\":" + page_index+ ", \"page_size\":10}";

        String userId = busUser.getCacheUserId();
        String auth = busUser.getCacheAuth();
        // headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpGetSubjectList.getKey(url, UpHttpConstant.SOURCE
        		, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpGetSubjectList.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpGetSubjectList.getDataFromApi(url, requestId);
    }
    
    /**
     * 获取某个播单的点赞用户列表
     * @param subject_id
     * @param page_index
     * @param page_size
     * @param requestId
     * @param respListener
     */
    public void getPraiseUserListFromApi(long subject_id, int page_index, int page_size	
    		, int requestId, UpHttpRespListener respListener){
    	// Unlike the subject list, the caller chooses the page size here.
    	UpHttpApi<ApiResponse<PraiseList>> httpApi = new UpHttpApi<ApiResponse<PraiseList>>(
    			new TypeToken<ApiResponse<PraiseList>>(){}, respListener);
    	
    	String url = httpApi.getUrl("subject", "list_praise");
    	// Subject 5, page 1, size 20 gives p={"subject_id":5,"page_index":1, "page_size":20}.
    	String bodyStr = "p={\"subject_id\":" + subject_id + ",\"page_index\":" + page_index
    			+ ", \"page_size\":" + page_size + "}";
    	
    	String userId = busUser.getCacheUserId();
        String auth = busUser.getCacheAuth();
        // headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE
        		, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpApi.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpApi.getDataFromApi(url, requestId);
    }
    
    /**
     * 调用服务器接口，获取播单详情
     * @param subject_id 播单id
     * @param requestId 
     * @param respListener
     */
    @SuppressWarnings("unchecked")
	public void getSubjectDetailFromApi(long subject_id, int requestId, UpHttpRespListener respListener){
    	// The response is parsed as a single Subject and delivered to the caller's listener under
    	// requestId.
    	UpHttpApi<ApiResponse<Subject>> httpGetSubjectDetail
        		= new UpHttpApi<>(new TypeToken<ApiResponse<Subject>>() {
                }, respListener);
    	 // url
        String url = httpGetSubjectDetail.getUrl("subject",
                "detail_subject");

        // bodyString
        String bodyStr = "p={\"subject_id\":" + subject_id + "}";

        String userId = busUser.getCacheUserId();
        String auth = busUser.getCacheAuth();
        // headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpGetSubjectDetail.getKey(url, UpHttpConstant.SOURCE
        		, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpGetSubjectDetail.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpGetSubjectDetail.getDataFromApi(url, requestId);
    }
    
    /**
     * 获取下一个播单
     * @param program_id
     * @param subject_index
     * @param next
     * @param requestId
     * @param respListener
     */
    @SuppressWarnings("unchecked")
	public void getNextSubject(long program_id, int subject_index
    		, int next, int requestId, UpHttpRespListener respListener){
    	// Both program_id and subject_index locate the current subject; next is sent verbatim and
    	// its meaning is left to the server.
    	UpHttpApi<ApiResponse<Subject>> httpGetNextSubject
        		= new UpHttpApi<>(new TypeToken<ApiResponse<Subject>>() {
                }, respListener);
    	 // url
        String url = httpGetNextSubject.getUrl("subject",
        		"next");

        // bodyString
        String bodyStr = "p={\"program_id\":" + program_id + ", \"subject_index\":" + subject_index + ", \"next\":" + next + "}";
        // The exact body is written to the log before the request goes out.
        LogUtil.logObjectError(this, bodyStr);

        String userId = busUser.getCacheUserId();
        String auth = busUser.getCacheAuth();
        // headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpGetNextSubject.getKey(url, UpHttpConstant.SOURCE
        		, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpGetNextSubject.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpGetNextSubject.getDataFromApi(url, requestId);
    }
    
    /**
     * 删除播单
     * @param subjId
     * @param respListener
     */
    @SuppressWarnings("unchecked")
	public void deleteMySubject(long subjId, int req_code, UpHttpRespListener respListener){
    	// req_code is passed through as the request id, so the caller's listener can tell this
    	// delete apart from its other requests.
    	String userId = busUser.getCacheUserId();
        String auth = busUser.getCacheAuth();

    	// The reply is parsed as a String payload wrapped in ApiResponse.
    	UpHttpApi<ApiResponse<String>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<String>>(){}, respListener);
    	String url = httpApi.getUrl("subject", "delete_subject");
    	String bodyStr = "p={\"subject_id\":"+subjId+"}";
    	
    	// headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
        headers.put("Auth", auth);

        httpApi.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpApi.getDataFromApi(url, req_code);
    }
    
    /**
     * 创建播单
     * @param subj
     * @param cover
     * @param coverThumb
     * @param recordFile
     * @param requestId
     * @param respListener
     */
    public void createSubject(UpApiSubjectEdit subj, File cover, File coverThumb, File recordFile
    		, int requestId, UpHttpRespListener respListener){
    	// 获取用户id
    	String userId = busUser.getCacheUserId();
    	// Unlike the other calls, this body is serialized from the UpApiSubjectEdit object by
    	// getBodyString rather than built by hand.
    	String userAuth = busUser.getCacheAuth();

    	// 创建播单
    	UpHttpApi<ApiResponse<Subject>> httpApi = new UpHttpApi<>(new TypeToken<ApiResponse<Subject>>(){}, respListener);
    	// url
        String url = httpApi.getUrl("subject", "create_subject");

        // bodyString
        String bodyStr = httpApi.getBodyString(subj, new TypeToken<UpApiSubjectEdit>(){}.getType());
    	
    	// headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("Version", UpHttpConstant.VERSION);
        headers.put("Source", UpHttpConstant.SOURCE);
        headers.put("AppId", UpHttpConstant.APPID);
        headers.put("UserId", userId);
        headers.put("Auth", userAuth);
        headers.put("Key", httpApi.getKey(url, UpHttpConstant.SOURCE, UpHttpConstant.APPID, userId));
        
        // 上传的文件
        Map<String, File> uploadFileMap = new HashMap<>();
        // Each file is attached only if it is non-null and exists; missing files are left out, so
        // the request can go out with no files at all.
        if (cover != null && cover.exists()) {
        	// 封面
        	uploadFileMap.put("subject_cover", cover);
        }
        if (coverThumb != null && coverThumb.exists()) {
        	// 封面缩略图
        	uploadFileMap.put("subject_icon", coverThumb);
        }
        if (recordFile != null && recordFile.exists()) {
        	// 录音文件
        	uploadFileMap.put("subject_url", recordFile);
        }
        // The files are attached to the api before setApi and the send, so they travel with this
        // request.
        httpApi.setUploadFile(uploadFileMap);
        
        httpApi.setApi(headers, null, bodyStr);
        // 发送HTTP
        httpApi.getDataFromApi(url, requestId);
    }
    
    /**
     * 分享播单
     * @param context
     * @param subject
     */
    public void shareSubject(Context context, Subject subject, String source, String appId){
    	// The host comes from the upfm.host system property, with a built-in default; for subject
    	// 42 this gives <host>/ra/share.jsp?subject_id=42&platform=android.
    	String url = System.getProperty("upfm.host", "http://203.0.113.10:7090") + "/ra/share.jsp?subject_id="
				+ subject.getSubject_id() + "&platform=android";
    	// source and app_id are appended only when not blank; with a blank source and app id x,
    	// the url ends with &platform=android&app_id=x.
    	if (!StringUtils.isBlank(source)) {
			url += "&source=" + source;
		}
		if (!StringUtils.isBlank(appId)) {
			url += "&app_id=" + appId;
		}
    	// The shared text is the app's phrase, the subject title, a space and the url.
    	String shareMsg = "我在用 悦听 听" + subject.getSubject_title() + " " + url;
		LogUtil.logObjectInfo(this, "share --> " + shareMsg);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		
		// NEW_TASK lets the chooser start from a context that is not an Activity, which Android
		// otherwise refuses.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        // The chooser lets the user pick the receiving app instead of sending to a default one.
        context.startActivity(Intent.createChooser(intent, "请选择"));
    }
    
    /**
     * Copies the listed fields one by one into a new Subject; fields not listed keep the new
     * object's defaults, and a null argument is not handled.
     */
    public static Subject downloadSubj2Subject(DownloadSubject subject){
    	Subject result = new Subject();
    	result.setSubject_id(subject.getSubject_id());
        result.setSubject_title(subject.getSubject_title());
        result.setSubject_icon(subject.getSubject_icon());
        result.setSubject_cover(subject.getSubject_cover());

        result.setProgram_id(subject.getProgram_id());
        result.setSubject_duration(subject.getSubject_duration());

        result.setSubject_url(subject.getSubject_url());

        result.setSubject_listen(subject.getSubject_listen());
        result.setSubject_download(subject.getSubject_download());
        result.setSubject_comment(subject.getSubject_comment());
        result.setSubject_praise(subject.getSubject_praise());
        result.setSubject_share(subject.getSubject_share());

        result.setSubject_add_time(subject.getSubject_add_time());
    	return result;
    }
    
    /**
     * The reverse copy of downloadSubj2Subject with the same field list, so a subject converted
     * there and back keeps exactly these fields.
     */
    public static DownloadSubject subject2DownloadSubj(Subject subject){
    	DownloadSubject result = new DownloadSubject();
    	result.setSubject_id(subject.getSubject_id());
        result.setSubject_title(subject.getSubject_title());
        result.setSubject_icon(subject.getSubject_icon());
        result.setSubject_cover(subject.getSubject_cover());

        result.setProgram_id(subject.getProgram_id());
        result.setSubject_duration(subject.getSubject_duration());

        result.setSubject_url(subject.getSubject_url());

        result.setSubject_listen(subject.getSubject_listen());
        result.setSubject_download(subject.getSubject_download());
        result.setSubject_comment(subject.getSubject_comment());
        result.setSubject_praise(subject.getSubject_praise());
        result.setSubject_share(subject.getSubject_share());

        result.setSubject_add_time(subject.getSubject_add_time());
    	return result;
    }
}
