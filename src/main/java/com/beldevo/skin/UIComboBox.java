/*
 * Shows the selected item's title in a rounded white text box with an arrow icon at its right end,
 * and on a tap opens a dialog that lists every item in a ListView. Layout params must be set
 * before SetupUI, because it sizes both child views from them. SetupUI must run before
 * SetSelectedRow, because that method writes into the text box. SetSelectedRow stores the index,
 * updates the title and closes any open dialog, so it serves both for the first display and for
 * ending a pick. GetValue reads the value of whichever item is currently selected.
 */
package com.beldevo.skin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.configure.ComboItem;

import java.util.ArrayList;

public class UIComboBox extends AbsoluteLayout {
	
	// the list, selection, text box and open dialog are shared with DropView
	protected ArrayList<ComboItem> m_iItemList = null;
	protected int m_iSelectIndex = 0;

	private BaseSpinnerAdapter m_iSpinnerAdapter = null;
	
	private ListView m_pListView = null;

	protected AlertDialog m_iAlertDialog = null;
	protected TextView m_iTextView = null;
	
	// public
	public UIComboBox(Context context, ArrayList<ComboItem> iItemArray, int iSelcectRowIndex) {
		super(context);
		m_iItemList = iItemArray;
		m_iSelectIndex = iSelcectRowIndex;
	}
	
	public void SetupUI() {
		int iViewWidth = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;
		
		m_iTextView = new TextView(this.getContext());
		m_iTextView.setLayoutParams(new LayoutParams(iViewWidth, iViewHeight, 0, 0));
		ShapeDrawable iShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 3, 3, 3, 3, 3, 3, 3, 3 }, null, null) );
		iShapeDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
		m_iTextView.setBackgroundDrawable(iShapeDrawable);
		m_iTextView.setGravity(Gravity.CENTER_VERTICAL);
		m_iTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		m_iTextView.setTextColor(Color.BLACK);
		
		ImageView iImageView = new ImageView(this.getContext());
		// The arrow is a square with sides equal to the view height, placed flush right: for a
		// 200x40 view it sits at x = 160 and is 40x40.
		iImageView.setLayoutParams(new LayoutParams(iViewHeight, iViewHeight, iViewWidth - iViewHeight, 0));
		iImageView.setImageResource(R.drawable.choose);
		iImageView.setScaleType(ScaleType.FIT_CENTER);
		
		this.addView(m_iTextView);
		this.addView(iImageView);
		
		// The listener is on the whole layout, so a tap on either the text or the arrow opens the
		// list.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HandleClickResponse();
			}
		});
		
		// Applies the index given to the constructor; an index at or past the list size leaves the
		// text empty.
		this.SetSelectedRow(m_iSelectIndex);
	}

	void HandleClickResponse() {
		
		m_iAlertDialog = new AlertDialog.Builder(this.getContext()).create();
		m_iAlertDialog.show();
		// Clearing the field on cancel keeps SetSelectedRow from dismissing a dialog that is
		// already gone.
		m_iAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_iAlertDialog.dismiss();
				m_iAlertDialog = null;
			}
		});
		int iDialogWidth = 400;
		int iRowHeight = 40;
		int iBorderWidth = 3;
		// Rows are 40 px each, plus both borders and 5 px of slack: 10 items give 10*40 + 6 + 5 =
		// 411, and 20 items give 811, which is capped to 700 so the list scrolls.
		int iDialogHeight= m_iItemList.size() * iRowHeight + 2 * iBorderWidth + 5;
		if (iDialogHeight > 700) {
			iDialogHeight = 700;
		}
		AbsoluteLayout iNewLayout = new AbsoluteLayout(getContext());
		iNewLayout.setLayoutParams(new LayoutParams(iDialogWidth, iDialogHeight, 0, 0));
		ShapeDrawable iShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 3, 3, 3, 3, 3, 3, 3, 3 }, null, null) );
		iShapeDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
		iNewLayout.setBackgroundDrawable(iShapeDrawable);
		m_iAlertDialog.setContentView(iNewLayout);
		
		m_pListView = new ListView(this.getContext());
		// The list is inset by the border on every side, e.g. 394 px wide at (3, 3) for the 400 px
		// dialog.
		m_pListView.setLayoutParams(new LayoutParams(iDialogWidth - 2 * iBorderWidth, iDialogHeight - 2 * iBorderWidth, iBorderWidth, iBorderWidth));
		m_iSpinnerAdapter = new BaseSpinnerAdapter(getContext(), m_iItemList, this);
		m_pListView.setAdapter(m_iSpinnerAdapter);
		m_pListView.setCacheColorHint(0);
		m_pListView.setScrollingCacheEnabled(false);
		m_pListView.setDivider(new ColorDrawable(Color.GRAY));
		m_pListView.setDividerHeight(1);
		iNewLayout.addView(m_pListView);
		
		// Passes the current index to the adapter so it can mark the row that is already chosen.
		m_iSpinnerAdapter.setSelectedItem(m_iSelectIndex);
	}
	
	public void SetSelectedRow(int iIndex) {
		// Indexes at or beyond the size are ignored, leaving the selection and any open dialog as
		// they were.
		if (iIndex < m_iItemList.size()) {
			m_iSelectIndex = iIndex;
			ComboItem iItem = m_iItemList.get(m_iSelectIndex);
			m_iTextView.setText("  " + iItem.GetItemTitle());
			if (m_iAlertDialog != null) {
				m_iAlertDialog.dismiss();
				m_iAlertDialog = null;
			}
		}
	}

	public void SetSelectedRowByValue(int iValue){
		// The first item with a matching value wins; if nothing matches, the selection is
		// unchanged.
		for (int i = 0; i < m_iItemList.size(); i++) {
			ComboItem iItem = m_iItemList.get(i);
			if (iItem.GetItemValue() == iValue) {
				SetSelectedRow(i);
				break;
			}
		}
	}
	
	public Integer GetValue() {
		// On an empty list this get throws IndexOutOfBoundsException.
		ComboItem iItem = m_iItemList.get(m_iSelectIndex);
		return iItem.GetItemValue();
	}
}
