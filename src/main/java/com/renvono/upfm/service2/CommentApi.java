/*
 * Sends comment requests to the server: loadComments asks for one page of comments and
 * discussComment posts a reply. Both read the current user id and auth token from the UserApi
 * singleton and build a URL and headers through ApiRequest. They then hand a body, a
 * request-specific handler and the caller's callback to ApiRequestBuilder, which runs the request
 * under the caller's request code.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.callback.ApiRequest;
import com.renvono.upfm.callback.ApiRequestBuilder;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.CommentPage;
import com.renvono.upfm.model.CommentPost;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.util.Map;

public class CommentApi {

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still share one object.
     */
    private static CommentApi instance;

    public static synchronized CommentApi getInstance() {
        if (instance == null) {
            instance = new CommentApi();
        }
        return instance;
    }

    /**
     * Bound once when the singleton is built; it supplies the stored id and auth used in every
     * request header here.
     */
    private UserApi userApi = UserApi.getInstance();

    private CommentApi() {
        
    }
    
    public void loadComments(long programId, long subjectId, int pageIndex, int requestCode, ResponseCallback responseCallback) {
        String myUserId = userApi.getUserId();
        String myUserAuth = userApi.getUserAuth();

        // Page size is fixed at 10, and the program id, subject id and page index go into the JSON
        // as bare numbers.
        String p = "p={\"program_id\":" + programId +", \"subject_id\":" + subjectId
                + ",\"page_index\":" + pageIndex + ",\"page_size\":10}";
        LogUtil.logObjectInfo(this, p);

        String url = ApiRequest.buildUrl("comment", "list_comment");
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);

        new ApiRequestBuilder<ApiResponse<CommentPage>>(new CommentListRequest(this), responseCallback).setHeaders(headerMap)
                .setBody(p).build().execute(url, requestCode);
    }
    
    public void discussComment(String commentContent, int subjectId, int commentId, String toUserId,
            int requestCode, ResponseCallback responseCallback){
        // Blank text returns at once, so no request is made and the callback is never invoked.
        if (StringUtils.isBlank(commentContent)) { return; }

        // Over-long text is cut, not rejected: a 450-character comment is sent as its first 400
        // Java chars.
        final int maxCommentSize = 400;
        if (commentContent.length() > maxCommentSize) {
            commentContent = commentContent.substring(0, maxCommentSize);
        }
        
        String myUserId = userApi.getUserId();
        String myUserAuth = userApi.getUserAuth();
        
        CommentPost comment = new CommentPost();
        comment.setComment_id(commentId);
        comment.setComment_content(commentContent);
        comment.setSubject_id(subjectId);
        comment.setTo_user_id(toUserId);


        // The post is serialized with the type that a CommentInfoRequest reports, and the result
        // is logged before sending.
        String bodyStr = ApiRequest.toParam(comment, new CommentInfoRequest(this).getType());
        LogUtil.logObjectInfo(this, bodyStr);

        String url = ApiRequest.buildUrl("comment", "discuss_comment");
        Map<String, String> headerMap = ApiRequest.buildHeaders(url, myUserId, myUserAuth);
        new ApiRequestBuilder<ApiResponse<Object>>(
                new DiscussCommentRequest(this),responseCallback).setHeaders(headerMap).setBody(bodyStr)
                .build().execute(url, requestCode);
    }
}
