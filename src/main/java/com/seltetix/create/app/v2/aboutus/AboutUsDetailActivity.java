/*
 * Shows a single About Us entry: it reads the name, description and image URL from the launching
 * intent, uses the name as the action bar title, and puts an AboutUsDetailFragment in the
 * container.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Intent;
import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;
import com.seltetix.create.app.v2.staging.R;

public class AboutUsDetailActivity extends ModuleBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String description = intent.getStringExtra("description");
		String image_url = intent.getStringExtra("image");
		
		setActionBar(false, R.layout.activity_about_us_container_layout,
				intent.getStringExtra("name"));
		addFragment(R.id.fragment_container, AboutUsDetailFragment
				.newInstance(this,
						description,image_url));

	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen with the reverse slide animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
