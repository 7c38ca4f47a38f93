/*
 * Applies the pending split count and group from the view settings dialog when its apply button is
 * clicked, persisting and redrawing only on a change.
 */
package kr.co.zenvatia;

import android.app.Dialog;
import android.view.View;

import kr.co.zenvatia.util.AppState;

class ViewConfigApplyListener implements View.OnClickListener
{
	final MainActivity activity;
	private final Dialog dialog;
	
	ViewConfigApplyListener(MainActivity activity, Dialog dialog) 
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// The dialog closes even when nothing changed.
		dialog.dismiss();

		// The live values are replaced, both saved in one CONFIG_INFO update and the view reloaded
		// only when split or group differs. For example, split 4 with pending 9 and group 1
		// unchanged writes '9' and '1'.
		if((AppState.getConfigInfo().getSplitCount() != AppState.getConfigInfo().getPendingSplit())
				|| (AppState.getConfigInfo().getPage() != AppState.getConfigInfo().getPendingGroup()))
		{
			if(AppState.getConfigInfo().getSplitCount() != AppState.getConfigInfo().getPendingSplit())
			{
				AppState.getConfigInfo().setSplitCount(AppState.getConfigInfo().getPendingSplit());
			}
			if(AppState.getConfigInfo().getPage() != AppState.getConfigInfo().getPendingGroup())
			{
				AppState.getConfigInfo().setPage(AppState.getConfigInfo().getPendingGroup());
			}
			String sql = "update CONFIG_INFO set  SPLIT_COUNT = '" + AppState.getConfigInfo().getSplitCount() + "', VIEW_GROUP = '" + AppState.getConfigInfo().getPage() + "'";
			AppState.getDatabaseManager().executeStatement(sql);
			activity.reloadView();
		}
	}
}
