/*
 * Wraps each server call as one static method. Every method builds a RequestEntity aimed at
 * Constants.API_URL and fills a map whose "act" entry names the operation from Constants.Acts,
 * plus its own arguments. It then hands the entity to the shared HttpClient instance. The reply
 * reaches the caller only through the GsonRespCallback, which is typed by the response class
 * expected. No state is kept between calls, so the methods don't depend on each other's order.
 * upload is the one method that sends a file instead of a parameter map.
 */
package com.torrivel.yiqu;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yipai.biz.entity.UploadResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YiquApis {

    /**
     * Requests one page of the general post list. Offset and max are sent as decimal text: offset
     * 20 and max 10 go out as "20" and "10". The fixed group value is sent as it stands, and the
     * list comes back inside a DataResp.
     */
    public static void postList(int offset, int max, final GsonRespCallback<DataResp<
            ArrayList<PostResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_List);
        data.put("group", "tgyp");
        data.put("offset", String.format("%d", offset));
        data.put("max", String.format("%d", max));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * Sends the post id as "id". addLike and cancelLike build the same map apart from the act
     * value, so both take the same id.
     */
    public static void addLike(int id, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.ADD_LIKE);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }


    public static void cancelLike(int id, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.CANCEL_LIKE);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }


    /**
     * Unlike the like calls, the favor calls also send a numeric type next to the id, formatted
     * the same way. cancelFavor and favor build identical maps apart from act.
     */
    public static void cancelFavor(int id, int type, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Favor_Cancel);
        data.put("id", String.format("%d", id));
        data.put("type", String.format("%d", type));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    public static void favor(int id, int type, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Favor_Add);
        data.put("id", String.format("%d", id));
        data.put("type", String.format("%d", type));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * Here type is a string and is sent unchanged, while id is formatted as a decimal number. The
     * share details come back parsed into a DataResp of ShareParam.
     */
    public static void share(String type, int id, final GsonRespCallback<DataResp<ShareParam>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Share);
        data.put("id", String.format("%d", id));
        data.put("type", type);
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }


    /**
     * Fetches one post by id and sends the same fixed group value as the list calls.
     */
    public static void postInfo(int postId, final GsonRespCallback<DataResp<PostResp>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Info);
        data.put("group", "tgyp");
        data.put("id", String.format("%d", postId));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * The comment text is sent unchanged under "content", next to the post id. The reply type is a
     * plain BaseResp rather than a DataResp.
     */
    public static void postCommentAdd(String content, int id, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Comment_Add);
        data.put("id", String.format("%d", id));
        data.put("content", content);
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * loadComments and loadLikes both send only the post id. Comments come back as CommentResp
     * items and likes as UserResp items.
     */
    public static void loadComments(int id, final GsonRespCallback<DataResp<ArrayList<CommentResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Comment_List);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    public static void loadLikes(int id, final GsonRespCallback<DataResp<ArrayList<UserResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Like_List);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * Sends no user id, only group, offset and max. postByMaster and collectPosts, by contrast,
     * send one under "id".
     */
    public static void postByUser(int offset, int max, final GsonRespCallback<DataResp<
            ArrayList<PostResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.User_Post_List);
        data.put("group", "tgyp");
        data.put("offset", String.format("%d", offset));
        data.put("max", String.format("%d", max));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * The uid is sent under "id". This is the one paged list call that sends no group value.
     */
    public static void postByMaster(int uid, int offset, int max,
                                    final GsonRespCallback<DataResp<
                                            ArrayList<PostResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Master_Post_List);
        data.put("id", String.format("%d", uid));
        data.put("offset", String.format("%d", offset));
        data.put("max", String.format("%d", max));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * Sends group, the uid as "id", and the offset and max pair. It is the only list call that
     * carries all four.
     */
    public static void collectPosts(int uid, int offset, int max,
                                    final GsonRespCallback<DataResp<
                                            ArrayList<PostResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Collection_Post_List);
        data.put("group", "tgyp");
        data.put("id", String.format("%d", uid));
        data.put("offset", String.format("%d", offset));
        data.put("max", String.format("%d", max));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * Builds the same map as postList apart from the act value.
     */
    public static void focusUserPosts(int offset, int max,
                                      final GsonRespCallback<DataResp<ArrayList<PostResp>>> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Attention_Post_List);
        data.put("group", "tgyp");
        data.put("offset", String.format("%d", offset));
        data.put("max", String.format("%d", max));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * reportPost and deletePost each send only the post id, with no reason or other fields.
     */
    public static void reportPost(int id, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Peport);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    public static void deletePost(int id, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Delete);
        data.put("id", String.format("%d", id));
        params.setData(data);

        HttpClient.getInst().post(params, cb);
    }

    /**
     * The map is typed Object so that the paragraph list can go in as it is instead of being
     * converted to text here. Title, images and summary stay strings, and images is a single
     * string here, not a list.
     */
    public static void article(String title, String images, String summary,
                               ArrayList<ParagraphEntity> content,
                               final GsonRespCallback<BaseResp> cb) {

        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, Object> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Article_Publish);
        data.put("title", title);
        data.put("images", images);
        data.put("summary", summary);
        data.put("content", content);

        params.setData(data);
        HttpClient.getInst().post(params, cb);
    }

    /**
     * Builds exactly the same map as article apart from act, so the same arguments can be passed
     * to both. The result comes back as a DataResp of PreviewContent.
     */
    public static void preview(String title, String images, String summary,
                               ArrayList<ParagraphEntity> content,
                               final GsonRespCallback<DataResp<PreviewContent>> cb) {

        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, Object> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Preview);
        data.put("title", title);
        data.put("images", images);
        data.put("summary", summary);
        data.put("content", content);

        params.setData(data);
        HttpClient.getInst().post(params, cb);
    }

    /**
     * Unlike article, images here is a list of strings that goes into the map as it is. The text
     * is sent under "content".
     */
    public static void wordImage(String word,
                                 ArrayList<String> images,
                                 final GsonRespCallback<BaseResp> cb) {

        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, Object> data = new HashMap<>();
        data.put("act", Constants.Acts.Post_Word_Img_Publish);
        data.put("content", word);
        data.put("images", images);

        params.setData(data);
        HttpClient.getInst().post(params, cb);
    }

    /**
     * The followed user's id is sent as "id", formatted like the post ids.
     */
    public static void addFocus(int userId, final GsonRespCallback<BaseResp> cb) {
        final RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.Follow_Add);
        data.put("id", String.format("%d", userId));

        params.setData(data);
        HttpClient.getInst().post(params, cb);
    }

    /**
     * Rejects a null file or an empty MIME type before any network work. In that case it calls
     * cb.onFailure at once on the calling thread, with a null first argument and an IOException
     * saying the file does not exist, so cb must not be null. Otherwise the file goes to API_URL
     * through fileUpload without any act map, and the reply is parsed as UploadResp.
     */
    public static void upload(File file, String mimeType, final GsonRespCallback<DataResp<UploadResp>> cb) {
        if (file != null && !StringUtils.isEmpty(mimeType)) {
            HttpClient.getInst().fileUpload(file, mimeType, Constants.API_URL, cb);
        } else {
            cb.onFailure(null, new IOException("文件不存在"));
        }

    }
}
