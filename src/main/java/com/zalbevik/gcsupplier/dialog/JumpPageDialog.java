/*
 * Shows an alert dialog where the user types a page number, checked against a maximum before it is
 * passed on. The caller's listener receives the page only when the input is nonzero and not above
 * maxPage, and the dialog is then cancelled. The positive button's handler is attached after
 * show(), which keeps the dialog open on bad input. The keyboard is raised after a short delay so
 * the edit field can take focus.
 */
package com.zalbevik.gcsupplier.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;

/**
 * @description 选择跳转页码
 */
public class JumpPageDialog {
    private Activity activity;

    /**
     * Upper bound for a jump, inclusive; larger values only produce a toast.
     */
    private int maxPage;
    private JumpPageListener jumpPageListener;

    /**
     * 构造函数
     *
     * @param activity 页面
     * @param maxPage  最大页数（超出后给用户提示）
     */
    public JumpPageDialog(Activity activity, int maxPage, JumpPageListener jumpPageListener) {
        this.activity = activity;
        this.maxPage = maxPage;
        this.jumpPageListener = jumpPageListener;
    }

    /**
     * 显示页码选择对话框
     */
    public void show() {
        View view = View.inflate(activity, R.layout.jump_page, null);
        final EditText editext = (EditText) view.findViewById(R.id.pageCount);

        // The positive button gets a null listener here so that the real one can be set later and
        // bypass automatic dismissal.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setPositiveButton("确定",
                null).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);
        dialog.show();
        showKeyBord(editext);

        // getButton is only usable after show() has run, so this must follow it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int page;
                        if (TextUtils.isEmpty(editext.getText().toString())) {
                            // An empty field is marked -1 and handled together with 0 below.
                            page = -1;
                        } else {
                            // parseInt throws NumberFormatException on text that is not an integer
                            // or exceeds the int range; the user is told and the dialog stays open.
                            try {
                                page = Integer.parseInt(editext.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(activity.getApplicationContext(), "不能超过最大页数",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // With maxPage 10, typing 12 shows a toast and leaves the dialog open,
                        // while typing 3 calls confirmOnclick(3) and then closes.
                        if (page == -1 || page == 0) {
                            // 页码为空或为0，给用户提示
                            Toast.makeText(activity.getApplicationContext(), "跳转页数不能为空或0",
                                    Toast.LENGTH_SHORT).show();
                        } else if (page > maxPage) {
                            // 如果该页超过总页码范围，给用户提出
                            Toast.makeText(activity.getApplicationContext(), "不能超过最大页数",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            jumpPageListener.confirmOnclick(page);
                            // Cancelled only after the listener has run.
                            dialog.cancel();
                        }
                    }
                });
    }

    /**
     * 编辑框获取焦点并自动弹出键盘
     */
    private void showKeyBord(final EditText v) {

        // The Handler binds to the calling thread's looper, so show() must run on a thread that
        // has one. The 100 ms delay lets the dialog window attach before focus and the keyboard
        // are requested.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!v.isFocused()) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                }
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        }, 100);
    }

    /**
     * Implemented by the caller to receive a page that has passed the checks.
     */
    public interface JumpPageListener {
        public void confirmOnclick(int page);
    }
}
