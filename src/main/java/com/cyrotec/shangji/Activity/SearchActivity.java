/*
 * Search screen with a text field at the top and a container, fl_main_search, that shows a
 * SearchDetailsFragment while the query is empty or a new SearchResultFragment carrying the
 * trimmed query. The keyboard's editor action, the search button and the clear icon all act on the
 * same field, and showSearchToResult decides which fragment to show. On the first start a delayed
 * handler message focuses the field and opens the soft keyboard, and isFirst keeps that from
 * happening again.
 */
package com.cyrotec.shangji.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.CustomEdit;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.Fragment.SearchDetailsFragment;
import com.cyrotec.shangji.Fragment.SearchResultFragment;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 搜索
 */
@NBSInstrumented
public class SearchActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Every fragment transaction in this screen goes through this one manager, replacing whatever
     * sits in fl_main_search.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    private ImageButton ibn_main_search;          //提交搜索按钮
    private CustomEdit ce_main_search;           //搜索输入框
    private CustomTextView ctv_search_back;       //返回按钮

    private ImageView search_iv_delete;     //删除输入框内容按鈕

    /**
     * Created once in initViews and shown again whenever the query is empty, so it is reused
     * rather than rebuilt.
     */
    private SearchDetailsFragment searchDetailsFragment;

    /**
     * True until the delayed handler message has opened the keyboard once; onStart checks it.
     */
    private boolean isFirst = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
        // initViews must run first: it finds the views and creates searchDetailsFragment, which
        // the replace below needs.
        initViews();
        fragmentManager.beginTransaction().replace(R.id.fl_main_search, searchDetailsFragment).commit();
        ce_main_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is visible only while the field holds any text, including spaces
                // alone.
                if (!"".equals(s.toString())) {
                    search_iv_delete.setVisibility(View.VISIBLE);
                } else {
                    search_iv_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        ce_main_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden only for the search action, yet the query runs for any
                // editor action, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                showSearchToResult();
                return true;
            }
        });
        search_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Setting empty text fires onTextChanged, which also hides the icon; the explicit
                // GONE repeats that.
                ce_main_search.setText("");
                search_iv_delete.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Trims the query, so "  shoes " becomes "shoes" and a query of only spaces counts as empty.
     * An empty query brings back the details fragment; anything else goes to a fresh result
     * fragment under the argument key inputText.
     */
    private void showSearchToResult() {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        String inputText = ce_main_search.getText().toString().trim();
        if (inputText.equals("")) {
            fragmentManager.beginTransaction().replace(R.id.fl_main_search, searchDetailsFragment).commit();
        } else {
            bundle.putString("inputText", inputText);
            searchResultFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.fl_main_search, searchResultFragment).commit();
        }
    }


    private void initViews() {
        searchDetailsFragment = new SearchDetailsFragment();        //搜索详情界面
        ibn_main_search = (ImageButton) findViewById(R.id.ibn_main_search);
        ce_main_search = (CustomEdit) findViewById(R.id.ce_main_search);
        ctv_search_back = (CustomTextView) findViewById(R.id.ctv_search_back);
        search_iv_delete = (ImageView) findViewById(R.id.search_iv_delete);

        // Back and search-button taps are routed to this activity's onClick.
        ctv_search_back.setOnClickListener(this);
        ibn_main_search.setOnClickListener(this);
        ce_main_search.setFocusable(true);
        ce_main_search.setFocusableInTouchMode(true);
        ce_main_search.requestFocus();
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctv_search_back:
                // Back starts MainActivity instead of finishing this screen.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.ibn_main_search:
                showSearchToResult();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Focus is requested on the field before the input method is asked to show the keyboard for
     * it.
     */
    private void openKeyBoard() {
        ce_main_search.setFocusable(true);
        ce_main_search.setFocusableInTouchMode(true);
        ce_main_search.requestFocus();
        //显示软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) ce_main_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(ce_main_search, 0);

    }

    /**
     * Bound to the looper of the thread that builds the activity. Any message, whatever its what
     * value, opens the keyboard and clears isFirst.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //显示键盘
            openKeyBoard();
            isFirst = false;
        }
    };

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
        if (isFirst) {
            // Posts one message after 150 ms. Once it has run, isFirst is false, and later starts,
            // such as a return from another screen, post nothing.
            mhandler.sendEmptyMessageDelayed(0, 150);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
