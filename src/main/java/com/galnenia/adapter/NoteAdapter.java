/*
 * Binds Note rows and routes their clicks: every clickable view in a row shares this adapter as
 * listener and carries the row position as its tag. Each bind reads from disk: the note folder's
 * modification time, a keyword file, and the audio duration from MediaMetadataRetriever through a
 * small access-ordered cache. Callers set visibleCount to the rows on screen and call release when
 * the list goes away. The option_cloud button reports onUpload.
 */
package com.galnenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.activity.NoteActivity;
import com.galnenia.callback.MultiIndexCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.util.FileUtil;
import com.galnenia.util.StringUtils;
import com.galnenia.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notes of the current group. A row shows name, date, audio duration and either the upload
 * state (checking, progress) or the access code got from an upload; a tap opens the note. The
 * row's action area (expandable, shown by expandable_toggle_button) reports to the callback:
 * rename onRename, move onMove, delete onMoveToTrash or, in the trash, onDelete.
 */
public class NoteAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    ArrayList<Note> notes;
    MultiIndexCallback callback;
    /**
     * Stays 0 until the first row is inflated, so getItemHeight returns 0 before the list has
     * built a row.
     */
    int itemHeight;
    /**
     * Size bound of the durations cache; it is 10 until setVisibleCount changes it.
     */
    int visibleCount = 10;
    /**
     * A single retriever is reused for every audio file and pointed at each new source in turn;
     * release frees it.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // Durations read from the audio files, keyed by file and modification time; only as many as
    // rows fit on the screen are kept.
    Map<String, String> durations = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Runs after each put. The map is access-ordered (the constructor's true), so the
            // eldest entry is the one read longest ago. With visibleCount 10, storing an 11th key
            // drops that entry.
            return size() > visibleCount;
        }
    };

    public NoteAdapter(Context context, ArrayList<Note> notes, MultiIndexCallback callback) {
        this.context = context;
        this.notes = notes;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_note_list, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.option_rename).setOnClickListener(this);
            convertView.findViewById(R.id.option_move).setOnClickListener(this);
            convertView.findViewById(R.id.option_delect).setOnClickListener(this);
            convertView.findViewById(R.id.option_cloud).setOnClickListener(this);
            // Measured once, from the first inflated row; a MeasureSpec of 0 means UNSPECIFIED on
            // both axes, so the result is the layout's natural height.
            if (itemHeight == 0) {
                // the height of a closed row
                convertView.measure(0, 0);
                itemHeight = convertView.getMeasuredHeight();
            }
        }
        // The date is the note folder's lastModified, which is 0 for a missing folder and then
        // shows the epoch. The audio file is named "audio" plus the audioName string.
        Note note = notes.get(position);
        ((TextView) convertView.findViewById(R.id.note_name)).setText(StringUtils.unescapePath(note.noteName));
        ((TextView) convertView.findViewById(R.id.date)).setText(dateFormat.format(new Date(new File(note.notePath).lastModified())));
        ((TextView) convertView.findViewById(R.id.recordTime)).setText(readDuration(
                new File(note.notePath, "audio" + context.getString(R.string.audioName))));

        TextView stateText = (TextView) convertView.findViewById(R.id.progress_text);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        File keywordFile = new File(note.notePath, Dimens.keywordKey);
        // Hidden first and shown only in the upload branch, because a recycled row may still carry
        // another note's bar; each branch also sets the text for the same reason.
        progressBar.setVisibility(View.GONE);
        // Checking outranks an upload in progress, which outranks a stored keyword; if none
        // applies, the text is cleared.
        if (note.isChecking) {
            stateText.setText(context.getString(R.string.checking));
        } else if (note.uploadFile != null) {
            stateText.setText(note.uploadFile.progress + "%");
            progressBar.setProgress(note.uploadFile.progress);
            progressBar.setVisibility(View.VISIBLE);
        } else if (keywordFile.exists()) {
            stateText.setText(context.getString(R.string.keyword_is) + FileUtil.readFile(keywordFile.getPath()));
        } else {
            stateText.setText("");
        }

        // Tags are reset on every bind so a recycled row's buttons point at this note's position.
        convertView.setTag(position);
        convertView.findViewById(R.id.option_rename).setTag(position);
        convertView.findViewById(R.id.option_move).setTag(position);
        convertView.findViewById(R.id.option_delect).setTag(position);
        convertView.findViewById(R.id.option_cloud).setTag(position);
        return convertView;
    }

    // "mm:ss" of the audio file, "" when there is none or it cannot be read
    private String readDuration(File audioFile) {
        if (!audioFile.exists()) {
            return "";
        }
        // The key is the path followed by the modification millis, so a re-recorded file misses
        // the cache and is read again.
        String key = audioFile.getPath() + audioFile.lastModified();
        String duration = durations.get(key);
        if (duration == null) {
            duration = "";
            try {
                retriever.setDataSource(audioFile.getPath());
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (millis != null) {
                    // The metadata gives milliseconds as text and the division truncates, so
                    // "65900" becomes 65 seconds.
                    duration = TimeUtils.formatDuration((int) (Long.parseLong(millis) / 1000));
                }
            } catch (RuntimeException e) {
                // a file still empty or cut short has no duration
                e.printStackTrace();
            }
            // A failed read is cached as "" as well, so an unreadable file is not tried again
            // until its modification time changes.
            durations.put(key, duration);
        }
        return duration;
    }

    @Override
    public void onClick(View v) {
        // getView set this tag for every view using this listener; the note is fetched here,
        // though only delete and open use it.
        int position = (Integer) v.getTag();
        Note note = notes.get(position);
        int id = v.getId();
        if (id == R.id.option_rename) {
            callback.onRename(position);
        } else if (id == R.id.option_move) {
            callback.onMove(position);
        } else if (id == R.id.option_cloud) {
            callback.onUpload(position);
        } else if (id == R.id.option_delect) {
            // A note already in the trash is deleted for good (after a confirm), others go to the
            // trash.
            if (note.groupName.equals(context.getString(R.string.trash))) {
                callback.onDelete(position);
            } else {
                callback.onMoveToTrash(position);
            }
        } else {
            // Any other click, which is the row itself, opens NoteActivity with the note as an
            // extra under PrefKeys.noteKey.
            Intent intent = new Intent(context, NoteActivity.class);
            intent.putExtra(PrefKeys.noteKey, note);
            context.startActivity(intent);
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Bounds only later puts: a cache already too big loses one entry per later put.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * Clears the cache and frees the retriever; getView must not run afterwards, since
     * readDuration would use the freed retriever.
     */
    public void release() {
        durations.clear();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
