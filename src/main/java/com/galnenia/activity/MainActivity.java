/*
 * Runs the notes app's main screen: a sliding pane whose menu lists note groups and whose main
 * area lists the notes of the current group. Notes and groups are directories under the app path,
 * so renaming or moving one rewrites the in-memory names and paths, renames the file and then
 * calls refreshViews. refreshViews copies currentGroup's notes into the adapter-backed notes list
 * and updates the counts and storage usage. Uploads go from uploadNoteFile, through FileInfoTask
 * with an UploadTokenListener, to startUpload and Qiniu's UploadManager; cloud downloads go from
 * downloadCloudNote through SearchTask to downloadNote. Group colours are indices kept in the
 * static groupColors map and stored as JSON in preferences.
 */
package com.galnenia.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.adapter.GroupAdapter;
import com.galnenia.adapter.NoteAdapter;
import com.galnenia.callback.IndexActionCallback;
import com.galnenia.callback.MultiIndexCallback;
import com.galnenia.callback.NoteGroupCallback;
import com.galnenia.callback.TextActionCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.constant.UploadFile;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;
import com.galnenia.net.AppUpdater;
import com.galnenia.service.PlayerService;
import com.galnenia.service.RecorderService;
import com.galnenia.task.impl.DownloadTask;
import com.galnenia.task.impl.FileInfoTask;
import com.galnenia.task.impl.SearchTask;
import com.galnenia.util.CompatUtil;
import com.galnenia.util.DeviceUtils;
import com.galnenia.util.FileUtil;
import com.galnenia.util.PathUtil;
import com.galnenia.util.ShareUtils;
import com.galnenia.util.StatusBarUtil;
import com.galnenia.util.StringUtils;
import com.galnenia.widget.ChoiceDialog;
import com.galnenia.widget.GroupPropertiesDialog;
import com.galnenia.widget.MorePopupWindow;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "NewApi"})
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener{
	// Always this activity; onCreate sets it before bindViews, because setupSlidingAnimation
	// already reads it.
	Context context;
	RelativeLayout headerLayout;
	private View mainContentView, menuContentView;
	SlidingPaneLayout slidingPane;
	RelativeLayout openPaneButton, addNoteButton, allNotesTab, trashTab, 
		moreButton;
	TextView groupTitleText, addGroupText, allNotesCountText, trashCountText, emptyHintText;
	SlideExpandableListView noteListView;
	ListView groupListView;
	ImageView emptyImage, logoImage;
	ProgressBar storageBar;
	View statusBarSpacer,navBarSpacer;
	TextView storageText;
	
	// Built once in setupSlidingAnimation: slide-out scales the main content down to the computed
	// scale, and slide-in grows the menu from 0.65 to full size.
	ObjectAnimator slideOutAnimator,slideInAnimator;
	private final int animDuration = 300;
	
	// currentGroup is the group whose notes are listed; selectGroup can only switch it to
	// allNotesGroup or trashGroup.
	NoteGroup trashGroup, allNotesGroup, currentGroup;
	// Backs noteAdapter. refreshViews replaces its contents with currentGroup.notes, so list
	// positions match indices in currentGroup.notes after each refresh.
	ArrayList<Note> notes = new ArrayList<Note>();
	ArrayList<NoteGroup> groups = new ArrayList<NoteGroup>();
	NoteAdapter noteAdapter;
	GroupAdapter groupAdapter;
	SlideExpandableListAdapter expandableAdapter;
	// Maps group name to colour index. It is static, so it is shared by every instance and
	// outlives a single activity.
	public static HashMap<String, Integer> groupColors = new HashMap<String, Integer>();
	SharedPreferences preferences;
	
	// Public and static, so they are reachable without an activity reference; they are not
	// assigned in this class.
	public static RecorderService recorder;
	public static PlayerService player;
	ServiceConnection playerConnection, recorderConnection;
	
	// Each listener and handler is given this activity, and each is created at field
	// initialisation, before onCreate runs.
	Handler handler = new MainMessageHandler(this);
	TextActionCallback taskCallback = new NewNoteListener(this);
	
	Handler refreshHandler = new LoadNotesHandler(this);
	IndexActionCallback groupMenuListener = new GroupListListener(this);
	MultiIndexCallback noteMenuListener = new NoteItemActionListener(this);
	NoteGroupCallback groupCreateListener = new AddGroupListener(this);
	
	// Must run after the layout is set, since every view comes from findViewById; the click
	// listeners registered here cover the ids that onDebounceClick handles.
	private void bindViews(){
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		mainContentView = findViewById(R.id.main_content);
		menuContentView = findViewById(R.id.menu_content);
		slidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane);
		openPaneButton = (RelativeLayout) findViewById(R.id.menu_button);
		groupTitleText = (TextView) findViewById(R.id.header_title);
		addNoteButton = (RelativeLayout) findViewById(R.id.add_note_button);
		noteListView = (SlideExpandableListView) findViewById(R.id.note_list);
		addGroupText = (TextView) findViewById(R.id.add_group_text);
		groupListView = (ListView) findViewById(R.id.group_list);
		allNotesTab = (RelativeLayout) findViewById(R.id.all_notes_tab);
		trashTab = (RelativeLayout) findViewById(R.id.trash_tab);
		allNotesCountText = (TextView) findViewById(R.id.all_notes_count_text);
		trashCountText = (TextView) findViewById(R.id.trash_count_text);
		emptyHintText = (TextView) findViewById(R.id.empty_hint_text);
		moreButton = (RelativeLayout) findViewById(R.id.more_button);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		logoImage = (ImageView) findViewById(R.id.logo_icon);
		storageBar = (ProgressBar) findViewById(R.id.storage_bar);
		storageText = (TextView) findViewById(R.id.storage_text);
		statusBarSpacer = findViewById(R.id.status_bar_spacer);
		navBarSpacer = findViewById(R.id.nav_bar_spacer);
		
		addGroupText.setOnClickListener(this);
		openPaneButton.setOnClickListener(this);
		addNoteButton.setOnClickListener(this);
		allNotesTab.setOnClickListener(this);
		trashTab.setOnClickListener(this);
		emptyHintText.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		// Starts with the all-notes tab selected, matching the state that selectGroup(1) produces.
		allNotesTab.setSelected(true);
		moreButton.setVisibility(View.VISIBLE);
		
		// Needs the content, menu and spacer views above, so it must stay after the lookups.
		setupSlidingAnimation();
        // A transparent fade colour, so neither pane is dimmed while sliding.
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        slidingPane.setCoveredFadeColor(Color.TRANSPARENT);
        slidingPane.setPanelSlideListener(new SlidePanelListener(this));
	}
	
	// Builds app_path/groupName/noteName and returns whatever FileUtil.ensureDirectory returns for
	// that path.
	String buildNotePath(String groupName, String noteName){
		final String directory = getString(R.string.app_path) + File.separator + groupName + File.separator + noteName;
		return FileUtil.ensureDirectory(directory);
	}
	
	// type 1 shows all notes and type 2 shows the trash; any other value leaves currentGroup
	// unchanged but still clears its selected flag and refreshes.
	void selectGroup(int type){
		// The all-notes group's flag is never cleared here.
		if(currentGroup != allNotesGroup){
			currentGroup.isSelected = false;
		}
		if(type == 1){
			currentGroup = allNotesGroup;
			allNotesTab.setSelected(true);
			trashTab.setSelected(false);
		}else if(type == 2){
			currentGroup = trashGroup;
			allNotesTab.setSelected(false);
			trashTab.setSelected(true);
		}
		refreshViews();
	}

	// groupIndex 0 is the all-notes group, otherwise an index into groups shifted by one
	void moveNote(int position, Note note, int groupIndex){
		int index = 0;
		NoteGroup group;
		// Example: groupIndex 2 gives groups.get(1).
		if(groupIndex == 0){
			group = allNotesGroup;
		}else{
			group = groups.get(groupIndex - 1);
		}
		// Groups are compared by name; moving a note into the group it already has does nothing.
		if(!note.groupName.equals(group.groupName)){
			boolean exists = false;
			for (int i = 0; i < group.notes.size(); i++) {
				if(group.notes.get(i).noteName.equals(note.noteName)){
					exists = true;
					index = i;
					break;
				}
			}
			// On a name clash nothing is moved yet; MoveNoteListener receives the target group,
			// the clashing note's index and the list position.
			if(exists){
				ChoiceDialog dialog = new ChoiceDialog(context, new MoveNoteListener(this, group, index, position, note));
				dialog.setMessage(getString(R.string.note_exists));
				dialog.inputView.setVisibility(View.GONE);
				dialog.show();
				return;
			}
			// position must index currentGroup.notes, which holds because notes mirrors that list
			// after refreshViews.
			currentGroup.notes.remove(position);
			group.notes.add(note);
			moveNoteToGroup(group, note);
		}
	}

	void uploadNoteFile(int position, File file) throws IOException{
		Note note = notes.get(position);
		long fileSize = FileUtil.getFileSize(file);
		// the upload key is made of device, group and file name
		String key = DeviceUtils.getDeviceId(context) + "-" + note.groupName + "-" + file.getName();
		FileInfoTask task = new FileInfoTask(context, new UploadTokenListener(this, null, position, file, key, fileSize), 1003);
		// The size travels as a decimal string and is also handed to the listener.
		task.submitFileInfo(String.valueOf(fileSize), key, note.groupName);
	}

	final void startUpload(int position, File file, String key, String token, String fileSize){
		Note note = notes.get(position);
		// Ties an UploadFile carrying noteAdapter to the note, before the transfer starts.
		note.uploadFile = new UploadFile("file", file, noteAdapter);
		UploadManager uploadManager = new UploadManager();
		// Keys carry the x: prefix that Qiniu uses for user-defined upload variables.
		Map<String, String> params = new HashMap<String, String>();
		params.put("x:device", DeviceUtils.getDeviceId(context));
		params.put("x:filename", file.getName());
		params.put("x:filesize", fileSize);
		params.put("x:foldername", note.groupName);
		// No MIME type, no CRC check and no cancel signal; progress goes to UploadProgressHandler
		// and the result to UploadCompleteHandler.
		uploadManager.put(file, key, token, new UploadCompleteHandler(this, note, position, file),
				new UploadOptions(params, null, false, new UploadProgressHandler(this, note), null));
	}

	void renameNote(Note note, String noteName){
		// Empty names and unchanged names are ignored.
		if(!noteName.equals("") && !noteName.equals(note.noteName)){
			int length = note.notePath.length();
			// The File is made from the old path before the path is rewritten, so renameTo moves
			// the existing file.
			File file = new File(note.notePath);
			StringBuilder builder = new StringBuilder(note.notePath);
			// Replaces the trailing note name, for example "/x/Work/Note 1" renamed to "Ideas"
			// gives "/x/Work/Ideas"; this relies on notePath ending with noteName.
			builder.replace(length - note.noteName.length(), length, noteName);
			note.noteName = noteName;
			note.notePath = builder.toString();
			file.renameTo(new File(note.notePath));
			refreshViews();
		}
	}

	void moveNoteToGroup(NoteGroup group, Note note){
		File file = new File(note.notePath);
		// Removes any entry of the same name in the target first, so the renamed file takes its
		// place.
		FileUtil.deleteFile(new File(group.groupPath + File.separator + note.noteName));
		note.groupName = group.groupName;
		note.notePath = group.groupPath + File.separator + note.noteName;
		file.renameTo(new File(note.notePath));
		// Closes any expanded row, since the list is about to change.
		expandableAdapter.collapseLastOpen();
		refreshViews();
	}

	void renameGroup(NoteGroup group, String groupName){
		if(!groupName.equals("") && !groupName.equals(group.groupName)){
			// Moves the colour to the new key; saveGroupColors runs even when no colour was
			// stored.
			if(groupColors.containsKey(group.groupName)){
				groupColors.put(groupName, groupColors.get(group.groupName));
				groupColors.remove(group.groupName);
			}
			saveGroupColors();
			File file = new File(group.groupPath);
			StringBuilder builder = new StringBuilder(group.groupPath);
			int length = group.groupPath.length();
			// Example: ".../Work" renamed to "Home" gives ".../Home".
			builder.replace(length - group.groupName.length(), length, groupName);
			group.groupPath = builder.toString();
			group.groupName = groupName;
			file.renameTo(new File(group.groupPath));
			// Each note in the group gets the new group name, and its path is rebuilt under the
			// new directory, for example ".../Home/a".
			for (int i = 0; i < group.notes.size(); i++) {
				group.notes.get(i).groupName = group.groupName;
				group.notes.get(i).notePath = group.groupPath + File.separator + group.notes.get(i).noteName;
			}
			refreshViews();
		}
	}

	void downloadCloudNote(final String accessCode){
		// The access code is the search keyword; FetchDownloadUrlTask receives it too.
		SearchTask task = new SearchTask(context, new FetchDownloadUrlTask(this, null, accessCode), 1004);
		task.submitKeyword(accessCode);
	}
	
	// The zip goes into the all-notes directory, so that list is shown and searched first. If a
	// note of that name is in it, the user is asked before replacing it.
	void downloadNote(final String downloadUrl, final String accessCode, final String noteName){
		// Also refreshes, so notes holds allNotesGroup's notes for the search below, provided
		// allNotesGroup is already set.
		selectGroup(1);
		boolean contains = false;
		int position = -1;
		// position is the first match by name, or -1 when none matches.
		for (int i = 0; i < notes.size(); i++) {
			if(noteName.equals(notes.get(i).noteName)){
				contains = true;
				position = i;
				break;
			}
		}
		final String zipName = noteName + getString(R.string.default_zip_extension);
		final String targetPath = buildGroupDirectory(getString(R.string.all_notes)) + File.separator + zipName;
		if(contains){
			// DeleteNoteListener is given the clashing position, the URL, the target path and the
			// code.
			ChoiceDialog dialog = new ChoiceDialog(context, new DeleteNoteListener(this, position, downloadUrl, targetPath, accessCode));
			dialog.setMessage(getString(R.string.delete_exists));
			dialog.inputView.setVisibility(View.GONE);
			dialog.show();
		}
		else{
			DownloadTask task = new DownloadTask(context);
			// With no clash, the download starts at once and reports through taskCallback.
			task.startDownload(this, downloadUrl, targetPath, accessCode, taskCallback);
		}
	}

	// Like buildNotePath, one level up: app_path/groupName.
	final String buildGroupDirectory(String groupName){
		final String directory = getString(R.string.app_path) + File.separator + groupName;
		return FileUtil.ensureDirectory(directory);
	}
	
	private void initViews(){
		// Order matters: preferences must exist before loadGroupColors or saveGroupColors run, and
		// both adapters must exist before the load message leads to refreshViews.
		updateStorageInfo();
		preferences = PathUtil.getPreferences("group_color_id");
		
		groupAdapter = new GroupAdapter(context, groups, groupMenuListener);
		groupListView.setAdapter(groupAdapter);

		emptyImage.setImageResource(R.drawable.note_empty);

		noteAdapter = new NoteAdapter(context, notes, noteMenuListener);
		// Wraps noteAdapter so each row expands from its toggle button into its expandable area.
		expandableAdapter = new SlideExpandableListAdapter(noteAdapter, R.id.expandable_toggle_button, R.id.expandable);
		noteListView.setAdapter(expandableAdapter);
		// The notes load through LoadNotesHandler's message 0 and not in this call.
		refreshHandler.sendEmptyMessage(0);
		checkUpdate();
	}

	// A stored forced version newer than the installed app gives a dialog that cannot be
	// dismissed; otherwise a background check runs at most every 72 hours, and any leftover app
	// .apk is deleted.
	private void checkUpdate(){
		long lastCheckTime = PathUtil.getLastCheckTime();
		String forceVersion = PathUtil.getForceVersion();
		boolean isUpdate = false;
        if(forceVersion.length() > 0){
        	isUpdate = AppUpdater.isLocalVersionOlder(forceVersion);
        }
        
        if(isUpdate){
        	ChoiceDialog dialog = new ChoiceDialog(this.context, new PendingUpdateCallback(this));
			dialog.inputView.setVisibility(View.GONE);
			final String msg = context.getString(R.string.update_description);
			dialog.setMessage(msg + "\n" + AppUpdater.releaseNotes);
			dialog.setCancelable(false);
			dialog.show();
        }
        else{
        	long elapsed = System.currentTimeMillis() - lastCheckTime;
        	// 72 * 3600 * 1000 = 259,200,000 ms, which fits in an int without overflow.
        	if(elapsed > 72 * 3600 * 1000){
        		ShareUtils.checkVersionInBackground(this);
    		}
        	final File destination = new File(DeviceUtils.getAppDirectory(context), context.getString(R.string.app_name) + ".apk");
        	FileUtil.deleteFile(destination);
        }
	}
	
	private void setupSlidingAnimation(){
		Rect visibleFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        DisplayMetrics metrics = StatusBarUtil.getDisplayMetrics(context);
        // The display height minus the visible frame's top, for example 1920 - 72 = 1848, despite
        // the name.
        int statusBarHeight = metrics.heightPixels - visibleFrame.top;

        float scale;

        if(CompatUtil.supportsTranslucentStatusBar()){
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	// Example: clip_border 8 px, radius 12 px and height 1848 give 1 - 16/1848 - 24/1848 ≈
        	// 0.978.
        	scale = 1 - getResources().getDimension(R.dimen.clip_border) * 2 / statusBarHeight - getResources().getDimension(R.dimen.radius) * 2 / statusBarHeight;
        	statusBarSpacer.setVisibility(View.VISIBLE);
        	navBarSpacer.setVisibility(View.VISIBLE);
        	
        	// From API 21, the translucent flag is swapped for a fullscreen layout, system bar
        	// backgrounds and a transparent status bar; the spacers pad content below the bars.
        	if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                int flagTrans = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.clearFlags(flagTrans);
                int flagsLayout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(flagsLayout);
                flagTrans = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                window.addFlags(flagTrans);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        else{
        	// Without a translucent status bar there is no radius term, and 2 is added to the
        	// border.
        	scale = 1 - (getResources().getDimension(R.dimen.clip_border) + 2) * 2 / statusBarHeight;
        	statusBarSpacer.setVisibility(View.GONE);
        	navBarSpacer.setVisibility(View.GONE);
        }
        
		PropertyValuesHolder pvhScaleX1 = PropertyValuesHolder.ofFloat("scaleX", 1f, scale);
		PropertyValuesHolder pvhScaleY1 = PropertyValuesHolder.ofFloat("scaleY", 1f, scale);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("pivotX", 0);
		// Integer division, so an odd height rounds down; both animators share these pivots.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("pivotY", statusBarHeight / 2);
		slideOutAnimator = ObjectAnimator.ofPropertyValuesHolder(mainContentView, pvhX, pvhY, pvhScaleX1, pvhScaleY1).setDuration(animDuration);
		PropertyValuesHolder pvhScaleX2 = PropertyValuesHolder.ofFloat("scaleX", 0.65f, 1);
		PropertyValuesHolder pvhScaleY2 = PropertyValuesHolder.ofFloat("scaleY", 0.65f, 1);
		slideInAnimator = ObjectAnimator.ofPropertyValuesHolder(menuContentView, pvhX, pvhY, pvhScaleX2, pvhScaleY2).setDuration(animDuration);
	}
	
	private void updateStorageInfo(){
    	if(storageBar != null){
    		final long toMax = DeviceUtils.getTotalBytes();
    		final long toGb = 1024, toMb = 1024;
    		// Bytes divided by 1024 three times, so 68,719,476,736 bytes gives 64.00.
    		float totalVal = toMax / (float) toGb / toMb / toGb;
    		final long toRemain = DeviceUtils.getAvailableBytes(Environment.getExternalStorageDirectory());
    		float remainVal = toRemain / (float) toGb / toMb / toGb;
    		float usedVal = totalVal - remainVal;
    		// The bar counts whole GB, truncated; a total under 1 GB gives a max of 0, while the
    		// text keeps two decimals, for example "48.00GB/64.00GB".
    		storageBar.setMax((int)totalVal);
    		storageBar.setProgress((int)usedVal);
    		storageText.setText(String.format("%.2fGB/%.2fGB", usedVal, totalVal));
    	}
	}
	
	final void loadGroupColors(){
		// Defaults to an empty JSON object when nothing is stored; malformed JSON is caught below,
		// and then nothing is loaded or saved.
		String colorIds = preferences.getString("color_id", "{}");
		try {
			JSONObject obj = new JSONObject(colorIds);
			for (int i = 0; i < groups.size(); i++) {
				// Groups already in the map keep their colour. A group with no stored colour gets
				// its index modulo Dimens.maxCount, so colours cycle. All colours are saved after
				// the loop, once every stored one is back in the map.
				if(!groupColors.containsKey(groups.get(i).groupName)){
					// Stored values were written as integers, so optString yields digits such as
					// "3" for parseInt.
					String number = obj.optString(groups.get(i).groupName);
					if(!TextUtils.isEmpty(number)){
						groupColors.put(groups.get(i).groupName, Integer.parseInt(number));
					}
					else{
						groupColors.put(groups.get(i).groupName, i % Dimens.maxCount);
					}
				}
			}
			saveGroupColors();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// Rewrites the whole map as one JSON object; apply writes it in the background, and an entry
	// that fails is skipped.
	final void saveGroupColors(){
		SharedPreferences.Editor editor = preferences.edit();
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, Integer> entry : groupColors.entrySet()) {
			try {
				obj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		editor.putString("color_id", obj.toString());
		editor.apply();
	}
	
	public void refreshViews(){
		// Until allNotesGroup is set, only the storage info is updated; trashGroup and
		// currentGroup are then assumed to be set as well.
		if(allNotesGroup != null){
			allNotesCountText.setText(allNotesGroup.notes.size() + "");
			trashCountText.setText(trashGroup.notes.size() + "");
			groupTitleText.setText(StringUtils.unescapePath(currentGroup.groupName));

			notes.clear();
			notes.addAll(currentGroup.notes);
			if(notes.size() > 0){
				noteListView.setVisibility(View.VISIBLE);
				emptyHintText.setVisibility(View.GONE);
			}
			else{
				noteListView.setVisibility(View.GONE);
				emptyHintText.setVisibility(View.VISIBLE);
			}
			noteAdapter.notifyDataSetChanged();
			// Example: list height 1000 and item height 120 give 1000/120 + 1 = 9; before any item
			// is measured the height is 0, and 10 is used instead.
			if(noteAdapter.getItemHeight() != 0){
				noteAdapter.setVisibleCount(noteListView.getMeasuredHeight() / noteAdapter.getItemHeight() + 1);
			}
			else{
				noteAdapter.setVisibleCount(10);
			}
			groupAdapter.notifyDataSetChanged();
		}
		updateStorageInfo();
	}
	
	@Override
	public void onBackPressed() {
		// Sends the task to the background instead of finishing, so this activity stays alive.
		moveTaskToBack(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order: layout, then context, then views, then adapters and load, then the delayed
		// message 1 to MainMessageHandler, then the service bindings.
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_main, false);
		context = this;
		bindViews();
		initViews();
		handler.sendEmptyMessageDelayed(1, 2000);
		playerConnection = new PlayerServiceConnection(this);
		recorderConnection = new RecorderServiceConnection(this);
		// BIND_AUTO_CREATE starts each service if it is not already running.
		context.bindService(new Intent(context, PlayerService.class), playerConnection, Context.BIND_AUTO_CREATE);
		context.bindService(new Intent(context, RecorderService.class), recorderConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDebounceClick(View v) {
		final int id = v.getId();
		
		if(id == R.id.menu_button){
			slidingPane.openPane();
		}
		else if(id == R.id.more_button){
			new MorePopupWindow(this, v);
		}
		else if(id == R.id.all_notes_tab){
			slidingPane.closePane();
			selectGroup(1);
		}
		else if(id == R.id.trash_tab){
			slidingPane.closePane();
			selectGroup(2);
		}
		else if(id == R.id.add_note_button || id == R.id.empty_hint_text){
			// In the trash this button asks for an access code instead of naming a new note.
			if(currentGroup != trashGroup){
				NoteGroup group = currentGroup;
				int count = 0;
				String noteName = "";
				// Tries "new note" titles from count 0 upward; each match raises count and
				// rescans, so if 0 and 1 are taken the title for 2 is used.
				do {
					noteName = getString(R.string.new_note_title, count);
					
					int i = 0;
					for (; i < notes.size(); i++) {
						if(notes.get(i).noteName.equals(noteName)){
							count++;
							break;
						}
					}
					
					if(i == notes.size()){
						break;
					}
				} while (true);
				ChoiceDialog dialog = new ChoiceDialog(context, new GroupNewNoteCallback(this, group));
				dialog.inputView.setText(noteName);
				dialog.inputView.setSelection(noteName.length());
				dialog.show();
			}
			else{
				ChoiceDialog accessDialog = new ChoiceDialog(this.context, new AccessCodeListener(this));
				accessDialog.inputView.setHint(getString(R.string.access_code_title));
				accessDialog.show();
			}
		}
		else if(id == R.id.add_group_text){
			String groupName;
			int count = 0;
			// Same search as for notes, over group names.
			do {
				groupName = getString(R.string.new_group_title, count);
				int i = 0;
				for (; i < groups.size(); i++) {
					if(groups.get(i).groupName.equals(groupName)){
						count++;
						break;
					}
				}
				
				if(i == groups.size()){
					break;
				}
			} while (true);

			// pick the lowest color index that no group uses yet
			int colorCount = 0;
			if(!groupColors.containsKey(groupName)){
				boolean used;
				// HashMap order is arbitrary, so every hit restarts the scan: values {0,1,3} give
				// 0, then 1, then 2 with no hit, so 2 is used. If the name already has a colour,
				// colorCount stays 0.
				do {
					used = false;
					Iterator<Map.Entry<String, Integer>> iter = groupColors.entrySet().iterator(); 
					while (iter.hasNext()) {
						Map.Entry<String,Integer> entry = iter.next();  
						if(entry.getValue().intValue() == colorCount){
							colorCount += 1;
							used = true;
							break;
						}
					}
				} while (used);
			}
			
			// The index is reduced modulo Dimens.maxCount to stay within the palette.
			GroupPropertiesDialog dialog = new GroupPropertiesDialog(context, groupName, colorCount % Dimens.maxCount, groupCreateListener, true, null);
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds the connections made in onCreate and releases the adapter before the base class
		// tears down.
		unbindService(playerConnection);
		unbindService(recorderConnection);
		noteAdapter.release();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Refreshes counts, list and storage whenever the screen returns to the foreground.
		refreshViews();
		super.onResume();
	}
}
