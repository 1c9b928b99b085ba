/*
 * Lists, adds, edits and deletes the device's user accounts, holding them in m_iUserList as
 * NCFG_INFO_USER records. SetupLayout asks for ITEM_USER_ACCOUNT. Base_QueryConfigureParams splits
 * the reply into items, OnConfigureCommand parses the users, and m_iUIHandler builds the list on
 * the first reply and redraws it on later ones. The buttons open one form over the hidden list.
 * ApplyForm or a confirmed delete changes m_iUserList, and SaveResponse packs the whole list into
 * one block and sends it. m_iSelectedRow indexes both m_iRows and m_iUserList, so every change to
 * the list clears it or checks it.
 */
package com.beldevo.configure;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.BasicMacUI;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The device's user accounts: a list of users with Add, Delete, Setup (group, rights, bound MAC)
 * and Change password. Every change is sent to the device at once. The logged-in user
 * (m_iParent.m_strUserName) changes only its own password unless it is an administrator, and no
 * administrator can be deleted or put into another group. The page opens without the configure
 * right, so that any user can change its password.
 */
public class UserConfigure extends BaseConfigure
{
	// the user accounts, one NCFG_INFO_USER per user
	static final int ITEM_USER_ACCOUNT = 0x0C01;

	/**
	 * Group numbers as stored in NCFG_INFO_USER.group. ShowForm fills the group drop-down by
	 * looping from GROUP_ADMIN to GROUP_NORMAL, so the three values must stay consecutive.
	 */
	static final int GROUP_ADMIN = 0;
	static final int GROUP_ADVANCE = 1;
	static final int GROUP_NORMAL = 2;

	/**
	 * Limits in bytes, not characters. EditTextFilter gets them for each field, and ApplyForm and
	 * CheckPassword check them again against getBytes() lengths.
	 */
	static final int NAME_MAX_LEN = 32;
	static final int PASSWORD_MAX_LEN = 32;

	/**
	 * Stored in m_iFormType. ApplyForm and the group drop-down handler branch on it, and 0 means
	 * no form has been opened yet.
	 */
	static final int FORM_ADD = 1;
	static final int FORM_SETUP = 2;
	static final int FORM_PASSWORD = 3;

	/**
	 * Passed to ShowChooseAlertDialog and matched in ChooseAlertDialo_Positive_Clicked, so the
	 * positive answer is acted on only for the delete question.
	 */
	static final int DELETE_ID = 90001;

	// the rights in the order of their bits in NCFG_INFO_USER.authority (the login reply's
	// UserRight: 0x20 PTZ, 0x40 remote live view, 0x100 configure, 0x400 talk)
	static final int[] RIGHT_TEXT = {
		R.string.Configure_Account_User_Liveview, R.string.Configure_Account_User_ManualRecord,
		R.string.Configure_Account_User_Playback, R.string.Configure_Account_User_Backup,
		R.string.Configure_Account_User_LogSearch, R.string.Configure_Account_User_PTZ,
		R.string.Configure_Account_User_RemoteLiveview, R.string.Configure_Account_User_Diskmanagement,
		R.string.Configure_Account_User_System, R.string.Configure_Account_User_General,
		R.string.Configure_Account_User_TwowayAudio, R.string.Configure_Account_User_FileManagement,
		R.string.Configure_Account_User_RemoteLogin, R.string.Configure_Account_User_ShutDown,
		R.string.Configure_Account_User_Information };

	/**
	 * Size of this view, read from its layout params. The densities scale a 480 x 800 design to
	 * it: for example, a 720-wide view gives a width density of 1.5, so the 10-unit margin becomes
	 * 15 pixels.
	 */
	private int m_iViewWidth;
	private int m_iViewHeight;
	private float m_iWidthDensity;
	private float m_iHeightDensity;

	/**
	 * m_iListLayout stays null until the first reply arrives; SaveResponse and m_iUIHandler treat
	 * that null as "list not built yet". m_iFormLayout is non-null only while a form is open, and
	 * ReturnResponse relies on this.
	 */
	private AbsoluteLayout m_iListLayout = null;
	private AbsoluteLayout m_iRowsLayout = null;
	private AbsoluteLayout m_iFormLayout = null;
	/**
	 * One TextView array per shown row, in the same order as m_iUserList.
	 */
	private ArrayList<TextView[]> m_iRows = new ArrayList<TextView[]>();
	/**
	 * -1 means no row is selected; Setup and Delete refuse to act until a row is chosen.
	 */
	private int m_iSelectedRow = -1;
	private int m_iFormType = 0;

