/*
 * Shows a master's profile page. The id sent to the server comes from a serialized master or a
 * plain user id in the extras, or from a numeric deep-link path segment, which wins.
 * initViewsAndEvents sets up the preference list and the artwork preview grid, then sends two
 * independent requests. The detail reply is stored in master and drawn by renderPage, and the
 * preference reply fills its list. Taps open an artwork's auction, a preference's detail page, the
 * full artwork list, or a share board built from parameters fetched through a separate API client.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.image.RatioImageView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.HomeItemData;
import com.torrivel.yipai.biz.v2.resp.MasterDetailResp;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MasterDetailActivityV2 extends BaseToolbarActivity {

    @Bind(R.id.master_cover)
    RatioImageView masterCover;
    @Bind(R.id.master_logo)
    CircleImageView masterLogo;
    @Bind(R.id.master_name)
    TextView masterName;
    @Bind(R.id.master_summary)
    TextView masterSummary;
    @Bind(R.id.artwork_total)
    TextView artworkTotal;
    @Bind(R.id.master_brand_desc)
    WebView masterBrandDesc;
    @Bind(R.id.master_artwork)
    NoScrollGridView masterArtwork;
    @Bind(R.id.brand_desc_part)
    LinearLayout brandPart;
    @Bind(R.id.artwork_part)
    LinearLayout artworkPart;
    @Bind(R.id.preference_list)
    NoScrollListView preferenceList;
    @Bind(R.id.preference_part)
    LinearLayout preferencePart;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_share)
    ImageButton btnShare;
    @Bind(R.id.activity_master_detail_v2)
    RelativeLayout activityMasterDetailV2;

    /**
     * Sent as id in the detail request and as masterId in the preference request; it is 0 if no
     * source sets it.
     */
    private int userId;//请求接口的时候，是用这个参数傻


    private BasicAdapter<HomeItemData> adapter;
    private BasicAdapter<MasterDetailResp.Artwork> artworkAdapter;
    /**
     * Null until the detail reply arrives unless passed in the extras; moreArtwork checks it
     * before use.
     */
    private MasterDetailResp master;

    /**
     * Passes only KEY_USER_ID, so getBundleExtras takes its second branch.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, MasterDetailActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // KEY_MASTER_INFO wins over KEY_USER_ID. A master passed here is replaced by a non-empty
        // detail reply, and a null one leaves userId at 0.
        if (extras.containsKey("KEY_MASTER_INFO")) {
            master = (MasterDetailResp) extras.getSerializable("KEY_MASTER_INFO");
            if (master != null) {
                userId = master.master.id;
            }
        } else if (extras.containsKey("KEY_USER_ID")) {
            userId = extras.getInt("KEY_USER_ID");
        }
    }

    @Override
    protected void getUriData(Uri data) {
        // The base class handles the Uri first; the id is then taken from its last path segment.
        super.getUriData(data);
        // A deep link overrides any id taken from extras. If the last path segment is not numeric,
        // the id from extras is kept.
        try {
            userId = Integer.parseInt(data.getLastPathSegment());
        } catch (NumberFormatException e) {
            Log.e("getUriData: ", "invalid id in " + data);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_detail_v2;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The base toolbar is hidden; the layout's own back and share buttons replace it.
        mToolbar.setVisibility(View.GONE);

        adapter = new BasicAdapter<HomeItemData>(this, R.layout.item_master_preference) {
            @Override
            protected void render(ViewHolder holder, HomeItemData item, int position) {
                holder.setImage(R.id.preference_cover, R.drawable.img_banner, item.cover);
                // A tag is shown wrapped in hashes, e.g. art becomes #art#, and its view is
                // removed when the tag is empty.
                if (StringUtils.isEmpty(item.tag)) {
                    holder.gone(R.id.preference_tag);
                } else {
                    holder.visible(R.id.preference_tag);
                    holder.setText(R.id.preference_tag, "#" + item.tag + "#");
                }
                holder.setText(R.id.preference_title, item.title);
            }
        };
        preferenceList.setAdapter(adapter);


        artworkAdapter = new BasicAdapter<MasterDetailResp.Artwork>(this, R.layout.item_master_artwork_v2) {
            @Override
            protected void render(ViewHolder holder, MasterDetailResp.Artwork item, int position) {
                holder.setImage(R.id.artwork_image, R.drawable.img_nopaipin, item.img);
            }
        };
        masterArtwork.setAdapter(this.artworkAdapter);

        getPageData();
    }

    /**
     * The two requests are not ordered; either reply may arrive first, and only the detail reply
     * drives renderPage.
     */
    private void getPageData() {
        getMasterDetail();
        getPreference();
    }


    private void getMasterDetail() {

        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> data = new HashMap<>();
        {
            data.put("act", "master_getMasterInfo");
            data.put("id", userId + "");
        }
        entity.setData(data);


        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<MasterDetailResp>>() {

            @Override
            protected void onFail(Request request, Exception e) {
                // On failure only a toast appears; the header keeps its layout defaults.
                showToast("加载失败!");
            }

            @Override
            public void onResp(DataResp<MasterDetailResp> baseResp) {
                // An empty reply is ignored without a message and leaves master as it was.
                if (baseResp == null || baseResp.data == null) {
                    return;
                }
                master = baseResp.data;
                renderPage();
            }
        });
    }


    private void getPreference() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> data = new HashMap<>();
        {
            data.put("act", "preference_getListByMasterId");
            data.put("group", "preference");
            data.put("masterId", userId + "");
        }
        entity.setData(data);

        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ArrayList<HomeItemData>>>() {

            // A failed preference request changes nothing, so the section stays as laid out.
            @Override
            protected void onFail(Request request, Exception e) {


            }

            @Override
            public void onResp(DataResp<ArrayList<HomeItemData>> baseResp) {
                // A missing list hides the section without touching the adapter; an empty one
                // clears the adapter and hides it.
                if (baseResp == null || baseResp.datalist == null) {
                    preferencePart.setVisibility(View.GONE);
                    return;
                }
                // Clearing before adding makes each reply replace, not extend, the shown items.
                adapter.getDataList().clear();
                if (baseResp.datalist.size() != 0) {
                    adapter.getDataList().addAll(baseResp.datalist);
                } else {
                    preferencePart.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void renderPage() {


        // Analytics event with the viewed id, its nickname and the viewer's id, which is 0 when no
        // user is logged in.
        HashMap<String, String> map = new HashMap<>();
        map.put("target_id", userId + "");
        map.put("name", master.master.nickname);
        if (App.getCurrentUser() != null) {
            map.put("uid", App.getCurrentUser().getId() + "");
        } else {
            map.put("uid", 0 + "");
        }
        MobclickAgent.onEvent(mContext, "master_view", map);

        Glide.with(MasterDetailActivityV2.this)
                .load(master.master.imgUrl)
                .placeholder(R.drawable.img_banner)
                .into(masterCover);
        Glide.with(MasterDetailActivityV2.this)
                .load(master.master.logo)

                .into(masterLogo);
        masterName.setText(master.master.nickname);
        masterSummary.setText(master.master.summary);
        // Brand text is loaded as HTML with no base URL; when it is empty, both its section and
        // the WebView are hidden.
        if (!StringUtils.isEmpty(master.master.brandDesc)) {
            masterBrandDesc.loadDataWithBaseURL(null, master.master.brandDesc, "text/html", "UTF-8", null);
        } else {
            brandPart.setVisibility(View.GONE);
            masterBrandDesc.setVisibility(View.GONE);
        }
        // The preview grid is cleared first so a second render does not duplicate items.
        artworkAdapter.getDataList().clear();
        if (master.list == null || master.list.size() == 0) {
            artworkPart.setVisibility(View.GONE);
        } else {
            artworkAdapter.getDataList().addAll(master.list);
            // The count comes from master.total, not from the preview list, e.g. 12 gives 共12件.
            artworkTotal.setText("共" + master.total + "件");
        }
        artworkAdapter.notifyDataSetChanged();
        // Focus goes to the cover last, after the WebView and the lists are filled.
        masterCover.setFocusable(true);
        masterCover.setFocusableInTouchMode(true);
        masterCover.requestFocus();
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void shareMaster() {
        // Uses ApiClient and its own callback type, whose onFail takes a com.squareup.okhttp
        // Request and an IOException, unlike the okhttp3-based HttpClient used above.
        ApiClient.getInst().shareParams(userId, "master", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                showToast("分享失败!");
            }

            @Override
            public void onResp(final BaseResp<ShareParam> baseResp) {
                // Both a failed request and an empty reply end in the same toast.
                if (baseResp == null || baseResp.data == null) {
                    showToast("分享失败!");
                } else {
                    Log.e("onResp: ", baseResp.toString());
                    share(baseResp.data);
                }
            }
        });
    }


    public void share(ShareParam param) {
        // The reply can arrive after the user has left, so a finishing activity shows no board.
        if (isFinishing()) {
            return;
        }
        hideLoading();
        ShareBoard pw = new ShareBoard(this, param);
        // The board is anchored to the window's decor view at the bottom edge.
        pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.more_artwork)
    void moreArtwork() {
        Bundle bundle = new Bundle();
        // This needs master to be loaded. Tapping before the detail response arrives does nothing.
        if (master == null || master.master == null) {
            return;
        }
        // Passes the id from the loaded master, not userId, as KEY_MASTER_ID.
        bundle.putInt("KEY_MASTER_ID", master.master.id);
        go(MasterArtworkActivity.class, bundle);
    }

    @OnItemClick(R.id.master_artwork)
    void itemClick(int position) {
        // The grid position indexes the adapter's items directly.
        MasterDetailResp.Artwork item = artworkAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", item.id);
        go(AuctionDetailActivity.class, bundle);
    }

    @OnItemClick(R.id.preference_list)
    void preferenceItem(int position) {
        HomeItemData item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The preference's id is passed under PREFERENCE_ID.
        bundle.putInt("PREFERENCE_ID", item.id);
        go(SpecialDetailActivity.class, bundle);
    }
}
