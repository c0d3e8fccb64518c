/*
 * Shows a five-image intro carousel once, then goes to MainActivity. A boolean in the "yipai"
 * preferences records that it has been seen, and when it is already true the activity finishes at
 * once. Otherwise one shared listener, on the home button and on the last image, stores the flag
 * and moves on.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.yipai.R;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseToolbarActivity {


    @Bind(R.id.intro_page)
    ConvenientBanner mIntroPage;


    @Bind(R.id.home_btn)
    Button home_btn;

    /**
     * 标记引导页是否播过
     */
    public static final String INTRO_PLAYED = "intro_play_4.3";


    /**
     * One listener shared by the home button and the last page, so both exits save the flag.
     */
    private View.OnClickListener mListener;
    private SharedPreferences mSharedPreferences;

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * Shows a dialog when the network drops, and confirming it dismisses it and calls clear on
     * BaseAppManager.
     */
    @Override
    protected void onNetworkDisconnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的网络连接出现了问题，请稍后再试");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseAppManager.getInstance().clear();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initViewsAndEvents() {
        // The carousel is full screen, so the toolbar and its separator line are hidden.
        mToolbar.setVisibility(View.GONE);
        ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);

        mSharedPreferences = getSharedPreferences("yipai", Context.MODE_PRIVATE);

        if (mSharedPreferences.contains(INTRO_PLAYED) && mSharedPreferences.getBoolean(INTRO_PLAYED, false)) {
            goAndFinish(MainActivity.class);
        } else {

            mListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes the flag synchronously before the screen is left, so the next
                    // launch sees it.
                    mSharedPreferences.edit().putBoolean(INTRO_PLAYED, true).commit();
                    goAndFinish(MainActivity.class);
                }
            };

            home_btn.setOnClickListener(mListener);

            List<Integer> imgIds = new ArrayList<Integer>() {
                {
                    add(R.drawable.guide_page_1);
                    add(R.drawable.guide_page_2);
                    add(R.drawable.guide_page_3);
                    add(R.drawable.guide_page_4);
                    add(R.drawable.guide_page_5);
                }
            };

            mIntroPage.setPages(new CBViewHolderCreator<IntroHolderView>() {
                @Override
                public IntroHolderView createHolder() {
                    return new IntroHolderView();
                }
            }, imgIds);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the carousel never wraps from the last image back to the first.
        mIntroPage.setCanLoop(false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_intro;
    }

    /**
     * Each holder keeps its own ImageView. createView must run before UpdateUI, which sets the
     * image on that same view.
     */
    class IntroHolderView implements Holder<Integer> {

        private ImageView imageView;


        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer imgId) {
            imageView.setImageResource(imgId);
            // Only the last image is tappable, and tapping it saves the flag and opens
            // MainActivity like the home button.
            if (imgId == R.drawable.guide_page_5) {
                imageView.setOnClickListener(mListener);
            }
        }
    }
}