	/**
	 * Form fields, made again on each ShowForm. ApplyForm reads only the ones that the current
	 * form type built.
	 */
	private EditText m_iNameView;
	private EditText m_iOldPasswordView;
	private EditText m_iPasswordView;
	private EditText m_iConfirmView;
	private DropView m_iGroupView;
	private UICheckBox m_iBindMacView;
	private BasicMacUI m_iMacView;
	private UICheckBox[] m_iRightView;

	/**
	 * Each reply replaces the list as a whole; edits change its entries in place or append to it.
	 */
	private ArrayList<NCFG_INFO_USER> m_iUserList = new ArrayList<NCFG_INFO_USER>();

	public UserConfigure(Context context, String strTitle)
	{
		super(context, strTitle);
	}

	@Override
	public void SetupLayout()
	{
		// The layout params must already hold a fixed size when SetupLayout runs, because every
		// position and size below comes from them.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = m_iViewWidth / 480.0f;
		m_iHeightDensity = m_iViewHeight / 800.0f;

		// accounts have no default values
		HideDefaultBtn();

		// This only sends the request; the list UI is built later, when the reply reaches
		// m_iUIHandler. Until UpdateUI hides it, the progress view covers the page.
		RequestConfigureItem();
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}

	private void RequestConfigureItem()
	{
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(ITEM_USER_ACCOUNT);
		if (m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
	}

	/**
	 * Decodes a fixed-size, NUL-padded byte field: everything from the first NUL onward is dropped
	 * and the rest is trimmed. Split with limit -1 always returns at least one element, so [0]
	 * exists even when the field starts with NUL. Every Java platform must support UTF-8, so the
	 * catch is not expected to run.
	 */
	static String GetString(byte[] b)
	{
		try
		{
			return new String(b, "UTF-8").split("\0", -1)[0].trim();
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * Any value other than 0 or 1 shows as the normal group.
	 */
	private String GroupText(int iGroup)
	{
		switch (iGroup)
		{
		case GROUP_ADMIN:
			return getContext().getString(R.string.Configure_Account_User_Group_Admin);
		case GROUP_ADVANCE:
			return getContext().getString(R.string.Configure_Account_User_Group_Advance);
		default:
			return getContext().getString(R.string.Configure_Account_User_Group_Normal);
		}
	}

	/**
	 * Formats the first six bytes as upper-case hex pairs joined by colons, so the array needs at
	 * least six bytes. Formatter treats a Byte as unsigned for %X, so (byte) 0xAB prints as AB and
	 * not as a negative number.
	 */
	static String MacText(byte[] mac)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 6; i++)
			s.append(i > 0 ? ":" : "").append(String.format("%02X", mac[i]));
		return s.toString();
	}

	/**
	 * Matches the decoded name against the parent's m_strUserName and returns null when there is
	 * no parent or no match. With null, Change password does nothing and every admin-only button
	 * shows the no-right message.
	 */
	private NCFG_INFO_USER LoginUser()
	{
		for (NCFG_INFO_USER user : m_iUserList)
		{
			if (m_iParent != null && GetString(user.name).equals(m_iParent.m_strUserName))
				return user;
		}
		return null;
	}

	private boolean IsAdminLogin()
	{
		NCFG_INFO_USER user = LoginUser();
		return user != null && user.group == GROUP_ADMIN;
	}

	/** Column heads, the list of users, and the four buttons under it. */
	private void UserListUI()
	{
		// Margin and row height in scaled design units; UpdateUI and the form use the same 50-unit
		// rows.
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int iRowHeight = (int) (50 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop;

		// The list sits below m_iSubConfTopPosition and fills the rest of the view.
		m_iListLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);

		int[] pColumn = { R.string.Configure_Account_UI_User, R.string.Configure_Account_UI_Username,
				R.string.Configure_Account_UI_UserType, R.string.Configure_Account_UI_UserMac };
		for (int i = 0; i < pColumn.length; i++)
		{
			// ColumnWidth and ColumnLeft are used here and in UpdateUI, so the heads line up with
			// the cells below them.
			AddTextViewToLayOut(getContext(), m_iListLayout, getContext().getString(pColumn[i]), ColumnWidth(i), iRowHeight,
					ColumnLeft(i), 0, 1).setGravity(Gravity.CENTER);
		}

		int iButtonHeight = DEFAULT_BOTTOM_BTN_HEIGHT;
		// The scroll area lies between the head row and the buttons and leaves one margin above
		// the buttons.
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iListLayout, m_iViewWidth,
				iHeight - iRowHeight - iButtonHeight - DEFAULT_LEFT, 0, iRowHeight, 1);
		m_iRowsLayout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, iHeight - iRowHeight - iButtonHeight - DEFAULT_LEFT, 0, 0);

