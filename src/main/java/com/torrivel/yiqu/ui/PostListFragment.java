/*
 * Shows a paged, pull-to-refresh list of posts that can be filtered to all posts, posts by
 * followed users, or the current user's own posts. Loading is lazy: it starts only once the view
 * is built and the fragment is visible to the user. A presenter then fetches pages and reports
 * back through firstPage, nextPage and noMore. The adapter's data list is shared state, changed
 * both by those callbacks and by EventBus handlers that remove, replace or reload posts when other
 * screens report cancelled favourites, deletions, edits or successful publishing. postType is read
 * by every load call and is changed only through the filter popup.
 */
package com.torrivel.yiqu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.adapter.PostAdapter;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.event.CancelFavorEvent;
import com.torrivel.yiqu.event.DeleteEvent;
import com.torrivel.yiqu.event.PublishSuccessEvent;
import com.torrivel.yiqu.presenter.PostListPresenter;
import com.torrivel.yiqu.view.PagedView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺趣列表
 */
public class PostListFragment extends Fragment implements
				PagedView<PostResp>, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener{

	/**
	 * Preference key, kept in the "yiqu" preferences file, for whether the guide overlay still
	 * needs to be shown.
	 */
	private static final String SHOULD_SHOW_YIQU_GUIDE = "SHOULD_SHOW_YIQU_GUIDE";
	PLALoadMoreListView postListView;
	SwipeRefreshLayout swipeRefreshLayout;
	ImageButton categoryBtn;
	ImageButton postAddBtn;
	TextView categoryText;
	RelativeLayout postCategory;
	LinearLayout postNoneView;
	TextView noneViewText;
	FrameLayout contentView;
	/**
	 * Mirrors getUserVisibleHint. lazyLoad and noMore only act while it is true.
	 */
	protected boolean isVisible;
    View mRootView;
    /**
     * Set in onViewCreated after the presenter and adapter exist, so lazyLoad does nothing before
     * that point.
     */
    private boolean isPrepared;
	/**
	 * Screen width in pixels, read in onViewCreated. The filter popup is one third of it wide.
	 */
	int mScreenWidth;
	private PopupWindow  categoryPopupWindow;
	PostListPresenter presenter;
	Handler handler = new Handler();
	private PostAdapter postAdapter;
	/**
	 * Current filter. It is passed to every presenter load and to the adapter through setPostBy.
	 */
	int postType = Constants.PostType.POST_ALL;//POST_ALL 全部  POST_ATTENTION 我的关注  POST_MINE 我的

	public static PostListFragment newInstance() {
		Bundle args = new Bundle();
		PostListFragment fragment = new PostListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_post_list, container, false);
		ButterKnife.bind(this, view);
		postListView = (PLALoadMoreListView) view.findViewById(R.id.post_list_view);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		categoryBtn = (ImageButton)view.findViewById(R.id.category_btn);
		postAddBtn = (ImageButton)view.findViewById(R.id.post_add_btn);
		categoryText = (TextView)view.findViewById(R.id.category_text);
		postCategory = (RelativeLayout)view.findViewById(R.id.post_category);
		postNoneView = (LinearLayout)view.findViewById(R.id.post_none_view);
		noneViewText = (TextView)view.findViewById(R.id.post_none_view_text);
		contentView = (FrameLayout)view.findViewById(R.id.post_list_container);
		// Tapping the category bar opens the filter popup, anchored below the bar.
		postCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(postCategory);
			}
		});
		postAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user, the publish screen is not opened. An ACTION_VIEW intent
				// for the login URI is started instead.
				if (YiquExpose.getCurrentUser() == null) {
					Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getActivity().startActivity(intent);
					return;
				}

				Intent intent = new Intent(getActivity(), PublishPostSelectActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 艺趣引导页
	 */
	private void showOverlay() {
		// Needed because this runs from a delayed Runnable, by which time the fragment may no
		// longer be attached.
		if (getActivity() != null) {
			SharedPreferences sp = getContext().getSharedPreferences("yiqu", 0);
			// The default of true makes the guide show the first time. The flag is cleared as soon
			// as the image is added, so the guide appears only once for this preferences file.
			boolean shouldShow = sp.getBoolean("SHOULD_SHOW_YIQU_GUIDE", true);
			if (shouldShow) {
				// The image is added to the activity's decor view, so it covers the whole window
				// and not just this fragment. Tapping it removes it.
				final ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();
				final ImageView overlayImg = new ImageView(getContext());
				overlayImg.setImageResource(R.drawable.arts_guide);
				overlayImg.setScaleType(ImageView.ScaleType.FIT_XY);
				overlayImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						container.removeView(overlayImg);
					}
				});
				overlayImg.setY(10);
				container.addView(overlayImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				sp.edit().putBoolean(SHOULD_SHOW_YIQU_GUIDE, false).apply();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;

		swipeRefreshLayout.setOnRefreshListener(this);
		postListView.setOnLoadMoreListener(this);
		postListView.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
				onPostClick(position);
			}
		});
		presenter = new PostListPresenter(getActivity(), this);
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.yiqu_red));
		postAdapter = new PostAdapter(getActivity());
		postAdapter.setPostBy(postType);
		postListView.setAdapter(postAdapter);
		// isPrepared is set before lazyLoad, so a fragment that is already visible loads at once.
		// A hidden one loads later, when setUserVisibleHint calls onVisible.
		isPrepared = true;
		// Registered here and unregistered in onDestroyView.
		EventBus.getDefault().register(this);
		// The spinner is shown before the first load. firstPage clears it when posts arrive, and
		// noMore clears it otherwise.
		swipeRefreshLayout.setRefreshing(true);
		mRootView = view;
		lazyLoad();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onCreateView. In that case lazyLoad returns early because isPrepared
		// is still false, and the load waits until onViewCreated.
		if(getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	protected void lazyLoad() {
		// Both flags must be true. Visible but not prepared returns, and so does prepared but
		// hidden. Each time the fragment becomes visible again, the first page is reloaded.
		if(!isVisible || !isPrepared) { return;}
		presenter.initLoad(postType);
		//过一定时间再弹指导页
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				showOverlay();
			}
		}, 500);
	}

	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 点击文章预览，跳转文章详情
	 * @param position
	 */
	void onPostClick(int position) {
		// Only official posts open the detail screen, which receives the post as a serializable
		// extra under "KEY_POST_INFO". Taps on other posts do nothing.
		if(postAdapter.getItem(position).isOfficial()){
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_POST_INFO", postAdapter.getItem(position));
			Intent intent = new Intent(getActivity(), PostDetailActivity2.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 下拉刷新，重新加载第一页
	 */
	@Override
	public void onRefresh() {
		// Reloads from page one with the current filter. firstPage replaces the adapter contents.
		presenter.initLoad(postType);
	}

	/**
	 * 第一页数据
	 */
	@Override
	public void firstPage(ArrayList<PostResp> data) {
		if (!isDetached()) {
			// The list is cleared before branching, so an empty or null result also empties the
			// adapter.
			postAdapter.getDataList().clear();
			if (data != null && data.size() != 0) {
				contentView.setVisibility(View.VISIBLE);
				postNoneView.setVisibility(View.GONE);
				postAdapter.getDataList().addAll(data);
				postAdapter.notifyDataSetChanged();
				// Scrolls back to the top, since the list now holds a fresh first page.
				postListView.smoothScrollToPosition(0);
				swipeRefreshLayout.setRefreshing(false);
			}else{
				contentView.setVisibility(View.GONE);
				postNoneView.setVisibility(View.VISIBLE);
				postAdapter.notifyDataSetChanged();
				// postType POST_ALL keeps whatever text the layout gave the empty view.
				if(postType == Constants.PostType.POST_ATTENTION){
					noneViewText.setText("您关注的人还没发表过艺趣呢");
				}else if(postType == Constants.PostType.POST_MINE){
					noneViewText.setText("您还没发表过艺趣呢，快发表吧");
				}
			}
		}
	}

	/**
	 * 加载更多后的数据
	 */
	@Override
	public void nextPage(ArrayList<PostResp> data) {
		// Resets the list's load-more state first, then appends the page. data must be non-null
		// because it goes straight to addAll.
		postListView.onLoadMoreComplete();
		postAdapter.getDataList().addAll(data);
		postAdapter.notifyDataSetChanged();
	}

	/**
	 * 无更多数据
	 */
	@Override
	public void noMore() {
		// Stops the pull spinner and completes the load-more footer after 600 ms through the
		// shared handler, only while the fragment is visible.
		if (isVisible) {
			swipeRefreshLayout.setRefreshing(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					postListView.onLoadMoreComplete();
				}
			}, 600);
		}
	}

	@Override
	public void onLoadMore() {
		// Paging position is kept by the presenter. The fragment only passes the current filter.
		presenter.nextPage(postType);
	}

	/**
	 * Removes the first post whose id matches and stops after that single removal.
	 */
	public void onEvent(CancelFavorEvent event){
		if(postAdapter != null){
			List<PostResp> dataList = postAdapter.getDataList();
			for (int i = 0; i < dataList.size(); i++) {
				PostResp p = dataList.get(i);
				// Compares with equals, so each post in the list must have a non-null id.
				if (p.getId().equals(event.getPostId())) {
					dataList.remove(i);
					postAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 替换列表中对应的艺趣
	 * @param post
     */
	public void onEvent(PostResp post) {
		// Replaces the post with the same id in place, at the same index, so the list order is
		// kept. Only the first match is replaced.
		if(postAdapter != null){
			List<PostResp> dataList = postAdapter.getDataList();
			for (int i = 0; i < dataList.size(); i++) {
				PostResp p = dataList.get(i);
				if (p.getId().equals(post.getId())) {
					dataList.remove(i);
					dataList.add(i, post);
					postAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Removes the first post with the matching id.
	 */
	public void onEvent(DeleteEvent event){
		if (postAdapter != null) {
			List<PostResp> dataList = postAdapter.getDataList();
			for (int i = 0; i < dataList.size(); i++) {
				PostResp p = dataList.get(i);
				if (p.getId().equals(event.getPostId())) {
					dataList.remove(i);
					postAdapter.notifyDataSetChanged();
					// If that was the last post, the first page is reloaded so the empty view and
					// its text are shown.
					if(dataList == null || dataList.size() == 0){
						onRefresh();
					}
					return;
				}
			}
		}
	}

	/**
	 * 发表艺趣成功后刷新列表数据
	 * @param event
     */
	public void onEvent(PublishSuccessEvent event){
		// Only a successful publish triggers a reload, using the current filter.
		if(event.isSuccessful()){
			presenter.initLoad(postType);
		}
	}

	/**
	 * 筛选POPUPWINDOW
	 * @param view
	 */
	private void showPopupWindow(View view) {
		// The icon switches to its pressed look while the popup is open and is restored in the
		// dismiss listener.
		categoryBtn.setImageResource(R.drawable.icon_more_touch);
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.post_category, null);
		RadioGroup postFilter = (RadioGroup) contentView.findViewById(R.id.post_filter);
		RadioButton postAll = (RadioButton)contentView.findViewById(R.id.filter_post_all);
		RadioButton postAttention = (RadioButton)contentView.findViewById(R.id.filter_post_focus);
		RadioButton postMine = (RadioButton)contentView.findViewById(R.id.filter_post_mine);
		// Any postType other than POST_ALL or POST_ATTENTION checks the "mine" button.
		if(postType == Constants.PostType.POST_ALL){
			postAll.setChecked(true);
		}else if(postType == Constants.PostType.POST_ATTENTION){
			postAttention.setChecked(true);
		}else{
			postMine.setChecked(true);
		}
		// The listener is attached after the initial check is set, so preselecting the current
		// filter does not call filter.
		postFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				filter(checkedId);
			}
		});
		// Example: on a 1080 px wide screen the popup is 360 px wide. The final true makes the
		// popup focusable.
		categoryPopupWindow = new PopupWindow(contentView, mScreenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				categoryBtn.setImageResource(R.drawable.icon_more);
				categoryPopupWindow.dismiss();
			}
		});
		categoryPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		categoryPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		categoryPopupWindow.setFocusable(true);
		categoryPopupWindow.setOutsideTouchable(true);
		categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		//使弹窗中心对齐筛选按钮中心
		int xPos = -categoryPopupWindow.getWidth() /2  + postCategory.getWidth()/2;
		categoryPopupWindow.showAsDropDown(view, xPos, -10);
	}

	public void filter(int viewId) {
		// The popup closes first, then the checked id is mapped to postType. An id not handled
		// below leaves postType unchanged but still reloads.
		categoryPopupWindow.dismiss();
		if (viewId == R.id.filter_post_all) {
			categoryText.setText("全部");
			postType = Constants.PostType.POST_ALL;
		}
		if (viewId == R.id.filter_post_focus) {
			UserResp currentUser = YiquExpose.getCurrentUser();
			// The followed-users filter needs a login. Without one, the login link opens and the
			// label, postType and list stay as they were.
			if (currentUser == null) {
				Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
				return;
			}
			categoryText.setText("我的关注");
			postType = Constants.PostType.POST_ATTENTION;
		}
		if (viewId == R.id.filter_post_mine) {
			UserResp currentUser = YiquExpose.getCurrentUser();
			// The own-posts filter has the same login rule, with the same early return.
			if (currentUser == null) {
				Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
				return;
			}
			categoryText.setText("我的");
			postType = Constants.PostType.POST_MINE;
		}
		// The adapter is given the new filter, the spinner is shown, and the first page is
		// reloaded.
		postAdapter.setPostBy(postType);
		swipeRefreshLayout.setRefreshing(true);
		presenter.initLoad(postType);
	}
}
