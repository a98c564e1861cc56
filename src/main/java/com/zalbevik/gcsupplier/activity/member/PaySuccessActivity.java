/*
 * Shows the payment-success screen. The back button, the navigation back action and the system
 * back key all open MainActivity and finish this screen, instead of returning to the previous
 * activity.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.component.NavigationActivity;

/**
 * 支付成功
 */
public class PaySuccessActivity extends NavigationActivity {

    @BindView(R.id.back_button)
    Button back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pay_success);
        super.onCreate(savedInstanceState);
        setTitle("支付成功");
    }

    @OnClick(R.id.back_button)
    public void goHome(){
        back();
    }


    @Override
    public void back() {
        goToOther(MainActivity.class);
        finish();
    }


    @Override
    public void onBackPressed() {
        goToOther(MainActivity.class);
        finish();
    }


}
