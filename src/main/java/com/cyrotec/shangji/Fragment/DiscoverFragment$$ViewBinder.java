/*
 * Binds DiscoverFragment's list, its load-more container and pull-to-refresh frame, its title,
 * back icon and two error images to views looked up by id, and wires their listeners. bind looks
 * each id up through the Finder, casts it to the field's type and stores it on the target. List
 * item taps go to onItemEvent, and taps on either error image go to error(). unbind sets the same
 * seven fields back to null.
 */
package com.cyrotec.shangji.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source view, and the description
        // string names the field and method for that failure.
        view = finder.findRequiredView(source, R.id.discover_list, "field 'mDiscoverList' and method 'onItemEvent'");
        target.mDiscoverList = finder.castView(view, R.id.discover_list, "field 'mDiscoverList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                NBSEventTraceEngine.onItemClickEnter(p1, p2, this);
                // Only the raw adapter position is forwarded, header rows included, so the target
                // must offset it itself.
                target.onItemEvent(p2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        view = finder.findRequiredView(source, R.id.discover_fragment_load_more_list_view_container, "field 'mDiscoverFragmentLoadMoreListViewContainer'");
        target.mDiscoverFragmentLoadMoreListViewContainer = finder.castView(view, R.id.discover_fragment_load_more_list_view_container, "field 'mDiscoverFragmentLoadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.discover_fragment_load_more_list_view_ptr_frame, "field 'mDiscoverFragmentLoadMoreListViewPtrFrame'");
        target.mDiscoverFragmentLoadMoreListViewPtrFrame = finder.castView(view, R.id.discover_fragment_load_more_list_view_ptr_frame, "field 'mDiscoverFragmentLoadMoreListViewPtrFrame'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.network_error, "field 'network_error' and method 'error'");
        target.network_error = finder.castView(view, R.id.network_error, "field 'network_error'");
        // Both error images share the debounced listener type and call the same error() retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.error();
            }
        });
        view = finder.findRequiredView(source, R.id.no_catch_error, "field 'no_catch_error' and method 'error'");
        target.no_catch_error = finder.castView(view, R.id.no_catch_error, "field 'no_catch_error'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.error();
            }
        });
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no references into the destroyed view
     * tree.
     */
    @Override public void unbind(T target) {
        target.mDiscoverList = null;
        target.mDiscoverFragmentLoadMoreListViewContainer = null;
        target.mDiscoverFragmentLoadMoreListViewPtrFrame = null;
        target.tvName = null;
        target.ivBack = null;
        target.network_error = null;
        target.no_catch_error = null;
    }
}
