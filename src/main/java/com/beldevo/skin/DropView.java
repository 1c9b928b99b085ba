package com.beldevo.skin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevo.configure.ComboItem;

import java.util.ArrayList;

/**
 * Drop-down selector of the settings pages: the UIComboBox text box with a small gray triangle,
 * whose list drops under (or, without room, over) the box, aligned to its left or right edge.
 * Values set from code never reach the DropViewClick; a row picked by the user does, after the
 * selection has changed.
 */
public class DropView extends UIComboBox {
	
	public interface DropViewClick {
		void onItemClick(DropView v, BaseAdapter adapter, int position, long id);
	}
	
	// alignment of the list against the box, as BaseConfigure and LiveViewNew name them
	static final int DROPVIEW_ALIGN_LEFT = 1;
	static final int DROPVIEW_ALIGN_RIGHT = 2;
	// BaseSpinnerAdapter builds every row 40 px high
	static final int DROPVIEW_ROW_HEIGHT = 40;
	
	private int m_iDropWidth = 0;
	private int m_iDropHeight = 0;
	private int m_iBorderWidth = 3;
	private boolean m_bTriangle = true;
	private int m_iAlignDir = DROPVIEW_ALIGN_LEFT;
	
	private ImageView m_iTriangleView = null;
	private int m_iTriangleWidth = 0;
	private int m_iTriangleHeight = 0;
	private boolean m_bTriangleClickable = true;
	
	private BaseSpinnerAdapter m_iDropAdapter = null;
	private DropViewClick m_iItemInterface = null;
	
	public DropView(Context context) {
		super(context, new ArrayList<ComboItem>(), 0);
	}
	
	/**
	 * Size of the dropped list (its height is a maximum: a short list is only as high as its
	 * rows), its border width (also the box's corner radius), whether the triangle shows, and the
	 * edge of the box the list lines up with. Call before SetupUI.
	 */
	public void setParameter(int iDropWidth, int iDropHeight, int iBorderWidth, boolean bTriangle, int iAlignDir) {
		m_iDropWidth = iDropWidth;
		m_iDropHeight = iDropHeight;
		m_iBorderWidth = iBorderWidth;
		m_bTriangle = bTriangle;
		m_iAlignDir = iAlignDir;
	}
	
