/*
 * Defines the pieces of the server API: the base URL, the query prefix, known HTTP error codes,
 * custom header names and values, and the service and operation names. A request URL starts with
 * API_URL_1 followed by API_URL_2 and a name; for example, the base plus ?c=user gives a URL
 * ending in /ra/?c=user. API_CLASS_ names pick a service and API_COMM_ names pick an operation,
 * and "program" appears in both sets.
 */
package com.renvono.upfm.global;

/**
 * UP_HTTP_HOST is computed once, when the class initialises, from the upfm.host system property
 * (or the built-in default when it is unset) followed by /ra/. Setting the property afterwards has
 * no effect, and a value ending in a slash would give //ra/. VERSION and SOURCE are non-final and
 * stay null until some code assigns them, while APPID is final and therefore null for the life of
 * the program.
 */
public class UpHttpConstant {

    /* 主机IP地址 */
    public static final String UP_HTTP_HOST = System.getProperty("upfm.host", "http://203.0.113.13:7090") + "/ra/";

    /* API URL的固定前部分 */
    public static final String API_URL_1 = UP_HTTP_HOST;

    /* API URL中方法参数的前缀 例如：?c=xxxx */
    public static final String API_URL_2 = "?c=";

    /* 已知HTTP错误信息 */
    public static final int ERR_CODE_NETWORK_ERROR = 1000;
    /**
     * The HTTP error codes 1000 to 1002 reuse the numbers of HandlerConstant.DOWNLOAD_UPDATE,
     * DOWNLOAD_FINISH and DOWNLOAD_REFRESH, so a receiver must know which set a code came from.
     */
    public static final int ERR_CODE_SERVER_ERROR = 1001;
    public static final int ERR_CODE_CLIENT_ERROR = 1002;


    /* 自定义HTTP绊头 */

    // Version 版本号
    public static final String HNAME_VERSION = "Version";

    // Source 渠道来源
    public static final String HNAME_SOURCE = "Source";

    // Platform 平台
    public static final String HNAME_PLATFORM = "Platform";

    // Key密钥
    public static final String HNAME_KEY = "Key";

    // UserId
    public static final String HNAME_USERID = "UserId";

    // Auth
    public static final String HNAME_AUTH = "Auth";

    // AppId
    public static final String HNAME_APPID = "AppId";

    /* 各个绊头所对应的值 */

    // Platform
    public static final String PLATFORM = "android";

    // 版本号
    public static String VERSION = null;

    // 渠道来源
    public static String SOURCE = null;

    // AppId
    public static final String APPID = null;

    /* API URL中的对接类型 */

    // Comment 评论API
    public static final String API_CLASS_COMMENT = "comment";

    // User 用户API
    public static final String API_CLASS_USER = "user";

    // 意见反馈
    public static final String API_CLASS_SUGGEST = "suggest";

    // 版本更新
    public static final String API_CLASS_UPGRADE = "upgrade";

    // 广告服务
    public static final String API_CLASS_ADV = "adv";

    //首页 精选列表
    public static final String API_CLASS_COLUMN = "column";

    // 搜索服务
    public static final String API_CLASS_SEARCH = "search";

    //节目服务
    public static final String API_CLASS_PROGRAM = "program";

    //栏目服务
    public static final String API_CLASS_SUBJECT = "subject";

     /* API URL中对应的方法 */

    /* 公共类 */

    // 进入首页
    public static final String API_COMM_CLICK_HOME = "click_home";

    // 添加一次收听
    public static final String API_COMM_LISTEN_ADD_1 = "update_listen";

    // 添加节目ID分享
    public static final String API_COMM_SHARE_ADD_1 = "update_share";

    // 添加一次点赞
    public static final String API_COMM_PRAISE_ADD_1 = "update_praise";

    // 添加一次下载
    public static final String API_COMM_DOWNLOAD_ADD_1 = "update_download";

    //获取栏目页列表
    public static final String API_COMM_LIST_SUBJECT = "list_subject";


    // 获取全部评论列表
    public static final String API_COMM_COMMENT_LIST = "list_comment";

    // 获取评论回复列表
    public static final String API_COMM_COMMENT_REPLY_LIST = "list_reply";

    // 对用户发表评论回复
    public static final String API_COMM_COMMENT_USER = "user_comment";

    // 对节目发表评论
    public static final String API_COMM_COMMENT_DISCUSS = "discuss_comment";

    // 意见反馈类

    // 提交意见反馈
    public static final String API_COMM_POST_SUGGEST = "discuss_suggest";

    // 版本更新

    //  检查版本更新
    public static final String API_COMM_GET_UPGRADE = "get_upgrade";

    //栏目类

    public static final String API_COMM_MY = "my";

    public static final String API_COMM_OTHER = "other";

    //获取栏目列表以及数据
    public static final String API_COMM_LIST = "list";


    //节目服务类

    public static final String API_COMM_PROGRAM = "program";

    //获取节目列表
    public static final String API_COMM_LIST_PROGRAM = "list_program";


    //我的创建FM
    public static final String API_COMM_MY_FM = "user_program";

    //创建FM
    public static final String API_COMM_STARTUP_FM = "create_program";

    //修改FM
    public static final String API_COMM_MODIFY_FM = "modify_program";

    //记录创建节目id 的总数
    public static final String API_COMM_MY_FM_COUNT = "user_program_count";


    // 节目专辑类

    //详情接口
    public static final String API_COMM_PROGRAM_DTL = "detail_program";

    //删除节目接口
    public static final String API_COMM_PROG_DELETE = "delete_program";


    //获取赞列表
    public static final String API_COMM_LIST_PRAISE = "list_praise";

    //节目类

    //创建节目接口
    public static final String API_COMM_CREATE_SUBJ = "create_subject";

    //获取下一期接口
    public static final String API_COMM_SUBJECT_NEXT = "next";

    //节目详情接口
    public static final String API_COMM_SUBJECT_DTL = "detail_subject";

    //删除节目接口
    public static final String API_COMM_SUBJ_DELETE = "delete_subject";

    // 用户服务


    //进入APP
    public static final String API_COMM_ENTRY = "entry";

    /**
     * Distinct from API_COMM_CLICK_HOME, whose value is click_home; only the string value tells
     * the two apart.
     */
    public static final String API_COMM_HOME = "home";

    //用户修改信息
    public static final String API_COMM_MODIFY_INFO = "modify_info";

    // 用户登录注册
    public static final String API_COMM_LOGIN = "login";

    //用户注册
    public static final String API_COMM_REG = "reg";

    //用户自己上传头像注册
    public static final String API_COMM_REG_UPLOAD = "reg_upload";

    //用户匿名注册
    public static final String API_COMM_REG_ANONY = "reg_anonymous";

    //用户修改头像
    public static final String API_COMM_MDF_AVATAR = "modify_upload";

    //用户修改密码
    public static final String API_COMM_MDF_PSW = "modify_password";

    /**
     * Like every API_COMM_ value, order and my_orders are lowercase words joined by underscores,
     * which are unreserved URL characters, so they can go into a query string without escaping.
     */
    public static final String API_COMM_ORDER = "order";

    public static final String API_COMM_MY_ORDERS = "my_orders";
}
