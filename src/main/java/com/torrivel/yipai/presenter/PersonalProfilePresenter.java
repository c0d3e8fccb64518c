/*
 * Backs a user's profile screen: fetches the user's basic info, follows another user, and pages
 * through two separate lists, chosen in initLoad and nextPage by the boolean type (true for
 * attentionList, false for fensList). Each list keeps its own offset and end flag, so paging one
 * never moves the other. initLoad resets that list's state and shows page one through the
 * SimplePagedView, and nextPage then advances by pageSize and appends. Info and follow results go
 * to the PersonalProfileView, and list results go to the SimplePagedView.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.PersonalFens;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.view.PersonalProfileView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class PersonalProfilePresenter {
    /**
     * Page size shared by both lists. It is the request size, the step added to an offset, and the
     * threshold below which a page counts as the last.
     */
    private int pageSize=10;
    private Context context;
    private SimplePagedView simplePagedView;
    private PersonalProfileView personalProfileView;
    private static final int START_OFFSET = 0;
    /**
     * Offset of the last page requested for each list. A value of 0 means only the first page has
     * been asked for.
     */
    private int fensOffset=START_OFFSET,focusOffset=START_OFFSET;

    /**
     * Set once a list returns a short or missing page. While it is true, nextPage for that list
     * only calls noMore.
     */
    private boolean focusNoMore=false,fensNoMore=false;

    public PersonalProfilePresenter(Context context, SimplePagedView simplePagedView, PersonalProfileView personalProfileView){
        this.context = context;
        this.simplePagedView = simplePagedView;
        this.personalProfileView = personalProfileView;
    }
    /**
     * load data
     */
    public void getUserInfo(int id){//个人基本信息
        // Unlike the paged lists, this request has no state to reset. On a response the view
        // receives the data with the flag true.
        ApiClient.getInst().userInfo(id, new GsonRespCallback<UserResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Any IO failure, including UnknownHostException, shows the network error.
                personalProfileView.showNetError();
            }
            @Override
            public void onResp(BaseResp<UserResp> resp) {
                personalProfileView.showUserInfo(resp.data,true);

            }
        });
    }
    //添加关注
    public void addFocus(final int fansId){
        // Only an unknown host is reported on failure, and other IO errors leave the view
        // unchanged. On a response the view gets the fansId back with the server's success flag,
        // so it can update the right entry.
        ApiClient.getInst().addFocus(fansId, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if(e instanceof UnknownHostException){
                    personalProfileView.showNetError();
                }
            }
            @Override
            public void onResp(BaseResp<JSONObject> resp) {
                personalProfileView.doFocus(fansId,resp.isSuccess());
            }
        });
    }
    /**
     * Resets the chosen list before sending, so a refresh after paging restarts at offset 0. The
     * first page goes to firstPage as received, and a short page here does not set the end flag,
     * so the next nextPage call still asks for offset 10.
     */
    public void initLoad(boolean type,int id){
        if(type){
            focusRestore();
            ApiClient.getInst().attentionList(id, START_OFFSET, pageSize, new GsonRespCallback<PersonalFens>() {
                // Here only an unknown host is shown and other failures are silent, unlike in
                // nextPage, where every failure shows the network error.
                @Override
                protected void onFail(Request request, IOException e) {
                    if(e instanceof UnknownHostException){
                        simplePagedView.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<PersonalFens> resp) {
                    simplePagedView.firstPage(resp.datalist);
                }
            });
        }else{

            fensRestore();
            ApiClient.getInst().fensList(id, START_OFFSET, pageSize, new GsonRespCallback<PersonalFens>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    if(e instanceof UnknownHostException){
                        simplePagedView.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<PersonalFens> resp) {
                    simplePagedView.firstPage(resp.datalist);
                }
            });
        }

    }

    /**
     * Resets the offset and the flag together, so an end reached earlier never blocks a freshly
     * loaded list.
     */
    private void fensRestore(){
        fensOffset=START_OFFSET;
        fensNoMore=false;
    }
    private void focusRestore(){
        focusOffset=START_OFFSET;
        focusNoMore=false;
    }
    public void nextPage(boolean type,int id){
        // Calls that CustomUtils.isFastClick() flags are dropped without any request or view
        // callback.
        if (!CustomUtils.isFastClick()) {
            if(type){
                if(focusNoMore){
                    simplePagedView.noMore();
                    return;
                }else{

                    // The offset is moved before the response arrives and is rolled back on
                    // failure, so a failed page is requested again on the next call.
                    focusOffset+=pageSize;
                    final int requestedFocusOffset=focusOffset;

                    ApiClient.getInst().attentionList(id, focusOffset, pageSize, new GsonRespCallback<PersonalFens>() {

                        @Override
                        protected void onFail(Request request, IOException e) {
                            // Rolls back only if the offset is still the one this request used.
                            // For example, a request at 20 that fails returns the offset to 10,
                            // but if initLoad reset it to 0 in the meantime it stays at 0.
                            if(focusOffset==requestedFocusOffset){
                                focusOffset-=pageSize;
                            }
                            simplePagedView.showNetError();
                        }

                        @Override
                        public void onResp(BaseResp<PersonalFens> resp) {
                            // A missing list ends paging. A page that arrives after the end flag
                            // was already set is dropped rather than appended.
                            if (resp.datalist == null || focusNoMore){
                                focusNoMore=true;
                                simplePagedView.noMore();
                            }else{
                                // With pageSize 10, a page of 7 items is still shown but marks the
                                // end, so the next call goes straight to noMore.
                                if (resp.datalist.size() < pageSize){
                                    focusNoMore=true;
                                }
                                simplePagedView.nextPage(resp.datalist);
                            }
                        }
                    });
                }
            }else{
                if(fensNoMore){
                    simplePagedView.noMore();
                    return;
                }else {
                    fensOffset += pageSize;
                    final int requestedFensOffset = fensOffset;
                    ApiClient.getInst().fensList(id, fensOffset, pageSize, new GsonRespCallback<PersonalFens>() {

                        @Override
                        protected void onFail(Request request, IOException e) {
                            // Uses the same conditional rollback as the followed list, applied to
                            // the fans offset.
                            if(fensOffset==requestedFensOffset){
                                fensOffset-=pageSize;
                            }
                            simplePagedView.showNetError();
                        }

                        @Override
                        public void onResp(BaseResp<PersonalFens> resp) {
                            if(resp.datalist==null||fensNoMore){
                                fensNoMore=true;
                                simplePagedView.noMore();
                            }else{
                                if(resp.datalist.size()<pageSize){
                                    fensNoMore=true;
                                }
                                simplePagedView.nextPage(resp.datalist);
                            }
                        }
                    });
                }
            }
        }

    }
}
