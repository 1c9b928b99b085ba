package com.beldevo.network;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface {

    private int m_iViewWidth;

    private int m_iItemHeight;

    private int m_iImageWidth;

    private int m_iStaticWidth;

    private int m_iLeftMargin;

    public ArrayList<ServerListItem> m_iDeviceList;

    private int m_iServerListType;

    private TextView m_pTitleView;

    private ServerListInterface m_iDelegate;

    private int m_iModifyIndex;

    private int m_iDeleteIndex;

    private int m_iDeviceType;

    private class ListTypeAdapter extends BaseExpandableListAdapter {

        private ServerListView2 m_iParent = null;

        private Context m_Context = null;

        private ArrayList<ServerListItem> iDeviceItem = null;

        private ArrayList<ArrayList<ServerChannelItem>> iChildItem = null;

        public ListTypeAdapter(Context context, ServerListView2 iParent,
                ArrayList<ServerListItem> iDeviceItems,
                ArrayList<ArrayList<ServerChannelItem>> iChildItems) {
            m_Context = context;
            iDeviceItem = iDeviceItems;
            iChildItem = iChildItems;
            m_iParent = iParent;
            mdeviceConnectAnim = new ArrayList<AnimationDrawable>();
        }

        public int getGroupCount() {
            return iDeviceItem.size();
        }

        public int getChildrenCount(int groupPosition) {
            return iChildItem.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition) {
            return iDeviceItem.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return iChildItem.get(groupPosition).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The expand icon is a square sized at 16/240 of the screen width. On a
                // 480-pixel-wide screen that gives 32 pixels, centred vertically within the row
                // height.
                int iExpandImageWidth = GlobalUnit.m_iScreenWidth * 16 / 240;
                AbsoluteLayout layout = new AbsoluteLayout(m_Context);
                ListViewTag tag = new ListViewTag();

                tag.m_pExpandView = AddTextViewToLayOut(m_Context,
                        layout,
                        "",
                        iExpandImageWidth,
                        iExpandImageWidth,
                        m_iLeftMargin,
                        (m_iItemHeight - iExpandImageWidth) / 2,
                        1);

                // The title fills the width left after four icon slots, each one icon wide plus
                // one left margin. It starts just after the expand icon.
                tag.m_pTitleView = AddTextViewToLayOut(
                        m_Context,
                        layout,
                        "",
                        m_iViewWidth - m_iImageWidth * 4 - m_iLeftMargin * 4,
                        m_iItemHeight,
                        m_iImageWidth + m_iLeftMargin,
                        0,
                        1);
                tag.m_pTitleView.setGravity(Gravity.CENTER_VERTICAL);
                tag.m_pTitleView.setPadding(m_iLeftMargin, 0, 0, 0);
                tag.m_pTitleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tag.m_pTitleView.setTextSize(GlobalUnit.m_NomalTextSize);

                // Icons sit at fixed slots counted from the right edge. Modify is three slots in,
                // delete is two, and status is one. Each slot is m_iImageWidth + m_iLeftMargin
                // wide.
                tag.m_pModifyView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 3 - m_iLeftMargin * 3,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                tag.m_pModifyView
                        .setBackgroundResource(R.drawable.serverlist_btn_edit);

                tag.m_pDeleteView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 2 - m_iLeftMargin * 2,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                tag.m_pDeleteView.setBackgroundResource(R.drawable.favdelete);

                tag.m_pStatusView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iStaticWidth,
                        m_iViewWidth - m_iImageWidth - m_iLeftMargin,
                        (m_iItemHeight - m_iStaticWidth) / 2,
                        1);
                // Select shares the delete slot. The list-type switch below hides one of the two
                // so they never show together.
                tag.m_pSelectView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 2 - m_iLeftMargin * 2,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                // A 3-pixel divider line runs along the bottom of the row.
                tag.m_pLineView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iViewWidth, 3, 0, m_iItemHeight - 3,
                        1);
                tag.m_pLineView
                        .setBackgroundResource(R.drawable.serverlist_item_line);

                tag.m_pModifyView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The index is taken from the clicked view's id, which is rebound on every
                        // bind, before the parent is notified.
                        m_iModifyIndex = v.getId();
                        if (m_iParent != null) {
                            m_iParent.ClickModify();
                        }
                    }
                });

                tag.m_pDeleteView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_iDeleteIndex = v.getId();
                        if (m_iParent != null) {
                            m_iParent.ClickDelete();
                        }
                    }
                });

                tag.m_pSelectView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // List type 50 routes the select click to favourite selection, type 80 to
                        // push selection, and every other type to plain channel selection.
                        if (m_iServerListType == 50)
                            ClickFavoriteSelect(v);
                        else if (m_iServerListType == 80)
                            ClickPushSelect(v);
                        else
                            ClickSelectView(v);
                    }
                });
                convertView = layout;
                convertView.setTag(tag);
            }
            // One animation is appended per newly seen group position, so the list grows to cover
            // the highest position drawn so far. Positions must be bound in rising order from zero
            // for get(groupPosition) below to stay in range.
            if (groupPosition >= mdeviceConnectAnim.size()) {
                mdeviceConnectAnim
                        .add((AnimationDrawable) getResources()
                                .getDrawable(
                                        R.drawable.device_connect_animotion));
            }

            ServerListItem iItem = m_iDeviceList.get(groupPosition);
            ListViewTag tag = (ListViewTag) convertView.getTag();
            // Row views are recycled, so every id and tag is rebound on each call. The click
            // listeners read v.getId() to recover the group index. If this is skipped, a reused
            // row reports the position it was first built for.
            tag.m_pExpandView.setId(groupPosition);
            tag.m_pTitleView.setId(groupPosition);
            tag.m_pModifyView.setId(groupPosition);
            tag.m_pDeleteView.setId(groupPosition);
            tag.m_pStatusView.setId(groupPosition);
            // The select view carries its position as a String tag instead of an id. The select
            // click handlers receive this view.
            tag.m_pSelectView.setTag(groupPosition + "");

            // Every control is made visible again before the list-type switch below hides some of
            // them. A recycled row would otherwise keep the visibility left over from its previous
            // position.
            tag.m_pExpandView.setVisibility(View.VISIBLE);
            tag.m_pTitleView.setVisibility(View.VISIBLE);
            tag.m_pModifyView.setVisibility(View.VISIBLE);
            tag.m_pDeleteView.setVisibility(View.VISIBLE);
            tag.m_pStatusView.setVisibility(View.VISIBLE);
            tag.m_pSelectView.setVisibility(View.VISIBLE);

            tag.m_pExpandView
                    .setBackgroundResource(isExpanded ? R.drawable.live_group_expand
                            : R.drawable.live_group_unexpand);
            tag.m_pStatusView
                    .setBackgroundResource(iItem.m_bLogin ? R.drawable.device_online
                            : R.drawable.device_offline);

            if (iItem.m_bLogin) {
                if (mdeviceConnectAnim.get(groupPosition) != null)
                    mdeviceConnectAnim.get(groupPosition).stop();

                System.out.println(iItem.m_strServerAddress + "," + iItem.m_bLogin + ","
                        + iItem.m_bLoginDevice);

                tag.m_pStatusView
                        .setBackgroundResource(R.drawable.device_online);
            } else {
                // A device that is not yet logged in shows the connecting animation while the CMS
                // status flag is set or a login to the device is pending. Otherwise it shows the
                // offline icon and stops any running animation.
                if (GlobalUnit.m_bCMSStatus || iItem.m_bLoginDevice) {
                    // still connecting: show the animated status icon
                    if (mdeviceConnectAnim.get(groupPosition) != null) {
                        tag.m_pStatusView
                                .setBackgroundDrawable(mdeviceConnectAnim
                                        .get(groupPosition));
                        // start() is posted with a 50 ms delay rather than called here. The status
                        // view may not yet be attached when getGroupView returns, and the Handler
                        // runs start() later on the thread that created it.
                        Message msg = m_AnimationHandler.obtainMessage();
                        msg.obj = mdeviceConnectAnim.get(groupPosition);
                        m_AnimationHandler.sendMessageDelayed(msg, 50);
                    }
                } else {
                    if (mdeviceConnectAnim.get(groupPosition) != null)
                        mdeviceConnectAnim.get(groupPosition).stop();
                    tag.m_pStatusView
                            .setBackgroundResource(R.drawable.device_offline);
                }
            }
            tag.m_pStatusView.invalidate();
            // The check icon follows playing channels against total channels. With none playing it
            // shows check2. With a total of zero, or some but not all playing (for example 2 of
            // 4), it shows check1. With all playing (4 of 4) it shows check. The zero-total test
            // comes before the comparison.
            tag.m_pSelectView
                    .setBackgroundResource(iItem.m_iPlayCount == 0 ? R.drawable.check2
                            : iItem.m_iTotalCount == 0 ? R.drawable.check1
                                    : iItem.m_iPlayCount < iItem.m_iTotalCount ? R.drawable.check1
                                            : R.drawable.check);
            // The title is green while any channel of the device is playing and white otherwise.
            // Types 50 and 80 override this colour below.
            tag.m_pTitleView.setTextColor(iItem.m_iPlayCount == 0 ? Color.WHITE
                    : Color.GREEN);
            tag.m_pTitleView.setText(iItem.m_strServerName);

            // Each list type hides the controls it does not use. Types 20 and 30 leave only the
            // title, the expand icon and the status icon.
            if (m_iServerListType == 10) {
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 20) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 30) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 40) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);

            } else if (m_iServerListType == 50) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);

                tag.m_pTitleView.setTextColor(Color.WHITE);

            } else if (m_iServerListType == 60) {

                tag.m_pExpandView.setVisibility(View.INVISIBLE);
                tag.m_pStatusView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);

                // Type 60 drops the expand and status icons. It widens the title to start at the
                // left margin and moves delete into the rightmost slot, with modify one slot to
                // its left.
                tag.m_pTitleView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                        m_iViewWidth - m_iImageWidth * 3 - m_iLeftMargin * 3,
                        m_iItemHeight, m_iLeftMargin, 0));
                tag.m_pDeleteView
                        .setLayoutParams(new AbsoluteLayout.LayoutParams(
                                m_iImageWidth,
                                m_iImageWidth,
                                m_iViewWidth - m_iImageWidth - m_iLeftMargin,
                                (m_iItemHeight - m_iImageWidth) / 2));
                tag.m_pModifyView
                        .setLayoutParams(new AbsoluteLayout.LayoutParams(
                                m_iImageWidth,
                                m_iImageWidth,
                                m_iViewWidth - m_iImageWidth * 2
                                        - m_iLeftMargin * 2,
                                (m_iItemHeight - m_iImageWidth) / 2));

                // Tapping the title in type 60 hands the device's address, login details and type
                // to the delegate, then calls ClickReturn. Nothing happens when no delegate is
                // set.
                tag.m_pTitleView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ServerListItem iItem = m_iDeviceList.get(v.getId());
                        if (iItem != null) {
                            if (m_iDelegate != null) {
                                m_iDelegate.OnGroupClick(iItem.m_strServerAddress,
                                        iItem.m_strUserName,
                                        iItem.m_strPassword,
                                        iItem.m_LocalAddress,
                                        iItem.m_iDeviceType);
                                ClickReturn();
                            }
                        }
                    }
                });

            } else if (m_iServerListType == 70) {
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 80) {
                // In push mode, the select box is shown only for devices that are logged in and
                // that support push.
                if (!iItem.m_bLogin)
                    tag.m_pSelectView.setVisibility(View.INVISIBLE);
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pTitleView.setTextColor(Color.WHITE);

                // This counts the channels 1 through m_iTotalCount whose push flag is set in
                // m_lOpenPushChannel. The title turns green when at least one is set.
                int iPushChannelCount = GetPushChannelCount(
                        iItem.m_lOpenPushChannel, iItem.m_iTotalCount);

                tag.m_pSelectView
                        .setBackgroundResource(iItem.m_bOpenPushState ? R.drawable.check
                                : R.drawable.check2);

                tag.m_pTitleView
                        .setTextColor(iPushChannelCount == 0 ? Color.WHITE
                                : Color.GREEN);

                if (!iItem.m_bPushDevice) {
                    tag.m_pSelectView.setVisibility(View.INVISIBLE);
                    tag.m_pTitleView.setTextColor(Color.WHITE);
                }
            }

            return convertView;
        }

        /**
         * Channel numbers passed to GetPushChannelState are 1-based. A channel count of zero or
         * less returns 0.
         */
        private int GetPushChannelCount(long lOpenPushChannel,
                int iChannelCount) {
            int iCount = 0;
            for (int i = 0; i < iChannelCount; i++) {
                if (GetPushChannelState(lOpenPushChannel, i + 1) == 1) {
                    iCount++;
                }
            }
            return iCount;
        }

        /**
         * Starting the animation here keeps it on the Handler's thread and after the view has been
         * laid out.
         */
        Handler m_AnimationHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                AnimationDrawable drawable = (AnimationDrawable) msg.obj;
                if (drawable != null)
                    drawable.start();
            }
        };
        private ArrayList<AnimationDrawable> mdeviceConnectAnim = null;

    }

    /**
     * This tag holds the child views of one group row so a recycled row can be rebound without
     * being rebuilt.
     */
    class ListViewTag {
        public TextView m_pExpandView = null;

        public TextView m_pTitleView = null;

        public TextView m_pLineView = null;

        public CheckBox m_pFavoriteView = null;

        public CheckBox m_pPlayView = null;

        public TextView m_pDeleteView = null;

        public TextView m_pModifyView = null;

        public TextView m_pStatusView = null;

        public TextView m_pSelectView = null;
    }
}
