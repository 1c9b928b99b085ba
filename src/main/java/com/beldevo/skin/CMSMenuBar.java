package com.beldevo.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltalia.network.R;

import java.util.ArrayList;

/**
 * Bottom tab bar: a horizontal row of R.layout.tab views (icon over text). The first tab added
 * is the selected one until another is chosen. A tap selects its tab, then calls the listener
 * (also for the tab already selected); setSelectedTab from code calls nothing.
 */
public class CMSMenuBar extends LinearLayout {
	
	public interface OnTabClickedListener {
		void onClick(QTab tab);
	}
	
	/**
	 * One tab; made by newTab, shown once addTab has put it on the bar.
	 */
	public class QTab {
		private View m_iView = null;
		private ImageView m_iIconView = null;
		private TextView m_iTextView = null;
		private Object m_iTag = null;
		private int m_iNormalIcon = 0;
		private int m_iSelectedIcon = 0;
		private int m_iSelectedBackground = 0;
		
		QTab(Context context) {
			m_iView = LayoutInflater.from(context).inflate(R.layout.tab, null);
			m_iIconView = (ImageView) m_iView.findViewById(R.id.tab_img);
			m_iTextView = (TextView) m_iView.findViewById(R.id.tab_text);
		}
		
		public void setText(String strText) {
			m_iTextView.setText(strText);
		}
		
		public void setTag(Object iTag) {
			m_iTag = iTag;
		}
		
		public Object getTag() {
			return m_iTag;
		}
		
		public void setIcon(int iNormalIcon, int iSelectedIcon) {
			m_iNormalIcon = iNormalIcon;
			m_iSelectedIcon = iSelectedIcon;
			ShowState(m_iTabList.indexOf(this) == m_iSelectIndex);
		}
		
		public void setSelectedBackgound(int iResource) {
			m_iSelectedBackground = iResource;
			ShowState(m_iTabList.indexOf(this) == m_iSelectIndex);
		}
		
		void ShowState(boolean bSelected) {
			m_iIconView.setImageResource(bSelected ? m_iSelectedIcon : m_iNormalIcon);
			if (bSelected && m_iSelectedBackground != 0) {
				m_iView.setBackgroundResource(m_iSelectedBackground);
			} else {
				m_iView.setBackgroundColor(0);
			}
		}
	}
	
	private ArrayList<QTab> m_iTabList = new ArrayList<QTab>();
	private int m_iSelectIndex = 0;
	private LinearLayout.LayoutParams m_iTabLayoutParams = null;
	private OnTabClickedListener m_iListener = null;
	
	public CMSMenuBar(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * Params every tab added afterwards gets (each its own copy).
	 */
	public void setTabLayoutParams(LinearLayout.LayoutParams iParams) {
		m_iTabLayoutParams = iParams;
	}
	
	public QTab newTab() {
		return new QTab(this.getContext());
	}
	
	public void addTab(final QTab iTab) {
		m_iTabList.add(iTab);
		if (m_iTabLayoutParams != null) {
			iTab.m_iView.setLayoutParams(new LinearLayout.LayoutParams(m_iTabLayoutParams));
		}
		iTab.m_iView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedTab(m_iTabList.indexOf(iTab));
				if (m_iListener != null) {
					m_iListener.onClick(iTab);
				}
			}
		});
		iTab.ShowState(m_iTabList.size() - 1 == m_iSelectIndex);
		this.addView(iTab.m_iView);
	}
	
	public void setOnTabClickedListener(OnTabClickedListener iListener) {
		m_iListener = iListener;
	}
	
	/**
	 * Indices outside the tabs are ignored.
	 */
	public void setSelectedTab(int iIndex) {
		if (iIndex >= 0 && iIndex < m_iTabList.size()) {
			m_iSelectIndex = iIndex;
			for (int i = 0; i < m_iTabList.size(); i++) {
				m_iTabList.get(i).ShowState(i == iIndex);
			}
		}
	}
	
	public int getSelectTab() {
		return m_iSelectIndex;
	}
	
	/**
	 * The selected tab, null while the bar has none.
	 */
	public QTab getTab() {
		if (m_iSelectIndex < m_iTabList.size()) {
			return m_iTabList.get(m_iSelectIndex);
		}
		return null;
	}
}
