/*
 * A compound view, inflated from imgbtn_with_text, that shows a line of text with an
 * expand/collapse button. Setting the text measures it against the TextView's current width to
 * decide whether the button is shown. Once setOnClickListener() wires them, taps on the row or the
 * button toggle between a single collapsed line and the full multi-line text. blnflag records
 * which of the two states is active.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

public class ImageBtnWithText extends LinearLayout {
    
    private LinearLayout img_btn_text;
    private TextView tv_contents;
    private Button btn_OpenOrClose;
    /**
     * True while the text is collapsed to one line; each toggle flips it.
     */
    private boolean blnflag = true;
    
    /**
     * Only the two-argument constructor inflates the layout and binds the child views, and the
     * methods below rely on those bindings.
     */
    public ImageBtnWithText(Context context) {
        super(context);
    }
    
    public ImageBtnWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.imgbtn_with_text, this, true);
        initView();
        btn_OpenOrClose.setVisibility(View.VISIBLE);
    }
    
    public void initView() {
        img_btn_text = (LinearLayout) findViewById(R.id.img_btn_text);
        tv_contents = (TextView) findViewById(R.id.tv_contents);
        btn_OpenOrClose = (Button) findViewById(R.id.btn_OpenOrClose);
    }
    
    /**
     * 文本内容
     * 
     * @param contentText
     */
    public void setTextViewText(String contentText) {
        // Null text leaves the current text and button state unchanged.
        if (contentText == null) {
            return;
        } else {
            tv_contents.setText(contentText);
            Paint paint = tv_contents.getPaint();
            tv_contents.setSingleLine(true);
            // getWidth() is 0 before the view has been laid out, so any non-empty text set that
            // early shows the button.
            if (tv_contents.getWidth() < paint.measureText(contentText)) {
                btn_OpenOrClose.setVisibility(View.VISIBLE);
            } else {
                btn_OpenOrClose.setVisibility(View.GONE);
            }
            tv_contents.setText(contentText);
        }
        
        
    }
    
    /**
     * 文本内容
     * 
     * @param spanned
     */
    public void setTextViewText(Spanned spanned) {
        tv_contents.setText(spanned);
        Paint paint = tv_contents.getPaint();
        tv_contents.setSingleLine(true);
        if (tv_contents.getWidth() < paint.measureText(spanned.toString())) {
            btn_OpenOrClose.setVisibility(View.VISIBLE);
        } else {
            btn_OpenOrClose.setVisibility(View.GONE);
        }
        tv_contents.setText(spanned);
    }
    
    /**
     * 获取标题内容
     */
    public String getTextViewText() {
        return tv_contents.getText().toString();
    }
    
    // 按钮状态修改
    public void changeLine() {
        btn_OpenOrClose.setVisibility(View.GONE);
        tv_contents.setSingleLine(false);
        blnflag = false;
    }
    
    // 按钮状态修改
    public void showBtn() {
        tv_contents.setSingleLine(true);
        btn_OpenOrClose.setVisibility(View.VISIBLE);
        blnflag = true;
    }
    
    /**
     * This no-argument overload must be called explicitly; until then neither the row nor the
     * button reacts to taps.
     */
    public void setOnClickListener() {
        Paint paint = tv_contents.getPaint();
        // 对于按钮触发事件的处理
        img_btn_text.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The collapsed state expands to multi-line and hides the button. The expanded
                // state collapses back and shows the button, even for text that fits on one line.
                if (blnflag) {
                    changeLine();
                } else {
                    showBtn();
                }
                
            }
        });
        btn_OpenOrClose.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (blnflag) {
                    changeLine();
                } else {
                    showBtn();
                }
            }
        });
    }
}
