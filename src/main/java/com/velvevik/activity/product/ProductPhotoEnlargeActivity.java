/*
 * Opens an image full screen by loading the URL from the "url" extra into a NetworkImageView
 * through VolleyHttpUtil; tapping the layout closes the screen.
 */
package com.velvevik.activity.product;

import android.app.Activity;

import com.android.volley.toolbox.NetworkImageView;
import com.velvevik.utils.volley.VolleyHttpUtil;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: ProductPhotoEnlargeActivity
 * @Description: 图片放大
 */
@EActivity(R.layout.activity_photo_enlarge)
public class ProductPhotoEnlargeActivity extends Activity {

	@ViewById(R.id.img_enlarge)
	NetworkImageView img_enlarge;

	/**
	 * Any tap on the outer layout ends the activity.
	 */
	@Click(R.id.ll_layout)
	void clickImge() {
		finish();
	}

	@AfterViews
	void initUI() {
		String url = getIntent().getStringExtra("url");
		VolleyHttpUtil.showImageByNetworkImageView(url ,img_enlarge);
	}

}
