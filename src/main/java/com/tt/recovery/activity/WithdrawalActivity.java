/*
 * Withdrawal screen: loads the user's balance and a limit called norm, lets the user type an
 * amount or fill in the whole balance, and submits it through one of two transfer requests.
 * Amounts above norm go to GetUserTransfer2; its result appears in a dialog and clears the field
 * on success. Amounts at or below norm go to GetUserTransfer, whose result is a toast. When either
 * request ends, the balance is reloaded.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetSelectByBalance;
import com.tt.recovery.conn.GetUserTransfer;
import com.tt.recovery.conn.GetUserTransfer2;
import com.tt.recovery.dialog.ExplainDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

//提现
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.amount_tv)
    private TextView amountTv;
    @BoundView(R.id.content_tv)
    private TextView contentTv;
    @BoundView(R.id.withdrawal_et)
    private EditText withdrawalEt;
    @BoundView(value = R.id.full_withdrawal_tv,isClick = true)
    private TextView fullWithdrawalTv;
    @BoundView(value =R.id.confirmation_of_withdrawal_tv,isClick = true)
    private TextView confirmationOfWithdrawalTv;
    /**
     * Parsed balance used for the checks and for the full-withdrawal fill, while amountTv shows
     * the server's string; an empty balance string leaves the previous value, 0 at first.
     */
    private double balance =0;
    /**
     * Limit that chooses between the two transfer requests through the test amount > norm.
     */
    private int norm =0;
    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (!info.balance.equals("")){
                balance = Double.parseDouble(info.balance);
            }
            norm = info.norm;
            amountTv.setText(info.balance);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The confirm button is re-enabled only here. Each submit disables it, and a
            // finished transfer, successful or failed, reruns this query, which enables it again.
            confirmationOfWithdrawalTv.setEnabled(true);
        }
    });
    private GetUserTransfer getUserTransfer = new GetUserTransfer(new AsyCallBack<Object>() {
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Reloads the balance after the transfer, then shows the server message as a toast.
            initData();
            UtilToast.show(toast);
        }
    });
    private GetUserTransfer2 getUserTransfer2 = new GetUserTransfer2(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            // The field is cleared only on success; after a failure the typed amount stays.
            withdrawalEt.setText("");
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            initData();
            showTip(toast);
        }
    });
    private ExplainDialog explainDialog;
    /**
     * Accepts any text that Double.parseDouble parses, such as "12.5" or "1e2"; anything else
     * returns false.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    private void showTip(String toast) {
        // The dialog is built once and reused; each call replaces its content.
        if (explainDialog==null){
            explainDialog = new ExplainDialog(this) {
                @Override
                public void onSubmit() {
                    dismiss();
                }
            };
        }
        explainDialog.setContent(toast,Gravity.CENTER,200);
        explainDialog.setSubmitText("知道了");
        explainDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
        initData();
    }

    private void initData() {
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }

    private void initView() {
        titleTv.setText("提现");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0,BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.full_withdrawal_tv:
                // Fills in the double's string form, so a balance of 12.5 gives "12.5" and 100
                // gives "100.0".
                withdrawalEt.setText(balance+"");
                break;
            case R.id.confirmation_of_withdrawal_tv:
                String amount = withdrawalEt.getText().toString().trim();
                if (amount.equals("")){
                    UtilToast.show(getResources().getString(R.string.withdrawal_amount_hint));
                }else if (!isNumber(amount) || Double.parseDouble(amount)==0){
                    UtilToast.show(getResources().getString(R.string.withdrawal_amount_hint));
                }else if (balance<Double.parseDouble(amount)){
                    UtilToast.show(getResources().getString(R.string.sorry_your_credit_is_running_low));
                }else{
                    // Example with norm 200: 200 goes to GetUserTransfer and 200.01 to
                    // GetUserTransfer2. Both requests receive the typed string, not the parsed
                    // number.
                    if (Double.parseDouble(amount)>norm){
                        // Disabled before the request runs, so a second tap cannot send the same
                        // transfer again while this one is pending.
                        confirmationOfWithdrawalTv.setEnabled(false);
                        getUserTransfer2.userId = BaseApplication.BasePreferences.readUID();
                        getUserTransfer2.amount =amount;
                        getUserTransfer2.execute();
                    }else{
                        confirmationOfWithdrawalTv.setEnabled(false);
                        getUserTransfer.userId = BaseApplication.BasePreferences.readUID();
                        getUserTransfer.amount =amount;
                        getUserTransfer.execute();
                    }
                }
                break;
        }
    }
}
