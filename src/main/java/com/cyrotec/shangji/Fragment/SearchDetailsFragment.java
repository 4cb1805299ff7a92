/*
 * Shows hot-search keywords as tappable chips and turns a tap into a search. initView starts
 * loading the keywords into a list through SearchDataLogic. When a SearchReresh event arrives,
 * addChildTo adds one chip per loaded keyword to the flow layout. Tapping a chip copies its text
 * into the activity's search box, hides the keyboard and replaces the fl_main_search container
 * with a SearchResultFragment that receives the text as "inputText".
 */
package com.cyrotec.shangji.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.SearchActivity;
import com.cyrotec.shangji.Bean.HotSearchBean;
import com.cyrotec.shangji.CustomView.CheckableTextView;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomEdit;
import com.cyrotec.shangji.CustomView.HotSearchLayout;
import com.cyrotec.shangji.Event.SearchReresh;
import com.cyrotec.shangji.Logic.SearchDataLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LayoutUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailsFragment extends BaseFragment {

    private HotSearchLayout flow_layout;
    private List<HotSearchBean> list;
    private CustomEdit customEdit;
    private SearchDataLogic searchDataLogic;
    private SearchActivity mActivity;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Registered before the load starts, so a result event posted during or after the load can
        // be handled. onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // The host must be a SearchActivity or the cast fails. The search box is looked up in the
        // activity, not in this fragment's layout.
        mActivity = (SearchActivity) context;
        customEdit = (CustomEdit) mActivity.findViewById(R.id.ce_main_search);
        list = new ArrayList<>();
        // SearchDataLogic is given the same list that addChildTo later reads.
        searchDataLogic = new SearchDataLogic(list);
        searchDataLogic.getSearchDataLogin();
        View view = inflater.inflate(R.layout.searchdetals_fragment, container, false);
        flow_layout = (HotSearchLayout) view.findViewById(R.id.flow_layout);
        return view;
    }

    @Override
    public void initBindData() {

    }

    private void addChildTo(HotSearchLayout flowLayout) {
        // Each item in the list adds one more chip to the layout. An empty list adds none.
        for (int i = 0; i < list.size(); i++) {
            final CheckableTextView hotText = new CheckableTextView(getContext());
            hotText.setHeight(LayoutUtils.dip2px(getContext(),29));
            hotText.setTextSize(LayoutUtils.dip2sp(getContext(),6));
            hotText.setTextColor(Color.parseColor("#646464"));
            hotText.setBackgroundResource(R.drawable.checkable_background);
            hotText.setText(list.get(i).getKey());
            // Chip padding is 18 dp on the left and right, 7 dp on top and 8 dp at the bottom,
            // converted to pixels for the screen density.
            hotText.setPadding(LayoutUtils.dip2px(getContext(), 18), LayoutUtils.dip2px(getContext(), 7),
                    LayoutUtils.dip2px(getContext(), 18), LayoutUtils.dip2px(getContext(), 8));
            hotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The chip's trimmed text becomes the query, and the cursor moves to its end.
                    // A 4-character keyword, for example, puts the cursor at index 4.
                    String inputText = hotText.getText().toString().trim();
                    hideKeyBoard(customEdit, context);
                    customEdit.setText(inputText);
                    customEdit.setSelection(inputText.length());
                    SearchResultFragment searchResultFragment = new SearchResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("inputText", inputText);
                    searchResultFragment.setArguments(bundle);
                    // replace removes whatever fragment the container holds before showing the
                    // result fragment, which reads the query from its "inputText" argument.
                    mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_search, searchResultFragment).commit();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            flowLayout.addView(hotText);
        }
    }

    private void hideKeyBoard(TextView customEdit, Context context){
        //强制隐藏输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the activity's search box, so the keyboard hidden is the one
        // opened for that box.
        imm.hideSoftInputFromWindow(customEdit.getWindowToken(),0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when an empty search brings this fragment back.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SearchReresh searchReresh){
        // Chips are built only once this event arrives, from whatever the list holds at that
        // moment.
        addChildTo(flow_layout);
    }
}
