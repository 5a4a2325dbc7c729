/*
 * Shows the passport number of the profile that matches the inherited token, under a tiled header
 * whose title is set here. If no profile is found, the number view keeps its layout text. Umeng
 * session timing is started in onResume and stopped in onPause.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.ui.auth.ActAuthBase;

/**
 * Shows the logged-in user's passport number. The back button and system back both leave through
 * finishWithAnim, so both play the same exit animation.
 */
public class ActCatePassport extends ActAuthBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cate_passport);
        LinearLayout tile = (LinearLayout) findViewById(R.id.ll_tile);
        LayoutTileHelper.setupTile(tile);
        TextView line = (TextView) findViewById(R.id.tv_title);
        line.setText(getString(R.string.my_cate_passport));
        // The lookup key is the token field inherited from ActAuthBase, not the user id that the
        // other screens read from AppPrefs.
        UserProfile user = UserProfileDao.getInstance().findByUserId(this, token);
        if(user!=null){
        	String passportNo = user.getPassportId();
        	((TextView)findViewById(R.id.tv_passport_no)).setText("No. "+passportNo);
        }
        findViewById(R.id.btn_back).setOnClickListener(new CatePassportBackListener(this));
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed has started finishing, so the transition set in
		// finishWithAnim replaces the default exit animation.
		finishWithAnim();
	}

	@Override
	public void finishWithAnim(){
		finish();
		// overridePendingTransition applies to the finish just requested, so it must come after
		// finish().
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);   //统计时长
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
