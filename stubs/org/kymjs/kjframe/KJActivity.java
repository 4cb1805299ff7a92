// Stands in for KJFrameForAndroid's KJActivity: a support FragmentActivity that builds its screen in a fixed order.
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** setRootView, then @BindView injection, then initData, then initWidget. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        bindViews();
        initData();
        initWidget();
    }

    private void bindViews() {
        for (Class<?> type = getClass(); type != KJActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                if (view == null) {
                    throw new IllegalStateException("no view with the id of @BindView " + field);
                }
                if (bind.click() && !(view instanceof android.widget.AdapterView)) { // a list takes item clicks only
                    view.setOnClickListener(this);
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
