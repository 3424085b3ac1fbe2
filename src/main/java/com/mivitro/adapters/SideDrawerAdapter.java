package com.mivitro.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.loginmanager.utils.PersistentUserInfo;
import com.mivitro.util.CustomAppLog;

import java.util.ArrayList;

/**
 * This is an implementation of {@link BaseAdapter} which provides action items for the application.
 * Every list item is defined by its name, icon and Uri.
 */
public class SideDrawerAdapter extends BaseAdapter {

    /**
     * TAG used for identify this Class
     */
    public static final String Tag = "Actions Adapter";
    /**
     * Log tag used when removing the voice control menu item
     */
    public static final String TAG1 = "Actions_Adapter_voice_control";
    /**
     * View types of the menu items
     */
    private static final int VIEW_TYPE_CATEGORY = 0, VIEW_TYPE_SETTINGS = 1, VIEW_TYPE_SITES = 2;
    private static final int VIEW_TYPES_COUNT = 3;
    View mFirstView;

    public boolean isUpdateAvailable = false;
    Context mContext;

    private final ArrayList<String> mTitles = new ArrayList<String>();

    private final ArrayList<String> mUrls = new ArrayList<String>();

    private final ArrayList<Integer> mIcons = new ArrayList<Integer>();

    private final LayoutInflater mInflater;

    public SideDrawerAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Loading must run before the removal step, which searches the lists filled here.
        updateItemList();
        if (!CustomAllPlayApplication.isVoiceControlEnabled()) {
            removeVoiceControlFromMenu();
        }
    }

    /**
     * This method read the arrays of links, titles and icons to populate variables.
     */
    private void updateItemList() {

        Resources res = mContext.getResources();
        String[] titles = res.getStringArray(R.array.menu_actions_names);
        String[] urls = res.getStringArray(R.array.menu_actions_links);
        // Icon ids come through a TypedArray because the array holds drawable references rather
        // than plain values.
        TypedArray icons = res.obtainTypedArray(R.array.menu_actions_icons);
        int[] iconsResources = new int[icons.length()];

        for (int i = 0; i < iconsResources.length; i++) {
            iconsResources[i] = icons.getResourceId(i, 0);
        }
        // The typed array is released only after every id has been copied into the plain int
        // array.
        icons.recycle();
        // The link array sets the row count; a title or icon is added only while its array reaches
        // index i, so titles and icons line up with links by index only when the three arrays have
        // equal length.
        for (int i = 0; i < urls.length; i++) {
            mUrls.add(urls[i]);

            if (i < titles.length) {
                mTitles.add(titles[i]);
            }
            if (i < iconsResources.length) {
                mIcons.add(iconsResources[i]);
            }
        }
    }

    private void removeVoiceControlFromMenu() {
        final String TYPE_VOICE_FULL = "settings://voice_control";
        CustomAppLog.Log("i", TAG1, "removeVoiceControlFromMenu mTitle: " + mTitles.get(4));
        CustomAppLog.Log("i", TAG1, "removeVoiceControlFromMenu Url: " + mUrls.get(4));
        // The same index is removed from all three lists so they keep sharing positions.
        for (int i = 0; i < mUrls.size(); i++) {
            if (mUrls.get(i).equals(TYPE_VOICE_FULL)) {
                mUrls.remove(i);
                mTitles.remove(i);
                mIcons.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Uri getItem(int pos) {
        // Each call parses the stored link again and returns a new Uri for that row.
        return Uri.parse(mUrls.get(pos));
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view type picks the layout; because getViewTypeCount reports 3 types, a recycled
        // convertView handed in has the same type, so its holder can be reused.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            if (viewType == VIEW_TYPE_CATEGORY) {
                convertView = mInflater.inflate(R.layout.category_list_item, parent, false);
            }
            else {
                convertView = mInflater.inflate(R.layout.action_list_item, parent, false);
            }

            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.sideDrawerTitle);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.sideDrawerIcon);

            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
            CustomAppLog.Log("i", Tag, "Creating a new Row");
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (viewType != VIEW_TYPE_CATEGORY) {
            Drawable icon;
            Drawable drawable = convertView.getContext().getResources().getDrawable(mIcons.get(position));
            if (mUrls.get(position).equals("settings://setting")) {
                if (isUpdateAvailable) {
                    Resources res = convertView.getContext().getResources();
                    icon = res.getDrawable(R.drawable.ic_link_firmware_upgrade_icon);
                } else {
                    Resources res = convertView.getContext().getResources();
                    icon = res.getDrawable(mIcons.get(position));
                }
            } else {
                icon = drawable;
            }
            holder.mIcon.setImageDrawable(icon);
            // The user-settings row shows the persisted user name instead of its title from the
            // array.
            if (mUrls.get(position).equals("settings://user_settings")) {
                PersistentUserInfo mPersistentUserInfo = new PersistentUserInfo(mContext);
                holder.mTitle.setText(mPersistentUserInfo.getUserName());
            } else {
                holder.mTitle.setText(this.mTitles.get(position));
            }


        }
        else {
            // Header titles are upper-cased with the default locale, which the SuppressLint
            // annotation above allows.
            holder.mTitle.setText(this.mTitles.get(position).toUpperCase());
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Uri url = Uri.parse(mUrls.get(position));
        if ("category".equals(url.getScheme())) {
            return VIEW_TYPE_CATEGORY;
        }
        if ("settings".equals(url.getScheme())) {
            return VIEW_TYPE_SETTINGS;
        }
        return VIEW_TYPE_SITES;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows return false so the list ignores taps on them.
        return getItemViewType(position) != VIEW_TYPE_CATEGORY;
    }

    private static class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}
