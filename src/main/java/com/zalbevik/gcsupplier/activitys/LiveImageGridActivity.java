/*
 * Shows the current project's site photos in a grid and lets the user add more with the camera or
 * from the gallery. Each onResume requests the project's picture list through BaseAsyncTask. A
 * non-empty list becomes the grid's ImageAdapter, and an empty one opens the bottom popup menu
 * with its message shown. Tapping a tile stores the list in the application's comCache before
 * opening ImagePagerActivity. A camera shot is written into the shared file field, which
 * onActivityResult reads back and uploads with PictureUpLoadTask; onPause cancels that upload.
 * Leaving by the back arrow or a key press, or choosing to photograph, sets
 * ConstantUtil.isLiveFragment.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ImageInfo;
import com.zalbevik.gcsupplier.beans.ImageResult;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.PictureUpLoadTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileCacheUtil;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 现场图拍片
 */
public class LiveImageGridActivity extends BaseActivity implements SlipRelativeLayout.OnFlingListener{
	/**
	 * Shared singleton loader used both by the adapter cells and by the scroll listener, so
	 * pausing it affects every cell's load.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected AbsListView listView;
	/**
	 * With these two flags, loading goes on while the finger drags the grid and pauses only during
	 * a fling.
	 */
	public boolean pauseOnScroll = false; // or true
	public boolean pauseOnFling = true; // or false
	/**
	 * Built in init and read by every getView call; disc caching without memory caching, RGB_565
	 * (2 bytes per pixel instead of 4 for ARGB_8888), and EXIF rotation applied.
	 */
	DisplayImageOptions options;
	private ImageView iv_image_goback,iv_camcel_right;
	private TextView tv_project_name;
	/**
	 * Null until the first fetch succeeds; the click handlers and ImageAdapter read it, so
	 * ImageAdapter is only attached once it holds at least one entry.
	 */
	private List<ProjectImageInfo> imageinfos;
	private BaseShareference baseShareference;
	private ImageInfo imageInfo;
	private SelectPopupWindow menuWindow;
	private String pictureDir;
	/**
	 * Target of the last camera capture, set in takePhoto and read in onActivityResult; each new
	 * capture replaces it.
	 */
	public File file;
	/**
	 * Request code matched in onActivityResult to tell the camera result apart from other results.
	 */
	private static final int REQUEST_CODE = 100;
	/**
	 * Kept so onPause can cancel an upload still running.
	 */
	public PictureUpLoadTask pictureUpLoadTask;
	@Override
	public void init() {
		baseShareference=new BaseShareference(this);
		setContentView(R.layout.ac_image_grid);
		getIntent().getExtras();
		iv_image_goback=(ImageView) findViewById(R.id.iv_image_goback);
		tv_project_name=(TextView) findViewById(R.id.tv_project_name);
		tv_project_name.setText(baseShareference.getCurrentProjectName());
		iv_camcel_right=(ImageView) findViewById(R.id.iv_camcel_right);
		
		// Root layout reports a finished swipe through onFlingFinished, which closes the screen
		// with the tran_in/tran_out animation.
		SlipRelativeLayout slipRelativeLayout = (SlipRelativeLayout) this.findViewById(R.id.rootLayout);
		slipRelativeLayout.setOnFlingListener(this);
		
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnLoading(R.drawable.pic_loading).showImageOnFail(R.drawable.pic_loading)
			.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();

		// Typed as AbsListView for the scroll listener but cast back to GridView when the adapter
		// is set.
		listView = (GridView) findViewById(R.id.gridview);
			

	}
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// ImagePagerActivity gets only the tapped index; the list itself travels through comCache,
		// put there by the click handler just before this call.
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the camera, the gallery or the pager reloads
		// the list from the server.
		ImageInfo imageInfo=new ImageInfo();
		imageInfo.projectID=baseShareference.getCurrentProjectId();
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String entity) {
				DataUtil dataUtil=new DataUtil();
				ImageResult imageResult=dataUtil.getData(entity, ImageResult.class);
				// A result that fails to parse leaves the grid with whatever adapter it already
				// had.
				if(imageResult==null){
					return;
				}
				// Zero pictures opens the menu with its message visible instead of showing an
				// empty grid.
				imageinfos=imageResult.list;
				//判断是否有数据
				if(imageinfos.size()>0){
					((GridView)listView).setAdapter(new ImageAdapter());
				}else{
					showMenuDialog(true);
				}
					
			}
		},UriUtil.GetPictureAction).execute(imageInfo);
		// Installs a fresh PauseOnScrollListener on each resume, replacing the previous one.
		applyScrollListener();	
	}
	
	
	private void applyScrollListener() {
		//启动滑动监听
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));	
	}
	@Override
	public void onPause() {
		// Cancelling on pause stops the upload once the screen is left.
		if(pictureUpLoadTask!=null && !pictureUpLoadTask.isCancelled()){
			pictureUpLoadTask.cancel(true);
		}
		super.onPause();

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApplication myApplication = (MyApplication) getApplicationContext();
				// Cached under the key "projectImageInfos" before the pager starts.
				myApplication.comCache.put("projectImageInfos", imageinfos);// 缓存图片列表供大图浏览使用
				startImagePagerActivity(position);
			}
		});
		// All three views route to this activity's onClick, which also handles the popup's buttons
		// wired in showMenuDialog.
		iv_image_goback.setOnClickListener(this);
		tv_project_name.setOnClickListener(this);
		iv_camcel_right.setOnClickListener(this);
	}
	/**
	 * 打开相册选择图片
	 */
	public void goSelectPic() {
		Intent intent = new Intent();
		intent.setClass(LiveImageGridActivity.this, ImgFileListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			if(menuWindow!=null){
				//对话框消失
				menuWindow.dismiss();
			}
			// Only when the loaded list is empty does cancelling also close the screen, since
			// there is nothing to show; if the fetch has not returned yet the popup just closes.
			if(imageinfos!=null && imageinfos.size()<= 0){
				//表示设置标志位，需要更新现场页面
				ConstantUtil.isLiveFragment=true;
				finish();
			}
			break;
		case R.id.iv_image_goback:
			ConstantUtil.isLiveFragment=true;
			finish();
			break;
		// Opens the same menu as the empty case, but without its message line.
		case R.id.iv_camcel_right:
			showMenuDialog(false);
			break;
		case R.id.tv_photograph:
			//表示设置标志位，需要更新现场页面
			ConstantUtil.isLiveFragment=true;
			// The flag is set before the storage check, so it stays set even when the camera never
			// opens.
			takePhoto();
			if(menuWindow!=null){
				menuWindow.dismiss();
			}
			break;
		case R.id.tv_pic_select:
			goSelectPic();
			if(menuWindow!=null){
				menuWindow.dismiss();
			}
			break;
		default:
			break;
		}
		// Every click, handled here or not, is also passed on to BaseActivity's onClick.
		super.onClick(v);
	}
	/************************** 拍照相关 ************************/
	/**
	 * 开启拍照
	 */
	public void takePhoto() {
		// 判断SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Directory is created if missing so the empty file below can be made inside it.
			String saveDir = FileCacheUtil.getTempPicsFileDir();// 照片保存路径
			File file_ = new File(saveDir);
			if (!file_.exists()) {
				file_.mkdirs();
			}
			UUID uuid = UUID.randomUUID();// 随机数
			// A random UUID name gives each capture its own file, for example "<uuid>.jpg", so
			// earlier shots are not overwritten.
			file = new File(saveDir, uuid + ".jpg");
			if (!file.exists()) {
				try {
					// The file is created empty up front; if that fails a toast is shown and the
					// camera is not launched.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(LiveImageGridActivity.this, "照片获取失败", Toast.LENGTH_LONG).show();
					return;
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full image into this file rather than
			// return it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE);

		} else {
			Toast.makeText(LiveImageGridActivity.this, "SD卡不存在", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Inflates the popup each call and stores it in menuWindow, which onClick dismisses;
	 * isShowMessage toggles the dialog_message line between VISIBLE and GONE.
	 */
	public void showMenuDialog(boolean isShowMessage) {
		// 实例化SelectPopupWindow
		final View mView = View.inflate(this, R.layout.dialog_picture_none, null);
		mView.findViewById(R.id.tv_photograph).setOnClickListener(this);
		mView.findViewById(R.id.tv_pic_select).setOnClickListener(this);
		mView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		int state = isShowMessage ? View.VISIBLE : View.GONE;
		mView.findViewById(R.id.dialog_message).setVisibility(state);

		menuWindow = new SelectPopupWindow(this, mView);
		// Anchored to the grid and shown at the bottom centre of the window.
		menuWindow.showAtLocation((View) this.findViewById(R.id.gridview), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);// 底部弹出

		mView.setOnTouchListener(new View.OnTouchListener() {// 触摸dialog消失
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// A release above the top edge of ll_content counts as a tap outside the
						// menu; e.g. with ll_content at top 600, lifting at y 300 dismisses it,
						// lifting at y 700 does not.
						int height = mView.findViewById(R.id.ll_content).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								menuWindow.dismiss();
							}
						}
						// Returning true consumes every touch on the popup's root view.
						return true;
					}
				});
	}

	/************************** 照片处理 ************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the camera request is handled; other results and a
		// cancelled capture do nothing here, leaving the empty file from takePhoto in place.
		if(requestCode==REQUEST_CODE){
			if(resultCode==Activity.RESULT_OK){
				// file is the field set by takePhoto; when it is null or no longer exists, the
				// missing-picture toast is shown instead.
				if(file!=null && file.exists()){
					Map<String,byte[]> fileParams=new HashMap<String, byte[]>();
					try {
						// The whole picture is read into memory and sent under the single part
						// name "file1".
						fileParams.put("file1", ImgFileListActivity.readFile(file.getAbsolutePath()));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "照片获取失败", Toast.LENGTH_LONG).show();
						return;
					}
					//图片上传Async
					pictureUpLoadTask=new PictureUpLoadTask(this, new OnPostSuccessListener() {
						@Override
						public void onPostSuccess(int action, String entity) {
							Toast.makeText(getApplicationContext(), entity, Toast.LENGTH_LONG).show();
						}
					}, baseShareference.getCurrentProjectId(), MyApplication.getInstance().getUser_2().userID+"", UriUtil.PictureUploadAction);
					pictureUpLoadTask.execute(fileParams);
				}else{
					Toast.makeText(this, "上传图片不存在", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, back included, sets the flag before the default key handling runs.
		ConstantUtil.isLiveFragment=true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFlingFinished() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * Per-cell holder kept in the cell's tag so recycled cells skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;

	}

	/**
	 * Assumes imageinfos is non-null, which onResume guarantees by attaching it only to a
	 * non-empty list.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, since getItem returns no object.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A null convertView means a new cell is inflated; otherwise the recycled cell's
			// holder is reused.
			if (convertView == null) {
				convertView = View.inflate(LiveImageGridActivity.this, R.layout.item_grid_image, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// holder is final so the listeners can drive this cell's progress bar while the image
			// loads.
			imageLoader.displayImage(imageinfos.get(position).imageUrl, holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Converts bytes to a percentage; e.g. 512 of 2048 gives round(25.0) =
							// 25.
							holder.progressBar.setProgress(Math.round(100.0f * current / total));
						}
					});
			return convertView;
		}
	}
}
