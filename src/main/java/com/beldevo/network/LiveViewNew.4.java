/*
 * Builds the live-view screen's bottom toolbar and its favorite-group (CMS) popup, and places
 * every control by absolute pixel coordinates. addFunctionArea creates the toolbar buttons in a
 * horizontal scroll strip and gives each one a slot number through getFunctionParams. A button
 * that does not apply is hidden without using up a slot, so the next button takes the same
 * position. UpdateFunctionArea later moves and re-shows those same buttons and needs
 * addFunctionArea to have run first. addCMSArea builds the group popup, whose click handlers keep
 * m_iFavoriteSelect, the items' m_bGroupSelect flags and m_pServerList in step before playing a
 * group.
 */
package com.beldevo.network;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltalia.network.R;
import java.util.ArrayList;

/*
* This program deals with the main screen of live view.
*/
public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss,
        ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface {

    /*
     * Control sizes
     */
    private int iControlButtonWidth;
    /**
     * Every toolbar button gets this size from getFunctionParams; the width also sets the
     * horizontal step between slots.
     */
    private int iControlButtonHeight;
    /**
     * Height of the toolbar strip and of the CMS popup's OK/Exit bar; buttons are centred
     * vertically inside it.
     */
    private int iOperationBackHeight;
    /**
     * Vertical offset of the toolbar scroll strip inside layoutStateAndFun.
     */
    private int iBlankAreaHeight;
    /**
     * Only half of this is used here: it is the height of the CMS title strip and the top offset
     * of the group list.
     */
    private int iTitleHeight;
    /*
     * Function button controls
     */
    private Button btnOneShow, btnFourShow, btnSixShow, btnEightShow, btnNineShow, btnThirteenShow, btnSixteenShow, btnPTZ, btnCapture, btnRecord,
            btnTalk, btnAudio, btnHide,btnCMSEnable,btnCMSModify;
    /**
     * Blank view placed after the last visible button, so the scroll content extends one slot
     * beyond it.
     */
    private TextView btnSpace;
    private Button btnFavorite;

    /**
     * Created in addCMSArea over m_FavGroupItemList; the group click handlers call
     * notifyDataSetChanged after they change selection flags.
     */
    private FavCHGroupItemAdapter m_FavGroupAdapter;
    AbsoluteLayout layout;
    /**
     * Parent that addFunctionArea adds the toolbar scroll strip to; it must exist before that
     * call.
     */
    AbsoluteLayout layoutStateAndFun;
    /**
     * 1:one display mode; 4: four display mode; 6: six dislay mode; 8: eight
     * dislay mode; 9: nine display mode; 13: thiteen display mode; 16: sixteen
     * display mode
     */
    private int m_iDisplayMode;

    /*
     * CMS view
     */
    private PopupWindow m_CMSWindow;
    /**
     * Backs the group list; the click handlers change each item's m_bGroupSelect flag in place and
     * write the item back at the same index.
     */
    private ArrayList<FavoriteItem> m_FavGroupItemList;

    /*
     * CMS area height
     */
    private int m_iCMSHeight;
    /**
     * Rebuilt on every addCMSArea call and used as the popup's content when the popup is first
     * created.
     */
    private AbsoluteLayout m_layoutCMS;
    /**
     * Index of the one group marked selected, or -1 after the click handlers clear it; the
     * handlers read it to unmark the previous group.
     */
    private int m_iFavoriteSelect;
    /**
     * Position most recently passed to onGroupSetClick.
     */
    private int m_iFavoriteSetIndex;
    /**
     * Total play channel count
     */
    private int m_iTotalCHCount;
    /**
     * Server type
     */
    private int m_iServerType;
    /**
     * Current login device item
     */
    private DeviceItem m_LoginDeviceItem;

    /*
    * CMS set ok button on click listener
    */
    private View.OnClickListener CMSOKClickListen;

    /*
    * Exit CMS set view on click listener
    */
    private View.OnClickListener ExitCMSClickListen;

    /*
    * Enable cms button on click listener
    */
    private View.OnClickListener CMSEnableClickListen;

    /*
    * Modify cms group set on click listener
    */
    private View.OnClickListener CMSModifyClickListen;

    /*
    * Favorite button on click listener
    */
    private View.OnClickListener FavoriteClickListen;

    /**
     * One channel show button on click.
     */
    private View.OnClickListener ShowOneListen;

    /**
     * Four channel show button on click
     */
    private View.OnClickListener ShowFourListen;

    /**
     * Six channel show button on click
     */
    private View.OnClickListener ShowSixListen;

    /**
     * Eight channel show button on click
     */
    private View.OnClickListener ShowEightListen;

    /**
     * Nine channel show button on click
     */
    private View.OnClickListener ShowNineListen;

    /**
     * Thirteen channel show button on click
     */
    private View.OnClickListener ShowThirteenListen;

    /**
     * Sixteen channel show button on click
     */
    private View.OnClickListener ShowSixteenListen;

    /**
     * PTZ button on click
     */
    private View.OnClickListener PtzClickListen;

    /**
     * Capture button on click
     */
    private View.OnClickListener CaptureClickListen;

    /**
     * Record button on click
     */
    private View.OnClickListener RecordClickListen;

    /**
     * Talk button on click
     */
    private View.OnClickListener TalkClickListen;

    /**
     * Audio button on click
     */
    private View.OnClickListener AudioClickListen;

    /**
     * Hide button on click
     */
    private View.OnClickListener HideClickListen;

    /**
     * Checked for null in most of the group handlers before use.
     */
    private ServerListView2 m_pServerList;
    Handler handler;

    //CMS编组
    /**
    * add cms group set view in live view
    */
    public void addCMSArea() {
        // Popup root spanning the full screen width and m_iCMSHeight, with children stacked top to
        // bottom: title, list, then button bar.
        m_layoutCMS = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth, m_iCMSHeight, 0, 0);
        m_layoutCMS.setLayoutParams(layoutParams);

        AbsoluteLayout layoutBack = new AbsoluteLayout(this);
        layoutBack.setLayoutParams(new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth, m_iCMSHeight, 0, 0));
        layoutBack.setBackgroundResource(R.layout.background_daylight);
        m_layoutCMS.addView(layoutBack);

        AbsoluteLayout layoutCMSTitle = new AbsoluteLayout(this);
        // Inset by one pixel on each side, hence width minus 2 and origin (1,1).
        layoutCMSTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(
                GlobalUnit.m_iScreenWidth-2, iTitleHeight / 2, 1, 1));
        layoutCMSTitle.setBackgroundResource(R.drawable.background_cms_title);
        m_layoutCMS.addView(layoutCMSTitle);

        ListView iFavChList = new ListView(this);
        // The list fills the height left between the title strip and the bottom bar, e.g. with CMS
        // height 400, bar 80 and title 60 it is 400-80-30 = 290 high, starting at y = 31.
        iFavChList.setLayoutParams(new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth - 2, m_iCMSHeight - iOperationBackHeight - iTitleHeight / 2,
                1,  iTitleHeight / 2 + 1));
        m_FavGroupAdapter = new FavCHGroupItemAdapter(this, m_FavGroupItemList, this);
        m_FavGroupAdapter.setSelectInterface(new FavCHGroupItemAdapter.FavGroupSelectChild() {

            // Sends message 1010 to handler, points the server list at this group and opens it;
            // the index is recorded even when the server list is null.
            public void onGroupSetClick(int position) {
                handler.sendEmptyMessage(1010);
                if (m_pServerList != null) {
                    m_pServerList.SetFavoriteIndex(position);
                    openServerList(50);
                }
                m_iFavoriteSetIndex = position;
            }

            // Plays a group: empty groups only show a message, otherwise the group becomes the
            // single selection, the popup closes and playback starts.
            public void onGroupNameClick(int position) {
                if (m_pServerList != null) {
                    int iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(position);
                    if (iFavoriteCounts == 0)
                        showMessageBox(getResources().getString(
                                R.string.Live_Group_No_CH));
                    else {
                        // Clears the previously selected group first, so that at most one item has
                        // m_bGroupSelect set.
                        if (m_iFavoriteSelect != -1
                                && m_iFavoriteSelect != position) {
                            FavoriteItem iFavoriteItem = (FavoriteItem) m_FavGroupItemList.get(m_iFavoriteSelect);
                            if (iFavoriteItem.m_bGroupSelect) {
                                iFavoriteItem.m_bGroupSelect = false;
                                m_FavGroupItemList.set(
                                        m_iFavoriteSelect, iFavoriteItem);
                            }
                        }

                        FavoriteItem iFavoriteItem = m_FavGroupItemList.get(position);
                        iFavoriteItem.m_bGroupSelect = true;
                        m_FavGroupItemList.set(position, iFavoriteItem);

                        // The flag was just set to true, so this always stores position.
                        m_iFavoriteSelect = iFavoriteItem.m_bGroupSelect ? position
                                : -1;

                        if (m_pServerList != null) {
                            m_pServerList.SetFavoriteSelect(position);
                        }
                        if (m_FavGroupAdapter != null)
                            m_FavGroupAdapter.notifyDataSetChanged();

                        if (m_CMSWindow != null)
                            m_CMSWindow.dismiss();

                        // Plays straight away when the best-play alert flag is set or the group
                        // has at most 9 channels; otherwise it shows a warning with id 65537 plus
                        // the position, so position 2 gives 65539.
                        if(GlobalUnit.m_bBestPlayAlert|| (!GlobalUnit.m_bBestPlayAlert  && iFavoriteCounts <= 9)){
                            PlayFavoriteChannel(m_pServerList.GetFavoriteItems(position));
                        }else{
                            showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),
                                    65537+position);
                        }

                    }

                }
            }

            // Toggles the selection mark of one group without playing it; tapping the group that
            // is already selected clears it and sets m_iFavoriteSelect back to -1.
            public void onGroupImageClick(int position) {
                // Unlike the other handlers, this one calls m_pServerList without a null check, so
                // the server list must already be set.
                if (m_pServerList.GetFavChanCountInCMS(position) == 0) {
                    showMessageBox(getResources().getString(R.string.Live_Group_No_CH));
                    // Refreshes the list even when nothing changed, so the row is redrawn from the
                    // unchanged flags.
                    if(m_FavGroupAdapter != null) m_FavGroupAdapter.notifyDataSetChanged();
                    return;
                }
                // Same single-selection rule as onGroupNameClick: the old group is unmarked before
                // the new one is toggled.
                if (m_iFavoriteSelect != -1 && m_iFavoriteSelect != position) {
                    FavoriteItem item2 = (FavoriteItem) m_FavGroupItemList.get(m_iFavoriteSelect);
                    if (item2.m_bGroupSelect) {
                        item2.m_bGroupSelect = false;
                        m_FavGroupItemList.set(m_iFavoriteSelect, item2);
                    }
                }
                FavoriteItem item = m_FavGroupItemList.get(position);
                item.m_bGroupSelect = !item.m_bGroupSelect;
                m_FavGroupItemList.set(position, item);
                if (m_pServerList != null)
                    m_pServerList.SetFavoriteSelect(position);
                if (m_FavGroupAdapter != null)
                    m_FavGroupAdapter.notifyDataSetChanged();

                m_iFavoriteSelect = item.m_bGroupSelect ? position : -1;
            }
        });
        iFavChList.setAdapter(m_FavGroupAdapter);
        // A zero (transparent) cache colour hint keeps the list's default scroll cache colour from
        // covering the daylight background while scrolling.
        iFavChList.setCacheColorHint(0);
        iFavChList.setDivider(getResources().getDrawable(R.drawable.serverlist_item_line));
        iFavChList.setSelector(R.drawable.background_border);
        m_layoutCMS.addView(iFavChList);

        AbsoluteLayout layoutForBtns = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams layoutParamsBtnBack =
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, m_iCMSHeight - iOperationBackHeight);
        layoutForBtns.setLayoutParams(layoutParamsBtnBack);
        m_layoutCMS.addView(layoutForBtns);
        // Left half of the bar is OK. The listener reference is read now, so CMSOKClickListen must
        // be assigned before this method runs.
        GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Configure_OK),
                Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, CMSOKClickListen, layoutForBtns,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2,
                iOperationBackHeight, 0, 0));
        // Right half, starting at the screen's horizontal midpoint, exits CMS with
        // ExitCMSClickListen.
        GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Eixt_CMS),
                Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ExitCMSClickListen, layoutForBtns,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2,
                iOperationBackHeight, GlobalUnit.m_iScreenWidth / 2, 0));
        // The window is made only once; later calls build a fresh m_layoutCMS but keep the first
        // window, with its size and settings.
        if (m_CMSWindow == null) {
            m_CMSWindow = new PopupWindow(m_layoutCMS);
            m_CMSWindow.setWidth(m_layoutCMS.getLayoutParams().width);
            m_CMSWindow.setHeight(m_layoutCMS.getLayoutParams().height);
            // PopupWindow needs a background drawable for outside touches to dismiss it, so an
            // empty BitmapDrawable is set next to setOutsideTouchable.
            BitmapDrawable background = new BitmapDrawable();
            m_CMSWindow.setBackgroundDrawable(background);
            m_CMSWindow.setOutsideTouchable(true);
            // Focusable lets the popup receive the back key and touches before the activity does.
            m_CMSWindow.setFocusable(true);
        }
    }

    @SuppressWarnings("unused")
	public void UpdateFunctionArea() {
        // The slot gap is 1/20 of the screen width; a 480-pixel screen gives 480*12/240 = 24.
        int distance = GlobalUnit.m_iScreenWidth * 12 / 240;
        int iArea = 0;

        // The CMS button always occupies slot 0; only version 3 or higher moves the later buttons
        // past it.
        btnCMSEnable.setLayoutParams(getFunctionParams(iArea,distance));
        if(GlobalUnit.m_iVersion>=3) iArea++;
        // In CMS mode the modify button is shown and every display-mode button below is made
        // visible and given its own slot, whatever the channel count.
        if (GlobalUnit.m_bCMSStatus) {
            btnCMSModify.setVisibility(View.VISIBLE);
            btnCMSModify.setLayoutParams(getFunctionParams(iArea,distance));
            iArea++;
        } else {
            btnCMSModify.setVisibility(View.GONE);
        }

        // Server type 7 outside CMS mode hides the favorite button, and it does not use up a slot.
        if(!GlobalUnit.m_bCMSStatus && m_iServerType == 7) {
            btnFavorite.setVisibility(View.GONE);
        } else {
            btnFavorite.setLayoutParams(getFunctionParams(iArea,distance));
            btnFavorite.setVisibility(View.VISIBLE);
            iArea++;
        }
        btnOneShow.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnFourShow.setLayoutParams(getFunctionParams(iArea,distance));

        // Outside CMS mode each display-mode button needs more channels than the mode before it:
        // four needs more than 1, six more than 4, eight more than 6, nine more than 8, thirteen
        // more than 9, and sixteen more than 13.
        if (GlobalUnit.m_bCMSStatus){
            btnFourShow.setVisibility(View.VISIBLE);
            iArea++;
        }	else {
            // A button hidden here keeps the slot it was just given, and the next button is placed
            // on the same slot over it. With 8 channels, the nine, thirteen and sixteen buttons
            // and PTZ all share one slot.
            if (m_iTotalCHCount <= 1) {
                btnFourShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnSixShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnSixShow.setVisibility(View.VISIBLE);
            iArea++;
        }	else {
            if (m_iTotalCHCount <= 4) {
                btnSixShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnEightShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnEightShow.setVisibility(View.VISIBLE);
            iArea++;
        }  else  {
            if (m_iTotalCHCount <= 6) {
                btnEightShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnNineShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnNineShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 8) {
                btnNineShow.setVisibility(View.INVISIBLE);
            } else {
                iArea++;
            }
        }
        btnThirteenShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus) {
            btnThirteenShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 9) {
                btnThirteenShow.setVisibility(View.INVISIBLE);
            } else {
                iArea++;
            }
        }

        btnSixteenShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnSixteenShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 13) {
                btnSixteenShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }

        btnPTZ.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnCapture.setLayoutParams(getFunctionParams(iArea,distance));
        // The selected player decides whether Capture and Record are offered; with no selected
        // player, both are shown.
        VideoView iTempVideoView = getSelectedPlayer();
        // Capture is hidden for a player whose GetHardware returns true.
        if ( iTempVideoView != null && iTempVideoView.GetHardware()){
            btnCapture.setVisibility(View.INVISIBLE);
        }
        else{
            btnCapture.setVisibility(View.VISIBLE);
            iArea++;
        }
        btnRecord.setLayoutParams(getFunctionParams(iArea,distance));

        // Only in login type 1, single-channel mode with a connected selected player does the
        // record button depend on the device: main stream on an SDI or NVR device hides it.
        if (GlobalUnit.m_iLoginType == 1 &&
                m_iDisplayMode == 1 && iTempVideoView != null && iTempVideoView.getServerClient() != null){
            ServerBase iServerClient = iTempVideoView.getServerClient();
            if (GlobalUnit.m_bMainCodeStream && (iServerClient.isSDIDevice() ||
                    iServerClient.GetIsNVRDevice())){
                btnRecord.setVisibility(View.INVISIBLE);
            }
            else{
                iArea++;
                btnRecord.setVisibility(View.VISIBLE);
            }
        }else{
            iArea++;
            btnRecord.setVisibility(View.VISIBLE);
        }
        btnTalk.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnAudio.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnHide.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        // The blank view's x is iArea*(width+distance), one gap before where the next slot would
        // start.
        btnSpace.setLayoutParams(new AbsoluteLayout.LayoutParams(distance,distance,iArea* distance +iControlButtonWidth*iArea ,0));
    }

    @SuppressWarnings("unused")
	void addFunctionArea() {
        // Builds the buttons from scratch. It must run before UpdateFunctionArea, and all listener
        // fields must already hold their listeners, because each reference is read at the moment
        // its button is made.
        int distance = GlobalUnit.m_iScreenWidth * 12 / 240;
        int iArea =0;

        // The strip scrolls sideways, so buttons that pass the screen width can still be reached.
        HorizontalScrollView scrollViewBottomBack = new HorizontalScrollView(this);
        scrollViewBottomBack.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, iBlankAreaHeight));
        scrollViewBottomBack.setBackgroundResource(R.drawable.toolbarback);
        scrollViewBottomBack.setClickable(false);
        layoutStateAndFun.addView(scrollViewBottomBack);

        AbsoluteLayout layoutForScrollView = new AbsoluteLayout(this);
        layoutForScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, 0));
        scrollViewBottomBack.addView(layoutForScrollView);
        int iBgid = R.drawable.cms_normal;
        // The CMS button's image shows the current CMS status when it is created.
        if(GlobalUnit.m_bCMSStatus) iBgid = R.drawable.cms_check;
        btnCMSEnable = GlobalUnit.getButton(this,
                iBgid, CMSEnableClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // Below version 3 the CMS button is hidden and its slot 0 is reused by the next button.
        if(GlobalUnit.m_iVersion >= 3)iArea++;
        else btnCMSEnable.setVisibility(View.INVISIBLE);
        btnCMSModify = GlobalUnit.getButton(this, R.drawable.cms_multi, CMSModifyClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        btnCMSModify.setId(40);
        if(!GlobalUnit.m_bCMSStatus)
            btnCMSModify.setVisibility(View.INVISIBLE);
        else
        	iArea++;
        btnFavorite = GlobalUnit.getButton(this, R.drawable.fav1, FavoriteClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // Besides server type 7 outside CMS mode, this also needs a login device with a server
        // client before it hides the favorite button.
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
        		&& m_iServerType == 7)
            btnFavorite.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnOneShow = GlobalUnit.getButton(this, R.drawable.dis_one, ShowOneListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnFourShow = GlobalUnit.getButton(this, R.drawable.dis_four, ShowFourListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // The four-channel check does not look at CMS status here, unlike the later display-mode
        // checks.
        if (m_iTotalCHCount <= 1) btnFourShow.setVisibility(View.INVISIBLE);
        else iArea++;
        btnSixShow = GlobalUnit.getButton(this, R.drawable.dis_six, ShowSixListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // These checks apply only with a connected login device outside CMS mode; with no device,
        // every display-mode button gets a slot.
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 4)
            btnSixShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnEightShow = GlobalUnit.getButton(this, R.drawable.dis_eight, ShowEightListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 6)
            btnEightShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnNineShow = GlobalUnit.getButton(this, R.drawable.dis_nine, ShowNineListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 8)
            btnNineShow.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnThirteenShow = GlobalUnit.getButton(this, R.drawable.dis_thirdteen,
                ShowThirteenListen, layoutForScrollView, getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 9)
            btnThirteenShow.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnSixteenShow = GlobalUnit.getButton(this, R.drawable.dis_sixteen, ShowSixteenListen,
                layoutForScrollView,getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 13)
            btnSixteenShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnPTZ = GlobalUnit.getButton(this, R.drawable.ptz, PtzClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        // Capture always takes a slot at build time; UpdateFunctionArea may hide it later.
        btnCapture = GlobalUnit.getButton(this, R.drawable.capture, CaptureClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnRecord = GlobalUnit.getButton(this, R.drawable.record, RecordClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        VideoView iTempVideoView = getSelectedPlayer();
        // This check reads GlobalUnit.m_iDisPlayMode and hides the record button for any NVR
        // device, or for an SDI device on the main stream.
        if (GlobalUnit.m_iLoginType == 1 &&
                GlobalUnit.m_iDisPlayMode == 1 && iTempVideoView != null && iTempVideoView.getServerClient() != null){
            ServerBase iServerClient = iTempVideoView.getServerClient();
            if ((GlobalUnit.m_bMainCodeStream && iServerClient.isSDIDevice()) ||
                    iServerClient.GetIsNVRDevice()){
                btnRecord.setVisibility(View.INVISIBLE);
            }
            else
                iArea++;
        }
        else
            iArea++;
        btnTalk = GlobalUnit.getButton(this, R.drawable.talk, TalkClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnAudio = GlobalUnit.getButton(this, R.drawable.audio, AudioClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnHide = GlobalUnit.getButton(this, R.drawable.hide, HideClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        // An empty text view used only as trailing spacing after the last button.
        btnSpace = GlobalUnit.getTextView(this, 0, "", Color.WHITE,
                GlobalUnit.m_NomalTextSize, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, null, layoutForScrollView,
                new AbsoluteLayout.LayoutParams(distance, distance, iArea* distance +iControlButtonWidth*iArea ,0));
    }

    /**
     * Converts a slot number into a button position: x = distance + (width+distance)*iNum, and y
     * centres the button in the bar. With distance 24, width 60, bar 80 and button 60, slot 2 sits
     * at x = 24 + 84*2 = 192, y = 10.
     */
    AbsoluteLayout.LayoutParams getFunctionParams(int iNum, int distance){
        return new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight,
                distance +(iControlButtonWidth+distance)*iNum , (iOperationBackHeight-iControlButtonHeight)/2);
    }
}
