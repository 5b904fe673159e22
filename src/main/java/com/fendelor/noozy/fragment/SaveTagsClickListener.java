/*
 * Save-button handler for the edit-tags dialog. It copies the three edited fields into the
 * TrackInfo and writes them to the audio file. It then updates the MediaStore row for the song id,
 * asks the media scanner to rescan the file, sets the in-memory Song's title and artist, and
 * refreshes the mini player. If the file write fails, a toast is shown but every later step still
 * runs, so MediaStore and the UI take the new values either way.
 */
package com.fendelor.noozy.fragment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.TrackInfo;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.TagReader;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldDataInvalidException;

class SaveTagsClickListener implements DialogInterface.OnClickListener {
    final TrackInfo tags;
    final EditText titleField;
    final EditText albumField;
    final EditText artistField;
    final AudioFile audioFile;
    final File file;
    /**
     * Supplies the fragment, used for context and strings, and the song whose id selects the
     * MediaStore row.
     */
    final EditTagsClickListener editTagsListener;
    
    SaveTagsClickListener(EditTagsClickListener editTagsListener, final TrackInfo tags, EditText titleField, EditText albumField, EditText artistField, AudioFile audioFile, File file) {
        this.editTagsListener = editTagsListener;
        this.tags = tags;
        this.titleField = titleField;
        this.albumField = albumField;
        this.artistField = artistField;
        this.audioFile = audioFile;
        this.file = file;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // Set the tags
        tags.setTitle(titleField.getText().toString());
        tags.setAlbum(albumField.getText().toString());
        tags.setArtist(artistField.getText().toString());
        
        // Save the tags
        try {
            TagReader.writeTags(audioFile, tags);
        } catch (CannotWriteException | FieldDataInvalidException e) {
            Toast.makeText(editTagsListener.fragment.getActivity(), editTagsListener.fragment.getString(StringIds.tag_save_failed), Toast.LENGTH_LONG).show();
        }
        
        // Runs whether or not the file write above succeeded.
        ContentValues values = new ContentValues();
        values.put(android.provider.MediaStore.Audio.Media.TITLE, tags.getTitle());
        values.put(android.provider.MediaStore.Audio.Media.ALBUM, tags.getAlbum());
        values.put(android.provider.MediaStore.Audio.Media.ARTIST, tags.getArtist());

        // Updates the single row at EXTERNAL_CONTENT_URI plus the song id. Selection and arguments
        // are null because the URI already names the row.
        editTagsListener.fragment.getActivity().getContentResolver().update(ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, editTagsListener.song.getId()), values, 
                null, 
                null);

        // Broadcast a Intent.ACTION_MEDIA_SCANNER_SCAN_FILE so the file will
        // get scanned the next time.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        editTagsListener.fragment.getActivity().sendBroadcast(intent);
        // Only title and artist reach the in-memory Song; the album is stored only in the file and
        // in MediaStore.
        editTagsListener.song.setTags(tags.getTitle(), tags.getArtist());
        PlayerUiUpdater.updateMiniPlayer(editTagsListener.fragment.getActivity());
    }
}
