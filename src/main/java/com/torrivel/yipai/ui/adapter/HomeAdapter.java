/*
 * Shows a home-screen list of mixed HomeItemResp rows, each drawn with one of several layouts.
 * getItemViewType maps every item to one of eight type codes, getItemViewLayout maps that code to
 * a layout, and getView gets a row through ViewHolder and fills it by testing the same item
 * predicates. Brand, preference, special and channel rows hold a nested grid or horizontal list of
 * products; carousel rows build a paging image strip; master, stage and product rows fill single
 * fields. Taps open detail activities, passing an id in a Bundle under a key each target screen
 * reads.
 */
package com.torrivel.yipai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.CycleViewPager;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.HomeItemData;
import com.torrivel.yipai.biz.v2.resp.HomeItemResp;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.AuctionSessionActivity;
import com.torrivel.yipai.ui.activity.ChannelDetailActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.SpecialDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    /**
     * Type codes returned by getItemViewType; ListView recycles a row only into a position of the
     * same code, so every code must stay between 0 and VIEW_TYPE_COUNT - 1.
     */
    private static final int TYPE_PREFERENCE = 0;
    private static final int TYPE_SPECIAL = 1;
    private static final int TYPE_CAROUSEL = 2;
    private static final int TYPE_MASTER = 3;
    private static final int TYPE_PRODUCT = 4;
    private static final int TYPE_STAGE = 5;
    private static final int TYPE_CHANNEL = 6;
    private static final int TYPE_BRAND = 7;
    /**
     * Must be greater than the largest type code, 7 here; adding a type without raising this makes
     * ListView's recycler index out of range.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    /**
     * Backing rows, held by reference rather than copied; getCount and getItem read it directly,
     * so an index past its end throws.
     */
    private List<HomeItemResp> dataList;

    private RelativeLayout.LayoutParams mBottomParams;

    private Context context;

    /**
     * Starts with an empty list, so getCount is 0 until setDataList or getDataList().addAll fills
     * it.
     */
    public HomeAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public HomeAdapter(Context context, List<HomeItemResp> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        final HomeItemResp item = getItem(position);
        // The checks run in a fixed order and the first match wins; an item matching none of them
        // falls through to TYPE_PRODUCT. For example, an item whose only true predicate is
        // isStageItem yields 5.
        return item.isPreferenceItem() ? TYPE_PREFERENCE :
                item.isSpecialItem() ? TYPE_SPECIAL :
                        item.isCarouselItem() ? TYPE_CAROUSEL :
                                item.isMasterItem() ? TYPE_MASTER :
                                        item.isStageItem() ? TYPE_STAGE :
                                                item.isChannelItem() ? TYPE_CHANNEL :
                                                        item.isBrandItem() ? TYPE_BRAND :
                                                                TYPE_PRODUCT;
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
    public HomeItemResp getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live list, so changes made through it show up once notifyDataSetChanged is
     * called.
     */
    public List<HomeItemResp> getDataList() {
        return dataList;
    }

    /**
     * Swaps the reference only; the caller must call notifyDataSetChanged before the list redraws.
     */
    public void setDataList(List<HomeItemResp> dataList) {
        this.dataList = dataList;
    }

    /**
     * Ids are positions, so they shift whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getItemViewLayout(int position) {
        // Preference, special and channel rows share one layout because getView binds them in one
        // branch; anything else gets the product layout, matching the TYPE_PRODUCT fallback.
        return (getItemViewType(position) == TYPE_PREFERENCE ||
                getItemViewType(position) == TYPE_SPECIAL || getItemViewType(position) == TYPE_CHANNEL) ? R.layout.item_home_preference :
                getItemViewType(position) == TYPE_CAROUSEL ? R.layout.item_home_carousel :
                        getItemViewType(position) == TYPE_MASTER ? R.layout.item_home_master :
                                getItemViewType(position) == TYPE_STAGE ? R.layout.item_home_stage :
                                        getItemViewType(position) == TYPE_BRAND ? R.layout.item_brand :
                                                R.layout.item_home_product;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from the same view type, so a reused row already
        // has the layout chosen here.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, getItemViewLayout(position), position);

        final HomeItemResp item = getItem(position);

        // Brand is tested first here but last in getItemViewType; both pick the same branch as
        // long as an item satisfies just one predicate.
        if (item.isBrandItem()) {
            holder.setImage(R.id.logo, R.drawable.img_nopaipin, item.data.cover);
            holder.setText(R.id.name, item.data.title);
            // Each optional field hides its view when empty, so a reused row never keeps an
            // earlier item's address, count or summary.
            if (!StringUtils.isEmpty(item.data.address)) {
                holder.visible(R.id.place);
                holder.setText(R.id.place, "来自 " + item.data.address);
            } else {
                holder.gone(R.id.place);
            }
            // A count of 3 shows as 3 followed by the works suffix; zero or a negative count hides
            // the view.
            if (item.data.count > 0) {
                holder.visible(R.id.product_num);
                holder.setText(R.id.product_num, item.data.count + "件作品");
            } else {
                holder.gone(R.id.product_num);
            }
            if (!StringUtils.isEmpty(item.data.summary)) {
                holder.visible(R.id.desc);
                holder.setText(R.id.desc, item.data.summary);
            } else {
                holder.gone(R.id.desc);
            }
            NoScrollGridView productList = holder.getSubView(R.id.product_list);
            // A new grid adapter is built on every bind, so no product state carries over between
            // reused rows.
            BasicAdapter<HomeItemData.Product> productAdapter = new BasicAdapter<HomeItemData.Product>(context, R.layout.item_brand_product) {
                @Override
                protected void render(ViewHolder holder, HomeItemData.Product item, int position) {
                    holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                    holder.onClick(R.id.product_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ID", item.id);
                            Intent intent = new Intent(context, MallProductDetailActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            };
            productList.setAdapter(productAdapter);
            // A null or empty product list hides the grid; otherwise the adapter's contents are
            // replaced wholesale and redrawn.
            if (item.data.list != null && item.data.list.size() != 0) {
                productList.setVisibility(View.VISIBLE);

                productAdapter.getDataList().clear();
                productAdapter.getDataList().addAll(item.data.list);
                productAdapter.notifyDataSetChanged();
            } else {
                productList.setVisibility(View.GONE);
            }

        } else {
            if (item.isPreferenceItem() || item.isSpecialItem() || item.isChannelItem()) {
                holder.setImage(R.id.preference_img,
                        R.drawable.img_banner,
                        item.data.cover);
                // Preference rows open the special detail screen and channel rows the channel
                // screen, each with item.data.id; a special row matches neither branch, so tapping
                // it starts nothing.
                holder.onClick(R.id.preference_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isPreferenceItem()) {
                            Intent intent = new Intent(context, SpecialDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("PREFERENCE_ID", item.data.id);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (item.isChannelItem()) {
                            Intent intent = new Intent(context, ChannelDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CHANNEL_ID", item.data.id);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                RecyclerView auctionsRecycler = (RecyclerView) holder.getSubView(R.id.product_list);

                if (item.data.list != null && item.data.list.size() > 0) {
                    auctionsRecycler.setVisibility(View.VISIBLE);
                    // A new horizontal layout manager and adapter are attached on each bind,
                    // replacing whatever the reused row held.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    auctionsRecycler.setLayoutManager(layoutManager);

                    final BaseQuickAdapter<HomeItemData.Product> adapter = new BaseQuickAdapter<HomeItemData.Product>(context, R.layout.item_index_product, null) {
                        @Override
                        protected void convert(BaseViewHolder helper, HomeItemData.Product item) {
                            // Prices print with two decimals in the default locale, so 12.5 shows
                            // as ¥12.50.
                            helper.setText(R.id.price, String.format("¥%.2f", item.price));
                            helper.setText(R.id.name, item.name);
                            helper.setImageUrl(R.id.image, R.drawable.img_nopaipin, item.img);
                        }
                    };
                    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The result of getItem is checked for null, so a tap at a position
                            // the adapter cannot resolve does nothing.
                            HomeItemData.Product good = adapter.getItem(position);
                            if (good != null) {
                                Intent intent = new Intent(context, MallProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ID", good.id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    auctionsRecycler.setAdapter(adapter);
                    // The products are copied into the adapter's own list after it is attached,
                    // then redrawn.
                    adapter.getData().clear();
                    adapter.getData().addAll(item.data.list);
                    adapter.notifyDataSetChanged();
                } else {
                    auctionsRecycler.setVisibility(View.GONE);
                }

            } else if (item.isCarouselItem()) {
                final LinearLayout rl_home_carousel = holder.getSubView(R.id.rl_home_carousel);
                final CycleViewPager vp_home_carousel = holder.getSubView(R.id.vp_home_carousel);

                // Each bind builds a new image list and carousel adapter; the adapter gets the
                // list while it is still empty and is told to refresh after the loop adds one view
                // per entry.
                final List<ImageView> mShufImages = new ArrayList<>();
                final HomeCarouselAdapter mShufAdapter = new HomeCarouselAdapter(mShufImages);
                vp_home_carousel.setAdapter(mShufAdapter);
                vp_home_carousel.setOnPageChangeListener(new CycleViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // The bound check skips page positions past the end of the entry list,
                        // leaving the previous titles in place.
                        if (position < item.datalist.size()) {
                            holder.setText(R.id.carousel_item_title, com.torrivel.library.utils.StringUtils.avoidNull(item.datalist.get(position).title));
                            holder.setText(R.id.carousel_item_subTitle, com.torrivel.library.utils.StringUtils.avoidNull(item.datalist.get(position).summary));
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });
                // The ratio 300/170, about 1.76, is passed to loadRadiusImage for every cover
                // together with the value 8.
                double widthToHeight = 300D / 170D;
                for (final HomeItemData data : item.datalist) {
                    ImageView imageView = new ImageView(context);
                    // Every carousel image opens the special detail screen with its own entry's id
                    // under PREFERENCE_ID.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Intent intent = new Intent(context, SpecialDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("PREFERENCE_ID", data.id);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    ImageHelper.loadRadiusImage(imageView, 8, widthToHeight, data.cover);
                    mShufImages.add(imageView);
                }
                // Only one page on each side is kept alive off screen, with a margin of 14 between
                // pages.
                vp_home_carousel.setOffscreenPageLimit(1);
                vp_home_carousel.setPageMargin(14);
                // Touches on the surrounding layout are forwarded to the pager, so a swipe beside
                // the visible page still turns it; the pager's return value decides whether the
                // event is consumed.
                rl_home_carousel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return vp_home_carousel.dispatchTouchEvent(event);
                    }
                });

                // Jumping back to page 0 on each bind keeps the shown page in step with the
                // first-entry titles set below.
                mShufAdapter.notifyDataSetChanged();
                vp_home_carousel.setCurrentItem(0);
                holder.setText(R.id.carousel_title, com.torrivel.library.utils.StringUtils.avoidNull(item.groupTitle));
                // The titles come from the first entry. An empty carousel shows blank titles.
                if (!item.datalist.isEmpty()) {
                    holder.setText(R.id.carousel_item_title, com.torrivel.library.utils.StringUtils.avoidNull(item.datalist.get(0).title));
                    holder.setText(R.id.carousel_item_subTitle, com.torrivel.library.utils.StringUtils.avoidNull(item.datalist.get(0).summary));
                } else {
                    holder.setText(R.id.carousel_item_title, "");
                    holder.setText(R.id.carousel_item_subTitle, "");
                }
            } else if (item.isMasterItem()) {
                holder.setImage(R.id.master_img,
                        R.drawable.img_banner,
                        item.data.cover);
                holder.setImage(R.id.master_logo,
                        R.drawable.img_head,
                        item.data.logo);
                // The drawable is decoded again on every bind of a master row.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaofuhao);
                ImageSpan imgSpan = new ImageSpan(context, bitmap);
                // The image span covers every character of the summary, so the appended copy
                // renders as the image rather than as text; the subtitle ends up as the plain
                // summary followed by that image.
                SpannableString spanString = new SpannableString(item.data.summary);
                spanString.setSpan(imgSpan, 0, item.data.summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText resets the view first, so the append below never piles onto text from an
                // earlier bind.
                holder.setText(R.id.master_subTitle, item.data.summary);
                TextView tvSubtitle = holder.getSubView(R.id.master_subTitle);
                tvSubtitle.append(spanString);
                holder.setText(R.id.master_name, com.torrivel.library.utils.StringUtils.avoidNull(item.data.nickname));
                holder.setText(R.id.master_tag, com.torrivel.library.utils.StringUtils.avoidNull(item.data.tag));
                holder.onClick(R.id.master_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(context, MasterDetailActivityV2.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_USER_ID", item.data.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else if (item.isStageItem()) {
                holder.setImage(R.id.stage_img,
                        R.drawable.img_banner,
                        item.data.cover);
                holder.setText(R.id.stage_name, com.torrivel.library.utils.StringUtils.avoidNull(item.data.title));
                holder.setText(R.id.stage_subTitle, com.torrivel.library.utils.StringUtils.avoidNull(item.data.summary));
                holder.setText(R.id.stage_status, com.torrivel.library.utils.StringUtils.avoidNull(item.data.stageStatusText()));
                holder.onClick(R.id.stage_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped by UiHelper.isFastClick before any screen
                        // is started.
                        if (UiHelper.isFastClick()) {
                            return;
                        }
                        final Intent intent = new Intent(context, AuctionSessionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", item.data.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.setImageAutofit(R.id.product_img,
                        R.drawable.img_nopaipin,
                        item.data.cover);
                holder.setText(R.id.product_title, com.torrivel.library.utils.StringUtils.avoidNull(item.data.title));
                // The subtitle is hidden when the summary is empty and only filled when shown.
                if (com.torrivel.library.utils.StringUtils.isEmpty(item.data.summary)) {
                    holder.gone(R.id.product_subtitle);
                } else {
                    holder.visible(R.id.product_subtitle);
                    holder.setText(R.id.product_subtitle, com.torrivel.library.utils.StringUtils.avoidNull(item.data.summary));
                }
                // The price is joined as is, with no fixed decimals, unlike the two-decimal format
                // in the nested product lists.
                holder.setText(R.id.product_price, "¥" + item.data.price);
                holder.onClick(R.id.product_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items whose type is auction open the auction detail screen under
                        // KEY_AUCTION_ID; every other type opens the mall product screen under ID.
                        if (item.type.equals("auction")) {
                            final Intent intent = new Intent(context, AuctionDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_AUCTION_ID", item.data.id);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            final Intent intent = new Intent(context, MallProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ID", item.data.id);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        return holder.getConvertView();
    }
}
