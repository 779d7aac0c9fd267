/*
 * Orders audio files alphabetically by name using String.compareTo, so the order is case-sensitive
 * and follows UTF-16 code units.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.model.AudioFile;

import java.util.Comparator;

class AudioNameComparator implements Comparator<AudioFile> {
    final SelectAudioAct activity;

    AudioNameComparator(SelectAudioAct activity) {
        this.activity = activity;
    }

    /**
     * Throws a NullPointerException if either file's name is null.
     */
    public int compareByName(AudioFile lhs, AudioFile rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }

    @Override
    public int compare(AudioFile lhs, AudioFile rhs) {
        return compareByName(lhs, rhs);
    }

}