	/**
	 * Builds the box from the layout params, which must be set before.
	 */
	@Override
	public void SetupUI() {
		int iViewWidth = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;
		
		m_iTextView = new TextView(this.getContext());
		m_iTextView.setLayoutParams(new LayoutParams(iViewWidth, iViewHeight, 0, 0));
		float fRound = m_iBorderWidth;
		ShapeDrawable iShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { fRound, fRound, fRound, fRound, fRound, fRound, fRound, fRound }, null, null) );
		iShapeDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
		m_iTextView.setBackgroundDrawable(iShapeDrawable);
		m_iTextView.setGravity(Gravity.CENTER_VERTICAL);
		m_iTextView.setSingleLine(true);
		m_iTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		m_iTextView.setTextColor(m_bTriangleClickable ? Color.BLACK : Color.GRAY);
		this.addView(m_iTextView);
		
		// A 15:8 triangle a quarter of the box high, one triangle height from the right edge:
		// for a 200x40 box it is 18x10 at (172,15).
		m_iTriangleHeight = iViewHeight / 4;
		m_iTriangleWidth = m_iTriangleHeight * 15 / 8;
		Path iPath = new Path();
		iPath.moveTo(0, 0);
		iPath.lineTo(15, 0);
		iPath.lineTo(7, 8);
		iPath.close();
		ShapeDrawable iTriangle = new ShapeDrawable(new PathShape(iPath, 15, 8));
		iTriangle.getPaint().setColor(Color.GRAY);
		iTriangle.getPaint().setStyle(Paint.Style.FILL);
		m_iTriangleView = new ImageView(this.getContext());
		m_iTriangleView.setLayoutParams(new LayoutParams(m_iTriangleWidth, m_iTriangleHeight,
				iViewWidth - m_iTriangleWidth - m_iTriangleHeight, (iViewHeight - m_iTriangleHeight) / 2));
		m_iTriangleView.setBackgroundDrawable(iTriangle);
		m_iTriangleView.setVisibility(m_bTriangle ? View.VISIBLE : View.INVISIBLE);
		this.addView(m_iTriangleView);
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bTriangleClickable) {
					HandleClickResponse();
				}
			}
		});
		
		ShowSelectedText();
	}
	
	/**
	 * Opens the list as a dialog of the drop size placed against the box; a pick goes through
	 * BaseSpinnerAdapter to SetSelectedRow, which closes it.
	 */
	@Override
	void HandleClickResponse() {
		m_iAlertDialog = new AlertDialog.Builder(this.getContext()).create();
		m_iAlertDialog.show();
		m_iAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_iAlertDialog.dismiss();
				m_iAlertDialog = null;
			}
		});
		
		// Rows plus border, as UIComboBox, but capped at the drop height: 2 rows with border 3
		// give 2*40+6+5=91.
		int iDialogHeight = m_iItemList.size() * DROPVIEW_ROW_HEIGHT + 2 * m_iBorderWidth + 5;
		if (iDialogHeight > m_iDropHeight) {
			iDialogHeight = m_iDropHeight;
		}
		int[] iLocation = new int[2];
		this.getLocationOnScreen(iLocation);
		int iLeft = iLocation[0];
		if (m_iAlignDir == DROPVIEW_ALIGN_RIGHT) {
			iLeft = iLocation[0] + this.getWidth() - m_iDropWidth;
		}
		int iTop = iLocation[1] + this.getHeight();
		int iScreenHeight = getResources().getDisplayMetrics().heightPixels;
		if (iTop + iDialogHeight > iScreenHeight && iLocation[1] >= iDialogHeight) {
			iTop = iLocation[1] - iDialogHeight;
		}
		Window iWindow = m_iAlertDialog.getWindow();
		iWindow.setBackgroundDrawable(new ColorDrawable(0));
		iWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams iParams = iWindow.getAttributes();
		iParams.gravity = Gravity.TOP | Gravity.LEFT;
		iParams.x = iLeft;
		iParams.y = iTop;
		iWindow.setAttributes(iParams);
		iWindow.setLayout(m_iDropWidth, iDialogHeight);
		
		LayoutParams iListParams = new LayoutParams(m_iDropWidth - 2 * m_iBorderWidth, iDialogHeight - 2 * m_iBorderWidth, m_iBorderWidth, m_iBorderWidth);
		AbsoluteLayout iNewLayout = new AbsoluteLayout(getContext());
		iNewLayout.setLayoutParams(new LayoutParams(m_iDropWidth, iDialogHeight, 0, 0));
		float fRound = m_iBorderWidth;
		ShapeDrawable iShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { fRound, fRound, fRound, fRound, fRound, fRound, fRound, fRound }, null, null) );
		iShapeDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
		iNewLayout.setBackgroundDrawable(iShapeDrawable);
		m_iAlertDialog.setContentView(iNewLayout);
		
		ListView iListView = new ListView(this.getContext());
		iListView.setLayoutParams(iListParams);
		iListView.setBackgroundColor(Color.WHITE);
		m_iDropAdapter = new BaseSpinnerAdapter(getContext(), m_iItemList, this);
		iListView.setAdapter(m_iDropAdapter);
		iListView.setCacheColorHint(0);
		iListView.setScrollingCacheEnabled(false);
		iListView.setDivider(new ColorDrawable(Color.GRAY));
		iListView.setDividerHeight(1);
		iNewLayout.addView(iListView);
		
		m_iDropAdapter.setSelectedItem(m_iSelectIndex);
		iListView.setSelection(m_iSelectIndex);
	}
	
	/**
	 * The row the user picked in the list: selects it, then tells the DropViewClick.
	 */
	@Override
	public void SetSelectedRow(int iIndex) {
		if (iIndex < m_iItemList.size()) {
			super.SetSelectedRow(iIndex);
			if (m_iItemInterface != null) {
				m_iItemInterface.onItemClick(this, m_iDropAdapter, iIndex, iIndex);
			}
		}
	}
	
	/**
	 * Takes the list by reference and selects its first item.
	 */
	public void setValues(ArrayList<ComboItem> iItemList) {
		m_iItemList = iItemList;
		m_iSelectIndex = 0;
		ShowSelectedText();
	}
	
	public ArrayList<ComboItem> GetValues() {
		return m_iItemList;
	}
	
	/**
	 * Selects the first item of that value; with none, the selection stays.
	 */
	public void SetIntValue(int iValue) {
		for (int i = 0; i < m_iItemList.size(); i++) {
			if (m_iItemList.get(i).iItemValue == iValue) {
				super.SetSelectedRow(i);
				break;
			}
		}
	}
	
	/**
	 * Value of the selected item, -1 when the list is empty.
	 */
	public int GetIntValue() {
		if (m_iSelectIndex < m_iItemList.size()) {
			return m_iItemList.get(m_iSelectIndex).iItemValue;
		}
		return -1;
	}
	
	public void SetStringValue(String strValue) {
		for (int i = 0; i < m_iItemList.size(); i++) {
			if (m_iItemList.get(i).iItemString.equals(strValue)) {
				super.SetSelectedRow(i);
				break;
			}
		}
	}
	
	/**
	 * Text of the selected item, "" when the list is empty.
	 */
	public String GetStringValue() {
		if (m_iSelectIndex < m_iItemList.size()) {
			return m_iItemList.get(m_iSelectIndex).iItemString;
		}
		return "";
	}
	
	/**
	 * The text the box shows (the item text after two spaces).
	 */
	public String GetText() {
		return m_iTextView.getText().toString();
	}
	
	public void setItemInterface(DropViewClick iItemInterface) {
		m_iItemInterface = iItemInterface;
	}
	
	/**
	 * false keeps the list from opening and grays the text (a read-only value).
	 */
	public void SetTriangleClickable(boolean bClickable) {
		m_bTriangleClickable = bClickable;
		if (m_iTextView != null) {
			m_iTextView.setTextColor(bClickable ? Color.BLACK : Color.GRAY);
		}
	}
	
	public boolean GetTriangleClickable() {
		return m_bTriangleClickable;
	}
	
	public void setTriangleVisible(boolean bVisible) {
		m_iTriangleView.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public int GetTriangleWidth() {
		return m_iTriangleWidth;
	}
	
	public int GetTriangleHeight() {
		return m_iTriangleHeight;
	}
	
	private void ShowSelectedText() {
		if (m_iSelectIndex < m_iItemList.size()) {
			m_iTextView.setText("  " + m_iItemList.get(m_iSelectIndex).iItemString);
		} else {
			m_iTextView.setText("");
		}
	}
}
