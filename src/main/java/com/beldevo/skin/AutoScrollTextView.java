/*
 * A TextView that slides its text rightwards once: StartScroll stops any earlier run, then a Timer
 * thread adds 5 pixels to m_iMoveIndex every 5 ms and posts MOVE to a Handler, which scrolls the
 * view on the thread that built it. Past the layout width the task posts STOP, which resets the
 * scroll and cancels the timer.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollTextView extends TextView {
	private final static int MOVE_DISTANCE = 5;
	private final static int PERIOD        = 5;
	
	private final static int MOVE          = 0;
	private final static int STOP          = 1;
	
	private int              m_iMoveIndex  = 1;
	private Handler          m_iHandler    = null;
	private Timer            m_iTimer      = null;
	private TimerTask        m_iTimerTask  = null;
	private String           m_strMessage  = null;
	
	@SuppressLint("HandlerLeak") public AutoScrollTextView(Context context) {
		super(context);
		
		m_iHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MOVE) {
					scrollTo(-m_iMoveIndex, 0);
				} else if(msg.what == STOP){
					setText(m_strMessage);
					scrollTo(-0, 0);
					m_iMoveIndex = 1;
					StopScroll();
				}
			}
		};
		
	}
	
	public void StartScroll(String strMessage) {
		StopScroll();
		m_iMoveIndex = 1;
		m_strMessage = strMessage;
		
		// Read once per run, so layout params must be set; width 300 posts STOP on the 60th tick,
		// when the offset reaches 301, and a negative width such as MATCH_PARENT stops on the
		// first.
		final int iViewWidth   = this.getLayoutParams().width;
		m_iTimerTask = new TimerTask() {
			@Override
			public void run() {
				m_iMoveIndex += MOVE_DISTANCE;
				if(iViewWidth >= m_iMoveIndex) {
					m_iHandler.sendEmptyMessage(MOVE);
				} else {
					m_iHandler.sendEmptyMessage(STOP);
				}
			}
		};
		
		m_iTimer = new Timer();
		m_iTimer.scheduleAtFixedRate(m_iTimerTask, 0, PERIOD);
	}
	
	private void StopScroll() {
		if(m_iTimerTask != null) {
			m_iTimerTask.cancel();
			m_iTimerTask = null;
		}
		
		if(m_iTimer != null) {
			m_iTimer.cancel();
			m_iTimer = null;
		}
		
		if(m_strMessage != null) {
			setText(m_strMessage);
		}
	}
}
