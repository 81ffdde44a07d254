/*
 * Shows a ring list by hosting a fragment in a bare container layout. On creation it builds the
 * fragment, passes it the inherited viewTemplet and paramId through an argument bundle, and swaps
 * it into the root container. The action bar's home item closes the screen.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.resource.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.fragment.AGameRingListFrament;

/**
 * 铃声列表界面
 */
public class AGameRingListView extends BaseViewTemplet {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_fragment_container);
		setActionBar();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		AGameRingListFrament f = new AGameRingListFrament();

		Bundle args = new Bundle();
		args.putParcelable("VIEWTEMPLET", viewTemplet);
		args.putString("VIEWTEMPLET_PARAM_ID", paramId);
		// Arguments must be set before the fragment is attached, which is why this comes before
		// the commit.
		f.setArguments(args);
		ft.replace(R.id.root_fragment, f);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.finishActivity(this);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
