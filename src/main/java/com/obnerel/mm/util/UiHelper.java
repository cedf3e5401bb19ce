/*
 * Sets up the recommend button in an activity's header. A click opens the recommendation screen,
 * and the button is hidden when the application's plug config has adlistswitch set to 0.
 */
package com.obnerel.mm.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.mm.MyApplication;
import com.sybera.actvity.recommend.ActRecommend;

public class UiHelper {
	/**
	 * 初始化标题
	 */
	public static void initHead(final Activity activity) {
		Button recommendBtn = (Button) activity.findViewById(R.id.recommendBtn);
		// Layouts without this button are skipped, with no listener and no error.
		if (recommendBtn != null) {
			recommendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity.getApplicationContext(), ActRecommend.class);
					activity.startActivity(intent);
				}
			});
			UpdateBean config = ((MyApplication) activity.getApplicationContext()).getPlugConfig();
			// A null config leaves the button visible; only the value 0 hides it.
			if (config != null && config.adlistswitch == 0) {
				recommendBtn.setVisibility(View.GONE);
			}
		}
	}

}
