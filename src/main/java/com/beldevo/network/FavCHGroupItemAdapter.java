/*
 * Builds the list rows for favourite groups. Each row has a check image, a group name, and a
 * settings label showing the group's channel count, and each is placed in absolute coordinates
 * scaled from a 240x320 reference screen. Taps on the three parts report the row position to a
 * FavGroupSelectChild. getView creates a row's views and click listeners only once; later calls
 * refresh its text, check state and position tags. ItemFavImageClicked keeps a single tracked row
 * whose check image is shown as selected.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.FontSizeDefine;

import java.util.ArrayList;

public class FavCHGroupItemAdapter extends BaseAdapter
{
	private Context m_iContext =null;
	private ArrayList<FavoriteItem> m_iItemList=null;
	private View   m_iSelectedRow=null;
	
	private int	   m_iHeightDensity = 0;
	private int	   m_iWidthDensity = 0;
	private FavGroupSelectChild m_SelectInterface =null;
	/**
	 * Rows whose position equals this value are passed to ItemFavImageClicked during getView.
	 */
	private int    m_iSelectedGroupPos =0;
	
	public FavCHGroupItemAdapter(Context context,ArrayList<FavoriteItem> iList,LiveViewNew iParent)
	{
		m_iHeightDensity  =GlobalUnit.m_iScreenHeight/320;
		m_iWidthDensity   =GlobalUnit.m_iScreenWidth/240;
		m_iContext =context;
		m_iItemList=iList;
	}
	
	public void setSelectInterface(FavGroupSelectChild mSelect)
	{
		m_SelectInterface =mSelect;
	}
	
	public int getCount() 
	{  
		return m_iItemList.size();  
	}
	
	public Object getItem(int position) 
	{  
		return m_iItemList.get(position);  
	}
	
	public long getItemId(int position) 
	{  
		return position;  
	} 
	
	/**
	 * Sizes scale the reference design by the screen size. For a 480x800 screen: item height is
	 * 30*800/320=75, image 20*480/240=40, set button 100, gap 20. So the name sits at x 100 with
	 * width 480-40-100-100=240, and the set button sits at x 480-100-20=360.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			final int iViewWidth   =GlobalUnit.m_iScreenWidth;
			final int iItemHeight  =30*GlobalUnit.m_iScreenHeight/320;
			final int iImageWidth  =20*GlobalUnit.m_iScreenWidth/240 ; 
			final int iSetBtnWidth =50*GlobalUnit.m_iScreenWidth/240 ;
			final int iHdistance   =10*GlobalUnit.m_iScreenWidth/240 ;
			
			final AbsoluteLayout iNewLayout = new AbsoluteLayout(m_iContext);
			final ChildTag tag = new ChildTag();
			
			tag.iFavimageLayout = new AbsoluteLayout(m_iContext);
			tag.iFavimageLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iHdistance*2+iImageWidth, iItemHeight, 0,0));
			iNewLayout.addView(tag.iFavimageLayout);
			
			tag.iFavImage = new ImageView(m_iContext);
			// The check image is centred vertically: (75-40)/2 = 17 in the 480x800 example.
			tag.iFavImage.setLayoutParams(new AbsoluteLayout.LayoutParams(iImageWidth, iImageWidth, iHdistance,(iItemHeight-iImageWidth)/2));
			tag.iFavImage.setBackgroundResource(R.drawable.add_fav_check_bg);
			tag.iFavimageLayout.addView(tag.iFavImage);
			
			tag.iGroupName = new TextView(m_iContext);
			tag.iGroupName.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth-iImageWidth-iSetBtnWidth-iHdistance*5, iItemHeight,3*iHdistance+iImageWidth, 0));
			tag.iGroupName.setGravity(Gravity.CENTER_VERTICAL);
			tag.iGroupName.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
			tag.iGroupName.setTextColor(Color.WHITE);
			tag.iGroupName.setSingleLine();
			tag.iGroupName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			iNewLayout.addView(tag.iGroupName);
			
			tag.iSetBtn = new TextView(m_iContext);
			tag.iSetBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(iSetBtnWidth, iItemHeight, iViewWidth-iSetBtnWidth-iHdistance,0));
			tag.iSetBtn.setGravity(Gravity.CENTER);
			tag.iSetBtn.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
			tag.iSetBtn.setTextColor(Color.WHITE);
			iNewLayout.addView(tag.iSetBtn);
			
			convertView = iNewLayout;
			convertView.setTag(tag);
			
			// Listeners are attached only when a row is first created and read the position from
			// the view's tag at click time, so recycled rows report the position set by the latest
			// getView.
			tag.iFavimageLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					int iposition =(Integer)v.getTag();
					if(m_SelectInterface!=null)
					{
						m_SelectInterface.onGroupImageClick(iposition);
					}
				}
			});
			tag.iGroupName.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					int iposition =(Integer)v.getTag();
					if(m_SelectInterface!=null)
					{
						m_SelectInterface.onGroupNameClick(iposition);
					}
				}
			});
			tag.iSetBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					int iposition =(Integer)v.getTag();
					if(m_SelectInterface!=null)
					{
						m_SelectInterface.onGroupSetClick(iposition);
					}
				}
			});
		}
		
		final ChildTag tag = (ChildTag)convertView.getTag();
		if(position==m_iSelectedGroupPos)
		{
			ItemFavImageClicked(tag.iFavimageLayout);
		}
		final FavoriteItem iFavoriteItem =m_iItemList.get(position);
		tag.iGroupName.setText(iFavoriteItem.m_strFaviriteName);
		final int          favcount =iFavoriteItem.iFavCHCount;
		// Produces the Live_Setting string followed by the count in parentheses, for example "(3)"
		// for three channels.
		tag.iSetBtn.setText(new StringBuilder(m_iContext.getResources().getString(R.string.Live_Setting)).append("(").append(favcount).append(")").toString());
		tag.iFavImage.setBackgroundResource(iFavoriteItem.m_bGroupSelect?R.drawable.add_favourate_check:R.drawable.add_favourate_uncheck);
		
		// The tags must be refreshed on every call, because the click listeners cast them to
		// Integer to find the item.
		tag.iFavimageLayout.setTag(position);
		tag.iGroupName.setTag(position);
		tag.iSetBtn.setTag(position);
		
		return convertView;
	}
	
	
	/**
	 * Works only when v is an AbsoluteLayout whose first child is the check image, as built for
	 * iFavimageLayout. Passing the tracked view again does nothing.
	 */
	void ItemFavImageClicked(View v)
	{
		if(m_iSelectedRow!=v)
		{
			if(m_iSelectedRow!=null)
			{
				final AbsoluteLayout layout =(AbsoluteLayout)m_iSelectedRow;
				layout.getChildAt(0).setBackgroundResource(R.drawable.add_favourate_uncheck);
			}
			m_iSelectedRow= v;
			if(m_iSelectedRow!=null)
			{
				final AbsoluteLayout layout =(AbsoluteLayout)m_iSelectedRow;
				layout.getChildAt(0).setBackgroundResource(R.drawable.add_favourate_check);
			}
		}
	}
	
	class ChildTag
	{
		AbsoluteLayout iFavimageLayout;
		ImageView iFavImage;
		TextView  iGroupName;
		TextView  iSetBtn;
	}
	
	
	/**
	 * Receives the clicked row's position, which indexes the list given to the constructor.
	 */
	public interface FavGroupSelectChild
	{
		void onGroupImageClick(int iPosition);
		void onGroupNameClick(int iPosition);
		void onGroupSetClick(int iPosition);
	}
}
