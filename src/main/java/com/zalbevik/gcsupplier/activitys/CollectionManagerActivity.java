/*
 * Lets the user manage favorite categories: it loads the category list from the server, shows it
 * through the inner adapter, and sends add, rename and delete requests through
 * BaseCommonAsyncTask. The activity field typeListCopy is the shared state: getCollectionList
 * replaces it, loadCollectionList hands it to the adapter, and the add and rename duplicate checks
 * read it. Any successful change sets isRefresh, and the title-bar back button then notifies
 * HomeActivity.collectionListener before finishing. onCreate must bind views before data and
 * events, because the load callback and the listeners use those views.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.ZListView.ListViewInScrollView;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.CollectionResultBase;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionManagerActivity extends TitleBarActivity {

    private Button save_collection;
    private EditText collection_name_editext;
    /**
     * Starts empty and is replaced by the server's appData list; after loadCollectionList the
     * adapter holds this same list object, so removals made here show on the next
     * notifyDataSetChanged.
     */
    private List<CollectCopy> typeListCopy=new ArrayList<CollectCopy>();

    private ListViewInScrollView collection_list_view;
    private CollectionListAdapter adapter;
    /**
     * Set true after a successful add, delete or rename; read only by the back-button handler to
     * decide whether the home screen is told its content changed.
     */
    private boolean isRefresh;

    public List<CollectCopy> getTypeListCopy(){
        return typeListCopy;
    }
    /**
     * Replaces only the activity's reference; the adapter keeps drawing its old list until
     * loadCollectionList runs again.
     */
    public void setTypeListCopy(List<CollectCopy> typeListCopy){
        this.typeListCopy=typeListCopy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_manager_activity);
        // Order matters: bindData starts a network load whose callback uses collection_list_view,
        // and bindEvent attaches listeners to save_collection, so both need bindView to have run
        // first.
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView() {
        super.bindView();
        collection_list_view = (ListViewInScrollView) findViewById(R.id.collection_list_view);
        collection_name_editext = (EditText) findViewById(R.id.collection_name_editext);
        save_collection = (Button) findViewById(R.id.save_collection);
        collection_name_editext.clearFocus();
    }

    @Override
    public void bindData() {
        super.bindData();
        tv_base_content.setText("管理收藏分类");
        // First load; its callback creates the adapter, since adapter is still null at this point.
        getCollectionList();
    }

    @Override
    public void bindEvent() {
        save_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input made only of spaces counts as empty and gets the
                // fill-in-a-name toast.
                final String collectionName=collection_name_editext.getText().toString().trim();
                if(TextUtils.isEmpty(collectionName)){
                    Toast.makeText(getApplicationContext(),"请填写收藏分类名称",Toast.LENGTH_SHORT).show();
                }else{
                    // The reserved 未分类 name is refused with the duplicate message here because
                    // loadCollectionList strips it from typeListCopy, so the loop below would not
                    // catch it.
                    if(collectionName.equals("未分类")){
                        Toast.makeText(getApplicationContext(),"收藏分类名称不能重复",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Exact, case-sensitive match against the names currently held: with "Work"
                    // listed, "Work" is refused but "work" is sent.
                    for (CollectCopy collect:typeListCopy){
                        if(collectionName.equals(collect.favoriteName)){
                            Toast.makeText(getApplicationContext(),"收藏分类名称不能重复",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    HashMap<String,String> paramMap=new HashMap<String, String>();
                    paramMap.put("accessToken", MyApplication.getInstance().access_token);
                    paramMap.put("typeName",collectionName);
                    paramMap.put("isDefault","0");
                    BaseCommonAsyncTask task=new BaseCommonAsyncTask(CollectionManagerActivity.this, new OnCommonPostSuccessListener() {
                        @Override
                        public void onPostSuccess(int requestCode, JsonResult result) {
                            // A requestCode of 0 ends the callback with no toast and no list
                            // change.
                            if(requestCode==0){
                                return;
                            }
                            // On success the input is cleared and the whole list is re-read from
                            // the server instead of patched locally, so the new entry arrives with
                            // the favoriteId that later rename and delete requests send.
                            if(result!=null&&"true".equals(result.success)){
                                isRefresh=true;
                                collection_name_editext.setText("");
                                getCollectionList();
                            }else{
                                Toast.makeText(getApplicationContext(),R.string.server_error,Toast.LENGTH_SHORT).show();
                            }
                        }
                    },350,CollectionResultBase.class);
                    task.execute(paramMap);
                }
            }
        });
        iv_base_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies only when something changed on this screen and a listener is
                // registered; with a null listener the screen just closes.
                if(isRefresh&&HomeActivity.collectionListener!=null){
                    HomeActivity.collectionListener.contentChange();
                }
                CollectionManagerActivity.this.finish();
            }
        });
    }

    /**
     * Prepares typeListCopy for display and binds it to the list view; called only from the load
     * callback.
     */
    private void loadCollectionList(){
        for(int i=0;i<typeListCopy.size();i++){
            CollectCopy collect=typeListCopy.get(i);
            // Removes the reserved 未分类 entry from typeListCopy itself, not just from the view, so
            // it is neither shown for edit or delete nor seen by the duplicate loops.
            if("未分类".equals(collect.favoriteName)){
                typeListCopy.remove(i);
            }
        }
        // The first call creates and attaches the adapter; later calls point the existing adapter
        // at the possibly new list object and redraw.
        if(adapter==null){
            adapter=new CollectionListAdapter(CollectionManagerActivity.this,typeListCopy);
            collection_list_view.setAdapter(adapter);
        }else{
            adapter.typeListCopy=typeListCopy;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the category list with the current access token; the callback stores the result in
     * typeListCopy and calls loadCollectionList.
     */
    private void getCollectionList(){
        FocusStateBean state=new FocusStateBean();
        state.accessToken= MyApplication.getInstance().access_token;
        BaseCommonAsyncTask    task=new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
            @Override
            public void onPostSuccess(int requestCode, final JsonResult result) {
                if(requestCode==0){
                    return;
                }
                // The task was given CollectionResultBase.class, so result.data is cast to that
                // type; a null data object ends the callback silently.
                CollectionResultBase collectionResultBase=(CollectionResultBase)result.data;
                if(collectionResultBase!=null){
                    if("true".equals(result.success)){
                        // An empty or missing appData keeps the previous typeListCopy, so the old
                        // entries stay on screen; loadCollectionList still runs in that case.
                        if(collectionResultBase!=null&&collectionResultBase.appData!=null&&collectionResultBase.appData.size()>0){
                            typeListCopy=collectionResultBase.appData;
                        }
                        loadCollectionList();
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },336,CollectionResultBase.class);
        task.execute(state);
    }
    /**
     * Sends the delete for collect.favoriteId and, on success, removes the row by the position
     * captured when that row was drawn, not by matching the entry.
     */
    public void delCollectionItem(final CollectCopy collect, final int position) {
        final HashMap<String,String> paramMap=new HashMap<String, String>();
        paramMap.put("accessToken",MyApplication.getInstance().access_token);
        paramMap.put("favoriteId",String.valueOf(collect.favoriteId));
        BaseCommonAsyncTask task=new BaseCommonAsyncTask(CollectionManagerActivity.this, new OnCommonPostSuccessListener() {
            @Override
            public void onPostSuccess(int requestCode, JsonResult result) {
                if(requestCode==0){
                    return;
                }
                if(result!=null&&"true".equals(result.success)){
                    isRefresh=true;
                    // Shows on screen because adapter.typeListCopy is this same list object, set
                    // in loadCollectionList; removing by index shifts every later row up by one.
                    typeListCopy.remove(position);
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getApplicationContext(),R.string.server_error,Toast.LENGTH_SHORT).show();
                }
            }
        },425,String.class);
        task.execute(paramMap);
    }

    /**
     * 自定义适配
     */
    public class CollectionListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * After loadCollectionList this is the activity's own list object, so the activity's
         * removals and renames change what this adapter draws.
         */
        private List<CollectCopy> typeListCopy;

        public CollectionListAdapter(Context context,List<CollectCopy> typeListCopy){
            this.mContext=context;
            this.typeListCopy=typeListCopy;
        }
        @Override
        public int getCount(){
            return typeListCopy.size();
        }
        @Override
        public Object getItem(int position) {
            return typeListCopy.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the field state, tag and listeners below are reset on every
            // bind; a reused row then never keeps another entry's edit mode.
            if(convertView==null){
                convertView=View.inflate(mContext,R.layout.collection_item_view,null);
            }
            final CollectCopy collect=typeListCopy.get(position);
            final EditText collection_name=(EditText) convertView.findViewById(R.id.collection_name);
            collection_name.setEnabled(false);
            collection_name.setFocusable(false);
            collection_name.setFocusableInTouchMode(false);
            collection_name.setText(collect.favoriteName);
            final TextView edit_view=(TextView) convertView.findViewById(R.id.edit_view);
            // Edit button state: "0" means the name is read-only, "1" means it is being edited and
            // the next click saves.
            edit_view.setTag("0");
            TextView del_view=(TextView) convertView.findViewById(R.id.del_view);
            del_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog alertDialog=new AlertDialog.Builder(mContext).setTitle("温馨提示!").setMessage("您确定要删除么")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request goes out only after the user confirms;
                                    // the cancel button does nothing beyond closing the dialog.
                                    delCollectionItem(collect,position);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();
                }
            });
            edit_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TextView textView=(TextView)view;
                    // First click (tag "0") unlocks and focuses the name field and relabels the
                    // button; the next click validates the text and sends the rename.
                    if(view.getTag().equals("0")){
                        view.setTag("1");
                        collection_name.setEnabled(true);
                        collection_name.setFocusable(true);
                        collection_name.setFocusableInTouchMode(true);
                        collection_name.requestFocus();
                        textView.setText("保存");
                    }else{
                        final String favoriteName=collection_name.getText().toString().trim();
                        if(TextUtils.isEmpty(favoriteName)){
                            Toast.makeText(getApplicationContext(),"请填写收藏分类名称",Toast.LENGTH_SHORT).show();
                        }else{
                            // Same reserved-name rule as the add button, since 未分类 is no longer in
                            // typeListCopy for the loop to find.
                            if(favoriteName.equals("未分类")){
                                Toast.makeText(getApplicationContext(),"收藏分类名称不能重复",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A matching name is refused only when it differs from this row's
                            // current name: with rows "A" and "B", renaming "A" to "B" is refused,
                            // while saving "A" unchanged is sent.
                            for (CollectCopy collectCopy:typeListCopy){
                                if(favoriteName.equals(collectCopy.favoriteName)){
                                    if(!favoriteName.equals(collect.favoriteName)){
                                        Toast.makeText(getApplicationContext(),"收藏分类名称不能重复",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                            final HashMap<String,String> paramMap=new HashMap<String, String>();
                            paramMap.put("accessToken",MyApplication.getInstance().access_token);
                            paramMap.put("favoriteId",String.valueOf(collect.favoriteId));
                            paramMap.put("favoriteName",favoriteName);
                            // The field and button stay in edit mode until the server answers; on
                            // failure the tag remains "1", so the user can correct the name and
                            // click save again.
                            BaseCommonAsyncTask task=new BaseCommonAsyncTask(CollectionManagerActivity.this, new OnCommonPostSuccessListener() {
                                @Override
                                public void onPostSuccess(int requestCode, JsonResult result) {
                                    if(requestCode==0){
                                        return;
                                    }
                                    if(result!=null&&"true".equals(result.success)){
                                        isRefresh=true;
                                        // On success the field is disabled and
                                        // collect.favoriteName takes the new name, so redraws and
                                        // later duplicate checks use it.
                                        collect.favoriteName=favoriteName;
                                        collection_name.setEnabled(false);
                                        textView.setText("编辑名称");
                                        textView.setTag("0");
                                    }else{
                                        Toast.makeText(getApplicationContext(),R.string.server_error,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },424,String.class);
                            task.execute(paramMap);
                        }
                    }
                }
            });
            return convertView;
        }
    }

}
