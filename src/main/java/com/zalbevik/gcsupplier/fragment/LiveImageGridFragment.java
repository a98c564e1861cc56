/*
 * Shows the current project's photos in a grid and lets the user add more by camera or from local
 * albums. Each onResume posts the stored project id with BaseAsyncTask and stores the parsed list
 * in imageinfos, which ImageAdapter then draws through Universal Image Loader. A tapped photo's
 * list is put in the application cache before ImagePagerActivity opens at that position. The
 * header buttons either move the host ProjectInfoActivity's view pager to its intro tab or open
 * the popup menu. The camera file, pager and upload task all live on that host activity, so the
 * fragment must be attached to a ProjectInfoActivity.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ImagePagerActivity;
import com.zalbevik.gcsupplier.activitys.ImgFileListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.ImageInfo;
import com.zalbevik.gcsupplier.beans.ImageResult;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class LiveImageGridFragment extends BaseFragment implements SlipRelativeLayout.OnFlingListener{
	/**
	 * Supplies the current project id for the server request and the project name for the header.
	 */
	private BaseShareference baseShareference;
	private static final String TAG = "LiveImageGrid";
	private View view;
	private static final int REQUEST_CODE = 100;//照相
	private ImageView iv_image_goback;
	private ImageInfo imageInfo;//项目图片参数
	/**
	 * Server result from the latest onResume, or null until the first response; the adapter and
	 * the empty-list checks both read it.
	 */
	private List<ProjectImageInfo> imageinfos;
	private String pictureDir;//项目路径
	private FrameLayout fl_image_goback;
	private ImageView iv_camcel_right;
	private FrameLayout fl_camcel_right;
	private TextView tv_project_name;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in initView and reused for every grid cell.
	 */
	DisplayImageOptions options;
	protected AbsListView listView;
	ProjectInfoActivity activity = (ProjectInfoActivity) getActivity();
	/**
	 * With these values, PauseOnScrollListener keeps loading during slow scrolls and pauses image
	 * loading only while the grid flings.
	 */
	public boolean pauseOnScroll = false;
	public boolean pauseOnFling = true;
	
	/**
	 * Holds only the most recently shown popup, so the dialog buttons dismiss that one.
	 */
	private SelectPopupWindow menuWindow;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		baseShareference=new BaseShareference(context);
		view = inflater.inflate(R.layout.ac_image_grid,null);
		getActivity().getIntent().getExtras();
		
		iv_image_goback = (ImageView) view.findViewById(R.id.iv_image_goback);
		fl_image_goback = (FrameLayout) view.findViewById(R.id.fl_image_goback);
		tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
		// The name is read once at inflate time, so a project change needs a new view to show.
		tv_project_name.setText(baseShareference.getCurrentProjectName());
		iv_camcel_right = (ImageView) view.findViewById(R.id.iv_camcel_right);
		fl_camcel_right = (FrameLayout) view.findViewById(R.id.fl_camcel_right);
	
		// RGB_565 takes two bytes per pixel, half of ARGB_8888, and considerExifParams turns
		// photos by their EXIF orientation.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnLoading(R.drawable.pic_loading)
		.showImageOnFail(R.drawable.pic_loading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		listView = (GridView) view.findViewById(R.id.gridview);
		// Registers this fragment so a fling on the root layout reaches onFlingFinished.
		SlipRelativeLayout ss = (SlipRelativeLayout) view.findViewById(R.id.rootLayout);
		ss.setOnFlingListener(this);
		
		return view;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
	
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list goes through the application-wide comCache under "projectImageInfos"
				// and not through the Intent; only the position travels as an extra.
				MyApplication application = (MyApplication) getActivity().getApplicationContext();
				application.comCache.put("projectImageInfos", imageinfos);
				startImagePagerActivity(position);
			}
		});
		// All five header views share this fragment's onClick, and the popup buttons are added to
		// it later in showMenuDialog.
		iv_image_goback.setOnClickListener(this);
		fl_image_goback.setOnClickListener(this);
		tv_project_name.setOnClickListener(this);
		iv_camcel_right.setOnClickListener(this);
		fl_camcel_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles both the header views and the popup buttons inflated in showMenuDialog, since
		// they all share this listener.
		switch (v.getId()) {
			//dialog点击事件
			case R.id.tv_photograph:// 拍照
				// The flag is set before the camera starts, so it is already true when the capture
				// returns.
				ConstantUtil.isLiveFragment=true;
				takePhoto();
				if(menuWindow != null){
					menuWindow.dismiss();
				}
				break;
			case R.id.tv_pic_select:// 本地图片
				goSelectPic();
				if(menuWindow != null){
					menuWindow.dismiss();
				}
				break;
			case R.id.tv_cancel:// 取消按钮
				if(menuWindow != null){
					menuWindow.dismiss();
				}
				// Returns to the intro tab only when a loaded list is empty; if no response has
				// arrived yet, imageinfos is null and the user stays on this tab.
				if(imageinfos != null && imageinfos.size()<=0){
				((ProjectInfoActivity)getActivity()).viewPager.setCurrentItem(ProjectInfoActivity.tab_introduce);
				}
				break;
			case R.id.iv_image_goback:
				((ProjectInfoActivity)getActivity()).viewPager.setCurrentItem(ProjectInfoActivity.tab_introduce);
				break;
			case R.id.fl_image_goback:
				((ProjectInfoActivity)getActivity()).viewPager.setCurrentItem(ProjectInfoActivity.tab_introduce);
				break;
			case R.id.iv_camcel_right:
				showMenuDialog(false);
				break;
			case R.id.fl_camcel_right:
				showMenuDialog(false);
				break;
		}
		// Every click, handled here or not, is also passed on to BaseFragment's handler.
		super.onClick(v);
	}
	
	//--点击单张图片---
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(),ImagePagerActivity.class);
		// The position is the grid index, which matches an index into the cached list because the
		// adapter maps cells one to one.
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
	
	/*点击拍照：生成图片，打开照相机*/
	public void takePhoto() {
		// Without mounted external storage no file is made and the user sees a toast.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String strDir = FileCacheUtil.getTempPicsFileDir();//选择文件存放的路径
			File fileDir = new File(strDir);
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			// A random UUID name keeps each capture from overwriting an earlier one in the temp
			// folder.
			UUID fileNameUUID = UUID.randomUUID();
			((ProjectInfoActivity) getActivity()).file = new File(strDir,fileNameUUID + ".jpg");
			if (!((ProjectInfoActivity) getActivity()).file.exists()) {
				try {
					
					((ProjectInfoActivity) getActivity()).file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "照片获取失败", Toast.LENGTH_LONG).show();
					return;
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(((ProjectInfoActivity) getActivity()).file));
			// The request starts from the activity, so the result with code 100 reaches the host
			// activity's onActivityResult, which can read the same file field set above.
			getActivity().startActivityForResult(intent, REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	//我的相册，本地图片
	public void goSelectPic(){
		Intent intent=new Intent();
		intent.setClass(getActivity(), ImgFileListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// One analytics event under TAG is logged on every resume.
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		// This local object shadows the unused field of the same name and carries only the project
		// id.
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.projectID=baseShareference.getCurrentProjectId();
		new BaseAsyncTask(getActivity(),new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil dataUtil = new DataUtil();
				ImageResult imageResult = dataUtil.getData(result, ImageResult.class);
				// On a list such as three items the grid gets a new adapter; an empty list takes
				// the path below.
				imageinfos = imageResult.list;
				// A non-empty result gets a new adapter each time. An empty result tells any
				// existing grid adapter that its list is now empty and opens the menu with the
				// "no photos" message shown.
				if(imageinfos.size() >0){
					((GridView)listView).setAdapter(new ImageAdapter());
				}else{
					if(listView.getAdapter() != null){
						((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
					}
					showMenuDialog(true);
				}
			}
		},UriUtil.GetPictureAction).execute(imageInfo);
		// Runs on every resume and replaces any earlier scroll listener on the grid.
		applyScrollListener();
	}
	
	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}
	
	
	/** 显示菜单dialog
	 * 	@param isShowMessage: 是否显示"您没有照片"提示信息
	 * */
	public void showMenuDialog(boolean isShowMessage) {
		// A new content view and popup are built on every call, so repeated calls create separate
		// windows.
		final View mView = View.inflate(getActivity(), R.layout.dialog_picture_none, null);
		mView.findViewById(R.id.tv_photograph).setOnClickListener(this);
		mView.findViewById(R.id.tv_pic_select).setOnClickListener(this);
		mView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		
		// True only for the empty-result path in onResume; the header buttons pass false and hide
		// the message.
		int visibility = isShowMessage?View.VISIBLE:View.GONE;
		mView.findViewById(R.id.dialog_message).setVisibility(visibility);
		
		// 实例化SelectPopupWindow
		menuWindow = new SelectPopupWindow(getActivity(), mView);
		// 显示窗口
		menuWindow.showAtLocation((View) view.findViewById(R.id.gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		// Dismisses only when the finger lifts above the content block: with ll_content's top at
		// 800 px, a release at y = 300 closes the popup, but a release at y = 900 does not.
		mView.setOnTouchListener(new View.OnTouchListener() {// 取消dialog的触摸事件
				public boolean onTouch(View v, MotionEvent event) {
					int height = mView.findViewById(R.id.ll_content).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							menuWindow.dismiss();
						}
					}
					// Returning true consumes every touch on the popup's root.
					return true;
				}
		});
	}
	
	@Override
	public void onFlingFinished() {
		// Closes the whole host activity, not just this tab, with the tran_in and tran_out
		// animations.
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		getActivity().finish();
		
	}
	public void onPause() {//支持取消
		// Cancels the host's upload task whenever this fragment pauses, as long as it exists and
		// is not already cancelled.
		if(((ProjectInfoActivity) getActivity()).pictureUpLoadTask != null && !((ProjectInfoActivity) getActivity()).pictureUpLoadTask.isCancelled() ){
			((ProjectInfoActivity) getActivity()).pictureUpLoadTask.cancel(true);
		}
		super.onPause();
		
	};
	/**
	 * Inner class so it reads imageinfos directly; it must only be set after imageinfos holds a
	 * list.
	 */
	public class ImageAdapter extends BaseAdapter{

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
			// The grid position doubles as the id, since getItem yields no item object.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are recycled: a new cell stores its views in a ViewHolder tag so reuse skips
			// the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_grid_image, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder finalHolder = holder;
			// The empty-URI, loading and failure drawables come from options; the listeners only
			// show and hide the cell's progress bar.
			imageLoader.displayImage(imageinfos.get(position).imageUrl, holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					finalHolder.progressBar.setProgress(0);
					finalHolder.progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					finalHolder.progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					finalHolder.progressBar.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Scales bytes read to percent, for example 512 of 2048 bytes gives
					// Math.round(25.0) = 25.
					finalHolder.progressBar.setProgress(Math.round(100.0f * current / total));
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Static so holders keep no reference to the fragment; it is tagged on each recycled grid
	 * cell.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
	}

}
