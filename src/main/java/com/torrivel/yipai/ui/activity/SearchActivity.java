/*
 * Runs the search entry screen. It logs an analytics event, shows up to five recent keywords from
 * the local SearchWordDao table, and fills a flow layout with hot keywords fetched over HTTP. A
 * keyword that is typed in, tapped in the history, or tapped among the hot words goes to
 * SearchResultActivity under the SEARCH_KEYWPRD key. Typed keywords are stored unless they already
 * appear among the five newest rows. The clear button empties both the table and the list.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.FlowLayout;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.db.SearchWordDao;
import com.torrivel.yipai.db.entity.SearchWordEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchActivity extends BaseToolbarActivity {
    @Bind(R.id.condition_text)
    EditText conditionText;
    @Bind(R.id.history_list)
    NoScrollListView historyList;
    @Bind(R.id.clear_history)
    TextView clearHistory;
    @Bind(R.id.hot_search_list)
    FlowLayout hotSearchList;
    @Bind(R.id.hot_search)
    LinearLayout hotSearch;
    @Bind(R.id.line)
    View line;

    private String keyWord;
    private List<SearchWordEntity> list;
    private BasicAdapter<SearchWordEntity> adapter;
    /**
     * Assigned in initViewsAndEvents just before loadHistorySearch runs, which reads from it.
     * search, clear and the delete buttons also use it.
     */
    private SearchWordDao searchWordDao;

    @Override
    protected void initViewsAndEvents() {
        // The layout's own btn_back and btn_search take the toolbar's place.
        mToolbar.setVisibility(View.GONE);

        // Analytics tag: the current user's id, or "0" when no user is logged in.
        HashMap<String, String> map = new HashMap<String, String>();
        if(App.getCurrentUser()!=null){
            map.put("uid", App.getCurrentUser().getId() + "");
        } else {
            map.put("uid", 0 + "");
        }
        MobclickAgent.onEvent(mContext,"search_view",map);

        adapter = new BasicAdapter<SearchWordEntity>(this, R.layout.item_search_history) {
            @Override
            protected void render(ViewHolder holder, final SearchWordEntity item, final int position) {
                holder.setText(R.id.search_keyword, item.getKeyWord());

                holder.onClick(R.id.del_keyword_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed from the table and from the adapter's list, then the
                        // list redraws.
                        searchWordDao.delete(item);
                        adapter.getDataList().remove(item);
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.onClick(R.id.search_keyword, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("SEARCH_KEYWPRD", item.getKeyWord());
                        go(SearchResultActivity.class, b);
                    }
                });
            }
        };

        historyList.setAdapter(adapter);

        // The hot-word request is started before the DAO is set up. Its callback only touches the
        // hot-word views, so it does not depend on the history load.
        getHotWords();
        // If getting the DAO or loading history throws, the error is logged and the history views
        // stay as the layout declares them.
        try {
            searchWordDao = App.getDaoSession().getSearchWordDao();
            loadHistorySearch();
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_search)
    void search() {
        // When isFastClick returns true, the whole search is skipped.
        if (!CustomUtils.isFastClick()) {
            HashMap<String, String> map = new HashMap<String, String>();
            if(App.getCurrentUser()!=null){
                map.put("uid", App.getCurrentUser().getId() + "");
            } else {
                map.put("uid", 0 + "");
            }
            MobclickAgent.onEvent(mContext,"search_words",map);

            // Only the five rows with the highest ids are checked. With ids 1 to 7 stored, only 7
            // down to 3 are compared, so a keyword held only in row 2 is inserted again.
            list = searchWordDao.queryBuilder().orderDesc(SearchWordDao.Properties.Id).limit(5).build().list();
            keyWord = conditionText.getText().toString();
            if (StringUtils.isEmpty(keyWord)) {
                showToast("请输入搜索关键字");
            } else {
                SearchWordEntity wordEntity = new SearchWordEntity(keyWord);
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // The comparison is exact with equals. A match opens the results without
                        // inserting, so a recent keyword isn't stored twice.
                        if (list.get(i).getKeyWord().equals(keyWord)) {
                            Bundle b = new Bundle();
                            b.putString("SEARCH_KEYWPRD", keyWord);
                            go(SearchResultActivity.class, b);
                            return;
                        }
                    }
                    searchWordDao.insert(wordEntity);
                } else {
                    searchWordDao.insert(wordEntity);
                }
                Bundle b = new Bundle();
                b.putString("SEARCH_KEYWPRD", keyWord);
                go(SearchResultActivity.class, b);

            }
        }
    }

    @OnClick(R.id.clear_history)
    void clear() {
        // The adapter list is emptied and the clear button hidden first, then every row in the
        // table is deleted.
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        clearHistory.setVisibility(View.GONE);
        searchWordDao.deleteAll();
    }

    private void loadHistorySearch() {
        // Same query as search: the five rows with the highest id, newest first.
        list = searchWordDao.queryBuilder().orderDesc(SearchWordDao.Properties.Id).limit(5).build().list();
        // The history list, clear button and divider line are shown or hidden together, depending
        // on whether any row came back.
        if (list != null && list.size() != 0) {
            adapter.getDataList().clear();
            adapter.getDataList().addAll(list);
            adapter.notifyDataSetChanged();
            historyList.setVisibility(View.VISIBLE);
            clearHistory.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            historyList.setVisibility(View.GONE);
            clearHistory.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Posts act=search_getKeywords and expects a data list of strings. Each string becomes one
     * tappable TextView in hotSearchList.
     */
    private void getHotWords() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "search_getKeywords");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ArrayList<String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // On a failed request, as on an empty list below, the whole hot-search section is
                // hidden.
                hotSearch.setVisibility(View.GONE);
            }

            @Override
            public void onResp(DataResp<ArrayList<String>> resp) {
                if (resp.datalist != null && resp.datalist.size() != 0) {
                    ArrayList<String> hotWords = resp.datalist;
                    for (int i = 0; i < hotWords.size(); i++) {
                        // Inflating with attachToRoot false returns the TextView itself, which the
                        // cast needs. Passing the parent gives it the flow layout's params, and
                        // addView then attaches it once.
                        TextView nameText = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_keyword, hotSearchList, false);
                        // word is final, so each listener opens results for its own keyword.
                        final String word = hotWords.get(i);
                        nameText.setText(word);
                        nameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                b.putString("SEARCH_KEYWPRD", word);
                                go(SearchResultActivity.class, b);
                            }
                        });
                        hotSearchList.addView(nameText);
                    }
                } else {
                    hotSearch.setVisibility(View.GONE);
                }
            }
        });
    }
}
