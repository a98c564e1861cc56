/*
 * Lets a signed-in supplier fill in a project query form, attach up to three photos, submit it,
 * and browse earlier queries in an embedded web page. Lifecycle setup runs bindView, bindData and
 * bindEvent in that order, because bindData creates the add-photo tile that bindEvent attaches a
 * listener to. Photos come from the camera or the gallery through onActivityResult and loadImage.
 * showImageToView then turns each photo into a tile and keeps its compressed bytes in viewMap. On
 * submit, those bytes are read back in tile order and uploaded with the form bean.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.base.BaseScrollView;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.beans.ExclusiveQueryBean;
import com.zalbevik.gcsupplier.beans.HandleConstant;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.FileUploadAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BitmapUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ExclusiveQueryActivity extends WebViewActity {
	
    /**
     * Declared but not referenced by any of the methods here.
     */
    private static Logger log = Logger.getLogger("ExclusiveQueryActivity");
    private FrameLayout query_take_picture;
	private LinearLayout query_image_layout,query_address_layout;
	private ImageView add_image_view;
	private EditText query_project_name,query_partA_name,query_content,query_project_supplement;
	private TextView query_address_textView,query_submit_button;
	private BaseScrollView query_scrollView;
	private Handler mHandler;
	/**
	 * Path fragment of the pending camera photo, starting with a slash, relative to external
	 * storage; it must still hold the same value when the PHOTOGRAPH result arrives.
	 */
	private String ImageName;
	private int screenWidth;
	private java.io.File currentImageFile;
	/**
	 * Shared size for the add button and every photo tile: one third of the screen width by 350
	 * pixels, set in bindData.
	 */
	private ViewGroup.LayoutParams params;
	/**
	 * Number of photo tiles now shown; the add button is re-added only while this is below 3,
	 * which caps attachments at three.
	 */
	private int currentImageCount;
	private LinearLayout exclusive_query;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private SelectPopupWindow menuWindow;
    /**
     * Compressed image bytes keyed by each photo's FrameLayout tile; deleting a tile removes its
     * entry, and submit looks bytes up by tile.
     */
    private Map<Object, byte[]> viewMap = new HashMap<Object, byte[]>();
    /**
     * Size limit passed to BitmapUtil.compressBitmap: 1024*100 = 102400.
     */
    private int maxbytes=1024*100;
    
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the three EditTexts registered in bindEvent use this listener, so the cast holds;
		// the right-hand icon is updated only when focus is lost, choosing one icon for blank
		// (whitespace-only) text and another otherwise.
		EditText editext = (EditText) v;
		if(!editext.hasFocus()){
			if("".equals(editext.getText().toString().trim())){
				editext.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.zscx_18), null);
			}else{
				editext.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.zscx_10), null);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan instead of resize so the soft keyboard does not shrink the scrolling form.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.exclusive_query);
        exclusive_query = (LinearLayout) findViewById(R.id.exclusive_query);
	
		// 点击空白成隐藏键盘
		exclusive_query.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HideKeyboard(exclusive_query);
					}});
        bindView();
        bindData();
        bindEvent();
	}
	@Override
	public void bindView() {
		super.bindView();
		mHandler=new Handler();
        query_take_picture = (FrameLayout) findViewById(R.id.query_take_picture);
        query_image_layout= (LinearLayout) findViewById(R.id.query_image_layout);
        query_address_layout=(LinearLayout) findViewById(R.id.query_address_layout);
        query_project_name= (EditText) findViewById(R.id.query_project_name);
        query_partA_name= (EditText) findViewById(R.id.query_partA_name);
        query_content= (EditText) findViewById(R.id.query_content);
        query_project_supplement=(EditText) findViewById(R.id.query_project_supplement);
        query_submit_button=(TextView) findViewById(R.id.query_submit_button);
        query_address_textView=(TextView) findViewById(R.id.query_address_textView);
        // query_web_view, mProgressBar, context, extraHeaders and url are inherited fields; all
        // are assigned here before setWebProperty() runs.
        query_web_view=(BasicWebView)findViewById(R.id.query_web_view);
        query_scrollView=(BaseScrollView)findViewById(R.id.query_scrollView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        
        context=this;
        extraHeaders=new HashMap<String, String>();
        // The access token is sent as a request header, read once at bind time.
        extraHeaders.put("accessToken", MyApplication.getInstance().access_token);
        url="https://www.supplier-portal.example/html5/app/projectQuery/page";
        setWebProperty();
		// Page scripts reach InJavaScriptLocalObj under the name local_obj.
		query_web_view.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		
	}
	

@Override
	public void bindEvent() {
		super.bindEvent();
		// When the scroll view reports it reached the point for more data, the page's own
		// loadData() function is invoked; posting through mHandler runs the load on the main
		// thread.
		query_scrollView.setOnScrollChangedCallback(new BaseScrollView.OnScrollChangedCallback() {

			@Override
			public void loadNextData() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						query_web_view.loadUrl("javascript:loadData();");
					}
				});
			}
		});
		query_take_picture.setOnClickListener(this);
		query_address_layout.setOnClickListener(this);
		query_project_name.setOnFocusChangeListener(this);
		query_partA_name.setOnFocusChangeListener(this);
		query_content.setOnFocusChangeListener(this);
		query_submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkForm()){
					//点击提交按钮执行以下代码
					ExclusiveQueryBean bean = new ExclusiveQueryBean();
					bean.setAccessToken(MyApplication.getInstance().access_token);
					// City code comes from the static HandleConstant state that the location
					// screen fills in, not from the address text.
					bean.setProjectCity(HandleConstant.getCode());
					bean.setCreaterNote(query_content.getText().toString());
					bean.setProjectPartyAName(query_partA_name.getText().toString());
					bean.setProjectAddress(query_address_textView.getText().toString());
					bean.setProjectName(query_project_name.getText().toString());
					bean.setProjectDescription(query_project_supplement.getText().toString());
					bean.setProjectLatitude(String.valueOf(StaticValue.getLatitude()));
					bean.setProjectLongitude(String.valueOf(StaticValue.getLongitude()));
                   
                    Map<String, byte[]> imageMap=new HashMap<String, byte[]>();
					// Photo tiles occupy the first currentImageCount children, because the add
					// button is always moved to the end; each tile's bytes are sent under image1,
					// image2, image3 in on-screen order.
					for (int i = 0; i < currentImageCount; i++) {
						FrameLayout frameLayout=(FrameLayout) query_image_layout.getChildAt(i);
						imageMap.put("image"+(i+1), viewMap.get(frameLayout));
			        }
			      
					
					//添加工程照片，并上传
					new  FileUploadAsyncTask(ExclusiveQueryActivity.this,new OnCommonPostSuccessListener(){

						@Override
						public void onPostSuccess(int action, JsonResult result) {
							
							// Action 0 is ignored; any other action treats result.success equal to
							// the string "true" as success, and on failure shows result.data as
							// the message.
							switch (action) {
							case 0:
								
								break;

							default:
								 if("true".equals(result.success)){
                                 	Toast.makeText(ExclusiveQueryActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                 	// On success the screen restarts with a fresh instance and
                                 	// finishes this one, which clears the form, photos and
                                 	// viewMap.
                                 	Intent intent=new Intent(ExclusiveQueryActivity.this,ExclusiveQueryActivity.class);
                                 	startActivity(intent);              
                                 	ExclusiveQueryActivity. this.finish();
                                 }
                                 else{
                                	 String data=(String)result.getData();
                                	 Toast.makeText(ExclusiveQueryActivity.this, data, Toast.LENGTH_SHORT).show();	 
                                 }
						
							}
							
						}
						
					},426,String.class,imageMap,UriUtil.serverAddress("https://www.supplier-portal.example"+UriUtil.QUERY_SUBMIT)).execute(bean);
					
				}
			}
		});
		// add_image_view exists only after bindData, which is why onCreate calls bindData before
		// bindEvent.
		add_image_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePicture(false);
			}
		});
	}
	
	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("专属查询");
		DisplayMetrics dpMetrics = new DisplayMetrics();
	    this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
	    screenWidth = dpMetrics.widthPixels;
		// For example, a 1080-pixel-wide screen gives tiles 360 by 350 pixels.
		params = new ViewGroup.LayoutParams(screenWidth/3, 350);
		add_image_view=new ImageView(ExclusiveQueryActivity.this);	     
        add_image_view.setImageDrawable(getResources().getDrawable(R.drawable.zscx_08));
        add_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        add_image_view.setLayoutParams(params);
	}
    
	/*
	 * 验证表案的完整性
	 */
	public boolean checkForm(){
		// Checks run in order and stop at the first blank field, so only one toast appears per
		// attempt.
		boolean flag=true;
		if(TextUtils.isEmpty(query_project_name.getText().toString().trim())){
			Toast.makeText(this, "请填写项目名称", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if (TextUtils.isEmpty(query_address_textView.getText().toString().trim())) {
			Toast.makeText(this, "请填写项目地址", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if (TextUtils.isEmpty(query_partA_name.getText().toString().trim())) {
			Toast.makeText(this, "请填写甲方名称", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if (TextUtils.isEmpty(query_content.getText().toString().trim())) {
			Toast.makeText(this, "请填写查询内容", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		return flag;		
	}

	@Override
	public void onClick(View v) {
		// Any click closes the photo menu first, so picking camera, gallery or cancel in the popup
		// also dismisses it.
		super.onClick(v);
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
		switch (v.getId()) {
		//点击拍照
		case R.id.tv_photograph:
			//获取 SD 卡的目录
			ImageName ="/"+System.currentTimeMillis()+".jpg";
		    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		    // The camera writes the full image to this file instead of returning it in the result
		    // intent.
		    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, 
		        Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), ImageName))); 
		    startActivityForResult(intentCamera, HandleConstant.PHOTOGRAPH); 
		    break;
		//点击本地选择
		case R.id.tv_pic_select:
			Intent intentGallery = new Intent(Intent.ACTION_PICK, null);
			intentGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intentGallery, HandleConstant.ALBUM);
			break;
		case R.id.query_take_picture:
			takePicture(false);
			break;
		case R.id.query_address_layout:
			// 发布询单所在地
			Bundle bundle=new Bundle();
			bundle.putString("reqWhere", "exclusive_query_address");
			// The chosen place is not returned in the intent; onActivityResult reads it from
			// HandleConstant.
			goToOtherForResult(HandleConstant.LOCATION_CODE, LocationSelectActivity.class, bundle);	
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Location and camera results are handled even with a null intent, since both read their
		// data elsewhere; the gallery case needs data because it reads the picked Uri from it.
		if (requestCode == HandleConstant.LOCATION_CODE||requestCode == HandleConstant.PHOTOGRAPH||data!=null) {
			Bitmap bitMap = null;
	        switch (requestCode) {
	        case HandleConstant.LOCATION_CODE:
	        	// 返回获取的地址
				HandleConstant.getCode();
				String city = HandleConstant.getCity();
				String companyaddress = HandleConstant.getCompanyaddress();
				if (city != null) {
					query_address_textView.setText(city + "-"
							+ companyaddress);
				}
				break;
	        case HandleConstant.PHOTOGRAPH:
	        	// Rebuilds the same path that was given to the camera as EXTRA_OUTPUT.
	        	File picture = new File(Environment.getExternalStorageDirectory() + ImageName);
	        	bitMap = loadImage(picture.getPath());
	        	final Bitmap bitMap2 = bitMap;
	        	// Tile building is posted to the handler so it runs as a separate step on the main
	        	// thread after this callback returns.
	        	mHandler.post(new Runnable() {
					@Override
					public void run() {
						showImageToView(bitMap2);
					}
				});
	        	break;

	        case HandleConstant.ALBUM:
	        	// 拿相册返回的图片名字解析图片
				final Bitmap bitmap = loadImage(changeUriToPath(data.getData()));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showImageToView(bitmap);
					}
				});
	        	break;
	        default:
	        	break;
	        }
	    
	    }
	}
	
    @SuppressWarnings("deprecation")
	private String changeUriToPath(Uri uri) {
    	String[] proj = { MediaStore.Images.Media.DATA };
        // Looks up the file path stored in the media store DATA column and returns the first row's
        // value.
        Cursor actualImageCursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualImageCursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImageCursor.moveToFirst();
		String currentImagePath = actualImageCursor.getString(actual_image_column_index);
        return currentImagePath;
	}
	
	public void showImageToView(Bitmap bitmap) {
		// 取消拍照或图片解析失败时没有图片可显示
		if (bitmap == null) {
			return;
		}
		// The large take-picture frame is hidden once the first photo exists; the add tile in the
		// image row is used from then on.
		if(query_take_picture.getVisibility() != View.GONE){
			query_take_picture.setVisibility(View.GONE);
		}
		int width_bm = bitmap.getWidth();
		int height_bm = bitmap.getHeight();
	    // Wide images are shrunk by the smallest integer divisor giving width ≤ 600: a 2000-pixel
	    // width tries 2000, 1000, 666, then takes 500 at divisor 4. Narrower images are enlarged
	    // to width 600 with the same aspect, e.g. 400×300 becomes 600×450.
	    if(width_bm >= 600) {
	    	for(int i = 1; i < 1000; i ++) {
	    		if(width_bm / i <= 600) {
	    			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 
	    					width_bm/i, height_bm / i );
	    			
	    			break;
	    		}
	    	}
	    }else {
	    	bitmap = ThumbnailUtils.extractThumbnail(bitmap, 600,(int)(height_bm * (600.0/width_bm)));
	    }
		FrameLayout frameLayout=new FrameLayout(this);
		ImageView imageView = new ImageView(this);
		
		//保存压缩后的图片
		try {
			imageView.setImageBitmap(bitmap);
			// If compression throws, the tile is still added but has no bytes in viewMap.
			viewMap.put(frameLayout, BitmapUtil.compressBitmap(bitmap, maxbytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		frameLayout.setPadding(0, 0, 10, 0);
		frameLayout.setLayoutParams(params);

		final ImageView del_imageView = new ImageView(this);
		del_imageView.setImageDrawable(getResources().getDrawable(R.drawable.zscx_03));
		FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(100, 100);
		param1.gravity = Gravity.RIGHT | Gravity.TOP;
		del_imageView.setLayoutParams(param1);
		imageView.setLayoutParams(params);

		// 移除添加按钮，添加自身，最后添加进线性布局

		frameLayout.addView(imageView);
		frameLayout.addView(del_imageView);
		// Removing the add button before adding the tile keeps photos ahead of it; it is re-added
		// at the end only while there is room.
		query_image_layout.removeView(add_image_view);
		query_image_layout.addView(frameLayout);
		del_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second tap from removing the tile twice and
				// decrementing currentImageCount twice.
				del_imageView.setClickable(false);
				FrameLayout frame_layout = (FrameLayout)del_imageView.getParent();
				viewMap.remove(frame_layout);
				query_image_layout.removeView(frame_layout);
				// Remove-then-add keeps exactly one add button, placed last, whether or not it was
				// showing at three photos.
				query_image_layout.removeView(add_image_view);
				query_image_layout.addView(add_image_view);
				currentImageCount -- ;
			}
		});
		
		// 点击ImageView弹出显示大图片
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameLayout frame_layout = (FrameLayout)v.getParent();
				// The preview decodes the stored compressed bytes, not the on-screen bitmap.
				Bitmap bitmap = BitmapUtil.Bytes2Bimap(viewMap.get(frame_layout));
				int minWidth = (int) (screenWidth*0.8);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// Preview is 80% of screen width with the height scaled to match: on a 1080-pixel
				// screen, minWidth is 864, and a 500×375 image gets height 648.
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(minWidth, (int)(h*((double)minWidth/w)));
				FrameLayout frameLayout=new FrameLayout(ExclusiveQueryActivity.this);

				ImageView bigImageView = new ImageView(ExclusiveQueryActivity.this);
	            bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            bigImageView.setLayoutParams(param);
	            frameLayout.setLayoutParams(param);
	            frameLayout.addView(bigImageView,param);
				bigImageView.setImageBitmap(bitmap);
				final Dialog alertDialog = new AlertDialog.Builder(ExclusiveQueryActivity.this)
				.setView(frameLayout).create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
				bigImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});
		currentImageCount ++ ;
		if (currentImageCount<3) {
			query_image_layout.addView(add_image_view,params);	
		}
		
	}
	
	/**
	 * @param isShowMessage 是否显示提示信息
	 */
	public void takePicture(boolean isShowMessage) {
		HideKeyboard(exclusive_query);
		final View mView  = View.inflate(this, R.layout.dialog_picture_none, null);
		mView.findViewById(R.id.tv_photograph).setOnClickListener(this);
		mView.findViewById(R.id.tv_pic_select).setOnClickListener(this);
		mView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// The hint text in the popup shows only when isShowMessage is true.
		int visibility = isShowMessage == true ? View.VISIBLE : View.GONE ;
		mView.findViewById(R.id.dialog_message).setVisibility(visibility);
		menuWindow = new SelectPopupWindow(this, mView);
		menuWindow.showAtLocation(query_web_view,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of ll_content counts as a tap outside the menu and
				// closes it; returning true consumes every touch on the popup view.
				int height = mView.findViewById(R.id.ll_content).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						menuWindow.dismiss();
					}
				}				
				return true;
			}
		});
	}

	public Bitmap loadImage(String name) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inTempStorage = new byte[1024 * 1024 * 5];
			// First pass reads only the image dimensions into opt without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(name, opt);
			int min_p = 800;
			int width = opt.outWidth;
			opt.inSampleSize = 2;
			// Finds the first divisor bringing width to ≤ 800 and halves it: width 3000 stops at
			// i=4 (750), giving inSampleSize 2. Width ≤ 800 stops at i=1, giving 0, which
			// BitmapFactory treats as 1.
			for (int i = 1; i < 1000; i ++) {
				if (width / i <= min_p) {
					opt.inSampleSize = i/2;
					break;
				}
			}
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable=true;
			Bitmap bm = null;
			FileInputStream in = null;
			try {
				in = new FileInputStream(name);
				// Decodes through the open file descriptor; on failure bm stays null, and the
				// stream is closed either way.
				bm = BitmapFactory.decodeFileDescriptor(in.getFD(), null, opt);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			int digree = 0;
			ExifInterface exif = null;
			try {
			    exif = new ExifInterface(name);
			} catch (IOException e) {
				e.printStackTrace();
			    exif = null;
			}
			if (exif != null) {
			    // EXIF orientation becomes a clockwise rotation; unreadable or other orientations
			    // leave the bitmap as decoded.
			    int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
			    switch (ori) {
		               case ExifInterface.ORIENTATION_ROTATE_90:
		                    digree = 90;
		                    break;
		               case ExifInterface.ORIENTATION_ROTATE_180:
		                    digree = 180;
		                    break;
		               case ExifInterface.ORIENTATION_ROTATE_270:
		                    digree = 270;
		                    break;
		               default:
		                    digree = 0;
		                    break;
		                }
			 }
			if (digree != 0) {
			          // 旋转图片
			          Matrix m = new Matrix();
			          m.postRotate(digree);
			          // Builds a rotated copy of the full bitmap with filtering, so portrait
			          // camera shots display upright.
			          bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			 }
			return bm;
		} catch (Throwable e) {
			throw e;
		}
	}
	
	class InJavaScriptLocalObj {

		/**
		 * @param id
		 */
		@JavascriptInterface
		public void gotoProjectQueryDetail(String id) {
			
			// Logged-in users open the detail screen for the given id; everyone else is sent to
			// login and the id is dropped.
			if(MyApplication.getInstance().isLogin ){
				Bundle bundle=new Bundle();
				bundle.putString("id", id);
				Intent intent=new Intent(ExclusiveQueryActivity.this,MyQueryDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Intent intent=new Intent(ExclusiveQueryActivity.this,UserLoginRegistActivity.class);
				startActivity(intent);
			}
			
		}

	}

}
