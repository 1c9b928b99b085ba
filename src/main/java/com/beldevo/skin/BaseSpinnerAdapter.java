/*
 * Supplies rows for a list of ComboItem on behalf of a UIComboBox: each row is a LinearLayout
 * holding one TextView with the item's title, and its view id is its current position, which a
 * click passes to the parent. At most one row is highlighted, tracked in m_iSelectedRow;
 * setSelectedItem picks the position highlighted as rows are built or rebound, and a click moves
 * the highlight without changing that position.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.configure.ComboItem;

import java.util.ArrayList;

public class BaseSpinnerAdapter extends BaseAdapter {
	private Context                  m_iContext       = null;
	private ArrayList<ComboItem> m_iItemList      = null;
	private View                     m_iSelectedRow   = null;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedItem is called.
	 */
	private int                      m_iSelectedIndex = -1; 
	private UIComboBox                    m_iParent        = null;
	
	public BaseSpinnerAdapter(Context context, ArrayList<ComboItem> iList, UIComboBox iParent) {
		m_iContext  = context;
		m_iItemList = iList;
		m_iParent   = iParent;
	}

	@Override
	public int getCount() {
		return m_iItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_iItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedItem(int iPosition) {
		m_iSelectedIndex = iPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built only when convertView is null; a recycled view is rebound below.
		if(convertView == null) {
			// Each row takes the parent's layout width and a fixed height of 40.
			final int iViewWidth = parent.getLayoutParams().width;
			final ComboItem iItem = m_iItemList.get(position);
			
			LinearLayout iNewLayout = new LinearLayout(m_iContext);
			iNewLayout.setBackgroundColor(0);
			TextView iTextView = new TextView(m_iContext);
			iTextView.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, 40, 0, 0));
			iTextView.setGravity(Gravity.CENTER_VERTICAL);
			iTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
			iTextView.setTextColor(Color.BLACK);
			iTextView.setText("  " + iItem.GetItemTitle());
			iNewLayout.addView(iTextView);
			convertView = iNewLayout;
			convertView.setId(position);

			if(position == m_iSelectedIndex) {
				ItemClicked(convertView);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						ItemClicked(v);
						
						if(m_iParent != null) {
							// v.getId() is the row's position at click time, since a rebound row
							// gets a new id.
							m_iParent.SetSelectedRow(v.getId());
						}
				}
			});
		} else {
			// A recycled row takes the text and position of the item it now shows, and the
			// highlight stays with the preselected item.
			((TextView) ((LinearLayout) convertView).getChildAt(0)).setText("  " + m_iItemList.get(position).GetItemTitle());
			convertView.setId(position);
			if(position == m_iSelectedIndex) {
				ItemClicked(convertView);
			} else if(convertView == m_iSelectedRow) {
				// The highlighted row now shows another item, so the highlight is cleared.
				ItemClicked(null);
			}
		}

		return convertView;
	}
	
	/**
	 * Moves the highlight: the old row gets the select_no_bg background and v gets select_bg;
	 * passing the row already highlighted changes nothing, and null only clears.
	 */
	void ItemClicked(View v) {
		if(m_iSelectedRow != v) {
			if(m_iSelectedRow != null) {
	            m_iSelectedRow.setBackgroundColor(0);
	            m_iSelectedRow.setBackgroundResource(R.drawable.select_no_bg);
			}
			
			m_iSelectedRow  = v;
			if(m_iSelectedRow != null) {
				m_iSelectedRow.setBackgroundResource(R.drawable.select_bg);
			}
		}
	}
}
