/*
 * Runs one chat room screen. It sends text and image messages through the IM client, submits bids
 * on the room's current auction, loads the room title and auction over HTTP, and reads stored
 * messages from the local database. Database reads run on a new worker thread that refills the
 * shared pockets list while holding its lock. The worker then posts code 1000 (first load) or 1001
 * (older page) to the handler, which passes that same list to the view under the same lock. A
 * completed SyncEvent from the event bus triggers loadFromDB, so the instance is registered in the
 * constructor and must be unregistered through onDestroy. ImageWorker rotates, compresses and
 * uploads each picked image, and each uploaded path goes out as an image chat message.
 */
package com.torrivel.yipai.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.utils.FileUtils;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Config;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.api.ChatApi;
import com.torrivel.yipai.biz.api.MasterApi;
import com.torrivel.yipai.biz.api.UploadApi;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.MasterDetail;
import com.torrivel.yipai.biz.entity.Room;
import com.torrivel.yipai.biz.entity.UploadResp;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.biz.req.ReqBid;
import com.torrivel.yipai.db.ChatDao;
import com.torrivel.yipai.db.entity.ChatEntity;
import com.torrivel.yipai.im.IMClient;
import com.torrivel.yipai.im.entity.BidBody;
import com.torrivel.yipai.im.entity.ChatBody;
import com.torrivel.yipai.im.entity.ChatContent;
import com.torrivel.yipai.im.entity.CloseBody;
import com.torrivel.yipai.im.entity.DelayBody;
import com.torrivel.yipai.im.entity.NotifyBody;
import com.torrivel.yipai.im.entity.OpenBody;
import com.torrivel.yipai.im.event.SyncEvent;
import com.torrivel.yipai.im.pocket.ChatPocket;
import com.torrivel.yipai.im.pocket.RoomPocket;
import com.torrivel.yipai.view.ChatView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 聊天界面的Presenter
 * 主要业务为：发送消息，加载历史消息，加载直播间信息等
 */
public class ChatPresenter {
    /**
     * Used both as the query limit for each database read and as the step prePage adds to offset.
     */
    private static final int PAGE_SIZE = 20;//一次加载20条数据
    private static final int START = 0;//刚读取消息时，都是从0开始
    private Context mContext;
    private ChatApi api;
    private ChatView view;
    private Room room;
    private Auction auction;
    private User currentUser;
    private ChatDao chatDao;
    /**
     * Holds only the latest batch read from the database, not the whole conversation, because each
     * load clears it first; it is also the monitor that the workers and the handler synchronize
     * on.
     */
    private final ArrayList<ChatPocket> pockets;
    /**
     * Grows by PAGE_SIZE on each prePage call, while the prePage query itself pages back by the
     * date of the first held pocket.
     */
    private int offset = START;//加载历史消息的起始点

