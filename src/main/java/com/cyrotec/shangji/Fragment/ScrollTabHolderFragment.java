/*
 * Abstract base fragment that is itself a ScrollTabHolder and keeps another ScrollTabHolder, set
 * from outside, in a protected field for subclasses.
 */
package com.cyrotec.shangji.Fragment;

import android.support.v4.app.Fragment;

import com.cyrotec.shangji.CustomInterface.ScrollTabHolder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
	
	protected ScrollTabHolder mScrollTabHolder;
	
	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

}
