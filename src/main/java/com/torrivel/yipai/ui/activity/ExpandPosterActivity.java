package com.torrivel.yipai.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ExpandPosterResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The promoter's poster: shows the invitation code the server reports for the signed-in user, and
 * shares the poster as a picture through the share board.
 */
public class ExpandPosterActivity extends BaseToolbarActivity {

    TextView invitationCode;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("推广海报");
        invitationCode = (TextView) findViewById(R.id.invitation_code);
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "extension_isExtension");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ExpandPosterResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<ExpandPosterResp> baseResp) {
                if (baseResp.code != 200 || baseResp.data == null) {
                    showToast(baseResp.message);
                } else {
                    invitationCode.setText("邀请码 " + baseResp.data.invitecode);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the poster as it shows into a PNG and offers it on the share board.
     */
    private void share() {
        View poster = findViewById(R.id.poster);
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        File file = new File(getCacheDir(), "expand_poster.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showToast("分享失败");
            return;
        }
        new ShareBoard(this, file).show(poster);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expand_poster;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }
}
