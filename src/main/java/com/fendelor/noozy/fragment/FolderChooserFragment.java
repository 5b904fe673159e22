/*
 * Lets the user browse the file system one directory at a time and returns the chosen path to the
 * calling activity. showFolder lists a folder's subdirectories, sorts their names, shows the path
 * and remembers the folder as currentFolder. Tapping a row descends into it, the up button climbs
 * to the parent, and OK returns currentFolder's absolute path.
 */
package com.fendelor.noozy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.FolderChooserActivity;
import com.fendelor.noozy.adapter.FolderListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderChooserFragment extends SherlockFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set only by a showFolder call that could list its folder. The up, OK and row-click handlers
	 * all read it, so showFolder must have run first.
	 */
	private File currentFolder;
	/**
	 * Names of currentFolder's subdirectories, changed in place, with the adapter notified after
	 * each change.
	 */
	private List entries;
	private ArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.folderchooser_frag, container, false);

		v.findViewById(ResourceIds.folderChooserCancelButton).setOnClickListener(this);
		v.findViewById(ResourceIds.folderChooserOkButton).setOnClickListener(this);
		v.findViewById(ResourceIds.folderChooserUpButton).setOnClickListener(this);

		entries = new ArrayList();
		adapter = new FolderListAdapter(this,
				entries);

		((ImageButton) v.findViewById(ResourceIds.folderChooserUpButton)).setImageResource(
				ThemeUtils.getIconResource(getActivity(),
						PlayerAction.UP));

		ListView list = (ListView) v.findViewById(ResourceIds.folderChooserListView);
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);

		return v;
	}

	/**
	 * listFiles returns null when the path is not a readable directory, and then the list, label
	 * and currentFolder stay as they were. Only directories are kept, and names sort in plain
	 * String order, so upper-case names come before lower-case ones.
	 */
	public void showFolder(File folder) {
		File[] files = folder.listFiles();
		if(files != null) {
			entries.clear();

			for(File file : files) {
				if(file.isDirectory()) {
					entries.add(file.getName());
				}
			}

			Collections.sort(entries);

			((TextView) getView().findViewById(ResourceIds.folderChooserCurrentFolderTextView)).setText(
					folder.getAbsolutePath());
			currentFolder = folder;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceIds.folderChooserCancelButton) {
			getActivity().finish();
		} else if(v.getId() == ResourceIds.folderChooserUpButton) {
			// At the file system root there is no parent, so the button does nothing.
			if(currentFolder.getParentFile() != null) {
				showFolder(currentFolder.getParentFile());
			}
		} else if(v.getId() == ResourceIds.folderChooserOkButton) {
			Intent intent = new Intent();
			intent.putExtra(FolderChooserActivity.folderExtraName, currentFolder.getAbsolutePath());
			// Result code 2 carries the absolute path under folderExtraName.
			getActivity().setResult(2, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView parent,
			View view,
			int position,
			long id) {
		// A row is turned back into a folder by its name, relative to currentFolder.
		if(position >= 0 && position < entries.size()) {
			showFolder(new File(currentFolder, (String) entries.get(position)));
		}
	}
}
