/*
 * Shows the outcome of a withdrawal: it reads the money and card extras, shows the amount after
 * the currency sign and the card label, and the OK button closes the screen.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_drawresult)
public class DrawResultActivity extends BaseActivity{


	
	
	@ViewById(R.id.tv_money)
	TextView tv_money;
	
	@ViewById(R.id.tv_bankname)
	TextView tv_bankname;
	
	private String money,card;
	
	@AfterViews
	void initView(){
		initTitle();
		setTitles("转出");

		Bundle b =getIntent().getExtras();
		// Both extras must be present; otherwise the two views keep their layout text.
		if(b!=null&&b.containsKey("money")&&b.containsKey("card")){
			money =b.getString("money");
			card = b.getString("card");
			tv_money.setText(getResources().getString(R.string.china_money)+" "+money);
			tv_bankname.setText(card);
		}
	}
	
	@Click(R.id.btn_ok)
	void clickOK(){
		finish();
	}
}
