/*
 * Shows the last guide screen, which has two buttons. Each button sets the guide flag to false
 * through MyShareprefrence.setGuide(false), starts the next screen and finishes the hosting
 * activity. One button goes to MainActivity_ and the other to RegistActivity_ with an extra
 * bundle.
 */
package com.velvevik.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvevik.activity.MainActivity_;
import com.velvevik.activity.mine.RegistActivity_;
import com.velvevik.fragment.BaseFragment;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

public class GuideThreeFragment extends BaseFragment {

	Button btn_go, btn_regist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_guide_three, container, false);
		btn_go = (Button) v.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyShareprefrence.setGuide(false);
				startAc(MainActivity_.class);
				// Finishing the host after starting the next screen takes the guide off the back
				// stack, so Back from the main screen does not return here.
				getActivity().finish();
			}
		});
		btn_regist = (Button) v.findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyShareprefrence.setGuide(false);
				Bundle b = new Bundle();
				// Only the register path passes extras: "other" set to 1.
				b.putInt("other", 1);
				startAc(b,RegistActivity_.class);
				getActivity().finish();
			}
		});
		return v;
	}
}
