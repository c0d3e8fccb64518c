/*
 * Wraps backend actions as asynchronous HTTP calls through one shared OkHttp client that keeps a
 * 10 MiB disk cache. Most public methods build a request-body object that names a server action
 * and carries its arguments, then pass it to post. post checks connectivity, has ReqBodyBuilder
 * turn the body into form data, adds a User-Agent carrying the client version, and enqueues the
 * call so the caller's Callback receives the outcome. postReq, postPagedReq and postInfoReq cover
 * three common shapes: action only, action with offset and max, and action with one id. upload
 * sends a multipart form, download fetches any URL, and userInfo(String) is the one blocking call,
 * resolving a chat user key into a profile.
 */
package com.torrivel.yipai.biz.v2.api;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torrivel.library.jni.EncryptUtils;
import com.torrivel.library.network.NetworkUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.v2.req.AddFocusReq;
import com.torrivel.yipai.biz.v2.req.AttentionListReq;
import com.torrivel.yipai.biz.v2.req.AuctionNotifyReq;
import com.torrivel.yipai.biz.v2.req.AuctionOrderAddress;
import com.torrivel.yipai.biz.v2.req.AuctionOrderDelReq;
import com.torrivel.yipai.biz.v2.req.AutionListReq;
import com.torrivel.yipai.biz.v2.req.BalanceDetailReq;
import com.torrivel.yipai.biz.v2.req.BalanceInfoReq;
import com.torrivel.yipai.biz.v2.req.BalanceRechargeReq;
import com.torrivel.yipai.biz.v2.req.BalanceWithdrawalReq;
import com.torrivel.yipai.biz.v2.req.BidReq;
import com.torrivel.yipai.biz.v2.req.BiddingsReq;
import com.torrivel.yipai.biz.v2.req.CancelFocusReq;
import com.torrivel.yipai.biz.v2.req.CaptchaReq;
import com.torrivel.yipai.biz.v2.req.CollectionPostReq;
import com.torrivel.yipai.biz.v2.req.CouponReq;
import com.torrivel.yipai.biz.v2.req.DepositDetailReq;
import com.torrivel.yipai.biz.v2.req.DeviceTokenReq;
import com.torrivel.yipai.biz.v2.req.ExpressageReq;
import com.torrivel.yipai.biz.v2.req.FavorCancelReq;
import com.torrivel.yipai.biz.v2.req.FavorListReq;
import com.torrivel.yipai.biz.v2.req.FavorReq;
import com.torrivel.yipai.biz.v2.req.FeedbackReq;
import com.torrivel.yipai.biz.v2.req.FensListReq;
import com.torrivel.yipai.biz.v2.req.FindPasswordReq;
import com.torrivel.yipai.biz.v2.req.InfoReqBody;
import com.torrivel.yipai.biz.v2.req.IntegralAddReq;
import com.torrivel.yipai.biz.v2.req.IntegralDetailReq;
import com.torrivel.yipai.biz.v2.req.IntegralInfoReq;
import com.torrivel.yipai.biz.v2.req.JoinRoomReq;
import com.torrivel.yipai.biz.v2.req.LoginReq;
import com.torrivel.yipai.biz.v2.req.MallCreateOrderReq;
import com.torrivel.yipai.biz.v2.req.MallDeleteOrderReq;
import com.torrivel.yipai.biz.v2.req.MallInfoOrderReq;
import com.torrivel.yipai.biz.v2.req.MallListReq;
import com.torrivel.yipai.biz.v2.req.MallOrderAddressReq;
import com.torrivel.yipai.biz.v2.req.MallUpdateOrderReq;
import com.torrivel.yipai.biz.v2.req.MasterAuctionReq;
import com.torrivel.yipai.biz.v2.req.MasterPostReq;
import com.torrivel.yipai.biz.v2.req.ModifyUserReq;
import com.torrivel.yipai.biz.v2.req.MyAuctionListReq;
import com.torrivel.yipai.biz.v2.req.OrderNumReq;
import com.torrivel.yipai.biz.v2.req.PagedReqBody;
import com.torrivel.yipai.biz.v2.req.PayDepositReq;
import com.torrivel.yipai.biz.v2.req.PayParamReq;
import com.torrivel.yipai.biz.v2.req.PostCommentReq;
import com.torrivel.yipai.biz.v2.req.RegisterReq;
import com.torrivel.yipai.biz.v2.req.RemoveBadgeBody;
import com.torrivel.yipai.biz.v2.req.ReqBody;
import com.torrivel.yipai.biz.v2.req.ReqBodyBuilder;
import com.torrivel.yipai.biz.v2.req.RoomDateAuctionsReq;
import com.torrivel.yipai.biz.v2.req.RoomDetailReq;
import com.torrivel.yipai.biz.v2.req.RoomInfoAuctionReq;
import com.torrivel.yipai.biz.v2.req.RoomMemberReq;
import com.torrivel.yipai.biz.v2.req.RoomPVReq;
import com.torrivel.yipai.biz.v2.req.SearchFensReq;
import com.torrivel.yipai.biz.v2.req.ShareReq;
import com.torrivel.yipai.biz.v2.req.SingleAuctionListReq;
import com.torrivel.yipai.biz.v2.req.SingleBannerReq;
import com.torrivel.yipai.biz.v2.req.SingleCateReq;
import com.torrivel.yipai.biz.v2.req.StageAuctionReq;
import com.torrivel.yipai.biz.v2.req.StageInfoReq;
import com.torrivel.yipai.biz.v2.req.TabConfigReq;
import com.torrivel.yipai.biz.v2.req.TypeReq;
import com.torrivel.yipai.biz.v2.req.UserInfoReq;
import com.torrivel.yipai.biz.v2.req.UserRoomDelReq;
import com.torrivel.yipai.biz.v2.req.VerifyCaptchaReq;
import com.torrivel.yipai.biz.v2.req.VersionReq;
import com.torrivel.yipai.biz.v2.req.WxLoginReq;
import com.torrivel.yipai.biz.v2.req.WxRegisterReq;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.rong.RoleUserInfo;

