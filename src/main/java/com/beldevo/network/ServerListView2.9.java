package com.beldevo.network;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

/**
 * Row views recycled by this list hold click handlers that read the view tag at click time, so
 * every bind must refresh those tags before a click can reach the right item.
 */
public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
	
	
	public interface ServerListInterface
	{
		void OnGroupClick(String strName, String strAddress, String strUser, String strPassword, int iPort);
		void OnChannelClick(String strName, int iChannel);
		void OnChoiceClick(ArrayList<ServerChannelItem> arrayItem);
		void OnModifyFavorite(String strName, int iChannel);
		void OnScanResponse();
		void OnReturnClick();
	}
	
	
	private class ListTypeAdapter extends BaseExpandableListAdapter
	{
		private ServerListView2 m_iParent = null;
		private Context m_Context = null;
		private ArrayList<ArrayList<ServerChannelItem>> iChildItem = null;

		@Override
		public boolean hasStableIds() 
		{
			return(false);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return(true);
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			// Views and listeners are built only once per row view; everything that depends on the
			// item or list type is set further down on each bind.
			if(convertView == null)
			{
				AbsoluteLayout pAbsoluteLayout = new AbsoluteLayout(m_Context);
				ListViewTag pListViewTag = new ListViewTag();
				pListViewTag.m_pTitleView = AddTextViewToLayOut(m_Context, pAbsoluteLayout, "", m_iViewWidth, m_iItemHeight, 0, 0, 1);
				pListViewTag.m_pTitleView.setGravity(Gravity.CENTER_VERTICAL);
				// Indents the title past the image column, e.g. image width 40 and margin 10 give
				// a left padding of 70.
				pListViewTag.m_pTitleView.setPadding(m_iImageWidth+m_iLeftMargin*3, 0, 0, 0);
				pListViewTag.m_pTitleView.setTextSize(GlobalUnit.m_NomalTextSize);
				pListViewTag.m_pFavoriteView = new CheckBox(m_Context);
				// With view width 480, image width 40, margin 10, item height 60 and check width
				// 30, this box sits at x 380, y 15, one image-plus-margin step left of the play
				// box.
				pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-2*m_iImageWidth-2*m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pFavoriteView.setButtonDrawable(R.drawable.add_fav_check_bg);
				pAbsoluteLayout.addView(pListViewTag.m_pFavoriteView);
				pListViewTag.m_pPlayView = new CheckBox(m_Context);
				// With the same numbers the play box sits at x 430, y 15, vertically centred in
				// the row.
				pListViewTag.m_pPlayView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pPlayView.setButtonDrawable(R.drawable.add_select_check_bg);
				pAbsoluteLayout.addView(pListViewTag.m_pPlayView);
				// A one-pixel line placed on the last pixel row of the item acts as the row
				// divider.
				pListViewTag.m_pLineView = AddTextViewToLayOut(m_Context, pAbsoluteLayout, "", m_iViewWidth, 1, 0, m_iItemHeight-1, 1);
				pListViewTag.m_pLineView.setBackgroundResource(R.drawable.serverlist_item_line);
				pListViewTag.m_pTitleView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						if(m_iServerListType == 30)
						{
							ClickChannelView(arg0);
						}
						else if(m_iServerListType == 10)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 50)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 70)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 80)
						{
							ClickPushView(arg0);
						}
						else
						{
							ClickSelectView(arg0);
						}
					}
				});
				// Returning true consumes every touch, so the box never toggles itself; its
				// checked state changes only when the row is bound again from item data.
				pListViewTag.m_pFavoriteView.setOnTouchListener(new CheckBox.OnTouchListener() 
				{
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) 
					{
						if(arg1.getAction() == MotionEvent.ACTION_DOWN)
						{
							ClickFavoriteView(arg0);
						}
						return(true);
					}
				});
				// Also consumes the touch, so the shown state comes only from the item fields set
				// during binding.
				pListViewTag.m_pPlayView.setOnTouchListener(new CheckBox.OnTouchListener() 
				{
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) 
					{
						if(arg1.getAction() == MotionEvent.ACTION_DOWN)
						{
							if(m_iServerListType == 50)
							{
								ClickFavoriteView(arg0);
							}
							else if(m_iServerListType == 40)
							{
								ClickSelectView(arg0);
							}
							else if(m_iServerListType == 80)
							{
								ClickPushView(arg0);
							}
							else
							{
								ClickChannelView(arg0);
							}
						}
						return(true);
					}
				});
				
				convertView = pAbsoluteLayout;
				convertView.setTag(pListViewTag);
			}
			
			// When the child index is past the group's size, the view is returned unchanged and
			// may still show an earlier item's content.
			if(iChildItem.get(groupPosition).size() > childPosition)
			{
				ServerChannelItem iItem = iChildItem.get(groupPosition).get(childPosition);
				ListViewTag pListViewTag = (ListViewTag)convertView.getTag();
				// Each row view carries "group@child" so the click handlers can locate the item
				pListViewTag.m_pTitleView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				pListViewTag.m_pFavoriteView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				pListViewTag.m_pPlayView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				// Recycled views may have been hidden or moved by an earlier bind, so visibility
				// and both box positions are reset before the per-type rules below apply.
				pListViewTag.m_pTitleView.setVisibility(View.VISIBLE);
				pListViewTag.m_pFavoriteView.setVisibility(View.VISIBLE);
				pListViewTag.m_pPlayView.setVisibility(View.VISIBLE);
				pListViewTag.m_pTitleView.setText(new StringBuilder().append(m_Context.getString(R.string.channel)).append(iItem.m_iChannel).toString());
				pListViewTag.m_pFavoriteView.setChecked(iItem.bFavState);
				pListViewTag.m_pPlayView.setChecked(iItem.m_bPlayStatus);
				pListViewTag.m_pPlayView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-2*m_iImageWidth-2*m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				if(m_iServerListType == 10)
				{
					pListViewTag.m_pPlayView.setVisibility(View.INVISIBLE);
					if(!GlobalUnit.m_bCMSStatus)
					{
						if(iItem.m_iServerType == 7)
						{
							pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						// Here the favourite box takes the play box's position, since the play box
						// is hidden.
						pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
					}
				}
				else if(m_iServerListType == 20)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
				}
				else if(m_iServerListType == 30)
				{
					if(!GlobalUnit.m_bCMSStatus)
					{
						if(iItem.m_iServerType == 7)
						{
							pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
						}
					}
				}
				else if(m_iServerListType == 40)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
				}
				else if(m_iServerListType == 50)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
					// In this type the visible play box reflects favourite state instead of play
					// status.
					pListViewTag.m_pPlayView.setChecked(iItem.bFavState);
				}
				else if(m_iServerListType == 70)
				{
					pListViewTag.m_pPlayView.setVisibility(View.INVISIBLE);
					pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				}
				else if(m_iServerListType == 80)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
					// The play box is checked only when the push channel value is exactly 1.
					pListViewTag.m_pPlayView.setChecked(iItem.m_iPushChannel == 1);
				}
			}
			return(convertView);
		}
		
		/**
		 * Tags of the form "group@child" go to a channel handler; a tag without "@" is read whole
		 * as a group position. A non-numeric tag throws NumberFormatException.
		 */
		boolean ClickSelectView(View pView)
		{
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					// Returns the parent's result; without a parent, or for a group tag, the
					// result is always true.
					return((m_iServerListType == 40)?m_iParent.ClickPlayChannelInCMS(iGroupPos, iChildPos):m_iParent.ClickChannelInCMS(iGroupPos, iChildPos));
				}
			}
			else
			{
				int iGroupPos = Integer.parseInt(strTag);
				if(m_iParent != null)
				{
					m_iParent.ClickGroupInCMS(iGroupPos);
				}
			}
			return(true);
		}
		
		/**
		 * Expects the tag to be a bare group number; a "group@child" tag would throw
		 * NumberFormatException.
		 */
		void ClickFavoriteSelect(View pView)
		{
			String strTag = (String)pView.getTag();
			int iGroupPos = Integer.parseInt(strTag);
			if(m_iParent != null)
			{
				m_iParent.ClickFavoriteSelectView(iGroupPos);
			}
		}
		
		/**
		 * Tags without "@" are ignored here, and the method returns true.
		 */
		boolean ClickChannelView(View pView)
		{
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					return(m_iParent.ClickPlayChannel(iGroupPos, iChildPos));
				}
			}
			return(true);
		}
		
		boolean ClickFavoriteView(View pView)
		{
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					// Only types 10, 30, 70 and 50 forward the click; for any other type nothing
					// happens and true is returned.
					if(m_iServerListType == 10
							|| m_iServerListType == 30
							|| m_iServerListType == 70)
					{
						return(m_iParent.ClickFavoriteOutCMS(iGroupPos, iChildPos));
					}
					else if(m_iServerListType == 50)
					{
						return(m_iParent.ClickFavChanInCMS(iGroupPos, iChildPos));
					}
				}
			}
			return(true);
		}
		
		/**
		 * Expects a bare group number as the tag, like ClickFavoriteSelect.
		 */
		void ClickPushSelect(View pView)
		{
			String strTag = (String)pView.getTag();
			int iGroupPos = Integer.parseInt(strTag);
			if(m_iParent != null)
			{
				m_iParent.ClickPushDevice(iGroupPos);
			}
		}
		
		boolean ClickPushView(View pView)
		{
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					return(m_iParent.ClickPushChannel(iGroupPos, iChildPos));
				}
			}
			return(true);
		}
	}
	
	class ListViewTag
	{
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
	
	private int m_iViewWidth = 0;
	private int m_iItemHeight = 0;
	private int m_iImageWidth = 0;
	private int m_iCheckWidth = 0;
	private int m_iLeftMargin = 0;
	private TextView m_pTitleView = null;
	private int m_iServerListType = 0;
}
