/*
 * Runs the live-view code-stream slider: a seek bar split into one segment per sub-stream
 * resolution, which turns the thumb position into a resolution and frame rate and sends a channel
 * encode request to the current server. UpdateSubStreamSeekBar builds the scale from
 * m_VideoInfoList. GetCurrSeekBarProgess maps a current encode setting back to a position.
 * ModifyChannelVideoEncodeInfo turns a position into either a main-stream switch or a sub-stream
 * encode change, using progress2rate, TrimResolution and GetBitrate. GlobalUnit.m_bMainCodeStream
 * is shared state flipped here and saved as "CodeStreamType". The class also routes audio to the
 * window with audio on and hands off to playback on message clicks.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
														BitmapNotify, EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface
{
	// 码流切换条宽度
	private int iseekBarWt;
	// 码流切换条步长宽度
	private int ithumbWt;
	/**
	 * Left offset of the first scale icon.
	 */
	private int itextWt;

	/**
	 * Taken from the first list entry's rate; it is also the number of progress units in each
	 * segment.
	 */
	private int MAX_RATE;     //最大帧率
	/**
	 * Seek bar maximum: MAX_RATE times the number of list entries.
	 */
	private int m_levelNum;
	/**
	 * Pixels per progress unit along the usable track.
	 */
	private float m_levelLen;
	
	/**
	 * One icon per grade (list size + 1), rebuilt on every scale update.
	 */
	ImageView[] m_GradeIV;

	ServerBase m_CurServerBase;
	/**
	 * Header struct followed by detail struct, as last sent to the server.
	 */
	byte[] m_Modifydatabuf;
	
	// 子码流滑动条
	SeekBar m_subStreamSeekBar;
	
	// 当前码流信息
	CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetail;
	
	// 修改后正在使用的码流
	CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail;
	/**
	 * Index 0 is taken as the reference entry whose rate sets MAX_RATE and whose rate above 30
	 * becomes the overflow band.
	 */
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>m_VideoInfoList;

	/**
	 * Added to on each UpdateSubStreamSeekBar call; nothing here resets it.
	 */
	int ishowratenum;

	/**
	 * Set on each rebuild so GetCurrSeekBarProgess sends at most one correction per rebuild.
	 */
	private boolean bFirstUpdateSB;
	private AbsoluteLayout m_layoutCodeStream;
	
	/**
	 * Number of windows scanned when routing audio.
	 */
	private int m_iDisplayMode; 
	
	private SeekBar m_tvCodeStreamSwitch;
	// 子码流详情视图
	private AbsoluteLayout m_layoutCodeStreamSub;
	
	/**
	 * Thumbs and icons are sized to a third of this.
	 */
	private int iBlankAreaHeight;
	
	// 刻度图标的顶部位置
	private int m_iDefaultTop;

	private VideoView[] m_VideoWindow;				// VideoView数组
											
	private long m_CurChannel;					// 修改码流的通道号
	private DeviceItem m_LoginDeviceItem;
	private ServerListView2 m_pServerList;
	Handler handler;
	boolean m_bTalkPlaying;				// 是否正在对讲
	boolean m_bAudioPlaying;				/* True:正在播放音频*/
	private Button btnCMSEnable;
	private Button btnCMSModify;
	boolean bExit;
	
	// 根据子码流列表刷新码流滑动条及刻度
	private void UpdateSubStreamSeekBar()
	{		
		// With an empty list iGrade is 1 and the method returns after setting ithumbWt, leaving
		// MAX_RATE and the scale untouched.
		int iGrade = m_VideoInfoList.size()+1;
		this.ithumbWt = iBlankAreaHeight/3;
		if(iGrade==1)
			return;
		// 所有拨动条大格的间隔
		int idistance=(int)((iseekBarWt - ithumbWt*iGrade)/(iGrade-1));
		MAX_RATE = m_VideoInfoList.get(0).rate;
		// E.g. first rate 25 with 2 entries gives 50 units.
		m_levelNum = MAX_RATE * m_VideoInfoList.size();
		// 每一个档次的长度
		m_levelLen = (float)((iseekBarWt - ithumbWt))/m_levelNum;
		BaseAbsoluteLayout baseLayout = new BaseAbsoluteLayout(this);        
		m_subStreamSeekBar.setMax(m_levelNum);
        bFirstUpdateSB=true;
        int i=0;
        for(i=0;i<m_VideoInfoList.size();i++)
        {
        	if(i==0)
        	{
        		// The first entry counts only its rate above 30; the others count in full.
        		int iLeftRate = (m_VideoInfoList.get(i).rate - 30);	// 根据fps剩下的码率
        		if(iLeftRate > 0)
        			ishowratenum += iLeftRate;
        	}
        	else
        	{
        		ishowratenum += m_VideoInfoList.get(i).rate;
        	}
        }
        
        // Main stream parks the thumb at the right end; otherwise position 0 is applied, which
        // always takes the sub-stream branch because 0 is below m_levelNum - MAX_RATE/2.
        if(GlobalUnit.m_bMainCodeStream)
        	m_subStreamSeekBar.setProgress(m_levelNum);
        else
        {
        	try {
				ModifyChannelVideoEncodeInfo(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	m_subStreamSeekBar.setProgress(0);
        }
        int m_TempWidth = iBlankAreaHeight/3;
        int m_TempHeight = iBlankAreaHeight/3;
        
        // Old icons are removed first so repeated updates do not stack them.
        if(m_GradeIV!=null)
        {
        	for(i=0;i<m_GradeIV.length;i++)
            {
            	m_layoutCodeStreamSub.removeView(m_GradeIV[i]);
            	m_GradeIV[i]=null;
            }
        }
        m_GradeIV = new ImageView[iGrade];
        for(i=0;i<iGrade;i++)
        {
        	m_GradeIV[i] = (ImageView)baseLayout.AddBGImageToView(this, m_layoutCodeStreamSub, R.drawable.live_seekbar_bottomcircle, m_TempWidth, m_TempHeight, itextWt+(ithumbWt+idistance)*i, m_iDefaultTop);
        }
        
        if(m_subStreamSeekBar!=null)
        {
        	// Removing and re-adding the seek bar puts it after the new icons in child order, so
        	// it is drawn on top of them.
        	m_layoutCodeStreamSub.removeView(m_subStreamSeekBar);
        }
        m_layoutCodeStreamSub.addView(m_subStreamSeekBar);
	}
	
	/**
	 * Returns 0 when no entry matches. A match at entry i > 0 gives (i-1)*MAX_RATE +
	 * rate*MAX_RATE/entryRate, e.g. MAX_RATE 25, entry 1 at rate 30 and current rate 15 gives 0 +
	 * 15*25/30 = 12.
	 */
	private int GetCurrSeekBarProgess(CHN_VIDEO_ENCODE_INFO_DETAIL icurrvideoInfoDetail)
	{
		int iprogress = 0;
		for (int i = 0; i < m_VideoInfoList.size(); i++) 
		{
			if (IsEqual(icurrvideoInfoDetail.resolution,m_VideoInfoList.get(i).resolution)) 
			{
				iprogress = icurrvideoInfoDetail.rate;
				
				if(i==0)
				{
					// Only on the first call after a rebuild, a rate below entry 0's own rate
					// causes one encode request at position 0.
					if(bFirstUpdateSB && iprogress < m_VideoInfoList.get(i).rate)
					{
						// 如果第一个分辨率不是最大分辨率 需要调节码率
						bFirstUpdateSB=false;
						try {
							ModifyChannelVideoEncodeInfo(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					iprogress = 0;
				}
				else
				{
					iprogress = (i-1)*MAX_RATE + iprogress*MAX_RATE/m_VideoInfoList.get(i).rate;
				}
				break;
			}
		}		
		return iprogress;
	}
	
	/**
	 * Compares from index 1 up to src.length, so byte 0 is ignored. dst must be at least as long
	 * as src or indexing throws.
	 */
	private boolean IsEqual(byte[] src, byte[] dst)
	{
		for(int i=1;i<src.length;i++)
		{
			if(src[i] != dst[i])
			{
				return false;
			}
		}
		return true;
	}
	
	// 修改通道编码信息结构体
	private void ModifyChannelVideoEncodeInfo(int iprogress) throws IOException
	{
		// E.g. m_levelNum 50, MAX_RATE 25: positions 39 to 50 select the main stream.
		if(iprogress > m_levelNum-MAX_RATE/2)
		{
			if(!GlobalUnit.m_bMainCodeStream)
			{
				GlobalUnit.m_bMainCodeStream = true;
				
				if(m_tvCodeStreamSwitch!=null)
				{
					m_tvCodeStreamSwitch.setProgress(50);
				}
			}
			// 刷新功能区
			UpdateFunctionArea();
			if (getSelectedPlayer() != null) 
			{
				// Restarts the selected window's live request so the new stream type takes effect.
				startRequestLive(getSelectedPlayer().getServerName(),
						getSelectedPlayer().getServerClient(),
						getSelectedPlayer().getPlayerIndex(), 
						getSelectedPlayer(),
						getSelectedPlayer().getServerAddress(),
						true
				);
			}
			
			// Saved in preferences named after the app: 1 for main, 0 for sub.
			SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
			SharedPreferences.Editor editor = MyPreferences.edit();
			editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
			editor.commit();		
		}
		else
		{
			// Restart and save happen only when leaving the main stream; the encode request below
			// is sent on every sub-stream position.
			if(GlobalUnit.m_bMainCodeStream)
			{
				GlobalUnit.m_bMainCodeStream = false;
				
				if(m_tvCodeStreamSwitch!=null)
				{
					m_tvCodeStreamSwitch.setProgress(0);
				}
				// 刷新功能区
				UpdateFunctionArea();
				if (getSelectedPlayer() != null) 
				{
					startRequestLive(getSelectedPlayer().getServerName(),
							getSelectedPlayer().getServerClient(),
							getSelectedPlayer().getPlayerIndex(), 
							getSelectedPlayer(),
							getSelectedPlayer().getServerAddress(),
							true
					);
				}
				
				SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
				SharedPreferences.Editor editor = MyPreferences.edit();
				editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
				editor.commit();		
			}
			// progress2rate also sets modifyvideoInfoDetail, so it must run before that field is
			// read on the next line.
			int irate=progress2rate(iprogress);
			byte[] resolution =  TrimResolution(modifyvideoInfoDetail.resolution);
			String tipStr = new String(resolution);   
			// Bitrate is looked up from the resolution text before its zero padding, uppercased.
			int iBitrate = GetBitrate(tipStr.toUpperCase());
			
			if(irate > modifyvideoInfoDetail.rate)
			{
				irate = modifyvideoInfoDetail.rate;
			}
			// Login type 0 always forces rate 3, overriding the cap above.
			if(GlobalUnit.m_iLoginType == 0)
				irate = 3;
			CHN_VIDEO_ENCODE_INFO_DETAIL tempchVideoEncodeDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
			tempchVideoEncodeDetail.stream = modifyvideoInfoDetail.stream;
			tempchVideoEncodeDetail.resolution = modifyvideoInfoDetail.resolution;
			tempchVideoEncodeDetail.rate = irate;
			tempchVideoEncodeDetail.quality = modifyvideoInfoDetail.quality;
			if(tempchVideoEncodeDetail.rate==0)
				tempchVideoEncodeDetail.rate = 1;
			tempchVideoEncodeDetail.encodeType = 1;
			// Quality set two lines up is replaced from currvideoInfoDetail, which must therefore
			// be non-null here.
			tempchVideoEncodeDetail.quality = currvideoInfoDetail.quality;
			if(tempchVideoEncodeDetail.quality==0)
				tempchVideoEncodeDetail.quality = 1;
			
			tempchVideoEncodeDetail.lBitRateStream[0] = iBitrate;
			// Unknown resolutions give 0 from GetBitrate, replaced by 1024.
			if(tempchVideoEncodeDetail.lBitRateStream[0] == 0)
				tempchVideoEncodeDetail.lBitRateStream[0] = 1024;

			System.out.println("ModifyEncodeInfo res = "+(tipStr)+",rate = "+irate+",bitrate = "+iBitrate); 
			
			new String(tempchVideoEncodeDetail.resolution);

			// The buffer is the header struct immediately followed by the detail struct; the
			// header carries the channel and the detail's size.
			CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
			videoEncodeInfo.channel = (int) m_CurChannel;
			videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();

			m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
			System.arraycopy(videoEncodeInfo.serialize(),
					0, m_Modifydatabuf, 0,
					CHN_VIDEO_ENCODE_INFO.GetStructSize());
			System.arraycopy(
					tempchVideoEncodeDetail.serialize(),
					0, m_Modifydatabuf,
					CHN_VIDEO_ENCODE_INFO.GetStructSize(),
					CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());


			// Without a server the request is built but not sent.
			if (m_CurServerBase != null)
				m_CurServerBase.RequestModifyChannelVideoEncodeInfo(m_CurChannel, m_Modifydatabuf);
			
			VideoView iTempVideoView = getSelectedPlayer();
			if (iTempVideoView!=null)
			{
				// modifyvideoInfoDetail is an element of m_VideoInfoList, so this also changes the
				// list entry itself.
				modifyvideoInfoDetail.iCurrentRate=irate;
				modifyvideoInfoDetail.iCurrentBitrate=iBitrate;
				iTempVideoView.SetEncodeInfo(modifyvideoInfoDetail, false);
			}
			
		}
	}
	
	/**
	 * Returns the bytes before the first zero, e.g. "704X576" followed by zeros gives 7 bytes;
	 * with no zero the whole array is copied.
	 */
	private byte[] TrimResolution(byte[] resolution)
	{
		int i = 0;
		int num = 0;
		for (i = 0; i < resolution.length; i++)
		{
			if (resolution[i] != 0)
			{
				num++;
			}
			else
			{
				break;
			}
		}
		byte[] temb = new byte[num];
		for (i = 0; i < resolution.length; i++)
		{
			if (resolution[i] != 0)
			{				
				temb[i] = resolution[i];
			}
			else
			{
				break;
			}
		}
		return temb;
	}
	
	/**
	 * Callers keep iprogress below m_levelNum so index stays inside the list. Sets
	 * modifyvideoInfoDetail to the chosen entry as a side effect.
	 */
	private int progress2rate(int iprogress)
	{
		int irate = 0;
		
		// Overflow band: how far the first entry's rate exceeds 30, never negative.
		int iover = m_VideoInfoList.get(0).rate - 30;	// 根据fps剩下的码率
		if(iover<0)
			iover = 0;
		
		int index = iprogress / MAX_RATE;
		int offet = iprogress % MAX_RATE;
		
		int iConstRate = 30;		// 当前码流的实际帧率为30
		// When MAX_RATE is 30 or less the 30 fps base is dropped and offsets map directly.
		if(iConstRate >= MAX_RATE)
		{
			iConstRate = 0;
		}
		
		// Last segment: rate is the base plus the offset. E.g. MAX_RATE 25, rates 25 and 15,
		// progress 30: index 1, offset 5, base 0, rate 5.
		if(index + 1>=m_VideoInfoList.size())
		{
			if(m_VideoInfoList.get(index).rate>=iConstRate)
			{
				irate = iConstRate+offet;
			}
			else
			{
				// 如果码率不足30 则不需要做处理
				irate = m_VideoInfoList.get(index).rate;
			}
			modifyvideoInfoDetail=m_VideoInfoList.get(index);
			if(irate==0)
				irate=modifyvideoInfoDetail.rate;
		}
		else
		{
			if(m_VideoInfoList.get(index+1).rate>=iConstRate)
			{
				// Offsets inside the overflow band stay on the current entry; beyond it the next
				// entry is used with the band subtracted.
				if(offet <= iover)
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index);
					// MAX_RATE/rate is integer division before widening, e.g. 25/15 gives 1.0, not
					// 1.67.
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					irate = iConstRate+(int)((offet)/iLeft);
				}
				else
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index+1);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					irate = (int)((offet)/iLeft)-iover;					
				}				
			}
			else
			{				
				// Split point scaled by the next entry's rate, e.g. MAX_RATE 50, iover 20, next
				// rate 20 gives 20*50/40 = 25.
				if(offet <= iover*MAX_RATE/(m_VideoInfoList.get(index+1).rate+iover))
				{
					modifyvideoInfoDetail = m_VideoInfoList.get(index);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					int iNewOffet = (offet);
					// With the numbers above and offset 10 on a rate-50 entry: 30 + 40*10/50 = 38.
					irate = iConstRate + (m_VideoInfoList.get(index+1).rate+iover)*(int)((iNewOffet)/iLeft)/MAX_RATE;
				}
				else
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index+1);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					int iNewOffet = (offet);
					irate = (m_VideoInfoList.get(index+1).rate+iover)*(int)((iNewOffet)/iLeft)/MAX_RATE-iover;		
				}
			}
			// A zero rate falls back to the default fps for the resolution, capped at the entry's
			// rate.
			if(irate==0)
				irate=GetFps( new String(modifyvideoInfoDetail.resolution).trim().toUpperCase(),modifyvideoInfoDetail.rate);
		}		
		return irate;
	}
	
	/**
	 * Known small and VGA-class sizes give 30, 1280X720 and 1920X1080 give 15, others 0; the
	 * result is capped at iRate, e.g. "1280X720" with rate 10 gives 10. Matching is exact, so the
	 * caller trims and uppercases the text.
	 */
	private int GetFps(String resolution,int iRate )
	{
		resolution.trim();
		int iBitrate = 0;
		if( resolution.equals("352X288")  ||resolution.equals("352X240")  ||
				resolution.equals("320X240"))
		{
			iBitrate = 30;
		}
		else
		if( resolution.equals("704X576")  ||resolution.equals("704X480") ||
				resolution.equals("640X480"))
		{
			iBitrate = 30;
		}
		else
		if( resolution.equals("1280X720") )
		{
			iBitrate = 15;
		}else
		if( resolution.equals("1920X1080") )
		{
			iBitrate = 15;
		}
		
		if(iBitrate>iRate)
		{
			iBitrate = iRate;
		}
		return iBitrate;
	}
	
	/**
	 * Maps known resolutions to 256, 384, 512 or 768; any other text gives 0. Matching is exact
	 * and case-sensitive.
	 */
	private int GetBitrate(String resolution)
	{
		int iBitrate = 0;
		
		String stest = " test string";
		resolution.trim();
		stest.trim();
		if( resolution.equals("352X288")  ||resolution.equals("352X240")  ||
				resolution.equals("320X240"))
		{
			iBitrate = 256;
		}
		else
		if( resolution.equals("704X576")  ||resolution.equals("704X480") ||
				resolution.equals("640X480"))
		{
			iBitrate = 384;
		}
		else
		if( resolution.equals("1280X720") )
		{
			iBitrate = 512;
		}else
		if( resolution.equals("1920X1080") )
		{
			iBitrate = 768;
		}
		Log.i("info","LiveViewNew GetBitrate resolution ="+resolution+" iBitrate ="+iBitrate);
		return iBitrate;
	}
	
	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, long lRelativeTime)
	{
		// Only the first of the first m_iDisplayMode windows with audio on gets the data; every
		// one of those slots must be non-null.
		for(int i=0;i<m_iDisplayMode;i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getAudioState())
			{
				iTempVideoView.onAudioData(iChannel, iSourceBuffer, iSourceLength, lTime, lRelativeTime);
				break;
			}
		}
	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode)
	{
		// Same routing rule as onAudioData, so header and data reach the same window.
		for(int i=0;i<m_iDisplayMode;i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getAudioState())
			{
				iTempVideoView.onAudioDataHeader(iChannel, iEncode);
				break;
			}
		}
	}

	@Override
	public void VideoView_HWDecode(boolean bSucceed, boolean bSwitchAdditionalFunc)
	{
		handler.sendEmptyMessage(bSucceed ? 1016 : 1018);
		
		// On failure, below phone version 16, each active audio or talk handler is called twice in
		// a row against the selected window's server.
		if(!bSucceed)
		{
			VideoView iTempVideoView = getSelectedPlayer();
			
			if(iTempVideoView != null)
			{
				ServerBase iServerBase = iTempVideoView.getServerClient();
				if (iServerBase != null)
				{
					if(GlobalUnit.m_iPhoneVersion < 16)
					{
						if(m_bAudioPlaying)
						{
							audio(iServerBase);
							audio(iServerBase);
						}
						
						if(m_bTalkPlaying)
						{
							talk(iServerBase);
							talk(iServerBase);
						}
					}
				}
			}
		}
	}
	
	private void JumpToPlayback(String strAddress, int iChannel, long time)
	{
		if(m_pServerList!=null)
		{
			// The server list's delegate is cleared before this activity finishes.
			m_pServerList.SetLiveViewDelegate(null);
		}
		
		VideoView iVideoView = getSelectedPlayer();
		if (iVideoView != null)
		{
			String name = iVideoView.getServerName();
			// An empty server name means local playback: address cleared and port reset to 80.
			if (name == null || name.equals(""))
			{
				//点击进入本地回放时要重置服务器地址和端口号
				GlobalUnit.m_strServerAddress = "";
				GlobalUnit.m_iServerPort = 80;
			}
			else
			{
				//进入网络回放时使用当前设备的服务器地址
				GlobalUnit.m_strServerAddress = iVideoView.getServerAddress();
			}
		}

		int i;

		// Address and channel of every non-null window, with display mode and switch visibility,
		// are stored in GlobalUnit before leaving.
		ArrayList<DefaultChannel> list = new ArrayList<DefaultChannel>();
		for (i = 0; i < m_VideoWindow.length; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView != null)
			{
				DefaultChannel item = new DefaultChannel();
				item.m_strServerAddress = iTempVideoView.getServerAddress();
				item.m_iChannel = iTempVideoView.getPlayerIndex();
				list.add(item);
			}
		}
		
		handler.sendEmptyMessage(20483);
		GlobalUnit.m_iDisPlayMode = m_iDisplayMode;
		GlobalUnit.SetDefaultChannel(list);
		if (m_layoutCodeStream.getVisibility() == View.VISIBLE)
		{
			GlobalUnit.m_bShowCodeStreamSwitch = true;
		}
		else
		{
			GlobalUnit.m_bShowCodeStreamSwitch = false;
		}

		bExit=true;

		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address",strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		// finish() follows the start so this screen does not stay behind the playback screen.
		startActivity(intent);
		System.gc();
		finish();
	}

	@Override
	public void MessageItemClick(int iType,String strProviderSN, String strLocalAddress, String strUsername, int iChannel,long time) {
		// Type 0 with a valid channel posts the channel in arg1 and the SN in obj; type 1 opens
		// playback; other types are ignored.
		if(iType==0)
		{
			if (iChannel != -1)
			{
				Message msg = handler.obtainMessage();					
				msg.arg1 = iChannel;
				msg.obj = strProviderSN;
				msg.what = 20481;
				handler.sendMessage(msg);
			}
		}else if(iType==1)
		{
			JumpToPlayback(strProviderSN, iChannel, time);
		}
	}

	private void RequestMessage(String strAddress,int iChannel)
	{
		int j;
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		// Unlike JumpToPlayback, every window here must be non-null; windows with index -1 are
		// skipped.
		for(j=0; j<m_VideoWindow.length; j++)
		{
			VideoView iTempVideoView = m_VideoWindow[j];
			if(iTempVideoView.getPlayerIndex() != -1)
			{
				iChannelList.add(iTempVideoView.getPlayerIndex());
			}
		}
		StopRequestChannelList(m_LoginDeviceItem.m_ServerClient,iChannelList, true);
		// Switches to the single-window layout before playing the alarm channel.
		if(GlobalUnit.m_iDisPlayMode != 1)
		{
			ShowVideoArea(1);
		}
		PlayAlarmChannel(strAddress, iChannel);
		
		//刷新设备列表信息
		if(m_pServerList!=null)
		{
			m_pServerList.InitDeviceData();
			m_pServerList.UpdateServerList();
		}
		
		// 当远程登录CMS服务器 将联动按钮设置为修改
		if(GlobalUnit.m_bCMSStatus)
		{
			btnCMSEnable.setBackgroundResource(R.drawable.cms_check);
			btnCMSModify.setVisibility(View.VISIBLE);
			// 刷新功能区
			UpdateFunctionArea();
		}
	}

	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen) {
	}

	@Override
	public void MessageLoginFail() {
		handler.sendEmptyMessage(20482);
	}

	@Override
	public void VideoViewInterface_RateConfig(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo) {		
		// A null encode info is ignored.
		if(iEncodeInfo != null)
		{
			ShowRateConfigView(iEncodeInfo);
		}
	}
	
}
