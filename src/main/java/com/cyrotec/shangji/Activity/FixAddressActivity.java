/*
 * Edits the user's consignee name, phone and address. initData prefills the three fields from
 * UserInfoUtils and picks the title from the ADDRESS_INFO extra. Tapping confirm shows a saving
 * dialog and hands the fields to EditLogic. When EditLogic reports a request in flight, the dialog
 * stays up until a FixAddressSuccessEvent arrives over EventBus, which closes the screen with
 * RESULT_OK. The lifecycle overrides report to the NetworkBench tracing agent before delegating to
 * BaseActivity.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.FixAddressSuccessEvent;
import com.cyrotec.shangji.Logic.EditLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class FixAddressActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.iv_gohome)
    ImageView iv_home;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_activity_fix_address_name)
    EditText et_AddressName;
    @Bind(R.id.ll_activity_fix_address_name)
    LinearLayout llActivityFixAddressName;
    @Bind(R.id.et_activity_fix_address_phone_number)
    EditText et_PhoneNumber;
    @Bind(R.id.et_goods_confirm_pay_address)
    EditText et_Address;
    @Bind(R.id.tv_activity_fix_address_confirm)
    TextView tv_Confirm;
    /**
     * Values of the ADDRESS_INFO extra. Since 0 is also the getIntExtra default, a caller that
     * omits the extra gets the fix-address title.
     */
    private final int FIX_FLAG = 0;
    private final int ADD_FLAG = 1;
    private WindowLodingUtil loadingDialog;
    private MessageUserSucc userInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_fix_address);

        initView();
        initListener();
    }

    private void initListener() {

    }

    private void initView() {
        // Registered before ButterKnife.bind, so every @Bind field must be bound before an event
        // can reach onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Shared by confirm_info, which shows it, and by the success handler, which hides it.
        loadingDialog = new WindowLodingUtil(this);
        iv_home.setVisibility(View.GONE);
        // Lets the address wrap onto further lines instead of scrolling sideways.
        et_Address.setHorizontallyScrolling(false);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userInfo = UserInfoUtils.getUserInfo(this);
        int intExtra = intent.getIntExtra("ADDRESS_INFO", 0);
        // Any value other than 0 or 1 keeps whatever title the layout sets.
        switch (intExtra) {
            case FIX_FLAG:
                //修改地址
                tvTitle.setText(R.string.fix_address);
                break;
            case ADD_FLAG:
                //添加地址
                tvTitle.setText(R.string.add_address);
                break;
        }
        // Prefilled in both modes, so adding an address also starts from the stored consignee
        // details.
        et_AddressName.setText(userInfo.getConsignee_name());
        et_PhoneNumber.setText(userInfo.getConsignee_tel());
        et_Address.setText(userInfo.getConsignee_address());
    }

    @OnClick(R.id.tv_activity_fix_address_confirm)
    void confirm_info() {

        loadingDialog.showSimpleProgress("保存中");

        EditLogic editLogic = new EditLogic();
        // A false result means no request is pending, so the dialog is hidden at once. A true
        // result leaves it for the success handler to hide.
        boolean inProgress = editLogic.editAddressSubmit_2(FixAddressActivity.this, et_Address, et_AddressName, et_PhoneNumber);
        if (!inProgress){
            loadingDialog.hideSimpleProgress();
        }
    }

    /**
     * Reached only through EventBus when the save succeeds. RESULT_OK tells the calling screen the
     * address was saved before this one closes.
     */
    public void onEvent(FixAddressSuccessEvent fixAddressSuccessEvent){
        loadingDialog.hideSimpleProgress();
        if (FixAddressActivity.this != null){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no success event is delivered after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the activity's simple class name to the tracing agent,
        // then calls the superclass method.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
