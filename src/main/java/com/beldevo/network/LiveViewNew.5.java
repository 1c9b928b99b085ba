/*
 * Lays out a grid of video windows for a multi-channel live view, and handles the hardware-decode
 * toggle for the selected window. ShowVideoArea sizes the layout area for the current orientation
 * and places each visible VideoView, plus its progress spinner and flash overlay, in one of seven
 * display modes. It then calls SetSelectedVideo so a visible window is always selected. The
 * m_VideoWindow, m_ProgressWindow and m_FlashLightWindow arrays are parallel and share an index,
 * and m_iDisplayMode tells how many of them are shown. ClickHardSpeedBtn reads the audio and talk
 * flags to redo those calls after a decoder switch.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltalia.network.R;

/**
 * One activity serves as listener for gestures, server events, bitmaps, server-list picks, video
 * views and push messages; the members below handle window layout, selection and the
 * hardware-decode button.
 */
public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, BitmapNotify, 
	EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface
{
	/**
	 * Pool of video windows, shown in index order; the highest mode used (16) needs at least 16
	 * entries.
	 */
	private VideoView[] 					m_VideoWindow;
	/**
	 * Loading spinners, one per video window at the same index, centred in that window by
	 * ShowVideoArea.
	 */
	private ProgressBar[]					m_ProgressWindow;
	/**
	 * Overlays that exactly cover the video window at the same index.
	 */
	private ImageView[]						m_FlashLightWindow;
	/**
	 * Stays null until addCodeStreamSwitch first runs from SetSelectedVideo, so ShowVideoArea
	 * skips the switch update until then.
	 */
	private AbsoluteLayout					m_layoutCodeStream; // 码流切换功能
	private	boolean							m_bDoubleTap			= false;
	/**
	 * Number of leading windows currently visible; SetSelectedVideo only keeps a selection inside
	 * this range.
	 */
	private	int								m_iDisplayMode;
	private AbsoluteLayout					m_pVideoLayout;
	private	int								iTitleHeight;
	/**
	 * In portrait the video area is twice this height and starts iTitleHeight pixels down.
	 */
	private	int								iVideoPlayerHeight;
	private TextView						m_tvHardwareBtn;
	boolean									m_bAudioPlaying			= false;
	boolean									m_bTalkPlaying			= false;
	/**
	 * Only modes 1, 4, 6, 8, 9, 13 and 16 get positions; any other value still updates visibility
	 * and m_iDisplayMode but leaves the old layout params on the visible windows.
	 */
	void ShowVideoArea(int iDisplayMode)
	{
		// Configuration orientation 2 is landscape, where the video area fills the whole screen.
		boolean bLandscape = (getResources().getConfiguration().orientation == 2);
		long time = System.currentTimeMillis();
		for (int i = 0; i < m_VideoWindow.length; i ++)
		{
			if (i < iDisplayMode)
			{
				m_VideoWindow[i].setVisibility(View.VISIBLE);
			}
			else
			{
				// Windows past the mode count are hidden along with their inner views, spinner and
				// overlay, so stale frames don't show once the grid shrinks.
				m_VideoWindow[i].setVisibility(View.INVISIBLE);
				m_VideoWindow[i].HideVideoView();
				m_VideoWindow[i].HideImageView();
				m_VideoWindow[i].HideHPlayer(true);
				
				m_ProgressWindow[i].setVisibility(View.INVISIBLE);
				m_FlashLightWindow[i].setVisibility(View.INVISIBLE);
			}
			m_VideoWindow[i].SetLandscape(bLandscape);
		}

		m_iDisplayMode = iDisplayMode;
		
		if (bLandscape)
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		else
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0, iTitleHeight));
    	
		// Cell sizes use integer division, so a few pixels at the right or bottom edge may be left
		// uncovered.
		int iVideoWidth = 1;
		int iVideoHeight = 1;

		if (iDisplayMode == 1)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = GlobalUnit.m_iScreenHeight;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = iVideoPlayerHeight * 2;
			}
			
			m_VideoWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));            
			m_VideoWindow[0].SetupLayout();
			m_VideoWindow[0].SetDisplayMode(iDisplayMode);
			
			// Spinners are one sixth of a cell and offset 5/12 of the cell, which centres them,
			// since (1 - 1/6) / 2 = 5/12.
			m_ProgressWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12, iVideoHeight * 5 / 12));
			m_FlashLightWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		}
		else if (iDisplayMode == 4)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 2;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 2;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 2;
				// A 2x2 grid in portrait: each row is half of iVideoPlayerHeight * 2.
				iVideoHeight = iVideoPlayerHeight / 1;
			}
			int iPlayIndex = 0;
			for (int i = 0; i < 2; i ++)
				for (int j = 0; j < 2; j ++)
				{
					// Cells fill row by row. Example, landscape 1920x1080: cells are 960x540, so
					// index 3 sits at (960, 540) and its 160x90 spinner at (1360, 765).
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));         
					m_VideoWindow[iPlayIndex].SetupLayout();
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		else if (iDisplayMode == 6)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 3;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = iVideoPlayerHeight * 2 / 3;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 3; i ++)
				for (int j = 0; j < 3; j ++)
				{

					// The first window spans a 2x2 block at the top-left; its spinner is a third
					// of a cell at 5/6 of a cell, centred in that 2-cell span.
					if (i == 0 && j == 0)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, 0, 0));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 3, iVideoHeight / 3, iVideoWidth * 5 / 6 + j * iVideoWidth, iVideoHeight * 5 / 6 + i * iVideoHeight));
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, 0, 0));
						iPlayIndex ++;
					}
					else if (i == 1 && j == 0 ||
							 i == 0 && j == 1 ||
							 i == 1 && j == 1)
					{
						// These three cells lie under the big window. The five cells left over,
						// plus the big one, give the six windows.
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 8)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;					
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;					
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{
					// The first window spans 3x3 cells; its half-cell spinner at 5/4 of a cell is
					// centred in the 3-cell span.
					if (i == 0 && j == 0)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 3, iVideoHeight * 3, 0, 0));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);							
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 2, iVideoHeight / 2, iVideoWidth * 5 / 4 + j * iVideoWidth, iVideoHeight * 5 / 4 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 3, iVideoHeight * 3, 0, 0));
						iPlayIndex ++;
					}
					else if (i == 1 && j == 0 ||
							 i == 2 && j == 0 ||
							 i == 0 && j == 1 ||
							 i == 1 && j == 1 ||
							 i == 2 && j == 1 ||
							 i == 0 && j == 2 ||
							 i == 1 && j == 2 ||
							 i == 2 && j == 2)
					{
						// Eight cells are covered by the big window, so the seven cells along the
						// right column and bottom row hold windows 1 to 7.
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();							
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 9)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 3;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = iVideoPlayerHeight * 2 / 3;    			  	
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 3; i ++)
				for (int j = 0; j < 3; j ++)
				{
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					m_VideoWindow[iPlayIndex].SetupLayout();
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		else if(iDisplayMode == 13)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{

					// The 2x2 window sits at row 1, column 1. Since cells fill row by row, it gets
					// index 5, after the four top cells and the left cell of row 1.
					if (i == 1 && j == 1)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, j * iVideoWidth , i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 3, iVideoHeight / 3, iVideoWidth * 5 / 6 + j * iVideoWidth, iVideoHeight * 5 / 6 + i * iVideoHeight));
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
					else if (i == 2 && j == 1 ||
							i == 1 && j == 2 ||
							i == 2 && j == 2)
					{
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 16)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					m_VideoWindow[iPlayIndex].SetupLayout();							
					
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		
		// Selection has to be fixed before the code-stream check, which reads the selected player.
		SetSelectedVideo();
		// 根据当前选中的通道显示或隐藏码流切换
		if(m_layoutCodeStream!=null)
		{
		// The switch is shown only if the selected window's server client supports it.
		boolean bExist = CheckNeedShowCodeStreamSwitch(getSelectedPlayer().getServerClient());
		if(bExist)
			ShowCodeStreamSwitch();
		else
			HideCodeStreamSwitch();
		}
		// Each relayout clears the double-tap flag.
		m_bDoubleTap = false;
		// Elapsed milliseconds are divided by 1000, so this prints whole seconds only.
		System.out.println("switch channel mode time is " + (System.currentTimeMillis() - time) / 1000);
	}

	/**
	 * Makes sure exactly one visible window can be selected; when none of the first m_iDisplayMode
	 * windows is selected, window 0 is picked.
	 */
	void SetSelectedVideo()
	{
		boolean bExist = false;
		for (int i = 0; i < m_VideoWindow.length; i ++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			// The loop stops at the first selected visible window, so hidden windows are only
			// deselected when the scan reaches them.
			if (i < m_iDisplayMode)
			{
				if (iTempVideoView.getSelectState())
				{
					bExist = true;
					break;
				}
			}
			else
				iTempVideoView.setSelected(false);
		}

		// Falls back to the first window, which is always visible in every mode.
		if (!bExist)
			m_VideoWindow[0].setSelected(true);
		
		// 设置码流切换功能
		if(CheckNeedShowCodeStreamSwitch(m_VideoWindow[0].getServerClient()))
		{
			// Builds the code-stream switch the first time it is needed, and only shows it
			// afterward. The check here uses window 0's client, not the selected one.
			if(m_layoutCodeStream == null)
			{
				addCodeStreamSwitch();
			}
			else
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
			
		}
	}
	/**
	 * Toggles hardware decoding on the selected window. With bJustStop set, it acts only when
	 * hardware decoding is already on, so it can turn it off but never on.
	 */
	public void ClickHardSpeedBtn(boolean bJustStop)
	{
		VideoView iTempVideoView = getSelectedPlayer();
		if(iTempVideoView == null)
			return;
		else if(bJustStop)
		{
			if(!iTempVideoView.GetHardware())
				return;
		}
		
		// With no server client, neither the button nor the decoder changes.
		ServerBase iServerBase = iTempVideoView.getServerClient();
		if (iServerBase != null)
		{
			if (iTempVideoView.GetHardware())
			{
				System.out.println("关闭硬件加速功能");
				m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode); 
				iTempVideoView.StopHardware();
				// Below version 16, audio and talk are each called twice while active; if these
				// calls toggle, the pair stops and restarts them with the new decoder.
				if(GlobalUnit.m_iPhoneVersion < 16)
				{
					if (m_bAudioPlaying)
					{
						audio(iServerBase);
						audio(iServerBase);
					}
					if (m_bTalkPlaying)
					{
						talk(iServerBase);
						talk(iServerBase);
					}
				}	
			}
			else
			{
				System.out.println("开启硬件加速功能");
				m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode_on); 
				iTempVideoView.StartHardware();
				if(GlobalUnit.m_iPhoneVersion < 16)
				{
					if (m_bAudioPlaying)
					{
						audio(iServerBase);
						audio(iServerBase);
					}
					if (m_bTalkPlaying)
					{
						talk(iServerBase);
						talk(iServerBase);
					}
				}
			}
			// The button is re-enabled and the spinner shown after either branch, while the
			// decoder restarts.
			m_tvHardwareBtn.setEnabled(true);
			iTempVideoView.showProgressBar(true);
		}
	}

	/**
	 * Lint's API-level check is turned off for this method.
	 */
	@SuppressLint("NewApi") 
	public BitmapDrawable getNewDrawable(Activity context, int restId, int dstWidth,int dstHeight)
	{
		// Decodes the resource at its native size, then makes a filtered copy at exactly dstWidth
		// x dstHeight.
		Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), restId), dstWidth, dstHeight, true);
		BitmapDrawable d = new BitmapDrawable(bmp);
		// Setting the target density from GlobalUnit.m_dm keeps the drawable from being rescaled
		// again for screen density.
		d.setTargetDensity(GlobalUnit.m_dm);
		return d;
	}
}
