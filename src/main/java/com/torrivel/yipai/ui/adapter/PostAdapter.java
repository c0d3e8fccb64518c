/*
 * Renders a feed of posts in two row styles, official and normal, and wires each row's buttons to
 * server calls and other screens. getItemViewType picks the style from the post, getItemViewLayout
 * picks the layout, and getView fills it. Official rows show a header image and title. Normal rows
 * show text and an image grid that opens a photo viewer. Every row then gets author details,
 * counts, a comment button and a like toggle, which calls PostApi and updates the post in place.
 * The context must be an Activity, because it is cast to one for screen width, the current user
 * and the share board.
 */
package com.torrivel.yipai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.DisplayUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.PostApi;
import com.torrivel.yipai.biz.api.ShareApi;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.ui.activity.CommonPhotoViewActivity;
import com.torrivel.yipai.ui.activity.PostCommentActivity;
import com.torrivel.yipai.ui.widget.ShareBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostAdapter extends BaseAdapter {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_OFFICIAL = 1;

    private static final int VIEW_TYPE_COUNT = 2;

    private Context context;
    /**
     * This is held by reference and can be swapped through setDataList, so the list the caller
     * passes in is the one being rendered.
     */
    private List<PostEntity> dataList;

    public PostAdapter(Context context) {
        this(context, new ArrayList<PostEntity>());
    }

    public PostAdapter(Context context, List<PostEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        PostEntity postEntity = getItem(position);
        return postEntity.isOfficial() ? TYPE_OFFICIAL : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public PostEntity getItem(int position) {
        return dataList.get(position);
    }

    public List<PostEntity> getDataList() {
        return dataList;
    }

    /**
     * Only the reference changes here; the list refreshes once notifyDataSetChanged is called.
     */
    public void setDataList(List<PostEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getItemViewLayout(int position) {

        int type = getItemViewType(position);
        // Mapping layout from the same type used for recycling keeps a reused convertView on the
        // matching layout.
        return type == TYPE_OFFICIAL ? R.layout.item_post_official : R.layout.item_post_normal;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, getItemViewLayout(position), position);

        final PostEntity item = getItem(position);
        if(item.isOfficial()){
            if(item.images != null && item.images.size()>0){
                // The header is made half the screen width tall, so a 1080 pixel wide screen gives
                // a 540 pixel header. The cast needs the context to be an Activity.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (DisplayUtils.getScreenWidth((Activity)context) * 0.5));
                holder.getSubView(R.id.official_header_wrap).setLayoutParams(param);
                holder.setImage(R.id.post_img, item.images.get(0));
            }else{
                // With no images the placeholder drawable is shown instead of the first image.
                holder.setImageResources(R.id.post_img, R.drawable.bitmap_none);
            }
            holder.setText(R.id.post_title, item.title);
        }else{

            // Empty content hides the text view, and the else branch makes it visible again, since
            // a recycled row may have hidden it earlier.
            if(StringUtils.isEmpty(item.content)){
                holder.gone(R.id.post_content);
            }else{
                holder.visible(R.id.post_content);
                holder.setText(R.id.post_content, item.content);
            }

            if(item.images != null && item.images.size()>0){

                holder.visible(R.id.post_img_grid);
                GridView imgGrid = (GridView)holder.getSubView(R.id.post_img_grid);

                // A new grid adapter is made on each getView, holding this post's image URLs, with
                // one square cell per URL.
                imgGrid.setAdapter(new BasicAdapter<String>(context, item.images, R.layout.square_img) {
                    @Override
                    protected void render(ViewHolder holder, String item, int position) {
                        holder.setImage(R.id.square_img, item);
                    }
                });

                imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 打开大图浏览界面
                        Intent intent = new Intent(context, CommonPhotoViewActivity.class);
                        Bundle data = new Bundle();
                        // The whole image list is passed under the key the viewer reads, whichever
                        // cell was tapped.
                        data.putStringArrayList("IMAGE_URL_LIST", item.images);
                        intent.putExtras(data);
                        context.startActivity(intent);

                    }
                });

            }else{
                holder.gone(R.id.post_img_grid);
            }

        }

        // author avatar
        holder.setImage(R.id.author_avatar, item.author.logo);
        holder.setText(R.id.author_name, item.author.nickname);
        holder.setText(R.id.post_time, DateTimeUtils.convert(item.createTime, "yyyy-MM-dd HH:mm"));
        // A null comments list counts as zero; otherwise the count is the size of the list.
        holder.setText(R.id.comment_num, item.comments == null ? "0" : (""+item.comments.size()));
        holder.setText(R.id.like_num, ""+item.loved);

        // 查看更多
        holder.onClick(R.id.comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent postDetailIntent = new Intent(context, PostCommentActivity.class);
                Bundle extras = new Bundle();
                // The whole post goes to the comment screen as a Serializable extra under this
                // key.
                extras.putSerializable("KEY_POST_INFO", item);
                postDetailIntent.putExtras(extras);
                context.startActivity(postDetailIntent);
            }
        });

        final TextView likeNumText = (TextView)holder.getSubView(R.id.like_num);
        // The row's like-count view is tagged with the post it now shows. A recycled row is
        // re-tagged with its new post, and the like callback checks this tag.
        likeNumText.setTag(R.id.like_num, item);

        // The heart icon is reset on every bind so a recycled row never keeps the previous post's
        // state.
        if(item.isFavored()){
            holder.setImageResources(R.id.favor_icon, R.drawable.icon_heart_full);
        }else{
            holder.setImageResources(R.id.favor_icon, R.drawable.icon_heart_empty);
        }

        // 点赞
        holder.onClick(R.id.like, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When no user is signed in, the tap does nothing and no request is sent.
                User currentUser = App.getCurrentUser((Activity)context);
                if(currentUser != null){

                    HashMap<String, Integer> params = new HashMap<String, Integer>();
                    // A score of 0 asks the server to remove the like and 1 asks it to add one,
                    // based on the post's state at tap time.
                    if(item.isFavored()){
                        params.put("score", 0);
                    }else{
                        params.put("score", 1);
                    }

                    // The request carries the score and the post id, and its callback reads and
                    // changes the captured post.
                    App.getApi(PostApi.class).favor(params, item.get_id(), new Callback<Map<String, String>>() {
                        @Override
                        public void success(Map<String, String> stringStringMap, Response response) {
                            // The state is read again when the reply arrives, and the post is then
                            // flipped through cancelFavor or addFavor.
                            if(item.isFavored()){
                                Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                                TextView likeTxt = (TextView)v.findViewById(R.id.like_num);
                                item.cancelFavor();
                                // The icon and count are redrawn only if the row still shows this
                                // post. If the row has been recycled for another post, the tag
                                // differs and the post object is updated without touching the
                                // visible row.
                                if(likeNumText.getTag(R.id.like_num) == item){
                                    holder.setImageResources(R.id.favor_icon, R.drawable.icon_heart_empty);
                                    holder.setText(R.id.like_num, ""+item.loved);
                                }
                            }else{
                                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                TextView likeTxt = (TextView)v.findViewById(R.id.like_num);
                                item.addFavor();
                                if(likeNumText.getTag(R.id.like_num) == item){
                                    holder.setImageResources(R.id.favor_icon, R.drawable.icon_heart_full);
                                    holder.setText(R.id.like_num, ""+item.loved);
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The failure message depends on whether the post was liked, since a
                            // failed request leaves the state unchanged.
                            if(item.isFavored()){
                                Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // 分享
        if(getItemViewType(position) == TYPE_OFFICIAL){
            // Only official rows get a share handler, which fetches share parameters for this post
            // id.
            holder.onClick(R.id.share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.getApi(ShareApi.class).share("post", item.get_id(), new Callback<ApiResp<ShareParam>>() {
                        @Override
                        public void success(ApiResp<ShareParam> kvs, Response response) {
                            // The share board is built from the resp field of the reply and shown
                            // at the bottom of the Activity window.
                            ShareBoard shareBoard = new ShareBoard((Activity)context, kvs.resp);
                            shareBoard.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(context, "获取分享参数错误！", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }

        // The returned view is the holder's convertView, inflated or reused as ViewHolder.get
        // decided.
        return holder.getConvertView();
    }
}
