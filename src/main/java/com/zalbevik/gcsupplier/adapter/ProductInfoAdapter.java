/*
 * Builds one row per quoted product price, each with an editable price field, and writes edits
 * back into the shared productPriceList, the hashMap of changed prices and baseSharefer. Each
 * getView call inflates a fresh row and attaches a TextWatcher that rounds a typed price to one
 * decimal and records it. It then fills the field from the list. A touch listener remembers the
 * last touched row in index, and the next getView call for that position gives its field focus
 * again. productPriceListOld supplies the price an emptied field falls back to, so it must hold an
 * entry for every position of productPriceList.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean.ProductPrice;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProductInfoAdapter extends BaseAdapter{

    private Context context;
    /**
     * Position of the row whose price field was last touched. It stays -1 until the first touch,
     * and getView uses it to restore focus.
     */
    private int index = -1;
    private TextView product_ok;
    private InputMethodManager inputMethodManager;
    private List<ProductPrice> productPriceList;
    private List<ProductPrice> productPriceListOld;
    private RelativeLayout rl_product;
    /**
     * Changed prices keyed by row position; a later edit of the same row overwrites that row's
     * entry.
     */
    private HashMap<Integer,Double> hashMap;
    /**
     * Item bound by the latest getView call. It stays null only while the list has been empty on
     * every call.
     */
    private ProductPrice ProductPrice;
    private String modifyPrice;
    private BaseShareference baseSharefer;

    /**
     * Replaces only the list reference; rows change only after the list view is refreshed.
     */
    public void setProductPriceList(List<ProductPrice> productPriceList) {
        this.productPriceList = productPriceList;
    }

    public ProductInfoAdapter(Context context, TextView product_ok,
                              InputMethodManager inputMethodManager, List<ProductPrice> productPriceList
                , RelativeLayout rl_product, HashMap<Integer, Double> hashMap, List<ProductPrice> productPriceListOld) {
        this.context = context;
        this.product_ok = product_ok;
        this.inputMethodManager = inputMethodManager;
        this.productPriceList = productPriceList;
        this.productPriceListOld = productPriceListOld;
        this.rl_product = rl_product;
        this.hashMap = hashMap;
        baseSharefer = new BaseShareference(context);
    }

    @Override
    public int getCount() {
        return productPriceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row also
        // gets its own new TextWatcher and touch listener.
        convertView = View.inflate(context,R.layout.product_info_item,null);

        TextView tv_product_address = (TextView) convertView.findViewById(R.id.tv_product_address);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_product_time);
        final EditText et_product_price = (EditText) convertView.findViewById(R.id.et_product_price);
        TextView tv_product_unit = (TextView) convertView.findViewById(R.id.tv_product_unit);
        if (productPriceList != null && productPriceList.size() > 0){
            ProductPrice = productPriceList.get(position);
        }
        baseSharefer.setProductPosition(position);
        // Row text is filled only once an item has been bound; the unit label puts
        // baseSharefer.getUnit() after "元/".
        if (null != ProductPrice){
            tv_product_address.setText(productPriceList.get(position).getPrincer() + productPriceList.get(position).getPlace());
            tv_time.setText(productPriceList.get(position).getUpdateTime());
            tv_product_unit.setText("元/" + baseSharefer.getUnit());
        }


        et_product_price.addTextChangedListener(new TextWatcher() {
            private double price;
            private String oldModifyPrice;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("ontextcfhanged" + s);
                // Snapshots the stored price as text before afterTextChanged runs, so text that
                // still equals the stored price is not treated as an edit.
                oldModifyPrice = String.valueOf(productPriceList.get(position).getPrice());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Hands the row being edited to baseSharefer before its text changes.
                baseSharefer.setModifyProductPosition(position);
                System.out.println("before" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                modifyPrice = s.toString();
                if (TextUtils.isEmpty(modifyPrice)){//edittext为空的情况下，设置值为原来的值
                    productPriceList.get(position).setPrice(productPriceListOld.get(position).getPrice());
                }
                // A trailing "E" is skipped so a half-typed exponent such as "1E" never reaches
                // parseDouble; other text that does not parse as a number is ignored.
                if (!TextUtils.isEmpty(modifyPrice) && !modifyPrice.endsWith("E") && !modifyPrice.equals(oldModifyPrice)){
                    product_ok.setBackgroundResource(R.drawable.finish2);
                    try {
                        price = Double.parseDouble(modifyPrice);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Keeps out results such as "1e999" (Infinity) and "NaN", since neither
                    // compares below Double.MAX_VALUE.
                    if (price < Double.MAX_VALUE) {
                        NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));//价格保留一位小数
                        // The trailing space in the pattern is a literal suffix, so 12.34 formats
                        // as "12.3 " with the default half-even rounding. parseDouble ignores the
                        // surrounding space and yields 12.3.
                        price = Double.parseDouble(nf.format(price));
                        baseSharefer.setModifyPrice(String.valueOf(price));
                        productPriceList.get(position).setPrice(price);
                        hashMap.put(position,price);
                    }
                }else {
                    // Reached for empty text, a trailing E, or text equal to the stored price,
                    // including the setText call below.
                    baseSharefer.setModifyPrice(" ");
                }
            }
        });

        // Setting the text after the watcher is attached runs the watcher once. The text then
        // equals oldModifyPrice, so it takes the else branch and changes no price.
        et_product_price.setText(productPriceList.get(position).getPrice()+"");
        et_product_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up event records the row.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    index = position;

                }
                // Returning false leaves the event to the EditText, so it still handles the touch
                // itself.
                return false;
            }
        });

        // Focus is cleared first so that only the remembered row ends up focused, and that row
        // also sets ConstantUtil.isClick.
        et_product_price.clearFocus();

        if (index != -1 && index == position) {
            ConstantUtil.isClick = true;
            et_product_price.requestFocus();
        }
        // Puts the cursor after the last character of the price.
        et_product_price.setSelection(et_product_price.getText().length());
        return convertView;
    }
}
