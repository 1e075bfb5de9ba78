/*
 * Shows the about screen with the version name from App.v and opens the rule page with a company
 * rule_type when the company row is tapped.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewById(R.id.tv_version)
    TextView tv_version;

    @AfterViews
    void initView() {
        initTitle();
        setTitles("关于示例平台");

        // App.v stays null until a version response has been parsed, and the label then keeps its
        // layout text.
        if(null != App.v){
            tv_version.setText(App.v.getVersionName());
        }

    }


    @Click(R.id.ll_company)
    void companyClick() {
        Bundle b = new Bundle();
        b.putString("rule_type", "公司介绍");
        startAc(b, RuleActivity_.class);
    }



}