import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Final with a private constructor, so the only instance is the one getInst creates lazily.
 */
public final class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size cap handed to the response cache in the
     * constructor.
     */
    private static final long MAX_CACHE_SZIE=10*1024*1024;
    private static ApiClient instance;
    /**
     * One client is shared by every call, so connections and the cache set up in the constructor
     * are reused across requests.
     */
    private OkHttpClient mOkHttpClient=new OkHttpClient();
    /**
     * Sent in the User-Agent of every request built here, including uploads, downloads and the
     * blocking user lookup.
     */
    private final String version;

    private ApiClient() {
        // Requires App.getContext() to be available when getInst first runs, because the cache
        // lives in an "http" folder under the app cache directory.
        File cacheDir=new File(App.getContext().getCacheDir(),"http");
        mOkHttpClient.setCache(new Cache(cacheDir,MAX_CACHE_SZIE));
        version="4.3";
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInst() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Action-only request with no arguments, sent through postReq.
     */
    public void banners(Callback cb) {
        postReq("banner_getBannerList", cb);
    }

    /**
     * offset and max are forwarded unchanged as the paging window.
     */
    public void rooms(int offset, int max, Callback cb) {
        postPagedReq("room_getRoomList", offset, max, cb);
    }

    //我关注的拍卖里
    public void userRoomList(Callback cb) {
        postReq("userroom_getList", cb);
    }

    public void deleteUserRoom(int userRoomId, Callback cb) {

        ReqBody body = new UserRoomDelReq(userRoomId);

        post(body, cb);
    }


    /**
     * All three values are passed straight into RoomDetailReq.
     */
    public void roomDetail(int id, int stageid, int type, Callback cb) {
        ReqBody body = new RoomDetailReq(id, stageid, type);
        post(body, cb);
    }

    public void roomAddPV(int roomId, Callback cb) {

        ReqBody body = new RoomPVReq(roomId);
        post(body, cb);

    }

    //大师名片
    public void masters(int offset, int max, Callback cb) {
        postPagedReq("master_getMasterList", offset, max, cb);

    }

    public void masterDetail(int id, Callback cb) {
        postInfoReq("master_getInfo", id, cb);
    }


    public void bid(String userId, String auctionId, Callback cb) {

    }

    //竞拍记录
    public void biddings(int auctionId, Callback cb) {

        ReqBody body = new BiddingsReq(auctionId);
        post(body, cb);

    }

    //用户出价
    public void bid(int auctionId, double price, Callback cb) {

        ReqBody body = new BidReq(auctionId, price);
        post(body, cb);

    }

    //所有藏品
    public void auctions(int cateId, int offset, int max, Callback cb) {

        // Passes null for the room and cateId for the category, so this list is filtered by
        // category only; roomAuctions below does the reverse.
        ReqBody body = new AutionListReq(null, cateId, offset, max);
        post(body, cb);

    }

    public void auctionCategories(Callback cb) {

        ReqBody body = new ReqBody("category_getCategories");
        post(body, cb);

    }

    public void auctionDetail(int id, Callback cb) {
        postInfoReq("auction_getInfo", id, cb);
    }

    //具体一个话题下的拍卖品
    public void roomAuctions(int roomId, int offset, int max, Callback cb) {

        // Room id set and category null, the mirror of auctions.
        ReqBody body = new AutionListReq(roomId, null, offset, max);

        post(body, cb);

    }

    /**
     * Overload that asks for one room's items on a date string instead of by offset and max.
     */
    public void roomAuctions(int roomId, String date, Callback cb) {

        ReqBody body = new RoomDateAuctionsReq(roomId, date);

        post(body, cb);

    }
    //进入新话题
    public void joinRoom(int roomId, Callback cb) {

        ReqBody body = new JoinRoomReq(roomId);

        post(body, cb);
    }


    //大师锁拍
    public void masterAuctions(int masterId, int offset, int max, Callback cb) {

        ReqBody body = new MasterAuctionReq(masterId,offset,max);
        post(body, cb);
    }


    public void auctionsGetList(int offset, int max, Callback cb) {
        postPagedReq("order_getHaveGet", offset, max, cb);

    }

    public void auctionsSellList(int offset, int max, Callback cb) {
        postPagedReq("order_getHaveSell", offset, max, cb);

    }

    //我的拍卖
    public void myAuctionList(String status,int offset,int max, Callback cb) {
        // status is sent as given, with no check against known values.
        ReqBody body=new MyAuctionListReq(status,offset,max);
        post(body,cb);
    }

    public void deleteAuctionOrder(String orderId, Callback cb) {

        ReqBody body = new AuctionOrderDelReq(orderId);

        post(body, cb);

    }


    public void masterPosts(int userId, int offset, int max, Callback cb) {
        ReqBody body = new MasterPostReq(userId, offset, max);
        post(body, cb);

    }

    public void collecttionPosts(int userId, int offset, int max, Callback cb) {
        ReqBody body = new CollectionPostReq(userId, offset, max);
        post(body, cb);

    }


    //无价艺品
    public void mall(int cateId, String price, int page, Callback cb) {

        // Pages by a page number instead of offset and max, unlike most list calls here.
        ReqBody body = new MallListReq(cateId, price, page);
        post(body, cb);
    }

    public void mallCategories(Callback cb) {

        ReqBody body = new ReqBody("mall_getAttributes");
        post(body, cb);
    }




    public void mallProductInfo(int id, Callback cb) {
        // Builds InfoReqBody directly, which is the same request postInfoReq("mall_getInfo", id)
        // would send.
        ReqBody body = new InfoReqBody("mall_getInfo", id);
        post(body, cb);
    }

    public void mallCreateOrder(int productId, Callback cb) {

        ReqBody body = new MallCreateOrderReq(productId);
        post(body, cb);

    }



    public void deleteMallOrder(String orderId, Callback cb) {
        ReqBody body = new MallDeleteOrderReq(orderId);
        post(body, cb);

    }

    public void mallOrderUpdate(int orderId, Address address, Callback cb) {

        // Sends a whole Address object, whereas mallOrderAddress sends only the order id string
        // and an address id.
        ReqBody body = new MallUpdateOrderReq(orderId, address);
        post(body, cb);

    }

    public void mallOrderInfo(int orderId, Callback cb) {
        ReqBody body = new MallInfoOrderReq(orderId);
        post(body, cb);
    }

    public void mallOrderes(int offset, int max, Callback cb) {

        postPagedReq("mallorder_getList", offset, max, cb);
    }

    public void mallOrderAddress(String oid, int addid, Callback cb) {

        ReqBody body = new MallOrderAddressReq(oid, addid);
        post(body, cb);
    }

    public void auctionOrderAddress(String oid, int addid, Callback cb) {

        ReqBody body = new AuctionOrderAddress(oid, addid);
        post(body, cb);
    }



    //广场
    public void posts(int offset, int max, Callback cb) {
        postPagedReq("microblog_getList", offset, max, cb);

    }

    //地址列表
    public void addresses(Callback cb) {
        postReq("address_getAddressById", cb);
    }

    //创建地址
    public void createAddress(Address address, Callback cb) {
        // createAddress and addressUpdate share AddressReq and differ only in the action string.
        ReqBody body = new AddressReq("address_add", address);

        post(body, cb);
    }

    //删除地址
    public void deleteAddress(int id, Callback cb) {
        postInfoReq("address_delete", id, cb);
    }

    //搜索
    public void searchList(String type, String key, Callback cb) {

        ReqBody body = new SearchFensReq(type, key);
        post(body, cb);
    }
    //关注列表
    public void attentionList(int uid, int offset, int max, Callback cb) {
        ReqBody body = new AttentionListReq(uid, offset, max);
        post(body, cb);


    }
    //我关注的
    public void myAttentions( int offset, int max, Callback cb) {
        postPagedReq("fens_getAttentions", offset, max,cb);

    }
    //用户的粉丝列表
    public void fensList(int uid,int offset, int max, Callback cb) {
        ReqBody body = new FensListReq(uid, offset, max);
        post(body, cb);
    }

    //粉丝列表
    public void myFensList( int offset, int max, Callback cb) {
        postPagedReq("fens_getFens", offset, max,cb);
    }

    //关注
    public void addFocus(int uid, Callback cb) {
        ReqBody body = new AddFocusReq(uid);

        post(body, cb);
    }
    //取消关注
    public void cancelFocus(int uid, Callback cb) {
        ReqBody body = new CancelFocusReq(uid);

        post(body, cb);
    }


    //获取用户信息
    public void userInfo(int userId,Callback cb){
        ReqBody body=new UserInfoReq(userId);
        post(body,cb);
    }

    public void isMaster(int userId, Callback cb) {
        // The action name comes from ApiConstants rather than a literal.
        postInfoReq(ApiConstants.Acts.Is_Master, userId, cb);
    }

    /**
     * Private helper for actions that take no arguments.
     */
    private void postReq(String act, Callback cb) {
        ReqBody body = new ReqBody(act);
        post(body, cb);
    }

    /**
     * Unlike the other two helpers this one is public, so outside code can send any action name
     * with paging.
     */
    public void postPagedReq(String act,  int offset, int max, Callback cb) {

        PagedReqBody body = new PagedReqBody(act,offset, max);

        post(body, cb);
    }

    /**
     * Private helper for actions keyed by a single integer id.
     */
    private void postInfoReq(String act,  int id, Callback cb) {


        InfoReqBody body = new InfoReqBody(act,id);

        post(body, cb);
    }

    private void post(ReqBody body, Callback cb) {
        // Offline check runs before any request is built. The failure is delivered synchronously
        // on the caller's thread with a null Request, so callbacks must cope with a null request
        // and a non-background thread.
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            cb.onFailure(null, new UnknownHostException("无网络连接!"));
            return;
        }
        // How the body is serialised, and any extra fields it adds, is left entirely to
        // ReqBodyBuilder.
        RequestBody formData = new ReqBodyBuilder().body(body).getFormData();
        // Every action posts to the same endpoint, and the action inside the form data selects the
        // server operation. With version "4.3" the header reads yipai_android_4.3.
        Request request = new Request.Builder()
                .url("http://api.service.example")
                .addHeader("User-Agent",String.format("yipai_android_%s",version))
                .post(formData)
                .build();
        // enqueue returns at once. OkHttp calls cb later on its own worker thread, so UI work in
        // callbacks has to be moved to the main thread.
        mOkHttpClient.newCall(request).enqueue(cb);
    }

    public void postInfo(int postId, Callback cb) {

        postInfoReq("microblog_getInfo",postId, cb);

    }

    //收藏
    public void favor(Integer collectId, int favorType, Callback cb) {

        // Argument order is swapped here: the method takes collectId first, but FavorReq receives
        // favorType first.
        ReqBody body = new FavorReq(favorType,collectId);
        post(body, cb);

    }
    //取消收藏
    public void favorDelete(Integer collectId, int favorType, Callback cb) {

        // Same swap as favor: favorType first, then collectId.
        ReqBody body = new FavorCancelReq( favorType,collectId);
        post(body, cb);

    }
    //收藏列表
    public void favorList( int favorType,int offset, int max, Callback cb) {

        ReqBody body = new FavorListReq( favorType,offset, max);
        post(body, cb);

    }



    public void postCommentAdd(Integer postId, String content, Callback cb) {

        ReqBody body = new PostCommentReq(postId, content);

        post(body, cb);
    }


    public void postComments(Integer postId, Callback cb) {

        // Comments on a post are looked up by the post id through postInfoReq.
        postInfoReq("comment_getList", postId, cb);
    }


    public void postLikes(Integer postId, Callback cb) {
        postInfoReq("support_getList",postId, cb);

    }


    public void login(String phone, String password, Callback cb) {
        // Phone and password go into LoginReq as given; any hashing or encoding would happen in
        // LoginReq or ReqBodyBuilder.
        ReqBody body = new LoginReq(phone, password);
        post(body, cb);
    }


    public void wxLogin(String openid, Callback cb) {


        ReqBody body = new WxLoginReq(openid);
        post(body, cb);
    }



    public void register(String phone, String password, String captcha, Callback cb) {

        ReqBody body = new RegisterReq(phone, password, captcha);
        post(body, cb);
    }


    public void wxRegister(String wxopenid, String phone, String pwd, String captcha, String nickname, String logo, Callback cb) {

        // Six values are handed to WxRegisterReq in the same order as the parameters.
        ReqBody body = new WxRegisterReq(wxopenid, phone, pwd, captcha, nickname, logo);
        post(body, cb);
    }


    public void captcha(String phone, int type, Callback cb) {

        ReqBody body = new CaptchaReq(phone, type);

        post(body, cb);
    }

    public void verifyCaptcha(String phone, String captcha, Callback cb) {

        ReqBody body = new VerifyCaptchaReq(phone, captcha);

        post(body, cb);
    }

    public void forgetPassword(String phone, String password, String captcha, Callback cb) {

        ReqBody body = new FindPasswordReq(phone, password, captcha);
        post(body, cb);
    }


    public void shareParams(int id, String type, Callback cb) {

        // ShareReq takes type first and id second, the reverse of this method's parameters.
        ReqBody body = new ShareReq(type, id);

        post(body, cb);
    }



    public void upload(File file, String mimeType, Callback cb) {

        // A null file or an empty MIME type fails synchronously with an IOException and sends
        // nothing. There is no connectivity check here, so offline failures arrive from OkHttp
        // through onFailure.
        if (file == null || StringUtils.isEmpty(mimeType)) {

            cb.onFailure(null, new IOException("文件不存在"));

        } else {

            // The file content is read by OkHttp when the request is written, using the parsed
            // MIME type as its content type.
            RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);

            // The action is written as a JSON literal and run through EncryptUtils.encrypt here,
            // instead of going through ReqBodyBuilder as post does.
            String act= "{\"act\":\"upload_upload\"}";

            act= EncryptUtils.encrypt(act,false);

            // The "data" part carries the encrypted action and the "file" part carries the bytes,
            // under the file name "file".
            RequestBody multibody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("data", act)
                    .addFormDataPart("file", "file", body)
                    .build();

            Request request = new Request.Builder()
                    .url("http://api.service.example")
                    .addHeader("User-Agent",String.format("yipai_android_%s",version))
                    .post(multibody)
                    .build();
            mOkHttpClient.newCall(request).enqueue(cb);
        }
    }

    public void addressUpdate(Address address, Callback cb) {

        ReqBody body = new AddressReq("address_update", address);
        post(body, cb);
    }

    public void roomMembers(int roomId, int offset, int max, Callback cb) {

        ReqBody body = new RoomMemberReq(roomId, offset, max);
        post(body, cb);
    }

    public void roomName(int roomId, String name, Callback cb) {

    }

    public void modifyUserInfo(UserResp user, Callback cb) {


        // A null user fails synchronously with an IOException, and no request is sent.
        if (user == null) {

            cb.onFailure(null, new IOException("用户信息为空!"));

        } else {
            ReqBody body = new ModifyUserReq(user);
            post(body, cb);
        }

    }

    //消息提醒
    public void cancelNotify(int artworkId, Callback cb){
        // The one-argument AuctionNotifyReq constructor is used for cancelling; addNotify uses the
        // three-argument form with time and type.
        ReqBody body=new AuctionNotifyReq(artworkId);
        post(body,cb);
    }


    public void addNotify(int auctionId, String time, int type, Callback cb) {
        ReqBody body=new AuctionNotifyReq(auctionId,time,type);
        post(body,cb);
    }

    public void checkVersion(Callback cb) {
        ReqBody body=new VersionReq();
        post(body,cb);
    }

    public void roomInfo(int roomId, Callback cb) {
        ReqBody body=new RoomInfoAuctionReq(roomId);
        post(body,cb);
    }

    public void expressage(String company, String diliverNum, Callback cb) {
        ReqBody body=new ExpressageReq(company,diliverNum);
        post(body,cb);
    }

    public void deviceToken(String deviceToken,String versionName,Callback cb) {
        ReqBody body=new DeviceTokenReq(deviceToken,versionName);
        post(body,cb);
    }

    public void feedback(String content, String contact, Callback cb) {
        ReqBody body=new FeedbackReq(content,contact);
        post(body,cb);
    }


    public void getPayParams(String oid, String otype, String ptype, Callback cb) {
        PayParamReq body=new PayParamReq(oid,otype,ptype);
        post(body,cb);
    }

    /**
     * Overload that also sends a coupon id; the shorter form builds PayParamReq without one.
     */
    public void getPayParams(String oid, String otype, String ptype,int couponId, Callback cb) {
        PayParamReq body=new PayParamReq(oid,otype,ptype,couponId);
        post(body,cb);
    }

    public void download( String url, Callback cb) {

        // With no post() on the builder, OkHttp sends a GET. It goes through the shared client, so
        // responses may land in the 10 MiB cache depending on their headers. No connectivity check
        // is made.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent",String.format("yipai_android_%s",version))
                .build();
        mOkHttpClient.newCall(request).enqueue(cb);

    }

    public void addLike(Integer id, Callback callback) {
        // addLike, cancelLike and postLikes all use the same id with support_add, support_delete
        // and support_getList.
        postInfoReq("support_add",id,callback);
    }

    public void cancelLike(Integer id, Callback cb) {
        postInfoReq("support_delete",id,cb);
    }

    public void coupons(int type,String amount,  Callback cb) {
        // amount is sent as a String, unlike the double amounts used by the balance calls.
        ReqBody body=new CouponReq(type,amount);
        post(body,cb);
    }

    public void deleteCoupon(int couponId, Callback cb) {

        postInfoReq("coupon_delete",couponId,cb);
    }

    public void getAuctoinsByType(int type,Callback cb){
        // TypeReq takes an explicit action name along with the type.
        ReqBody body=new TypeReq("auction_getList",type);
        post(body,cb);
    }

    public void homeMasters(Callback cb){
        postReq("recommend_getList",cb);
    }

    /**
     * Blocking lookup that returns null on any caught failure. Because it calls execute, Android
     * will throw NetworkOnMainThreadException if this runs on the main thread.
     */
    public UserInfo userInfo(String userKey) {

        final String userIdPrefix;
        final int userId;
        // indexOf finds the prefix anywhere, but substring then drops exactly the prefix length
        // from the start, so the prefix is assumed to lead the key. For example, "seller_42" gives
        // prefix "seller_" and id 42, and "15" gives prefix "" and id 15.
        if (userKey.indexOf("yipaiquan_")!=-1){
            userIdPrefix="yipaiquan_";
            userId=Integer.valueOf(userKey.substring("yipaiquan_".length()));
        } else if (userKey.indexOf("seller_")!=-1){
            userIdPrefix="seller_";
            userId=Integer.valueOf(userKey.substring("seller_".length()));
        } else {
            // A key with neither prefix that contains "KEFU" returns null without any request.
            if (userKey.indexOf("KEFU")!=-1){
                return null;
            }
            userIdPrefix="";
            // Integer.valueOf throws NumberFormatException for a non-numeric remainder. These
            // parses sit outside the try, so a bad key throws to the caller instead of returning
            // null.
            userId=Integer.valueOf(userKey);
        }

        InfoReqBody body = new InfoReqBody("user_getUser", userId);
        // Builds the same form request that post does, but skips the connectivity check and runs
        // synchronously.
        RequestBody formData = new ReqBodyBuilder().body(body).getFormData();
        Request request = new Request.Builder()
                .url("http://api.service.example")
                .addHeader("User-Agent",String.format("yipai_android_%s",version))
                .post(formData)
                .build();

        RoleUserInfo info=null;
        try {
            // Any network, read or JSON failure is caught below and printed, leaving info null.
            Response response = mOkHttpClient.newCall(request).execute();
            String strInfo = response.body().string();
            // The anonymous TypeToken subclass keeps the generic BaseResp<UserInfo> type, which
            // Gson needs to fill in data.
            BaseResp<com.torrivel.yipai.biz.entity.UserInfo> resp = new Gson().fromJson(strInfo,new TypeToken<BaseResp<com.torrivel.yipai.biz.entity.UserInfo>>(){}.getType());
            if (resp!=null && resp.isSuccess() && resp.data!=null){
                com.torrivel.yipai.biz.entity.UserInfo userInfo=resp.data;
                // The stripped prefix is put back on the returned id, so the result carries the
                // same prefix as the key passed in. For example, 42 under "seller_" becomes
                // "seller_42".
                userInfo.userid=userIdPrefix+userInfo.userid;
                info = new RoleUserInfo(userInfo.userid,userInfo.nickname, Uri.parse(userInfo.logo),userInfo.role);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public void getBadges(Callback cb) {
        // Action name for fetching badges comes from ApiConstants.
        postReq(ApiConstants.Acts.Badge, cb);
    }

    public void removeBadge(String group,Callback cb) {

        // The group string is passed to RemoveBadgeBody unchanged.
        ReqBody body = new RemoveBadgeBody(group);

        post(body, cb);

    }

    //竞拍记录
    public void myBiddings(int offset, int max, Callback cb) {
        // Paged through postPagedReq with offset and max.
        postPagedReq("auction_getHistoryList",offset,max,cb);
    }

    //stageDetail ,阶段信息
    public void stageDetail(int stageId,Callback cb){
        // Uses InfoReqBody with room_getStageDetail, whereas stageInfo sends a StageInfoReq for
        // the same stage id.
        InfoReqBody body = new InfoReqBody("room_getStageDetail", stageId);
        post(body, cb);
    }

    //获取个人账户信息
    public void balanceInfo(Callback callback) {
        ReqBody body = new BalanceInfoReq();
        post(body, callback);
    }

    //获取资金记录列表
    public void balanceDetailList(int page, int size, Callback cb) {
        // Pages by page and size, like integraDetailList, rather than offset and max.
        ReqBody body = new BalanceDetailReq(page, size);
        post(body, cb);
    }

    //竞拍保证金记录
    public void depositDetailList(int offset, int max, Callback cb) {
        ReqBody body = new DepositDetailReq(offset, max);
        post(body, cb);
    }

    //充值
    public void balanceRecharge(String paytype, double amount, Callback cb) {
        // The pay type string and the amount are passed as given.
        ReqBody body=new BalanceRechargeReq(paytype,amount);
        post(body,cb);
    }

    //提现
    public void balanceWithdrawal(String accountType, String cardnum, double amount, String captcha, Callback cb) {
        // A withdrawal sends the captcha along with the account type, card number and amount.
        ReqBody body = new BalanceWithdrawalReq(accountType, cardnum, amount, captcha);
        post(body, cb);
    }

    //积分中心
    public void integralInfo(Callback cb){
        ReqBody body = new IntegralInfoReq();
        post(body, cb);
    }

    //获取积分列表
    public void integraDetailList(int page, int size, Callback cb) {
        ReqBody body = new IntegralDetailReq(page, size);
        post(body, cb);
    }

    //主页-单品竞拍分类列表
    public void getSingleCateList(Callback cb){
        ReqBody body=new SingleCateReq();
        post(body,cb);
    }


    public void getSingleAuctionList(int cateId, int offset, int max,Callback cb) {
        ReqBody body=new SingleAuctionListReq(cateId,offset,max);
        post(body,cb);
    }


    //添加积分
    public void addIntegral(String purpose, int integral, Callback cb) {
        ReqBody body = new IntegralAddReq(purpose, integral);
        post(body, cb);
    }


    //获取阶段详情
    public void stageInfo(int stageId, Callback cb) {
        ReqBody body = new StageInfoReq(stageId);
        post(body, cb);

    }

    //获取阶段当前商品
    public void stageAuctionList(int stageId, int offset, int max, Callback cb) {
        ReqBody body = new StageAuctionReq(stageId, offset, max);
        post(body, cb);
    }

    //单品详情
    public void auctionDetailV2(int id, Callback cb) {
        // Same shape as auctionDetail but with the tgAuction_getInfo action.
        postInfoReq("tgAuction_getInfo",id, cb);
    }

    //保证金信息
    public void depositInfo(int id, Callback cb) {
        postInfoReq("tgAuction_getDepositInfo",id, cb);
    }
    //缴纳保证金
    public void depositPay(int type, int id, int amount, String paytype, String captcha,Callback cb) {
        // Unlike the recharge and withdrawal calls, the amount here is an int.
        ReqBody body=new PayDepositReq(type,id,amount,paytype,captcha);
        post(body,cb);
    }

    //单品横幅
    public void getSingleBanner(String type,Callback cb) {
        // The type string selects which banner set is requested.
        ReqBody body=new SingleBannerReq(type);
        post(body,cb);
    }
    public void tabConfigList(Callback cb) {
        // Request with no arguments, built from TabConfigReq.
        ReqBody body=new TabConfigReq();
        post(body,cb);
    }


    public void getOrderNum(Callback cb) {
        // Request with no arguments, built from OrderNumReq.
        ReqBody body=new OrderNumReq();
        post(body,cb);
    }
}
