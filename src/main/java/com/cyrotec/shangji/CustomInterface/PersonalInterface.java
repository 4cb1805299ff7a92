/*
 * Contract exposing two integer ids and a setViewPgaerHeight hook that takes a ListView.
 */
package com.cyrotec.shangji.CustomInterface;

import android.widget.ListView;

public interface PersonalInterface {

	public int getPersonalUserId();
	public int getPersonalId();
	public void setViewPgaerHeight(ListView mListView);

}
