/*
 * Help-centre menu: tv_1 opens SafetyAssuranceActivity_, and tv_2 through tv_7 each open
 * RuleActivity_ through goRule with a different rule_type label.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;

import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.SafetyAssuranceActivity_;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_help)
public class HelpActivity extends BaseActivity {
    @AfterViews
    void initView(){
        initTitle();
        setTitles("帮助中心");

    }

    /**
     * Puts the label into a Bundle under "rule_type" and starts RuleActivity_ with it; the click
     * handlers below differ only in the label they pass.
     */
    private void goRule(String rule_type){
        Bundle b=new Bundle();
        b.putString("rule_type",rule_type);
        startAc(b, RuleActivity_.class);
    }

    @Click(R.id.tv_1)
    void click1(){
        startAc(SafetyAssuranceActivity_.class);

    }

    @Click(R.id.tv_2)
    void click2(){
        goRule("产品描述");
    }

    @Click(R.id.tv_3)
    void click3(){
        goRule("平台积分规则");
    }

    @Click(R.id.tv_4)
    void click4(){

        goRule("转出规则");
    }

    @Click(R.id.tv_5)
    void click5(){
        goRule("金融概念解释");
    }

    @Click(R.id.tv_6)
    void click6(){
        goRule("投资规则");
    }

    @Click(R.id.tv_7)
    void click7(){
        goRule("转让规则");
    }

}
