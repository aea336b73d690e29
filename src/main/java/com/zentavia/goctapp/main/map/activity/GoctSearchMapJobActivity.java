/*
 * Shows a truck search screen with a list of past search keywords and the results of the current
 * search. Keywords come from the search key on the keyboard or from a tap on a history chip;
 * either way the keyword is moved to the front of the history, the history is saved through
 * MapJobDataSource, and searchTruck loads matching trucks. The history panel and the result area
 * take turns on screen. The text watcher brings the history panel back when the box is cleared,
 * and a search hides it. The history loads asynchronously in doMain, and the data source is
 * released in onDestroy.
 */
package com.zentavia.goctapp.main.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.map.adapter.MapJobHistoryAdapter;
import com.zentavia.goctapp.main.map.adapter.MapTruckJobAdapter;
import com.zentavia.goctapp.main.map.datasource.MapJobDataSource;
import com.zentavia.goctapp.main.map.model.GoctTruckModel;
import com.zentavia.goctapp.util.FlowTagLayoutManager;
import com.zentavia.goctapp.util.InputMethodUtil;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.library.flowlayout.SpaceItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.List;

public class GoctSearchMapJobActivity extends BaseActivity {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.stateLayout)
    StateContentLayout stateContentLayout;

    @BindView(R.id.layoutHistory)
    ConstraintLayout layoutHistory;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private MapJobDataSource mapJobDataSource;
    MapJobHistoryAdapter historyAdapter;
    MapTruckJobAdapter mapTruckJobAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_map_job;
    }


    /**
     * Focuses the box on open and installs the listeners for clearing the box and for the search
     * key; both listeners read historyAdapter.
     */
    private void initSearchEditText() {

        etSearch.setHint("搜索，如：AK9671");
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();

        // 监听文本框内容变化
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully cleared box has an effect here; the panel is shown only when there
                // is history to show, so an empty history leaves the result area as it is.
                if (s.toString().isEmpty()) {
                    stateContentLayout.showContent();
                    //设置历史搜索是否显示
                    if (historyAdapter.getItemCount() > 0) {
                        layoutHistory.setVisibility(View.VISIBLE);
                        rvContent.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 监听搜索框的搜索键
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions fall through and return false, so the keyboard handles them as
            // usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKeyword = etSearch.getText().toString();
                if (searchKeyword.isEmpty()) {
                    layoutHistory.setVisibility(View.VISIBLE);
                    stateContentLayout.setVisibility(View.GONE);
                    Toast.makeText(GoctSearchMapJobActivity.this, "搜索内容不能为空", Toast.LENGTH_LONG).show();
                    // Returning true consumes the search key, so nothing else reacts to an empty
                    // search.
                    return true;
                }

                layoutHistory.setVisibility(View.GONE);
                stateContentLayout.setVisibility(View.VISIBLE);
                stateContentLayout.showLoading();

                // Removing the old entry before inserting at the front keeps each keyword once and
                // puts the newest first; for example, history [A, B, C] with a search for C
                // becomes [C, A, B].
                int indexOf = historyAdapter.getData().indexOf(searchKeyword);
                if (indexOf >= 0) {
                    historyAdapter.remove(indexOf);
                }
                historyAdapter.addData(0, searchKeyword);
                // Saves the reordered list so the new order survives the next visit.
                mapJobDataSource.updateSearchHistory(historyAdapter.getData());

                searchTruck(searchKeyword);

                // 隐藏软键盘
                InputMethodUtil.hideInputMethod(etSearch);
            }
            return false;
        });
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // The data source must exist before the history is requested and before any listener saves
        // history or searches.
        mapJobDataSource = new MapJobDataSource(this);
        initSearchEditText();
        mapJobDataSource.getSearchHistory(new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> history) {
                layoutHistory.setVisibility(View.VISIBLE);
                // The adapter, its listeners, the spacing decoration and the layout manager are
                // set up only on the first result; later results only swap the data, so
                // decorations do not stack.
                if (historyAdapter == null) {
                    historyAdapter = new MapJobHistoryAdapter(history);
                    historyAdapter.setOnItemClickListener((adapter, view, position) -> {
                        String keyword = historyAdapter.getItem(position);
                        etSearch.setText(keyword);
                        etSearch.setSelection(keyword.length());
                        layoutHistory.setVisibility(View.GONE);
                        stateContentLayout.setVisibility(View.VISIBLE);
                        stateContentLayout.showLoading();

                        int indexOf = history.indexOf(keyword);
                        // A keyword already at index 0 is left in place; otherwise it moves to the
                        // front, for example [A, B] with B tapped becomes [B, A], and the new
                        // order is saved.
                        if (indexOf > 0) {
                            historyAdapter.remove(indexOf);
                            historyAdapter.addData(0, keyword);
                            mapJobDataSource.updateSearchHistory(historyAdapter.getData());
                        }
                        searchTruck(keyword);
                        InputMethodUtil.hideInputMethod(etSearch);
                    });
                    rvHistory.setAdapter(historyAdapter);

                    historyAdapter.setDeleteCallBack(position -> {
                        // Deletes the stored keyword by its text first, then removes it from the
                        // list and redraws the chips; the panel is hidden once the last chip is
                        // gone.
                        mapJobDataSource.deleteSearchKeyword(history.get(position));
                        history.remove(position);
                        historyAdapter.notifyDataSetChanged();
                        if (historyAdapter.getItemCount() == 0) {
                            layoutHistory.setVisibility(View.GONE);
                        }
                    });
                    rvHistory.addItemDecoration(new SpaceItemDecoration(10));
                    rvHistory.setLayoutManager(new FlowTagLayoutManager());
                } else {
                    historyAdapter.setNewData(history);
                }
                // An empty history hides the panel that was made visible at the start of this
                // callback.
                if (history.isEmpty()) {
                    layoutHistory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source after the activity has finished its own teardown.
        mapJobDataSource.destroy();
    }

    /**
     * Shows the loading state, then fills the result list from the callback: an empty result shows
     * the empty view with its own title, and a failure shows the error view.
     */
    private void searchTruck(String truckNo) {
        stateContentLayout.showLoading();

        mapJobDataSource.searchTruck(truckNo, new DataCallback<List<GoctTruckModel>>() {
            @Override
            public void onSuccess(List<GoctTruckModel> data) {
                if (data.isEmpty()) {
                    stateContentLayout.showEmpty();
                    stateContentLayout.showEmpty(view -> {
                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                        if (tvTitle != null) {
                            tvTitle.setText("没有相关搜索结果");
                        }
                    });
                } else {
                    stateContentLayout.showContent();
                    // The result list may still be hidden from an earlier cleared search, so it is
                    // made visible again here.
                    rvContent.setVisibility(View.VISIBLE);
                }
                // The result adapter and its layout manager are created once on the first result
                // and reused for later searches.
                if (mapTruckJobAdapter == null) {
                    mapTruckJobAdapter = new MapTruckJobAdapter();
                    rvContent.setAdapter(mapTruckJobAdapter);
                    rvContent.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(GoctSearchMapJobActivity.this));
                }
                mapTruckJobAdapter.setNewData(data);
                mapTruckJobAdapter.notifyDataSetChanged();
                Logger.d(data);
            }

            @Override
            public void onFail(String msg) {
                System.out.println(msg);
                stateContentLayout.showError(view -> {
                    // Tapping the error view repeats the search with the same truck number.
                    view.setOnClickListener(v -> searchTruck(truckNo));
                });
            }
        });
    }


    @OnClick(R.id.tvCancel)
    public void cancel() {
        finish();
    }


    /**
     * Opens this screen from any context, with no extras passed in.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GoctSearchMapJobActivity.class));
    }

}
