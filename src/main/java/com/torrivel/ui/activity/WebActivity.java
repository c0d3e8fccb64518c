/*
 * Hosts a CommonWebView that shows either a URL or an inline HTML string, with title, menu
 * resource and optional arguments passed in through the extras written by start(). onCreate reads
 * those extras, binds the arguments, sets the title and loads the target in preference to the
 * data. Building the menu switches from an inflated resource to items supplied by the web view,
 * tracked by comeCount. Back presses, toolbar navigation, activity results and finish are
 * forwarded to the web view. A granted camera permission is posted on EventBus.
 */
package com.torrivel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.Constants;
import com.torrivel.ui.Events;
import com.torrivel.ui.R;
import com.torrivel.ui.webview.CommonWebView;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class WebActivity extends BaseActivity {

  /**
   * Only this request code is handled in onRequestPermissionsResult.
   */
  public static final int REQUEST_PERMISSION_CAMERA = 0x11;

  private static final String UTF8 = "UTF-8";
  private String mTitle;
  private String mTarget;
  private String mData;
  private int mMenuId;
  private CommonWebView mWebView;
  private Menu mMenu;

  /**
   * Stays 1 until the first onPrepareOptionsMenu, then becomes 2, after which onCreateOptionsMenu
   * asks the web view for items instead of inflating mMenuId.
   */
  private int comeCount=1;


  public static void startWithUrl(Context activity, String title, String target) {
    start(activity, title, target, null, 0, null);
  }

  public static void startWithData(Context activity, String title, String data) {
    start(activity, title, null, data, 0, null);
  }

  /**
   * menuId 0 means no menu resource. Arguments are stored as JSON only when non-null; Gson writes
   * a map {1: "a"} as {"1":"a"}.
   */
  public static void start(Context activity, String title, String target, String data,
    int menuId, Map<Integer, Object> arguments) {
    Intent intent = new Intent(activity, WebActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(Constants.Keys.TITLE, title);
    bundle.putString(Constants.Keys.TARGET, target);
    bundle.putString(Constants.Keys.DATA, data);
    bundle.putInt(Constants.Keys.ID, menuId);
    if (arguments != null) {
      Gson gson = new Gson();
      bundle.putString(Constants.Keys.ARGUMENTS, gson.toJson(arguments));
    }
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  @Override
  protected boolean isBindEvents() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);

    // Requires the bundle written by start(); title, target and data may each be null.
    Bundle b = getIntent().getExtras();

    mTitle = b.getString(Constants.Keys.TITLE);
    mTarget = b.getString(Constants.Keys.TARGET);
    mData = b.getString(Constants.Keys.DATA);
    mMenuId = b.getInt(Constants.Keys.ID);
    String arguments = b.getString(Constants.Keys.ARGUMENTS);
    mWebView = (CommonWebView) findViewById(R.id.ui_web_view);

    if (!TextUtils.isEmpty(arguments)) {
      mWebView.bindParams(arguments);
    }
    mWebView.setActivity(this);
    if (!TextUtils.isEmpty(mTitle))
    {
      Log.e("mTitle: ",mTitle);
      setCenterTitle(mTitle);
    }
    // If both target and data are set, the URL wins and data is ignored.
    if (!TextUtils.isEmpty(mTarget)) {
      mWebView.loadUrl(mTarget);
    } else if (!TextUtils.isEmpty(mData)) {
      mWebView.loadDataWithBaseURL(null, mData, "text/html", UTF8, null);
    }
    mWebView.onActivityCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    mMenu = menu;
    // With mMenuId set, the first call inflates that resource and a call made after comeCount
    // reaches 2 uses the web view listener; with mMenuId 0 the listener is always used, and
    // nothing is added if it is null.
    if (comeCount==2||mMenuId==0){
      CommonWebView.OnOptionsItemCreateListener listener = mWebView.getOnOptionsItemCreateListener();
      if (listener != null) {
        listener.onOptionsItemCreate(menu);
      }
    }else {
      if (mMenuId != 0) {
        getMenuInflater().inflate(mMenuId, menu);
      }
    }
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The first prepare pass only advances comeCount; later passes with no menu resource fade,
    // disable and hide the share item once the menu holds two or more items.
    if(comeCount==1){
      comeCount++;
    }else if(comeCount==2){
      if (mMenuId==0){
        if (mMenu!= null && menu.size() >= 2) {
          for (int i=0;i < mMenu.size();i++)
          {
            if (mMenu.getItem(i).getItemId()== R.id.action_share){
              mMenu.getItem(i).getIcon().setAlpha(0);
              mMenu.getItem(i).setEnabled(false);
              mMenu.getItem(i).setVisible(false);
            }
          }
        }
      }
    }
    return true;
  }
  /**
   * Fades every icon to transparent without removing or disabling items; showMenu restores full
   * opacity.
   */
  private void hiddenMenu(){
    if (mMenu!= null) {
      for (int i=0;i < mMenu.size();i++)
      {
        mMenu.getItem(i).getIcon().setAlpha(0);
      }
    }
  }

  private void showMenu(){
    if (mMenu!= null) {
      for (int i=0;i < mMenu.size();i++)
      {
        mMenu.getItem(i).getIcon().setAlpha(255);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The web view's listener sees each selection first, and the default handling still runs
    // afterwards.
    CommonWebView.OnOptionsItemSelectedListener listener = mWebView.getOnOptionsItemSelectedListener();
    if (listener != null) {
      listener.onOptionsItemSelected(item);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag = false;
    // Back walks the web history one page at a time and finishes only when none is left; flag
    // stays false on this branch.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mWebView != null && mWebView.canGoBack()) {
        mWebView.goBack();
      } else {
        finish();
      }
    } else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  @Override
  protected void onNavigationClick() {
    // Toolbar navigation follows the same rule, falling back to the base handling only at the
    // start of the history.
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onNavigationClick();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_PERMISSION_CAMERA:
        // grantResults can be empty when the request is interrupted, so its length is checked
        // first; a denial posts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          EventBus.getDefault().post(Events.PermissionEvent.CAMERA);
        }
        break;
    }
  }

  @Override
  public void finish() {
    // The web view is notified before the activity finishes, including the back-key exit above.
    mWebView.onActivityFinish();
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Every result is handed to the web view; super is not called.
    mWebView.onActivityResult(requestCode, resultCode, data);
  }
}
