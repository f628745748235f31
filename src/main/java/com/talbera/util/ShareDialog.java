/*
 * Shows a dialog anchored to the bottom of the screen, with a grid of share targets, and shares a
 * ShareData through the Umeng share API when a target is tapped. showShareDialog configures the
 * dialog window, builds a SparseArray of ShareItem from a string array and an icon list, and hands
 * it to ShareAdapter. The grid click handler maps the tapped position to a SHARE_MEDIA platform
 * and builds the payload with buildShareAction. ShareListener reports the outcome as toasts. A tap
 * on a grid item or on the cancel button closes the dialog.
 */
package com.talbera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.dcloud.H5B731EF7.R;

public class ShareDialog {
    /**
     * Each call creates and shows a new dialog, and no reference to it is kept. The activity is
     * used for the dialog, the share calls and resource lookups.
     */
    public void showShareDialog(final Activity activity, final ShareData shareData) {
        final Dialog dialog = new Dialog(activity, R.style.theme_bottom_show_dialog);
        dialog.setContentView(R.layout.dialog_share_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        // The window is sized from ScreenUtils.getScreenSize with a content-wrapping height, given
        // the slide-from-bottom animation style, and pinned to the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenSize(activity, true);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setWindowAnimations(R.style.dialogFromBottomWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        GridView gridView = (GridView) dialog.findViewById(R.id.grid_view_share);

        // share item titles
        String[] arrays = activity.getResources().getStringArray(R.array.share_array);
        // Icon order must match the titles in share_array and the positions handled by the click
        // switch. share_array may not have more entries than this array, because ids[i] is read
        // for every title.
        final int[] ids = new int[]{
                R.mipmap.ic_share_weixin_friend,
                R.mipmap.ic_share_weixin,
                R.mipmap.ic_share_sina,
                R.mipmap.ic_share_qq
        };
        final SparseArray<ShareItem> shareItemSparseArray = new SparseArray<>(ids.length);
        for (int i = 0; i < arrays.length; ++i) {
            ShareItem shareItem = new ShareItem();
            shareItem.icon = ids[i];
            shareItem.title = arrays[i];
            // Key i equals the grid position, so ShareAdapter can look items up by position.
            shareItem.index = i;
            shareItemSparseArray.put(i, shareItem);
        }

        ShareAdapter shareAdapter = new ShareAdapter(activity, shareItemSparseArray);
        gridView.setAdapter(shareAdapter);

        // One listener, holding the application context, serves every platform; its toasts
        // therefore hold no reference to the activity.
        final ShareListener myUMShareListener = new ShareListener(activity.getApplicationContext());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ShareAction shareAction;
                UMShareAPI umShareAPI;
                // Positions 0 and 1 both require SHARE_MEDIA.WEIXIN to be installed, then pick
                // WEIXIN for 0 and WEIXIN_CIRCLE for 1. If the app is missing, a warning toast is
                // shown and nothing is shared.
                switch (position) {
                    case 0:
                    case 1:
                        // 微信好友 / 微信朋友圈
                        umShareAPI = UMShareAPI.get(activity);
                        if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareAction = buildShareAction(activity, shareData, position);
                            shareAction.setPlatform(position == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(myUMShareListener).share();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), R.string.no_wechat_warning_str, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Position 2 shares to SHARE_MEDIA.SINA without any install check.
                    case 2:
                        // 新浪微博
                        shareAction = buildShareAction(activity, shareData, position);
                        shareAction.setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(myUMShareListener).share();
                        break;
                    case 3:
                        // qq
                        umShareAPI = UMShareAPI.get(activity);
                        if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareAction = buildShareAction(activity, shareData, position);
                            shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(myUMShareListener).share();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), R.string.no_qq_warning_str, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                 // Runs after every item click: after a share starts, after a warning toast, and
                 // for positions outside 0 to 3.
                 dialog.cancel();
            }
        });

        dialog.findViewById(R.id.share_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Chooses the payload by priority: a non-empty url gives web media, otherwise a non-empty
     * thumbUrl gives image media, otherwise plain subject and text. For example, an empty url, a
     * thumbUrl and the title "T" produce an image titled "T".
     */
    private ShareAction buildShareAction(Activity activity, ShareData shareData, int shareType) {
        ShareAction shareAction = new ShareAction(activity);

        if(!TextUtils.isEmpty(shareData.url)) {
            UMWeb umWeb = new UMWeb(shareData.url);
            if(!TextUtils.isEmpty(shareData.title)) {
                umWeb.setTitle(shareData.title);
            }
            if(!TextUtils.isEmpty(shareData.description)) {
                umWeb.setDescription(shareData.description);
            }

            // The thumbnail is attached only when a thumbUrl is given; it is built from that URL
            // string.
            if(!TextUtils.isEmpty(shareData.thumbUrl)) {
                UMImage thumbUMImage = new UMImage(activity, shareData.thumbUrl);
                umWeb.setThumb(thumbUMImage);
            }

            shareAction.withMedia(umWeb);
        } else if(!TextUtils.isEmpty(shareData.thumbUrl)){
            UMImage umImage = new UMImage(activity, shareData.thumbUrl);
            if(!TextUtils.isEmpty(shareData.title)) {
                umImage.setTitle(shareData.title);
            }
            if(!TextUtils.isEmpty(shareData.description)) {
                umImage.setDescription(shareData.description);
            }
            shareAction.withMedia(umImage);
        } else {
            // When url and thumbUrl are both empty, only subject and text are set. If every field
            // is empty, the action carries no content.
            if(!TextUtils.isEmpty(shareData.title)) {
                shareAction.withSubject(shareData.title);
            }
            if(!TextUtils.isEmpty(shareData.description)) {
                shareAction.withText(shareData.description);
            }
        }

        return shareAction;
    }

    /**
     * One grid cell: an icon resource drawn above a title.
     */
    private static class ShareItem {
        private int icon;
        private String title;
        private int index;
    }

    private static class ViewHolder {
        private TextView titleView;
    }

    /**
     * onStart is left empty; result, error and cancel each show one short toast.
     */
    private static class ShareListener implements UMShareListener {
        private Context context;

        public ShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, R.string.share_success_str, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, R.string.share_failed_str, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context,  R.string.share_cancel_str, Toast.LENGTH_SHORT).show();
        }
    }

    private static class ShareAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private SparseArray<ShareItem> items;

        public ShareAdapter(Context context, SparseArray<ShareItem> shareItemSparseArray) {
            this.inflater = LayoutInflater.from(context);
            this.items = shareItemSparseArray;
        }

        @Override
        public int getCount() {
            // Item keys run from 0 to size-1 without gaps, so size() and get(position) line up
            // with the grid positions.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new cell is inflated only when none is offered for reuse. The holder is stored in
            // the tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_dialog_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.share_title_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShareItem shareItem = items.get(position);
            holder.titleView.setText(shareItem.title);
            // Places the icon above the title text at its intrinsic size.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, shareItem.icon, 0, 0);

            return convertView;
        }
    }

    /**
     * Caller-filled payload; any field may be null or empty, and which ones are set decides the
     * media type in buildShareAction.
     */
    public static class ShareData {
        public String title;
        public String description;
        public String url;
        public String thumbUrl;
    }
}
