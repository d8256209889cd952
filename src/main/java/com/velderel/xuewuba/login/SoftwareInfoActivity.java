/*
 * Shows one of four fragments in software_info_content, chosen by the integer "model" extra: 0
 * about us, 1 feedback, 2 version, 3 clear. Any other value leaves the container empty.
 */
package com.velderel.xuewuba.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.fragment.FragmentAboutUs;
import com.velderel.xuewuba.fragment.FragmentClear;
import com.velderel.xuewuba.fragment.FragmentFeedback;
import com.velderel.xuewuba.fragment.FragmentVersion;

/**
 * 根据intent中的model显示对应的fragment.
 */
public class SoftwareInfoActivity extends BaseActivity{
    
	FragmentManager fm;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        setContentView(R.layout.software_info);
        
        // Stored before initViews, which uses it for the fragment transaction.
        fm = getSupportFragmentManager();
        initViews();
    }
	
    private void initViews(){
    	Intent intent = getIntent();
    	// getInt returns 0 when the key is absent, so extras without "model" show FragmentAboutUs.
    	int model = intent.getExtras().getInt("model");
    	
    	switch (model) {
		case 0:
			// replace is committed without addToBackStack, so back closes the activity rather than
			// removing the fragment.
			fm.beginTransaction().replace(R.id.software_info_content, new FragmentAboutUs()).commit();
			break;
		case 1:
			fm.beginTransaction().replace(R.id.software_info_content, new FragmentFeedback()).commit();
			break;
		case 2:
			fm.beginTransaction().replace(R.id.software_info_content, new FragmentVersion()).commit();
			break;
		case 3:
			fm.beginTransaction().replace(R.id.software_info_content, new FragmentClear()).commit();
			break;
		}
    }
}
