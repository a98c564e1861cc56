/*
 * Lets the user edit one note and upload the change, then report the outcome to the calling screen
 * as a result code. The note comes in through the static NoteBean.temp, and the text field is
 * filled from it. Save, back arrow, system back and a right-swipe fling are the ways out. Uploads
 * go through uploadEditedMessage, which returns 9921 plus a "code" extra on success and 9922 on
 * failure. Cancelling a save prompt also returns 9922. getLastPageIntentData must run before
 * setInitState, since the latter reads mBean.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.EditNote;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.NoteBean;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNoteActivity extends Activity {

	private GestureDetector detector;
	private ImageView iv_goback;
	private TextView tv_save;
	private TextView tv_time;
	private EditText et_note;
	/**
	 * The same object as NoteBean.temp, so any change to its content is seen through that static
	 * field as well.
	 */
	private NoteBean mBean;
	private EditNote mEditNote;
	private FrameLayout fl_goback;
	private FrameLayout fl_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.edit_note_activity);
		this.initlizeView();
		this.getLastPageIntentData();
		this.setInitState();
		this.clickToSave();
		detector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Flings slower than 200 px/s are consumed and ignored. A faster one
						// dragged more than 100 px to the right closes the screen with the slide
						// animation.
						if (Math.abs(velocityX) < 200)
							return true;
						if ((e2.getRawX() - e1.getRawX()) > 100) {
							showpre();
							return true;
						}
						return super.onFling(e1, e2, velocityX, velocityY);
					}
				});
		super.onCreate(savedInstanceState);
	};

	public void showpre() {
		finish();
		this.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private void clickToSave() {
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveEditNote();
			}
		});
		fl_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveEditNote();
			}
		});
	}

	private void saveEditNote() {
		String noteContent = et_note.getText().toString();
		// The normalized text is used only for the emptiness check; the raw text is what gets
		// compared and uploaded.
		noteContent = EditNoteActivity.replaceBlank(noteContent).trim();
		if (TextUtils.isEmpty(noteContent) || noteContent.equals(" ")) { // 判断输入内容非空
			Toast.makeText(EditNoteActivity.this, "内容不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (et_note.getText().toString().equals(mBean.getContent())) {
			finish();
		} else {
			uploadEditedMessage();
		}
	}

	private void uploadEditedMessage() {
		mEditNote = new EditNote();
		// A note ID of 0 is not copied into the request, so the EditNote keeps its default ID.
		if (0 != mBean.getNoteID()) {
			mEditNote.setNoteID(mBean.getNoteID());
		}
		mEditNote.setContent(et_note.getText().toString());
		// The shared bean takes the new text before the server replies, so it holds the edit even
		// if the upload fails.
		mBean.setContent(et_note.getText().toString());
		new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {
			@Override
			public void onFullPostSuccess(int action, JasonResult result) {
				// A server code of 0 means success; any other code returns 9922 and shows a
				// network-failure toast.
				if (result.code == 0) {
					Intent data = new Intent();
					data.putExtra("code", result.code);
					setResult(9921, data); // 成功响应码9921
					finish();
				} else {
					setResult(9922);
					finish();
					Toast.makeText(EditNoteActivity.this, "由于网络原因，本次修改失败！",
							Toast.LENGTH_SHORT).show();
				}

			}

		}, UriUtil.EditNoteAction).execute(mEditNote);
	}

	private void getLastPageIntentData() {
		if (NoteBean.temp != null) { // 判断数据非空
			mBean = NoteBean.temp;
		}
	}

	private void initlizeView() {
		iv_goback = (ImageView) this.findViewById(R.id.iv_editnote_goback);
		fl_goback = (FrameLayout) this.findViewById(R.id.fl_editnote_goback);
		tv_save = (TextView) this.findViewById(R.id.iv_editnote_save);
		fl_save = (FrameLayout) this.findViewById(R.id.fl_editnote_save);
		tv_time = (TextView) this.findViewById(R.id.iv_editnote_time);
		et_note = (EditText) this.findViewById(R.id.et_edit_note_another);
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		fl_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * 返回上一个页面，内容非空时询问是否保存
	 */
	private void goBack() {
		String note = et_note.getText().toString(); //获取笔记内容
		note = EditNoteActivity.replaceBlank(note).trim(); //格式化数据
		// Non-blank text always prompts to save, even when it is unchanged; blank text shows a
		// toast and closes with no result set.
		if (!TextUtils.isEmpty(note) && !note.equals(" ")) { 
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("是否保存？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									uploadEditedMessage();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(9922); // 取消修改返回响应码9922
									finish();
								}
							}).create();
			alertDialog.show();
		} else{
			Toast.makeText(EditNoteActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	private void setInitState() {
		// The time line and text are filled only when both date and time are present. The cursor
		// is then put at the end of the text.
		if (mBean.getCreatDate() != null
				&& mBean.getCreatTime() != null) {
			tv_time.setText(mBean.getCreatDate() + " " + mBean.getCreatTime());
			et_note.setText(mBean.getContent());
			et_note.setSelection(mBean.getContent().length());
		}
	}

	// 监听手机虚拟返回键
	@Override
	public void onBackPressed() {
		// Unlike goBack, empty or unchanged text closes quietly; any other text prompts to save or
		// cancel.
		if (et_note.getText().toString().length() == 0
				|| et_note.getText().toString().equals(mBean.getContent())) {
			finish();
		} else {
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("是否保存？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									uploadEditedMessage();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(9922); // 取消修改返回响应码9922
									finish();
								}
							}).create();
			alertDialog.show();
		}

	};

	public void goToOther(Class<?> clazz) {
		Intent intent = new Intent(EditNoteActivity.this, clazz);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Null input gives an empty string. The pattern's \s* also matches empty spans, so spaces are
	 * inserted throughout. Trimmed, the result is empty only when the input has no non-whitespace
	 * character.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll(" ");
		}
		return dest;
	}
}
