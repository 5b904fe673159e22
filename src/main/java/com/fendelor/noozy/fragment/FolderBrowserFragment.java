/*
 * Lists the directories and audio files of one folder and lets the user enter subfolders, go up,
 * play entries or enqueue them. showFolder reads the folder, keeps only listable files, sorts them
 * by name ignoring case and refills the adapter. It then records the folder both in currentFolder
 * and through MediaHelper.setTabMusicFolder, so the next onCreateView reopens it. Clicking a
 * directory opens it. Clicking a file queues every file currently listed and starts at the clicked
 * one. The static instance is set in onCreateView and cleared in onDestroy; playEntry,
 * enqueueEntry and getEntrySongs read the clicked entry through it.
 */
package com.fendelor.noozy.fragment;

import android.content.Context;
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
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.FileListAdapter;
import com.fendelor.noozy.task.MessageToastTask;
import com.fendelor.noozy.media.AsyncTaskCompat;
import com.fendelor.noozy.media.AudioFileFilter;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.SongLoader;
import com.fendelor.noozy.media.StorageUtils;
import com.fendelor.noozy.media.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderBrowserFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Stateless, so one shared instance serves every sort. Comparing by name alone leaves
     * directories interleaved with audio files.
     */
    private static final Comparator<FileEntry> FILE_COMPARATOR = new FileEntryComparator();
    private ArrayAdapter<FileEntry> adapter;
    /**
     * Folder whose listing the adapter shows. It is set only after a successful listing, so it
     * stays null until the first one succeeds, and it is null again after onDestroy.
     */
    private File currentFolder;
    private ListView listView;
    /**
     * Set in onCreateView and cleared in onDestroy. The entry methods below reach the adapter
     * through it, so they need a fragment whose view has been created.
     */
    public static FolderBrowserFragment instance;

    /**
     * The index is a position in the sorted listing shown by the list view.
     */
    public FileEntry getEntry(int index) {
        return adapter.getItem(index);
    }

    public File getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Changes only the displayed list; nothing on disk is touched here.
     */
    public void removeEntry(int index) {
        adapter.remove(adapter.getItem(index));
        adapter.notifyDataSetChanged();
    }
    
    /**
     * For a directory, scans it recursively; if it holds any songs, the queue is replaced starting
     * at the first one and the now-playing screen opens, while a directory without songs does
     * nothing. For a file, the queue becomes all listed files in list order, starting at the
     * clicked one.
     */
    public void playEntry(Context context, int position) {
        FileEntry clickedEntry = FolderBrowserFragment.instance.getEntry(position);
        
        if (clickedEntry.isDirectory()) {
            List<Song> replacementPlaylist = SongLoader
                    .scanSongsRecursively(new File(FolderBrowserFragment.instance.getCurrentFolder(),
                            clickedEntry.getName()));
            if (replacementPlaylist.size() > 0) {
                // The dir contains music.
                PlayerUiUpdater.replaceQueue(context, replacementPlaylist, 0);

                Intent intent = new Intent(context,
                        com.fendelor.noozy.activity.NowPlayingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            }
        } else {
            // Directories are dropped, so the queue index can differ from the list position. For
            // the listing [Beats/, c.mp3, d.mp3], clicking d.mp3 at position 2 gives
            // currentFileIndex 1.
            List<FileEntry> allFiles = getFileEntries();
            // The match is case-sensitive and takes the first hit. The clicked file comes from
            // this same adapter, so it is found.
            int currentFileIndex = indexOfEntry(allFiles, clickedEntry.getName());

            List<Song> replacementPlaylist = SongLoader
                    .songsFromFileEntries(currentFolder, allFiles);
            PlayerUiUpdater.replaceQueue(getActivity(), replacementPlaylist,
                    currentFileIndex);
            Intent intent = new Intent(this.getActivity(),
                    com.fendelor.noozy.activity.NowPlayingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.getActivity().startActivity(intent);
        }
    }
    
    /**
     * Adds the songs of the entry to the playback queue and announces the count with a toast. A
     * directory contributes every song found recursively; a file contributes its one song if it
     * still exists.
     */
    public void enqueueEntry(Context context, int position) {
        FileEntry clickedEntry = FolderBrowserFragment.instance.getEntry(position);

        List<Song> slist; 

        if (clickedEntry.isDirectory()) {
            slist = SongLoader
                    .scanSongsRecursively(new File(FolderBrowserFragment.instance
                            .getCurrentFolder(), clickedEntry.getName()));
        } else {
            File file = new File(currentFolder, clickedEntry.getName());
            // The file may have vanished since the folder was listed; in that case the list is
            // empty and nothing is enqueued.
            slist = file.exists() ? Arrays.asList(SongLoader
                    .songFromFile(file)) : Collections.<Song> emptyList();
        }

        // An empty result shows no toast and leaves the queue unchanged.
        if (slist.size() > 0) {
            ToastHelper.makeSongsAddedToast(getActivity(), slist.size()).show();
            PlaybackController.getInstance().enqueueSongs(context, slist);
        }
    }
    
    /**
     * Uses the same selection as enqueueEntry but only returns the songs. A missing file yields an
     * empty, immutable list.
     */
    public List<Song> getEntrySongs(int position) {
        FileEntry clickedEntry = FolderBrowserFragment.instance.getEntry(position);
        List<Song> slist; 

        if (clickedEntry.isDirectory()) {
            slist = SongLoader
                    .scanSongsRecursively(new File(FolderBrowserFragment.instance
                            .getCurrentFolder(), clickedEntry.getName()));
        } else {
            File file = new File(currentFolder, clickedEntry.getName());
            slist = file.exists() ? Arrays.asList(SongLoader
                    .songFromFile(file)) : Collections.<Song> emptyList(); 
        }

        return slist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle state) {
        instance = this;
        View rv = inflater.inflate(com.fendelor.noozy.LayoutIds.folder_frag, container, false);
        adapter = new FileListAdapter(this);

        ImageButton upButton = (ImageButton) rv.findViewById(com.fendelor.noozy.ResourceIds.folderUpButton);

        upButton.setOnClickListener(this);
        upButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.UP));

        listView = (ListView) rv.findViewById(com.fendelor.noozy.ResourceIds.folderListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The following line causes onCreateContextMenu() to be called.
        this.getActivity().registerForContextMenu(listView);

        // Reopens the folder last saved by showFolder, and falls back to the chosen music folder
        // when that one no longer exists.
        File savedMusicFolder = new File(
                MediaHelper.getTabMusicFolder(getActivity()));
        if (savedMusicFolder.exists()) {
            // rv is passed directly because getView() still returns null until onCreateView has
            // returned.
            showFolder(savedMusicFolder, rv);
        } else {
            // If this folder cannot be listed either, showFolder leaves the list empty and
            // currentFolder null.
            showFolder(new File(MediaHelper.getMusicFolder(getActivity())), rv);
        }
        return rv;
    }

    /**
     * Whether the file is shown in the list: directories and audio files.
     */
    private boolean isListable(File file) {
        if (file.isDirectory()) {
            return true;
        } else if (file.isFile()) {
            return AudioFileFilter.isAudioFile(file.getName());
        }
        // Anything that is neither a directory nor a regular file, including a path that no longer
        // exists, is hidden.
        return false;
    }
    
    /**
     * Show all the files in this folder in list view.
     * The view (rv) must have a TextView element with ID=folderCurrentFolderTextView
     */
    public void showFolder(File folder, View rv) {
        // listFiles returns null when the path is not a directory or cannot be read. The list, the
        // label, currentFolder and the saved folder then all keep their previous state.
        File[] files = folder.listFiles();

        if (null != files) {
            List<FileEntry> entries = new ArrayList<FileEntry>();
            for (File file : files) {
                if (isListable(file)) {
                    entries.add(new FileEntry(file));
                }
            }
            // Sorting happens before filling, so adapter positions follow the sorted order that
            // getEntry and indexOfEntry rely on.
            java.util.Collections.sort(entries, FILE_COMPARATOR);
            
            adapter.clear();
            for (FileEntry entry : entries) {
                adapter.add(entry);
            }

            TextView currentFolderText = (TextView) rv.findViewById(ResourceIds.folderCurrentFolderTextView);
            currentFolderText.setText(folder.getAbsolutePath());
            // Updated only on this success path, so navigation into an unreadable folder leaves
            // the user where they were.
            currentFolder = folder;

            // Saved so that onCreateView reopens this folder next time.
            MediaHelper.setTabMusicFolder(getActivity(), this.currentFolder.getAbsolutePath());

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter may be null if onDestroy runs before any view was created.
        if (null != adapter) {
            adapter.clear();
            adapter = null;
        }
        currentFolder = null;
        // This must run before listView is nulled on the next line.
        this.getActivity().unregisterForContextMenu(listView);
        listView = null;
        instance = null;
        super.onDestroy();
    }

    /**
     * Without a current folder, the method only reports unmounted external storage; if storage is
     * mounted it does nothing. At the filesystem root getParentFile returns null, so the listing
     * stays as it is.
     */
    public void navigateUp() {
        if (null == currentFolder) {
            if (!StorageUtils.isExternalStorageMounted()) {
                String msg = getActivity().getResources().getString(StringIds.external_storage_not_mounted);
                AsyncTaskCompat.executeTask(new MessageToastTask()
                        .setContext(getActivity()).setMessage(msg), new Void[0]);
            }
        } else if (null != currentFolder.getParentFile()) {
            // Here getView() is valid because the view already exists; a parent that cannot be
            // listed leaves the current folder shown.
            showFolder(currentFolder.getParentFile(), getView());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.folderUpButton) {
            navigateUp();
        }
    }
    
    /**
     * Collects only the file entries, in adapter order, which is the order of the queue built by
     * playEntry.
     */
    private List<FileEntry> getFileEntries() {
        List<FileEntry> result = new ArrayList<FileEntry>();
        for (int i = 0; i < adapter.getCount(); i++) {
            FileEntry fileEntry = adapter.getItem(i);
            if (!fileEntry.isDirectory()) {
                result.add(fileEntry);
            }
        }
        return result;
    }
    
    /**
     * Linear search with a case-sensitive name match; returns -1 when nothing matches.
     */
    private int indexOfEntry(List<FileEntry> entries, String name) {
        int index = -1;
        
        for (int i = 0; i < entries.size(); i++) {
            FileEntry entry = entries.get(i);
            if (entry.getName().equals(name)) {
                index = i;
                break;
            }
        }
        
        return index;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            FileEntry clicked = adapter.getItem(position);

            if (clicked.isDirectory()) {
               // A directory click navigates into that child of the current folder instead of
               // playing anything.
               showFolder(new File(currentFolder,
                        adapter.getItem(position).getName()), getView());
            } else {
                // This is a file.
                playEntry(this.getActivity(), position);
            }
        }
    }
    
}