		int[] pButton = { R.string.Configure_Account_UI_Add, R.string.Configure_Account_UI_Delete,
				R.string.Configure_Account_UI_Setup, R.string.Configure_Account_UI_ChangePassword };
		// Four buttons share the width with five margins, one before each button and one after the
		// last. At width 480 and density 1, the width is (480 - 50) / 4 = 107, and the left edges
		// are 10, 127, 244 and 361.
		int iButtonWidth = (m_iViewWidth - DEFAULT_LEFT * 5) / pButton.length;
		for (int i = 0; i < pButton.length; i++)
		{
			Button iButton = AddButtonToLayout(getContext(), m_iListLayout, getContext().getString(pButton[i]), iButtonWidth, iButtonHeight,
					DEFAULT_LEFT + i * (iButtonWidth + DEFAULT_LEFT), iHeight - iButtonHeight, 1);
			iButton.setTextSize(GlobalUnit.m_SmallerTextSize);
			// The tag is the button's string resource id, and m_iButtonClick branches on it.
			iButton.setTag(pButton[i]);
			iButton.setOnClickListener(m_iButtonClick);
		}
		// Fills the rows from m_iUserList, which the handler has already set.
		UpdateUI();
	}

	private int ColumnWidth(int iColumn)
	{
		// The fractions add up to 1.0, so the four columns fill the width. At 480 the widths are
		// 57, 153, 105 and 163 after truncation, and ColumnLeft(2) = 57 + 153 = 210.
		float[] fWidth = { 0.12f, 0.32f, 0.22f, 0.34f };
		return (int) (fWidth[iColumn] * m_iViewWidth);
	}

	private int ColumnLeft(int iColumn)
	{
		int iLeft = 0;
		for (int i = 0; i < iColumn; i++)
			iLeft += ColumnWidth(i);
		return iLeft;
	}

	private void UpdateUI()
	{
		// Rows are rebuilt from scratch each time, so m_iRows stays index-aligned with m_iUserList
		// after any add, delete or reply.
		m_iRowsLayout.removeAllViews();
		m_iRows.clear();
		int iRowHeight = (int) (50 * m_iHeightDensity);
		for (int i = 0; i < m_iUserList.size(); i++)
		{
			NCFG_INFO_USER user = m_iUserList.get(i);
			// Cells: a 1-based row number, the name, the group text, and the MAC only when bindMac
			// is non-zero.
			String[] pText = { "" + (i + 1), GetString(user.name), GroupText(user.group), user.bindMac != 0 ? MacText(user.MAC) : "" };
			TextView[] pRow = new TextView[pText.length];
			for (int j = 0; j < pText.length; j++)
			{
				pRow[j] = AddTextViewToLayOut(getContext(), m_iRowsLayout, pText[j], ColumnWidth(j), iRowHeight, ColumnLeft(j), i * iRowHeight, 1);
				pRow[j].setGravity(Gravity.CENTER);
				// The tag is the row index that m_iRowClick passes to SelectRow.
				pRow[j].setTag(i);
				pRow[j].setOnClickListener(m_iRowClick);
			}
			m_iRows.add(pRow);
		}
		// Keeps the selection while that index still exists and clears it otherwise; for example,
		// a selection of 4 with three users becomes -1. This also hides the progress view shown by
		// SetupLayout or SaveResponse.
		SelectRow(m_iSelectedRow < m_iUserList.size() ? m_iSelectedRow : -1);
		HideProgressView(this);
	}

	private void SelectRow(int iRow)
	{
		m_iSelectedRow = iRow;
		for (int i = 0; i < m_iRows.size(); i++)
		{
			for (TextView t : m_iRows.get(i))
				t.setBackgroundColor(i == iRow ? 0x6000A0FF : Color.TRANSPARENT);
		}
	}

	private View.OnClickListener m_iRowClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SelectRow((Integer) v.getTag());
		}
	};

	private View.OnClickListener m_iButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int iText = (Integer) v.getTag();
			// Any logged-in user may change its own password, and only its own: the form always
			// edits LoginUser(). If no entry matches, the click does nothing.
			if (iText == R.string.Configure_Account_UI_ChangePassword)
			{
				if (LoginUser() != null)
					ShowForm(FORM_PASSWORD, LoginUser());
				return;
			}
			// The checks run in order: administrator login first, then Add (which needs no
			// selection), then a selection for Setup and Delete. The last branches are Delete,
			// because only four tags exist, and an administrator row is refused there.
			if (!IsAdminLogin())
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.noauthor));
			}
			else if (iText == R.string.Configure_Account_UI_Add)
			{
				ShowForm(FORM_ADD, null);
			}
			else if (m_iSelectedRow < 0)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Select_Alert));
			}
			else if (iText == R.string.Configure_Account_UI_Setup)
			{
				ShowForm(FORM_SETUP, m_iUserList.get(m_iSelectedRow));
			}
			else if (m_iUserList.get(m_iSelectedRow).group == GROUP_ADMIN)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Delete_Admin));
			}
			else
			{
				ShowChooseAlertDialog(getContext(), getContext().getString(R.string.Configure_Account_Delete_Alert), DELETE_ID);
			}
		}
	};

	@Override
	public void ChooseAlertDialo_Positive_Clicked(int whichButton)
	{
		// The entry is removed and the selection cleared before UpdateUI and SaveResponse, so both
		// the redraw and the request see the shorter list.
		if (whichButton == DELETE_ID && m_iSelectedRow >= 0)
		{
			m_iUserList.remove(m_iSelectedRow);
			m_iSelectedRow = -1;
			UpdateUI();
			SaveResponse();
		}
	}

	/**
	 * Puts a label in the left 40% of the width, less a margin, and the edit box in the rest.
	 * Password fields get the masked text type and other fields get input type 0. EditTextFilter
	 * caps the entry at iMaxLen.
	 */
	private EditText AddFormEdit(AbsoluteLayout layout, int iText, int iTop, int iMaxLen, boolean bPassword)
	{
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int iRowHeight = (int) (50 * m_iHeightDensity);
		int iTextWidth = (int) (0.4 * m_iViewWidth) - DEFAULT_LEFT;
		AddTextViewToLayOut(getContext(), layout, getContext().getString(iText), iTextWidth, iRowHeight, DEFAULT_LEFT, iTop, 1);
		EditText iEdit = AddEditTextToLayOut(getContext(), layout, "", m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iRowHeight,
				DEFAULT_LEFT + iTextWidth, iTop, 1, bPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
		iEdit.setTextSize(GlobalUnit.m_ActualEditTextSize);
		iEdit.setFilters(new InputFilter[] { new EditTextFilter(iMaxLen) });
		return iEdit;
	}

	/**
	 * The form over the list: name, passwords, group, bound MAC and rights for Add and Setup, the
	 * old, new and confirmed password for Change password; OK applies it, Cancel drops it.
	 */
	private void ShowForm(int iFormType, NCFG_INFO_USER user)
	{
		m_iFormType = iFormType;
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iRowHeight = (int) (50 * m_iHeightDensity);
		int iTextWidth = (int) (0.4 * m_iViewWidth) - DEFAULT_LEFT;
		int iTop = m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop;

		// The list is only hidden, not removed; CloseForm makes it visible again.
		HideBaseLayout();
		m_iListLayout.setVisibility(INVISIBLE);
		m_iFormLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		m_iFormLayout.setBackgroundResource(R.drawable.background_setting);
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iFormLayout, m_iViewWidth, iHeight - iRowHeight - DEFAULT_TOP * 2, 0, 0, 1);
		// The rights sit two to a row, so 15 rights need 8 rows. The content height leaves room
		// for those and for seven rows above them, which covers the six field rows of the Add
		// form.
		int iRightRows = (RIGHT_TEXT.length + 1) / 2;
		AbsoluteLayout layout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, (iRowHeight + DEFAULT_TOP) * (iRightRows + 7), 0, 0);

		// fTopPosition moves down one row height plus a gap after each field row.
		int fTopPosition = DEFAULT_TOP;
		// The password form builds no name or group field, so these stay null for it.
		m_iNameView = null;
		m_iOldPasswordView = null;
		m_iGroupView = null;
		if (iFormType == FORM_PASSWORD)
		{
			m_iOldPasswordView = AddFormEdit(layout, R.string.Configure_Account_Password_OldPassword, fTopPosition, PASSWORD_MAX_LEN, true);
			fTopPosition += iRowHeight + DEFAULT_TOP;
			m_iPasswordView = AddFormEdit(layout, R.string.Configure_Account_Password_NewPassword, fTopPosition, PASSWORD_MAX_LEN, true);
			fTopPosition += iRowHeight + DEFAULT_TOP;
			m_iConfirmView = AddFormEdit(layout, R.string.Configure_Account_Password_Confirm, fTopPosition, PASSWORD_MAX_LEN, true);
		}
		else
		{
			m_iNameView = AddFormEdit(layout, R.string.Configure_Account_User_Name, fTopPosition, NAME_MAX_LEN, false);
			fTopPosition += iRowHeight + DEFAULT_TOP;
			if (iFormType == FORM_ADD)
			{
				m_iPasswordView = AddFormEdit(layout, R.string.Configure_Account_User_Password, fTopPosition, PASSWORD_MAX_LEN, true);
				fTopPosition += iRowHeight + DEFAULT_TOP;
				m_iConfirmView = AddFormEdit(layout, R.string.Configure_Account_User_ConfirmPassword, fTopPosition, PASSWORD_MAX_LEN, true);
				fTopPosition += iRowHeight + DEFAULT_TOP;
			}

			AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Account_User_Type), iTextWidth, iRowHeight, DEFAULT_LEFT, fTopPosition, 1);
			m_iGroupView = AddDropViewToLayout(getContext(), layout, m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iRowHeight,
					m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
			ArrayList<ComboItem> pGroupList = new ArrayList<ComboItem>();
			// One item per group, with the group number as the item's value.
			for (int i = GROUP_ADMIN; i <= GROUP_NORMAL; i++)
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemValue = i;
				pItem.iItemString = GroupText(i);
				pGroupList.add(pItem);
			}
			m_iGroupView.setValues(pGroupList);
			// m_iGroupClick redraws the rights whenever the group changes.
			m_iGroupView.setItemInterface(m_iGroupClick);
			fTopPosition += iRowHeight + DEFAULT_TOP;

			AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Account_User_BindMac), iTextWidth, iRowHeight, DEFAULT_LEFT, fTopPosition, 1);
			m_iBindMacView = AddCheckBoxToLayout(getContext(), layout, "", false, iRowHeight, iRowHeight, DEFAULT_LEFT + iTextWidth, fTopPosition, 1);
			fTopPosition += iRowHeight + DEFAULT_TOP;
			AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Account_User_MAC), iTextWidth, iRowHeight, DEFAULT_LEFT, fTopPosition, 1);
			m_iMacView = AddBasicMacUIToLayout(getContext(), layout, m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iRowHeight, DEFAULT_LEFT + iTextWidth, fTopPosition, 1);
			fTopPosition += iRowHeight + DEFAULT_TOP;

			int iRightWidth = (m_iViewWidth - DEFAULT_LEFT * 3) / 2;
			m_iRightView = new UICheckBox[RIGHT_TEXT.length];
			for (int i = 0; i < RIGHT_TEXT.length; i++)
			{
				// Even indices go in the left column and odd ones in the right. For example, i = 5
				// (PTZ) lands in the right column of the third row.
				int iLeft = DEFAULT_LEFT + (i % 2) * (iRightWidth + DEFAULT_LEFT);
				int iRowTop = fTopPosition + (i / 2) * (iRowHeight + DEFAULT_TOP);
				m_iRightView[i] = AddCheckBoxToLayout(getContext(), layout, "", false, iRowHeight, iRowHeight, iLeft, iRowTop, 1);
				AddTextViewToLayOut(getContext(), layout, getContext().getString(RIGHT_TEXT[i]), iRightWidth - iRowHeight, iRowHeight, iLeft + iRowHeight, iRowTop, 1);
			}

			// Setup fills the fields from the selected user. The six MAC pairs go into the
			// EditText children of the MAC view in order, and other children are skipped.
			if (user != null)
			{
				m_iNameView.setText(GetString(user.name));
				m_iGroupView.SetIntValue(user.group);
				m_iBindMacView.SetCheckState(user.bindMac != 0);
				String[] pMac = MacText(user.MAC).split(":");
				int iBox = 0;
				for (int i = 0; i < m_iMacView.getChildCount(); i++)
				{
					if (m_iMacView.getChildAt(i) instanceof EditText)
						((EditText) m_iMacView.getChildAt(i)).setText(pMac[iBox++]);
				}
			}
			else
			{
				// A new user starts in the normal group with no rights ticked.
				m_iGroupView.SetIntValue(GROUP_NORMAL);
			}
			// This must run after the group is set, because ShowRights reads the drop-down.
			ShowRights(user != null ? user.authority : 0);
		}

		int iButtonWidth = (m_iViewWidth - DEFAULT_LEFT * 3) / 2;
		// OK and Cancel sit side by side under the scroll area, so they stay in view while the
		// fields scroll.
		Button iOK = AddButtonToLayout(getContext(), m_iFormLayout, getContext().getString(R.string.Configure_OK), iButtonWidth, iRowHeight,
				DEFAULT_LEFT, iHeight - iRowHeight - DEFAULT_TOP, 1);
		iOK.setOnClickListener(m_iFormClick);
		iOK.setTag(R.string.Configure_OK);
		Button iCancel = AddButtonToLayout(getContext(), m_iFormLayout, getContext().getString(R.string.Configure_Cancel), iButtonWidth, iRowHeight,
				DEFAULT_LEFT * 2 + iButtonWidth, iHeight - iRowHeight - DEFAULT_TOP, 1);
		iCancel.setOnClickListener(m_iFormClick);
		iCancel.setTag(R.string.Configure_Cancel);
	}

	/** An administrator has every right; the other groups have the ones ticked. */
	private void ShowRights(int iAuthority)
	{
		// Bit i of iAuthority maps to RIGHT_TEXT[i]; for example, 0x60 ticks PTZ (bit 5) and
		// remote live view (bit 6). For an administrator every box is ticked and setCheckClick
		// gets false.
		boolean bAdmin = m_iGroupView.GetIntValue() == GROUP_ADMIN;
		for (int i = 0; i < RIGHT_TEXT.length; i++)
		{
			m_iRightView[i].SetCheckState(bAdmin || ((iAuthority >> i) & 1) == 1);
			m_iRightView[i].setCheckClick(!bAdmin);
		}
	}

	private DropView.DropViewClick m_iGroupClick = new DropView.DropViewClick()
	{
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id)
		{
			// In Setup, an administrator cannot be moved to another group: a message shows and the
			// drop-down goes back to admin. The rights are then redrawn from the edited user's
			// stored authority in Setup, or from 0 in Add.
			if (m_iFormType == FORM_SETUP && m_iUserList.get(m_iSelectedRow).group == GROUP_ADMIN && view.GetIntValue() != GROUP_ADMIN)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Change_Admin));
				view.SetIntValue(GROUP_ADMIN);
			}
			ShowRights(m_iFormType == FORM_SETUP ? m_iUserList.get(m_iSelectedRow).authority : 0);
		}
	};

	private View.OnClickListener m_iFormClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// OK leaves the form open when ApplyForm returns false; Cancel always closes it.
			if ((Integer) v.getTag() == R.string.Configure_OK && !ApplyForm())
				return;
			CloseForm();
		}
	};

	/**
	 * Removes the form and shows the list again. HideDefaultBtn runs after ShowBaseLayout, as it
	 * does in SetupLayout.
	 */
	private void CloseForm()
	{
		if (m_iFormLayout != null)
		{
			m_iFormLayout.removeAllViews();
			removeView(m_iFormLayout);
			m_iFormLayout = null;
		}
		m_iListLayout.setVisibility(VISIBLE);
		ShowBaseLayout();
		HideDefaultBtn();
	}

	/**
	 * Checks the form and puts it into the list, which then goes to the device; a check that
	 * fails shows its message and leaves the form open.
	 */
	private boolean ApplyForm()
	{
		if (m_iFormType == FORM_PASSWORD)
		{
			NCFG_INFO_USER user = LoginUser();
			// The old password is compared with the decoded stored password of the logged-in user.
			if (!m_iOldPasswordView.getText().toString().equals(GetString(user.password)))
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Password_OldCheck));
				return false;
			}
			if (!CheckPassword())
				return false;
			// A fresh, zero-filled array of the same length, so a shorter new password is
			// NUL-padded and no bytes of the old one remain.
			user.password = new byte[user.password.length];
			ServerTool.le_byteArray2Array(m_iPasswordView.getText().toString().getBytes(), user.password, 0);
			SaveResponse();
			return true;
		}

		// The name is trimmed and measured in bytes, so a multi-byte character counts more than
		// once toward the 32-byte limit.
		byte[] name = m_iNameView.getText().toString().trim().getBytes();
		if (name.length == 0 || name.length > NAME_MAX_LEN)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Username_Invalid));
			return false;
		}
		// The duplicate check skips the entry being edited, so Setup can keep the same name, and
		// it compares decoded names.
		NCFG_INFO_USER edited = m_iFormType == FORM_SETUP ? m_iUserList.get(m_iSelectedRow) : null;
		for (NCFG_INFO_USER user : m_iUserList)
		{
			if (user != edited && GetString(user.name).equals(new String(name)))
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Username_Exist));
				return false;
			}
		}
		// Each MAC box is read as hex, and an empty or non-hex box gives 0. For example, "1a"
		// becomes 0x1A; the byte cast keeps only the low 8 bits, so "1FF" becomes 0xFF. The boxes
		// fill the array from index 0.
		byte[] mac = new byte[8];
		int iBox = 0;
		for (int i = 0; i < m_iMacView.getChildCount(); i++)
		{
			if (m_iMacView.getChildAt(i) instanceof EditText)
			{
				int iValue = 0;
				try
				{
					iValue = Integer.parseInt(((EditText) m_iMacView.getChildAt(i)).getText().toString().trim(), 16);
				}
				catch (NumberFormatException e)
				{
				}
				mac[iBox++] = (byte) iValue;
			}
		}
		// The password is checked only for Add; Setup keeps the stored password.
		if (m_iFormType == FORM_ADD && !CheckPassword())
			return false;

		// Setup edits the selected entry in place; Add builds a new entry and appends it to the
		// end of the list.
		NCFG_INFO_USER user = edited != null ? edited : new NCFG_INFO_USER();
		// A zero-filled array of the old length is used, so a shorter name is NUL-padded.
		user.name = new byte[user.name.length];
		ServerTool.le_byteArray2Array(name, user.name, 0);
		if (m_iFormType == FORM_ADD)
			ServerTool.le_byteArray2Array(m_iPasswordView.getText().toString().getBytes(), user.password, 0);
		user.group = m_iGroupView.GetIntValue();
		user.bindMac = m_iBindMacView.GetCheckState() ? 1 : 0;
		user.MAC = mac;
		// Authority is rebuilt from the boxes, with box i setting bit i; for example, boxes 0 and
		// 6 give 0x41. Because ShowRights ticks every box for an administrator, an administrator
		// gets all fifteen bits, 0x7FFF.
		user.authority = 0;
		for (int i = 0; i < RIGHT_TEXT.length; i++)
		{
			if (m_iRightView[i].GetCheckState())
				user.authority |= 1 << i;
		}
		if (edited == null)
			m_iUserList.add(user);
		// The list is redrawn before the request is sent, so it shows the change at once.
		UpdateUI();
		SaveResponse();
		return true;
	}

	private boolean CheckPassword()
	{
		String strPassword = m_iPasswordView.getText().toString();
		// The byte length is checked first, then the match with the confirm field.
		if (strPassword.getBytes().length > PASSWORD_MAX_LEN)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Password_Invalid));
			return false;
		}
		if (!strPassword.equals(m_iConfirmView.getText().toString()))
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Account_Password_Mismatch));
			return false;
		}
		return true;
	}

	/** The whole list of users as one item. */
	@Override
	public void SaveResponse()
	{
		// Before the first reply has built the list there is nothing to send.
		if (m_iListLayout == null)
			return;
		// The progress view is replaced; the next UpdateUI or HideConfigProgress removes it.
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);

		// The buffer holds the block head, one item head, then num records of subLen bytes each.
		// With three users, len is three record sizes and the total adds both head sizes.
		NCFG_BLOCK_HEAD blockHead = new NCFG_BLOCK_HEAD();
		blockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockHead.ItemNum = 1;
		blockHead.netcfgver = 3;

		NCFG_ITEM_HEAD itemHead = new NCFG_ITEM_HEAD();
		itemHead.itemID = (short) ITEM_USER_ACCOUNT;
		itemHead.num = (short) m_iUserList.size();
		itemHead.subLen = (short) NCFG_INFO_USER.GetSize();
		itemHead.len = itemHead.num * itemHead.subLen;

		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + itemHead.len;
		byte[] pCommandBuffer = new byte[iTotalLen];
		// Each combined* call writes at offset and returns the offset just past what it wrote, so
		// the calls chain.
		int offset = CombinedData.combinedNcfgBlockHead(blockHead, pCommandBuffer, 0);
		offset = CombinedData.combinedNcfgItemHead(itemHead, pCommandBuffer, offset);
		for (NCFG_INFO_USER user : m_iUserList)
			offset = CombinedData.combinedNcfgInfoUser(user, pCommandBuffer, offset);

		if (m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	}

	@Override
	public void ReturnResponse()
	{
		// Back closes an open form first; only with no form open does it leave the page.
		if (m_iFormLayout != null)
			CloseForm();
		else
			super.ReturnResponse();
	}

	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
		// Drops replies that are null, empty, longer than the buffer, or shorter than a block
		// head.
		if (pDataBuffer == null || iDataLen <= 0 || iDataLen > pDataBuffer.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
		int iPosition = 0;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		if (pBlockHead.ItemNum <= 0)
			return;
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		// ItemNum must fit as item heads in the bytes after the block head. This also keeps the
		// products below from going past iDataLen.
		if (pBlockHead.ItemNum > (iDataLen - iPosition) / NCFG_ITEM_HEAD.GetSize())
			return;

		// The reply is laid out as the block head, then all item heads, then each item's data back
		// to back. pRealData copies only the data part.
		byte[] pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()];
		ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize());
		int iRemainLen = pRealData.length;
		for (int i = 0; i < pBlockHead.ItemNum; i++)
		{
			NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
			// Stops at an item whose length is negative or longer than the data left.
			if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
				break;
			iRemainLen -= pItemHead.len;
			// The current item's data always starts at index 0. The next line shifts the remaining
			// data down by len, so the following item also starts there, while iPosition walks the
			// item heads.
			OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
			ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
	}

	private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{
		switch (iConfigureItem)
		{
		case ITEM_USER_ACCOUNT:
			ArrayList<NCFG_INFO_USER> pList = new ArrayList<NCFG_INFO_USER>();
			// The count comes from the length, so a partial record at the end is ignored.
			int iCount = iLength / NCFG_INFO_USER.GetSize();
			for (int i = 0; i < iCount; i++)
				pList.add(CombinedData.parseNcfgInfoUser(pData, i * NCFG_INFO_USER.GetSize()));
			// Parsing happens on the calling thread. The list goes to m_iUIHandler, which was made
			// with the no-argument Handler constructor and so runs on the thread that built this
			// view.
			m_iUIHandler.sendMessage(m_iUIHandler.obtainMessage(0, pList));
			break;
		default:
			break;
		}
	}

	private Handler m_iUIHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// Replaces the list; the first reply builds the list UI and later ones redraw it.
			m_iUserList = (ArrayList<NCFG_INFO_USER>) msg.obj;
			if (m_iListLayout == null)
				UserListUI();
			else
				UpdateUI();
		}
	};

	@Override
	public void HideConfigProgress()
	{
		HideProgressView(this);
	}
}
