/*
 * Binds a list of PostResp posts to list rows in two layouts, official articles and normal posts,
 * and wires each row to detail screens, profile deep links, likes, sharing and a popup menu.
 * getView picks the layout through getItemViewType and fills in images, author, time, latest
 * comments and a row of liker avatars. It then attaches click listeners that capture that row's
 * PostResp. Like, favor, report, delete and share calls go through YiquApis with GsonRespCallback;
 * on success they either change the PostResp in place and call notifyDataSetChanged, or post
 * EventBus events for other subscribers. One PostMenuPopWindow and two layout-param objects are
 * created lazily and shared by all rows, and the flags set by the setters are read at bind or
 * menu-open time.
 */
package com.torrivel.yiqu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.spannable.SpannableClickable;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.event.CancelFavorEvent;
import com.torrivel.yiqu.event.DeleteEvent;
import com.torrivel.yiqu.event.LoadingEvent;
import com.torrivel.yiqu.event.MaskMgrEvent;
import com.torrivel.yiqu.ui.PostCommentActivity;
import com.torrivel.yiqu.ui.PostDetailActivity2;
import com.torrivel.yiqu.ui.PostDetailActivityV3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PostAdapter extends BaseAdapter {
	/**
	 * Read in getView to show or hide each row's menu button, so a change shows on the next bind.
	 */
	private boolean showMenu = true;
	private boolean showAuthor = true;
	/**
	 * When true, the menu offers to cancel a favored post and favor() sends the cancel request;
	 * when false, a favored post gets a fixed label and favor() sends nothing for it.
	 */
	private boolean showCancelFavor = false;
	/**
	 * Read by PostMenuPopWindow.setPostItem to choose between the report and delete buttons.
	 */
	private int postBy = Constants.PostType.POST_ALL;
	private Context context;
	/**
	 * Stored by reference and returned as is by getDataList, so caller edits show after
	 * notifyDataSetChanged.
	 */
	private List<PostResp> dataList;

	public PostAdapter(Context context, List<PostResp> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Starts with an empty ArrayList, so getCount returns 0 until items are added through
	 * getDataList or setDataList.
	 */
	public PostAdapter(Context context) {
		this(context, new ArrayList<PostResp>());
	}

	/**
	 * Applies one SpannableClickable in base_msg_color over the whole text, from index 0 to its
	 * length; the click handler does nothing.
	 */
	@NonNull private SpannableString setClickableSpan(String content, final int type, final boolean isMaster) {
		final SpannableString spanText = new SpannableString(content);
		spanText.setSpan(new SpannableClickable(ContextCompat.getColor(context, R.color.base_msg_color)) {
			@Override
			public void onClick(View widget) {
			}
		}, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	/**
	 * View type ids must lie in 0..VIEW_TYPE_COUNT-1 so the list can keep separate recycle pools;
	 * 0 maps to item_post_normal and 1 to item_post_official.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_OFFICIAL = 1;

	private static final int VIEW_TYPE_COUNT = 2;

	/**
	 * Official posts get their own type, so a recycled convertView is only handed back for a row
	 * with the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		PostResp item = getItem(position);
		return item.isOfficial() ? TYPE_OFFICIAL : TYPE_NORMAL;
	}

	public void setShowMenu(boolean showMenu) {
		this.showMenu = showMenu;
	}

	public void setShowCancelFavor(boolean showCancelFavor) {
		this.showCancelFavor = showCancelFavor;
	}

	public void setPostBy(int postBy) {
		this.postBy = postBy;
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
	public PostResp getItem(int position) {
		return dataList.get(position);
	}

	public List<PostResp> getDataList() {
		return dataList;
	}

	/**
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setDataList(List<PostResp> dataList) {
		this.dataList = dataList;
	}

	public void setShowAuthor(boolean showAuthor) {
		this.showAuthor = showAuthor;
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so ids move when items are inserted or removed.
		return position;
	}

	private int getItemViewLayout(int position) {
		return getItemViewType(position) == TYPE_OFFICIAL ? R.layout.item_post_official : R.layout.item_post_normal;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new comment adapter is built on every getView call. Each comment shows as the nickname
		// plus ": " in base_msg_color, then a space and the content. For example, nickname "A" and
		// content "ok" give "A: " colored, followed by " ok".
		BasicAdapter<CommentResp> commentAdapter = new BasicAdapter<CommentResp>(context, R.layout.item_comment) {
			@Override
			protected void render(ViewHolder holder, CommentResp item, int position) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString spanText = new SpannableString(item.userId.getNickname() + ": ");
				spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
						context, R.color.base_msg_color)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(spanText);
				builder.append(" " + item.content);
				holder.setText(R.id.commentTv, builder);
			}
		};

		// The view may be recycled from another post of the same type, so every branch below sets
		// both the visible and the gone state explicitly.
		final ViewHolder holder = ViewHolder.get(context, convertView, parent, getItemViewLayout(position), position);
		final PostResp item = getItem(position);
		if (item.isOfficial()) {
			// Official posts show only the first image; with a null or empty image list the
			// default artwork is set instead.
			if (item.getImages() != null && item.getImages().size() > 0) {
				Glide.with(context).load(item.getImages().get(0))
						.asBitmap()
						.centerCrop()
						.animate(R.anim.fade_in)
						.placeholder(R.drawable.img_art_default)
						.into((ImageView)holder.getSubView(R.id.post_img));
			} else {
				holder.setImageResources(R.id.post_img, R.drawable.img_art_default);
			}
			holder.setText(R.id.post_title, item.getTitle());
			holder.setText(R.id.post_summary, StringUtils.avoidNull(item.getSummary()));
			// A tap anywhere on the article container opens PostDetailActivity2 with the post
			// serialized under "KEY_POST_INFO".
			holder.onClick(R.id.article_container, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostDetailActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("KEY_POST_INFO", item);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			// Empty content hides the text view so it takes no space in the row.
			if (StringUtils.isEmpty(item.getContent())) {
				holder.gone(R.id.post_content);
			} else {
				holder.visible(R.id.post_content);
				holder.setText(R.id.post_content, item.getContent());
			}

			// One image uses the large single view, two or more use the grid, and none hides both.
			// For example, 3 images give a grid with 3 square cells, and a tap on any cell opens
			// the same detail screen.
			if (item.getImages() != null && item.getImages().size() > 0) {
				if (item.getImages().size() == 1) {
					holder.gone(R.id.post_img_grid);
					holder.visible(R.id.only_one_pic);
					holder.setImage(R.id.only_one_pic, R.drawable.img_nopaipin, item.getImages().get(0));
					holder.onClick(R.id.only_one_pic, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PostDetailActivityV3.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("KEY_POST_INFO", item);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
				} else {
					holder.gone(R.id.only_one_pic);
					holder.visible(R.id.post_img_grid);
					GridView imgGrid = (GridView) holder.getSubView(R.id.post_img_grid);
					// The grid gets a new adapter on each bind, so recycled grids never show the
					// previous post's images.
					imgGrid.setAdapter(new BasicAdapter<String>(context, item.getImages(), R.layout.square_img) {
						@Override
						protected void render(ViewHolder holder, String item, int position) {
							holder.setImage(R.id.square_img, item);
						}
					});
					imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(context, PostDetailActivityV3.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("KEY_POST_INFO", item);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
				}
			} else {
				holder.gone(R.id.post_img_grid);
				holder.gone(R.id.only_one_pic);
			}
		}

		if (showMenu) {
			holder.visible(R.id.menu_btn);
		} else {
			holder.gone(R.id.menu_btn);
		}

		// Captured for the author click listener; the showAuthor branch reads item.getAuthor()
		// again.
		final UserResp author = item.getAuthor();

		// Formats the creation time with the pattern "yyyy.MM.dd HH:mm".
		holder.setText(R.id.post_time, DateTimeUtils.convert(item.getCreateTime(), "yyyy.MM.dd HH:mm"));
		if (showAuthor) {
			if(item.getAuthor().isMaster()){
				holder.visible(R.id.master_mark);
			}else{
				holder.gone(R.id.master_mark);
			}
			holder.visible(R.id.author_avatar);
			holder.visible(R.id.author_name);
			holder.setCircleImage(R.id.author_avatar, R.drawable.img_head, author.getLogo());
			holder.setText(R.id.author_name, author.getNickname());

			// With the author shown, the time label sits at the bottom, right of the avatar. One
			// LayoutParams instance is built on first use and reused for every such row.
			View time_tv = holder.getSubView(R.id.post_time);
			if(null == mBottomParams){
				mBottomParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mBottomParams.addRule(RelativeLayout.RIGHT_OF, R.id.author_avatar);
			}
			time_tv.setLayoutParams(mBottomParams);
		} else {
			holder.gone(R.id.author_avatar);
			holder.gone(R.id.author_name);
			View time_tv = holder.getSubView(R.id.post_time);
			// Without the author, the time label is centered vertically, using a second shared
			// LayoutParams built once.
			if(null == mVerticalParams){
				mVerticalParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mVerticalParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			time_tv.setLayoutParams(mVerticalParams);
		}
		// Empties the comment adapter's list before this post's comments are added.
		commentAdapter.getDataList().clear();
		// The link text uses getComments(), the total count, which can differ from the number of
		// comments listed above it.
		if (item.getCommentList() != null && item.getCommentList().size() != 0) {
			holder.visible(R.id.goto_comment);
			holder.visible(R.id.comment_list);

			// The adapter is attached before its data is filled; notifyDataSetChanged then makes
			// the list draw the added comments.
			NoScrollListView commentListView = (NoScrollListView) holder.getSubView(R.id.comment_list);
			commentListView.setAdapter(commentAdapter);
			commentAdapter.getDataList().addAll(item.getCommentList());
			commentAdapter.notifyDataSetChanged();
			holder.setText(R.id.goto_comment, "查看所有" + item.getComments() + "条评论");
		} else {
			holder.gone(R.id.goto_comment);
			holder.gone(R.id.comment_list);
		}

		// The left drawable of the like count shows whether the current post is liked.
		if (item.isSupported()) {
			holder.setTextDrawbleLeft(R.id.like_num, R.drawable.post_zan_selected_btn);
		} else {
			holder.setTextDrawbleLeft(R.id.like_num, R.drawable.post_zan_btn);
		}

		// The avatar row is rebuilt on each bind, since a recycled row may still hold the previous
		// post's avatars.
		LinearLayout user_group = (LinearLayout) holder.getSubView(R.id.like_users_group);
		user_group.removeAllViews();

		// Shows at most 6 liker avatars, plus a "..." cell when support_num exceeds 6. For
		// example, support_num 9 with 9 users in the list gives 6 avatars and "..."; support_num 9
		// with only 3 users gives 3 avatars and "...". With no likes the count text is a single
		// space.
		if (item.getSupport_num() > 0 && item.getSupport_list() != null && item.getSupport_list().size() > 0) {
			int avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.avatar_small);
			// One params object with a 20 px right margin is shared by every avatar and by the
			// "..." cell.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
			params.setMargins(0, 0, 20, 0);
			for (int i = 0; i < item.getSupport_list().size() && i < 6; i++) {
				UserResp u = item.getSupport_list().get(i);
				final ImageView avatar = new ImageView(context);
				avatar.setLayoutParams(params);

				// A custom target turns each loaded bitmap into a circular RoundedBitmapDrawable;
				// dontAnimate sets the image at once, without a fade.
				Glide.with(context).load(u.getLogo())
						.asBitmap()
						.centerCrop()
						.dontAnimate()
						.placeholder(R.drawable.img_head)
						.into(new BitmapImageViewTarget(avatar) {
							@Override
							protected void setResource(Bitmap resource) {
								RoundedBitmapDrawable circularBitmapDrawable =
										RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								circularBitmapDrawable.setCircular(true);
								avatar.setImageDrawable(circularBitmapDrawable);
							}
						});

				user_group.addView(avatar);
			}
			if (item.getSupport_num() > 6) {
				TextView more = new TextView(context);
				more.setLayoutParams(params);
				more.setText("...");
				more.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
				more.setGravity(Gravity.CENTER);
				user_group.addView(more);
			}

			holder.setText(R.id.like_num, item.getSupport_num() + "");
		} else {
			holder.setText(R.id.like_num, " ");
		}

		// Opens the master/ or user/ deep link path with the author id appended, chosen by the
		// author's isMaster flag.
		holder.onClick(R.id.author_container, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getAuthor().isMaster()) {
					Uri uri = Uri.parse("yipai://com.torrivel.yipai/master/" + author.getId());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} else {
					Uri uri = Uri.parse("yipai://com.torrivel.yipai/user/" + author.getId());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}
		});
		holder.onClick(R.id.goto_comment, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("KEY_POST_INFO", item);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.onClick(R.id.post_item_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(item.getId());
			}
		});
		holder.onClick(R.id.comment_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("KEY_POST_INFO", item);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// isFastClick guards against repeated taps. Without a logged-in user the login deep link
		// opens; otherwise the like is toggled from the current isSupported state.
		holder.onClick(R.id.like_num, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CustomUtils.isFastClick() && item!=null) {
					UserResp user = YiquExpose.getCurrentUser();
					if (user == null) {
						Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					} else {
						if (item.isSupported()) {
							cancelLike(item);
						} else {
							addLike(item);
						}
					}
				}
			}
		});
		holder.onClick(R.id.menu_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paired with MaskMgrEvent(ACTION_HIDE), which dismiss() posts when the menu closes.
				EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_SHOW));
				// One popup serves all rows: it is created on the first open, and setPostItem
				// points it at the row just tapped.
				if (mMenuPopWindow == null) {
					mMenuPopWindow = new PostMenuPopWindow();
				}
				// The arrow points up while the menu is open and dismiss() turns it back down, so
				// setAnchorView must run before the popup is shown.
				ImageView anchor = (ImageView) v;
				anchor.setImageResource(R.drawable.icon_arrow_narrow_b_up_s);
				mMenuPopWindow.setAnchorView(anchor);
				mMenuPopWindow.setPostItem(item);
				mMenuPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});

		return holder.getConvertView();
	}

	/**
	 * Created lazily on the first menu tap and kept for the adapter's lifetime.
	 */
	private PostMenuPopWindow mMenuPopWindow;
	/**
	 * Built lazily in getView, one for rows that show the author and one for rows that hide it.
	 */
	private RelativeLayout.LayoutParams mBottomParams,mVerticalParams;
	/**
	 * Inner class, so it reads the adapter's context, showCancelFavor and postBy directly.
	 */
	class PostMenuPopWindow extends PopupWindow implements View.OnClickListener {
		private Button mShareBtn;
		private Button mDeleteBtn;
		private Button mReportBtn;
		private Button mFavorBtn;

		private View contentView;

		private ImageView anchor;
		private PostResp postItem;

		public PostMenuPopWindow() {
			super(context);
			init();
		}

		/**
		 * Inflates pop_post_menu and wires all four buttons to this popup's own onClick. The popup
		 * is focusable and touchable so it takes input while open.
		 */
		private void init() {
			contentView = LayoutInflater.from(context).inflate(R.layout.pop_post_menu, null);
			setContentView(contentView);
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setTouchable(true);

			mShareBtn = (Button) contentView.findViewById(R.id.share_btn);
			mShareBtn.setOnClickListener(this);
			mReportBtn = (Button) contentView.findViewById(R.id.post_menu_report_btn);
			mReportBtn.setOnClickListener(this);
			mDeleteBtn = (Button) contentView.findViewById(R.id.post_menu_delete_btn);
			mDeleteBtn.setOnClickListener(this);
			mFavorBtn = (Button) contentView.findViewById(R.id.favor_btn);
			mFavorBtn.setOnClickListener(this);
		}

		/**
		 * Must be called before each show, since the labels and visible buttons depend on the
		 * post. Share appears only for official posts.
		 */
		public void setPostItem(PostResp postItem) {
			this.postItem = postItem;
			if (showCancelFavor) {
				mFavorBtn.setText(postItem.isFavored() ? "取消收藏" : "收藏");
			} else {
				mFavorBtn.setText(postItem.isFavored() ? "已收藏" : "收藏");
			}
			if (!postItem.isOfficial()) {
				mShareBtn.setVisibility(View.GONE);
			} else {
				mShareBtn.setVisibility(View.VISIBLE);
			}
			// postBy POST_ALL or POST_ATTENTION (the default is POST_ALL) shows report. Any other
			// value shows delete.
			if (PostAdapter.this.postBy == Constants.PostType.POST_ALL || PostAdapter.this.postBy == Constants.PostType.POST_ATTENTION) {
				mReportBtn.setVisibility(View.VISIBLE);
				mDeleteBtn.setVisibility(View.GONE);
			} else {
				mReportBtn.setVisibility(View.GONE);
				mDeleteBtn.setVisibility(View.VISIBLE);
			}
			// Runs last, so for the post's own author delete replaces report whatever postBy is.
			if (YiquExpose.getCurrentUser() != null && postItem.getAuthor().getId() == YiquExpose.getCurrentUser().getId()) {
				mReportBtn.setVisibility(View.GONE);
				mDeleteBtn.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Posts the ACTION_HIDE event and resets the arrow before the real dismiss; anchor is set
		 * by setAnchorView before each show.
		 */
		@Override
		public void dismiss() {
			EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
			anchor.setImageResource(R.drawable.icon_arrow_narrow_b_down_s);
			super.dismiss();
		}

		public void setAnchorView(ImageView v) {
			anchor = v;
		}

		/**
		 * Without a logged-in user the login deep link opens. A favored post is only cancelled
		 * when showCancelFavor is true; otherwise the call does nothing. A post that is not
		 * favored is favored. The post is copied to target first, so the callbacks still update
		 * the right post if another row opens the menu meanwhile.
		 */
		void favor() {
			UserResp user = YiquExpose.getCurrentUser();
			if (user == null) {
				Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} else {
				final PostResp target = postItem;
				if (target.isFavored()) {
					if (showCancelFavor) {
						YiquApis.cancelFavor(target.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
							@Override protected void onFail(Request request, Exception e) {
								Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
							}

							@Override public void onResp(BaseResp baseResp) {
								if (baseResp != null && baseResp.isSuccess()) {
									Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
									// Listeners receive the id before the local PostResp is marked
									// unfavored.
									EventBus.getDefault().post(new CancelFavorEvent(target.getId()));
									target.cancelFavor();
								}
							}
						});
					}
				} else {
					YiquApis.favor(target.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
						@Override protected void onFail(Request request, Exception e) {
							Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
						}

						@Override public void onResp(BaseResp baseResp) {
							if (baseResp != null && baseResp.isSuccess()) {
								Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
								target.addFavor();
							}
						}
					});
				}
			}
		}

		/**
		 * No login check here; only a success with a non-null response shows a toast, other
		 * non-failing replies stay silent.
		 */
		void report() {
			YiquApis.reportPost(postItem.getId(), new GsonRespCallback<BaseResp>() {
				@Override protected void onFail(Request request, Exception e) {
					Toast.makeText(context, "举报失败！", Toast.LENGTH_SHORT).show();
				}

				@Override public void onResp(BaseResp baseResp) {
					if (baseResp != null && baseResp.isSuccess()) {
						Toast.makeText(context, "举报成功！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * The adapter does not remove the post itself; it posts DeleteEvent and leaves changing
		 * the list to the event's subscribers.
		 */
		void delete() {
			final PostResp target = postItem;
			YiquApis.deletePost(target.getId(), new GsonRespCallback<BaseResp>() {
				@Override protected void onFail(Request request, Exception e) {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}

				@Override public void onResp(BaseResp baseResp) {
					if (baseResp != null && baseResp.isSuccess()) {
						EventBus.getDefault().post(new DeleteEvent(target.getId()));
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * Dismisses first, which also posts the hide event and resets the arrow. postItem stays
		 * set, so the action still knows its post.
		 */
		@Override
		public void onClick(View v) {
			dismiss();
			int i = v.getId();
			if (i == R.id.favor_btn) {
				favor();
			} else if (i == R.id.share_btn) {
				share(postItem.getId());
			} else if (i == R.id.post_menu_report_btn) {
				report();
			} else if (i == R.id.post_menu_delete_btn) {
				delete();
			}
		}
	}

	/**
	 * Fetches ShareParam for a "post" id and, on success, shows a ShareBoard at the bottom of the
	 * window. context must be an Activity, or the casts throw ClassCastException.
	 */
	public void share(int postId) {
		YiquApis.share("post", postId, new GsonRespCallback<DataResp<ShareParam>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResp(DataResp<ShareParam> baseResp) {
				if (baseResp != null && baseResp.isSuccess()) {
					ShareBoard shareBoard = new ShareBoard((Activity) context, baseResp.data);
					shareBoard.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	/**
	 * Posts LoadingEvent(1) before the request and again after either outcome. On success the
	 * post's like state changes in place and notifyDataSetChanged re-binds the rows, so the icon,
	 * count and avatars refresh.
	 */
	private void addLike(final PostResp item) {
		EventBus.getDefault().post(new LoadingEvent(1));
		YiquApis.addLike(item.getId(), new GsonRespCallback<BaseResp>() {
			@Override protected void onFail(Request request, Exception e) {
				EventBus.getDefault().post(new LoadingEvent(1));
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
			}

			@Override public void onResp(BaseResp baseResp) {
				EventBus.getDefault().post(new LoadingEvent(1));
				if (baseResp != null && baseResp.isSuccess()) {
					Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
					item.addLike();
					PostAdapter.this.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Unlike addLike, this posts LoadingEvent(1) only in the callbacks. On success it updates the
	 * post and re-binds the rows.
	 */
	private void cancelLike(final PostResp item) {
		YiquApis.cancelLike(item.getId(), new GsonRespCallback<BaseResp>() {
			@Override protected void onFail(Request request, Exception e) {
				EventBus.getDefault().post(new LoadingEvent(1));
				Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
			}

			@Override public void onResp(BaseResp baseResp) {
				EventBus.getDefault().post(new LoadingEvent(1));
				if (baseResp != null && baseResp.isSuccess()) {
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					item.cancelLike();
					PostAdapter.this.notifyDataSetChanged();
				}
			}
		});
	}
}
