/*
 * Shows the .bmp snapshots stored for the current device in a full-screen activity. onCreate picks
 * the device, either from saved state or from the global current device, builds a layout with an
 * image band, a title bar and a toolbar, then gathers and sorts the files in the device's folders.
 * Toolbar buttons move through the sorted list, zoom in fixed steps or delete a file. paramImage
 * holds the image's current position and size and is shared by the display, zoom and drag code.
 * Push-message clicks leave for the live or playback screens.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalia.network.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PictureView extends Activity implements GestureDetector.OnGestureListener,PushMessageInterface
{
	/**
	 * Sizes in a 240-wide, 320-tall layout; initInterface scales each one to the real screen.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	
	/**
	 * Number of toolbar slots used to space the buttons; addFunctionArea places seven buttons in
	 * the first seven slots.
	 */
	final int CONTROL_BUUTON_COUNT = 8;
	final int IMAGE_VIEW_HEIGHT = 180;
	private ImageView m_Image = null;
	private AbsoluteLayout layout = null;
	private int m_iCurPicIndex = 0;
	private ArrayList<String> m_FileList = new ArrayList<String>();
	/**
	 * Square of the current zoom scale: 1, 4, 9, 16 or 36 for scales 1, 2, 3, 4 and 6. zoomImage
	 * switches on it to pick the next step.
	 */
	private int m_iZoomCount = 1;
	private float iScale = 0.0f;
	/**
	 * Position of the image band as first laid out; zoom offsets are measured from it.
	 */
	private AbsoluteLayout.LayoutParams paramOriginalImage;
	/**
	 * The image's current layout params; zoomImage, onTouchEvent and onScroll change them in place
	 * and reapply them.
	 */
	private AbsoluteLayout.LayoutParams paramImage;
	private GestureDetector detector;
	private Gallery gallery;
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iOperationBackHeight;
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iImageViewHeight;
	int[] location = new int[2];
	static final int ZOOM_DEFAULT = 1;
	static final int ZOOM_MAX = 36;
	private DeviceItem m_DeviceItem = null;
	/**
	 * Set once returnMain starts Main, so a second back press or tap does nothing and onPause
	 * keeps the push layout visible.
	 */
	private boolean m_bIsReturnMainMethod = false;
	/**
	 * Set when a zoom hits the texture width limit; it blocks further enlarging until a zoom-out
	 * clears it.
	 */
	public boolean m_bMaxScaleMode = false;
	private PushMessageView m_iPushMessageView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A restored instance reloads the app settings and device lists before taking the device
		// and picture index from the bundle. The keys match those written in onSaveInstanceState.
		if(savedInstanceState!=null)
		{
			SharedPreferences sp = getSharedPreferences("Insight",Context.MODE_PRIVATE);
	        GlobalUnit.GetAppProperties(sp);
	        GlobalUnit.InitFavoriteNames(this);
	        GlobalUnit.m_GlobalItem.ReadFavDevice();
	        GlobalUnit.m_GlobalItem.ReadDevice();
	        
			m_DeviceItem = (DeviceItem)savedInstanceState.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(m_DeviceItem);
			m_iCurPicIndex = (Integer)savedInstanceState.get("picindex");
		}
		else
		{
			m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}		
		// No status bar
		GlobalUnit.HideStatusBar(this);
		detector = new GestureDetector(this);
		initInterface();
		showImage();
		
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	/**
	 * Example on a 640-pixel-tall screen: title height = 640 * 30 / 320 = 60 and image band height
	 * = 640 * 180 / 320 = 360.
	 */
	void initInterface()
	{
		// Size all the View
		iTitleHeight = GlobalUnit.m_iScreenHeight * TITLE_HEIGHT / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight * RETURN_BUTTON_HEIGHT / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * RETURN_BUTTON_WIDTH / 240;
		iOperationBackHeight = GlobalUnit.m_iScreenHeight * OPERATION_BACK_HEIGHT / 320;
		iControlButtonWidth = GlobalUnit.m_iScreenWidth * CONTROL_BUTTON_WIDTH / 240;
		iControlButtonHeight = GlobalUnit.m_iScreenWidth * CONTROL_BUTTON_HEIGHT / 240;
		iImageViewHeight = GlobalUnit.m_iScreenHeight * IMAGE_VIEW_HEIGHT / 320;
		// main layout
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0));
		setContentView(layout);
		// add sub view
		addImageArea();
		addTitleArea();
		addFunctionArea();
	}
	
	// Title section
	void addTitleArea()
	{
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		// title
		TextView txtTitle = GlobalUnit.getTextView(this,R.drawable.toolbarback,getString(R.string.image), 
				               Color.WHITE,GlobalUnit.m_BigTextSize,Gravity.CENTER,
				               null,layoutTitle,new AbsoluteLayout.LayoutParams(
				               GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		txtTitle.getPaint().setFakeBoldText(true);
		// return  
		GlobalUnit.getTextView(this,R.drawable.buttonback,getString(R.string.returns), Color.WHITE,
				               GlobalUnit.m_SmallTextSize,Gravity.CENTER,ReturnClickListen,layoutTitle,
				               new AbsoluteLayout.LayoutParams(iReturnButtonWidth,iReturnButtonHeight,
				               (iTitleHeight - iReturnButtonHeight)/2, (iTitleHeight - iReturnButtonHeight)/2));
	}
	
	// Show Picture 
	void addImageArea() 
	{
		m_Image = new ImageView(this);
		m_Image.setBackgroundResource(R.drawable.background);		
		m_Image.setBackgroundDrawable(null);
		m_Image.setDrawingCacheEnabled(false);
		m_Image.setWillNotCacheDrawing(false);
		// Centres the band between the title and the toolbar. With a height of 640, title 60,
		// toolbar 60 and band 360, y = 60 + (640 - 60 - 60 - 360) / 2 = 140.
		layout.addView(m_Image,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iImageViewHeight,0,iTitleHeight + (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight - iImageViewHeight)/2));
		paramOriginalImage = (AbsoluteLayout.LayoutParams)m_Image.getLayoutParams();
	}
	
	// Function section
	void addFunctionArea()
	{
		// Gap between slots: CONTROL_BUUTON_COUNT buttons leave room for one more gap than
		// buttons. With a width of 480 and buttons 40 wide, the gap is (480 - 320) / 9 = 17.
		// Button k then starts at k * gap + (k - 1) * width.
		int iHdistance = (GlobalUnit.m_iScreenWidth - iControlButtonWidth* CONTROL_BUUTON_COUNT)/(CONTROL_BUUTON_COUNT+1);
		AbsoluteLayout layoutControl = new AbsoluteLayout(this);
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layout.addView(layoutControl,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iOperationBackHeight,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight));
		GlobalUnit.getButton(this,R.drawable.firstpicture, FirstClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight,iHdistance,(iOperationBackHeight - iControlButtonHeight)/2));
		GlobalUnit.getButton(this,R.drawable.prepicture, PreClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight,iHdistance*2+iControlButtonWidth,(iOperationBackHeight - iControlButtonHeight)/2));		
		GlobalUnit.getButton(this,R.drawable.nextpicture, NextClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight,iHdistance*3+iControlButtonWidth*2,(iOperationBackHeight - iControlButtonHeight)/2));				
		GlobalUnit.getButton(this,R.drawable.lastpicture, LastClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, iHdistance*4+iControlButtonWidth*3,(iOperationBackHeight - iControlButtonHeight)/2));						
		GlobalUnit.getButton(this,R.drawable.large, LargeClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, iHdistance*5+iControlButtonWidth*4,(iOperationBackHeight - iControlButtonHeight)/2));								
		GlobalUnit.getButton(this,R.drawable.small, SmallClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, iHdistance*6+iControlButtonWidth*5,(iOperationBackHeight - iControlButtonHeight)/2));										
		GlobalUnit.getButton(this,R.drawable.delete, DeleteClickListen, layoutControl,
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, iHdistance*7+iControlButtonWidth*6,(iOperationBackHeight - iControlButtonHeight)/2));												
	}

	// show select picture
	void showSpecifiedImage()
	{
		// Every jump shows the picture unzoomed. If the list is not empty but the index is out of
		// range, nothing new is shown.
		m_iZoomCount = ZOOM_DEFAULT;
		if( m_FileList.size() <= 0 )
		{
			displayNoPhoto();
		}
		else if( m_iCurPicIndex >= 0 && m_iCurPicIndex <= m_FileList.size() - 1 )
		{
			String strFilePath = m_FileList.get(m_iCurPicIndex);
			displayImage(strFilePath);
		}
	}
	
	private View.OnClickListener ReturnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			returnMain();
		}
	};
	
	private View.OnClickListener FirstClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			m_iCurPicIndex = 0;
			showSpecifiedImage();
		}
	};
	
	private View.OnClickListener PreClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			showPreImage();
		}
	};
	
	private View.OnClickListener NextClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			showNextImage();
		}
	};
	
	private View.OnClickListener LastClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// On an empty list this sets the index to -1. showSpecifiedImage then shows the
			// no-photo image, and a later next step wraps the index to 0.
			m_iCurPicIndex = m_FileList.size() - 1;
			showSpecifiedImage();
		}
	};	
	
	private View.OnClickListener LargeClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			largeImage();
		}
	};		
	
	private View.OnClickListener SmallClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			smallImage();
		}
	};			
	
	private View.OnClickListener CopyClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			copyImagetoAblum();
		}
	};			
	
	private View.OnClickListener DeleteClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			deleteImage();
		}
	};			
	
	
	
	void showPreImage()
	{
		changeImage(false);
	}
	
	
	void showNextImage()
	{
		changeImage(true);		
	}

	void largeImage()
	{
		zoomImage(true);
	}

	void smallImage()
	{
		zoomImage(false);		
	}

	void copyImagetoAblum()
	{
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();	
		// The name is built from the raw Date fields of the current time; the copy goes to the
		// root directory.
		String strTimeString = String.format("%d-%d-%d-%d-%d-%d.bmp",date.getYear(),date.getMonth(),date.getDay(),date.getHours(),date.getMinutes(),date.getSeconds());
		String strSrcPath = m_FileList.get(m_iCurPicIndex);
		String strDesPath = "/" + strTimeString;
		try 
		{
			InputStream is = new FileInputStream(new File(strSrcPath));
			OutputStream op = new FileOutputStream(new File(strDesPath));
			BufferedInputStream bis = new BufferedInputStream(is);
			BufferedOutputStream bos = new BufferedOutputStream(op);
			// Copies in 8 KB chunks until read returns -1. Failures are only printed, so the user
			// gets no message.
			byte[] bt = new byte[8192];
			int len = bis.read(bt);
			while (len != -1) 
			{
				bos.write(bt, 0, len);
				len = bis.read(bt);
			}
			bis.close();
			bos.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	
	void deleteImage()
	{
		// Only asks when the index points at a real entry; nothing happens on an empty list.
		if( m_FileList.size() > 0 && m_iCurPicIndex < m_FileList.size() && m_iCurPicIndex >= 0 )
		{
			new AlertDialog.Builder(this)
			.setTitle(R.string.deleteimage)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					String strFilePath = m_FileList.get(m_iCurPicIndex);
					m_FileList.remove(m_iCurPicIndex);
					File DelFile = new File(strFilePath);
					DelFile.delete();
					// Steps back one place so that showNextImage lands on the entry that took the
					// deleted one's place. Example: deleting b from [a, b, c] at index 1 leaves
					// [a, c] with index 0, and the next step shows c. Deleting the last entry
					// wraps to the first. Deleting index 0 stays at 0, so the next step moves to
					// index 1. If the list becomes empty, changeImage shows the no-photo image.
					m_iCurPicIndex = (m_iCurPicIndex == 0 ? 0 : m_iCurPicIndex - 1);
					showNextImage();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			})
			.show();
		}		
	}		
	
	
	// Set the relevant information
	
	void showImage()
	{
		// The list is rebuilt from disk each time. Both storage roots use the same folder scheme
		// under the device's m_strMac, and the combined result is sorted once.
		m_FileList.clear();
		if(GlobalUnit.m_bContentAuthority && m_DeviceItem != null)
		{
			searchImage(GlobalUnit.m_SdcardPath + "/" + "Insight" + "/" + m_DeviceItem.m_strMac);
			searchImage(GlobalUnit.PATH + "/" + "Insight" + "/" + m_DeviceItem.m_strMac);
			sortFileList();
		}
		showSpecifiedImage();
	}
	
	// find all the image files
	void searchImage(String strFilePath)
	{
		// listFiles gives null for a missing or unreadable folder, so that folder simply adds
		// nothing.
		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}

		for (int i = 0; i < files.length; i++)
		{
			if(files[i].isDirectory())
			{
				searchImage(files[i].getAbsolutePath());
			}
			else
			{
				// Matches when ".bmp" appears anywhere in the absolute path, not only at its end;
				// subfolders are searched by recursion.
				if(files[i].getAbsolutePath().indexOf(".bmp")!= -1)
				{
					m_FileList.add(files[i].getAbsolutePath());
				}
			}
		}
	}

	//Image file sorting
	public void sortFileList()
	{
		if( m_FileList.size() > 1 )
		{
			// Exchange sort on the name after the last slash, in ascending String order, so files
			// with the same name in different folders stay next to each other. Example:
			// ".../b.bmp" and ".../a.bmp" are swapped because "b.bmp" compares greater than
			// "a.bmp".
			for(int i = 0 ; i < m_FileList.size() ; i ++)
			{
				for( int j = i + 1 ; j < m_FileList.size() ; j ++)
				{
					String strFilePath1 = m_FileList.get(i);
					String strFilePath2 = m_FileList.get(j);
					String strFileTime1 = strFilePath1.substring(strFilePath1.lastIndexOf("/") + 1, strFilePath1.length());
					String strFileTime2 = strFilePath2.substring(strFilePath2.lastIndexOf("/") + 1, strFilePath2.length());
					int n = strFileTime1.compareTo(strFileTime2);
					if( n > 0 )
					{
						m_FileList.set(i, strFilePath2);
						m_FileList.set(j, strFilePath1);
					}
				}
			}
		}
	}	
	
	// Image adjustment
	void displayImage(String strFilePath)
	{
		if( strFilePath.length() > 0 )
		{
			Bitmap bmp = BitmapFactory.decodeFile(strFilePath);
			// A file that cannot be decoded is deleted from disk and from the list. The index is
			// clamped to the new end and the call repeats until a file decodes or the list is
			// empty.
			if( bmp == null)
			{
				File DelFile = new File(strFilePath);
				DelFile.delete();
				m_FileList.remove(strFilePath);
				if( m_FileList.size() <= 0 )
				{
					displayNoPhoto();
				}
				else
				{
					if( m_iCurPicIndex >= m_FileList.size() )
						m_iCurPicIndex = m_FileList.size() - 1;
					strFilePath = m_FileList.get(m_iCurPicIndex);
					displayImage(strFilePath);
				}
			}
			else
			{
				// The bitmap is stretched to the band size, ignoring aspect ratio. The scaled copy
				// is what the view keeps, so the decoded original can be recycled unless it is
				// already the band's size and so is the copy itself.
				Bitmap iScaled = Bitmap.createScaledBitmap(bmp, GlobalUnit.m_iScreenWidth,iImageViewHeight,true);
				m_Image.setImageBitmap(iScaled);
				m_Image.setScaleType(ImageView.ScaleType.CENTER);
				m_Image.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iImageViewHeight,0,iTitleHeight + (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight - iImageViewHeight)/2));
				paramImage = (AbsoluteLayout.LayoutParams)m_Image.getLayoutParams();
				if(iScaled != bmp)
					bmp.recycle();
			}
		}
	}
	
	// no photo
	void displayNoPhoto()
	{
		// The placeholder is stretched to the band and laid out the same way as a real picture, so
		// paramImage is set for zooming and dragging.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nophoto);
		m_Image.setImageBitmap(Bitmap.createScaledBitmap(bmp, GlobalUnit.m_iScreenWidth,iImageViewHeight,true));
		m_Image.setScaleType(ImageView.ScaleType.CENTER);
		m_Image.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iImageViewHeight,0,iTitleHeight + (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight - iImageViewHeight)/2));
		paramImage = (AbsoluteLayout.LayoutParams)m_Image.getLayoutParams();
	}
	
	//Picture switching
	void changeImage(boolean bNext)
	{
		// Moves one place with wrap-around: next from the last index goes to 0, previous from 0
		// goes to the last index.
		m_iZoomCount = ZOOM_DEFAULT;
		if( m_FileList.size() <= 0 )
			displayNoPhoto();
		else
		{
			if( bNext )
			{
				m_iCurPicIndex++;
				if( m_iCurPicIndex >= m_FileList.size() )
					m_iCurPicIndex = 0;
			}
			else
			{
				m_iCurPicIndex--;
				if( m_iCurPicIndex < 0)
					m_iCurPicIndex = m_FileList.size() - 1;
			}
			String strFilePath = m_FileList.get(m_iCurPicIndex);
			displayImage(strFilePath);
		}
	}	
	
	//Enlargement and reduction
	void zoomImage(boolean bLarge)
	{
		// The texture width limit comes from the decoder's graphics setup. A result of 0 or less
		// means no limit is applied below.
		H264Decode m_Decode = new H264Decode();
		m_Decode.initGraphics();
		int iMaxTextureWidth = m_Decode.getMaxTextureWidth();
		if( m_iCurPicIndex < m_FileList.size() && m_iCurPicIndex >= 0 )
		{
			if(bLarge)
			{
				// Enlarging follows 1 -> 4 -> 9 -> 16 -> 36, that is scales 2, 3, 4 and 6. Any
				// other count leaves iScale unchanged.
				if(m_iZoomCount >= ZOOM_MAX || m_bMaxScaleMode)
					return;
				switch(m_iZoomCount)
				{
					case 1:
						iScale = 2.0f;
						m_iZoomCount = 4;
					break;
					case 4:
						iScale = 3.0f;
						m_iZoomCount = 9;
					break;
					case 9:
						iScale = 4.0f;
						m_iZoomCount = 16;
					break;
					case 16:
						iScale = 6.0f;
						m_iZoomCount = 36;
					break;
				}
			}
			else
			{
				// Shrinking runs the steps backwards down to count 1 and scale 1.0, and each step
				// clears m_bMaxScaleMode.
				if(m_iZoomCount <=1)
					return;
				switch(m_iZoomCount)
				{
					case 4:
						iScale = 1.0f;
						m_iZoomCount = 1;
						m_bMaxScaleMode = false;
					break;
					case 9:
						iScale = 2.0f;
						m_iZoomCount = 4;
						m_bMaxScaleMode = false;
					break;
					case 16:
						iScale = 3.0f;
						m_iZoomCount = 9;
						m_bMaxScaleMode = false;
					break;
					case 36:
						iScale = 4.0f;
						m_iZoomCount = 16;
						m_bMaxScaleMode = false;
					break;
				}
			}
			String strFilePath = m_FileList.get(m_iCurPicIndex);
			// The picture is decoded from the file again at each zoom, so the scaled copy comes
			// from the full original rather than from the current view.
			Bitmap m_bitmap = BitmapFactory.decodeFile(strFilePath);
			int iNewWidth = (int)(GlobalUnit.m_iScreenWidth*iScale);
			int iNewHeight = (int)(iImageViewHeight * iScale);
			// Past the limit the image becomes a square of the limit's size, and further enlarging
			// stops.
			if(iMaxTextureWidth > 0 && iNewWidth >= iMaxTextureWidth)
			{
				iNewWidth = iMaxTextureWidth;
				iNewHeight = iMaxTextureWidth;
				m_bMaxScaleMode = true;
			}
			Bitmap bigBm = Bitmap.createScaledBitmap(m_bitmap, iNewWidth, iNewHeight, true);
			// Shifts left and up by half the growth so the enlarged image stays centred on the
			// band. Example: width 480 at scale 2 gives x = 0 - 240, so the 960-pixel image spans
			// -240 to 720.
			paramImage.x = paramOriginalImage.x - (int)((iScale - 1)*GlobalUnit.m_iScreenWidth/2);
			paramImage.y = paramOriginalImage.y - (int)((iScale - 1)*iImageViewHeight/2);
			paramImage.width = iNewWidth;
			paramImage.height = iNewHeight;
			m_Image.setImageBitmap(bigBm);
			m_Image.setScaleType(ImageView.ScaleType.CENTER);
			m_Image.setLayoutParams(paramImage);
		}
	}
	// Back to the main page
	void returnMain() 
	{
		if( m_bIsReturnMainMethod == false )
		{
			m_bIsReturnMainMethod = true;
			Intent intent = new Intent(this,Main.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	  public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// Processing screen
		switch(action)
		{
			// clickPic records whether the press started between the title and the toolbar.
			case MotionEvent.ACTION_DOWN:
				x_src = event.getX();
				y_src = event.getY();
				if(y_src >= iTitleHeight && y_src < GlobalUnit.m_iScreenHeight - iOperationBackHeight)
					clickPic = true;
				else
					clickPic = false;
				break;
			case MotionEvent.ACTION_UP:
				x_des = event.getX();
				y_des = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move shifts the image by the distance since the last event, then updates
				// the reference point.
				int iDistanceX = (int)(event.getX() - x_src);
				int iDistanceY = (int)(event.getY() - y_src);
				x_src = event.getX();
				y_src = event.getY();
				paramImage.x = paramImage.x + iDistanceX;
				paramImage.y = paramImage.y + iDistanceY;
				// Clamps so that at least 100 pixels of the image stay on screen across, and 100
				// pixels stay between the title and the toolbar.
				if(paramImage.x + paramImage.width < 100)
					paramImage.x = 100 - paramImage.width;
				else if(paramImage.x > GlobalUnit.m_iScreenWidth - 100)
					paramImage.x = GlobalUnit.m_iScreenWidth - 100;
				if(paramImage.y + paramImage.height < iTitleHeight + 100)
					paramImage.y = iTitleHeight + 100 - paramImage.height;
				else if(paramImage.y > GlobalUnit.m_iScreenHeight - 100 - iOperationBackHeight)
					paramImage.y = GlobalUnit.m_iScreenHeight - 100 - iOperationBackHeight;
				m_Image.setLayoutParams(paramImage);
				break;
		}
		return super.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return true;
	}

	public void onLongPress(MotionEvent e)
	{
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		// Uses the distance from the gesture's first event to the current one, not the step since
		// the last call, and applies the same 100-pixel clamps as onTouchEvent.
		int iDistanceX = (int)(e2.getX() - e1.getX());
		int iDistanceY = (int)(e2.getY() - e1.getY());
		paramImage.x = paramImage.x + iDistanceX;
		paramImage.y = paramImage.y + iDistanceY;
		if(paramImage.x + paramImage.width < 100)
			paramImage.x = 100 - paramImage.width;
		else if(paramImage.x > GlobalUnit.m_iScreenWidth - 100)
			paramImage.x = GlobalUnit.m_iScreenWidth - 100;
		if(paramImage.y + paramImage.height < iTitleHeight + 100)
			paramImage.y = iTitleHeight + 100 - paramImage.height;
		else if(paramImage.y > GlobalUnit.m_iScreenHeight - 100 - iOperationBackHeight)
			paramImage.y = GlobalUnit.m_iScreenHeight - 100 - iOperationBackHeight;
		m_Image.setLayoutParams(paramImage);
		return true;
	}

	public void onShowPress(MotionEvent e)
	{
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}	
	
	boolean clickPic = false;
	float x_src = 0,y_src = 0,x_des = 0,y_des = 0;
	AlertDialog m_iAlertDialog = null;
    public void ShowMessageBox(Context context,String strMessage)
    {
		// Dismisses any earlier box so that only one alert is shown at a time.
		if(m_iAlertDialog != null)
		{
			m_iAlertDialog.dismiss();
		}
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				m_iAlertDialog.dismiss();
			}
		});
		m_iAlertDialog = ad.create();
		m_iAlertDialog.show();		
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			returnMain();
			bResult = true;
		}
		else
		{
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}  	
	
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("deviceitem", m_DeviceItem);
		outState.putInt("picindex", m_iCurPicIndex);
	}
	
	private void JumpToLive(String strAddress, int iChannel) 
	{
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}
	
	private void JumpToPlayback(String strAddress, int iChannel, long time) 
	{
		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		finish();
	}
	
    /**
     * Type 0 opens live view and type 1 opens playback; any other type is ignored. The provider
     * serial number is passed on as the address.
     */
    @Override
    public void MessageItemClick(int iType,String strProviderSN,String strLocalAddress,String strUsername,int iChannel,long time)
    {
    	if(iType == 0)//live
		{
			JumpToLive(strProviderSN,iChannel);
		}
		else if(iType == 1)//play
		{
			JumpToPlayback(strProviderSN,iChannel,time);
		}
    }	
    
    @Override
    protected void onResume() 
    {
    	super.onResume();   
    	if(m_iPushMessageView != null)
    	{
    		m_iPushMessageView.ShowLayout();
    	}
    }
    
    @Override
	public void MessageLoginFail() 
    {
		
	}    
    
    protected void onPause() 
    {
    	super.onPause();
    	// The push layout stays shown when leaving through returnMain.
    	if(!m_bIsReturnMainMethod && m_iPushMessageView != null)
    	{
    		m_iPushMessageView.HideLayout();
    	}
    }
}
