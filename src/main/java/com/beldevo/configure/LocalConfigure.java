/*
 * Builds and saves the local storage and alarm settings page of a device configuration screen.
 * SetupLayout first builds a scrolling absolute layout, then fills it from the GlobalUnit statics.
 * The rows are clip size (six selectable tiles for 2 to 12 MB), reserved size, recycle recording,
 * audio alarm and shake alarm. Tile clicks go through setClipSize, which records the size and
 * swaps tile backgrounds to mark the chosen one. SaveResponse checks the sizes against the disk,
 * writes a Properties file through StoragePath, sets the parent's saved flag and copies the values
 * back into GlobalUnit.
 */
package com.beldevo.configure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.network.DiskOperation;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.PntsService;
import com.beldevo.network.ServerChannelItem;
import com.beldevo.network.ServerListView2;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.StoragePath;

import java.util.ArrayList;
import java.util.Properties;

/**
 * A sub-page of the device configuration; it also takes server-list callbacks so a ServerListView2
 * can report back to it.
 */
public class LocalConfigure extends BaseConfigure implements ServerListView2.ServerListInterface
{

	final int 		HORIZONTAL_DISTANCE 	= 10;						//水平间隔
	final int 		TEXTVIEW_WIDTH			= 240;						//标题宽度
	final int 		TEXTVIEW_HEIGHT			= 35;						//标题高度
	final int 		ROW_COUNT 				= 12;						//总行数
	final int 	 	CLIP_BUTTON_BEGINID	 	= 100;						//录像大小按钮起始ID
	/**
	 * Row spacing is derived from screen height, not density. For a 480 px screen, iTitleHeight =
	 * 30*480/320 = 45 and iTextViewHeight = 20*480/320 = 30. That gives iVDistance = (480 - 45 -
	 * 12*30) / 13 = 75/13 = 5 by integer division.
	 */
	private int 	iVDistance; 										//垂直间隔
	private int 	iTextViewWidth; 									//设备标题宽度
	private int 	iTextViewHeight;									//设备标题高度
	private int 	iHDistance;											//水平间隔
	private int 	iTitleHeight;
	private AbsoluteLayout     layout = null;
	private AbsoluteLayout m_SettingArealayout = null;
	
	
	private EditText edtReserver = null;
	private CheckBox cbRecordRecycle;
	private CheckBox cbAudio = null;
	private CheckBox cbShake = null;
	/**
	 * Chosen clip size in MB, one of 2, 4, ..., 12 when set from a tile; save() writes it and
	 * copies it to GlobalUnit.
	 */
	private int      iClipSize = 0;
	
	final int CHECK_BOX_HEIGHT = 16;
	//加抓拍大小
	final int CODE_STREAM_DISPLAY_BUTTON_BEGINID	= 300;	
	private int iMainCodeStreamMode = 1;  //主码流
	
	private Animation m_iBottomIn = null;			//底部输入动画
	private Animation m_iTopOut = null;				//顶部输出动画
	
	public LocalConfigure(Context context, String strDeviceName)
	{
		super(context, strDeviceName);
	}

	/**
	 * Order matters: initData calls setClipSize, which finds the clip tiles by id, so the views
	 * must already exist.
	 */
	@Override
	public void SetupLayout()
	{
		initInterface(); 
		initData();
	}

	/**
	 * Restores factory values: 2 MB clips, reserve "1" and recycling off. The two alarm boxes are
	 * switched on only when the server type is not 7; otherwise they keep their current state.
	 */
	@Override
	public void DefaultResponse()
	{
		setClipSize(2);
		edtReserver.setText("1");
		cbRecordRecycle.setChecked(false);
		
		 if(m_iParent.m_iServerType != 7)//网络摄像头不能设置本地告警
	    {	
			cbAudio.setChecked(true);
			cbShake.setChecked(true);
	    }
	
	}

	@Override
	public void SaveResponse()
	{
		save();		
	}
	

	//初始界面
	void initInterface()
	{
		//当前组件处在设备配置界面的子界面内
		//所以只需输出自身区域内的界面布局
	    m_iBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_down);
	    // Used by OnReturnClick when the server list is hidden.
	    m_iTopOut   = AnimationUtils.loadAnimation(getContext(),R.anim.out_to_up);
		//输出标题栏
		iTitleHeight = (30 * GlobalUnit.m_iScreenHeight) / 320;
		
