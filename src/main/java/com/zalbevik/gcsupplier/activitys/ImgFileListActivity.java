/*
 * Lists every image in the device's media store, newest first, as file names in a multiple-choice
 * list and keeps the full paths in a parallel list. On upload the checked files are read into byte
 * arrays keyed file1, file2 and so on, then sent with the current project id and the user id; the
 * reply text is shown in a toast and the screen closes.
 */
package com.zalbevik.gcsupplier.activitys;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.PictureUpLoadTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册：列出手机里的图片，勾选后上传为当前项目的现场图片
 */
public class ImgFileListActivity extends BaseActivity {

	private ImageView iv_img_file_goback;
	private TextView tv_img_file_upload;
	private ListView lv_img_file;
	private List<String> imagePaths = new ArrayList<String>();
	private BaseShareference baseShareference;

	@Override
	public void init() {
		setContentView(R.layout.img_file_list);
		baseShareference = new BaseShareference(this);
		iv_img_file_goback = (ImageView) findViewById(R.id.iv_img_file_goback);
		tv_img_file_upload = (TextView) findViewById(R.id.tv_img_file_upload);
		lv_img_file = (ListView) findViewById(R.id.lv_img_file);
		loadImages();
	}

	@Override
	public void setListener() {
		iv_img_file_goback.setOnClickListener(this);
		tv_img_file_upload.setOnClickListener(this);
	}

	/** 查出手机里的全部图片，列表里显示文件名 */
	private void loadImages() {
		List<String> names = new ArrayList<String>();
		// Only the file path column is queried, sorted by modification date with the newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// imagePaths and the adapter's names are filled in the same order, so list
				// position i always refers to imagePaths.get(i).
				imagePaths.add(path);
				names.add(new File(path).getName());
			}
			cursor.close();
		}
		// Multiple choice mode is what lets getCheckedItemPositions report the ticked rows later.
		lv_img_file.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_img_file.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img_file_goback:
			finish();
			break;
		case R.id.tv_img_file_upload:
			upload();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/** 勾选的图片依次作为 file1、file2…… 上传（与拍照上传的 file1 相同） */
	private void upload() {
		Map<String, byte[]> imageMap = new HashMap<String, byte[]>();
		SparseBooleanArray checked = lv_img_file.getCheckedItemPositions();
		for (int i = 0; i < imagePaths.size(); i++) {
			// A position missing from the sparse array reads as false, so unticked rows are
			// skipped.
			if (checked.get(i)) {
				try {
					// Keys are numbered by how many files were read so far, so ticking rows 2 and
					// 5 gives file1 and file2, and a file that fails to read does not leave a gap.
					imageMap.put("file" + (imageMap.size() + 1), readFile(imagePaths.get(i)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Nothing is sent when no file was ticked or every read failed.
		if (imageMap.isEmpty()) {
			Toast.makeText(this, "请选择要上传的图片", Toast.LENGTH_SHORT).show();
			return;
		}
		new PictureUpLoadTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				// The reply string is shown as it is, then the screen closes.
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				finish();
			}
		}, baseShareference.getCurrentProjectId(), MyApplication.getInstance().getUser_2().userID + "",
				UriUtil.PictureUploadAction).execute(imageMap);
	}

	/**
	 * The array is sized from the file length when it is opened; reading stops early if the stream
	 * ends first, and the rest of the array stays zero.
	 */
	static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				// read may return fewer bytes than asked, so the loop keeps asking for the
				// remainder until the array is full or the stream ends.
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			in.close();
		}
		return data;
	}
}
