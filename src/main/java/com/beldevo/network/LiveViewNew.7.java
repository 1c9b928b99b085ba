/*
 * Builds the pan-tilt-zoom control area of the live video screen as a two-page ViewFlipper inside
 * layoutPTZControl. The first page holds a round direction pad, focus, zoom and iris steppers and
 * a speed bar; the second holds 3D, preset and cruise controls. Every view is placed in absolute
 * pixels worked out from GlobalUnit's screen size and this activity's dimension fields, so those
 * fields, m_toast, the two listener fields and the host layout must all be set before
 * addPTZControl runs. Each PTZ touch handler finds the DeviceItem for the selected player's server
 * address and checks that channel's permission bit. It then sends a numbered command through
 * ptzOperation on press and sendPtzStopCommand on release, while the next and previous buttons
 * flip between the two pages.
 */
package com.beldevo.network;
import android.app.Activity;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import com.beldevo.skin.DropView;

/**
 * Activity that receives server, gesture, bitmap, focus, server-list, video-view and push-message
 * callbacks; addPTZControl below reads this class's fields for its sizes and shared widgets.
 */
public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss,
		ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface {
	/**
	 * txtSeekBarValue sits beside the speed bar and starts with the text "4"; m_i3DControl is the
	 * clickable 3D label on the second page.
	 */
	private TextView txtSeekBarValue, m_i3DControl;// 3D
	/**
	 * Pixel sizes read by addPTZControl to place every control; they must be set before that
	 * method runs, since all positions are derived from them at call time.
	 */
	private int iPTZButtonWidth, iPTZButtonHeight, iPTZTxtWidth, iSeekBarTxtWidth, iCheckBoxHeight,
			iOperationBackHeight, iBlankAreaHeight;
	/**
	 * Host layout that receives the ViewFlipper; it must be non-null before addPTZControl is
	 * called.
	 */
	AbsoluteLayout layoutPTZControl;
	/**
	 * Held as fields so other code can reach them after building, though each one's behaviour
	 * lives in the touch listener attached in addPTZControl.
	 */
	private Button  btnPTZUp, btnPTZLeft, btnPTZRight, btnPTZDown,btnPTZLeftUp, btnPTZRightUp, btnPTZLeftDown, btnPTZRightDown,
			btnPTZStop, btnFocusAdd, btnFocusSub, btnZoomAdd, btnZoomSub, btnIrisAdd, btnIrisSub;
	/**
	 * Range 0 to 100, starting at 40; its progress is sent as the speed argument of the preset
	 * request.
	 */
	private SeekBar ptzSpeedBar;
	private Button btnPresetGo, btnCruiseGo, btnCruiseStop;
	/**
	 * Drop-down pickers whose GetIntValue result becomes the preset or cruise point index, after
	 * the version-dependent adjustment made in the touch handlers.
	 */
	private DropView iDvPreset, iDvCruise;
	private TextView iTvCruise;
	/**
	 * Two children: index 0 is the direction and lens page, index 1 the 3D, preset and cruise
	 * page; showNextViewFiler is called with true or false to move between them.
	 */
	private ViewFlipper viewFlipPTZ;
	/**
	 * One toast reused for every "no permission" message; setText replaces the shown text, so
	 * repeated denials do not stack new toasts.
	 */
	private Toast m_toast;
	/**
	 * Device used only when no player is selected.
	 */
	private DeviceItem m_LoginDeviceItem;
	/**
	 * Read when the speed bar is built, so it must be assigned before addPTZControl; if it is
	 * still null, the bar gets no listener.
	 */
	private SeekBar.OnSeekBarChangeListener SeekBarChangeListener;
	/**
	 * Same ordering rule as the seek bar listener: it is passed to the 3D label at build time, and
	 * a later assignment has no effect.
	 */
	private View.OnClickListener click3DControl;

	/**
	 * Builds both flipper pages and wires all their touch handlers; it adds views on every call,
	 * so calling it twice would stack a second flipper inside layoutPTZControl.
	 */
	void addPTZControl() {
		// Scale factors against a 480 by 800 reference screen, e.g. a 720-pixel-wide screen gives
		// 1.5, so a 36-unit button becomes 54 pixels.
		float m_iWidthDensity = GlobalUnit.m_iScreenWidth / 480f;
		float m_iHeightDensity = GlobalUnit.m_iScreenHeight / 800f;
		// Four rows of stepper buttons share the panel height with five equal gaps, e.g. a total
		// height of 300 and buttons 50 high give (300 - 200) / 5 = 20 pixels per gap.
		int iVDistance = (iBlankAreaHeight + iOperationBackHeight - iPTZButtonHeight * 4) / 5;
		// The flipper and both pages span the full screen width and the combined blank and
		// operation height, so the pages overlay exactly when flipped.
		viewFlipPTZ = new ViewFlipper(this);
		layoutPTZControl.addView(viewFlipPTZ, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iBlankAreaHeight + iOperationBackHeight, 0, 0));
		AbsoluteLayout layoutPTZ = new AbsoluteLayout(this);
		viewFlipPTZ.addView(layoutPTZ, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iBlankAreaHeight + iOperationBackHeight, 0, 0));

		AbsoluteLayout layoutPresetAndCruise = new AbsoluteLayout(this);
		viewFlipPTZ.addView(layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iBlankAreaHeight + iOperationBackHeight, 0, 0));

		// Width slot reserved for the pad area in the horizontal spacing, e.g. (300 - 2 * 20) / 3
		// = 86; three of these plus two stepper buttons, the label and the value text are spread
		// across the width with four equal gaps in iHDistance.
		int iPTZWidth = (iBlankAreaHeight + iOperationBackHeight - iVDistance * 2) / 3;
		int iHDistance = (GlobalUnit.m_iScreenWidth - iPTZButtonWidth * 2 - iPTZWidth * 3 - iPTZTxtWidth - iSeekBarTxtWidth) / 4;

		// Direction buttons are scaled separately on each axis, so on screens with a ratio other
		// than 480 by 800 they are not square.
		int iDirButtonWidth = (int) (36 * m_iWidthDensity);
		int iDirButtonHeight = (int) (36 * m_iHeightDensity);
		int iPaneVDistance = (int) (5 * m_iHeightDensity);
		// The pad background is a square as tall as the panel minus a margin top and bottom, e.g.
		// with a height of 300 on an 800-pixel screen the margin is 5 and the pane is 290 by 290
		// at (5, 5).
		int iPaneHeight = (iBlankAreaHeight + iOperationBackHeight - iPaneVDistance * 2) * 1;
		int iPaneWidth = iPaneHeight;
		// The two inner ring images are square, sized from the width factor only, and centred in
		// the pane by the (pane - inner) / 2 offsets below.
		int iPane1Width = (int) (70 * m_iWidthDensity);
		int iPane1Height = iPane1Width;
		int iPane2Width = (int) (50 * m_iWidthDensity);
		int iPane2Height = iPane2Width;
		
		ImageView iImage = new ImageView(this);
		iImage.setBackgroundResource(R.drawable.ptz_pane);
		layoutPTZ.addView(iImage, new AbsoluteLayout.LayoutParams(iPaneWidth, iPaneHeight, iPaneVDistance,
				iPaneVDistance));

		ImageView iImage1 = new ImageView(this);
		iImage1.setBackgroundResource(R.drawable.ptz_pane1);
		layoutPTZ.addView(iImage1, new AbsoluteLayout.LayoutParams(iPane1Width, iPane1Height, (iPaneWidth - iPane1Width) / 2
				+ iPaneVDistance * 1, (iPaneHeight - iPane1Height) / 2 + iPaneVDistance * 1));
		ImageView iImage2 = new ImageView(this);
		
		
		iImage2.setBackgroundResource(R.drawable.ptz_pane2);
		layoutPTZ.addView(iImage2, new AbsoluteLayout.LayoutParams(iPane2Width, iPane2Height, (iPaneWidth - iPane2Width) / 2
				+ iPaneVDistance * 1, (iPaneHeight - iPane2Height) / 2 + iPaneVDistance * 1));
		//up	
		btnPTZUp = GlobalUnit.getButton(this, R.drawable.ptz_up, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iDirButtonWidth,
				iDirButtonHeight, (iPaneWidth - iDirButtonWidth) / 2 + iPaneVDistance * 1, iPaneVDistance * 2));

		// Every direction and lens handler follows the same pattern: it needs a selected player
		// and a known device, shows the press effect, checks the permission bit, then sends the
		// step code on ACTION_DOWN and a stop on ACTION_UP; this one sends code 3.
		btnPTZUp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The player index is treated as one-based: 0 or less means nothing is selected,
				// and the event is returned unconsumed.
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					// An unknown server address also leaves the event unconsumed, so no press
					// effect is drawn.
					if (item == null)
						return false;
					// The coordinates passed here repeat the button's own layout position, so
					// moving a button means changing both places, or the press effect is drawn
					// elsewhere.
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance
							+ (iPaneWidth - iDirButtonWidth) / 2, iPaneVDistance * 2, 3);
					// The channel bit is index minus one, e.g. selected index 3 tests mask 4; an
					// m_authPTZCtrlCH of 5 (binary 101) allows it, while 3 (binary 011) denies it,
					// as does a false m_bAuthPTZCtrl.
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						// The toast is shown only on the press, not on the move and release events
						// of the same gesture, so one denied touch gives one message.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						// The denied gesture is still consumed, so later events of the same touch
						// keep coming here and are denied the same way.
						return true;
					}
					// Movement runs while the finger is down: the press starts step code 3 and the
					// release sends the stop; other actions such as moves send nothing.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 3;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();	
					}
					return true;
				}
				return false;
			}
		});
		//left	
		btnPTZLeft = GlobalUnit.getButton(this, R.drawable.ptz_left, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iDirButtonWidth,
				iDirButtonHeight, iPaneVDistance + iPaneVDistance * 1, (iPaneHeight - iDirButtonHeight) / 2
						+ iPaneVDistance * 1));
		// Left button: same checks as the up button, sends step code 1 while held.
		btnPTZLeft.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					// Position matches the layout above: two margins from the left edge,
					// vertically centred in the pane.
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance + iPaneVDistance * 1, iPaneVDistance
							+ (iPaneHeight - iDirButtonHeight) / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 1;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();	
					}
					return true;
				}
				return false;
			}
		});
		//stop	
		btnPTZStop = GlobalUnit.getButton(this, R.drawable.ptz_stop, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iDirButtonWidth,
				iDirButtonHeight, (iPaneWidth - iDirButtonWidth) / 2 + iPaneVDistance * 1, (iPaneHeight - iDirButtonHeight)
						/ 2 + iPaneVDistance * 1));
		// Centre button: sends step code 0 on press and, like the others, the stop command on
		// release.
		btnPTZStop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance
							+ (iPaneWidth - iDirButtonWidth) / 2, iPaneVDistance + (iPaneHeight - iDirButtonHeight) / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 0;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();	
					}
					return true;
				}
				return false;
			}
		});
		//right
		btnPTZRight = GlobalUnit.getButton(this, R.drawable.ptz_right, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iDirButtonWidth,
				iDirButtonHeight, iPaneWidth + iPaneVDistance - iDirButtonWidth - iPaneVDistance * 1, (iPaneHeight - iDirButtonHeight) / 2 + iPaneVDistance * 1));
		// Right button: sends step code 2 while held; its x is the pane's right edge minus the
		// button width.
		btnPTZRight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneWidth + iPaneVDistance
							- iDirButtonWidth - iPaneVDistance * 1, iPaneVDistance + (iPaneHeight - iDirButtonHeight) / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						 int iPTZStepOperation = 2;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();	
					}
					return true;
				}
				return false;
			}
		});
		//down
		btnPTZDown = GlobalUnit.getButton(this, R.drawable.ptz_down, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iDirButtonWidth,
				iDirButtonHeight, (iPaneWidth - iDirButtonWidth) / 2 + iPaneVDistance * 1, iPaneHeight - iDirButtonHeight));
		// Down button: sends step code 4 while held; its top is iPaneHeight - iDirButtonHeight,
		// and the press effect uses the same value.
		btnPTZDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance
							+ (iPaneWidth - iDirButtonWidth) / 2, iPaneHeight - iDirButtonHeight, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 4;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();	
					}
					return true;
				}
				return false;
			}
		});

		VideoView iSelectView = getSelectedPlayer();
		if (iSelectView == null && m_LoginDeviceItem != null && m_LoginDeviceItem.m_ServerClient != null) {
			m_LoginDeviceItem.m_ServerClient.getServerType();
		} else if (iSelectView != null) {
			ServerBase iServerClient = iSelectView.getServerClient();
			if (iServerClient != null) {
				iServerClient.getServerType();
			}
		}
		//left up
		btnPTZLeftUp = GlobalUnit.getButton(this, R.drawable.ptz_left_up, null, layoutPTZ,
				new AbsoluteLayout.LayoutParams(iDirButtonWidth, iDirButtonHeight, iPaneWidth / 4 + iPaneVDistance
						- iDirButtonWidth / 2, iPaneHeight / 4 + iPaneVDistance - iDirButtonHeight / 2));

		// Diagonal buttons sit centred on the pane's quarter points, e.g. pane 290 and button 36
		// give x = 72 + 5 - 18 = 59; left-up sends step code 5.
		btnPTZLeftUp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance + iPaneWidth / 4
							- iDirButtonWidth / 2, iPaneVDistance + iPaneHeight / 4 - iDirButtonHeight / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 5;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		//right up
		btnPTZRightUp = GlobalUnit.getButton(this, R.drawable.ptz_right_up, null, layoutPTZ,
				new AbsoluteLayout.LayoutParams(iDirButtonWidth, iDirButtonHeight, iPaneWidth * 3 / 4 + iPaneVDistance
						- iDirButtonWidth / 2, iPaneHeight / 4 + iPaneVDistance - iDirButtonHeight / 2));

		// Right-up diagonal at the three-quarter x and one-quarter y point; sends step code 7.
		btnPTZRightUp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance + iPaneWidth * 3 / 4
							- iDirButtonWidth / 2, iPaneVDistance + iPaneHeight / 4 - iDirButtonHeight / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 7;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		//left down
		btnPTZLeftDown = GlobalUnit.getButton(this, R.drawable.ptz_left_down, null, layoutPTZ,
				new AbsoluteLayout.LayoutParams(iDirButtonWidth, iDirButtonHeight, iPaneWidth / 4 + iPaneVDistance
						- iDirButtonWidth / 2, iPaneHeight * 3 / 4 + iPaneVDistance - iDirButtonHeight / 2));

		// Left-down diagonal at the one-quarter x and three-quarter y point; sends step code 6.
		btnPTZLeftDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance + iPaneWidth / 4
							- iDirButtonWidth / 2, iPaneVDistance + iPaneHeight * 3 / 4 - iDirButtonHeight / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 6;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		//right down
		btnPTZRightDown = GlobalUnit.getButton(this, R.drawable.ptz_right_down, null, layoutPTZ,
				new AbsoluteLayout.LayoutParams(iDirButtonWidth, iDirButtonHeight, iPaneWidth * 3 / 4 + iPaneVDistance
						- iDirButtonWidth / 2, iPaneHeight * 3 / 4 + iPaneVDistance - iDirButtonHeight / 2));

		// Right-down diagonal at the three-quarter point on both axes; sends step code 8.
		btnPTZRightDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iDirButtonWidth, iDirButtonHeight, iPaneVDistance + iPaneWidth * 3 / 4
							- iDirButtonWidth / 2, iPaneVDistance + iPaneHeight * 3 / 4 - iDirButtonHeight / 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 8;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		// btnFocus
		btnFocusAdd = GlobalUnit.getButton(this, R.drawable.add1, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3, iVDistance));

		// Focus plus sends step code 10 while held; the focus row is the first row, at iVDistance
		// from the top.
		btnFocusAdd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
							iVDistance, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 10;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});

		// Label between the plus and minus buttons; GlobalUnit.getTextView adds it to layoutPTZ
		// itself, so its return value is not kept.
		GlobalUnit.getTextView(this, 0, getString(R.string.focus), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
						* 1 + iPTZWidth * 3, iVDistance));

		btnFocusSub = GlobalUnit.getButton(this, R.drawable.sub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance));

		// Focus minus sends step code 9, one below the plus code, unlike zoom and iris, where
		// minus is one above plus.
		btnFocusSub.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
							* 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 9;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		// btnZoom
		btnZoomAdd = GlobalUnit.getButton(this, R.drawable.add1, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3, iVDistance * 2 + iPTZButtonHeight));

		// Zoom plus sends step code 11 while held.
		btnZoomAdd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
							iVDistance * 2 + iPTZButtonHeight, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 11;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});

		GlobalUnit.getTextView(this, 0, getString(R.string.zoom), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
						* 1 + iPTZWidth * 3, iVDistance * 2 + iPTZButtonHeight));

		btnZoomSub = GlobalUnit.getButton(this, R.drawable.sub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 2
						+ iPTZButtonHeight));

		// Zoom minus sends step code 12 while held.
		btnZoomSub.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
							* 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 2 + iPTZButtonHeight, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 12;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		// btnIris
		btnIrisAdd = GlobalUnit.getButton(this, R.drawable.add1, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3, iVDistance * 3 + iPTZButtonHeight * 2));

		// Iris plus sends step code 13 while held.
		btnIrisAdd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
							iVDistance * 3 + iPTZButtonHeight * 2, 3);
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 13;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});

		GlobalUnit.getTextView(this, 0, getString(R.string.iris), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
						* 1 + iPTZWidth * 3, iVDistance * 3 + iPTZButtonHeight * 2));

		btnIrisSub = GlobalUnit.getButton(this, R.drawable.sub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth,
				iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 3
						+ iPTZButtonHeight * 2));

		// Iris minus sends step code 14 while held.
		btnIrisSub.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getSelectedPlayerIndex() > 0) {
					VideoView iTempVideoView = getSelectedPlayer();
					DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
					if (item == null)
						return false;
					AddImageViewTouchEffect(v, event, iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
							* 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 3 + iPTZButtonHeight * 2, 3);

					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) == 0)) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							m_toast.setText(getString(R.string.nopermisson));
							m_toast.show();
						}
						return true;
					}

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						 int iPTZStepOperation = 14;
						ptzOperation(item.m_ServerClient, iPTZStepOperation, 0);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						sendPtzStopCommand();
					}
					return true;
				}
				return false;
			}
		});
		// Next View
		Button btnNext = GlobalUnit.getButton(this, R.drawable.playstart, null, layoutPTZ, new AbsoluteLayout.LayoutParams(
				iSeekBarTxtWidth, iPTZButtonHeight, iHDistance * 3 + iPTZButtonWidth * 2 + iPTZWidth * 3 + iPTZTxtWidth,
				iVDistance * 2 + iPTZButtonHeight * 1));

		btnNext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AddImageViewTouchEffect(v, event, iSeekBarTxtWidth, iPTZButtonHeight, iHDistance * 3 + iPTZButtonWidth
						* 2 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 2 + iPTZButtonHeight * 1, 3);

				// Flips only on the press, so one tap moves one page; the event is always
				// consumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showNextViewFiler(v, true);
				}
				return true;
			}
		});

		// The speed bar starts one button width left of the lens column and is one button wider on
		// each side, with padding equal to that width, so its track lines up with the plus, label
		// and minus columns.
		ptzSpeedBar = new SeekBar(this);
		// It sits on a fourth row at 4 gaps plus 3 button heights, moved up 3 pixels and made 3
		// pixels taller, e.g. 80 + 150 - 3 = 227.
		layoutPTZ.addView(ptzSpeedBar, new AbsoluteLayout.LayoutParams(iPTZButtonWidth * 4 + iPTZTxtWidth,
				iPTZButtonHeight + 3, iHDistance * 2 + iPTZWidth * 3 - iPTZButtonWidth, iVDistance * 4 + iPTZButtonHeight
						* 3 - 3));
		ptzSpeedBar.setMax(100);
		ptzSpeedBar.setProgress(40);
		ptzSpeedBar.setPadding(iPTZButtonWidth, 0, iPTZButtonWidth, 0);
		// Uses whatever listener the field holds now; see the field note on ordering.
		ptzSpeedBar.setOnSeekBarChangeListener(SeekBarChangeListener);

		// Value text in the fourth column on the speed bar's row; it starts as "4" while the bar's
		// progress starts at 40.
		txtSeekBarValue = GlobalUnit.getTextView(this, 0, 4 + "", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutPTZ, new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth, iPTZButtonHeight + 3, iHDistance * 3
						+ iPTZButtonWidth * 2 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 4 + iPTZButtonHeight * 3 - 3));

		// The second page uses three columns of about a third of the width each, with 10-pixel
		// margins, e.g. a 480-pixel screen gives 153-pixel columns and 66-pixel buttons in
		// iButtonWidth.
		int iTextViewWidth = (GlobalUnit.m_iScreenWidth - 20) / 3;
		int iTextViewHeight = (int) (iCheckBoxHeight * 1.4);
		// Three rows of text height share the panel with four equal gaps; iTopPosition steps down
		// one row after each row is placed.
		int iSeciVDistance = (iBlankAreaHeight + iOperationBackHeight - iTextViewHeight * 3) / 4;
		int iButtonWidth = (iTextViewWidth - 20) / 2;
		int iTopPosition = iSeciVDistance;

		// Back button at the left edge, vertically centred; this is the second page's only way
		// back to the pad page.
		Button btnPre = GlobalUnit.getButton(this, R.drawable.showpre, null, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(
				iSeekBarTxtWidth, iPTZButtonHeight, 10, (iBlankAreaHeight + iOperationBackHeight) / 2 - iPTZButtonHeight
						/ 2));
		btnPre.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AddImageViewTouchEffect(v, event, iSeekBarTxtWidth, iPTZButtonHeight, 10, (iBlankAreaHeight + iOperationBackHeight)
						/ 2 - iPTZButtonHeight / 2, 3);

				// Flips with false on the press only, mirroring the next button's true.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showNextViewFiler(v, false);
				}
				return true;
			}
		});
		// 3D
		m_i3DControl = GlobalUnit.getTextView(this, 0, "3D", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
				click3DControl, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(iTextViewWidth, iTextViewHeight, 10,
						iTopPosition));
		iTopPosition = iTopPosition + iTextViewHeight + iSeciVDistance;

		GlobalUnit.getTextView(this, 0, getString(R.string.preset), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(iTextViewWidth, iTextViewHeight, 10, iTopPosition));
		// Preset row: label in column one, drop-down in column two, a square go button in column
		// three.
		iDvPreset = new DropView(this);
		iDvPreset.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextViewWidth, iTextViewHeight, iTextViewWidth + 10,
				iTopPosition));
		iDvPreset.setParameter(iTextViewWidth, iTextViewWidth, 1, true, 2);
		iDvPreset.SetupUI();
		layoutPresetAndCruise.addView(iDvPreset);
		btnPresetGo = GlobalUnit.getButton(this, R.drawable.preset_go, null, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(
				iTextViewHeight, iTextViewHeight, iTextViewWidth * 2 + 20, iTopPosition));
		// These copies are needed because iTopPosition is reassigned later, so the anonymous
		// listener cannot capture it; it captures these final values instead.
		final int btnPresetGoLeft = iTextViewWidth * 2 + 20;
		final int btnPresetGoTop = iTopPosition;
		btnPresetGo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Unlike the pad handlers, this one does not first check the selected index before
				// reading the player's server address.
				VideoView iTempVideoView = getSelectedPlayer();
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
				if (item == null)
					return false;
				AddImageViewTouchEffect(v, event, iTextViewHeight, iTextViewHeight, btnPresetGoLeft, btnPresetGoTop, 3);
				// A preset is a one-shot request on press, not a hold: there is no stop on
				// release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (item.m_ServerClient != null) {
						// The drop-down value is shifted to a zero-based index unless the device's
						// IPCsoftwareVer is above 50529536, e.g. a picked value of 3 sends 2
						// normally and 3 above that threshold.
						int iPointIndex = iDvPreset.GetIntValue() - 1;
						if (item.m_ServerClient.IPCsoftwareVer > 50529536L) {
							iPointIndex = iDvPreset.GetIntValue();
						}
						// Command 16 goes to the zero-based channel, with the current speed bar
						// progress as its last argument.
						item.m_ServerClient.RequestPtz(getSelectedPlayerIndex() - 1, 16, iPointIndex, ptzSpeedBar.getProgress());
					}
				}
				return true;
			}
		});
		// Advance one row (text height plus gap) for the cruise row.
		iTopPosition = iTopPosition + iTextViewHeight + iSeciVDistance;
		iTvCruise = GlobalUnit.getTextView(this, 0, getString(R.string.cruise), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
				null, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(iTextViewWidth, iTextViewHeight, 10,
						iTopPosition));
		iDvCruise = new DropView(this);
		iDvCruise.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextViewWidth, iTextViewHeight, iTextViewWidth + 10,
				iTopPosition));
		iDvCruise.setParameter(iTextViewWidth, iTextViewWidth, 1, true, 2);
		iDvCruise.SetupUI();
		layoutPresetAndCruise.addView(iDvCruise);
		// Cruise go shares the preset go column; cruise stop sits ten pixels plus one button width
		// further right.
		btnCruiseGo = GlobalUnit.getButton(this, R.drawable.cruise_go, null, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(
				iTextViewHeight, iTextViewHeight, iTextViewWidth * 2 + 20, iTopPosition));
		btnCruiseStop = GlobalUnit.getButton(this, R.drawable.cruise_stop, null, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(
				iTextViewHeight, iTextViewHeight, iTextViewWidth * 2 + 30 + iButtonWidth, iTopPosition));
		// Copied for the same reason as the preset position: the listeners below need a final
		// value.
		final int btnCruiseGoTop = iTopPosition;
		// Cruise go reuses btnPresetGoLeft for the press effect, which holds because both go
		// buttons share the same x.
		btnCruiseGo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				VideoView iTempVideoView = getSelectedPlayer();
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
				if (item == null)
					return false;
				AddImageViewTouchEffect(v, event, iTextViewHeight, iTextViewHeight, btnPresetGoLeft, btnCruiseGoTop, 3);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (item.m_ServerClient != null) {
						// Same index rule as the preset: minus one unless the version is above the
						// threshold.
						int iPointIndex = iDvCruise.GetIntValue() - 1;
						if (item.m_ServerClient.IPCsoftwareVer > 50529536L) {
							iPointIndex = iDvCruise.GetIntValue();
						}
						// Command 22 with a fixed last argument of 4 rather than the speed bar
						// value.
						item.m_ServerClient.RequestPtz(getSelectedPlayerIndex() - 1, 22, iPointIndex, 4);
					}
				}
				return true;
			}
		});
		// Must equal the x used in btnCruiseStop's layout above, or the press effect is drawn in
		// the wrong place.
		final int btnCruiseStopLeft = iTextViewWidth * 2 + 30 + iButtonWidth;
		btnCruiseStop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				VideoView iTempVideoView = getSelectedPlayer();
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());
				if (item == null)
					return false;
				AddImageViewTouchEffect(v, event, iTextViewHeight, iTextViewHeight, btnCruiseStopLeft, btnCruiseGoTop, 3);
				// Stops the cruise with command 23 and the same index rule; only the press sends
				// it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (item.m_ServerClient != null) {
						int iPointIndex = iDvCruise.GetIntValue() - 1;
						if (item.m_ServerClient.IPCsoftwareVer > 50529536L) {
							iPointIndex = iDvCruise.GetIntValue();
						}
						item.m_ServerClient.RequestPtz(getSelectedPlayerIndex() - 1, 23, iPointIndex, 4);
					}
				}
				return true;
			}
		});
	}
}