		// Filled lazily here because applyDimension below needs display metrics to turn dip into
		// pixels.
		if(null == GlobalUnit.m_dm)
		{
			GlobalUnit.m_dm = getContext().getResources().getDisplayMetrics();
		}		
		//标题宽度
		iTextViewWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTVIEW_WIDTH, GlobalUnit.m_dm);
		//标题高度
		iTextViewHeight = (20 * GlobalUnit.m_iScreenHeight) / 320;
		
		//水平距离
		iHDistance  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_DISTANCE, GlobalUnit.m_dm);
		//垂直距离
		iVDistance = (GlobalUnit.m_iScreenHeight - iTitleHeight - ROW_COUNT * iTextViewHeight) / (ROW_COUNT + 1);
		
		//初始化布局
		layout = new AbsoluteLayout(getContext());
		layout.setBackgroundResource(R.drawable.background_setting);
		// Places the page below m_iSubConfTopPosition and gives it the rest of the screen height.
		layout.setLayoutParams(
				new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, 
						GlobalUnit.m_iScreenHeight - m_iSubConfTopPosition, 
						0,
						m_iSubConfTopPosition));
		this.addView(layout);
		addSettingArea();
		
	}
	
	//输出设置区域
	void addSettingArea()
	{
		// Running y offset; every row adds iVDistance + iTextViewHeight, so rows stack with equal
		// gaps.
		int iTopPosition = iVDistance;
		//输出设置区域标题
		//输出设置区域
		ScrollView isvChannelSwicth = new ScrollView(getContext());
		// The ScrollView holds m_SettingArealayout so the rows can scroll when they are taller
		// than the space left under the title.
		layout.addView(isvChannelSwicth, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						GlobalUnit.m_iScreenHeight - m_iSubConfTopPosition - iTitleHeight,
						0, 0));
		m_SettingArealayout = new AbsoluteLayout(getContext());
		m_SettingArealayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - m_iSubConfTopPosition - iTitleHeight,0,0));		
		isvChannelSwicth.addView(m_SettingArealayout);
		// Section headers use the big text size at one iHDistance indent; item rows below use two.
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.storage)+":"
				, Color.WHITE
				, GlobalUnit.m_BigTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						iTextViewHeight,
						iHDistance,
						iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.clipsize)+":"
				, Color.WHITE
				, GlobalUnit.m_NomalTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						iTextViewHeight,
						2 * iHDistance,
						iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
		// Six tiles share the width left after the indents. With a 480 px width and iHDistance 15,
		// the width is (480 - 45) / 6 = 72. The last tile gets 480 - 45 - 5*72 = 75, taking up the
		// remainder.
		int iButtonWidth = (GlobalUnit.m_iScreenWidth - 3 * iHDistance) / 6;
		for(int i = 0;i < 6;i++)
		{
			TextView txt = GlobalUnit.getTextView(getContext(), 0
					, Integer.toString((i + 1) * 2)+"MB"
					, Color.WHITE
					, GlobalUnit.m_SmallTextSize
					, Gravity.CENTER
					, ClipClickListen
					,m_SettingArealayout
					, new AbsoluteLayout.LayoutParams(
							i!=5?iButtonWidth:GlobalUnit.m_iScreenWidth - 3 * iHDistance - 5 * iButtonWidth,
							iTextViewHeight,
							2 * iHDistance + i * iButtonWidth,
							iTopPosition));
			// Ids 100 to 105 are how setClipSize(View) maps a tile back to its size and how
			// setClipSize(int) finds the tiles to repaint.
			txt.setId(CLIP_BUTTON_BEGINID + i);
			txt.setOnClickListener(ClipClickListen);
		}
		iTopPosition += iVDistance + iTextViewHeight;
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.reserved)+":"
				, Color.WHITE
				, GlobalUnit.m_NomalTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						iTextViewHeight,
						2 * iHDistance,
						iTopPosition));
		Paint iPaint = new Paint();
        iPaint.setTextSize(GlobalUnit.m_NomalTextSize);
        // Input filter for the reserved-size field, built with the argument 5.
        InputFilter[] filters = {new EditTextFilter(5)};
		edtReserver = AddEditTextToLayOut(
				getContext(),
				m_SettingArealayout,
				"",
		        iTextViewHeight,
		        iTextViewHeight,
		        GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight,
		        iTopPosition,
		        1, 
		        2);
		edtReserver.setSingleLine(true);
		edtReserver.setTextSize(GlobalUnit.m_NomalTextSize);
		edtReserver.setFilters(filters);
		iTopPosition += iVDistance + iTextViewHeight;
		// 空上覆蓋录像
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.recycle)+":"
				, Color.WHITE
				, GlobalUnit.m_NomalTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						iTextViewWidth*2,
						iTextViewHeight,
						2 * iHDistance,
						iTopPosition));
		cbRecordRecycle = new CheckBox(getContext());
		// Check boxes are square (iTextViewHeight on each side) and aligned to the right edge, one
		// iHDistance in.
		m_SettingArealayout.addView(cbRecordRecycle, new AbsoluteLayout.LayoutParams(
        		iTextViewHeight,
        		iTextViewHeight,
        		GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight,
        		iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
		//输出告警标题
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.alarm)+":"
				, Color.WHITE
				, GlobalUnit.m_BigTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						iTextViewHeight,
						iHDistance,
						iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
		
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.audio)+":"
				, Color.WHITE
				, GlobalUnit.m_NomalTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						iTextViewWidth,
						iTextViewHeight,
						2 * iHDistance,
						iTopPosition));
		cbAudio = new CheckBox(getContext());
		m_SettingArealayout.addView(cbAudio,
				new AbsoluteLayout.LayoutParams(
				iTextViewHeight,
				iTextViewHeight,
				GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight,
				iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
		
		GlobalUnit.getTextView(getContext(), 0
				, getContext().getString(R.string.shake)+":"
				, Color.WHITE
				, GlobalUnit.m_NomalTextSize
				, Gravity.CENTER_VERTICAL | Gravity.LEFT
				, null
				, m_SettingArealayout
				, new AbsoluteLayout.LayoutParams(
						iTextViewWidth,
						iTextViewHeight,
						2 * iHDistance,
						iTopPosition));
		cbShake = new CheckBox(getContext());
		m_SettingArealayout.addView(cbShake, new AbsoluteLayout.LayoutParams(
				iTextViewHeight,
				iTextViewHeight,
				GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight,
				iTopPosition));
		iTopPosition += iVDistance + iTextViewHeight;
	}
	
	//output server list page
	void addServerList()
	{
		
		// Builds a full-screen server list, registers this page for its callbacks and adds it
		// hidden; OnReturnClick hides it again and shows the settings layout.
		m_iServerListView = new ServerListView2(m_iParent, m_iParent);
		m_iServerListView.setLayoutParams(
				new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, 
						GlobalUnit.m_iScreenHeight, 
						0, 
						0));
		m_iServerListView.SetupLayout();
		m_iServerListView.SetServerInterface(this);
		m_iServerListView.SetServerListType(60);
		this.addView(m_iServerListView);
		
		m_iServerListView.setVisibility(View.GONE);
	}
	

	/**
	 * Loads the stored settings from GlobalUnit into the controls, which addSettingArea must have
	 * created first.
	 */
	void initData()
	{
		setClipSize(GlobalUnit.m_iClipSize);
		edtReserver.setText(String.valueOf(GlobalUnit.m_iReserveredSize));
		cbRecordRecycle.setChecked(GlobalUnit.m_bRecycleRecord);
		cbAudio.setChecked(GlobalUnit.m_bAudioAlarm);
		cbShake.setChecked(GlobalUnit.m_bShakeAlarm);
	}
	
	/**
	 * Shared by all six clip tiles; it is both passed to getTextView and set again as the click
	 * listener.
	 */
	private View.OnClickListener ClipClickListen = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v) {
			setClipSize(v);
		}
	};

	void setClipSize(View v)
	{		
		// Tile id to size: id 103 gives (103 - 100 + 1) * 2 = 8 MB.
		int iSize = (v.getId()-100 + 1) * 2;
		setClipSize(iSize);
	}
	
	/**
	 * Stores any value, but only 2, 4, 6, 8, 10 and 12 repaint the tiles. For other values,
	 * iClipSize changes while the highlight stays where it was.
	 */
	void setClipSize(int iSize)
	{
		iClipSize = iSize;
		// Each case gives the chosen tile its "click" background and resets the others. The end
		// tiles use the left and right shapes, the middle four the center shape.
		switch(iSize)
		{
		case 2:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleftclick);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverright);;
			break;
		case 4:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenterclick);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverright);;
			break;
		case 6:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenterclick);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverright);;
			break;
		case 8:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenterclick);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverright);;
			break;
		case 10:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenterclick);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverright);;
			break;
		case 12:
			((TextView)findViewById(100)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(101)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(102)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(103)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(104)).setBackgroundResource(R.drawable.reservercenter);;
			((TextView)findViewById(105)).setBackgroundResource(R.drawable.reserverrightclick);;
			break;
		}
	}
	





	//抓拍码流
	void setCodeStreamMode(View v)
	{
		// Id 300 maps to mode 1 and id 301 to mode 4. Any other id gives 0, which matches no case
		// below, so only the field changes.
		int iMode = 0 ;
		if(v.getId()==CODE_STREAM_DISPLAY_BUTTON_BEGINID)
		{
			iMode = 1;
		}
		else if(v.getId()==CODE_STREAM_DISPLAY_BUTTON_BEGINID+1)
		{
			iMode = 4;
		}
				
		setCodeStreamMode(iMode);
	}
	void setCodeStreamMode(int iMode)
	{
		iMainCodeStreamMode = iMode;
		switch(iMode)
		{
		case 1:
			((TextView)findViewById(300)).setBackgroundResource(R.drawable.reserverleftclick);;
			((TextView)findViewById(301)).setBackgroundResource(R.drawable.reserverright);;			
			break;
		case 4:
			((TextView)findViewById(300)).setBackgroundResource(R.drawable.reserverleft);;
			((TextView)findViewById(301)).setBackgroundResource(R.drawable.reserverrightclick);;			
			break;
		}
	}
	
	
	
	/**
	 * Each check returns early with a message, so nothing is written until every check passes. The
	 * clip size is checked against the storage path first, then the reserved text must be
	 * non-empty and at least 1, then the reserved size is checked against the disk.
	 */
	void save()
	{		
		if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,iClipSize))
		{
			ShowMessageBox(getContext(),getContext().getString(R.string.wrongclipsize));
			return;	
		}
		if(edtReserver.getText().toString().trim().length()<=0)
		{
			ShowMessageBox(getContext(),getContext().getString(R.string.Configure_Local_Disk_Size_Nil));			
			return;
		}
		String strResize = edtReserver.getText().toString().trim();
		// The text is trimmed first, so " 12 " parses to 12.
		int    iResize = Integer.parseInt(strResize);
		if(iResize < 1)
		{
			ShowMessageBox(getContext(),getContext().getString(R.string.reservedsize));	
			return;
		}
		if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, iResize))
		{
			ShowMessageBox(getContext(),getContext().getString(R.string.wrongreservedsize));
			return;
		}
		Properties iProp = new Properties();
		iProp.put("ClipSize", String.valueOf(iClipSize));
		iProp.put("ReservedSize", String.valueOf(iResize));
		// Writes the parsed number back so the field shows its normal form, for example "007"
		// becomes "7".
		edtReserver.setText(String.valueOf(iResize));
		// Booleans are stored as 1 or 0 text values in the properties file.
		iProp.put("RecordRecycle",String.valueOf((cbRecordRecycle.isChecked() ? 1 : 0)));
		iProp.put("AudioAlarm", String.valueOf((cbAudio.isChecked() ? 1 : 0)));
		iProp.put("ShakeAlarm", String.valueOf((cbShake.isChecked() ? 1 : 0)));
		
		// Only the write result decides the parent's m_bLocalSaved flag and which tip is shown.
		if(StoragePath.WriteConfigureFile(iProp))
		{
			m_iParent.m_bLocalSaved = true;
			ShowTipMessage(getContext().getString(R.string.Configure_Save_Succeed));
		}
		else
		{
			m_iParent.m_bLocalSaved = false;
			ShowTipMessage(getContext().getString(R.string.Configure_Save_Failed));
		}
		// GlobalUnit is updated whether or not the file write succeeded, so the in-memory settings
		// follow the form.
		GlobalUnit.m_iClipSize = iClipSize;
		GlobalUnit.m_iReserveredSize = iResize;
		GlobalUnit.m_bRecycleRecord = cbRecordRecycle.isChecked();
		GlobalUnit.m_bAudioAlarm = cbAudio.isChecked();
		GlobalUnit.m_bShakeAlarm = cbShake.isChecked();
		
	}

	/**
	 * The list's return action goes through the same path as OnReturnClick.
	 */
	@Override
	public void ClickReturn() {
		OnReturnClick();
	}

	/**
	 * The server-list selection callbacks here and below take no action on this page; only the
	 * return is handled.
	 */
	@Override
	public void OnGroupClick(String strServerAddress, String strAccount,
			String strPassword, String strLocalAddress, int iDeviceType) {
		
	}
	

	/**
	 * Hides the server list (with the top-out animation) if it exists, shows the settings layout
	 * again, then sends a message through a new PntsService.
	 */
	@Override
	public void OnReturnClick()
	{
		if(m_iServerListView != null)
		{
			m_iServerListView.setVisibility(View.GONE);
			m_iServerListView.startAnimation(m_iTopOut);
		}		
		if(layout != null)
		{
			layout.setVisibility(View.VISIBLE);
		}
		PntsService iPntsService = new PntsService();
		iPntsService.SendPntsMessage();
	}

	@Override
	public void OnChannelClick(String strAddress, int iChannel) {
		
	}

	@Override
	public void OnScanResponse() {
		
	}

	@Override
	public void OnChoiceClick(ArrayList<ServerChannelItem> iServerArrayList)
	{
		
	}

	@Override
	public void OnModifyFavorite(String strName, int iSelected) {
		
	}
}
