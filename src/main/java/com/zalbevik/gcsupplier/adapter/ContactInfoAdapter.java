/*
 * Binds ContactInfo entries to contact_info rows that show a composed name line, a project count
 * and the company. The layout is inflated only when no view is recycled, but its child views are
 * looked up again on every bind. The text fields pass through CommUtils.nullToEmpty before they
 * are shown.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.contact.ContactInfo;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.util.List;

public class ContactInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactInfo> contactList;

    public ContactInfoAdapter(Context mContext, List<ContactInfo> contactList) {
        this.mContext = mContext;
        this.contactList = contactList;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.contact_info, null);//复用convertView
        }

        final ContactInfo contact = contactList.get(position);
        TextView contact_name=  (TextView) convertView.findViewById(R.id.contact_name);
        TextView project_count=  (TextView) convertView.findViewById(R.id.project_count);
        TextView company_name=  (TextView) convertView.findViewById(R.id.company_name);
        TextView company_textView=  (TextView) convertView.findViewById(R.id.company_textView);
        // Both company views are made visible first because a recycled row may still have them
        // hidden from an earlier contact with no company.
        company_textView.setVisibility(View.VISIBLE);
        company_name.setVisibility(View.VISIBLE);

        // Builds the name and appellation, then branch and position in brackets. For example, N,
        // A, B, P give "N A  (B-P)", and with the branch empty the result is "N A  (P)"; the
        // hyphen appears only when both branch and position are present.
        StringBuffer contactName = new StringBuffer(CommUtils.nullToEmpty(contact.getContactsName()));
        contactName.append(" ").append(CommUtils.nullToEmpty(contact.getChineseAppellation())).append(" ");
        contactName.append(" (").append(CommUtils.nullToEmpty(contact.getBranch()));
        if (!TextUtils.isEmpty(contact.getChinesePosition()) && !TextUtils.isEmpty(contact.getBranch())){
            contactName.append("-");
        }
        contactName.append(CommUtils.nullToEmpty(contact.getChinesePosition())).append(")");
        // The line goes through Html.fromHtml, so markup in any field is rendered rather than
        // shown as text.
        contact_name.setText(Html.fromHtml(contactName.toString()));
        project_count.setText(String.valueOf(contact.getProjectCount()));
        String companyName = CommUtils.nullToEmpty(contact.getCompanyName());
        company_name.setText(CommUtils.nullToEmpty(contact.getCompanyName()));
        // An empty or null company hides both the value and its label.
        if(TextUtils.isEmpty(companyName)){
            company_textView.setVisibility(View.GONE);
            company_name.setVisibility(View.GONE);
        }

        return convertView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<ContactInfo> getContactList() {
        return contactList;
    }

    /**
     * Does not redraw; call notifyDataSetChanged after swapping the list.
     */
    public void setContactList(List<ContactInfo> contactList) {
        this.contactList = contactList;
    }
}
