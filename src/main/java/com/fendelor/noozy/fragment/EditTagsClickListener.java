/*
 * Opens a dialog for editing a song's title, album and artist tags. A click first closes the
 * calling dialog, then turns the song id into a file path, checks that the file's tags can be
 * written and read, and fills three text fields from the tags it read. The Save handler gets the
 * same TrackInfo, fields, AudioFile and File, so it saves back to the objects loaded here. Cancel
 * gets this listener. A missing path ends the click with nothing shown, and an unwritable or
 * unreadable file shows a toast instead of the dialog.
 */
package com.fendelor.noozy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.TrackInfo;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.TagReader;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

class EditTagsClickListener implements DialogInterface.OnClickListener {
    final Song song;
    final NowPlayingFragment fragment;
    
    EditTagsClickListener(NowPlayingFragment fragment, Song song) {
        this.fragment = fragment;
        this.song = song;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // The calling dialog is closed before anything else, so it is gone even when the method
        // returns early below.
        dialog.cancel();

        // Build the edit tags dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getResources().getString(StringIds.now_playing_tag_popup_edit_tags_title));

        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.nowplaying_popup_edit_tags, null);

        // The song must resolve to a file path before its tags can be read.
        String path = MediaQueries.getSongPath(fragment.getActivity(), song.getId());
        // A null path ends the click silently: no dialog and no toast.
        if (path != null) {
            File file = new File(path);
            // Check to make sure tags can be written before bailing
            if (!TagReader.supportsTagWriteForFile(file)) {
                // Tags are not supported for these files.
                Toast.makeText(fragment.getActivity(), fragment.getString(StringIds.tags_unsupported), Toast.LENGTH_LONG).show();
                return;
            }
            
            // The file is read once here, and this same AudioFile is later passed to
            // TagReader.writeTags by the save handler.
            AudioFile audioFile = TagReader.readAudioFile(new File(path));
            
            final TrackInfo tags = TagReader.readTrackInfo(audioFile, file);
            // A null result means the tags could not be read, and it is handled like an
            // unsupported format.
            if (tags == null) {
                Toast.makeText(fragment.getActivity(), fragment.getString(StringIds.tags_unsupported), Toast.LENGTH_LONG).show();
                return;
            }
            
            EditText editSongTitle = (EditText)layout.findViewById(ResourceIds.editTagsSongTitleEdit);
            editSongTitle.setText(tags.getTitle());
            
            final EditText editSongAlbum = (EditText)layout.findViewById(ResourceIds.editTagsSongAlbumEdit);
            editSongAlbum.setText(tags.getAlbum());
            
            final EditText editSongArtist = (EditText)layout.findViewById(ResourceIds.editTagsSongArtistEdit);
            editSongArtist.setText(tags.getArtist());

            // The view is attached only on this path, so the early returns above never show the
            // inflated layout.
            builder.setView(layout);

            // Add the save button
            builder.setPositiveButton(fragment.getString(StringIds.ui_dialog_button_save), new SaveTagsClickListener(this, tags, editSongTitle, editSongAlbum, editSongArtist, audioFile, file));
            
            // Add the cancel button
            builder.setNegativeButton(fragment.getString(StringIds.ui_dialog_button_cancel), new CancelTagsClickListener(this));
            builder.show();
        }
    }
}
