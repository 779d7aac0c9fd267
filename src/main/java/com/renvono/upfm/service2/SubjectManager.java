/*
 * Handles a user's audio subjects. Server calls (listing, detail, collect, praise, listen and
 * download counts, create, delete, next) each build a URL, a hand-written JSON "p=" body and
 * session-signed headers, then run through ApiRequestBuilder. Local state sits in two tables with
 * Subject's layout: one for downloaded subjects and one for praised ones. Every local-database
 * method checks dbHelper and quietly does nothing or returns false or null when it is absent. A
 * download also needs its file in the storage download directory.
 */
package com.renvono.upfm.service2;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.SubjectBrief;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.db.DatabaseHelper;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectManager {

    /**
     * Created on first getInstance and reused afterwards.
     */
    private static SubjectManager instance;

    private UpApplication app;
    private StoragePaths paths;
    private UserApi session;
    /**
     * It may stay null when the application's database manager yields no helper, and every local
     * method guards for that.
     */
    private DatabaseHelper dbHelper;

    /**
     * The app must be set before initDb, because initDb reads the helper from app.
     */
    private SubjectManager() {
        app = UpApplication.getInstance();
        session = UserApi.getInstance();
        paths = StoragePaths.getInstance();

        initDb();
    }

    public static synchronized SubjectManager getInstance() {
        if (instance == null) {
            instance = new SubjectManager();
        }
        return instance;
    }

    /**
     * <b>功能说明：</b>创建DownloadSubject的一个副本，转换为Subject类型
     */
    public static Subject toSubject(DownloadSubject source) {
        // Field-by-field copy. A field added to both models must be added here and in toDownloadable. A
        // null source throws.
        Subject target = new Subject();
        target.setSubject_id(source.getSubject_id());
        target.setSubject_title(source.getSubject_title());
        target.setSubject_icon(source.getSubject_icon());
        target.setSubject_cover(source.getSubject_cover());
        target.setProgram_id(source.getProgram_id());
        target.setSubject_duration(source.getSubject_duration());
        target.setSubject_url(source.getSubject_url());
        target.setSubject_listen(source.getSubject_listen());
        target.setSubject_download(source.getSubject_download());
        target.setSubject_comment(source.getSubject_comment());
        target.setSubject_praise(source.getSubject_praise());
        target.setSubject_share(source.getSubject_share());
        target.setSubject_add_time(source.getSubject_add_time());

        return target;
    }

    /**
     * <b>功能说明：</b>创建Subject的一个副本，转换为可下载节目类型
     */
    public static DownloadSubject toDownloadable(Subject source) {
        // The inverse of toSubject, copying the same thirteen fields; keep the two lists in step.
        // A null source throws.
        DownloadSubject target = new DownloadSubject();
        target.setSubject_id(source.getSubject_id());
        target.setSubject_title(source.getSubject_title());
        target.setSubject_icon(source.getSubject_icon());
        target.setSubject_cover(source.getSubject_cover());
        target.setProgram_id(source.getProgram_id());
        target.setSubject_duration(source.getSubject_duration());
        target.setSubject_url(source.getSubject_url());
        target.setSubject_listen(source.getSubject_listen());
        target.setSubject_download(source.getSubject_download());
        target.setSubject_comment(source.getSubject_comment());
        target.setSubject_praise(source.getSubject_praise());
        target.setSubject_share(source.getSubject_share());
        target.setSubject_add_time(source.getSubject_add_time());

        return target;
    }

    /**
     * The method returns early without a helper. Each table is created from Subject's class only
     * if missing, so repeat calls change nothing, and both tables end up with Subject's columns.
     */
    private void initDb() {
        if (dbHelper == null) {
            dbHelper = app.getDatabaseManager().getHelper();
        }

        if (dbHelper == null) {
            return;
        }

        if (!dbHelper.tableExists("up_downloaded_subject_db")) {
            dbHelper.createTable(Subject.class, "up_downloaded_subject_db");
        }

        if (!dbHelper.tableExists("up_praised_subject_db")) {
            dbHelper.createTable(Subject.class, "up_praised_subject_db");
        }
    }

    /**
     * <b>功能说明：</b>加载我收藏的节目
     *
     * <b>使用场景：</b>获取我收藏的所有节目
     *
     * @param pageIndex 页码
     * @param reqCode 请求码
     * @param rc 回调接口
     */
    public void loadCollectedSubjects(int pageIndex, int reqCode, ResponseCallback rc) {
        // Session values are read on every call so that a re-login is reflected in the signed
        // headers.
        String userId = session.getUserId();
        String userAuth = session.getUserAuth();

        String url = ApiRequest.buildUrl("subject", "list_collect");
        // The page size is fixed at 10; for example, page 2 gives p={"page_index":2,
        // "page_size":10}.
        String body = "p={\"page_index\":" + pageIndex + ", \"page_size\":10}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);

        new ApiRequestBuilder<>(new CollectedSubjectsRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>加载节目详单中赞过该节目的用户列表
     *
     * <b>使用场景：</b>加载节目中赞过该节目的用户列表
     *
     * @param subjectId 单节目id
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param reqCode 请求码
     * @param rc 回调接口
     */
    public void loadPraisedSubjects(long subjectId, int pageIndex, int pageSize,
                                    int reqCode, ResponseCallback rc) {
        String url = ApiRequest.buildUrl("subject", "list_praise");
        // Unlike the collected list, the caller chooses the page size; for example, subject 7,
        // page 1, size 20 gives p={"subject_id":7,"page_index":1, "page_size":20}.
        String body = "p={\"subject_id\":" + subjectId + ",\"page_index\":" + pageIndex +
                ", \"page_size\":" +pageSize + "}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, session.getUserId(), session.getUserAuth());

        new ApiRequestBuilder<>(new PraisedSubjectsRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>收藏节目
     *
     * @param subjectId 单节目id
     * @param collect 收藏标记
     * @param reqCode 请求码
     * @param rc 回调接口
     */
    public void updateCollect(long subjectId, int collect, int reqCode, ResponseCallback rc) {
        String userId = session.getUserId();
        String userAuth = session.getUserAuth();

        String url = ApiRequest.buildUrl("subject", "update_collect");
        // The collect flag is passed through as a number, unchanged.
        String body = "p={\"subject_id\":" + subjectId + ",\"collect\":" + collect + "}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);

        new ApiRequestBuilder<>(new UpdateCollectRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>加载节目详情
     *
     * @param subjectId 单节目id
     * @param reqCode  请求码
     * @param rc 回调接口
     */
    public void loadSubjectDetail(long subjectId, int reqCode, ResponseCallback rc) {
        String url = ApiRequest.buildUrl("subject", "detail_subject");
        String body = "p={\"subject_id\":" + subjectId + "}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, session.getUserId(), session.getUserAuth());

        new ApiRequestBuilder<>(new SubjectDetailRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>加载节目数据
     *
     * @param programId 电台ID
     * @param pageIndex 页码
     * @param showAll  请求中的all参数
     * @param reqCode  请求码
     * @param rc 回调接口
     */
    public void loadProgramSubjects(long programId, int pageIndex, boolean showAll,
                                    int reqCode, ResponseCallback rc) {
        String url = ApiRequest.buildUrl("program", "list_subject");
        // showAll is written as the literal true or false; for example, program 5, page 0, showAll
        // false gives p={"program_id":5, "page_index":0, "all":false, "page_size":10}.
        String body = "p={\"program_id\":" + programId + ", \"page_index\":" + pageIndex
                + ", \"all\":" + showAll
                + ", \"page_size\":10}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, session.getUserId(), session.getUserAuth());

        new ApiRequestBuilder<>(new ProgramSubjectsRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>分享节目信息
     *
     * @param subject 节目实体
     */
    public void shareSubject(Context context, Subject subject, String source, String userId) {
        // The host comes from the upfm.host system property when set, otherwise from the built-in
        // default; the subject id and platform are always present.
        String shareUrl = System.getProperty("upfm.host", "http://api.radio.example:7090") + "/ra/share.jsp?subject_id=" + subject.getSubject_id()
                + "&platform=android";
        // Each optional parameter is appended only when it is non-blank, so a null source or
        // userId leaves it out entirely.
        if(!StringUtils.isBlank(source)) {
            shareUrl += "&source=" + source;
        }
        if(!StringUtils.isBlank(userId)) {
            shareUrl += "&app_id=" + userId;
        }

        // The shared text is a fixed prefix, the title, a space and then the URL, so receivers get
        // the link inline.
        String title = "我在用 声波 听" + subject.getSubject_title() + " " + shareUrl;

        LogUtil.logObjectInfo(this, "share --> " + title);

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the intent in a chooser makes the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, "请选择"));
    }

    /**
     * <b>功能说明：</b>保存节目到下载列表并更新指定节目的下载次数
     *
     * @param sub 节目实体
     */
    public void updateDownloadCount(Subject sub) {
		// A null subject does nothing. Otherwise the local download record is written first, so it
		// exists even if the server call fails; the request uses no callback and request code 0,
		// so its outcome reaches no caller.
		if (sub != null) {
			saveDownloaded(sub);

            String userId = session.getUserId();
            String userAuth = session.getUserAuth();

			String body = "p={\"subject_id\":" + sub.getSubject_id() + "}";
			String url = ApiRequest.buildUrl("subject", "update_download");
			Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);

            new ApiRequestBuilder<>(new DownloadCountRequest(this), null).setHeaders(headers)
                    .setBody(body).build().execute(url, 0);
		}
	}

    /**
     * <b>功能说明：</b>创建节目
     *
     * @param sub 节目实体
     * @param coverFile 封面图像文件实体
     * @param iconFile 节目小图标文件实体
     * @param subjectFile 节目音频文件实体
     * @param reqCode 请求码
     * @param rc 回调方法
     */
    public void createSubject(SubjectBrief sub, File coverFile, File iconFile, File subjectFile,
                              int reqCode, ResponseCallback rc) {
        String userId = session.getUserId();
        String userAuth = session.getUserAuth();

        String url = ApiRequest.buildUrl("subject", "create_subject");
        // The body is serialized with the Type taken from a CreateSubjectInfoRequest token, not
        // from the declared type of sub.
        String body = ApiRequest.toParam(sub, new CreateSubjectInfoRequest(this).getType());
        Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);

        // Only files that are non-null and exist on disk are attached, under the form names
        // subject_cover, subject_icon and subject_url; with none present, the map goes out empty.
        Map<String, File> files = new HashMap<>();
        if(coverFile != null && coverFile.exists()) {
            files.put("subject_cover", coverFile);
        }
        if(iconFile != null && iconFile.exists()) {
            files.put("subject_icon", iconFile);
        }
        if(subjectFile != null && subjectFile.exists()) {
            files.put("subject_url", subjectFile);
        }

        new ApiRequestBuilder<>(new CreateSubjectRequest(this), rc).setHeaders(headers)
                .setBody(body).setFiles(files).build().execute(url, reqCode);
    }

	/**
	 * <b>功能说明：</b>检查过定节目是否已被赞过
     *
	 * @param subjectId 单节目id
	 * @return 若已被赞，则为true，否则为false
	 */
	public boolean isPraised(long subjectId) {
		// Without a database the answer is false, so a subject reads as not praised.
		if (dbHelper == null) {
			return false;
		}
		// Any praised row with this numeric id counts.
		List<Subject> sList = dbHelper.query(Subject.class, "up_praised_subject_db",
                false, "subject_id=" + subjectId, null, null, null, null);
		return sList!=null && sList.size()>0;
	}

    /**
     * <b>功能说明：</b>加载已下载的节目列表
     *
     * <b>使用场景：</b>加载所有已下载的节目列表
     *
     * @return 已下载的节目列表
     */
    public List<Subject> loadDownloadedSubjects() {
        // The newest inserts come first because of "id desc"; the result is null, not empty, when
        // there is no database.
        return dbHelper != null ? dbHelper.query(Subject.class, "up_downloaded_subject_db", true,
                null, null, null, "id desc", null) : null;
    }

    /**
     * <b>功能说明：</b>加载与指定节目相邻的节目实体
     *
     * @param curId 电台ID
     * @param curIndex 节目索引
     * @param action 上一个或下一个节目
     * @param reqCode 请求码
     * @param rc 回调方法
     */
    public void loadNextSubject(long curId, int curIndex, int action, int reqCode, ResponseCallback rc) {
        // The program id, index and action are sent as the fields program_id, subject_index and
        // next.
        String url = ApiRequest.buildUrl("subject", "next");
        String body = "p={\"program_id\":" + curId + ", \"subject_index\":" + curIndex
                + ", \"next\":" + action + "}";

        LogUtil.logObjectError(this, body);

        Map<String, String> headers = ApiRequest.buildHeaders(url, session.getUserId(), session.getUserAuth());

        new ApiRequestBuilder<>(new NextSubjectRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>节目删除
     *
     * @param subjectId 单节目ID
     * @param reqCode 请求码
     * @param rc 回调方法
     */
    public void deleteSubject(long subjectId, int reqCode, ResponseCallback rc) {
        String userId = session.getUserId();
        String userAuth = session.getUserAuth();

        String url = ApiRequest.buildUrl("subject", "delete_subject");
        String body = "p={\"subject_id\":" + subjectId + "}";
        Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);

        new ApiRequestBuilder<>(new DeleteSubjectRequest(this), rc).setHeaders(headers)
                .setBody(body).build().execute(url, reqCode);
    }

    /**
     * <b>功能说明：</b>将下载好的节目保存到数据库中
     *
     * @param sub 节目实体
     */
    public void saveDownloaded(Subject sub) {
        // The row is written only when a database exists; otherwise the call is a silent no-op.
        if(dbHelper != null) {
            dbHelper.insert(sub, "up_downloaded_subject_db");
        }
    }

    /**
     * <b>功能说明：</b>移除已下载的节目
     *
     * <b>使用场景：</b>移除已下载的节目
     *
     * @param sub 节目实体
     */
    public void removeDownloaded(Subject sub) {
        if(dbHelper != null) {
            // Rows are matched by URL rather than id, so every row sharing this URL is removed.
            // Only database rows are deleted here; the local file stays.
            String url = sub.getSubject_url();
            dbHelper.delete("up_downloaded_subject_db", subjectUrlSelection(url), null);
        }
    }

	/**
	 * <b>功能说明：</b>检查指定节目是否已下载
     *
	 * @param sub 节目实体
	 * @return 若已被下载，则为true，否则为false
	 */
	public boolean isDownloaded(Subject sub) {
		// A subject counts as downloaded only if a row with its URL exists and the file is also
		// present locally; either one alone gives false.
		if (sub != null && dbHelper != null) {
			String cacheDir = paths.downloadDir(app);
			String url = sub.getSubject_url();
			List<Subject> fList = dbHelper.query(Subject.class, "up_downloaded_subject_db",
                    false, subjectUrlSelection(url), null, null, null, null);
			// 数据库中有下载记录
			if (fList != null && fList.size() > 0) {
				// 本地文件存在
				String fName = StringUtils.getFileName(url);
				// The file name comes from the URL the same way as in getLocalPath, so the two
				// methods agree on location.
				File localFile = new File(cacheDir + File.separator + fName);
				return localFile.exists();
			}
		}

		return false;
	}

    /**
     * The URL is quoted and escaped for SQL; for example, a'b.mp3 becomes subject_url='a''b.mp3'.
     * A null URL becomes the text null, which is quoted as well.
     */
    private static String subjectUrlSelection(String url) {
        return "subject_url=" + DatabaseUtils.sqlEscapeString(String.valueOf(url));
    }

    /**
     * <b>功能说明：</b>获取节目文件的本地路径
     *
     * @param sub 节目实体
     * @return 指定节目的本地下载地址，若sub为null则为null
     */
    public String getLocalPath(Subject sub) {
        // The path is built the same way as the check in isDownloaded, whether or not the file
        // exists.
        return sub == null ? null : paths.downloadDir(app)
                + File.separator + StringUtils.getFileName(sub.getSubject_url());
    }

	/** 更新收听次数 */
    public void updateListenCount(Subject sub) {
		// This is fire-and-forget like the download count: a null subject is skipped, no callback
		// is given and request code 0 is used.
		if (sub != null) {
            String userId = session.getUserId();
            String userAuth = session.getUserAuth();

			String body = "p={\"subject_id\":" + sub.getSubject_id() + "}";
			String url = ApiRequest.buildUrl("subject", "update_listen");
			Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);
            new ApiRequestBuilder<>(new ListenCountRequest(this), null).setHeaders(headers)
                    .setBody(body).build().execute(url, 0);
		}
	}

	/**
	 * <b>功能说明：</b>更新指定节目点赞次数。
     *
	 * @param sub 节目实体
	 */
	public void updatePraise(Subject sub) {
        // Unlike the count updates there is no null guard, so sub must be non-null.
        String userId = session.getUserId();
        String userAuth = session.getUserAuth();

		String body = "p={\"subject_id\":" + sub.getSubject_id() + "}";
		String url = ApiRequest.buildUrl("subject", "update_praise");
		Map<String, String> headers = ApiRequest.buildHeaders(url, userId, userAuth);
        // The result goes to PraiseNotifyCallback, which stores the subject locally and may notify
        // its owner; there is no caller callback.
        new ApiRequestBuilder<>(new PraiseRequest(this), new PraiseNotifyCallback(this, sub))
                .setHeaders(headers).setBody(body).build().execute(url, 0);
	}

    /**
     * <b>功能说明：</b>保存Subject到喜欢列表中
     *
     * @param sub 节目实体
     */
    public void savePraised(Subject sub) {
        // Both a database and a subject are required; otherwise nothing is written.
        if(dbHelper != null && sub != null) {
            dbHelper.insert(sub, "up_praised_subject_db");
        }
    }

}
