/*
 * Shows the static about-us layout, sliding in from the right while the previous screen slides out
 * left.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class AboutUs extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
		setContentView(R.layout.aboutus);
	}
}
