/*
 * Books a courier shipment for the order whose id arrives in the "id" extra. The user types a
 * tracking number and picks a company in LogisticsCompanyActivity, which returns it through
 * onActivityResult under request code 1001. The confirm tap checks both and sends id, company and
 * number through getUpdateOrderStatus, closing the screen once that succeeds.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetUpdateOrderStatus;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class ExpressDeliveryActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll ,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.courier_number_et)
    private EditText courierNumberEt;
    @BoundView(value = R.id.logistics_company_rl ,isClick = true)
    private RelativeLayout logisticsCompanyRl;
    @BoundView(R.id.logistics_company_tv)
    private TextView logisticsCompanyTv;
    @BoundView(value = R.id.confirm_shipment_tv ,isClick = true)
    private TextView confirmShipmentTv;
    /**
     * Empty until a company is picked; the confirm step treats the empty string as nothing chosen
     * and shows the company hint.
     */
    private String company ="";
    private String companyType ="";
    /**
     * One request object is reused; its fields are set just before each execute in onClick.
     */
    private GetUpdateOrderStatus getUpdateOrderStatus = new GetUpdateOrderStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }
    });
    private String id ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_delivery);
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        titleTv.setText("预约快递发货");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.logistics_company_rl:
                // Request code 1001 is what onActivityResult checks to recognise the company pick.
                startActivityForResult(new Intent(this, LogisticsCompanyActivity.class),1001);
                break;
            case R.id.confirm_shipment_tv:
                // Trimmed so a number made only of spaces counts as empty and is rejected.
                String num=courierNumberEt.getText().toString().trim();
                if(num.equals("")){
                    UtilToast.show(getResources().getString(R.string.courier_number_hint));
                    return;
                }
                if(company.equals("")){
                    UtilToast.show(getResources().getString(R.string.logistics_company_hint));
                    return;
                }
                getUpdateOrderStatus.id=id;
                getUpdateOrderStatus.expressCompany=company;
                getUpdateOrderStatus.expressNum=num;
                getUpdateOrderStatus.execute();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the 1001 request is used, so backing out of the picker
        // keeps the earlier company. The label switches to the gray32 color to show a real choice
        // in place of the hint.
        if(requestCode==1001&&resultCode==RESULT_OK){
            company = data.getStringExtra("company");
            companyType = data.getStringExtra("type");
            logisticsCompanyTv.setText(company);
            logisticsCompanyTv.setTextColor(getResources().getColor(R.color.gray32));
        }
    }

}
