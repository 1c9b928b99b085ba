/*
 * Builds the stream-quality panel that sits under the video area of a live view activity.
 * addCodeStreamSwitch sizes everything from the GlobalUnit screen size and the title, video and
 * blank-area height fields, then nests a main-stream page and a sub-stream page inside one hidden
 * container attached to layout. Each page holds a seekbar between "smooth" and "clear" labels. The
 * container also holds a hardware-acceleration button. Listeners and layout are read when the
 * method runs, so they must be set first.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;

public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss,
        ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface {


    /**
     * Height fields feed every size and offset below and must be set before addCodeStreamSwitch
     * runs.
     */
    private int iTitleHeight;        // 顶部界面区域高度
    private int iVideoPlayerHeight;    // 视频显示区域高度
    private int iBlankAreaHeight;    // 控制按钮下方空白区域

    ///////////////////////
    SeekBar m_subStreamSeekBar;    // 清晰度条
    /**
     * Shared vertical offset for every seekbar, label and end-cap, so each page lines up in one
     * row at the bottom of the panel.
     */
    private int m_iDefaultTop;
    /**
     * Read only when the hardware button is created, so assigning it later has no effect on that
     * button.
     */
    private View.OnClickListener m_iHardSpeedClick;

    private AbsoluteLayout m_layoutCodeStream;                // 单/多码流布局对象
    private TextView m_tvHardwareBtn;                        // 硬件加速功能按钮
    private SeekBar m_tvCodeStreamSwitch;                // 码流选择按钮

    private AbsoluteLayout m_layoutCodeStreamMain;            // 主码流布局
    private AbsoluteLayout m_layoutCodeStreamSub;            // 子码流布局

    /**
     * Widths of the seekbar and of each side label. With a 480-wide screen, iTextWidth is 180,
     * giving 300 and 90, and the row 90+300+90 spans the full width.
     */
    private int iseekBarWt, itextWt;
    /**
     * Attached at creation time. Each must be assigned before addCodeStreamSwitch is called, or
     * the bars get a null listener.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerMain, seekBarListener;
    /**
     * Parent view the panel is added to. It must be non-null before addCodeStreamSwitch is called.
     */
    AbsoluteLayout layout;

    /**
     * 添加子码流选择主控件
     */
    @SuppressLint("RtlHardcoded")
    void addCodeStreamSwitch() {
        int iLeft = 0;
        // The panel is placed below the title plus twice the video height.
        int iTop = iTitleHeight + iVideoPlayerHeight * 2;

        int iHDistance = GlobalUnit.m_iScreenHeight * 3 / 320;                // 竖向边距
        int iTextWidth = GlobalUnit.m_iScreenWidth * 90 / 240;                // 文字宽度
        int iTextHeight = iBlankAreaHeight / 3;                                // 文字高度
        int iImageWidth = iTextHeight;
        // 硬件加速按钮边长取图片宽度与剩余高度中的较小值
        int iHardwareBtnWidth;
        if (iImageWidth < (iBlankAreaHeight - iImageWidth - iHDistance * 2))
            iHardwareBtnWidth = iImageWidth;
        else
            iHardwareBtnWidth = iBlankAreaHeight - iImageWidth - iHDistance * 2;
        // Pushes the row down to the bottom. With a 300-high blank area, iImageWidth is 100 and
        // the margin is 7, so the top is 300-100-14=186. The 100-high row then ends at 286,
        // leaving two margins below.
        m_iDefaultTop = iBlankAreaHeight - iImageWidth - iHDistance * 2;        // 默认值在底部
        int iSeekBarWidth = GlobalUnit.m_iScreenWidth - iTextWidth * 2;            // 调试条宽度

        iseekBarWt = iTextWidth * 5 / 3;
        itextWt = iTextWidth / 2;

        // 子码流选择布局
        m_layoutCodeStream = new AbsoluteLayout(this);
        m_layoutCodeStream.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iBlankAreaHeight, iLeft, iTop));
        m_layoutCodeStream.setBackgroundResource(R.drawable.background_setting);
        layout.addView(m_layoutCodeStream);
        // The panel starts hidden, so it has no effect until some other code shows it.
        m_layoutCodeStream.setVisibility(View.INVISIBLE);

        // 主码流布局
        m_layoutCodeStreamMain = new AbsoluteLayout(this);
        m_layoutCodeStreamMain.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iBlankAreaHeight, 0, 0));
        m_layoutCodeStreamMain.setBackgroundResource(R.drawable.background_setting);
        // Main page is added first. The sub page is later placed at the same 0,0 offset, so the
        // sub page is stacked above it.
        m_layoutCodeStream.addView(m_layoutCodeStreamMain);

        BaseAbsoluteLayout baseAbsoluteLayout = new BaseAbsoluteLayout(this);

        baseAbsoluteLayout.AddImageViewToLayOut(this, m_layoutCodeStreamMain,
                R.drawable.live_seekbar_background, iseekBarWt, iImageWidth, itextWt, m_iDefaultTop, 1);

        // 主码流选择控件
        m_tvCodeStreamSwitch = new SeekBar(this);
        m_tvCodeStreamSwitch.setLayoutParams(new AbsoluteLayout.LayoutParams(iseekBarWt, iImageWidth,
                itextWt, m_iDefaultTop));
        m_tvCodeStreamSwitch.setThumb(getNewDrawable(this, R.drawable.live_seekbar_thumb,
                iImageWidth, iImageWidth));
        m_tvCodeStreamSwitch.setProgressDrawable(getResources().getDrawable(R.layout.seekbar_style));
        m_tvCodeStreamSwitch.setOnSeekBarChangeListener(seekBarListenerMain);
        // Zero offset keeps the thumb inside the bar's width, so at either end it sits over the
        // end-cap images drawn at the same width.
        m_tvCodeStreamSwitch.setThumbOffset(0);
        // The main bar has only two meaningful ends. Progress 50 means the main stream ("clear"),
        // and 0 means the sub stream ("smooth").
        m_tvCodeStreamSwitch.setMax(50);
        baseAbsoluteLayout.AddBGImageToView(this, m_layoutCodeStreamMain,
                R.drawable.live_seekbar_bottomcircle, iImageWidth, iImageWidth, itextWt, m_iDefaultTop);
        // Second end-cap is right-aligned in the track: 90+300-100=290 in the 480-wide example.
        baseAbsoluteLayout.AddBGImageToView(this, m_layoutCodeStreamMain,
                R.drawable.live_seekbar_bottomcircle, iImageWidth, iImageWidth, itextWt + iseekBarWt - iImageWidth, m_iDefaultTop);

        m_layoutCodeStreamMain.addView(m_tvCodeStreamSwitch);

        if (GlobalUnit.m_bMainCodeStream)
            m_tvCodeStreamSwitch.setProgress(50);
        else
            m_tvCodeStreamSwitch.setProgress(0);

        // 主子码流选择控件文字
        TextView tvSmooth = GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Smooth),
                Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                null, m_layoutCodeStreamMain, new AbsoluteLayout.LayoutParams(itextWt, iTextHeight, 0, m_iDefaultTop));
        // Recentres the label regardless of the gravity passed to the helper. The same applies to
        // the other three labels.
        tvSmooth.setGravity(Gravity.CENTER);

        TextView tvClear = GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Clear),
                Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL,
                null, m_layoutCodeStreamMain, new AbsoluteLayout.LayoutParams(
                        itextWt, iTextHeight, itextWt + iseekBarWt, m_iDefaultTop));
        tvClear.setGravity(Gravity.CENTER);

        // 子码流布局
        m_layoutCodeStreamSub = new AbsoluteLayout(this);
        m_layoutCodeStreamSub.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iBlankAreaHeight, 0, 0));
        m_layoutCodeStreamSub.setBackgroundResource(R.drawable.background_setting);
        // Added after the main page at the same position, so it is drawn on top of the main page
        // inside the container.
        m_layoutCodeStream.addView(m_layoutCodeStreamSub);

        // 硬件加速按钮
        int iLeft1 = (GlobalUnit.m_iScreenWidth - iImageWidth) / 2;

        m_tvHardwareBtn = GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.LEFT | Gravity.CENTER_VERTICAL, m_iHardSpeedClick, m_layoutCodeStream,
                new AbsoluteLayout.LayoutParams(iHardwareBtnWidth, iHardwareBtnWidth, iLeft1, iHDistance));
        m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode_on);
        // Hidden at start like the panel, and shown only by code elsewhere.
        m_tvHardwareBtn.setVisibility(View.INVISIBLE);

        baseAbsoluteLayout.AddBGImageToView(this, m_layoutCodeStreamSub, R.drawable.live_seekbar_background,
                iseekBarWt, iImageWidth, itextWt, m_iDefaultTop);

        // 清晰度调节条
        m_subStreamSeekBar = new SeekBar(this);
        m_subStreamSeekBar.setLayoutParams(new AbsoluteLayout.LayoutParams(iseekBarWt, iImageWidth,
                itextWt, m_iDefaultTop));
        m_subStreamSeekBar.setThumb(getNewDrawable(this, R.drawable.live_seekbar_thumb,
                iImageWidth, iImageWidth));
        m_subStreamSeekBar.setProgressDrawable(getResources().getDrawable(R.layout.seekbar_style));
        m_subStreamSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Unlike the main bar, no max or initial progress is set here, so this bar keeps SeekBar
        // defaults.
        m_subStreamSeekBar.setThumbOffset(0);

        // 清晰度控件文字
        TextView tvSmooth1 = GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Smooth),
                Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                null, m_layoutCodeStreamSub, new AbsoluteLayout.LayoutParams(itextWt, iTextHeight, 0, m_iDefaultTop));
        tvSmooth1.setGravity(Gravity.CENTER);

        TextView tvClear1 = GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Clear),
                Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL,
                null, m_layoutCodeStreamSub, new AbsoluteLayout.LayoutParams(
                        itextWt, iTextHeight, itextWt + iseekBarWt, m_iDefaultTop));
        tvClear1.setGravity(Gravity.CENTER);
    }
}