    /**
     * 新消息传递
     */
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that created the presenter, and the view calls below run on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Waits for any worker still holding the pockets lock, so the view never reads the
            // list while a worker clears or refills it.
            synchronized (pockets) {
            // Codes other than 1000 and 1001 are ignored.
            switch (msg.what) {
                case 1000://数据库加载完成，渲染聊天记录
                    view.render(pockets);
                    break;
                case 1001://获取历史消息
                    view.addHistory(pockets);
                    break;
            }
            }
        }
    };

    /**
     * The context is cast to Activity for getCurrentUser, so passing any other Context type throws
     * ClassCastException here.
     */
    public ChatPresenter(Context context, Room room, ChatView chatView) {
        mContext = context;
        this.room = room;
        view = chatView;
        api = App.getApi(ChatApi.class);
        currentUser = App.getCurrentUser((Activity) context);
        chatDao = App.getDaoSession().getChatDao();
        // Registration is what lets onEvent receive SyncEvent; each instance stays registered with
        // the default bus until onDestroy.
        pockets = new ArrayList<>();

        //注册EventBus通知
        EventBus.getDefault().register(this);
    }

    /**
     * 发送图片消息
     */
    public void sendImage(String imageUrl) {
        //chat消息格式
        ChatBody body = new ChatBody(imageUrl, "image");
        // The "chat" tag is the value loadFromDB and prePage match to decode a stored row back as
        // ChatContent<ChatBody>.
        ChatContent<ChatBody> content = new ChatContent<>(body, "chat");
        //设置用户信息
        ChatContent.Extra extra = content.new Extra(currentUser.get_id(),
                currentUser.getNickname(),
                currentUser.getLogo());
        content.setExtra(extra);
        // The pocket carries the sender id, the room id and the content with the sender's id,
        // nickname and logo.
        ChatPocket pocket = new ChatPocket(currentUser.get_id(), room.get_id(), content);
        // Stamped in epoch milliseconds at send time.
        pocket.setDate(new Date().getTime());
        //向服务器发送聊天数据
        IMClient.getInst(mContext).chat(pocket);
        // The view shows the message as soon as chat() returns, with no wait for a reply from the
        // server.
        view.showChatMsg(pocket);

    }

    /**
     * 发送聊天消息，设置chat类型的聊天数据包并调用chat发送聊天数据
     */
    public void sendMsg(String msg) {
        //chat消息格式
        ChatBody body = new ChatBody(msg);
        // Same packet shape as sendImage, except that the body is built from plain text instead of
        // a url plus "image".
        ChatContent<ChatBody> content = new ChatContent<>(body, "chat");
        //设置用户信息
        ChatContent.Extra extra = content.new Extra(currentUser.get_id(),
                currentUser.getNickname(),
                currentUser.getLogo());
        content.setExtra(extra);
        ChatPocket pocket = new ChatPocket(currentUser.get_id(), room.get_id(), content);
        pocket.setDate(new Date().getTime());
        //向服务器发送聊天数据
        IMClient.getInst(mContext).chat(pocket);
        view.showChatMsg(pocket);
    }

    /**
     * 发送出价消息
     * 通过接口提交当前拍卖的出价请求
     */
    public void sendBid(final int price) {
        // auction is set only by loadAuctions, so a bid before that request succeeds, or after it
        // finds nothing, only shows a toast.
        if (auction == null) {
            Toast.makeText(mContext, "当前无拍卖", Toast.LENGTH_SHORT).show();
        } else {
            view.showLoading();
            // The price is sent as given; no range check is made here.
            api.bid(new ReqBid(currentUser.get_id(), currentUser.getNickname(), auction.get_id(), price),
                    new BaseCallback<Map<String, String>>(view) {
                        @Override
                        protected void requestSuccess(Map<String, String> respMap, Response response) {
                            // Any code other than "1000" counts as a rejection and its msg is
                            // toasted; an accepted bid shows nothing from this callback.
                            String code = respMap.get("code");
                            if (!"1000".equals(code)) {
                                view.showToast(respMap.get("msg"));
                            }
                        }

                        @Override
                        protected void requestFailed(RetrofitError error) {
                        }
                    });
        }
    }

    /**
     * 加载前一页
     */
    public void prePage() {
        // Example: successive calls move offset from 0 to 20 to 40.
        offset += PAGE_SIZE;
        //在子线程中查询数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With nothing loaded there is no oldest date to page back from, so the view just
                // receives the empty list again.
                synchronized (pockets) {
                //如果聊天消息为空
                if (pockets.size() == 0) {
                    //获取历史消息
                    handler.sendEmptyMessage(1001);
                } else {
                    // The worker thread reads and rewrites pockets holding its lock, which the
                    // handler also takes to render it on the main thread.
                    try {
                        //查询指定的房间历史消息
                        List<ChatEntity> entities = chatDao.queryBuilder()
                                .where(ChatDao.Properties.Owner.eq(currentUser.get_id()),//当前用户
                                        ChatDao.Properties.To.eq(room.get_id()),//当前房间
                                        ChatDao.Properties.TimeStamp.lt(pockets.get(0).getDate()))//早于当前第一条消息的历史消息
                                .orderDesc(ChatDao.Properties.TimeStamp)//按时间倒序
                                .limit(PAGE_SIZE)//每次加载数量
                                .build()
                                .forCurrentThread()
                                .list();
                        //遍历查询到的结果，组装pockets数组，准备显示
                        pockets.clear();
                        // Rows arrive newest first. Inserting each one at index 0 turns times 50,
                        // 40, 30 into 30, 40, 50.
                        for (ChatEntity entity : entities) {
                            ChatPocket pocket = new ChatPocket();
                            pocket.setRoomid(entity.getTo());
                            pocket.setFuid(entity.getFrom());
                            pocket.setDate(entity.getTimestamp());
                            String jsonRaw = entity.getJsonRaw();
                            // The first parse reads only the type tag, which picks the generic
                            // type for the second decode; a row whose tag matches none of the six
                            // branches is still added, with no content set.
                            JsonObject content = new Gson().fromJson(jsonRaw, JsonObject.class);
                            String type = content.get("type").getAsString();
                            //如果是聊天消息，设置pocket内容
                            if ("chat".equals(type)) {
                                // The anonymous TypeToken subclass keeps ChatContent<ChatBody> at
                                // runtime, so Gson builds the body as ChatBody rather than a
                                // generic map.
                                ChatContent<ChatBody> chatContent = new Gson().fromJson(content, new TypeToken<ChatContent<ChatBody>>() {
                                }.getType());
                                pocket.setContent(chatContent);
                            } else if ("bid".equals(type)) {
                                ChatContent<BidBody> bidContent = new Gson().fromJson(content, new TypeToken<ChatContent<BidBody>>() {
                                }.getType());
                                pocket.setContent(bidContent);
                            } else if ("open".equals(type)) {
                                ChatContent<OpenBody> openContent = new Gson().fromJson(content, new TypeToken<ChatContent<OpenBody>>() {
                                }.getType());
                                pocket.setContent(openContent);
                            } else if ("close".equals(type)) {
                                ChatContent<CloseBody> closeContent = new Gson().fromJson(content, new TypeToken<ChatContent<CloseBody>>() {
                                }.getType());
                                pocket.setContent(closeContent);
                            } else if ("delay".equals(type)) {
                                ChatContent<DelayBody> delayContent = new Gson().fromJson(content, new TypeToken<ChatContent<DelayBody>>() {
                                }.getType());
                                pocket.setContent(delayContent);
                            } else if ("notify".equals(type)) {
                                ChatContent<NotifyBody> notifyContent = new Gson().fromJson(content, new TypeToken<ChatContent<NotifyBody>>() {
                                }.getType());
                                pocket.setContent(notifyContent);
                            }
                            //插入到列表头部，保持时间正序
                            pockets.add(0, pocket);
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed row ends the loop; pockets added before it stay in the list
                        // and the 1001 message below is still sent.
                        e.printStackTrace();
                    }

                    // Sent while the lock is still held; the handler blocks on the same lock until
                    // this thread leaves the block.
                    handler.sendEmptyMessage(1001);
                }
                }
            }
        }).start();
    }

    /**
     * 直接从DB中获取消息内容，用于初始化房间
     */
    public void loadFromDB() {
        //重启一个线程加载信息，并更新界面，节省界面的负担
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock is held across the query and the rebuild, so the handler never renders
                // a half-built list.
                synchronized (pockets) {
                try {
                    //从数据库中查询指定的数据
                    List<ChatEntity> entities = chatDao.queryBuilder()
                            .where(ChatDao.Properties.Owner.eq(currentUser.get_id()),//当前用户
                                    ChatDao.Properties.To.eq(room.get_id()))//当前房间
                            .orderDesc(ChatDao.Properties.TimeStamp)//倒序
                            .offset(START)//起始位置
                            .limit(PAGE_SIZE)//限制条数
                            .build()
                            .forCurrentThread()
                            .list();
                    //从数据库中获取ChatEntity信息，填充本地pockets，以便渲染界面
                    pockets.clear();
                    // Only the newest PAGE_SIZE rows are read; with 35 stored messages, the 15
                    // oldest are left for prePage.
                    for (ChatEntity entity : entities) {
                        ChatPocket pocket = new ChatPocket();
                        pocket.setRoomid(entity.getTo());
                        pocket.setFuid(entity.getFrom());
                        pocket.setDate(entity.getTimestamp());
                        String jsonRaw = entity.getJsonRaw();
                        JsonObject content = new Gson().fromJson(jsonRaw, JsonObject.class);
                        String type = content.get("type").getAsString();
                        if ("chat".equals(type)) {
                            ChatContent<ChatBody> chatContent = new Gson().fromJson(content, new TypeToken<ChatContent<ChatBody>>() {
                            }.getType());
                            pocket.setContent(chatContent);
                        } else if ("bid".equals(type)) {
                            ChatContent<BidBody> bidContent = new Gson().fromJson(content, new TypeToken<ChatContent<BidBody>>() {
                            }.getType());
                            pocket.setContent(bidContent);
                        } else if ("open".equals(type)) {
                            ChatContent<OpenBody> openContent = new Gson().fromJson(content, new TypeToken<ChatContent<OpenBody>>() {
                            }.getType());
                            pocket.setContent(openContent);
                        } else if ("close".equals(type)) {
                            ChatContent<CloseBody> closeContent = new Gson().fromJson(content, new TypeToken<ChatContent<CloseBody>>() {
                            }.getType());
                            pocket.setContent(closeContent);
                        } else if ("delay".equals(type)) {
                            ChatContent<DelayBody> delayContent = new Gson().fromJson(content, new TypeToken<ChatContent<DelayBody>>() {
                            }.getType());
                            pocket.setContent(delayContent);
                        } else if ("notify".equals(type)) {
                            ChatContent<NotifyBody> notifyContent = new Gson().fromJson(content, new TypeToken<ChatContent<NotifyBody>>() {
                            }.getType());
                            pocket.setContent(notifyContent);
                        }
                        // Appended in query order (newest first), then reversed once after the
                        // loop.
                        pockets.add(pocket);
                    }
                    //查询结果为倒序，反转为时间正序
                    Collections.reverse(pockets);
                } catch (JsonSyntaxException e) {
                    // A malformed row skips the reverse, so any pockets already added stay newest
                    // first when 1000 is sent.
                    e.printStackTrace();
                }
                //通知view更新UI
                handler.sendEmptyMessage(1000);
                }
            }
        }).start();

    }

    /**
     * 获取大师信息
     * 主要是为了修改标题，方便用户可以看到自己在和谁聊天
     */
    public void loadMaster() {
        // The lookup uses the room's user id, not the room id.
        MasterApi masterApi = App.getApi(MasterApi.class);
        masterApi.detail(room.getUserId(), new BaseCallback<ApiResp<MasterDetail>>(view) {
            @Override
            protected void requestSuccess(ApiResp<MasterDetail> masterDetailApiResp, Response response) {
                // Prefers the room name and falls back to the title when StringUtils.isEmpty
                // reports the name empty.
                String roomTitle = StringUtils.isEmpty(masterDetailApiResp.resp.getRoomName()) ?
                        masterDetailApiResp.resp.getTitle() : masterDetailApiResp.resp.getRoomName();
                view.setRoomTitle(roomTitle);
            }

            @Override
            protected void requestFailed(RetrofitError error) {
                // On failure the title stays unchanged.
                Log.e(TAG, "requestFailed: " + error.getMessage());
            }
        });
    }

    private static final String TAG = ChatPresenter.class.getSimpleName();

    /**
     * 获取当前拍卖信息
     */
    public void loadAuctions() {
        AuctionApi api = App.getApi(AuctionApi.class);
        // Only the first element of the returned list becomes the current auction.
        api.roomAuctions(room.get_id(), 0, 1, new BaseCallback<ApiResp<ArrayList<Auction>>>(view) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<Auction>> arrayListApiResp, Response response) {
                // A null or empty list clears the auction state in the view and the current
                // auction.
                if (arrayListApiResp.resp == null || arrayListApiResp.resp.size() == 0) {
                    auction = null;
                    view.noAuction();
                } else {
                    auction = arrayListApiResp.resp.get(0);
                    view.setAuction(auction);
                }
            }

            @Override
            protected void requestFailed(RetrofitError error) {
                // On failure the view shows no auction, but the auction field keeps its previous
                // value, so sendBid still uses it.
                view.noAuction();
            }
        });
    }

    /**
     * Joins this user to the room on the IM client; any exception is printed and swallowed, so the
     * caller gets no failure signal.
     */
    public void addRoom() {
        try {
            IMClient.getInst(mContext).addRoom(new RoomPocket(currentUser.get_id(), room.get_id()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from the event bus; the activity calls it when it is destroyed.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收IM同步完成通知，完成后从数据库加载消息
     */
    public void onEvent(SyncEvent event) {
        //如果IM已经完成同步，就开始更新界面，否则不更新界面
        if (event.complete) {
            // loadFromDB starts its own thread, so the thread that delivers the event does no
            // database work.
            loadFromDB();
        }
    }
    /**
     * 尝试从服务器获取离线聊天信息
     */
    public void loadOffline() {
        // Skipped when there is no context or no current user.
        if(mContext!=null&&currentUser!=null) {
            IMClient.getInst(mContext).offlineMsg(currentUser.get_id(), room.get_id());
        }
    }

    /**
     * 发送聊天图片
     * 传入一个图片集合，逐个完成异步压缩和上传
     */
    public void uploadImages(ArrayList<ImageItem> selectedImages) {
        // A null or empty list starts no task and shows no loading.
        if (selectedImages != null && selectedImages.size() > 0) {
            new ImageWorker().execute(selectedImages);
        }
    }

    /**
     * 直接上传图片
     * 直接传递一个路径到方法内部
     *
     * @param imagePath 图片路径
     */
    public void uploadImage(String imagePath) {
        // Wraps one path into a one-item list so it goes through the same ImageWorker path as
        // picked images.
        if (!StringUtils.isEmpty(imagePath)) {
            ImageItem item = new ImageItem();
            item.setImagePath(imagePath);
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            uploadImages(items);
        }
    }

    /**
     * 加工图片并上传到服务器的工作类
     */
    class ImageWorker extends AsyncTask<ArrayList<ImageItem>, File, Void> {

        /**
         * onPreExecute, onProgressUpdate and onPostExecute run on the main thread, while
         * doInBackground runs on a worker. The worker hands each finished thumbnail over through
         * publishProgress, so each upload starts as soon as its image is ready.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            view.showLoading(null, false);
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // A null file arrives when an IOException was thrown before the thumbnail file was
            // created, and counts as a send failure.
            if(values != null && values.length != 0 && values[0] != null) {
                File file = values[0];
                //上传图片，成功后将图片地址作为聊天消息发送
                TypedFile typedFile = new TypedFile("image/jpeg", file);
                UploadApi uploadApi = App.getApi(UploadApi.class);
                uploadApi.uploadPhoto(typedFile, new Callback<UploadResp>() {
                    @Override
                    public void success(UploadResp uploadResp, Response response) {
                        // Success needs status "OK" in any letter case and at least one returned
                        // file, and only the first file's path is sent as the message.
                        if ("OK".equalsIgnoreCase(uploadResp.getStatus())) {
                            if (uploadResp.getFiles() != null && uploadResp.getFiles().size() != 0) {
                                UploadResp.FilesEntity filesEntity = uploadResp.getFiles().get(0);
                                sendImage(filesEntity.getPath());
                            } else {
                                view.showError("发送失败");
                            }
                        } else {
                            view.showError("发送失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        view.showError("发送失败");
                    }
                });
            } else {
                view.showError("发送失败");
            }
        }

        @Override
        protected Void doInBackground(ArrayList<ImageItem>... params) {

            //进行压缩和格式转换
            ArrayList<ImageItem> imageItems = params[0];
            // Each IOException is caught inside the loop, so a failure on one image does not stop
            // the rest.
            for (ImageItem image : imageItems) {
                String src = image.getImagePath();
                String tempDir = Config.PathConfig.getTemp(mContext);
                // Keeps the last path segment with its leading slash, so /sdcard/a/b.jpg gives
                // /b.jpg, the name used in both the temp and thumb folders.
                String src_path = src.substring(src.lastIndexOf("/"));
                File thumbnail = null;
                try {
                    //获取图片纠正的角度
                    int degree = ImageUtils.getImageDegree(src);
                    //如果图片需要旋转
                    File result;
                    // A nonzero degree writes a rotated copy into the temp folder; otherwise the
                    // original file is compressed directly.
                    if (degree != 0) {
                        result = FileUtils.createIfNotExists(tempDir, src_path);
                        ImageUtils.rotate(src, degree, result);
                    } else {
                        //图片无需旋转，直接使用原图
                        result = new File(src);
                    }
                    //创建图片缩略文件对象
                    thumbnail = FileUtils.createIfNotExists(Config.PathConfig.getThumb(mContext), src_path);
                    //压缩图片
                    ImageUtils.compressByQuality(result.getAbsolutePath(), 300, thumbnail);
                    // Fires once per image, so each call of onProgressUpdate starts one upload.
                    publishProgress(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                    // thumbnail is still null if the failure came before it was created; otherwise
                    // it names the file that compression was writing.
                    publishProgress(thumbnail);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Loading hides once every image has been processed, which can come before their
            // uploads finish.
            view.hideLoading();
        }
    }
}
