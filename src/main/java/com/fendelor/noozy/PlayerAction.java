/*
 * Enumerates eighteen player actions, covering playback, sorting, list editing, transfers and
 * search.
 */
package com.fendelor.noozy;

public enum PlayerAction {
    SORT,
    PLAY,
    PAUSE,
    NEXT,
    PREV,
    NEW,
    PREF,
    SHUFFLE,
    REPEAT,
    UP,
    LABEL,
    PLAYLIST,
    DRAG,
    CANCEL,
    UPLOAD,
    DOWNLOAD,
    SAVE,
    SEARCH
}
