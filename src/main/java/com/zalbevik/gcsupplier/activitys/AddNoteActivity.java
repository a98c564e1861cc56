/*
 * A screen for writing a note that shows the current time and focuses the editor with the soft
 * keyboard. Saving posts an UploadNoteBean through BaseCommonAsyncTask; success returns result
 * 8822 with a "code" extra, and failure or cancel returns 9922. Leaving with non-blank text, by
 * the back key or either back control, asks whether to save first, while blank text just finishes.
 * A fast rightward fling also closes the screen with a custom animation. The project id that is
 * uploaded comes from BaseShareference.
 */
package com.zalbevik.gcsupplier.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NoteResultBase;
import com.zalbevik.gcsupplier.beans.UploadNoteBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNoteActivity extends Activity {
	private ImageView iv_goback;
	private TextView tv_save;
	private TextView tv_time;
	private EditText et_note;
	private FrameLayout fl_save;
	private FrameLayout fl_goback;
	/**
	 * Read from the "addprojectID" and "adduserid" intent extras, defaulting to -1 when absent.
	 */
	private int ProjectId;
	private int UserId;
	private UploadNoteBean mBean;
	private BaseShareference bsf;
	/**
	 * Static, so every instance shares one debounce clock through isFastDoubleClick.
	 */
	private static long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_note_activity);
		// Views must be looked up first, because initlizeViewData and the click setup use tv_time,
		// et_note, tv_save and fl_save.
		initlizeView();
		getLastPageIntentData();
		initlizeViewData();
		clickToSave();
		// onTouchEvent forwards to detector, so fling handling only works once this assignment has
		// run.
		detector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean result = true;

						// 快速横向右滑时关闭页面
						if (!(Math.abs(velocityX) < 200.0F)
								&& !(Math.abs(e2.getRawY() - e1.getRawY()) > 200.0F)) {
							if (e2.getRawX() - e1.getRawX() > 100.0F) {
								showpre();
							} else {
								result = super.onFling(e1, e2, velocityX,
										velocityY);
							}
						}
						return result;
					}
				});
		super.onCreate(savedInstanceState);
	}

	public void showpre() {
		finish();
		// Called right after finish so the closing uses the tran_in/tran_out animations instead of
		// the default transition.
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	public GestureDetector detector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is fed to the detector so flings are recognised, and the event still gets
		// the default handling.
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@SuppressLint("SimpleDateFormat")
	private void initlizeViewData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String dateText = formatter.format(curDate);
		tv_time.setText(dateText);
		// Posted on a Handler with a 200 ms delay, so focus and showSoftInput run after onCreate
		// has returned rather than during it.
		new Handler().postDelayed(new Runnable() {  
	        public void run() {  
	        	 et_note.setFocusable(true); 
		         et_note.setFocusableInTouchMode(true);
		         et_note.requestFocus();
	    	   	 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    	   	 imm.showSoftInput(et_note, 0);
	        }    
     }, 200); 
	}

	private void clickToSave(){
		tv_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveNote();
			}
		});
		fl_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveNote();
			}
		});
	}
	private void saveNote(){
		et_note.setClickable(false);
		String addNoteContent = et_note.getText().toString();
		// Whitespace-only input becomes empty after replaceBlank and trim, so only text with a
		// non-whitespace character reaches the upload.
		addNoteContent = replaceBlank(addNoteContent).trim();
		if (TextUtils.isEmpty(addNoteContent)||addNoteContent.equals(" ")) {
			Toast.makeText(this, "内容不能为空！", 0).show();
		} else {
			uploadEditedMessage();
		}
	}
	private void uploadEditedMessage() {
		mBean = new UploadNoteBean();
		mBean.projectId = getProjectId();
		mBean.accessToken = MyApplication.getInstance().access_token;
		// The raw editor text is uploaded, not the normalized string checked in saveNote.
		mBean.setContent(et_note.getText().toString());
		BaseCommonAsyncTask mTask = new BaseCommonAsyncTask(AddNoteActivity.this, 
				new OnCommonPostSuccessListener(){
					@Override
					public void onPostSuccess(int requestCode,
							JsonResult jsonResult) {
						// Callbacks that carry request code 0 are ignored entirely.
						if (requestCode != 0) {
							NoteResultBase noteBean = (NoteResultBase) jsonResult.data;
							//显示服务器返回的消息
							if("true".equals(jsonResult.success)){
								// A success with null data neither sets a result nor finishes, so
								// the screen stays open.
								if (noteBean != null) {
									Intent data = new Intent();
									data.putExtra("code",jsonResult.code);
									setResult(8822,data);
									// 关闭页面
									finish();
								}
							}else{
								// The result is set and finish is requested before the toast; the
								// toast still uses this activity as its context.
								setResult(9922);
								finish();
								// Failure shows the message from noteBean when data is present.
								if (noteBean != null) {
									Toast.makeText(AddNoteActivity.this, noteBean.content, 0).show();
								}
							}
						}
						
					}
				}, 351, NoteResultBase.class);
		mTask.execute(mBean);
	}
	
	private void getLastPageIntentData() {
		ProjectId = getIntent().getIntExtra("addprojectID", -1);
		UserId = getIntent().getIntExtra("adduserid", -1);
	}
	
	private String getProjectId(){
		// Creates the preferences helper on first use; both branches return the current project id
		// from it.
		if(bsf == null){
			bsf = new BaseShareference(AddNoteActivity.this);
			String sharePreID = bsf.getCurrentProjectId();
			return sharePreID;
		}else{
			return bsf.getCurrentProjectId();
		}
	}

	private void initlizeView() {
		iv_goback = (ImageView) findViewById(R.id.iv_addnote_goback);
		tv_save = (TextView) findViewById(R.id.iv_addnote_save);
		fl_save = (FrameLayout) findViewById(R.id.fl__addnote_save);
		tv_time = (TextView) findViewById(R.id.iv_addnote_time);
		et_note = (EditText) findViewById(R.id.et_add_note);
		fl_goback = (FrameLayout) findViewById(R.id.fl_addnote_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				preventEmptyAndDoubleClick();
				
			}
		});
		fl_goback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				preventEmptyAndDoubleClick();
				
			}
		});
	}

	private void preventEmptyAndDoubleClick(){
		// Clicks within 800 ms of the last accepted one are dropped; otherwise the same blank
		// check and save dialog as onBackPressed apply.
		if(!AddNoteActivity.isFastDoubleClick()){
			String addNote = et_note.getText().toString();
			addNote = replaceBlank(addNote).trim();
			if (TextUtils.isEmpty(addNote)||addNote.equals(" ")) {
				finish();
			} else {
				Dialog alertDialog = new AlertDialog.Builder(AddNoteActivity.this).
					        setTitle("是否保存？").
					        setPositiveButton("确定", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	// Confirming uploads; the activity closes only when the server
					            	// callback finishes it.
					            	uploadEditedMessage();
					            }
					        }).
					        setNegativeButton("取消", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	setResult(9922);
									finish();
					            }
					        }).
					        create();
					    alertDialog.show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		String addNote = et_note.getText().toString();
		addNote = replaceBlank(addNote).trim();
		if (TextUtils.isEmpty(addNote)||addNote.equals(" ")) {
			finish();
		} else {
			Dialog alertDialog = new AlertDialog.Builder(AddNoteActivity.this).
				        setTitle("是否保存？").
				        setPositiveButton("确定", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	uploadEditedMessage();
				            }
				        }).
				        setNegativeButton("取消", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	setResult(9922);
								finish();
				            }
				        }).
				        create();
				    alertDialog.show();
		}
	}
	public void goToOther(Class aimActivity) {
		Intent intent = new Intent(this, aimActivity);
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
	 * Returns true when the last accepted click was 1–799 ms ago and does not update the timestamp
	 * then, so the window is measured from the last accepted click. For clicks at 1000, 1500 and
	 * 1900, the second is rejected and the third is accepted (900 ms). A difference of 0 counts as
	 * accepted.
	 */
	public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 800) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    }

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The \s* alternative also matches the empty string, so a space is inserted at every
			// position; for example, "ab" becomes " a b ". Whitespace runs are matched greedily
			// too, so the output holds only spaces and the non-whitespace characters, and trim
			// then removes the spaces at both ends. A null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll(" ");
		}
		return dest;
	}
}
