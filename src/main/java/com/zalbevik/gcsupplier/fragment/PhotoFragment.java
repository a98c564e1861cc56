/*
 * Hosts a TakePhoto-based image picker inside a fragment. onCreateView inflates a layout holding
 * take and select buttons plus crop radio buttons, binds them, and wraps the view in a
 * CustomHelper. takePicture picks the crop setting and the button from a numeric id, then passes
 * that button and getTakePhoto() to CustomHelper.onClick. On success, the first image's compressed
 * file is read, written to external storage as 1.jpg, and its bytes go to the callback held in a
 * static field.
 */
package com.zalbevik.gcsupplier.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseInJavaScriptLocalObj;
import com.zalbevik.gcsupplier.component.CustomHelper;
import com.zalbevik.gcsupplier.utils.FileUtil;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;

/**
 * 拍照工具
 */
public class PhotoFragment extends TakePhotoFragment {
    @BindView(R.id.btnPickByTake)
    Button btnPickByTake;
    @BindView(R.id.btnPickBySelect)
    Button btnPickBySelect;
    @BindView(R.id.rbCropYes)
    RadioButton rbCropYes;
    @BindView(R.id.rbCropNo)
    RadioButton rbCropNo;

    /**
     * Static, so the callback from the latest takePicture call is shared by every instance and
     * outlives the fragment.
     */
    private static BaseInJavaScriptLocalObj.TaskPictureCallBack taskPictureCallBack;
    CustomHelper customHelper;
    View view;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout params declared on the root in XML are not
        // resolved against the container.
        View rootView = inflater.inflate(R.layout.common_layout, null);
        view = rootView;
        // Built from the stored root view; takePicture rebuilds it from the same view.
        customHelper = CustomHelper.of(view);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Forwards a view click to the helper together with the TakePhoto instance from the base
     * class.
     */
    public void onClick(View v) {
        customHelper.onClick(v, getTakePhoto());
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the result's image list is used; the base class handles the rest of the success
        // path first.
        showImg(result.getImages());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound button fields are null, so takePicture may only be called while the
        // view exists.
        unbinder.unbind();
    }

    /**
     * Requires onCreateView to have run, since it uses the stored view and the bound buttons.
     * Example: id 103 checks crop and uses btnPickBySelect, id 102 leaves crop off and uses
     * btnPickByTake, 100 also takes without crop, and 101 selects without crop.
     */
    public void takePicture(int id, BaseInJavaScriptLocalObj.TaskPictureCallBack cb) {
        taskPictureCallBack = cb;
        customHelper = CustomHelper.of(view);
        // 大于102时裁剪
        if (id > 102) {
            rbCropYes.setChecked(true);
            rbCropNo.setChecked(false);
        } else {
            rbCropYes.setChecked(false);
            rbCropNo.setChecked(true);
        }
        Button button;
        if (id == 100 || id == 102) {
            button = btnPickByTake;
        } else {
            button = btnPickBySelect;
        }

        customHelper.onClick(button, getTakePhoto());
    }

    private void showImg(ArrayList<TImage> images) {
        // An empty or missing image list returns early, so the callback is not invoked at all.
        if (images == null || images.size() == 0) return;
        // Only the first image is used even if several were returned.
        TImage image = images.get(0);
        byte[] imgByte = FileUtil.readFileByByte(image.getCompressPath());
        // The same bytes are also written to a fixed file name at the external storage root.
        FileUtil.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1.jpg", imgByte);
        // With no callback registered, only the file write happens.
        if (taskPictureCallBack != null)
            taskPictureCallBack.success(imgByte);
    }


}
