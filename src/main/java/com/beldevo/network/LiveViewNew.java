/*
 * Declares the state of a live-video Activity: layout sizes for the title bar, video area, PTZ
 * (pan-tilt-zoom) panel, check boxes and seek bars; the video windows, progress bars and
 * flash-light images for each picture; the buttons and click listeners of the control bar; and the
 * encode-info records and timers used for stream switching. Integer constants give PTZ command
 * codes, dialog IDs and handler message codes, and several of them share values. The only
 * executable code is the static TouchLight listener, which brightens a view's background while a
 * finger is down and restores it when the finger lifts.
 */
package com.beldevo.network;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.beldevo.skin.DropView;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Message;
import com.beltalia.network.R;
import java.io.IOException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.beldevo.skin.BaseAbsoluteLayout;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import java.lang.reflect.Method;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;
import com.beldevo.configure.ComboItem;
import android.widget.CheckBox;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.util.FloatMath;
import android.view.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * As an Activity that implements GestureDetector.OnGestureListener and OnDoubleTapListener, an
 * instance can be handed to a GestureDetector as the receiver of its taps, double taps, scrolls
 * and flings; the other interfaces tie it to server, bitmap, server-list, video-view and
 * push-message callbacks.
 */
@SuppressWarnings("deprecation")
public class LiveViewNew
    extends Activity
    implements
        ServerInterface,
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        BitmapNotify,EditButtonView.OnFocusDismiss,ServerListView2.ServerListInterface,VideoViewInterface,PushMessageInterface
{
    // 视觉底图高度定义===============================================================
    // 标题高度
    // 标题栏高度，返回按钮高度，返回按钮宽度，上半部分视频的高度，间隔的高度，操作界面底部高度
    /**
     * Only half of this is used here: it is the height of the CMS title strip and the top offset
     * of the group list.
     */
    /**
     * Height fields feed every size and offset below and must be set before addCodeStreamSwitch
     * runs.
     */
    // 顶部界面区域高度
    /**
     * Title height in pixels, used as the dialog's vertical offset and as part of its transparent
     * top strip.
     */
    private int     iTitleHeight;
    // 返回按钮高度
    private int     iReturnButtonHeight;
    // 返回按钮宽度
    private int     iReturnButtonWidth;
    // 视频窗口高度
    /**
     * In portrait the video area is twice this height and starts iTitleHeight pixels down.
     */
    // 视频显示区域高度
    /**
     * In portrait double-tap view the single player is twice this height.
     */
    /**
     * A portrait enlarged view is twice this height.
     */
    private int     iVideoPlayerHeight;
    // 空白条高度
    /**
     * Vertical offset of the toolbar scroll strip inside layoutStateAndFun.
     */
    // 控制按钮下方空白区域
    /**
     * Thumbs and icons are sized to a third of this.
     */
    private int     iBlankAreaHeight;
    // 光照值显示条高度
    private int     iLightViewHeight;
    // 光照值显示条宽度
    private int     iLightViewWidth;
    // 按钮区域
    /**
     * Every toolbar button gets this size from getFunctionParams; the width also sets the
     * horizontal step between slots.
     */
    private int     iControlButtonHeight;
    // 按钮区域
    /*
     * Control sizes
     */
    private int     iControlButtonWidth;
    // checkbox区域
    // 分辨率的不同适配
    private int     iCheckBoxHeight;
    // footer区域
    /**
     * Height of the toolbar strip and of the CMS popup's OK/Exit bar; buttons are centred
     * vertically inside it.
     */
    /**
     * Used with m_iCMSHeight to place the CMS popup above the bottom area of the screen.
     */
    private int     iOperationBackHeight;
    // PTZ控制区域
    // 云台控制层中控制云台枪眼变焦等按钮
    private int     iPTZButtonHeight;
    // PTZ控制区域
    /**
     * Pixel sizes read by addPTZControl to place every control; they must be set before that
     * method runs, since all positions are derived from them at call time.
     */
    private int     iPTZButtonWidth;
    // PTZ文字区域
    // 云台控制层中文字宽度
    private int     iPTZTxtWidth;
    // SeekBar文字区域
    // 速度条文字宽度
    private int     iSeekBarTxtWidth;
    private int     iFlagWidth;
    /**
     * Sized to 6/240 of the screen width in initInterface, like the other scaled sizes below.
     */
    private int     iFlagHeight;

    // 界面尺寸及ID常量
    /**
     * Passed as the id to showMessageBox when asking the user to confirm starting a second
     * recording.
     */
    final int RECORD_ALERT = 0x1000;
    /**
     * These ints are final but have no initializer, so Java requires every constructor to assign
     * each one exactly once; a constructor that skips one, or assigns one twice, will not compile.
     */
    // 标题栏高度
    final int TITLE_HEIGHT = 30;
    // 返回按钮高度
    final int RETURN_BUTTON_HEIGHT = TITLE_HEIGHT - 6;
    // 返回按钮宽度
    final int RETURN_BUTTON_WIDTH = 45;
    // 播放窗口高度
    final int VIDEO_PLAYER_HEIGHT = 104;
    // 控制状态区域高度
    final int LIGHT_CONTROL_HEIGHT = 48;
    // 功能区域背景高度
    final int OPERATION_BACK_HEIGHT = 30;
    // 功能区域按钮宽度
    final int CONTROL_BUTTON_WIDTH = 20;
    // 功能区域按钮高度
    final int CONTROL_BUTTON_HEIGHT = 20;
    /**
     * The name is kept with its spelling as declared; any code that reads it must use that exact
     * spelling.
     */
    // 功能区域按钮数目
    final int CONTROL_BUUTON_COUNT = 7;
    // 信号灯控件宽度
    final int LIGHT_VIEW_WIDTH = 12;
    // 信号灯控件高度
    final int LIGHT_VIEW_HEIGHT = 12;
    // 通道录像按钮高度
    final int CHECK_BOX_HEIGHT = 18;
    // 录像灯宽度
    final int STATIC_VIEW_WIDTH = 18;
    // 警灯宽度
    final int FLAG_WIDTH = 6;
    // 警灯高度
    final int FLAG_HTIGHT = 6;
    // PTZ按钮宽度
    final int PTZ_BUTTON_WIDTH = 20;
    // PTZ按钮高度
    final int PTZ_BUTTON_HEIGHT = 20;
    // PTZ文字宽度
    final int PTZ_TEXT_WIDTH = 50;
    // SeekBar文本宽度
    final int SEEK_BAR_TXT_WIDTH = 20;
    // 通道ID起始值
    final int CHANNELBEGINID = 100;
    /**
     * Evaluates to 65537.
     */
    final int STOPRECORDID = 65536 + 1;

    // 手势检测
    private GestureDetector detector;
    private NotificationManager manager;
    // 当前选中的预置点
    /**
     * Starts at -1.
     */
    private int iSelectPreset = -1;

    // 本地基础数据===============================================================
    // 存放画面接受到的ChannelInfo列表,作为显示源数据
    /**
     * Vector is synchronized, so single add, remove and get calls on this list can come from more
     * than one thread.
     */
    /**
     * Pool of views; initFlipping takes the first one with no channel (-1) that is not selected as
     * the single spare page.
     */
    // 选中的listview视频流
    private Vector<VideoView> m_AllVideoViewList = new Vector<VideoView>();
    // 所有的ChannelNo最大值
    // 显示通道样式个数
    public int  m_iCheckSize = 0;  
    
    
    
    /**
     * This flag is public and not final, so any class holding a reference to the Activity can
     * change it.
     */
    // 隐藏标志
    /*
     * When true, onPause skips hiding again, and onResume clears all notifications, re-shows the
     * slots and re-requests every live stream before resetting it.
     */
    /*
     * Set by realHide; nothing in this class clears it again.
     */
    /*
     * While this is false, writeAlarmLogAndAlarm returns after its filter checks, so nothing is
     * logged or notified.
     */
    // 记录视频参数弹框是否已经在隐藏状态
    public boolean  m_bInHideState = false;
    // 是否处于关闭显示信息栏的状态
    // 隐藏显示切换锁标志
    /**
     * Once set, later alarms only replace the notification and play no further sound or vibration;
     * no shown code sets it back to false.
     */
    public boolean  m_bInShowHideMessageState = false;
    // 是否正在播放报警
    // 报警图标标志
    /**
     * True from the start of the alarm sound until its completion listener runs, so alarms that
     * overlap do not stack sounds.
     */
    boolean m_bPlayingAlarm = false;

    /**
     * Two separate players are kept; each MediaPlayer holds native resources until release() is
     * called on it.
     */
    // 音频
    MediaPlayer mediaPlayerAudio = null;  
    // 截图
    MediaPlayer mediaPlayerCapture = null;

    // 是否正在播放音频
    // 播放音频标志
    // True:正在播放音频
    boolean m_bAudioPlaying = false;
    // 是否正在执行连接动作
    // 设备是否在重接
    /**
     * While true, a horizontal swipe of more than 100 px is not handled; in global display mode 1
     * in landscape a reconnecting toast is shown instead.
     */
    private boolean m_bReconnecting = false;
    // 当前选中的VideoView的数据供报警，录像，音频用==========================
    // 录像的播放窗口
    boolean     m_bSelectedVideoViewRecord = false;
    // 音频的播放窗口
    boolean     m_bSelectedVideoViewAudio = false;

    // Layout===============================================================
    // 布局管理器
    /**
     * Parent view the panel is added to. It must be non-null before addCodeStreamSwitch is called.
     */
    // 主布局
    AbsoluteLayout  layout = null;
    // 标题栏
    AbsoluteLayout  layoutTitle = null;
    // 画面下状态栏
    /**
     * Parent that addFunctionArea adds the toolbar scroll strip to; it must exist before that
     * call.
     */
    AbsoluteLayout  layoutStateAndFun = null;
    // PTZ按钮层
    /**
     * Host layout that receives the ViewFlipper; it must be non-null before addPTZControl is
     * called.
     */
    // PTZ
    AbsoluteLayout  layoutPTZControl = null;

    // 选择服务器的列表
    // 服务列表底层
    AbsoluteLayout  layoutServerList = null;

    // 标题栏的控件===============================================================
    private TextView   txtTitle = null;
    private TextView   txtReturn = null;
    // 预置点和巡航文字
    /**
     * Sixteen slots that stay null until each one is assigned a TextView.
     */
    private TextView[] txtPresetCruise = new TextView[16];

    // 状态栏和按钮的控件
    // 1P模式
    /*
     * Function button controls
     */
    private Button  btnOneShow = null;
    // 4P模式
    private Button  btnFourShow = null;
    // 6P模式
    private Button  btnSixShow = null;
    // 8P模式
    private Button  btnEightShow = null;
    // 9P模式
    private Button  btnNineShow = null;
    // 13P模式
    private Button  btnThirteenShow = null;
    // 16P模式
    private Button  btnSixteenShow = null;
    // PTZ
    private Button  btnPTZ = null;
    // CAPTURE
    private Button  btnCapture = null;
    // 录像
    private Button  btnRecord = null;
    // 对讲
    private Button  btnTalk = null;
    // 音频
    private Button  btnAudio = null;
    // 全屏
    private Button  btnFullScreen = null;
    // 隐藏
    private Button  btnHide = null;
    // CMS默认按钮
    // 多服务器多通道切换按钮
    private Button  btnCMSEnable = null;
    // CMS修改按钮
    private Button  btnCMSModify = null;
    /**
     * Blank view placed after the last visible button, so the scroll content extends one slot
     * beyond it.
     */
    private TextView btnSpace = null;
    // 收藏按钮
    private Button  btnFavorite = null;

    // PTZ的参数层控件===============================================================
    // PTZ上的按钮
    /**
     * Held as fields so other code can reach them after building, though each one's behaviour
     * lives in the touch listener attached in addPTZControl.
     */
    private Button btnPTZUp = null;
    private Button btnPTZLeft = null;
    private Button btnPTZRight = null;
    private Button btnPTZDown = null;
    private Button btnPTZLeftUp = null;
    private Button btnPTZRightUp = null;
    private Button btnPTZLeftDown = null;
    private Button btnPTZRightDown = null;
    private Button btnPTZStop = null;
    // PTZ上的镜头参数控制按钮
    private Button btnFocusAdd = null;
    private Button btnFocusSub = null;
    private Button btnZoomAdd = null;
    private Button btnZoomSub = null;
    private Button btnIrisAdd = null;
    private Button btnIrisSub = null;

    // 速度调节条
    /**
     * Range 0 to 100, starting at 40; its progress is sent as the speed argument of the preset
     * request.
     */
    private SeekBar ptzSpeedBar = null;

    /**
     * Set on the first call to returnToMain so its teardown and the start of Main happen only
     * once.
     */
    private boolean m_bIsReturnLiveMethod = false;
    
    // PTZ定时器
    /**
     * One-shot timer armed by createPtzMessageTimer; together with m_PtzTimerTask it is replaced
     * on every call and cancelled by closePtzMessageTimer.
     */
    private Timer                   m_PtzTimer;
    /**
     * A java.util.TimerTask can be scheduled only once: after it has been scheduled or cancelled,
     * passing the same instance to schedule again throws IllegalStateException, so a new task
     * object is needed for each start.
     */
    private TimerTask               m_PtzTimerTask;

    // ControlView的ViewFlip===============================================================
    // ControlView的载体
    /**
     * Two children: index 0 is the direction and lens page, index 1 the 3D, preset and cruise
     * page; showNextViewFiler is called with true or false to move between them.
     */
    private ViewFlipper viewFlipPTZ = null;

    // ControlView的下一个过渡动画
    /**
     * Loaded once in onCreate from the anim resources and kept for reuse.
     */
    private Animation slideLeftIn;
    // ControlView的下一个过渡动画
    private Animation slideLeftOut;
    // ControlView的上一个过渡动画
    private Animation slideRightIn;
    // ControlView的上一个过渡动画
    private Animation slideRightOut;

    // 自定义CheckBox区===============================================================
    // checkBox数据列表
    /**
     * Oldest-first list of checked CMS channel boxes, never longer than the current split count.
     */
    // 用于存放当前在CMS界面上点击的CheckBox
    private Vector<UICheckBox> m_CheckBoxList = new Vector<UICheckBox>();
    // checkBox
    /**
     * Allocated with one entry per device channel; entry i*8+j is labelled with channel number
     * i*8+j+1.
     */
    /* CMS通道显示(用于选中CMS通道) */
    private UICheckBox[] myCbChannel = null;

    // 测试时序变量
    private long startime;
    private long endtime;

    // PTZ控制命令
    static final int FOCUS_ADD = 0;
    /**
     * The PTZ command codes run without gaps from 0 for FOCUS_ADD to 11 for STOP, so each command
     * has its own value within this group.
     */
    static final int FOCUS_SUB = 1;
    static final int ZOOM_ADD = 2;
    static final int ZOOM_SUB = 3;
    static final int IRIS_ADD = 4;
    static final int IRIS_SUB = 5;
    static final int LEFT = 6;
    static final int RIGHT = 7;
    static final int UP = 8;
    static final int DOWN = 9;
    static final int AUTO = 10;
    static final int STOP = 11;
    /**
     * INDEX_CHECK is 2 and PTZ_ENLARGE_DEGREE is 3, the same values as ZOOM_ADD and ZOOM_SUB; they
     * belong to a different group and cannot be told apart from those commands by value alone.
     */
    static final int INDEX_CHECK = 2;
    static final int PTZ_ENLARGE_DEGREE = 3;
    // DropView对齐方式
    public static final int DROPVIEW_ALIGN_LEFT = 1;
    /**
     * The two alignment values are 1 and 2; the constant's name is used exactly as spelled.
     */
    public static final int DROPVIEW_ALIGN_RIHGT = 2;

    /**
     * 0x9000 is also the value of UPDATE_ALARM, and 0x9004 is shared by SOCKET_DISCONNECT and
     * PLAY_CLICK_REMAIN. Java rejects duplicate case labels, so one switch statement cannot list
     * both members of such a pair.
     */
    public static final int FAVORITE_SETTING                 = 0x9000;
    // 登陆成功
    static final int LOGIN_SUCCEED = 0x9001;
    // 登陆socket超时
    static final int SOCKET_DISCONNECT = 0x9004;
    // 收藏夹选择出现异常的情况
    static final int SELECT_CLICK_ERROR = 0x9003;
    // 收藏夹选择时候正常
    static final int SELECT_CLICK_OK = 0x9002;
    // 未在画面上的项目
    static final int NOT_PLAY = 0x900B;
    // 选中的直接播放的个数
    public static final int PLAY_CLICK_REMAIN = 0x9004;
    // 删除收藏夹项目
    static final int DELETE_FAVORITE_ITEM = 0x9007;
    // 删除服务器列表项目
    static final int DELETE_SERVER_ITEM = 0x9008;
    // 修改收藏夹项目
    static final int MODIFY_FAVORITE_ITEM = 0x9009;
    // 修改服务器列表项目
    static final int MODIFY_SERVER_ITEM = 0x900A;

    // 设备离线
    static final int DEVICE_OFFLINE = 0x900C;
    /**
     * These dialog IDs overlap the message codes above: 0x9001 equals LOGIN_SUCCEED, 0x9002 equals
     * SELECT_CLICK_OK, 0x9003 equals SELECT_CLICK_ERROR and 0x9005 equals UPDATE_FAVORITE_LIST.
     */
    public static final int BEST_PLAY_ALERT = 0x9001;
    public static final int BEST_PLAY_CMS_ALERT = 0x9003;
    public static final int BEST_PLAY_FAVORITE_ALERT = 0x9002;
    /**
     * 0x10001 is 65537, outside the 0x9000 block that the other alert IDs use.
     */
    public static final int BEST_PLAY_GROUPNAME_ALERT = 0x10001;
    public static final int BEST_PLAY_MOVE_ALERT = 0x9005;
    /**
     * The alarm-login codes use their own 0x5001 to 0x5003 range and are private, so only this
     * class can refer to them.
     */
    private static final int ALARM_LOGIN_ITEM = 0x5001;
    private static final int ALARM_LOGIN_FAIL = 0x5002;
    private static final int ALARM_JUMP_PLAYBACK = 0x5003;
    // 更新告警个数
    static final int UPDATE_ALARM = 0x9000;
    /**
     * UPDATE_FAVORITE_LIST and UPDATE_SERVER_LIST follow on from the 0x9000 block; 0x9005 is also
     * BEST_PLAY_MOVE_ALERT.
     */
    static final int UPDATE_FAVORITE_LIST = 0x9005;
    static final int UPDATE_SERVER_LIST = 0x9006;
    // 画面显示比例标志
    /**
     * Reset to 1 on rotation, on a stream switch and on channel-config OK.
     */
    /* 视频显示缩放模式：1 = 原尺寸，4 = 放大 */
    private int                         m_iScaleMode = -1;

    // 本地静态文字控件==============================================================
    /**
     * txtSeekBarValue sits beside the speed bar and starts with the text "4"; m_i3DControl is the
     * clickable 3D label on the second page.
     */
    // 3D
    private TextView             txtSeekBarValue = null;
    private DropView                    iDvCruise = null;
    // 当前是否处于缩放状态，如果是双击缩放以后单击还原该标志就起作用
    /**
     * When true, a configuration change lays out only the selected player at full size instead of
     * the whole grid.
     */
    /**
     * 是否需要双击
     */
    private boolean m_bDoubleTap = false;


    // 服务器列表=========================================================================
    /**
     * Checked for null in most of the group handlers before use.
     */
    private ServerListView2        m_pServerList;

    // 退出程序标志
    /**
     * onPause does nothing while this is true, so leaving the screen deliberately does not trigger
     * realHide.
     */
    boolean bExit = false;
    // 图层
    // 当前显示窗口
    private ViewFlipper m_vfVideoView = null;

    // PTZ名称列表
    // ptz操作
    private ArrayList<String> m_PTZNameList = new ArrayList<String>();

    // 画面的显示模式由同屏数量确定
    // 显示模式
    /**
     * Number of slots that GetPlayerVideo and onResume walk; when it is 1, GetPlayerVideo reads
     * the selected player instead of slot 0.
     */
    // 分割数
    /**
     * 1:one display mode; 4: four display mode; 6: six dislay mode; 8: eight
     * dislay mode; 9: nine display mode; 13: thiteen display mode; 16: sixteen
     * display mode
     */
    /**
     * Number of leading windows currently visible; SetSelectedVideo only keeps a selection inside
     * this range.
     */
    // 显示模式（1*1,2*2.....）
    /**
     * When this is 1, onVideoDataFormatHead picks its handler message from the frame height.
     */
    /**
     * Number of windows StopDeviceChannel walks; DoubleClickVideo sets it to 1 when one view is
     * enlarged.
     */
    /**
     * Number of windows shown. A value of 1 enables the main/sub stream switch in
     * CheckNeedShowCodeStreamSwitch and the size reset in startRequestLive.
     */
    /**
     * Value 1 means a single window. In that mode double tap and fling are gated on zoom, and
     * pinches zoom instead of calling MoveWithFinger.
     */
    // 当前的分割模式
    /**
     * Number of windows in the current layout. A value of 1 enables dragging and skips
     * re-encoding, 4 halves the frame rate, and anything above 4 quarters it.
     */
    /**
     * Number of windows scanned when routing audio.
     */
    /**
     * Value 1 makes swipes switch channels or drive PTZ and makes two-finger gestures be ignored;
     * it is also passed to DoubleClickVideo.
     */
    private int                     m_iDisplayMode = 1;

    // 背景画图层
    // 视频窗口View
    /* 视频播放布局 */
    private AbsoluteLayout          m_pVideoLayout = null;
    // 视频画面列表
    // 播放控件数据 存储播放器对象
    /**
     * Pool of video windows, shown in index order; the highest mode used (16) needs at least 16
     * entries.
     */
    /**
     * Grid windows. Several loops here call methods on each entry without a null check, so every
     * slot must hold a VideoView before those methods run.
     */
    /**
     * onFling walks the whole array, but DoubleClickVideo only looks at the first
     * GlobalUnit.m_iDisPlayMode entries.
     */
    /**
     * Windows indexed by grid position. Grid-wide work loops over the first m_iDisplayMode
     * entries, while lookups and disconnects scan the whole array.
     */
    /**
     * Entry i of a chosen channel list always plays in m_VideoWindow[i], so a list may not hold
     * more entries than this array.
     */
    // 视频显示数组
    // VideoView数组
    /**
     * Walked on every single-finger down so that only the touched window stays selected.
     */
    // 视频窗口数组
    private VideoView[]             m_VideoWindow = null;
    // 数据等待旋转
    /**
     * Loading spinners, one per video window at the same index, centred in that window by
     * ShowVideoArea.
     */
    private ProgressBar[]           m_ProgressWindow = null;
    // 报警灯
    /**
     * Overlays that exactly cover the video window at the same index.
     */
    private ImageView[]             m_FlashLightWindow = null;
    // 存放当前解码的图片的ChannelNo
    /**
     * Channel items tied to the players, starting empty.
     */
    /**
     * Snapshot of the unselected windows, taken when one view is enlarged and cleared after they
     * are restored. It is created lazily in DoubleClickVideo, so RemoveExistPlayerChannel and the
     * restore loop need it to exist already.
     */
    private ArrayList<ServerChannelItem> m_iPlayerChannel = new ArrayList<ServerChannelItem>();

    // PTZ是否显示
    // 是否显示PTZ
    /**
     * While true, taps are ignored, two-finger moves go to scaleWithFinger and flings in single view
     * become ptzOperation calls.
     */
    private boolean m_bIsPTZShow = false;
    
    /**
     * A ReentrantLock must be unlocked by the thread that holds it, and once for each time that
     * thread locked it, before any other thread can acquire it.
     */
    /*
     * Guards reads of m_bCanRequestTalk in talk(); the start path clears that flag, and stopTalk
     * sets it back to true.
     */
    private ReentrantLock m_bCanRequestTalkLock = new ReentrantLock();      
    // 是否可以发送对讲
    /**
     * Set back to true by RequestTalkResult under m_bCanRequestTalkLock, and by DisConnectDevice
     * after it stops talk.
     */
    private boolean m_bCanRequestTalk = true;
    // Toast===============================================================================
    /**
     * One toast reused for every "no permission" message; setText replaces the shown text, so
     * repeated denials do not stack new toasts.
     */
    private Toast                   m_toast = null;

    private TextView          iTvCruise = null;
    /**
     * Drop-down pickers whose GetIntValue result becomes the preset or cruise point index, after
     * the version-dependent adjustment made in the touch handlers.
     */
    private DropView                 iDvPreset = null;
    private Button                  btnPresetGo = null;
    private Button                  btnCruiseGo = null;
    private Button                  btnCruiseStop = null;

    // ConfigCMS=======================================================
    // 弹出框
    /*
     * CMS view
     */
    private PopupWindow               m_CMSWindow = null;
    /**
     * Rebuilt on every addCMSArea call and used as the popup's content when the popup is first
     * created.
     */
    private AbsoluteLayout          m_layoutCMS = null;

    // ChannelConfig=======================================================

    // 弹出框
    private PopupWindow               m_CHConfigWindow = null;
    private AbsoluteLayout          m_layoutCHConfig = null;

    private Animation                  m_iBottomIn = null;
    private Animation                  m_iTopOut = null;

    // 收藏夹Adapter
    // 通道收藏和CMS切换
    /**
     * Created in addCMSArea over m_FavGroupItemList; the group click handlers call
     * notifyDataSetChanged after they change selection flags.
     */
    // 收藏通道设备组列表适配器
    private  FavCHGroupItemAdapter m_FavGroupAdapter = null;
    // 当前的收藏夹
    /**
     * Backs the group list; the click handlers change each item's m_bGroupSelect flag in place and
     * write the item back at the same index.
     */
    // 收藏通道设备组列表
    private  ArrayList<FavoriteItem>    m_FavGroupItemList = null;
    // 当前收藏夹对应的数组
    private  FavoriteItem[]             m_FavGroupItemArray;
    // 当前选中的收藏夹
    /**
     * Index of the one group marked selected, or -1 after the click handlers clear it; the
     * handlers read it to unmark the previous group.
     */
    /**
     * Index of the favorite group flagged as selected. ReadFavListData overwrites it per match, so
     * the last flagged group wins, and it keeps its old value when none is flagged.
     */
    /**
     * Favorite indexes that ChooseAlertDialog passes to the server list when a confirmation is
     * accepted.
     */
    /**
     * Index into m_FavGroupItemList; ClickFavorite refuses to play in CMS mode while it is -1.
     */
    private  int                        m_iFavoriteSelect = -1;
    // 点击收藏夹的位置
    /**
     * Position most recently passed to onGroupSetClick.
     */
    /**
     * Index into m_FavGroupItemList of the favorite group being edited; returnServerList uses it
     * to clear that group's selection when it ends up with no channels.
     */
    /**
     * Group whose name or count OnModifyFavorite edits; OnChoiceClick copies it into
     * m_iFavoriteSelect in the CMS favorite list.
     */
    // 正在设置的收藏夹
    private int m_iFavoriteSetIndex = -1;
    /**
     * Eight checkboxes per row, so rows = (total-1)/8+1; 9 channels give 2 rows, and 0 channels
     * still give 1 row, because -1/8 truncates to 0.
     */
    // 通道布局的总行数
    private int                  m_iCHAreaRowCount;
    // 设备总通道数
    /**
     * Total play channel count
     */
    /**
     * Channel count of the logged-in device; channel paging wraps within 1..m_iTotalCHCount.
     */
    private int                     m_iTotalCHCount;
    /**
     * Server type
     */
    private int                     m_iServerType;
    // 当前登陆设备
    /**
     * Stays null when no device is logged in; PlayDefaultDevice then only refreshes the function
     * area and m_iTotalCHCount stays 0.
     */
    /**
     * Current login device item
     */
    /**
     * Device used only when no player is selected.
     */
    /**
     * Matched by address in ShowAlarmDeviceOffline and DeviceOnline to flip its login state.
     */
    // 记录刚登陆成功的设备
    private DeviceItem m_LoginDeviceItem;
    //  LiveView的显示方案
    private final String                DISPLAYMODE;
    private final String                VIDEOVIEWSTATE;

    private TextView m_tvConfigCHOk;
    //退出和设备离线确认对话框
    private Dialog m_exitalarmDialog,m_deviceofflinealarmDialog;
    
    //是否播放收藏夹
    /**
     * Reset to -1 once a channel is picked from the server list.
     */
    /**
     * Set by the play paths and read by videoviewScaleWithFinger: any value of 0 or more sends a
     * horizontal swipe to ClickMoveChannel instead of DoubleFingerChangeChannelMode_One.
     */
    // 当前播放的收藏夹
    /**
     * Current favorite group, 0..9, in CMS mode; while it is negative, a swipe in either direction
     * calls ClickMoveChannel(true).
     */
    private int                         m_iPalyFavorite = -1;
    
    /**
     * Finger spacing recorded when the second finger goes down, compared with the spacing at
     * release to tell a spread from a pinch.
     */
    private float m_oldDist; 
    private boolean m_bZoomMode;    

    // 进度条最小值  
    private int istartprogress;
    /**
     * Widths of the seekbar and of each side label. With a 480-wide screen, iTextWidth is 180,
     * giving 300 and 90, and the row 90+300+90 spans the full width.
     */
    // 码流切换条宽度
    private int iseekBarWt;
    // 码流切换条步长宽度
    private int ithumbWt;
    // 数字宽度
    /**
     * Left offset of the first scale icon.
     */
    private int itextWt = 0;
    /**
     * Taken from the first list entry's rate; it is also the number of progress units in each
     * segment.
     */
    // 最大帧率
    private int MAX_RATE;
    /**
     * Seek bar maximum: MAX_RATE times the number of list entries.
     */
    private int m_levelNum;
    /**
     * Pixels per progress unit along the usable track.
     */
    private float m_levelLen;
    /**
     * Shared vertical offset for every seekbar, label and end-cap, so each page lines up in one
     * row at the bottom of the panel.
     */
    // 刻度图标的顶部位置
    private int m_iDefaultTop;
    
    /**
     * Zero-based channel (player index minus one) of the selected player, captured when the
     * code-stream switch is shown.
     */
    // 修改码流的通道号
    private long m_CurChannel;
    
    /**
     * This is an array of arrays, so each row is allocated on its own and its rows can differ in
     * length.
     */
    float[][] m_linePosition;
    // 产生发出的EncodeInfo的请求
    private boolean m_bReqChannelEncodeInfo;
    // 是否第一次更新SeekBar
    /**
     * Set on each rebuild so GetCurrSeekBarProgess sends at most one correction per rebuild.
     */
    private boolean bFirstUpdateSB;    

    /**
     * Header struct followed by detail struct, as last sent to the server.
     */
    byte[] m_Modifydatabuf;
    /**
     * One icon per grade (list size + 1), rebuilt on every scale update.
     */
    ImageView[] m_GradeIV;
    ServerBase m_CurServerBase;    
    // 清晰度条
    // 子码流滑动条
    SeekBar m_subStreamSeekBar;    
    TimerTask m_SeekbarTask;
    TimerTask m_EncodeInfoTask;
    /**
     * A java.util.Timer runs all of its tasks in order on one background thread, so a slow task
     * delays the next one. Android views may only be changed on the UI thread, so work a task does
     * on views has to be posted through a Handler.
     */
    Timer m_Timer;    
    CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo; 
    // 当前码流信息
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetail;
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetailMain;
    // 修改后正在使用的码流
    CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail;        
    CHN_VIDEO_ENCODE_INFO_DETAIL effectvideoDetail;
    /**
     * Non-current substream encode options, stored in reverse order of the device reply;
     * m_VideoInfoListTemp is the parse buffer they are copied from.
     */
    /**
     * Index 0 is taken as the reference entry whose rate sets MAX_RATE and whose rate above 30
     * becomes the overflow band.
     */
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoList;
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoListTemp;
    ArrayList<Integer> m_SolutionLevelList;
    /**
     * Recomputed on each UpdateSubStreamSeekBar call that finds encode details.
     */
    int ishowratenum;
    
    /**
     * These bitrate values are blank finals as well, so each constructor has to assign every one
     * of them exactly once.
     */
    final int CONST_RATE;
    final int BITRATE_CIF;
    final int BITRATE_D1;
    final int BITRATE_720P;    
    final int BITRATE_1080P;
    final int BITRATE_3M;
    // 当前是否处于多画面最大模式
    /* 是否已放大到最大倍数 */
    public boolean m_bMaxScaleMode;
    // 硬解码OSD对像
    private HardwareManager m_iHardwareManager;
    private PushMessageView m_iPushMessageView;
    // 是否处于3D Control模式
    private boolean m_b3DControl;
    private TextView m_i3DControl;
    // 帧率
    private DropView m_iRateView;
    // 视频码率
    private DropView m_iBitrateView;
    /**
     * At most one dialog is kept; ShowRateConfigView cancels any existing one before creating
     * another.
     */
    // 帧率弹出框
    private Dialog m_iRateDialog;    
    /**
     * Encode info the dialog was opened for; Apply copies from it and then stores the chosen rate
     * and bitrate back into it.
     */
    // 修改视屏参数
    private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;    
    /**
     * Read only when the hardware button is created, so assigning it later has no effect on that
     * button.
     */
    private View.OnClickListener m_iHardSpeedClick;    
    /**
     * Grid size picked in the CMS popup. CHDisplayClick applies it and then resets it to 0.
     */
    private int m_iClickMode;

    /**
     * Client that owns the running talk session; DisConnectDevice stops talk only when this
     * client's address matches.
     */
    ServerBase m_TalkServerClient;
    /**
     * Channel whose audio is on; stopAudio sends it with the stop command and resets it to 0.
     */
    /**
     * Channel whose audio is on; audio() resets it to 0 when audio is turned off.
     */
    /**
     * Channel whose audio plays on m_AudioServerClient; when a window on the same server stops
     * this channel, the stop methods also call stopAudio.
     */
    int iAudioPlayingIndex; // 当前播放音频通道索引号
    ServerBase m_AudioServerClient;    
    boolean m_bFirstLogin;

    // 码流相关消息
    static final int UPDATE_SUBSTREAM_SEEKBAR = 1011;
    /**
     * The stream-related message codes run from 1011 to 1019, and 1013 is not among them; they sit
     * well below the 0x9000 block, so they do not collide with those codes.
     */
    static final int Update_Function_Area = 1012;
    static final int SHOW_CURRENT_RESOLUTION = 1014;
    // 启用滑动条
    static final int ENABLED_SEEKBAR                        = 1015;
    // 滑动条上显示当前硬解码分辩率    
    static final int SHOW_HARDWARE_SPEED                    = 1016;
    // 隐藏硬解码显示
    static final int HIDE_HARDWARE_SPEED                    = 1017;
    // 硬解码失败
    static final int SHOW_HARDWARE_SPEED_FAIL               = 1018;
    // 未使用硬解码
    static final int SHOW_HARDWARE_UN_SPEED               = 1019;
    
    /**
     * 0x900D comes right after DEVICE_OFFLINE (0x900C) and is the highest value in the 0x9000
     * message block.
     */
    static final int UNSUPORT_AUDIO = 0x900D;

    /**
     * The field has this class's own type, so it can hold a reference to a LiveViewNew instance.
     */
    // 当前Activity对象
    /*
     * Used as the Context for created views and as the callback target handed to server clients
     * and the server list.
     */
    private LiveViewNew _liveApp = this;    
    
// -3D平移放大---------------------------------------------------------------
    // 开始距离
    // 双指初始距离
    private float beforeLenght = 0L;    
    // 两触点距离
    // 双指最终距离
    private float afterLenght = 0L;
    // X点对比距离
    /**
     * Finger positions and spacing: the before values are taken when the second finger goes down
     * and the after values when a finger lifts.
     */
    // 手指按下X0
    // 手指抬起X0
    private float beforeDistanceX0 = 0L, afterDistanceX0 = 0L;
    // Y点对比距离
    private float beforeDistanceY0 = 0L, afterDistanceY0;
    // X点对比距离
    // 手指按下X1
    // 手指最终X1
    private float beforeDistanceX1 = 0L, afterDistanceX1 = 0L;
    // Y点对比距离
    private float afterDistanceY1 = 0L, beforeDistanceY1 = 0L;
//Code Stream Switch------------------------------------------------------------------
    // 码流切换布局
    // 码流控制区域
    /**
     * Stays null until addCodeStreamSwitch first runs from SetSelectedVideo, so ShowVideoArea
     * skips the switch update until then.
     */
    // 码流切换功能
    // 单/多码流布局对象
    /**
     * Container for the code-stream switch; the Sub panel is shown when the server controls its
     * substream and m_VideoInfoList has entries, otherwise the Main panel is shown.
     */
    private AbsoluteLayout m_layoutCodeStream = null;
    // 主辅码流切换控件
    // 码流选择按钮
    private SeekBar m_tvCodeStreamSwitch = null;
    // 辅码流布局
    // 子码流布局
    // 子码流详情视图
    private AbsoluteLayout m_layoutCodeStreamSub = null;
    // 主辅码流切换文本控件
    // 硬件加速功能按钮
    private TextView m_tvHardwareBtn = null;
    // 主码流布局
    private AbsoluteLayout m_layoutCodeStreamMain = null;
    // CMS配置窗口高度
    /**
     * Set to 200/320 of the screen height.
     */
    /*
     * CMS area height
     */
    /**
     * Height of the CMS popup. The popup is placed at y = screen height - iOperationBackHeight -
     * m_iCMSHeight with top gravity, so its bottom edge sits on top of the operation bar.
     */
    private int m_iCMSHeight = 0;
    // 通道配置窗口高度
    // 通道配置
    private int m_iCHConfigHeight = 0;
    // 按钮垂直方向间距
    private int	m_iVDistance = 0;    
    
    
    
    /**
     * The listener is static, so one instance is shared by every view it is attached to, and by
     * every LiveViewNew instance. Each color array is a 4x5 ColorMatrix in row-major order:
     * BT_SELECTED adds 50 to the red, green and blue channels, while BT_NOT_SELECTED is the
     * identity and leaves colors unchanged.
     */
    public static final View.OnTouchListener TouchLight = new View.OnTouchListener()
    {
        // 选中时候按钮的颜色
        public final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, 50, 0, 1,
                                                         0, 0, 50, 0, 0, 1, 0, 50, 0, 0,
                                                         0, 1, 0 };
        // 未选中时候按钮的颜色
        public final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0,
                                                             1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

        // Works only on the view's current background drawable, so the view must have a non-null
        // background or getBackground() returns null and the call that follows throws.
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // 按下和抬起背景
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // On press, each color channel is shifted up by 50 and clamped to 255; for
                // example, a red value of 100 becomes 150, and 220 becomes 255.
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
                // Setting the same drawable back as the background makes the view show the new
                // filter at once.
                v.setBackgroundDrawable(v.getBackground());
            }
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // On release or cancel the identity matrix is applied, so every pixel returns to
                // its original color. Any other action leaves whichever filter was last set.
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
                v.setBackgroundDrawable(v.getBackground());
            }
            // Returning false leaves the touch event unconsumed, so the view's own touch handling
            // still runs and its OnClickListener still fires on a tap.
            return false;
        }
    };
    
    
    
    // 监听器===============================================================
    private UICheckBoxInterface ChannelConfListen;
    private View.OnClickListener CHConfigOKClickListen;
    /*
    * CMS set ok button on click listener
    */
    private View.OnClickListener CMSOKClickListen;
    /*
    * Exit CMS set view on click listener
    */
    private View.OnClickListener ExitCMSClickListen;
    private View.OnClickListener CodeStreamSwitchClickListen;
    /*
    * Enable cms button on click listener
    */
    private View.OnClickListener CMSEnableClickListen;
    /*
    * Modify cms group set on click listener
    */
    private View.OnClickListener CMSModifyClickListen;
    /*
    * Favorite button on click listener
    */
    private View.OnClickListener FavoriteClickListen;
    /**
     * One channel show button on click.
     */
    private View.OnClickListener ShowOneListen;
    /**
     * Four channel show button on click
     */
    private View.OnClickListener ShowFourListen;
    /**
     * Six channel show button on click
     */
    private View.OnClickListener ShowSixListen;
    /**
     * Eight channel show button on click
     */
    private View.OnClickListener ShowEightListen;
    /**
     * Nine channel show button on click
     */
    private View.OnClickListener ShowNineListen;
    /**
     * Thirteen channel show button on click
     */
    private View.OnClickListener ShowThirteenListen;
    /**
     * Sixteen channel show button on click
     */
    private View.OnClickListener ShowSixteenListen;
    private View.OnClickListener ReturnClickListen;
    /**
     * PTZ button on click
     */
    private View.OnClickListener PtzClickListen;
    /**
     * Capture button on click
     */
    private View.OnClickListener CaptureClickListen;
    /**
     * Record button on click
     */
    private View.OnClickListener RecordClickListen;
    /**
     * Talk button on click
     */
    private View.OnClickListener TalkClickListen;
    /**
     * Audio button on click
     */
    private View.OnClickListener AudioClickListen;
    /**
     * Hide button on click
     */
    private View.OnClickListener HideClickListen;
    private View.OnClickListener NextViewFilerListen;
    private View.OnClickListener PreViewFilerListen;
    
    /**
     * A single SeekBar.OnSeekBarChangeListener receives progress changes, start-of-touch and
     * stop-of-touch callbacks from every SeekBar it is set on.
     */
    /*
     * Read when the speed bar is built, so it must be assigned before addPTZControl; if it is
     * still null, the bar gets no listener.
     */
    private SeekBar.OnSeekBarChangeListener SeekBarChangeListener;
    
    /**
     * Passed through unchanged to setChannel and setChannel1; nothing shown here changes it.
     */
    /**
     * Passed as a flag to setChannel/setChannel1 and set to false right after each send, so only a
     * request made while it is true carries true.
     */
    boolean  m_bFirstRequest;
    
    View.OnClickListener OpenServeClick;
    
    private View.OnClickListener PlayFavChListen;
    View.OnClickListener DeviceListClick;
    View.OnClickListener SelectClick;
    View.OnClickListener LoginClick;
    View.OnClickListener LoginOKClick;
    View.OnClickListener ReseverClick;
    View.OnClickListener DeleteClick;
    Handler m_LoginHandler;
    /**
     * Monitor for AutoRequestLive, so batched requests from concurrent callbacks do not
     * interleave.
     */
    Object automutex = new Object();
    // 是否正在对讲
    boolean m_bTalkPlaying = false;
    /**
     * Receives message 1009 from a long press and from a single tap on a window with no channel.
     */
    /**
     * Receives messages with what 1011 and a Boolean obj: false when a reply carried no options,
     * true when a single-window list is ready.
     */
    /**
     * Receives message 1009 from the long-press thread and from touches on a window with no
     * player.
     */
    Handler handler;
    /**
     * Raw X of the pointer event at the second finger's down, used by MoveWithFinger to measure
     * swipe length.
     */
    float x;
    // 主码流和辅码流滑动条监听
    /**
     * Attached at creation time. Each must be assigned before addCodeStreamSwitch is called, or
     * the bars get a null listener.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerMain;
    /**
     * Two separate listeners are kept, so the main-stream and sub-stream bars can react to their
     * own changes independently.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Same ordering rule as the seek bar listener: it is passed to the 3D label at build time, and
     * a later assignment has no effect.
     */
    private View.OnClickListener click3DControl;


    /*
     * Runs the live-video screen: a grid of video views with PTZ, capture, record, talk, audio, layout
     * and code-stream controls. The constructor only sets defaults and builds listener objects, and
     * each listener forwards to a method of the activity, so a click goes from the listener to that
     * method. Two Handlers receive messages keyed by integer codes and update widgets on the thread
     * that built the activity. Timer tasks post into these Handlers instead of touching views
     * themselves. Layout buttons store the requested split count in m_iClickMode before opening the
     * channel configuration, so that code reads the new mode.
     */
    /*
     * Activity that also acts as the callback target for server, gesture, bitmap, server-list,
     * video-view and push-message events, so all of them update the same fields.
     */

	/**
	 * Instance field initializers run before this body, so any field given a value both there and
	 * here ends up with the value set here.
	 */
	public LiveViewNew() {
		m_FavGroupItemArray = null;
		// 目标收藏夹位
		m_iFavoriteSelect = -1;
		// 用于修改收藏
		m_iFavoriteSetIndex = 0;
		// 通道配置页面宫格的行
		m_iCHAreaRowCount = 0;
		// 总通道数
		m_iTotalCHCount = 0;
		m_iServerType = 0;
		// 登陆设备
		m_LoginDeviceItem = null;
		DISPLAYMODE = "DisPlayMode";
		VIDEOVIEWSTATE = "VideoViewState";
		// 通道管理页面确定按钮
		m_tvConfigCHOk = null;
		m_exitalarmDialog = null;
		m_deviceofflinealarmDialog = null;
		m_iPalyFavorite = -1;
		// 缩放相关
		m_oldDist = 1f;
		m_bZoomMode = false;
		// 进度条初始值
		istartprogress = 0;
		// 进度条图片宽度
		iseekBarWt = 0;
		// 游标宽度
		ithumbWt = 30;
		// 步长
		MAX_RATE = 0;
		m_levelNum = 0;
		m_levelLen = 0;
		m_iDefaultTop = 0;
		startime = 0;
		endtime = 0;
		m_CurChannel = -1;
		// 记录进度条上线位置
		m_linePosition = null;
		m_bReqChannelEncodeInfo = false;
		bFirstUpdateSB = false;
		// 详细码流数据
		m_Modifydatabuf = null;
		m_GradeIV = null;
		// 当前通道所处的设备
		m_CurServerBase = null;
		m_subStreamSeekBar = null;
		m_SeekbarTask = null;
		// 码流效果倒计时时钟
		m_EncodeInfoTask = null;
		// A java.util.Timer starts its own background thread when it is created. Tasks scheduled
		// on it must post to handler to touch views.
		m_Timer = new Timer();
		m_videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
		currvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		currvideoInfoDetailMain = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		effectvideoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		m_VideoInfoList = new ArrayList<>();
		m_VideoInfoListTemp = new ArrayList<>();
		// 分辨率档位数
		m_SolutionLevelList = new ArrayList<>();
		ishowratenum = 0;
		CONST_RATE = 30;
		BITRATE_CIF = 256;
		BITRATE_D1 = 384;
		BITRATE_720P = 512;
		BITRATE_1080P = 768;
		BITRATE_3M = 1536;
		// 最大化窗口
		m_bMaxScaleMode = false;
		m_iHardwareManager = null;
		m_iPushMessageView = null;
		m_b3DControl = false;
		m_i3DControl = null;
		m_iRateView = null;
		m_iBitrateView = null;
		m_iRateDialog = null;
		m_iModifyEncodeInfo = null;
		// Passes false here, while the sub-stream seek bar's release path passes true.
		m_iHardSpeedClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickHardSpeedBtn(false);
			}
		};
		// Defaults to the single-view split until a layout button changes it.
		m_iClickMode = 1;
		m_TalkServerClient = null;
		iAudioPlayingIndex = 0;
		m_AudioServerClient = null;
		m_bFirstLogin = true;

		// Forwards the channel index of the clicked checkbox to selectChannel and ignores the
		// check state.
		ChannelConfListen = new UICheckBoxInterface() {
			@Override
			public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) {
				selectChannel(iChannel);
			}
		};

		// Turns the clicked view's text red before running CHConfigOKClick. The cast needs this
		// listener to be attached only to TextViews.
		CHConfigOKClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView TV = (TextView) v;
				TV.setTextColor(Color.RED);
				CHConfigOKClick();
			}
		};

		CMSOKClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSOKClick();
			}
		};

		ExitCMSClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitCMSClick();
			}
		};

		CodeStreamSwitchClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeStreamSwitchClick();
			}
		};

		CMSEnableClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSEnableClick();
			}
		};

		// Passes the clicked view's id so one listener can serve several modify buttons.
		CMSModifyClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSModifyClick(v.getId());

			}
		};

		FavoriteClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickFavorite();
			}
		};

		// Every ShowXxxListen follows this pattern: store the split count, then open the CMS
		// channel configuration when GlobalUnit.m_bCMSStatus is set, or the normal channel
		// configuration otherwise. The count must be stored first because the configuration step
		// reads m_iClickMode.
		ShowOneListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 1;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowFourListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 4;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowSixListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 6;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};
		ShowEightListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 8;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowNineListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 9;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowThirteenListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 13;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowSixteenListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 16;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ReturnClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickReturn();
			}
		};

		PtzClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ptz();
			}
		};

		CaptureClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				capture();
			}
		};

		// Does nothing when no player is selected.
		RecordClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoView iTempVideoView = getSelectedPlayer();
				if (iTempVideoView != null) {
					int iCount = GetRecordCount();
					// Asks for confirmation only when the record alert flag is off, at least one
					// recording is already running, and the selected view is not recording. For
					// example, one view is recording (count 1) and the user taps record on another
					// idle view: the RECORD_ALERT box appears. If the selected view is already
					// recording, record() runs directly.
					if (!GlobalUnit.m_bRecordAlert && (iCount >= 1) && (!iTempVideoView.getRecordState())) {
						showMessageBox(getResources().getString(R.string.LiveView_Record_Tips), RECORD_ALERT);
					} else {
						record();
					}
				}
			}
		};

		TalkClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				talk(getSelectedPlayer().getServerClient());
			}
		};

		AudioClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audio(getSelectedPlayer().getServerClient());
			}
		};

		HideClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		};

		NextViewFilerListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextViewFiler(v, true);
			}
		};

		PreViewFilerListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextViewFiler(v, false);
			}
		};

		// Only progress changes update the speed label. Touch start and stop do nothing.
		SeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps the bar to a label from 1 to 8 with integer division. With a max of 100:
				// progress 0 gives 0*8/100+1 = 1, 50 gives 5, and 99 gives 792/100+1 = 8. Any
				// progress of 100 or more shows 8 directly.
				txtSeekBarValue.setText(Integer
					.toString((ptzSpeedBar.getProgress() < 100) ? (ptzSpeedBar.getProgress() * 8)
						/ ptzSpeedBar.getMax() + 1 : 8));
			}
		};
		m_bFirstRequest = true;
		// Retargets the selected video view and opens the server list, only in portrait
		// orientation.
		OpenServeClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (LiveViewNew.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					showMessageBox(getResources()
						.getString(R.string.launch_can_not_open_serverlist));
				}
				else {
					// Deselects the current player before selecting the view stored in the clicked
					// button's tag, which must be a VideoView. This keeps exactly one view
					// selected.
					getSelectedPlayer().setSelected(false);
					((VideoView) v.getTag()).setSelected(true);
					// Resets the record and audio icons to their default state, since they showed
					// the previously selected view's state.
					if (btnRecord != null) {
						btnRecord.setBackgroundResource(R.drawable.record);
					}

					if (btnAudio != null) {
						btnAudio.setBackgroundResource(R.drawable.audio);
					}

					openServerList(30);
				}
			}
		};

		m_bDoubleTap = false;

		m_pServerList = null;
		PlayFavChListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		DeviceListClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		SelectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		LoginClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		LoginOKClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		ReseverClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		};
		// Deletes the device and then leaves through the same path as the return button.
		DeleteClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteDevice();
				ClickReturn();
			}
		};

		// Dispatches login and connection events by msg.what. The type of msg.obj depends on the
		// code: ServerBase for 36864 and 36865, ServerListItem for 36868. Codes not listed are
		// ignored.
		m_LoginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 36864:
					updateStateMesssage((ServerBase) msg.obj);
					break;
				case 36865: {

					// In non-CMS mode the offline alarm is closed here. In CMS mode it is left
					// open.
					if (!GlobalUnit.m_bCMSStatus) {
						closeDeveiceOfflineAlarm();
					}
					ServerBase serverclient = (ServerBase) msg.obj;
					DeviceItem item = GlobalUnit.m_GlobalItem.getLoginDevice();
					// Records the login device only when the reporting server's address equals the
					// stored login device's address, so events from other servers do not replace
					// it.
					if ((serverclient != null) && (item != null)) {
						if (serverclient.GetServerAddress().equals(item.m_strServerAddress)) {
							m_LoginDeviceItem = item;
						}
					}
				}
					break;

				case 36867: {
					showMessageBox(getString(R.string.channel_already_preview));
				}
					break;
				case 36868: {
					ServerListItem item = (ServerListItem) msg.obj;
					DisConnectDevice(item.m_strServerAddress);
				}
					break;
				case NOT_PLAY:
					showMessageBox(getString(R.string.Select_IPC_NVR_Linited_Number));
					break;
				case UNSUPORT_AUDIO: {
					// Calls audio again with the stored audio client before showing the no-audio
					// toast. m_toast starts null in the constructor and must be created before
					// this message can arrive.
					audio(m_AudioServerClient);
					m_toast.setText(R.string.noaudio);
					m_toast.show();
				}
					break;
				}
			}
		};

		automutex = new Object();

		m_bTalkPlaying = false;

		// Main UI message handler. Background code and Timer tasks send codes here so that widget
		// changes happen on the thread that built the activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1007: {
					// Shows the talk-on icon only when audio playback is not active.
					if ((btnTalk != null) && (!m_bAudioPlaying)) {
						btnTalk.setBackgroundResource(R.drawable.talkon);
					}
				}
					break;

				case 1008: {
					showMessageBox(getResources().getString(R.string.Live_Request_Talk_Fail));
				}
					break;

				case 1009: {
					// Opens the server list only in portrait, with argument 20 in CMS mode and 30
					// otherwise. In landscape it shows a message instead.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						openServerList(GlobalUnit.m_bCMSStatus ? 20 : 30);
					}
					else {
						showMessageBox(getString(R.string.launch_can_not_open_serverlist));
					}
				}
					break;
				case 1010: {
					if ((m_CMSWindow != null)) {
						m_CMSWindow.dismiss();
					}
					break;
				}
				case UPDATE_SUBSTREAM_SEEKBAR: {
					// msg.obj must be a Boolean. It is unboxed here and chooses whether the
					// sub-stream seek bar is refreshed or the resolution label is hidden.
					boolean bShowSubstreamSeekbar = (Boolean) msg.obj;
					// Acts only when m_iDisplayMode is 1. In any other mode this message is
					// ignored.
					if (m_iDisplayMode == 1) {
						if (bShowSubstreamSeekbar) {
							ShowCodeStreamSwitch();
							UpdateSubStreamSeekBar();
							m_subStreamSeekBar.invalidate();
						} 
						else {
							getSelectedPlayer().m_ResolutionTV.setVisibility(View.INVISIBLE);
							ShowCodeStreamSwitch();
						}
					}
					break;
				}
				case Update_Function_Area: {
					UpdateFunctionArea();
					break;
				}
				// 码流进度条重新可用
				case ENABLED_SEEKBAR: {
					// Sent by the seek bar's one-second timer task to re-enable the bar after an
					// encode change. msg.obj carries the enabled state.
					m_subStreamSeekBar.setEnabled((Boolean) msg.obj);
					break;
				}
				// 串口速度显示
				case SHOW_HARDWARE_SPEED: {
					System.out.println("----SHOW_HARDWARE_SPEED-------");
					break;
				}
				case HIDE_HARDWARE_SPEED: {
					System.out.println("----HIDE_HARDWARE_SPEED-------");

					// The three hardware-button cases differ only in icon, visibility and enabled
					// state. Each checks for null because the button may not have been created
					// yet.
					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode);
						m_tvHardwareBtn.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case SHOW_HARDWARE_SPEED_FAIL: {
					System.out.println("----SHOW_HARDWARE_SPEED_FAIL-------");
					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode_fail);
						m_tvHardwareBtn.setVisibility(View.VISIBLE);
						m_tvHardwareBtn.setEnabled(false);
					}
					break;
				}
				case SHOW_HARDWARE_UN_SPEED: {
					System.out.println("----SHOW_HARDWARE_UN_SPEED-------");

					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode);
						m_tvHardwareBtn.setVisibility(View.VISIBLE);
						m_tvHardwareBtn.setEnabled(true);
					}
					break;
				}
				case ALARM_LOGIN_ITEM: {
					// msg.obj carries the server address and msg.arg1 the channel number passed to
					// RequestMessage.
					String strAddress = (String) msg.obj;
					int iChannel = msg.arg1;
					RequestMessage(strAddress, iChannel);
					break;
				}
				case ALARM_LOGIN_FAIL: {
					if (m_pServerList != null) {
						m_pServerList.InitDeviceData();
						m_pServerList.UpdateServerList();
					}
					break;
				}
				case ALARM_JUMP_PLAYBACK: {
					// Frees every player before stopping talk. The talk client is only stopped
					// when talk is marked as playing.
					freeAllPlayer();
					if (m_bTalkPlaying) {
						stopTalk(m_TalkServerClient);
					}
					break;
				}
				case DEVICE_OFFLINE: {
					showDeviceOfflineAlarm();
					break;
				}

				}
			}
		};

		m_iScaleMode = 1;

		x = 0;

		// Treats the main-stream bar as a two-position switch at 0 and 50. On release it snaps to
		// the nearer end, using 25 as the threshold. It calls CodeStreamSwitchClick only when the
		// side differs from where the drag started. For example, a drag that starts at 0 and ends
		// at 30 snaps to 50 and switches. A drag that starts at 50 and ends at 40 snaps back to 50
		// without switching.
		seekBarListenerMain = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iprogress = seekBar.getProgress();
				if (iprogress <= 25) {
					seekBar.setProgress(0);
					if (istartprogress > 25) {
						CodeStreamSwitchClick();
					}
				} 
				else {
					seekBar.setProgress(50);
					if (istartprogress < 25) {
						CodeStreamSwitchClick();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Records the starting position so the release handler can tell whether the side
				// changed.
				istartprogress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		};

		// Sub-stream bar whose steps are MAX_RATE wide. It relies on MAX_RATE being positive,
		// since it is used as a divisor.
		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int iprogress = seekBar.getProgress();
				endtime = System.currentTimeMillis();
				// Measures the time between the last progress change and the release, because
				// onProgressChanged stamps startime on every change.
				long time = endtime - startime;
				if (istartprogress != seekBar.getProgress()) {
					int imainprogress;
					// The snapping threshold is the larger of m_levelNum - MAX_RATE and
					// ishowratenum.
					if (m_levelNum - MAX_RATE > ishowratenum) {
						imainprogress = m_levelNum - MAX_RATE;
					} 
					else {
						imainprogress = ishowratenum;
					}
					// Snaps to the nearest multiple of MAX_RATE when the release is above the
					// threshold, or at or below it but within 2000 ms of the last change. With
					// MAX_RATE 10, a release at 23 gives index 2 and offset 3, which is at most 5,
					// so the bar goes to 20. A release at 27 goes to 30.
					if ((iprogress > imainprogress) || (iprogress <= imainprogress && time < 2000)) {
						int index = iprogress / MAX_RATE;
						int offset = iprogress % MAX_RATE;
						seekBar.setProgress((offset <= MAX_RATE / 2) ? MAX_RATE * index : MAX_RATE
							* (index + 1));

					}
				}
				// Checks again after snapping, so a drag that snaps back to its start sends
				// nothing.
				if (istartprogress != seekBar.getProgress()) {
					ClickHardSpeedBtn(true);
					try {
						// An IOException is only printed. The bar is still disabled and the
						// re-enable timer is still scheduled.
						ModifyChannelVideoEncodeInfo(seekBar.getProgress());
					} catch (IOException e) {
						e.printStackTrace();
					}
					m_subStreamSeekBar.setEnabled(false);
					// Cancels any pending re-enable task first, so quick successive changes leave
					// only one task. That task re-enables the bar one second after the last
					// change.
					if (m_SeekbarTask != null) {
						m_SeekbarTask.cancel();
					}
					m_SeekbarTask = new TimerTask() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							msg.obj = true;
							msg.what = ENABLED_SEEKBAR;
							handler.sendMessage(msg);
						}
					};
					// After one second the task sends code 1015 with true, and handler then
					// re-enables the bar.
					m_Timer.schedule(m_SeekbarTask, 1 * 1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				istartprogress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int offset = progress % MAX_RATE;
				final int index = progress / MAX_RATE;
				// Looks up m_VideoInfoList at index or index + 1, so the list must have an entry
				// for each step up to m_levelNum.
				if (progress <= (m_levelNum - MAX_RATE)) {
					if (offset > 0) {
						int itag = (m_VideoInfoList.get(index + 1).rate * offset) % MAX_RATE;
						if (itag == 0) {
							int i = (m_VideoInfoList.get(index + 1).rate * offset) / MAX_RATE;
						} else {
							int i = (m_VideoInfoList.get(index + 1).rate * offset) / MAX_RATE + 1;
						}
					} else {
						int rate = m_VideoInfoList.get(index).rate;

					}
				}
				// Stamps every progress change so the release handler can tell a quick release
				// from a thumb left resting.
				startime = System.currentTimeMillis();
			}
		};

		// Toggles the 3D control flag and colours m_i3DControl blue when on and white when off.
		// m_i3DControl must be assigned before the first click, since the constructor leaves it
		// null.
		click3DControl = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_b3DControl = !m_b3DControl;
				m_i3DControl.setTextColor(m_b3DControl ? Color.BLUE : Color.WHITE);
			}
		};
	}


    /*
     * Builds and runs a live-video screen. onCreate loads stored properties, builds a fixed-pixel
     * layout scaled from a 240x320 reference, then fills video slots from an alarm intent, the saved
     * default channels or the first logged-in device. Sixteen VideoView slots are created once, each
     * paired with its own progress bar and flash image. The play methods write server name, address
     * and channel into slots and then request live streams. initInterface must run before any play
     * method, because it allocates the slot arrays and reads the login device's channel count; onPause
     * and onResume coordinate through m_bInHideState and bExit.
     */
    /*
     * The activity implements every callback interface itself, so `this` is the listener passed to
     * each VideoView, the push message view and the gesture detector.
     */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);

		// Preferences are handed to GlobalUnit before any layout is built.
		SharedPreferences sp = getSharedPreferences("Insight", MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);

		// A single centered Toast is created here to be reused.
		m_toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		m_toast.setGravity(Gravity.CENTER, 0, 0);

		m_iHardwareManager = HardwareManager.GetHardwareManager();

		// The screen stays on while this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notifications this app has posted when the screen opens.
		manager.cancelAll();
		m_bInHideState = false;
		m_bInShowHideMessageState = false;

		// 读取收藏夹中默认通道
		ReadFavListData();

		// Must come before the play calls below, because they index m_VideoWindow, which
		// initInterface allocates.
		initInterface();

		GlobalUnit.m_bFull = false;
		bExit = false;
		// Because the activity also implements OnDoubleTapListener, the detector reports double
		// taps to it too.
		detector = new GestureDetector(this);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slideRightIn = AnimationUtils
				.loadAnimation(this, R.anim.push_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		m_iBottomIn = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
		m_iTopOut = AnimationUtils.loadAnimation(this, R.anim.out_to_up);

		// The push message view is shared and may be null; when present, it is pointed at this
		// activity and its receiver is registered.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if (m_iPushMessageView != null) {
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}

		boolean bAlarm = false;
		// 启动moition推送报警，然后点击进入直接播放对应的通道
		Intent intent = getIntent();
		// A missing intent or missing extra means bAlarm stays false and the default channels
		// play.
		if (intent != null) {
			bAlarm = intent.getBooleanExtra("Live_Boolean", false);
		}
		if (!bAlarm) {
			PlayDefaultChannel();
		} else {
			String strServerAddress = intent
					.getStringExtra("Live_Address");// 得到服务器地址
			// A missing channel extra reads as 1; -1 means the alarm named no channel, so the
			// default channels play instead.
			int iChannel = intent.getIntExtra("Live_Channel", 1);
			if (iChannel == -1) {
				PlayDefaultChannel();
			} else {
				PlayAlarmChannel(strServerAddress, iChannel);
			}
		}

		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; starting in landscape redraws the
		// video area and hides the code-stream bar and title so the video fills the screen.
		if (getResources().getConfiguration().orientation == 2) {
			GlobalUnit.SetConfigurationChanged(getResources()
					.getConfiguration(), this);

			ShowVideoArea(GlobalUnit.m_iDisPlayMode);

			m_layoutCodeStream.setVisibility(View.INVISIBLE);

			if (layoutTitle != null) {
				layoutTitle.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * 播放moition推送过来的消息，点击播放对应的服务器的对应的通道
	 * 
	 * @param strAddress
	 * @param iChannel
	 */
	void PlayAlarmChannel(String strAddress, int iChannel) {
		// Only slot 0 is used for an alarm. If the address matches no device, no stream is
		// requested, but the code-stream bar and function area are still refreshed.
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(strAddress);
		if (iDeviceItem != null) {
			VideoView iTempVideoView = m_VideoWindow[0];
			iTempVideoView.setPlayerIndex(iChannel);
			iTempVideoView.setServerName(iDeviceItem.m_strServerName);
			iTempVideoView.setServerAddress(iDeviceItem.m_strServerAddress);
			iTempVideoView.showProgressBar(true);
			requestLive(iDeviceItem.m_strServerName, iDeviceItem.m_ServerClient, iChannel,
					m_VideoWindow[0], iDeviceItem.m_strServerAddress);
			StarRequestChannelVideoEncodeInfo();
		}
		HideCodeStreamSwitch();
		ServerBase iTempServerClient = null; 
		if (CheckNeedShowCodeStreamSwitch(iTempServerClient)) {
			ShowCodeStreamSwitch();
		}
		UpdateFunctionArea();
	}
	/**
	 * 播放设备列表中默认的通道
	 */
	void PlayDefaultChannel() {
		// 读取默认通道
		ArrayList<DefaultChannel> listDefaultChannel = GlobalUnit.GetDefaultChanne();
		// Counts filled slots, so skipped entries leave no gaps: if entries 1 and 3 qualify, they
		// land in slots 0 and 1.
		int iPlayIndex = 0;
		
		if (listDefaultChannel.size() > 0) {

			for (int i = 0; i < listDefaultChannel.size(); i++) {
				DefaultChannel item = listDefaultChannel.get(i);

				DeviceItem mDeviceItem = GlobalUnit.m_GlobalItem
						.getDeviceItem(item.m_strServerAddress);

				// An entry plays only when its device is known and logged in, its channel is not
				// -1 and IsCanPlayChannel allows it.
				if ((mDeviceItem != null) && mDeviceItem.m_bLoginState) {
					if (item.m_iChannel == -1) {
						continue;
					}
					if (IsCanPlayChannel(item.m_strServerAddress, false) == false) {
						continue;
					}
					// Only records the slot's target; the streams are requested together by
					// RequestAllLive after the loop.
					setVideoViewInfo(mDeviceItem.m_strServerName,
							mDeviceItem.m_ServerClient, item.m_iChannel,
							m_VideoWindow[iPlayIndex],
							mDeviceItem.m_strServerAddress);
					iPlayIndex++;
				}
			}
			HideCodeStreamSwitch();
			if (CheckNeedShowCodeStreamSwitch(null)) {
				ShowCodeStreamSwitch();
			}
			RequestAllLive();
			UpdateFunctionArea();
		} else {
			// 如果默认通道未设置，则播放登陆的第一个设备的通道
			PlayDefaultDevice();
		}
	}
	/**
	 * 播放第一个登录的设备
	 */
	void PlayDefaultDevice() {
		if (m_LoginDeviceItem != null) {
			if (m_LoginDeviceItem.m_ServerClient != null) {
				ServerBase iServerClient = m_LoginDeviceItem.m_ServerClient;
				int iTotalDisplayCount = 1;
				// NVR devices and server type 10 show one channel; other devices show all their
				// channels.
				if (iServerClient.GetIsNVRDevice()
						|| iServerClient.getServerType() == 10) {
					iTotalDisplayCount = 1;
				} else {
					iTotalDisplayCount = m_iTotalCHCount;
				}

				// More than one channel selects the 4-way split, otherwise a single view. With 0
				// channels the count is not 1, so mode 4 is chosen while no channel is filled.
				GlobalUnit.m_iDisPlayMode = iTotalDisplayCount != 1 ? 4 : 1;
				ShowVideoArea(GlobalUnit.m_iDisPlayMode);
				UpdateFunctionArea();

				ArrayList<Integer> iChannelList = new ArrayList<Integer>();
				// Plays min(channel count, split size); 9 channels give mode 4 and channels 1 to 4
				// in slots 0 to 3, and 2 channels give channels 1 and 2.
				int iTemp = iTotalDisplayCount < GlobalUnit.m_iDisPlayMode ? iTotalDisplayCount
						: GlobalUnit.m_iDisPlayMode;
				for (int i = 0; i < iTemp; i++) {
					if (iServerClient != null) {
						// The same address is checked on every pass, so either every channel is
						// filled or none is.
						if (IsCanPlayChannel(m_LoginDeviceItem.m_strServerAddress,
								false) == false) {
							continue;
						}
						// Channel numbers are 1-based, and slot i always carries channel i+1, even
						// when earlier passes were skipped.
						setVideoViewInfo(m_LoginDeviceItem.m_strServerName,
								iServerClient, i + 1, m_VideoWindow[i],
								m_LoginDeviceItem.m_strServerAddress);
						iChannelList.add(i + 1);
					}
				}
				HideCodeStreamSwitch();
				if (CheckNeedShowCodeStreamSwitch(iServerClient)) {
					ShowCodeStreamSwitch();
				}
				// All collected channels go out in one request to the device's client.
				requestLive(iServerClient, iChannelList,
						m_LoginDeviceItem.m_strServerAddress);
				StarRequestChannelVideoEncodeInfo();
			}
		}
		UpdateFunctionArea();
	}
	/**
	 * 获取正在播放的设备的列表信息
	 * @return
	 */
	public ArrayList<ServerChannelItem> GetPlayerVideo() {
		VideoView iTempVideoView;
		ArrayList<ServerChannelItem> listServerChannelItem = new ArrayList<ServerChannelItem>();
		for (int i = 0; i < m_iDisplayMode; i++) {
			if (m_iDisplayMode == 1) {
				iTempVideoView = getSelectedPlayer();
			} else {
				iTempVideoView = m_VideoWindow[i];
			}
			if (iTempVideoView != null) {
				// A player index of -1 marks an empty slot, which is left out of the list.
				if (iTempVideoView.getPlayerIndex() == -1) {
					continue;
				}
				ServerChannelItem iTempItem = new ServerChannelItem();
				iTempItem.m_strServerAddress = iTempVideoView
						.getServerAddress();
				iTempItem.m_iChannel = iTempVideoView.getPlayerIndex();
				listServerChannelItem.add(iTempItem);
			}
		}
		return listServerChannelItem;
	}

	boolean isDisplayOrder() {
		return false;
	}

	boolean isExitPlaying() {
		boolean bResult = false;
		VideoView iTempVideoView;
		// Scans all 16 slots, not just the displayed ones; a previous player index above 0 means
		// that slot had been playing a channel.
		for (int i = 0; i < m_VideoWindow.length; i++) {
			iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null) {
				if (iTempVideoView.getPrePlayerIndex() > 0) {
					bResult = true;
				}
			}
		}
		return bResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新弹出时移除hide通知
		if (this.m_bInHideState) {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();

			VideoView iTempVideoView;
			// Only the first m_iDisplayMode slots are re-shown before every stream is requested
			// again.
			for (int i = 0; i < this.m_iDisplayMode; i++) {
				iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView != null) {
					iTempVideoView.ShowVideoView();
				}
			}
			RequestAllLive();
			m_bInShowHideMessageState = false;
			m_bInHideState = false;
		}
		if (m_iPushMessageView != null) {
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides only once per trip to the background, and never while exiting; the push message
		// layout is hidden along with it.
		if (!this.m_bInHideState && !bExit) {
			realHide();
			
			if (m_iPushMessageView != null) {
				m_iPushMessageView.HideLayout();
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		if (mediaPlayerAudio != null) {
			mediaPlayerAudio.release();
			mediaPlayerAudio = null;
		}
		if (mediaPlayerCapture != null) {
			mediaPlayerCapture.release();
			mediaPlayerCapture = null;
		}
		super.onDestroy();
	}

	void initInterface() {
		// All sizes scale from a 240x320 reference. At a height of 640, the title is 60, each
		// video half 208 and the blank area 96.
		iTitleHeight = GlobalUnit.m_iScreenHeight * 30 / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight * 24 / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * 45 / 240;
		iVideoPlayerHeight = GlobalUnit.m_iScreenHeight * 104 / 320;
		iBlankAreaHeight = GlobalUnit.m_iScreenHeight * 48 / 320;
		iControlButtonHeight = iControlButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iLightViewHeight = iLightViewWidth = GlobalUnit.m_iScreenWidth * 12 / 240;
		iCheckBoxHeight = GlobalUnit.m_iScreenWidth * 18 / 240;
		iFlagHeight = iFlagWidth = GlobalUnit.m_iScreenWidth * 6 / 240;
		iPTZButtonHeight = iPTZButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iPTZTxtWidth = GlobalUnit.m_iScreenWidth * 50 / 240;
		iSeekBarTxtWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		// The operation area takes what remains: 640 - (60 + 416 + 96) = 68 in that example.
		iOperationBackHeight = (GlobalUnit.m_iScreenHeight - (iTitleHeight
				+ iVideoPlayerHeight * 2 + iBlankAreaHeight));
		m_iCMSHeight = GlobalUnit.m_iScreenHeight * 200 / 320;

		m_LoginDeviceItem = GlobalUnit.m_GlobalItem.getLoginDevice();
		if (m_LoginDeviceItem != null) {
			m_iTotalCHCount = m_LoginDeviceItem.m_iTotalChannelCount;
			m_iServerType = m_LoginDeviceItem.m_iSeverType;
		}

		m_iCHAreaRowCount = ((m_iTotalCHCount - 1) / 8 + 1);
		m_iVDistance = GlobalUnit.m_iScreenHeight * 10 / 320;
		// Provisional value; addChannelConfigArea recomputes it from the row count.
		m_iCHConfigHeight = m_iVDistance * 4 + iCheckBoxHeight * 3;

		// Sixteen slots are always built, whatever split is shown, so any display mode up to 16
		// can be used without reallocating.
		m_VideoWindow = new VideoView[16];
		m_ProgressWindow = new ProgressBar[16];
		m_FlashLightWindow = new ImageView[16];
		myCbChannel = new UICheckBox[m_iTotalCHCount];

		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight, 0, 0));
		// The root is installed first; views added later are drawn over earlier ones, so the add
		// order below sets the layering.
		setContentView(layout);

		// 增加视频显示区域
		addVideoArea();

		// 增加title区
		addTitleArea();
		addCodeStreamSwitch();
		setDifLayout();
		// 增加其它功能区域
		addFunctionArea();
		addPTZControl();
		addServerList();
		addChannelConfigArea();
		addCMSArea();

		ShowVideoArea(GlobalUnit.m_iDisPlayMode);
	}

	/**
	 * 增加标题栏
	 */
	void addTitleArea() {
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new LayoutParams(GlobalUnit.m_iScreenWidth,
				iTitleHeight, 0, 0));

		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.live), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, layoutTitle, new LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);

		// The return button sits at equal top and left margins of (title - button)/2, for example
		// (60 - 48)/2 = 6 at a height of 640.
		txtReturn = GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.returns), Color.WHITE, GlobalUnit.m_SmallTextSize,
				Gravity.CENTER, ReturnClickListen, layoutTitle,
				new LayoutParams(iReturnButtonWidth, iReturnButtonHeight,
						(iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));

	}



	/**
	 * 增加视频显示区域
	 */
	void addVideoArea() {
		int iOrientation = getResources().getConfiguration().orientation;
		m_pVideoLayout = new AbsoluteLayout(this);

		// The video area spans two video heights directly under the title bar; its size is also
		// stored in GlobalUnit as the original video size.
		m_pVideoLayout
				.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
						iVideoPlayerHeight * 2, 0, iTitleHeight));
		m_pVideoLayout.setBackgroundResource(R.drawable.background);
		layout.addView(m_pVideoLayout);

		GlobalUnit.m_iVideoViewOrigWidth = GlobalUnit.m_iScreenWidth;
		GlobalUnit.m_iVideoViewOrigHeight = iVideoPlayerHeight * 2;
		for (int i = 0; i < m_VideoWindow.length; i++) {
			m_VideoWindow[i] = new VideoView(this, this);
			m_VideoWindow[i].setNotify(this);
			// Each slot's view id equals its array index.
			m_VideoWindow[i].setId(i);
			m_VideoWindow[i].setBackgroundColor(Color.BLACK);

			m_ProgressWindow[i] = new ProgressBar(this);
			m_ProgressWindow[i].setVisibility(View.INVISIBLE);
			// FlashLight
			m_FlashLightWindow[i] = new ImageView(this);
			m_FlashLightWindow[i].setBackgroundResource(R.drawable.flashlight);
			m_FlashLightWindow[i].setVisibility(View.INVISIBLE);

			// The progress bar and flash image are attached to their slot so the VideoView can
			// toggle them; all three are added to the same video layout.
			m_VideoWindow[i].setProgressBar(m_ProgressWindow[i]);

			m_VideoWindow[i].setM_iFlashImageView(m_FlashLightWindow[i]);

			m_VideoWindow[i].setPlayVideoState(false);

			m_pVideoLayout.addView(m_VideoWindow[i]);
			m_pVideoLayout.addView(m_ProgressWindow[i]);
			m_pVideoLayout.addView(m_FlashLightWindow[i]);
		}
	}

	void setDifLayout() {
		layoutStateAndFun = new AbsoluteLayout(this);
		// The state/function layer and the PTZ layer share the region under the video, so only one
		// of them is meant to be visible at a time.
		layout.addView(layoutStateAndFun, new LayoutParams(
				GlobalUnit.m_iScreenWidth, iBlankAreaHeight
						+ iOperationBackHeight, 0, iTitleHeight
						+ iVideoPlayerHeight * 2));
		layoutStateAndFun.setVisibility(View.VISIBLE);

		layoutPTZControl = new AbsoluteLayout(this);
		layout.addView(layoutPTZControl, new LayoutParams(
				GlobalUnit.m_iScreenWidth, iBlankAreaHeight
						+ iOperationBackHeight, 0, iTitleHeight
						+ iVideoPlayerHeight * 2));
		layoutPTZControl.setBackgroundResource(R.drawable.background_setting);
		layoutPTZControl.setVisibility(View.INVISIBLE);
		// 云台控制层拦截所有触摸事件
		layoutPTZControl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so while the PTZ layer is shown, taps do
				// not fall through to the layer beneath.
				return true;
			}
		});

		layoutServerList = new AbsoluteLayout(this);
		layoutServerList.setBackgroundResource(R.drawable.background_setting);
		// The server list layer covers the whole screen and sits above the video and title.
		layout.addView(layoutServerList, new LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));

	}
	
	public void addChannelConfigArea() {
		// Height = rows of checkboxes + 1.5 checkbox heights for the OK button + one gap above
		// each row and the button. For 9 channels at 240x320: 2*18 + 27 + 3*10 = 93.
		m_iCHConfigHeight = m_iCHAreaRowCount * iCheckBoxHeight
				+ (iCheckBoxHeight * 3) / 2 + (m_iCHAreaRowCount + 1)
				* m_iVDistance;

		m_layoutCHConfig = new AbsoluteLayout(this);
		m_layoutCHConfig.setLayoutParams(new LayoutParams(
				GlobalUnit.m_iScreenWidth, m_iCHConfigHeight, 0, 0));
		m_layoutCHConfig
				.setBackgroundResource(R.drawable.background_border);

		AbsoluteLayout m_edgeLine = new AbsoluteLayout(this);
		m_edgeLine.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
				m_iCHConfigHeight, 0, 0));
		m_edgeLine.setBackgroundResource(R.layout.background_daylight);
		m_layoutCHConfig.addView(m_edgeLine);

		// Eight equal columns with a 1-pixel left inset; a width of 240 gives 29 pixels each.
		int iCheckBoxWidth = (GlobalUnit.m_iScreenWidth - 2) / 8;

		for (int i = 0; i < m_iCHAreaRowCount; i++) {
			for (int j = 0; j < 8; j++) {
				// Cells past the last channel stay empty on the final row.
				if (i * 8 + j < m_iTotalCHCount) {
					myCbChannel[i * 8 + j] = new UICheckBox(this);
					m_layoutCHConfig.addView(myCbChannel[i * 8 + j],
							new LayoutParams(iCheckBoxWidth, iCheckBoxHeight,
									1 + iCheckBoxWidth * j, m_iVDistance
											* (i + 1) + iCheckBoxHeight * i));
					myCbChannel[i * 8 + j].SetupUI(Integer
							.toString(i * 8 + j + 1));
					myCbChannel[i * 8 + j].SetDelegate(ChannelConfListen);
				}
			}
		}

		// The OK button is a quarter of the width, starting at 3/8 of it so it is centered. At 9
		// channels its top is 2*(18+10)+10 = 66, and with height 27 it ends exactly at the popup
		// height of 93.
		m_tvConfigCHOk = GlobalUnit.getTextView(this, 0, getResources()
				.getString(R.string.ok), Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.CENTER, CHConfigOKClickListen, m_layoutCHConfig,
				new LayoutParams(GlobalUnit.m_iScreenWidth / 4,
						(iCheckBoxHeight * 3) / 2,
						GlobalUnit.m_iScreenWidth * 3 / 8, m_iCHAreaRowCount
								* (iCheckBoxHeight + m_iVDistance)
								+ m_iVDistance));
		m_tvConfigCHOk.setGravity(Gravity.CENTER);
		m_tvConfigCHOk.setBackgroundResource(R.drawable.ch_okbuttonclick);

		// The popup is built only once; a background drawable with outside touches enabled lets a
		// touch outside dismiss it, and focusable lets it take key input.
		if (m_CHConfigWindow == null) {
			m_CHConfigWindow = new PopupWindow(m_layoutCHConfig);
			m_CHConfigWindow.setWidth(m_layoutCHConfig.getLayoutParams().width);
			m_CHConfigWindow
					.setHeight(m_layoutCHConfig.getLayoutParams().height);
			m_CHConfigWindow.setBackgroundDrawable(new BitmapDrawable());
			m_CHConfigWindow.setOutsideTouchable(true);
			m_CHConfigWindow.setFocusable(true);
		}
	}


    /*
     * Builds the live-view screen's bottom toolbar and its favorite-group (CMS) popup, and places
     * every control by absolute pixel coordinates. addFunctionArea creates the toolbar buttons in a
     * horizontal scroll strip and gives each one a slot number through getFunctionParams. A button
     * that does not apply is hidden without using up a slot, so the next button takes the same
     * position. UpdateFunctionArea later moves and re-shows those same buttons and needs
     * addFunctionArea to have run first. addCMSArea builds the group popup, whose click handlers keep
     * m_iFavoriteSelect, the items' m_bGroupSelect flags and m_pServerList in step before playing a
     * group.
     */
    /*
    * This program deals with the main screen of live view.
    */

    //CMS编组
    /**
    * add cms group set view in live view
    */
    public void addCMSArea() {
        // Popup root spanning the full screen width and m_iCMSHeight, with children stacked top to
        // bottom: title, list, then button bar.
        m_layoutCMS = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth, m_iCMSHeight, 0, 0);
        m_layoutCMS.setLayoutParams(layoutParams);

        AbsoluteLayout layoutBack = new AbsoluteLayout(this);
        layoutBack.setLayoutParams(new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth, m_iCMSHeight, 0, 0));
        layoutBack.setBackgroundResource(R.layout.background_daylight);
        m_layoutCMS.addView(layoutBack);

        AbsoluteLayout layoutCMSTitle = new AbsoluteLayout(this);
        // Inset by one pixel on each side, hence width minus 2 and origin (1,1).
        layoutCMSTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(
                GlobalUnit.m_iScreenWidth-2, iTitleHeight / 2, 1, 1));
        layoutCMSTitle.setBackgroundResource(R.drawable.background_cms_title);
        m_layoutCMS.addView(layoutCMSTitle);

        ListView iFavChList = new ListView(this);
        // The list fills the height left between the title strip and the bottom bar, e.g. with CMS
        // height 400, bar 80 and title 60 it is 400-80-30 = 290 high, starting at y = 31.
        iFavChList.setLayoutParams(new AbsoluteLayout.LayoutParams
                (GlobalUnit.m_iScreenWidth - 2, m_iCMSHeight - iOperationBackHeight - iTitleHeight / 2,
                1,  iTitleHeight / 2 + 1));
        m_FavGroupAdapter = new FavCHGroupItemAdapter(this, m_FavGroupItemList, this);
        m_FavGroupAdapter.setSelectInterface(new FavCHGroupItemAdapter.FavGroupSelectChild() {

            // Sends message 1010 to handler, points the server list at this group and opens it;
            // the index is recorded even when the server list is null.
            public void onGroupSetClick(int position) {
                handler.sendEmptyMessage(1010);
                if (m_pServerList != null) {
                    m_pServerList.SetFavoriteIndex(position);
                    openServerList(50);
                }
                m_iFavoriteSetIndex = position;
            }

            // Plays a group: empty groups only show a message, otherwise the group becomes the
            // single selection, the popup closes and playback starts.
            public void onGroupNameClick(int position) {
                if (m_pServerList != null) {
                    int iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(position);
                    if (iFavoriteCounts == 0)
                        showMessageBox(getResources().getString(
                                R.string.Live_Group_No_CH));
                    else {
                        // Clears the previously selected group first, so that at most one item has
                        // m_bGroupSelect set.
                        if (m_iFavoriteSelect != -1
                                && m_iFavoriteSelect != position) {
                            FavoriteItem iFavoriteItem = m_FavGroupItemList.get(m_iFavoriteSelect);
                            if (iFavoriteItem.m_bGroupSelect) {
                                iFavoriteItem.m_bGroupSelect = false;
                                m_FavGroupItemList.set(
                                        m_iFavoriteSelect, iFavoriteItem);
                            }
                        }

                        FavoriteItem iFavoriteItem = m_FavGroupItemList.get(position);
                        iFavoriteItem.m_bGroupSelect = true;
                        m_FavGroupItemList.set(position, iFavoriteItem);

                        // The flag was just set to true, so this always stores position.
                        m_iFavoriteSelect = iFavoriteItem.m_bGroupSelect ? position
                                : -1;

                        if (m_pServerList != null) {
                            m_pServerList.SetFavoriteSelect(position);
                        }
                        if (m_FavGroupAdapter != null)
                            m_FavGroupAdapter.notifyDataSetChanged();

                        if (m_CMSWindow != null)
                            m_CMSWindow.dismiss();

                        // Plays straight away when the best-play alert flag is set or the group
                        // has at most 9 channels; otherwise it shows a warning with id 65537 plus
                        // the position, so position 2 gives 65539.
                        if(GlobalUnit.m_bBestPlayAlert|| (!GlobalUnit.m_bBestPlayAlert  && iFavoriteCounts <= 9)){
                            PlayFavoriteChannel(m_pServerList.GetFavoriteItems(position));
                        }else{
                            showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),
                                    65537+position);
                        }

                    }

                }
            }

            // Toggles the selection mark of one group without playing it; tapping the group that
            // is already selected clears it and sets m_iFavoriteSelect back to -1.
            public void onGroupImageClick(int position) {
                // Unlike the other handlers, this one calls m_pServerList without a null check, so
                // the server list must already be set.
                if (m_pServerList.GetFavChanCountInCMS(position) == 0) {
                    showMessageBox(getResources().getString(R.string.Live_Group_No_CH));
                    // Refreshes the list even when nothing changed, so the row is redrawn from the
                    // unchanged flags.
                    if(m_FavGroupAdapter != null) m_FavGroupAdapter.notifyDataSetChanged();
                    return;
                }
                // Same single-selection rule as onGroupNameClick: the old group is unmarked before
                // the new one is toggled.
                if (m_iFavoriteSelect != -1 && m_iFavoriteSelect != position) {
                    FavoriteItem item2 = m_FavGroupItemList.get(m_iFavoriteSelect);
                    if (item2.m_bGroupSelect) {
                        item2.m_bGroupSelect = false;
                        m_FavGroupItemList.set(m_iFavoriteSelect, item2);
                    }
                }
                FavoriteItem item = m_FavGroupItemList.get(position);
                item.m_bGroupSelect = !item.m_bGroupSelect;
                m_FavGroupItemList.set(position, item);
                if (m_pServerList != null)
                    m_pServerList.SetFavoriteSelect(position);
                if (m_FavGroupAdapter != null)
                    m_FavGroupAdapter.notifyDataSetChanged();

                m_iFavoriteSelect = item.m_bGroupSelect ? position : -1;
            }
        });
        iFavChList.setAdapter(m_FavGroupAdapter);
        // A zero (transparent) cache colour hint keeps the list's default scroll cache colour from
        // covering the daylight background while scrolling.
        iFavChList.setCacheColorHint(0);
        iFavChList.setDivider(getResources().getDrawable(R.drawable.serverlist_item_line));
        iFavChList.setSelector(R.drawable.background_border);
        m_layoutCMS.addView(iFavChList);

        AbsoluteLayout layoutForBtns = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams layoutParamsBtnBack =
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, m_iCMSHeight - iOperationBackHeight);
        layoutForBtns.setLayoutParams(layoutParamsBtnBack);
        m_layoutCMS.addView(layoutForBtns);
        // Left half of the bar is OK. The listener reference is read now, so CMSOKClickListen must
        // be assigned before this method runs.
        GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Configure_OK),
                Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, CMSOKClickListen, layoutForBtns,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2,
                iOperationBackHeight, 0, 0));
        // Right half, starting at the screen's horizontal midpoint, exits CMS with
        // ExitCMSClickListen.
        GlobalUnit.getTextView(this, 0,
                getResources().getString(R.string.Live_Eixt_CMS),
                Color.WHITE, GlobalUnit.m_NomalTextSize,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ExitCMSClickListen, layoutForBtns,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2,
                iOperationBackHeight, GlobalUnit.m_iScreenWidth / 2, 0));
        // The window is made only once; later calls build a fresh m_layoutCMS but keep the first
        // window, with its size and settings.
        if (m_CMSWindow == null) {
            m_CMSWindow = new PopupWindow(m_layoutCMS);
            m_CMSWindow.setWidth(m_layoutCMS.getLayoutParams().width);
            m_CMSWindow.setHeight(m_layoutCMS.getLayoutParams().height);
            // PopupWindow needs a background drawable for outside touches to dismiss it, so an
            // empty BitmapDrawable is set next to setOutsideTouchable.
            BitmapDrawable background = new BitmapDrawable();
            m_CMSWindow.setBackgroundDrawable(background);
            m_CMSWindow.setOutsideTouchable(true);
            // Focusable lets the popup receive the back key and touches before the activity does.
            m_CMSWindow.setFocusable(true);
        }
    }

    @SuppressWarnings("unused")
	public void UpdateFunctionArea() {
        // The slot gap is 1/20 of the screen width; a 480-pixel screen gives 480*12/240 = 24.
        int distance = GlobalUnit.m_iScreenWidth * 12 / 240;
        int iArea = 0;

        // The CMS button always occupies slot 0; only version 3 or higher moves the later buttons
        // past it.
        btnCMSEnable.setLayoutParams(getFunctionParams(iArea,distance));
        if(GlobalUnit.m_iVersion>=3) iArea++;
        // In CMS mode the modify button is shown and every display-mode button below is made
        // visible and given its own slot, whatever the channel count.
        if (GlobalUnit.m_bCMSStatus) {
            btnCMSModify.setVisibility(View.VISIBLE);
            btnCMSModify.setLayoutParams(getFunctionParams(iArea,distance));
            iArea++;
        } else {
            btnCMSModify.setVisibility(View.GONE);
        }

        // Server type 7 outside CMS mode hides the favorite button, and it does not use up a slot.
        if(!GlobalUnit.m_bCMSStatus && m_iServerType == 7) {
            btnFavorite.setVisibility(View.GONE);
        } else {
            btnFavorite.setLayoutParams(getFunctionParams(iArea,distance));
            btnFavorite.setVisibility(View.VISIBLE);
            iArea++;
        }
        btnOneShow.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnFourShow.setLayoutParams(getFunctionParams(iArea,distance));

        // Outside CMS mode each display-mode button needs more channels than the mode before it:
        // four needs more than 1, six more than 4, eight more than 6, nine more than 8, thirteen
        // more than 9, and sixteen more than 13.
        if (GlobalUnit.m_bCMSStatus){
            btnFourShow.setVisibility(View.VISIBLE);
            iArea++;
        }	else {
            // A button hidden here keeps the slot it was just given, and the next button is placed
            // on the same slot over it. With 8 channels, the nine, thirteen and sixteen buttons
            // and PTZ all share one slot.
            if (m_iTotalCHCount <= 1) {
                btnFourShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnSixShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnSixShow.setVisibility(View.VISIBLE);
            iArea++;
        }	else {
            if (m_iTotalCHCount <= 4) {
                btnSixShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnEightShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnEightShow.setVisibility(View.VISIBLE);
            iArea++;
        }  else  {
            if (m_iTotalCHCount <= 6) {
                btnEightShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }
        btnNineShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnNineShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 8) {
                btnNineShow.setVisibility(View.INVISIBLE);
            } else {
                iArea++;
            }
        }
        btnThirteenShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus) {
            btnThirteenShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 9) {
                btnThirteenShow.setVisibility(View.INVISIBLE);
            } else {
                iArea++;
            }
        }

        btnSixteenShow.setLayoutParams(getFunctionParams(iArea,distance));
        if (GlobalUnit.m_bCMSStatus){
            btnSixteenShow.setVisibility(View.VISIBLE);
            iArea++;
        } else {
            if (m_iTotalCHCount <= 13) {
                btnSixteenShow.setVisibility(View.INVISIBLE);
            } else{
                iArea++;
            }
        }

        btnPTZ.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnCapture.setLayoutParams(getFunctionParams(iArea,distance));
        // The selected player decides whether Capture and Record are offered; with no selected
        // player, both are shown.
        VideoView iTempVideoView = getSelectedPlayer();
        // Capture is hidden for a player whose GetHardware returns true.
        if ( iTempVideoView != null && iTempVideoView.GetHardware()){
            btnCapture.setVisibility(View.INVISIBLE);
        }
        else{
            btnCapture.setVisibility(View.VISIBLE);
            iArea++;
        }
        btnRecord.setLayoutParams(getFunctionParams(iArea,distance));

        // Only in login type 1, single-channel mode with a connected selected player does the
        // record button depend on the device: main stream on an SDI or NVR device hides it.
        if (GlobalUnit.m_iLoginType == 1 &&
                m_iDisplayMode == 1 && iTempVideoView != null && iTempVideoView.getServerClient() != null){
            ServerBase iServerClient = iTempVideoView.getServerClient();
            if (GlobalUnit.m_bMainCodeStream && (iServerClient.isSDIDevice() ||
                    iServerClient.GetIsNVRDevice())){
                btnRecord.setVisibility(View.INVISIBLE);
            }
            else{
                iArea++;
                btnRecord.setVisibility(View.VISIBLE);
            }
        }else{
            iArea++;
            btnRecord.setVisibility(View.VISIBLE);
        }
        btnTalk.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnAudio.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        btnHide.setLayoutParams(getFunctionParams(iArea,distance));
        iArea++;
        // The blank view's x is iArea*(width+distance), one gap before where the next slot would
        // start.
        btnSpace.setLayoutParams(new AbsoluteLayout.LayoutParams(distance,distance,iArea* distance +iControlButtonWidth*iArea ,0));
    }

    @SuppressWarnings("unused")
	void addFunctionArea() {
        // Builds the buttons from scratch. It must run before UpdateFunctionArea, and all listener
        // fields must already hold their listeners, because each reference is read at the moment
        // its button is made.
        int distance = GlobalUnit.m_iScreenWidth * 12 / 240;
        int iArea =0;

        // The strip scrolls sideways, so buttons that pass the screen width can still be reached.
        HorizontalScrollView scrollViewBottomBack = new HorizontalScrollView(this);
        scrollViewBottomBack.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, iBlankAreaHeight));
        scrollViewBottomBack.setBackgroundResource(R.drawable.toolbarback);
        scrollViewBottomBack.setClickable(false);
        layoutStateAndFun.addView(scrollViewBottomBack);

        AbsoluteLayout layoutForScrollView = new AbsoluteLayout(this);
        layoutForScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iOperationBackHeight, 0, 0));
        scrollViewBottomBack.addView(layoutForScrollView);
        int iBgid = R.drawable.cms_normal;
        // The CMS button's image shows the current CMS status when it is created.
        if(GlobalUnit.m_bCMSStatus) iBgid = R.drawable.cms_check;
        btnCMSEnable = GlobalUnit.getButton(this,
                iBgid, CMSEnableClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // Below version 3 the CMS button is hidden and its slot 0 is reused by the next button.
        if(GlobalUnit.m_iVersion >= 3)iArea++;
        else btnCMSEnable.setVisibility(View.INVISIBLE);
        btnCMSModify = GlobalUnit.getButton(this, R.drawable.cms_multi, CMSModifyClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        btnCMSModify.setId(40);
        if(!GlobalUnit.m_bCMSStatus)
            btnCMSModify.setVisibility(View.INVISIBLE);
        else
        	iArea++;
        btnFavorite = GlobalUnit.getButton(this, R.drawable.fav1, FavoriteClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // Besides server type 7 outside CMS mode, this also needs a login device with a server
        // client before it hides the favorite button.
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
        		&& m_iServerType == 7)
            btnFavorite.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnOneShow = GlobalUnit.getButton(this, R.drawable.dis_one, ShowOneListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnFourShow = GlobalUnit.getButton(this, R.drawable.dis_four, ShowFourListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // The four-channel check does not look at CMS status here, unlike the later display-mode
        // checks.
        if (m_iTotalCHCount <= 1) btnFourShow.setVisibility(View.INVISIBLE);
        else iArea++;
        btnSixShow = GlobalUnit.getButton(this, R.drawable.dis_six, ShowSixListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        // These checks apply only with a connected login device outside CMS mode; with no device,
        // every display-mode button gets a slot.
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 4)
            btnSixShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnEightShow = GlobalUnit.getButton(this, R.drawable.dis_eight, ShowEightListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 6)
            btnEightShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnNineShow = GlobalUnit.getButton(this, R.drawable.dis_nine, ShowNineListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 8)
            btnNineShow.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnThirteenShow = GlobalUnit.getButton(this, R.drawable.dis_thirdteen,
                ShowThirteenListen, layoutForScrollView, getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 9)
            btnThirteenShow.setVisibility(View.INVISIBLE);
        else
            iArea++;

        btnSixteenShow = GlobalUnit.getButton(this, R.drawable.dis_sixteen, ShowSixteenListen,
                layoutForScrollView,getFunctionParams(iArea, distance));
        if(!GlobalUnit.m_bCMSStatus && m_LoginDeviceItem != null&&m_LoginDeviceItem.m_ServerClient!=null
                && m_iTotalCHCount <= 13)
            btnSixteenShow.setVisibility(View.INVISIBLE);
        else
            iArea++;
        btnPTZ = GlobalUnit.getButton(this, R.drawable.ptz, PtzClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        // Capture always takes a slot at build time; UpdateFunctionArea may hide it later.
        btnCapture = GlobalUnit.getButton(this, R.drawable.capture, CaptureClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnRecord = GlobalUnit.getButton(this, R.drawable.record, RecordClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        VideoView iTempVideoView = getSelectedPlayer();
        // This check reads GlobalUnit.m_iDisPlayMode and hides the record button for any NVR
        // device, or for an SDI device on the main stream.
        if (GlobalUnit.m_iLoginType == 1 &&
                GlobalUnit.m_iDisPlayMode == 1 && iTempVideoView != null && iTempVideoView.getServerClient() != null){
            ServerBase iServerClient = iTempVideoView.getServerClient();
            if ((GlobalUnit.m_bMainCodeStream && iServerClient.isSDIDevice()) ||
                    iServerClient.GetIsNVRDevice()){
                btnRecord.setVisibility(View.INVISIBLE);
            }
            else
                iArea++;
        }
        else
            iArea++;
        btnTalk = GlobalUnit.getButton(this, R.drawable.talk, TalkClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnAudio = GlobalUnit.getButton(this, R.drawable.audio, AudioClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        btnHide = GlobalUnit.getButton(this, R.drawable.hide, HideClickListen, layoutForScrollView,
                getFunctionParams(iArea, distance));
        iArea++;
        // An empty text view used only as trailing spacing after the last button.
        btnSpace = GlobalUnit.getTextView(this, 0, "", Color.WHITE,
                GlobalUnit.m_NomalTextSize, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, null, layoutForScrollView,
                new AbsoluteLayout.LayoutParams(distance, distance, iArea* distance +iControlButtonWidth*iArea ,0));
    }

    /**
     * Converts a slot number into a button position: x = distance + (width+distance)*iNum, and y
     * centres the button in the bar. With distance 24, width 60, bar 80 and button 60, slot 2 sits
     * at x = 24 + 84*2 = 192, y = 10.
     */
    AbsoluteLayout.LayoutParams getFunctionParams(int iNum, int distance){
        return new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight,
                distance +(iControlButtonWidth+distance)*iNum , (iOperationBackHeight-iControlButtonHeight)/2);
    }

    /*
     * Lays out a grid of video windows for a multi-channel live view, and handles the hardware-decode
     * toggle for the selected window. ShowVideoArea sizes the layout area for the current orientation
     * and places each visible VideoView, plus its progress spinner and flash overlay, in one of seven
     * display modes. It then calls SetSelectedVideo so a visible window is always selected. The
     * m_VideoWindow, m_ProgressWindow and m_FlashLightWindow arrays are parallel and share an index,
     * and m_iDisplayMode tells how many of them are shown. ClickHardSpeedBtn reads the audio and talk
     * flags to redo those calls after a decoder switch.
     */
    /*
     * One activity serves as listener for gestures, server events, bitmaps, server-list picks, video
     * views and push messages; the members below handle window layout, selection and the
     * hardware-decode button.
     */
	/**
	 * Only modes 1, 4, 6, 8, 9, 13 and 16 get positions; any other value still updates visibility
	 * and m_iDisplayMode but leaves the old layout params on the visible windows.
	 */
	void ShowVideoArea(int iDisplayMode)
	{
		// Configuration orientation 2 is landscape, where the video area fills the whole screen.
		boolean bLandscape = (getResources().getConfiguration().orientation == 2);
		long time = System.currentTimeMillis();
		for (int i = 0; i < m_VideoWindow.length; i ++)
		{
			if (i < iDisplayMode)
			{
				m_VideoWindow[i].setVisibility(View.VISIBLE);
			}
			else
			{
				// Windows past the mode count are hidden along with their inner views, spinner and
				// overlay, so stale frames don't show once the grid shrinks.
				m_VideoWindow[i].setVisibility(View.INVISIBLE);
				m_VideoWindow[i].HideVideoView();
				m_VideoWindow[i].HideImageView();
				m_VideoWindow[i].HideHPlayer(true);
				
				m_ProgressWindow[i].setVisibility(View.INVISIBLE);
				m_FlashLightWindow[i].setVisibility(View.INVISIBLE);
			}
			m_VideoWindow[i].SetLandscape(bLandscape);
		}

		m_iDisplayMode = iDisplayMode;
		
		if (bLandscape)
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		else
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0, iTitleHeight));
    	
		// Cell sizes use integer division, so a few pixels at the right or bottom edge may be left
		// uncovered.
		int iVideoWidth = 1;
		int iVideoHeight = 1;

		if (iDisplayMode == 1)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = GlobalUnit.m_iScreenHeight;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = iVideoPlayerHeight * 2;
			}
			
			m_VideoWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));            
			m_VideoWindow[0].SetupLayout();
			m_VideoWindow[0].SetDisplayMode(iDisplayMode);
			
			// Spinners are one sixth of a cell and offset 5/12 of the cell, which centres them,
			// since (1 - 1/6) / 2 = 5/12.
			m_ProgressWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12, iVideoHeight * 5 / 12));
			m_FlashLightWindow[0].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		}
		else if (iDisplayMode == 4)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 2;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 2;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 2;
				// A 2x2 grid in portrait: each row is half of iVideoPlayerHeight * 2.
				iVideoHeight = iVideoPlayerHeight / 1;
			}
			int iPlayIndex = 0;
			for (int i = 0; i < 2; i ++)
				for (int j = 0; j < 2; j ++)
				{
					// Cells fill row by row. Example, landscape 1920x1080: cells are 960x540, so
					// index 3 sits at (960, 540) and its 160x90 spinner at (1360, 765).
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));         
					m_VideoWindow[iPlayIndex].SetupLayout();
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		else if (iDisplayMode == 6)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 3;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = iVideoPlayerHeight * 2 / 3;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 3; i ++)
				for (int j = 0; j < 3; j ++)
				{

					// The first window spans a 2x2 block at the top-left; its spinner is a third
					// of a cell at 5/6 of a cell, centred in that 2-cell span.
					if (i == 0 && j == 0)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, 0, 0));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 3, iVideoHeight / 3, iVideoWidth * 5 / 6 + j * iVideoWidth, iVideoHeight * 5 / 6 + i * iVideoHeight));
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, 0, 0));
						iPlayIndex ++;
					}
					else if (i == 1 && j == 0 ||
							 i == 0 && j == 1 ||
							 i == 1 && j == 1)
					{
						// These three cells lie under the big window. The five cells left over,
						// plus the big one, give the six windows.
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 8)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;					
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;					
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{
					// The first window spans 3x3 cells; its half-cell spinner at 5/4 of a cell is
					// centred in the 3-cell span.
					if (i == 0 && j == 0)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 3, iVideoHeight * 3, 0, 0));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);							
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 2, iVideoHeight / 2, iVideoWidth * 5 / 4 + j * iVideoWidth, iVideoHeight * 5 / 4 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 3, iVideoHeight * 3, 0, 0));
						iPlayIndex ++;
					}
					else if (i == 1 && j == 0 ||
							 i == 2 && j == 0 ||
							 i == 0 && j == 1 ||
							 i == 1 && j == 1 ||
							 i == 2 && j == 1 ||
							 i == 0 && j == 2 ||
							 i == 1 && j == 2 ||
							 i == 2 && j == 2)
					{
						// Eight cells are covered by the big window, so the seven cells along the
						// right column and bottom row hold windows 1 to 7.
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();							
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 9)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 3;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 3;
				iVideoHeight = iVideoPlayerHeight * 2 / 3;    			  	
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 3; i ++)
				for (int j = 0; j < 3; j ++)
				{
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					m_VideoWindow[iPlayIndex].SetupLayout();
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		else if(iDisplayMode == 13)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{

					// The 2x2 window sits at row 1, column 1. Since cells fill row by row, it gets
					// index 5, after the four top cells and the left cell of row 1.
					if (i == 1 && j == 1)
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, j * iVideoWidth , i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 3, iVideoHeight / 3, iVideoWidth * 5 / 6 + j * iVideoWidth, iVideoHeight * 5 / 6 + i * iVideoHeight));
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth * 2, iVideoHeight * 2, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
					else if (i == 2 && j == 1 ||
							i == 1 && j == 2 ||
							i == 2 && j == 2)
					{
						continue;
					}
					else
					{
						m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						m_VideoWindow[iPlayIndex].SetupLayout();
						m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
						
						m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
						m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
						iPlayIndex ++;
					}
				}
		}
		else if (iDisplayMode == 16)
		{
			if (bLandscape)
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = GlobalUnit.m_iScreenHeight / 4;
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth / 4;
				iVideoHeight = iVideoPlayerHeight * 2 / 4;
			}
			
			int iPlayIndex = 0;
			for (int i = 0; i < 4; i ++)
				for (int j = 0; j < 4; j ++)
				{
					m_VideoWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					m_VideoWindow[iPlayIndex].SetupLayout();							
					
					m_VideoWindow[iPlayIndex].SetDisplayMode(iDisplayMode);
					
					m_ProgressWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6, iVideoWidth * 5 / 12 + j * iVideoWidth, iVideoHeight * 5 / 12 + i * iVideoHeight));						
					m_FlashLightWindow[iPlayIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, j * iVideoWidth, i * iVideoHeight));
					iPlayIndex ++;
				}
		}
		
		// Selection has to be fixed before the code-stream check, which reads the selected player.
		SetSelectedVideo();
		// 根据当前选中的通道显示或隐藏码流切换
		if(m_layoutCodeStream!=null)
		{
		// The switch is shown only if the selected window's server client supports it.
		boolean bExist = CheckNeedShowCodeStreamSwitch(getSelectedPlayer().getServerClient());
		if(bExist)
			ShowCodeStreamSwitch();
		else
			HideCodeStreamSwitch();
		}
		// Each relayout clears the double-tap flag.
		m_bDoubleTap = false;
		// Elapsed milliseconds are divided by 1000, so this prints whole seconds only.
		System.out.println("switch channel mode time is " + (System.currentTimeMillis() - time) / 1000);
	}

	/**
	 * Makes sure exactly one visible window can be selected; when none of the first m_iDisplayMode
	 * windows is selected, window 0 is picked.
	 */
	void SetSelectedVideo()
	{
		boolean bExist = false;
		for (int i = 0; i < m_VideoWindow.length; i ++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			// The loop stops at the first selected visible window, so hidden windows are only
			// deselected when the scan reaches them.
			if (i < m_iDisplayMode)
			{
				if (iTempVideoView.getSelectState())
				{
					bExist = true;
					break;
				}
			}
			else
				iTempVideoView.setSelected(false);
		}

		// Falls back to the first window, which is always visible in every mode.
		if (!bExist)
			m_VideoWindow[0].setSelected(true);
		
		// 设置码流切换功能
		if(CheckNeedShowCodeStreamSwitch(m_VideoWindow[0].getServerClient()))
		{
			// Builds the code-stream switch the first time it is needed, and only shows it
			// afterward. The check here uses window 0's client, not the selected one.
			if(m_layoutCodeStream == null)
			{
				addCodeStreamSwitch();
			}
			else
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
			
		}
	}
	/**
	 * Toggles hardware decoding on the selected window. With bJustStop set, it acts only when
	 * hardware decoding is already on, so it can turn it off but never on.
	 */
	public void ClickHardSpeedBtn(boolean bJustStop)
	{
		VideoView iTempVideoView = getSelectedPlayer();
		if(iTempVideoView == null)
			return;
		else if(bJustStop)
		{
			if(!iTempVideoView.GetHardware())
				return;
		}
		
		// With no server client, neither the button nor the decoder changes.
		ServerBase iServerBase = iTempVideoView.getServerClient();
		if (iServerBase != null)
		{
			if (iTempVideoView.GetHardware())
			{
				System.out.println("关闭硬件加速功能");
				m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode); 
				iTempVideoView.StopHardware();
				// Below version 16, audio and talk are each called twice while active; if these
				// calls toggle, the pair stops and restarts them with the new decoder.
				if(GlobalUnit.m_iPhoneVersion < 16)
				{
					if (m_bAudioPlaying)
					{
						audio(iServerBase);
						audio(iServerBase);
					}
					if (m_bTalkPlaying)
					{
						talk(iServerBase);
						talk(iServerBase);
					}
				}	
			}
			else
			{
				System.out.println("开启硬件加速功能");
				m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode_on); 
				iTempVideoView.StartHardware();
				if(GlobalUnit.m_iPhoneVersion < 16)
				{
					if (m_bAudioPlaying)
					{
						audio(iServerBase);
						audio(iServerBase);
					}
					if (m_bTalkPlaying)
					{
						talk(iServerBase);
						talk(iServerBase);
					}
				}
			}
			// The button is re-enabled and the spinner shown after either branch, while the
			// decoder restarts.
			m_tvHardwareBtn.setEnabled(true);
			iTempVideoView.showProgressBar(true);
		}
	}

	/**
	 * Lint's API-level check is turned off for this method.
	 */
	@SuppressLint("NewApi") 
	public BitmapDrawable getNewDrawable(Activity context, int restId, int dstWidth,int dstHeight)
	{
		// Decodes the resource at its native size, then makes a filtered copy at exactly dstWidth
		// x dstHeight.
		Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), restId), dstWidth, dstHeight, true);
		BitmapDrawable d = new BitmapDrawable(bmp);
		// Setting the target density from GlobalUnit.m_dm keeps the drawable from being rescaled
		// again for screen density.
		d.setTargetDensity(GlobalUnit.m_dm);
		return d;
	}

    /*
     * Builds the stream-quality panel that sits under the video area of a live view activity.
     * addCodeStreamSwitch sizes everything from the GlobalUnit screen size and the title, video and
     * blank-area height fields, then nests a main-stream page and a sub-stream page inside one hidden
     * container attached to layout. Each page holds a seekbar between "smooth" and "clear" labels. The
     * container also holds a hardware-acceleration button. Listeners and layout are read when the
     * method runs, so they must be set first.
     */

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
    /*
     * Activity that receives server, gesture, bitmap, focus, server-list, video-view and push-message
     * callbacks; addPTZControl below reads this class's fields for its sizes and shared widgets.
     */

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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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
					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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

					if (!item.m_bAuthPTZCtrl || ((item.m_authPTZCtrlCH & (1L << (getSelectedPlayerIndex() - 1))) == 0)) {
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

    /*
     * Drives a live-video screen: a grid of VideoView players whose count follows the display mode,
     * plus a title bar, a function bar, a PTZ panel, a server list and popup windows for CMS and
     * channel setup. Clicks from those panels change the grid size or the channels shown. Each such
     * change first stops streams on the affected players, then rebuilds the grid with ShowVideoArea,
     * then restarts streams and decides again whether the code-stream switch should show. Much state
     * is shared through static GlobalUnit fields such as the display mode, the CMS status and the
     * main-stream flag. Leaving goes through returnToMain, which writes the current channels back to
     * GlobalUnit before freeing the players and starting Main.
     */
	
	/**
	 * Enlarges the view by enlargeDegree on every side while it is pressed, keeping it centred,
	 * and restores it on release. Example: a 100x40 view at (10,20) with degree 3 becomes 106x46
	 * at (7,17). Actions other than down and up are ignored.
	 */
	public void AddImageViewTouchEffect(View v, MotionEvent event,int iViewWidth, int iViewHeight, int iViewLeft,int iViewTop, int enlargeDegree) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth + 2 *enlargeDegree, iViewHeight + 2 *enlargeDegree, iViewLeft-enlargeDegree , iViewTop-enlargeDegree));
				break;
			}	
			case MotionEvent.ACTION_UP:{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, iViewLeft, iViewTop));
				break;
			}
		}
	}
	
	/**
	 * Calls Display.getRealMetrics through reflection and returns the real pixel size as
	 * "width*height", such as "1080*1920". Any failure is caught and yields null.
	 */
	private String getDpi(){
		String dpi = null;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class<?> c;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
			method.invoke(display, dm);
			dpi = dm.widthPixels + "*" + dm.heightPixels;
			System.out.println("dpi = " + dpi);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}
	
	/**
	 * Called on a configuration change. It resets the zoom state, then re-lays out either the grid
	 * or the double-tapped player for the new orientation.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration config) {
		try {
			m_iScaleMode = 1;
			m_bMaxScaleMode = false;
			super.onConfigurationChanged(config);
			getDpi();
			GlobalUnit.SetConfigurationChanged(config, this);
			
			// While the server list is open the screen is forced back to portrait and the
			// re-layout is skipped; returnServerList later re-enables sensor rotation.
			if(layoutServerList.getVisibility() == View.VISIBLE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return;
			}
			
			// The popups and dialog are placed with coordinates taken from the old screen size, so
			// they are closed rather than left out of place.
			if(m_CMSWindow != null && m_CMSWindow.isShowing()) {
				m_CMSWindow.dismiss();
			}
			if(m_CHConfigWindow != null && m_CHConfigWindow.isShowing()) {
				m_CHConfigWindow.dismiss();
			}
			if(m_iRateDialog != null && m_iRateDialog.isShowing()) {
				m_iRateDialog.dismiss();
			}
			if(m_bDoubleTap) {
				ConfigureInDoubleTap();
			} else {
				ShowVideoArea(m_iDisplayMode);
			}
			boolean bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			System.out.println("---------------- bLandscape = " + bLandscape);
			// Landscape hides the code-stream switch and the title. Portrait shows the title again
			// but leaves the switch to the other paths that decide its visibility.
			if(bLandscape) {
				m_layoutCodeStream.setVisibility(ViewGroup.INVISIBLE);
				if(layoutTitle != null) {
					layoutTitle.setVisibility(ViewGroup.INVISIBLE);
				}
			} else {
				if(layoutTitle != null) {
					layoutTitle.setVisibility(ViewGroup.VISIBLE);
				}
			}
			
			if(m_iPushMessageView != null) {
				// The push-message view gets the full width and the screen height less two title
				// heights.
				m_iPushMessageView.UpdateLayout(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight * 2);
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Sizes the video layout and the selected player for the double-tap view. Landscape fills the
	 * screen from (0,0). Portrait uses full width and 2 x iVideoPlayerHeight, placed below the
	 * title.
	 */
	private void ConfigureInDoubleTap() {
		int iVideoWidth;
		int iVideoHeight;
		boolean bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(bLandscape) {
			iVideoWidth = GlobalUnit.m_iScreenWidth;
			iVideoHeight = GlobalUnit.m_iScreenHeight;
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		} else {
			iVideoWidth = GlobalUnit.m_iScreenWidth;
			iVideoHeight = iVideoPlayerHeight * 2;
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, iTitleHeight));
		}
		VideoView iTempVideoView = getSelectedPlayer();
		ProgressBar iTempProgress = iTempVideoView.getProgressBar();
		iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		// The progress bar is one sixth of each side and centred: x = w*5/12 equals (w - w/6)/2,
		// so a 1080-wide view gives a 180-wide bar at x 450.
		iTempProgress.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6,iVideoWidth * 5 / 12, iVideoHeight * 5 / 12));
		iTempProgress.setVisibility(ViewGroup.INVISIBLE);
		iTempVideoView.SetupLayout();
		if(CheckNeedShowCodeStreamSwitch(getSelectedPlayer().getServerClient())) {
			ShowCodeStreamSwitch();
		}
	}
	
	/**
	 * Toggles between main and sub stream and restarts the selected player's live request with the
	 * new choice. It then saves the choice as 1 (main) or 0 (sub) under "CodeStreamType" in the
	 * preferences named after the app_name string.
	 */
	public void CodeStreamSwitchClick() {
		m_iScaleMode = 1;
		GlobalUnit.m_bMainCodeStream = !GlobalUnit.m_bMainCodeStream;
		VideoView iTempVideoView = getSelectedPlayer();
		UpdateFunctionArea();
		if(iTempVideoView != null) {
			startRequestLive(iTempVideoView.getServerName(), iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(),iTempVideoView, iTempVideoView.getServerAddress(), true);
		}
		SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), 0);		
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
		editor.commit();
	}

	/**
	 * Rebuilds the favorite list from the global favorites, keeping the array's indices. A null
	 * slot becomes an empty FavoriteItem, so positions still match m_iFavoriteSetIndex. When the
	 * array itself is null the list stays empty.
	 */
	public void ReadFavListData() {
		if(m_FavGroupItemList == null) {
			m_FavGroupItemList = new ArrayList<FavoriteItem>();
		} else {
			m_FavGroupItemList.clear();
		}
		m_FavGroupItemArray = GlobalUnit.m_GlobalItem.GetFavoriteList();
		if(m_FavGroupItemArray != null) {
			for(int i = 0; i < m_FavGroupItemArray.length; i++) {
				if(m_FavGroupItemArray[i] != null) {
					int favchcount = 0;
					// A group's channel count sums the positive entries over all its servers.
					// Server arrays {3,0,5} and {1} give 3.
					for(int j = 0; j < m_FavGroupItemArray[i].m_iServerItem.size(); j++) {
						int[] favChs = m_FavGroupItemArray[i].m_iServerItem.get(j).m_iFavoriteChannels;
						for(int m = 0; m < favChs.length; m++) {
							if(favChs[m] > 0) {
								favchcount++;
							}
						}
					}
					m_FavGroupItemArray[i].iFavCHCount = favchcount;
					m_FavGroupItemList.add(m_FavGroupItemArray[i]);
					if(m_FavGroupItemArray[i].m_bGroupSelect) {
						m_iFavoriteSelect = i;
					}
				} else {
					FavoriteItem item = new FavoriteItem();
					m_FavGroupItemList.add(item);
				}
			}
		}
	}

	/**
	 * The first click turns CMS on: it closes the offline alarm, marks the button, shows Modify,
	 * opens the popup (building it with addCMSArea if needed) and asks the server list to log in.
	 * Later clicks only toggle the popup's visibility, and do nothing if it was never built.
	 */
	public void CMSEnableClick() {
		System.out.println("CMSEnableClick");
		if(GlobalUnit.m_bCMSStatus == false) {
			closeDeveiceOfflineAlarm();
			
			GlobalUnit.m_bCMSStatus = true;

			btnCMSEnable.setBackgroundResource(R.drawable.cms_check);
			btnCMSModify.setVisibility(ViewGroup.VISIBLE);
			if(m_CMSWindow != null) {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			} else {
				addCMSArea();
			}
			UpdateFunctionArea();
			if(m_pServerList != null) {
				m_pServerList.LoginDevice(GlobalUnit.m_bCMSStatus);
			}
		} else if(m_CMSWindow != null) {
			if(m_CMSWindow.isShowing()) {
				m_CMSWindow.dismiss();
			} else {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			}
		}
	}
	
	public void CMSModifyClick(int iServerListType) {
		openServerList(iServerListType);
	}

	/**
	 * Does nothing when the chosen grid size equals the current one. A size above 9 shows a
	 * message box instead while GlobalUnit.m_bBestPlayAlert is false.
	 */
	public void CHConfigClickInCMS() {
		if(m_iDisplayMode != m_iClickMode) {
			if(GlobalUnit.m_bBestPlayAlert == false && m_iClickMode > 9) {
				showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36867);
			} else {
				CHDisplayClick();
			}
		}
	}
	
	/**
	 * Players at index m_iClickMode and above fall outside the new grid. Each one that is playing
	 * (player index not -1) is stopped, and its device and channel are recorded.
	 */
	void CHDisplayClick() {
		ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
		ArrayList<ServerChannelItem> iSurplusList = new ArrayList<ServerChannelItem>();
		for(int i = m_iClickMode;i < m_VideoWindow.length;i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() != -1) {
				DeviceItem item = new DeviceItem();
				item.m_strServerAddress = iTempVideoView.getServerAddress();
				item.m_ServerClient = iTempVideoView.getServerClient();
				iDeviceList.add(item);
				
				ServerChannelItem surItem = new ServerChannelItem();
				surItem.m_strServerAddress = iTempVideoView.getServerAddress();
				surItem.m_iChannel = iTempVideoView.getPlayerIndex();
				iSurplusList.add(surItem);
				
				stopRequestChannel1(iTempVideoView, iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(), true);
			}
		}
		iDeviceList = getPlayerDevice(iDeviceList);
		int len = iDeviceList.size();
		// For each device returned by getPlayerDevice, the recorded channels whose address matches
		// are collected and sent together in one stopLive call.
		for(int i = 0; i < len; i++) {
			DeviceItem deviceItem = iDeviceList.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			for(int j = 0; j < iSurplusList.size(); j++) {
				ServerChannelItem item = iSurplusList.get(j);
				if(item.m_strServerAddress.equals(deviceItem.m_strServerAddress)) {
					iChannelList.add(item.m_iChannel);
				}
			}
			boolean iTempMainStream = CheckNeedShowCodeStreamSwitch(null) && GlobalUnit.m_bMainCodeStream;
			stopLive(deviceItem.m_ServerClient, iChannelList, iTempMainStream);
		}
		// Evaluated before the grid is rebuilt. Together with the old mode kept in iMode, it
		// decides below whether the selected player is restarted on leaving single view.
		boolean bHadShowSwitch = CheckNeedShowCodeStreamSwitch(null);
		GlobalUnit.m_iDisPlayMode = m_iClickMode;
		int iMode = m_iDisplayMode;
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);
		VideoView iSelectView = getSelectedPlayer();
		m_iClickMode = 0;
		
		// Leaving single view with the main stream on restarts the selected player's request and
		// asks again for encode info. Entering single view does the same, but only when the new
		// selected player needs the switch.
		if(iMode == 1) {
			if(bHadShowSwitch && GlobalUnit.m_bMainCodeStream) {
				startRequestLive(iSelectView.getServerName(), iSelectView.getServerClient(), iSelectView.getPlayerIndex(),iSelectView, iSelectView.getServerAddress(), false);
				StarRequestChannelVideoEncodeInfo();
			}
		} else if(GlobalUnit.m_iDisPlayMode == 1) {
			if(GlobalUnit.m_bMainCodeStream && iSelectView.getServerClient() != null) {
				if(CheckNeedShowCodeStreamSwitch(iSelectView.getServerClient())) {
					if(GlobalUnit.m_bMainCodeStream) {
						startRequestLive(iSelectView.getServerName(), iSelectView.getServerClient(), iSelectView.getPlayerIndex(),iSelectView, iSelectView.getServerAddress(), false);
						StarRequestChannelVideoEncodeInfo();
					}
				}
			}
		}
		// The switch is hidden first and shown again only if the selected player's client needs
		// it. The function area is refreshed only when that player has a client.
		HideCodeStreamSwitch();
		ServerBase iServerClient = iSelectView.getServerClient();
		if(iServerClient != null) {
			if(CheckNeedShowCodeStreamSwitch(iServerClient)) {
				ShowCodeStreamSwitch();
			}
			UpdateFunctionArea();
		}
	}

	/**
	 * Stops every playing channel on the logged-in device's client and rebuilds the grid. Then it
	 * gives the checked channels, in checkbox order, to players 0, 1, … and sends one requestLive
	 * call.
	 */
	public void CHConfigOKClick() {
		m_iScaleMode = 1;
		if(m_CHConfigWindow != null) {
			m_CHConfigWindow.dismiss();
		}
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		for(int i = 0; i < m_VideoWindow.length; i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() != -1) {
				iChannelList.add(iTempVideoView.getPlayerIndex());
			}
		}
		if(m_LoginDeviceItem != null) {
			StopRequestChannelList(m_LoginDeviceItem.m_ServerClient, iChannelList, true);
		}
		
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		ArrayList<Integer> iCHArray = new ArrayList<Integer>();
		for(int i = 0; i < myCbChannel.length; i++) {
			if(myCbChannel[i].GetCheckState()) {
				// The checkbox text is parsed as the channel number. If channels 2 and 5 are
				// checked, player 0 gets 2 and player 1 gets 5.
				iCHArray.add(Integer.valueOf(myCbChannel[i].GetText()));
			}
		}
		if(m_LoginDeviceItem != null && m_LoginDeviceItem.m_ServerClient != null) {
			iChannelList.clear();
			for(int i = 0; i < iCHArray.size(); i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				int iChannel = iCHArray.get(i);
				if(iTempVideoView != null) {
					iChannelList.add(iChannel);
					setVideoViewInfo(m_LoginDeviceItem.m_strServerName, m_LoginDeviceItem.m_ServerClient, iChannel,m_VideoWindow[i], m_LoginDeviceItem.m_strServerAddress);
				}
			}
			requestLive(m_LoginDeviceItem.m_ServerClient, iChannelList, m_LoginDeviceItem.m_strServerAddress);
			StarRequestChannelVideoEncodeInfo();
		}
		HideCodeStreamSwitch();
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		if(iServerClient != null) {
			if(CheckNeedShowCodeStreamSwitch(iServerClient)) {
				ShowCodeStreamSwitch();
			}
			UpdateFunctionArea();
		}
	}

	public void CMSOKClick() {
		if(m_CMSWindow != null) {
			m_CMSWindow.dismiss();
		}
	}

	/**
	 * Undoes CMSEnableClick: it clears the status, resets the button, hides Modify and the popup,
	 * and stops all requests. It then tells the server list and replays the default device.
	 */
	public void ExitCMSClick() {
		GlobalUnit.m_bCMSStatus = false;
		btnCMSEnable.setBackgroundResource(R.drawable.cms_normal);
		btnCMSModify.setVisibility(ViewGroup.GONE);
		if(m_CMSWindow != null) {
			m_CMSWindow.dismiss();
		}
		StopRequestAll();
		if(m_pServerList != null) {
			m_pServerList.LoginDevice(GlobalUnit.m_bCMSStatus);
		}
		UpdateFunctionArea();
		PlayDefaultDevice();
	}
	
	/**
	 * Back handling in priority order: close the server list, then close the CMS popup. If the
	 * panels exist, it then either prompts to exit when the function bar is showing, or goes back
	 * in channel config, or steps back in PTZ. On the PTZ first page it hides PTZ, otherwise it
	 * flips one page back. Only when the panels were never built does it return to Main.
	 */
	void ClickReturn() {
		if(layoutServerList != null && layoutServerList.getVisibility() == View.VISIBLE) {
			returnServerList();
		} else if(m_CMSWindow != null && m_CMSWindow.isShowing()) {
			m_CMSWindow.dismiss();
		} else if(layoutStateAndFun != null && layoutPTZControl != null && m_layoutCHConfig != null) {
			if(layoutStateAndFun.getVisibility() == View.VISIBLE) {
				showExitAlarm();
			} else if(m_CHConfigWindow != null && m_CHConfigWindow.isShowing()) {
				ShowChannelConfig();
			} else if(layoutPTZControl.getVisibility() == View.VISIBLE) {
				if(viewFlipPTZ != null) {
					if(viewFlipPTZ.getDisplayedChild() == 0) {
						showPtz(false);
					} else {
						viewFlipPTZ.setInAnimation(slideRightIn);
						viewFlipPTZ.setOutAnimation(slideRightOut);
						viewFlipPTZ.showPrevious();
					}
				} else {
					showPtz(false);
				}
			}
		} else {
			returnToMain();
		}
	}
	
	/**
	 * Type 50 skips GetPlayerChannel. The video area, the function bar and the code-stream switch
	 * are hidden while the list is open.
	 */
	void openServerList(int iServerType) {
		if(layoutServerList != null) {
			m_pServerList.SetServerListType(iServerType);
			layoutServerList.setVisibility(View.VISIBLE);
			if(iServerType != 50) {
				m_pServerList.GetPlayerChannel();
			}
			layoutServerList.startAnimation(m_iBottomIn);
		}
		HideCodeStreamSwitch();
		m_pVideoLayout.setVisibility(ViewGroup.INVISIBLE);
		layoutStateAndFun.setVisibility(ViewGroup.INVISIBLE);
	}
	
	void returnServerList() {
		if(layoutServerList != null) {
			layoutServerList.startAnimation(m_iTopOut);
			layoutServerList.setVisibility(View.GONE);
		}
		if(m_pVideoLayout != null) {
			m_pVideoLayout.setVisibility(ViewGroup.VISIBLE);
		}
		if(layoutStateAndFun != null) {
			layoutStateAndFun.setVisibility(View.VISIBLE);
		}
		// Back from a type-50 list in CMS mode: if the edited favorite group now has no channels,
		// its selection is cleared and the adapter refreshed. The CMS popup is then shown again.
		if(GlobalUnit.m_bCMSStatus && m_pServerList!= null && m_pServerList.GetServerListType() == 50) {
			if(m_pServerList.GetFavChanCountInCMS(m_iFavoriteSetIndex) == 0) {
				FavoriteItem item = m_FavGroupItemList.get(m_iFavoriteSetIndex);
				if(item.m_bGroupSelect) {
					item.m_bGroupSelect = false;
					m_FavGroupItemList.set(m_iFavoriteSetIndex,item);
					m_FavGroupAdapter.notifyDataSetChanged();
				}
			}
			if(m_CMSWindow != null) {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			}
		}
		HideCodeStreamSwitch();
		if(m_iDisplayMode == 1) {
			ServerBase mServerClient = getSelectedPlayer().getServerClient();
			if(mServerClient != null) {
				if(CheckNeedShowCodeStreamSwitch(mServerClient)) {
					ShowCodeStreamSwitch();
				} else {
					HideCodeStreamSwitch();
				}
				UpdateFunctionArea();
			}
		}
		// Lifts the portrait lock that onConfigurationChanged applies while the list is open.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * Detaches the server-list delegate and records the selected server's address; an empty server
	 * name clears the address and sets port 80.
	 */
	void returnToMain() {
		if(!m_bIsReturnLiveMethod) {
			m_bIsReturnLiveMethod =true;
			
			if(m_pServerList != null) {
				m_pServerList.SetLiveViewDelegate(null);
			}

			VideoView iVideoView = getSelectedPlayer();
			if(iVideoView != null) {
				String name = iVideoView.getServerName();
				if(name != null && !name.equals("")) {
					GlobalUnit.m_strServerAddress = iVideoView.getServerAddress();
				} else {
					GlobalUnit.m_strServerAddress = "";
					GlobalUnit.m_iServerPort = 80;
				}
			}
			
			// Built before freeAllPlayer runs, so the saved default channels record each player's
			// address and channel as they were playing, with -1 for empty players.
			ArrayList<DefaultChannel> list = new ArrayList<DefaultChannel>();
			for(int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if(iTempVideoView != null) {
					DefaultChannel item = new DefaultChannel();
					item.m_strServerAddress = iTempVideoView.getServerAddress();
					item.m_iChannel = iTempVideoView.getPlayerIndex();
					list.add(item);
				}
			}
			
			freeAllPlayer();
			if (m_bTalkPlaying) {
				stopTalk(m_TalkServerClient);
			}
			GlobalUnit.m_iDisPlayMode = m_iDisplayMode;
			GlobalUnit.SetDefaultChannel(list);
			// Main receives whether the code-stream switch was visible when this screen closed.
			if(m_layoutCodeStream.getVisibility() == View.VISIBLE) {
				GlobalUnit.m_bShowCodeStreamSwitch = true;
			} else {
				GlobalUnit.m_bShowCodeStreamSwitch = false;
			}
			bExit = true;

			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			System.gc();
			finish();
		}
	}
	
	/**
	 * Acts only while audio is on. The main-stream flag is sent only when the client needs the
	 * code-stream switch, otherwise false. Index, icon and audio state are reset even when the
	 * client is null.
	 */
	void stopAudio(ServerBase mServerClient) {
		if (m_bAudioPlaying) {
			if (mServerClient != null) {
				boolean iTempMainStream = false;
				if(CheckNeedShowCodeStreamSwitch(mServerClient)) {
					iTempMainStream = GlobalUnit.m_bMainCodeStream;
				}
				mServerClient.sendAudioCommand(iAudioPlayingIndex, false,iTempMainStream);
			}
			m_bAudioPlaying = false;
			iAudioPlayingIndex = 0;
			if(btnAudio != null) {
				btnAudio.setBackgroundResource(R.drawable.audio);
			}
			setAudioState(mServerClient);
		}
	}

    /*
     * Handles the live-view screen's actions on the selected VideoView (record, capture, PTZ, talk,
     * audio, hide) by routing each one to the ServerBase client behind that window, and turns server
     * callbacks into handler messages. The windows in m_VideoWindow are the shared per-channel state;
     * talk is tracked by m_bTalkPlaying, m_bCanRequestTalk and m_TalkServerClient, and audio by
     * m_bAudioPlaying, iAudioPlayingIndex and m_AudioServerClient. Talk and audio exclude each other,
     * because starting one stops the other first. Hiding stops recording, audio, talk and every
     * player, sends the user to the home screen and posts an ongoing notification that reopens this
     * activity.
     */
    /*
     * Server events reach this screen through the implemented callback interfaces, such as
     * onInformation and onVideoDataFormatHead below.
     */
	/**
	 * Sends talk-off only when talk is active, but it always restores m_bCanRequestTalk and drops
	 * m_TalkServerClient, so a call with null still resets the talk state.
	 */
	void stopTalk(ServerBase mServerClient) {
		if (mServerClient != null) {
			if (m_bTalkPlaying) {
				mServerClient.sendTalkCommand(false);
				m_bTalkPlaying = false;
			}
			if (btnTalk != null) {
				btnTalk.setBackgroundResource(R.drawable.talk);
			}
		}
		m_bCanRequestTalk = true;
		m_TalkServerClient = null;
	}
	
	/**
	 * VideoView.record() toggles, so it is called only on windows that are recording, which leaves
	 * every window stopped.
	 */
	void stopRecord(){
		for(int i=0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView!=null&&iTempVideoView.getRecordState()){
				iTempVideoView.record();
			}
		}
		if(btnRecord != null)
			btnRecord.setBackgroundResource(R.drawable.record);
	}
	/**
	 * When the alert flag is off and more than 9 channels were asked for, shows message box 36865
	 * instead of the panel, for example m_iClickMode 16.
	 */
	void ChannelConfigClick() {
		if(!GlobalUnit.m_bBestPlayAlert&&m_iClickMode>9) {
			showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),36865);
		} else {
			ShowChannelConfig();
		}
	}
	/**
	 * Toggles the popup, or builds it on the first call through addChannelConfigArea, then checks
	 * the first min(m_iClickMode, m_iTotalCHCount) boxes; for example mode 9 with 4 channels
	 * checks 4. m_iClickMode is reset to 0, so a repeat call with no new mode leaves every box
	 * unchecked.
	 */
	void ShowChannelConfig() {
		if(m_CHConfigWindow!=null) {
			if(m_CHConfigWindow.isShowing()) {
				m_CHConfigWindow.dismiss();
			} else {
				// The y offset places the popup just above the operation bar: screen height minus
				// bar height minus panel height.
				m_CHConfigWindow.showAtLocation(layout, Gravity.TOP, 0, GlobalUnit.m_iScreenHeight-iOperationBackHeight-m_iCHConfigHeight);
			}
		} else {
			addChannelConfigArea();
		}
		for(int j=0;j<m_iTotalCHCount;j++) {
			myCbChannel[j].SetCheckState(false);
		}
		int iCount = 0;
		if(m_iClickMode>m_iTotalCHCount) {
			iCount = m_iTotalCHCount;
		} else {
			iCount = m_iClickMode;
		}
		// m_CheckBoxList holds the checked boxes in channel order, rebuilt from empty on each
		// call.
		m_CheckBoxList.removeAllElements();
		for(int i = 0;i<iCount;i++) {
			myCbChannel[i].SetCheckState(true);
			m_CheckBoxList.addElement(myCbChannel[i]);
		}
		if(m_tvConfigCHOk!=null) {
			m_tvConfigCHOk.setTextColor(Color.WHITE);
		} 
		GlobalUnit.m_iDisPlayMode = m_iClickMode;
		m_iClickMode = 0;
	}
	/**
	 * Takes the selected player's device item and shows a toast when PTZ is unsupported, or when a
	 * type-6 non-NVR client still needs its PTZ request. Otherwise it sets the diagonal buttons,
	 * fills the preset and cruise lists and opens the PTZ panel. getSelectedPlayer() is used
	 * without a null check.
	 */
	void ptz(){
		VideoView iTempVideoView=getSelectedPlayer();
		ServerBase	iserverBase=	iTempVideoView.getServerClient();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());		
		if(item != null){
			if(!item.m_bSupportPTZ){
				m_toast.setText(R.string.no_ptz);
				m_toast.show();
			} else{
				if(item != null && item.m_iSeverType == 6 && !item.m_ServerClient.GetIsNVRDevice() && item.m_ServerClient.getNeedRequestPtz()){
					m_toast.setText(R.string.Live_Searching_Preset_And_Cruise);
					m_toast.show();
				} else{
					// Types 6, 8 and 10 and speed domes always get the diagonal buttons; other
					// devices get them only when IPCsoftwareVer is above 50529536, and in that
					// case the cruise controls are hidden.
					if(item.m_iSeverType == 6 || item.m_iSeverType == 8|| item.m_iSeverType == 10|| iserverBase.bspeedDomePTZ){
						btnPTZLeftDown.setVisibility(View.VISIBLE);
						btnPTZLeftUp.setVisibility(View.VISIBLE);
						btnPTZRightDown.setVisibility(View.VISIBLE);
						btnPTZRightUp.setVisibility(View.VISIBLE);
					}
					else{
						if (iTempVideoView.getServerClient().IPCsoftwareVer > 50529536L){
							  Log.i("info", "50529536 IPCsoftwareVer = " + iTempVideoView.getServerClient().IPCsoftwareVer);
							  btnPTZLeftDown.setVisibility(View.VISIBLE);
							  btnPTZLeftUp.setVisibility(View.VISIBLE);
							  btnPTZRightDown.setVisibility(View.VISIBLE);
							  btnPTZRightUp.setVisibility(View.VISIBLE);
							  
							  iTvCruise.setVisibility(View.INVISIBLE);
							  iDvCruise.setVisibility(View.INVISIBLE);
							  btnCruiseGo.setVisibility(View.INVISIBLE);
							  btnCruiseStop.setVisibility(View.INVISIBLE);
						}else{
							btnPTZLeftDown.setVisibility(View.INVISIBLE);
							btnPTZLeftUp.setVisibility(View.INVISIBLE);
							btnPTZRightDown.setVisibility(View.INVISIBLE);
							btnPTZRightUp.setVisibility(View.INVISIBLE);
						}
					}
					// Types 4, 5, 7 and 8 use fixed counts. Type 6 asks the client with player
					// index minus one, or uses 256 for an NVR. Type 10 asks with the index as is.
					// Any other type leaves 0.
					int iPresetCount = 0;
					ArrayList<ComboItem>m_iPresetList = new ArrayList<ComboItem>();
					if(item.m_iSeverType == 4){
						iPresetCount = 16;
					} else if(item.m_iSeverType == 5 || item.m_iSeverType == 7 ){
						iPresetCount = 128;
					} else if(item.m_iSeverType == 6 ) {
						iPresetCount = item.m_ServerClient.getPresetCount(iTempVideoView.getPlayerIndex()-1);
						if(item.m_ServerClient.GetIsNVRDevice()) {
							iPresetCount = 256;
						}
					} else if(item.m_iSeverType == 8) {
						iPresetCount = 256; 
					} else if(item.m_iSeverType == 10) {
						iPresetCount = item.m_ServerClient.getPresetCount(iTempVideoView.getPlayerIndex());
					}
					// A zero count still adds one item, with value 1 and the "none" label, so the
					// list is never empty and SetIntValue(1) below always has a match.
					if(iPresetCount==0) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=1;
						pItem.iItemString = getString(R.string.Configure_Alarm_Trigger_FS_None);
						m_iPresetList.add(pItem);
					}
					
					// Items carry values 1..n; a count of 16 gives the items 1 to 16.
					for(int i=0;i<iPresetCount;i++) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=i+1;
						pItem.iItemString = String.valueOf(i+1);
						m_iPresetList.add(pItem);
					}
					iDvPreset.setValues(m_iPresetList);
					iDvPreset.SetIntValue(1);
					// Same scheme as presets, with the cruise counts: 16, 32, type 6 from the
					// client or 5 for an NVR, 8, and type 10 from the client.
					int iCuriseCount = 0;
					ArrayList<ComboItem>m_iCruiseList = new ArrayList<ComboItem>();
					if(item.m_iSeverType == 4){
						iCuriseCount = 16;
					} else if(item.m_iSeverType == 5 || item.m_iSeverType == 7 ){
						iCuriseCount = 32;
					} else if(item.m_iSeverType == 6 ) {
						iCuriseCount = item.m_ServerClient.getCruiseCount(iTempVideoView.getPlayerIndex()-1);
						if(item.m_ServerClient.GetIsNVRDevice()) {
							iCuriseCount = 5;
						}
					} else if(item.m_iSeverType == 8) {
						iCuriseCount = 8;
					} else if(item.m_iSeverType == 10) {
						iCuriseCount = item.m_ServerClient.getCruiseCount(iTempVideoView.getPlayerIndex());
					}
					if(iCuriseCount==0) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=1;
						pItem.iItemString = getString(R.string.Configure_Alarm_Trigger_FS_None);
						m_iCruiseList.add(pItem);
					}
					for(int i=0;i<iCuriseCount;i++) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=i+1;
						pItem.iItemString = String.valueOf(i+1);
						m_iCruiseList.add(pItem);
					}
					iDvCruise.setValues(m_iCruiseList);
					iDvCruise.SetIntValue(1);
					// Go, and Go/Stop for cruise, are disabled when the matching count is zero.
					if(iPresetCount==0) {
						btnPresetGo.setEnabled(false);
					} 
					if(iCuriseCount==0) {
						btnCruiseGo.setEnabled(false);
						btnCruiseStop.setEnabled(false);
					}
					// Resets the flipper so the panel always opens on its first page.
					if(viewFlipPTZ!=null && viewFlipPTZ.getDisplayedChild() != 0) {
						viewFlipPTZ.setDisplayedChild(0);
					}
					showPtz(true);
				}	
			}
		}
	}
	
	/**
	 * Only for a software-decoded window bound to a channel (index above -1). It sets m_bCapture
	 * for the VideoView to act on once the disk check against the reserved size passes.
	 */
	void capture(){
		VideoView iTempVideoView=getSelectedPlayer();		
		if(iTempVideoView!=null&&iTempVideoView.getPlayerIndex()>-1&&iTempVideoView.GetHardware() == false){
			if(DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize)){
				iTempVideoView.m_bCapture=true;
			} else{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
		}
	}
	
	
	
	/**
	 * Counts the windows that are currently recording.
	 */
	int GetRecordCount(){
		int iCount = 0;
		for(int i=0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView!=null && iTempVideoView.getRecordState()){
				iCount++;
			}
		}
		return iCount;
	}
	
	/**
	 * Toggles recording on the selected window when the device supports it. A failed disk check
	 * blocks it only when recycle recording is off. Once recording has started, an I-frame is
	 * requested on that channel and the button image follows the new state.
	 */
	void record(){
		VideoView iTempVideoView = getSelectedPlayer();
		if(iTempVideoView != null){
			ServerBase mServerClient = iTempVideoView.getServerClient();
			if(mServerClient !=null){
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
				if(item != null && item.m_bSupportRecordState && iTempVideoView.getPlayerIndex() > -1){
					if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize)&&!GlobalUnit.m_bRecycleRecord){
						m_toast.setText(R.string.nospaceleft);
						m_toast.show();
					}else{
						iTempVideoView.record();
						if(iTempVideoView.getRecordState()){
							mServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
							if(btnRecord != null)
								btnRecord.setBackgroundResource(R.drawable.recordon);
						} else{
							if(btnRecord != null)
								btnRecord.setBackgroundResource(R.drawable.record);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Toggles two-way talk. Types 6 and 9 also need m_bAuthAudioTalk, and every device needs
	 * m_bSupportTalkState. Audio is stopped before any talk command is sent.
	 */
	void talk(ServerBase mServerClient){
		if(mServerClient != null){
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item != null){
				if((item.m_iSeverType == 6 || item.m_iSeverType == 9) && !item.m_bAuthAudioTalk){
					m_toast.setText(R.string.no_talk);
					m_toast.show();
				} else{
					if(!item.m_bSupportTalkState){
						m_toast.setText(R.string.no_talk);
						m_toast.show();
					} else{
						stopAudio(m_AudioServerClient);
						m_bCanRequestTalkLock.lock();
						// While m_bCanRequestTalk is false the call does nothing; starting talk
						// clears it.
						if(!m_bCanRequestTalk){
							m_bCanRequestTalkLock.unlock();
						} else{
							m_bCanRequestTalkLock.unlock();
							if(!m_bTalkPlaying){
								m_TalkServerClient = mServerClient;
								m_bTalkPlaying = true;
								m_bCanRequestTalkLock.lock();
								m_bCanRequestTalk = false;
								m_bCanRequestTalkLock.unlock();
								mServerClient.sendTalkCommand(true);
							} else{
								m_bCanRequestTalkLock.lock();
								m_bCanRequestTalk = true;
								m_bCanRequestTalkLock.unlock();
								m_TalkServerClient.sendTalkCommand(false);
								m_bTalkPlaying = false;
								if(btnTalk != null)
									btnTalk.setBackgroundResource(R.drawable.talk);
								// switching to another device: start talking there
								if(m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()))
									return;
								else talk(mServerClient);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Toggles audio on the selected channel m. For type 6 with both local and network video
	 * inputs, channels after the local audio inputs but within the local video inputs are
	 * rejected; with 4 local audio and 8 local video inputs, m=6 fails and m=9 passes. Otherwise m
	 * above the audio channel count is rejected, except type-8 channels beyond the local video
	 * count. Type 7 skips these checks.
	 */
	void audio(ServerBase mServerClient){
		if(mServerClient != null){
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item != null){
				if(item.m_iSeverType != 7){
					int m = getSelectedPlayerIndex();
					if(item.m_iSeverType == 6 && item.m_localVideoInputNum > 0 && item.m_netVideoInputNum > 0){	
						if(m > item.m_localAudioInputNum && m<= item.m_localVideoInputNum){
							m_toast.setText(R.string.noaudio);
							m_toast.show();
							return;
						}
					}else{
						if (m > item.m_iTotalAudioChannelCount){
							boolean bAudio	= false;
							if(item.m_iSeverType == 8 && item.m_ServerClient != null)
							{
								if(m > item.m_ServerClient.getLocalVideoCount())
									bAudio = true;
							}
							if (bAudio == false)
							{
								m_toast.setText(R.string.noaudio);
								m_toast.show();
								return;
							}
						}
					}
				}
				if(!item.m_bSupportAudioState){
					m_toast.setText(R.string.nopermisson);
					m_toast.show();
				} 
				else{	
					if (getSelectedPlayerIndex() > 0 ) {
						// Remote-view rights are a bitmask indexed by channel minus one; channel 3
						// tests bit 2, mask 4.
						if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH & (1l << (long)(getSelectedPlayerIndex()-1))) != 0){
							stopTalk(m_TalkServerClient);	
							boolean bMainCodeStream = false;
							// The main-stream flag is only passed when the code-stream switch
							// applies to this client.
							if(CheckNeedShowCodeStreamSwitch(mServerClient)){  
								bMainCodeStream = GlobalUnit.m_bMainCodeStream; 
							}
							
							// Three cases: start audio, stop the same channel, or switch by
							// stopping the old channel and starting the new one.
							if (!m_bAudioPlaying) {
								mServerClient.sendAudioCommand(getSelectedPlayerIndex(), true,bMainCodeStream);
								iAudioPlayingIndex = getSelectedPlayerIndex();
								m_bAudioPlaying = true;
								if (btnAudio != null) 
									btnAudio.setBackgroundResource(R.drawable.audioon);
								m_AudioServerClient = mServerClient;
	                        }else {
								if (iAudioPlayingIndex == getSelectedPlayerIndex()) {
									m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false,bMainCodeStream);
									iAudioPlayingIndex = 0;
									m_bAudioPlaying = false;
									if (btnAudio != null) 
										btnAudio.setBackgroundResource(R.drawable.audio);
								} else{
									m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false,bMainCodeStream);
									mServerClient.sendAudioCommand(getSelectedPlayerIndex(), true,bMainCodeStream);
									m_AudioServerClient = mServerClient;
									iAudioPlayingIndex = getSelectedPlayerIndex();
									m_bAudioPlaying = true;
									if (btnAudio != null) 
										btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
							// Brings the per-window audio flags in line with the new state.
							setAudioState(mServerClient);
						}else {
							m_toast.setText(R.string.nopermisson);
							m_toast.show();
						}
					}
				}
			  }
			}
		}
	
	/**
	 * Marks only the window whose channel equals iAudioPlayingIndex on this server's address;
	 * every other window is cleared and has CloseAudio called. After audio stops, the index is 0,
	 * so windows with a nonzero index are all closed.
	 */
	void setAudioState(ServerBase mServerClient){
		if(mServerClient != null){
			for(int i=0;i<m_VideoWindow.length;i++){
				VideoView iTempVideoView=m_VideoWindow[i];
				if(iTempVideoView.getPlayerIndex()==iAudioPlayingIndex&&iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress()))
					iTempVideoView.setAudioState(true);
				else {
					iTempVideoView.setAudioState(false);
					iTempVideoView.CloseAudio();
				}
			}
		}
	}
	
	/**
	 * When any window is recording, asks for confirmation first; choosing no leaves everything
	 * running.
	 */
	void hide(){
		boolean bRecording = false;
		for(int i = 0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView=m_VideoWindow[i];
			if(iTempVideoView.getRecordState()){
				bRecording = true;
				break;
			}
		}
		if(bRecording){
			new AlertDialog.Builder(this).setTitle(R.string.recordhide).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					realHide();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog, int whichButton)
			    {
			    }
			}).show();
		} else{
			realHide();
		}
	}
	
	/**
	 * For each device, windows bound to its address (index not -1) stop the client's frame thread,
	 * release their decoder and hide. Their channels are gathered so that a single stopLive is
	 * sent per device.
	 */
	void StopAllPlayer() {
		ArrayList<DeviceItem> mDevices = getPlayerDevice();
		int iDeviceSize = mDevices.size();
		
		for(int i=0;i<iDeviceSize;i++){
			DeviceItem item = mDevices.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			if(item != null && item.m_ServerClient != null){
				for(int j=0;j<m_VideoWindow.length;j++){
					if(m_VideoWindow[j]!=null&&m_VideoWindow[j].getPlayerIndex()!=-1&&m_VideoWindow[j].getServerAddress() != null&&m_VideoWindow[j].getServerAddress().equals(mDevices.get(i).m_strServerAddress)){
						if(m_VideoWindow[j].getServerClient() != null){
							m_VideoWindow[j].getServerClient().stopFrameThread();
							iChannelList.add(m_VideoWindow[j].getPlayerIndex());
						}
						m_VideoWindow[j].ReleaseDecode();
						m_VideoWindow[j].HideVideoView();
					}
				}
				// Main stream is reported only when the switch applies (checked with a null
				// client) and the global main-stream flag is set.
				boolean z = CheckNeedShowCodeStreamSwitch(null) && GlobalUnit.m_bMainCodeStream;
				stopLive(item.m_ServerClient, iChannelList, z);
			}
		}
	}
	
	/**
	 * Stops recording, audio and talk before tearing down the players, then sends the app to the
	 * background with the home intent.
	 */
	void realHide(){
		m_bInHideState = true;
		stopRecord();
		stopAudio(m_AudioServerClient);
		stopTalk(m_TalkServerClient);
		
		StopAllPlayer();
		
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		
        startActivity(i);    
        // Notification id 1 with FLAG_ONGOING_EVENT stays in the shade; its PendingIntent reopens
        // LiveViewNew.
        Notification notification = new Notification(R.drawable.icon58, "", System.currentTimeMillis());   
        notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(R.string.LiveView_Hide), PendingIntent.getActivity(this, 0,  new Intent(this, LiveViewNew.class), 0));    
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        manager.notify(1, notification);
	}
	
	/**
	 * Swaps between the PTZ layout and the state/function layout. Hiding PTZ also turns 3D control
	 * off and resets its label to white.
	 */
	void showPtz(boolean m_bShow) {
		getSelectedPlayer().SetPTZShow(m_bShow);
		m_bIsPTZShow = m_bShow;
		if(m_bShow){
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutPTZControl.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.ptzcontrol));
		} else{
			layoutPTZControl.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
			m_i3DControl.setTextColor(0xffffffff);
			m_b3DControl = false;
		}
	}
	

	@Override
	public void onInformation(ServerBase mServerClient, int iCode) {
		switch(iCode) {
		case 0:
			// logged in again after the device was offline: the offline alert goes, the login device is taken anew
			m_LoginHandler.sendMessage(m_LoginHandler.obtainMessage(36865, mServerClient));
			break;
		case 2:
			Message msg = m_LoginHandler.obtainMessage();
			msg.obj=mServerClient;
			msg.what=36864;
			m_LoginHandler.sendMessage(msg);
			break;		
		case 11:
			m_LoginHandler.sendEmptyMessage(UNSUPORT_AUDIO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth,
			int iVideoHeight, ServerBase mServerClient,int iEncodeType,boolean bKeyFrame,int frameIndex, int streamID){
		if (mServerClient != null){
			VideoView iTempVideoView = null;
			for (int i = 0; i < m_VideoWindow.length; i++) {
				iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView.getPlayerIndex() == iChannel && iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
					iTempVideoView.onVideoDataFormatHead(iChannel, iEncodeType,
							iVideoWidth, iVideoHeight);
					break;
				}
			}
			RequestIFrame(mServerClient,iChannel);
			if(m_iDisplayMode !=1){
				handler.sendEmptyMessage(HIDE_HARDWARE_SPEED);
			} else{
				if(iVideoHeight<720){
					handler.sendEmptyMessage(HIDE_HARDWARE_SPEED);
				} else{
					if(!(iTempVideoView != null && iTempVideoView.GetHardware())){
						handler.sendEmptyMessage(SHOW_HARDWARE_UN_SPEED);
					}
				}
			}
		}
	}
	
	/**
	 * Skips the request when the client is null.
	 */
	void RequestIFrame(ServerBase mServerClient, int iChannel){
		if (mServerClient != null){
			mServerClient.requestIFrame(iChannel);
		}
	}

    /*
     * Routes incoming video frames to a grid of VideoView windows and manages which device channels
     * are playing in them. A window is keyed by its player index, where -1 means free, together with
     * its server address, and every lookup, start, stop and status update scans m_VideoWindow for that
     * pair. Stopping several channels tears down each window and then sends one per-device channel
     * bitmask through setChannel1; stopping one window also ends audio, talk and recording tied to it.
     * PTZ commands take a speed scaled from the seek bar, and a one-shot timer sends a PTZ stop 500 ms
     * after it is armed. Status bitmasks from a server become calls to writeAlarmLogAndAlarm and one
     * status code per playing window.
     */

    @Override
    public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength,
                            long lTime, boolean bkeyFrame, int iVideoWidth, int iVideoHeight,
                            long relativeTime, ServerBase mServerClient,int frameIndex,int streamID) {
        // The frame goes to the first window whose player index equals iChannel and whose address
        // equals the sender's address; the break keeps it to one window, and a frame that matches
        // no window is dropped. frameIndex and streamID are not passed on.
        for (int i = 0; i < m_VideoWindow.length; i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
				iTempVideoView.onVideoData(iChannel, iSourceBuffer,iSourceLength, lTime, bkeyFrame, iVideoWidth,iVideoHeight, relativeTime);
				break;
			}
		}

    }

    void FinishSelect() {

    }

    /**
     * Returns false when the address has no DeviceItem. For a device of server type 7 or one whose
     * client reports NVR, it counts the other windows already playing such devices and refuses at
     * 16 or more. Example: all 16 windows play NVR channels and bSelect is true, so the selected
     * window is skipped, the count is 15 and the channel may play. With bSelect false the count is
     * 16 and the result is false. Devices of any other kind always pass once found.
     */
    boolean IsCanPlayChannel(String strAddress, boolean bSelect) {
        boolean bNumCheck = false;
        DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(strAddress);
        if (iDeviceItem != null) {
            bNumCheck = true;
            boolean bIpcDevice = false;
            if (iDeviceItem.m_iSeverType == 7
					|| (iDeviceItem.m_ServerClient != null && iDeviceItem.m_ServerClient.GetIsNVRDevice())) {
				bIpcDevice = true;
			}

            int iIpcCount = 0;
            for (int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView != null
						&& iTempVideoView.getPlayerIndex() != -1) {
					if (bSelect && iTempVideoView == getSelectedPlayer()) {
						// the selected window is the one being replaced, so it is not counted
					} else {
						DeviceItem iVideoItem = GlobalUnit.m_GlobalItem
								.getDeviceItem(iTempVideoView
										.getServerAddress());
						if (iVideoItem != null) {
							if (iVideoItem.m_iSeverType == 7
									|| (iVideoItem.m_ServerClient != null && iVideoItem.m_ServerClient
                                            .GetIsNVRDevice())) {
								iIpcCount++;
							}
						}
					}

				}
			}

			if (iIpcCount >= 16 && bIpcDevice) {
				bNumCheck = false;
			}

		}

        return bNumCheck;
    }

    boolean SelectChannel(boolean bFavChannel, CheckBox v,
                                 String strServerName, String strServerAddress,
                                 int iPort, int iChannel) {
        return true;
    }

    void updateRemain() {
        
    }

    boolean isSelectChannel(View v, String strServerAddress, int iPort,
                                   int iChannel) {
        return false;
    }

    void ModifyChannelView(View v, String strServerName,
                           String strServerAddress, int iPort, int iChannel) {

    }

    /**
     * Moving forward stops at the last PTZ page rather than wrapping. Moving back from the first
     * page closes the PTZ panel through showPtz(false) instead of flipping.
     */
    void showNextViewFiler(View view, boolean next) {
        if (next) {
            if (viewFlipPTZ.getDisplayedChild() != viewFlipPTZ.getChildCount() - 1) {
                viewFlipPTZ.setInAnimation(slideLeftIn);
                viewFlipPTZ.setOutAnimation(slideLeftOut);
                viewFlipPTZ.showNext();
            }
        } else {
            if (viewFlipPTZ.getDisplayedChild() == 0) {
                showPtz(false);
            } else {
                viewFlipPTZ.setInAnimation(slideRightIn);
                viewFlipPTZ.setOutAnimation(slideRightOut);
                viewFlipPTZ.showPrevious();
            }
        }
    }
    
    /**
     * Returns the first window marked selected, or null when none is selected.
     */
    VideoView getSelectedPlayer() {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null && iTempVideoView.getSelectState()) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * The loop has no break, so if several windows are selected the last one wins; it returns 0
     * when none is selected. ptzOperation sends this value as the channel.
     */
    int getSelectedPlayerIndex() {
        int iChannelSelected = 0;
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getSelectState()) {
                iChannelSelected = iTempVideoView.getPlayerIndex();
            }
        }
        return iChannelSelected;
    }
    
    /**
     * Returns the first window whose player index is -1, or null when every window is busy. In
     * that case startRequestChannel does nothing.
     */
    VideoView getFreeVideoField() {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == -1) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * Uses the same index-and-address key as onVideoData, but skips null slots and returns null
     * when nothing matches.
     */
    VideoView getVideoField(int iChannel, ServerBase mServerClient) {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null && iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * Unlike getVideoField, this matches the ServerBase by reference rather than by address, and
     * it keeps scanning after a match.
     */
    boolean checkPlayerExist(ServerBase mServerClient, int iChannel) {
        boolean bExist = false;
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerClient() == mServerClient) {
                bExist = true;
            }
        }
        return bExist;
    }

    /**
     * Starts nothing for a negative index, for a channel this client already shows, or when no
     * window is free. m_bMainStream is not read here; requestLive fills the free window and then
     * the encode-info request follows.
     */
    void startRequestChannel(ServerBase mServerClient,String serverName, int iChannelIndex, String strServerAddress,boolean m_bMainStream) {

        if (iChannelIndex >= 0) {
            if (!checkPlayerExist(mServerClient, iChannelIndex)) {
                VideoView iTempVideoView = getFreeVideoField();
                if (iTempVideoView != null) {
                    requestLive(serverName, mServerClient, iChannelIndex,
                            iTempVideoView, strServerAddress);
                    StarRequestChannelVideoEncodeInfo();
                }
            }

        }

    }

    /**
     * Tears down every listed channel's window and then sends the remaining channel set for this
     * server in one setChannel1 call. The global main-stream flag is used only when exactly one
     * channel is listed and CheckNeedShowCodeStreamSwitch accepts the client; otherwise false is
     * sent.
     */
    void StopRequestChannelList(ServerBase mServerClient,
                                       ArrayList<Integer> iChannelList, boolean bUIThread) {
        if (mServerClient != null && iChannelList != null) {
            int iChannelSize = iChannelList.size();
            
            boolean bMainStream = false;
            if (iChannelList.size() == 1) {
				if (CheckNeedShowCodeStreamSwitch(mServerClient)) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
			}
            
            int iReqeustChannel = 0;
            int iChannelTemp = 1;
            for (int i = 0; i < iChannelSize; i++) {
                int iChannel = iChannelList.get(i).intValue();

                // Channels of zero or less are skipped. Channel n sets bit n-1, so channels 1 and
                // 3 give 1 | 4 = 5. Java masks an int shift count to its low 5 bits, so channel 33
                // would set bit 0 again.
                if (iChannel > 0) {
                    VideoView iVideoView = getVideoFiled(mServerClient.GetServerAddress(), iChannel);
                    if (iVideoView != null) {
                        stopRequestChannel1(iVideoView, mServerClient, iChannel, bUIThread);
                    }

                    iReqeustChannel = iReqeustChannel
                            | (iChannelTemp << (iChannel - 1));
                }
            }
            // This call is made even when the list is empty, and then the mask is 0.
            mServerClient.setChannel1(iReqeustChannel,
					m_bFirstRequest, true,bMainStream);
        }

    }


    /**
     * Frees the window first: index -1, the old index kept as the previous index, resources
     * released, hidden, address cleared and hardware stopped. For a real channel it then ends
     * audio only if the same server plays audio on this very channel, and ends talk if the same
     * server talks on any channel. Finally it sends a setChannel request for this one channel with
     * the window's previous code stream.
     */
    void stopRequestChannel(VideoView iTempVideoView,
                                   ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
        if (iTempVideoView != null) {
            if (iChannelIndex != -1) {
                iTempVideoView.setPlayerIndex(-1);
                iTempVideoView.setPrePlayIndex(iChannelIndex);
                iTempVideoView.ReleaseAllResource();
                iTempVideoView.showProgressBar(false);
                iTempVideoView.HideVideoView();
                iTempVideoView.setServerAddress("");
                iTempVideoView.StopHardware();
            }

            if (mServerClient != null && iChannelIndex >= 0) {
                if (m_AudioServerClient != null
                        && m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())) {
                    if (iAudioPlayingIndex == iChannelIndex) {
                        stopAudio(m_AudioServerClient);
                    }
                }

                if (m_TalkServerClient != null
                        && m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()))
                    stopTalk(m_TalkServerClient);

                // record() is called only while getRecordState() is true. The button background is
                // reset only when bUIThread is set, because Android views may only be changed on
                // the UI thread.
                if (iTempVideoView.getRecordState()) {
                    iTempVideoView.record();

                    if (bUIThread && iTempVideoView.getSelectState() && btnRecord != null) {
                        btnRecord.setBackgroundResource(R.drawable.record);
                    }
                }

                mServerClient.setChannel(iChannelIndex,
						m_bFirstRequest, true, iTempVideoView.getPreCodeStream());
            }
        }
    }

    /**
     * For each device from getPlayerDevice, collects the channels of windows showing that device's
     * address and stops them with bUIThread true, so this must run on the UI thread. Devices
     * without a client are skipped. A device with no playing window still gets a setChannel1 call
     * with mask 0.
     */
    void StopRequestAll() {
        ArrayList<DeviceItem> mDevices= getPlayerDevice();
        int iDeviceSize = mDevices.size();
		for (int i = 0; i < iDeviceSize; i++) {
			DeviceItem item = mDevices.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			if (item != null && item.m_ServerClient != null) {
				for (int j = 0; j < m_VideoWindow.length; j++) {
					if (m_VideoWindow[j] != null
							&& m_VideoWindow[j].getPlayerIndex() != -1
							&& m_VideoWindow[j].getServerAddress() != null
							&& m_VideoWindow[j].getServerAddress().equals(
                                    mDevices.get(i).m_strServerAddress)) {
						iChannelList.add(m_VideoWindow[j].getPlayerIndex());
					}
				}

				StopRequestChannelList(item.m_ServerClient, iChannelList, true);
			}

		}
    }

    /**
     * Same teardown as stopRequestChannel, but it sends no per-channel request; callers send the
     * combined bitmask themselves, as StopRequestChannelList and freeAllPlayer do.
     */
    void stopRequestChannel1(VideoView iTempVideoView,
                                    ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
        if (iTempVideoView != null) {
            if (iChannelIndex != -1) {
                iTempVideoView.setPlayerIndex(-1);
                iTempVideoView.setPrePlayIndex(iChannelIndex);
                iTempVideoView.ReleaseAllResource();
                iTempVideoView.showProgressBar(false);
                iTempVideoView.setServerAddress("");
                iTempVideoView.StopHardware();

                iTempVideoView.HideVideoView();
            }

            if (mServerClient != null && iChannelIndex >= 0) {
                if (m_AudioServerClient != null
                        && m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())) {
                    if (iAudioPlayingIndex == iChannelIndex) {
                        stopAudio(m_AudioServerClient);
                    }
                }
                if (m_TalkServerClient != null
                        && m_TalkServerClient.GetServerAddress().equals(
                        mServerClient.GetServerAddress()))
                    stopTalk(m_TalkServerClient);

                if (iTempVideoView.getRecordState()) {
                    iTempVideoView.record();

                    if (bUIThread && iTempVideoView.getSelectState() && btnRecord != null) {
                        btnRecord.setBackgroundResource(R.drawable.record);
                    }
                }
            }

        }
    }

    /**
     * Only builds the bitmask from iChannelList and sends it, with the same channel-to-bit rule as
     * StopRequestChannelList; no window is torn down here. Only the client is null-checked, so
     * iChannelList must not be null.
     */
    void stopLive(ServerBase mServerClient,
                         ArrayList<Integer> iChannelList, boolean bMainStream) {
		if (mServerClient != null) {
			int iReqeustChannel = 0;
			int iChannelTemp = 1;
			int iChannelSize = iChannelList.size();

            for (int i = 0; i < iChannelSize; i++) {
				int iChannel = iChannelList.get(i).intValue();

				if (iChannel > 0) {
					getVideoFiled(
							mServerClient.GetServerAddress(),
							iChannel);

                    iReqeustChannel = iReqeustChannel | (iChannelTemp << (iChannel - 1));
                }
            }
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);

		}
    }

    /**
     * Returns true as soon as any window holds a player index other than -1.
     */
    public boolean isPlayExit() {
        boolean bPlayExit = false;
        for (int j = 0; j < m_VideoWindow.length; j++) {
            VideoView iTempVideo = m_VideoWindow[j];
            if (iTempVideo.getPlayerIndex() != -1) {
                bPlayExit = true;
                break;
            }
        }

        return bPlayExit;
    }

    /**
     * Runs one pass per device. For each window playing that device it stops the client's frame
     * thread, records the channel only when the window has a client, tears the window down with
     * bUIThread false so the record button is left alone, and removes its child views.
     * ReleaseHPlayer runs for every non-null window on every device pass, whether or not the
     * window matched. The collected channels are then sent through stopLive.
     */
    public void freeAllPlayer() {
        if (m_VideoWindow != null) {

            ArrayList<DeviceItem> mDevices= getPlayerDevice();
            int iDeviceSize = mDevices.size();
			for (int i = 0; i < iDeviceSize; i++) {
				DeviceItem item = mDevices.get(i);
				ArrayList<Integer> iChannelList = new ArrayList<Integer>();
				if (item != null && item.m_ServerClient != null) {
					for (int j = 0; j < m_VideoWindow.length; j++) {
						if (m_VideoWindow[j] != null) {
							if (m_VideoWindow[j].getPlayerIndex() != -1
									&& m_VideoWindow[j].getServerAddress() != null
									&& m_VideoWindow[j].getServerAddress().equals(
                                            mDevices.get(i).m_strServerAddress)) {
								if (m_VideoWindow[j].getServerClient() != null) {
									m_VideoWindow[j].getServerClient().stopFrameThread();
									iChannelList.add(m_VideoWindow[j].getPlayerIndex());
								}
								stopRequestChannel1(m_VideoWindow[j], m_VideoWindow[j].getServerClient(),
										m_VideoWindow[j].getPlayerIndex(), false);
                                m_VideoWindow[j].removeAllViews();
							}
                            m_VideoWindow[j].ReleaseHPlayer();
						}

					}
					boolean bMainStream =  false;
					// The switch check gets null instead of a client, so one global decision
					// applies to every device.
					if (CheckNeedShowCodeStreamSwitch(null)) {
						bMainStream = GlobalUnit.m_bMainCodeStream;
					}
						
					stopLive(item.m_ServerClient, iChannelList, bMainStream);
				}

			}
        }
    }

    /**
     * The speed uses integer division and is clamped to 1..8. With a maximum of 100, progress 0
     * gives 1, 50 gives 5 and 99 gives 99*8/100+1 = 8; progress 100 or more gives 8 directly.
     */
    void ptzOperation(ServerBase mServerClient, int iOperationCode, int iCodeCommand) {
        if (mServerClient != null) {
            mServerClient.sendPtzCommand(iOperationCode, iCodeCommand, getSelectedPlayerIndex(),
                    ptzSpeedBar.getProgress() < 100 ?
                            ptzSpeedBar.getProgress() * 8 / ptzSpeedBar.getMax() + 1 : 8);
        }
    }

    /**
     * Sends operation 0 with command 0 to the selected window's server, cancels the timer and
     * clears the two-finger flag. A window must be selected when this runs, because
     * getSelectedPlayer is dereferenced twice. When the timer fires, this runs on the Timer
     * thread.
     */
    void sendPtzStopCommand() {
        ptzOperation(getSelectedPlayer().getServerClient(), 0, 0);
        closePtzMessageTimer();
        getSelectedPlayer().SetPTZTwoFinger(false);
    }

    /**
     * Each call creates a new Timer and task and overwrites both fields, so closePtzMessageTimer
     * can only cancel the most recent pair. Arming again therefore needs a close first.
     */
    public void createPtzMessageTimer() {
        m_PtzTimer = new Timer();
        m_PtzTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendPtzStopCommand();
            }
        };
        m_PtzTimer.schedule(m_PtzTimerTask, 500L);
    }

    /**
     * Can be called when no timer was ever created. Timer.cancel ends the timer thread, and
     * TimerTask.cancel keeps a pending run from happening.
     */
    public void closePtzMessageTimer() {
        if (m_PtzTimer != null) {
            m_PtzTimer.cancel();
        }

        if (m_PtzTimerTask != null) {
            m_PtzTimerTask.cancel();
        }
    }



    /**
     * Bits 0 to 15 stand for channels 1 to 16. Every alarm bit that is set is logged on its own,
     * so one channel can log several codes. Each channel then gets a single status from the first
     * match in a fixed priority: video loss, sensor, motion, then the recording kinds, switch,
     * IVS, shelter and exception, otherwise 0. Example: bit 2 set in both the sensor and
     * schedule-record masks logs code 3 and gives the window with player index 3 state 3.
     */
    public void updateStateMesssage(ServerBase mServerBase) {
        if (mServerBase != null) {
            for (int i = 0; i < 16; i++) {
				long iChanel = ((long) 1) << i;
				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 1);
				}
				if ((mServerBase.getSensor() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 3);
				}

				if ((mServerBase.getMontion() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 2);
				}
				
				if ((mServerBase.getiVS() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 9);
				}
				
				if ((mServerBase.getShelter() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 10);
				}
				
				if ((mServerBase.getException() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 11);
				}

				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					setChannelState(mServerBase, i, 1);
				} else if ((mServerBase.getSensor() & iChanel) != 0) {

					setChannelState(mServerBase, i, 3);
				} else if ((mServerBase.getMontion() & iChanel) != 0) {


					setChannelState(mServerBase, i, 2);
				} else if ((mServerBase.getScheduleRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 4);
				} else if ((mServerBase.getManualRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 5);
				} else if ((mServerBase.getMontionRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 6);
				} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
					setChannelState(mServerBase, i, 7);
				}

				else if ((mServerBase.getSwitch() & iChanel) != 0) {

					setChannelState(mServerBase, i, 8);
				}
				
				else if ((mServerBase.getiVS() & iChanel) != 0) {//IVS
					setChannelState(mServerBase, i, 9);
				} 
				
				else if ((mServerBase.getShelter() & iChanel) != 0) {//Mask
					setChannelState(mServerBase, i, 10);
				} 
				
				else if ((mServerBase.getException() & iChanel) != 0) {//Exception
					setChannelState(mServerBase, i, 11);
				} 
				
				else {
					setChannelState(mServerBase, i, 0);
				}
			}
        }
    }

    /**
     * Same priority chain for a single 1-based channel, without alarm logging. Example: iChannel 4
     * tests bit 3 and updates windows whose player index is 4.
     */
    public void updateStateMesssage(ServerBase mServerBase, int iChannel) {
        if (mServerBase != null) {
            int i = iChannel - 1;
			long iChanel = ((long) 1) << i;
			if ((mServerBase.getVideoLoss() & iChanel) != 0) {
				setChannelState(mServerBase, i, 1);
			}
			else if ((mServerBase.getSensor() & iChanel) != 0) {
				setChannelState(mServerBase, i, 3);

			} else if ((mServerBase.getMontion() & iChanel) != 0) {
				setChannelState(mServerBase, i, 2);
			}

			else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 4);
			} else if ((mServerBase.getManualRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 5);
			} else if ((mServerBase.getMontionRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 6);
			} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 7);
			}

			else if ((mServerBase.getSwitch() & iChanel) != 0) {
				setChannelState(mServerBase, i, 8);
			}
			else if ((mServerBase.getiVS() & iChanel) != 0) {
				setChannelState(mServerBase, i, 9);
			}
			else if ((mServerBase.getShelter() & iChanel) != 0) {
				setChannelState(mServerBase, i, 10);
			}
			else if ((mServerBase.getException() & iChanel) != 0) {
				setChannelState(mServerBase, i, 11);
			}
			
			else {
				setChannelState(mServerBase, i, 0);
			}
		}
    }

    /**
     * Updates every window whose player index equals iChannel + 1 and whose address matches, not
     * just the first one. Entries are dereferenced without a null check.
     */
    void setChannelState(ServerBase iServerClient, int iChannel, int iState) {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == iChannel + 1
					&& iTempVideoView.getServerAddress().equals(iServerClient.GetServerAddress())) {
                iTempVideoView.UpdateChannelStatus(iState);
            }
        }
    }

    /*
     * Shows live video from network devices in a grid of VideoView windows, and handles gestures, the
     * back key, alarm notifications and confirmation dialogs. Device alarm callbacks go through
     * writeAlarmLogAndAlarm, which drops alarms the device has disabled or already reported. It then
     * logs the alarm, sounds or vibrates once, and replaces a single status-bar notification.
     * DoubleClickVideo switches between the multi-window grid and one enlarged view: entering saves
     * the other windows' address and channel into m_iPlayerChannel and stops them, and leaving spreads
     * those entries back over the windows and calls RequestAllLive. Dialog buttons carry numeric ids
     * that ChooseAlertDialog maps to actions, and much of the shared state lives in GlobalUnit
     * statics.
     */
	
	/**
	 * iState 1, 2 and 3 select video loss, motion and sensor alarms. A bit per channel is tested
	 * against the client's earlier state. Example: iChannel 2 gives mask 4; if getOldMontion()
	 * returns 5, bit 4 is set, so a motion alarm returns without notifying.
	 */
	void writeAlarmLogAndAlarm(ServerBase mServerClient,int iChannel, int iState)
	{
		if(mServerClient!=null)
		{
			long lChannel = 1 << iChannel;
			String strAlarmType = null;	
			int iImageType = R.drawable.videolossalarm;
			
			// Clients with no matching device entry are ignored.
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);			
			if(iDeviceItem == null)
			{
				return;
			}
			
			// alarm only when enabled for this device and not already raised for the channel
			if( iState == 1 && iDeviceItem.m_bVideoLossAlarm
				&& (mServerClient.getOldVideoLoss() & lChannel)==0){
				
			}
			else if( iState == 2 && iDeviceItem.m_bMotionAlarm
					&& (mServerClient.getOldMontion() & lChannel)==0){
				
			}
			else if( iState == 3 && iDeviceItem.m_bSensorAlarm
					&& (mServerClient.getOldSensor() & lChannel)==0){
				
			}
			else{
				return;
			}
			
			if(!m_bInHideState)
			{
				return;
			}
			
			switch(iState)
			{
			case 1:
				
				// The channel is written 1-based, so channel index 0 is logged as 1.
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "2");
				
				strAlarmType = getString(R.string.videoloss);
				iImageType = R.drawable.videolossalarm;
				break;
			case 2:
				
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "4");
				
				strAlarmType = getString(R.string.motion);
				iImageType = R.drawable.motionalarm;
				break;
			case 3:
				
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "3");
				
				strAlarmType = getString(R.string.sensor);
				iImageType = R.drawable.sensoralarm;
				break;
			}
			
			// The sound and vibration settings are only checked the first time the latch is set.
			if(!m_bInShowHideMessageState)
			{
				m_bInShowHideMessageState = true;
				if(GlobalUnit.m_bAudioAlarm)
				{
					PlayAlarmAudio();
				}
				if(GlobalUnit.m_bShakeAlarm)
				{
					PlayShakeAudio();
				}
			}
			// Cancelling and reposting id 2 keeps only the latest alarm in the status bar.
			// FLAG_AUTO_CANCEL removes it when tapped, and the PendingIntent reopens this
			// activity.
			manager.cancel(2);	 
		    Notification notification = new Notification(iImageType,getString(R.string.alarm),System.currentTimeMillis());
		    notification.setLatestEventInfo(getApplicationContext(),
		                                   getString(R.string.alarm), iDeviceItem.m_strServerName+" "+getString(R.string.channel)+" "+Integer.toString(iChannel+1)+" "+strAlarmType,
		                        		   PendingIntent.getActivity(this, 0, new Intent(this,LiveViewNew.class), 0));
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    manager.notify(2, notification);
		    
		}
	}

	/**
	 * Back first closes an open server list or CMS popup through ClickReturn, and otherwise asks
	 * to confirm exit. Every key returns true, so no key reaches the default handling and back
	 * never finishes the activity directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			if ((layoutServerList!=null && layoutServerList.getVisibility() == View.VISIBLE)
					|| (m_CMSWindow!=null && m_CMSWindow.isShowing())) {
				ClickReturn();
			}
			else {
				showExitAlarm();
			}
			break;
		}
		return true;
	}
	
	void showExitAlarm()
	{
		// The dialog is built and shown once, then reused; a dialog that is already showing is
		// left alone.
		if(m_exitalarmDialog==null)
		{
			m_exitalarmDialog = new AlertDialog.Builder(this).setTitle(R.string.exitalarm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){					
					dialog.dismiss();
					returnToMain();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				// Nothing to do here because the button dismisses the dialog itself.
				public void onClick(DialogInterface dialog, int whichButton){
				}
			}).show();
		}
		else if(!m_exitalarmDialog.isShowing())
		{
			m_exitalarmDialog.show();
		}
	}
	
	public void showDeviceOfflineAlarm()
	{
		if(m_deviceofflinealarmDialog==null)
		{
			m_deviceofflinealarmDialog = new AlertDialog.Builder(this).setTitle(R.string.Information_Device_Offline).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					dialog.dismiss();
				}
			}).show();
			// Set only on the first creation; the reused dialog keeps the setting.
			m_deviceofflinealarmDialog.setCanceledOnTouchOutside(false);
		}
		else if(!m_deviceofflinealarmDialog.isShowing())
		{
			m_deviceofflinealarmDialog.show();
		}
	}
	
	public void closeDeveiceOfflineAlarm()
	{
		if(m_deviceofflinealarmDialog != null && m_deviceofflinealarmDialog.isShowing())
		{
			m_deviceofflinealarmDialog.dismiss();
		}
	}

	/**
	 * Exceptions from create or show are swallowed, so a failure just means no dialog appears.
	 */
	public void showMessageBox(String strMessage) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		
		ad.setMessage(strMessage);

		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(Activity.RESULT_OK);
					}
				});
		try {
			AlertDialog dialog=ad.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * OK runs ChooseAlertDialog with iButtonID before setting the result, while Cancel only sets
	 * the result, so the action happens only on confirmation.
	 */
	public void showMessageBox(String strMessage,final int iButtonID) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		
		ad.setMessage(strMessage);

		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ChooseAlertDialog(iButtonID);
						setResult(Activity.RESULT_OK);
					}
				});
		
		ad.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_OK);
					}
				});
		try {
			AlertDialog dialog=ad.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Dispatches on the button id given to showMessageBox. Most branches set
	 * GlobalUnit.m_bBestPlayAlert or m_bRecordAlert to true before acting.
	 */
	void ChooseAlertDialog(int iButtonID)
	{
		if(iButtonID==36864)
		{
			if(GlobalUnit.m_bCMSStatus)
			{
				if(m_CMSWindow!=null){
					// The y offset puts the popup just above the bottom area. Example: screen 800,
					// iOperationBackHeight 100, m_iCMSHeight 200 gives y 500.
					m_CMSWindow.showAtLocation(layout, Gravity.TOP, 0, GlobalUnit.m_iScreenHeight-iOperationBackHeight-m_iCMSHeight);
				}		
			}
			else
			{
				openServerList(70);
			}
		}
		else if(iButtonID==36865)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			ShowChannelConfig();							
		}
		else if(iButtonID==36866)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(m_iFavoriteSelect));			
		}
		else if(iButtonID>=65537 && iButtonID<65547)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(iButtonID-65537));
		}
		else if(iButtonID==36867)
		{			
			GlobalUnit.m_bBestPlayAlert = true;
			CHDisplayClick();
		}
		else if(iButtonID==36868)
		{
			if(m_pServerList != null)
			{
				m_pServerList.SetFavoriteIndex(m_iFavoriteSetIndex);
				openServerList(50);
			}			
		}
		else if (iButtonID == 4096)
		{
			GlobalUnit.m_bRecordAlert = true;
			record();
		}
		else if(iButtonID==36869)
		{			
			GlobalUnit.m_bBestPlayAlert = true;
			// m_iPalyFavorite is put back to its value from before the call, whatever
			// PlayFavoriteChannel does to it.
			int iPlayFavorite = m_iPalyFavorite;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(m_iPalyFavorite));
			m_iPalyFavorite = iPlayFavorite;
		}
	}	

	/**
	 * Only the first m_iDisplayMode windows are checked, and a window matches when its server
	 * address string equals the device's address.
	 */
	void StopDeviceChannel(DeviceItem item)
	{
		for(int i=0;i<m_iDisplayMode;i++)
		{
			if(m_VideoWindow[i].getServerAddress()!=null && m_VideoWindow[i].getServerAddress().equals(item.m_strServerAddress))
			{
				stopRequestChannel(m_VideoWindow[i],item.m_ServerClient,m_VideoWindow[i].getPlayerIndex(),true);
			}
		}
	}

	/**
	 * Returns false, so the activity does not consume touches here.
	 */
	public boolean onTouchEvent(MotionEvent me){
		return  false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal move of more than 100 pixels counts as a swipe, and only in single view in
	 * landscape. Swiping left moves to the next channel and wraps from m_iTotalChannelCount to 1;
	 * swiping right wraps from 1 to the total. Example: 4 channels on channel 4, swipe left,
	 * request channel 1. Always returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		
		// horizontal swipe in single-view landscape switches to the next/previous channel
		if (e1.getX() - e2.getX() > 100 ){  
			if(GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				
				for(int i = 0; i<m_VideoWindow.length;i++ ){
					
					VideoView iTempVideoView = m_VideoWindow[i];
						
						int ichannel = iTempVideoView.getPlayerIndex();
						ServerBase mServerClient = iTempVideoView.getServerClient();						
						DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
						
						// Windows with index -1 have no channel and are skipped; the device lookup
						// has already run for them.
						if(ichannel==-1)	continue;					
						
						// The current channel is stopped before the neighbouring one is requested
						// on the same client.
						stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
						if( ichannel == item.m_iTotalChannelCount ){
							startRequestChannel(mServerClient,item.m_strServerName,1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
						else{
							startRequestChannel(mServerClient,item.m_strServerName,ichannel+1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
				}
			}
		}else if (e1.getX() - e2.getX() < -100){	
			
			if(GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				for(int i = 0; i<m_VideoWindow.length;i++ ){
					VideoView iTempVideoView = m_VideoWindow[i];
						
						DeviceItem item;
						ServerBase mServerClient = iTempVideoView.getServerClient();						
						item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
						
						int ichannel = iTempVideoView.getPlayerIndex();
						
						if(ichannel==-1)	continue;
						
						stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
						if( ichannel == 1 ){
							startRequestChannel(mServerClient,item.m_strServerName,item.m_iTotalChannelCount,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
							
						}
						else{
							startRequestChannel(mServerClient,item.m_strServerName,ichannel-1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
				}
			}
		}
	
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Plays the capture sound each time a capture succeeds.
	 */
	public void captureSuccessNotify() {
		PlayCaptureAudio();
	}
	
	public void captureFailNotify() {

		m_toast.setText(R.string.nospaceleft);
		m_toast.show();

	}

	/**
	 * Puts the record button back to its idle drawable and shows the same no-space toast as a
	 * failed capture.
	 */
	public void recordStopNoritfy() {
		if(btnRecord!=null)
		{
			btnRecord.setBackgroundResource(R.drawable.record);
		}		
		m_toast.setText(R.string.nospaceleft);
		m_toast.show();
	}
	
	public void changeTalkState()
	{}

	public boolean onDoubleTap(MotionEvent e) {
		             
         System.out.println("-----------------------------");
         return false;
	}

	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		System.out.println("=================================");
		return false;
	}
	
	/**
	 * The argument is the current mode: 1 restores the grid and any other value enlarges the
	 * selected window. If the argument and GlobalUnit.m_iDisPlayMode are both 1, nothing happens.
	 */
	void DoubleClickVideo(int iDisplayMode)
	{   
		boolean bHadShowSwitch = false;
		boolean bMainCodeStream = false;
		if(iDisplayMode == 1 )
		{
			// leave single view: restore the channels of the multi-view layout
			if(GlobalUnit.m_iDisPlayMode != 1){
				// The stream-switch check runs before ShowVideoArea rebuilds the grid.
				bHadShowSwitch = CheckNeedShowCodeStreamSwitch(null);				
				
				VideoView iSelectView = getSelectedPlayer();
				
				ShowVideoArea(GlobalUnit.m_iDisPlayMode);
				
				// Drops a saved entry that shows the same address and channel as the selected
				// window, so that channel is not opened twice.
				RemoveExistPlayerChannel(iSelectView);
				
				if(iSelectView != null && iSelectView.getSelectState()){
					if(bHadShowSwitch)
					{
						bMainCodeStream = GlobalUnit.m_bMainCodeStream;
					}
					if(bMainCodeStream){
						startRequestLive(iSelectView.getServerName(),iSelectView.getServerClient(),iSelectView.getPlayerIndex(),iSelectView,iSelectView.getServerAddress(),false);
					}else{
						iSelectView.StopHardware();
					}
				}
				
				int iPlayerIndex = 0;
				
				// Saved entries are placed in order, and the selected window is skipped. Example:
				// 4 windows with window 1 selected and 3 entries fill windows 0, 2 and 3. The loop
				// stops if skipping runs past the last window.
				for(int i = 0; i < m_iPlayerChannel.size();i++)
				{				
					VideoView iTempVideoView = m_VideoWindow[iPlayerIndex];
					
					if(iTempVideoView.getSelectState())
					{
						iPlayerIndex++;
						if(iPlayerIndex >= m_VideoWindow.length)
						{
							break;
						}
						iTempVideoView = m_VideoWindow[iPlayerIndex];
					}
									
					ServerChannelItem iItem = m_iPlayerChannel.get(i);
					// Null entries and devices no longer known are skipped without using up a
					// window.
					if(iItem == null) continue;
					
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress);
					if(iDeviceItem == null) continue;
					
					setVideoViewInfo(iDeviceItem.m_strServerName,iDeviceItem.m_ServerClient,iItem.m_iChannel,iTempVideoView,iDeviceItem.m_strServerAddress);
					iPlayerIndex++;
				}
				
				RequestAllLive();
				UpdateFunctionArea();
				
				// Cleared so the next enlarge starts from an empty snapshot.
				m_iPlayerChannel.clear();
				m_bDoubleTap = false;
				return;	
			}
							
		}
		else
		{
			// enter single view: remember and stop the other channels, enlarge the selected one
			VideoView iTempVideoView = getSelectedPlayer();	
			if(iTempVideoView!=null)
			{
				m_iDisplayMode = 1;
				ProgressBar iTempProgress = iTempVideoView.getProgressBar();	
				ImageView iFlashView = iTempVideoView.getM_iFlashImageView();
				int iVideoWidth = 0;
				int iVideoHeight = 0;
				if(m_iPlayerChannel==null)
				{
					m_iPlayerChannel = new ArrayList<ServerChannelItem>();					
				}	
				
				m_iPlayerChannel.clear();
				for( int i = 0; i < GlobalUnit.m_iDisPlayMode; i++ ){
					VideoView iVideoView = m_VideoWindow[i];
					// The selected window is left out of the snapshot because it is the one being
					// enlarged.
					if(iVideoView != null && !iVideoView.getSelectState())
					{
						ServerChannelItem iItem = new ServerChannelItem();
						iItem.m_strServerAddress = iVideoView.getServerAddress();
						iItem.m_iChannel = iVideoView.getPlayerIndex();
						iItem.m_iVideoID = iVideoView.getId();
						m_iPlayerChannel.add(iItem);
						if(iVideoView.getServerClient()!=null){
							if(iVideoView != iTempVideoView)
							{
								stopRequestChannel(iVideoView,iVideoView.getServerClient(),iVideoView.getPlayerIndex(),true);																				
							}
						}
						
						// Stopped windows are hidden along with their progress bars so only the
						// enlarged view remains.
						iVideoView.HideVideoView();
						iVideoView.setVisibility(View.INVISIBLE);
						iVideoView.getProgressBar().setVisibility(View.INVISIBLE);
					}
					// Set on every pass, even when no window was saved.
					m_bDoubleTap = true;					
				}
				boolean bNeedShow = CheckNeedShowCodeStreamSwitch(iTempVideoView.getServerClient());
				if (iTempVideoView.getServerClient() != null)
				{
					bMainCodeStream = false;
					if(bNeedShow)
					{
						bMainCodeStream = GlobalUnit.m_bMainCodeStream;
					}
					// Without the main-stream switch, the view only calls InitSource instead of
					// requesting a new live stream.
					if(bMainCodeStream)
					{
						startRequestLive(iTempVideoView.getServerName(),iTempVideoView.getServerClient(),iTempVideoView.getPlayerIndex(),iTempVideoView,iTempVideoView.getServerAddress(),false);											
					}
					else
					{
						iTempVideoView.InitSource();
					}
				}	
				iTempVideoView.SetDisplayMode(m_iDisplayMode);
				if(bNeedShow && iTempVideoView.getServerClient()!=null && iTempVideoView.getServerClient().IsControlsubstream())
				{					
					StarRequestChannelVideoEncodeInfo();
				}
				// Portrait uses full width and twice the normal player height, and landscape uses
				// the full screen; any other orientation leaves both sizes 0.
				if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					iVideoWidth = GlobalUnit.m_iScreenWidth;
					iVideoHeight = iVideoPlayerHeight * 2;
				}else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					iVideoWidth = GlobalUnit.m_iScreenWidth;
					iVideoHeight = GlobalUnit.m_iScreenHeight; 
				}
				
				// Kept globally as the view's base size while it is enlarged.
				GlobalUnit.m_iVideoViewOrigWidth = iVideoWidth;
				GlobalUnit.m_iVideoViewOrigHeight = iVideoHeight;

				iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
				// The progress bar is one sixth of the view and centred through a 5/12 offset.
				// Example: 720x480 gives 120x80 at (300,200), centred at (360,240).
				iTempProgress.setLayoutParams(new AbsoluteLayout.LayoutParams( iVideoWidth/6, iVideoHeight/6, (iVideoWidth*5/12), iVideoHeight*5/12));
				iFlashView.setLayoutParams(new AbsoluteLayout.LayoutParams( iVideoWidth, iVideoHeight, 0, 0));

				iTempVideoView.SetupLayout();
				
				// The progress bar and stream switch only show when CheckNeedShowCodeStreamSwitch
				// allows it.
				iTempProgress.setVisibility(bNeedShow?View.VISIBLE:View.INVISIBLE);
				if(bNeedShow)
				{
					ShowCodeStreamSwitch();					
				}
				else
				{
					m_layoutCodeStream.setVisibility(View.INVISIBLE);
				}
				UpdateFunctionArea();
				return;
			}					
		}
	}
	
	/**
	 * Sends one live request per device with that device's channels, then requests encode info
	 * once for all of them.
	 */
	public void RequestAllLive()
	{
		Log.i("info", "RequestAllLive ");
		
		ArrayList<DeviceItem> mDevices = getPlayerDevice();
		for(int i1 = 0; i1 < mDevices.size(); i1++)
		{		
			DeviceItem item = mDevices.get(i1);
			if (item != null)
			{				
				requestLive(item.m_ServerClient,getPlayerChannelBy(item),item.m_strServerAddress);
			}
		}
		StarRequestChannelVideoEncodeInfo();
	}
	
	/**
	 * Removes at most the first matching entry; an entry saved from this same window id is never
	 * removed. Needs m_iPlayerChannel and the view's server address to be non-null.
	 */
	void RemoveExistPlayerChannel(VideoView iVideoView)
	{
		if(iVideoView != null)
		{
			for(int i = 0;i<m_iPlayerChannel.size();i++)
			{
				ServerChannelItem iItem = m_iPlayerChannel.get(i);
				if(iVideoView.getId() != iItem.m_iVideoID && iVideoView.getServerAddress().equals(iItem.m_strServerAddress) && iVideoView.getPlayerIndex()==iItem.m_iChannel)
				{
					m_iPlayerChannel.remove(i);
					break;
				}
			}
		}
	}	
	
	/**
	 * The previous player is released before a new one is created, so only one button sound player
	 * is held at a time.
	 */
	void PlayButtonAudio()
	{
		if(mediaPlayerAudio!=null)
		{
			mediaPlayerAudio.release();
			mediaPlayerAudio=null;
		}
		if(mediaPlayerAudio==null)
		{
			mediaPlayerAudio = MediaPlayer.create(this, R.raw.press);
		}		
		
		mediaPlayerAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){		
			public void onCompletion(MediaPlayer mp) {}});
		
		mediaPlayerAudio.start();
	}

	/**
	 * Works like PlayButtonAudio but for the capture sound, with no completion listener.
	 */
	void PlayCaptureAudio()
	{
		if(mediaPlayerCapture!=null)
		{
			mediaPlayerCapture.release();
			mediaPlayerCapture=null;
		}
		if(mediaPlayerCapture==null)
		{
			mediaPlayerCapture = MediaPlayer.create(this, R.raw.captureaudio);
		}
		mediaPlayerCapture.start();
	}
	
	/**
	 * A new local player is created for each alarm and is never stored; the flag alone blocks a
	 * second sound until the first completes.
	 */
	void PlayAlarmAudio()
	{
		if(!m_bPlayingAlarm)
		{
			m_bPlayingAlarm = true;
			MediaPlayer mediaPlayer01 = MediaPlayer.create(this, R.raw.hifi);
			mediaPlayer01.start();
			mediaPlayer01.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				public void onCompletion(MediaPlayer mp)
				{
					m_bPlayingAlarm = false;
					mp.release();
				}
			});
		}
	}

	void PlayShakeAudio()
	{
		Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		long[] pattern = {100, 10, 100,  1000}; // OFF/ON/OFF/ON... 
		// A repeat index of -1 plays the pattern once: wait 100 ms, vibrate 10 ms, wait 100 ms,
		// then vibrate 1000 ms.
		vibrator.vibrate(pattern, -1); 
	}

    /*
     * Drives live video playback in an Activity. A fixed array of VideoView windows is kept, and each
     * window is bound to a ServerBase client, a server address and a channel before the client is
     * asked to stream. Requests come from the server list (OnChannelClick) or from a device coming
     * back (AutoRequestLive). They pass through setVideoViewInfo or startRequestLive into one of two
     * requestLive overloads, which check the device's per-channel view-authority bitmask before
     * calling setChannel or setChannel1. The shared m_bFirstRequest flag is cleared after every send.
     * Talk-permission state is guarded by a ReentrantLock and AutoRequestLive is serialized on
     * automutex. Window bindings survive recreation as name/address/channel triples in the saved
     * Bundle.
     */
	
    /**
     * Builds the flipper only when none exists, so repeated calls add nothing until cancelFlipping
     * clears it. Width gets m_iScreenHeight and height gets m_iScreenWidth, the same swap used for
     * every page.
     */
    public void initFlipping() {
        if (m_vfVideoView == null) {
            m_vfVideoView = new ViewFlipper(_liveApp);
            android.widget.AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
            		GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0);  
            m_vfVideoView.setLayoutParams(layoutParams);
            layout.addView(m_vfVideoView);
            int i = 0;
            for (i = 0; i < m_VideoWindow.length; i++) {
            	VideoView iTempVideoView = m_VideoWindow[i];
                // Only selected windows become pages. Their progress bars go into the main layout,
                // not the flipper, so they stay on top of it.
                if (iTempVideoView.getSelectState()) {
                	m_vfVideoView.addView(iTempVideoView);
                	layout.addView(iTempVideoView.getProgressBar());
                }
            }
            for (i = 0; i < m_AllVideoViewList.size(); i++) {
            	VideoView iTempVideoView = m_AllVideoViewList.elementAt(i);
                // Takes the first unbound, unselected pool view as one extra page; the break
                // limits it to one.
                if (iTempVideoView.getPlayerIndex() ==-1&&iTempVideoView.getSelectState() == false) {
                	layoutParams = new AbsoluteLayout.LayoutParams(
                			GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0); 
                    iTempVideoView.setLayoutParams(layoutParams);
                    if(iTempVideoView.getProgressBar() !=null){
                    	// A bar one sixth of each dimension placed at 5/12 is centred. For a
                    	// height of 1080 that gives width 180 and x 450, whose centre is 540.
                    	iTempVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6,
                    			GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight*5/12, GlobalUnit.m_iScreenWidth*5/12));
                    	iTempVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, 
                    			GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight*5/12, GlobalUnit.m_iScreenWidth*5/12));
                    }
                    m_vfVideoView.addView(iTempVideoView);
                    break;
                }
            }
        }

    }

    public void cancelFlipping() {
        if (m_vfVideoView != null) {
            // Pages are removed before the flipper itself, and the field is nulled so initFlipping
            // can rebuild.
            m_vfVideoView.removeAllViews();
            layout.removeView(m_vfVideoView);
            m_vfVideoView = null;
        }

    }

	@Override
	public void onRemoteVideoEnd() {
	}
	
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {

	}

	@Override
	public void onHeadFlag() {
		
	}
	
	@Override
	public void onSave(int iPosition,String text){
		// Replaces the name in place. iPosition must already exist in the list, or ArrayList.set
		// throws IndexOutOfBoundsException.
		m_PTZNameList.set(iPosition, text);
	}

	/**
	 * The list is full screen inside layoutServerList and starts hidden. Its live-view and server
	 * callbacks point at this activity.
	 */
	void addServerList() {
		m_pServerList = new ServerListView2(this,null);
		AbsoluteLayout.LayoutParams parmas = new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0);
		m_pServerList.setLayoutParams(parmas);
		m_pServerList.SetupLayout();
		m_pServerList.SetLiveViewDelegate(_liveApp);
		m_pServerList.SetServerInterface(_liveApp);
		m_pServerList.SetLoginInterface();
		layoutServerList.addView(m_pServerList);
		layoutServerList.setVisibility(View.INVISIBLE);
	}
	

	void DeleteDevice() {
		
	}

	void DeleteFavChannel() {
		
	}

	/**
	 * Rebinds every visible window still tied to strAddress, then sends one batched request for
	 * all their channels. Nothing is matched while m_bInHideState is true. Windows cleared by
	 * DisConnectDevice keep their address and channel, which is what this loop matches on.
	 */
	void AutoRequestLive(String strAddress) {
		synchronized (automutex) {
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			DeviceItem mDeviceItem	=	GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
			for (int j = 0; j < m_iDisplayMode; j++) {
				VideoView iTempVideoView = m_VideoWindow[j];
				if (iTempVideoView!=null&&iTempVideoView.getPlayerIndex() >=0 && iTempVideoView.getServerAddress() != null
						&& iTempVideoView.getServerAddress().equals(strAddress) && m_bInHideState == false) {
					// Binds without sending, so getVideoFiled in the batched requestLive can find
					// the window.
					setVideoViewInfo(mDeviceItem.m_strServerName,mDeviceItem.m_ServerClient,
							iTempVideoView.getPlayerIndex(),iTempVideoView,strAddress);
					iChannelList.add(iTempVideoView.getPlayerIndex());
					if (m_pServerList != null) {
						m_pServerList.SetPlayerChannel(strAddress, iTempVideoView.getPlayerIndex());
					}
				}
			}
			if (iChannelList.size() > 0) {
				requestLive(mDeviceItem.m_ServerClient, iChannelList, strAddress);
				StarRequestChannelVideoEncodeInfo();
			}
			if (m_pServerList != null) {
				// The remaining-channel text is refreshed for every list type except 50; the list
				// is redrawn in all cases.
				if(m_pServerList.GetServerListType() !=50){
					m_pServerList.SetRemainText(m_pServerList.GetPlayChannelCount());
				}
				m_pServerList.UpdateServerList();
			}
		}
		
	}

	/**
	 * One DeviceItem per bound window among the first GlobalUnit.m_iDisPlayMode windows; these
	 * carry only address and client, and duplicates are then removed.
	 */
	public ArrayList<DeviceItem> getPlayerDevice(){
		ArrayList<DeviceItem> items = new  ArrayList<DeviceItem>();
		for(int i=0; i<GlobalUnit.m_iDisPlayMode; i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() !=-1 && iTempVideoView.getServerClient() !=null){
				DeviceItem item =  new DeviceItem();
				item.m_strServerAddress=iTempVideoView.getServerAddress();
				item.m_ServerClient = iTempVideoView.getServerClient();
				items.add(item);
			}
		}
		items = getPlayerDevice(items);
		return items;
	}
	
	/**
	 * Removes an item whenever its address appears again later, and steps i back so the shifted
	 * item is checked. The last occurrence is kept: [A,B,A] becomes [B,A].
	 */
	public ArrayList<DeviceItem> getPlayerDevice(ArrayList<DeviceItem> items){
		for (int i = 0; i < items.size(); i++) {

		    for (int j = i + 1; j < items.size(); j++) {

		             if (items.get(i).m_strServerAddress.equals(items.get(j).m_strServerAddress)) {

		                  items.remove(i);

		                  i--;

		                  break;

		             }

		       }

		}
		return items;
	}
	
	/**
	 * Replaces whatever a window is showing with a new channel. When bKeepAdditionalFunc is set,
	 * audio, talk and recording are captured first and re-enabled on the new stream afterwards.
	 */
	void startRequestLive(String strServerName,ServerBase mServerClient, int iChannelIndex, VideoView iTempVideoView, String strServerAddress, boolean bKeepAdditionalFunc) {
		if (iTempVideoView!=null) {
			boolean bTempPreAudioPlaying = false;
			boolean bTempPreTalkPlaying = false;
			boolean bTempPreRecordPlaying = false;
			if(bKeepAdditionalFunc) {
				bTempPreAudioPlaying = m_bAudioPlaying;
				bTempPreTalkPlaying = m_bTalkPlaying;
				// Recording is only carried over while the record button is visible.
				if(btnRecord!=null&&btnRecord.getVisibility()==View.VISIBLE) {
					bTempPreRecordPlaying = iTempVideoView.getRecordState();
				}
			}
			// Only a window on a channel above 0 with a client is stopped and its decoder released
			// before reuse.
			if(iTempVideoView.getPlayerIndex() > 0&&iTempVideoView.getServerClient()!=null) {
				ServerBase mClient = iTempVideoView.getServerClient();
				int iChannel = iTempVideoView.getPlayerIndex();
				stopRequestChannel(iTempVideoView, mClient, iChannel, true);
				iTempVideoView.ReleaseDecode();
			}
			// In single-window mode, a window wider than the video layout is reset to its original
			// size.
			if(m_iDisplayMode == 1&&iTempVideoView.getLayoutParams().width >m_pVideoLayout.getLayoutParams().width){
				iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0));
			}

			requestLive(strServerName,mServerClient,iChannelIndex,iTempVideoView,strServerAddress);
			if(bTempPreAudioPlaying) {
				audio(mServerClient);
			}
			if(bTempPreTalkPlaying) {
				talk(mServerClient);
			}
			if(bTempPreRecordPlaying) {
				iTempVideoView.record();
				// The I-frame is asked for only once recording is confirmed on.
				if(iTempVideoView.getRecordState()) {
					mServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
					if(btnRecord !=null){
						btnRecord.setBackgroundResource(R.drawable.recordon);
					}
				}
			}
		}
	}

	/**
	 * Same binding as requestLive but without sending anything. It passes null to
	 * CheckNeedShowCodeStreamSwitch, which ignores its argument.
	 */
	void setVideoViewInfo(String strServerName,ServerBase mServerClient, int iChannelIndex,
			VideoView iTempVideoView, String strServerAddress){
		if(iTempVideoView.getPlayerIndex() > 0&&iTempVideoView.getServerClient()!=null) {
			ServerBase mClient = iTempVideoView.getServerClient();
			int iChannel = iTempVideoView.getPlayerIndex();
			stopRequestChannel1(iTempVideoView, mClient, iChannel, true);
			iTempVideoView.ReleaseDecode();
		}

		if(mServerClient!=null&&iChannelIndex >=0){	
			// Routes the client's callbacks to this activity before the window uses it.
			if(mServerClient.getInterface()==null||mServerClient.getInterface()!=this){
				mServerClient.setInterface(_liveApp);
			}
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item!=null){
			iTempVideoView.setPlayerIndex(iChannelIndex);
			iTempVideoView.setServerClient(mServerClient);
			iTempVideoView.setServerName(strServerName);
			iTempVideoView.setServerAddress(strServerAddress);
			iTempVideoView.StopHardware();
			iTempVideoView.setPreCodeStream(CheckNeedShowCodeStreamSwitch(null)?GlobalUnit.m_bMainCodeStream:false);

			}
		}
	}

	/**
	 * Single-channel request; channels are 1-based for the authority check. Channel 3 tests bit
	 * 1<<2 = 4, so a mask of 0b0101 allows it. If the bit is clear, the window only shows
	 * no-authority and no request is sent.
	 */
	void requestLive(String strServerName,ServerBase mServerClient, int iChannelIndex,
			VideoView iTempVideoView, String strServerAddress){
		if(mServerClient!=null&&iChannelIndex >=0){	
			if(mServerClient.getInterface()==null||mServerClient.getInterface()!=this){
				mServerClient.setInterface(_liveApp);
			}
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item!=null){
//请求视频时才判断是否可以切换主副码流
			boolean bMainStream = false;
			if(CheckNeedShowCodeStreamSwitch(mServerClient)){
				bMainStream = GlobalUnit.m_bMainCodeStream;
			}

			iTempVideoView.setPlayerIndex(iChannelIndex);
			iTempVideoView.setServerClient(mServerClient);
			iTempVideoView.setServerName(strServerName);
			iTempVideoView.setServerAddress(strServerAddress);
			iTempVideoView.StopHardware();
			if(item.m_bAuthRemoteView&&(item.m_authRemoteViewCH&(1L<<(iChannelIndex-1))) !=0){
				iTempVideoView.showProgressBar(true);
				updateStateMesssage(mServerClient,iChannelIndex);
				mServerClient.setChannel(iChannelIndex, m_bFirstRequest,false,bMainStream);
				iTempVideoView.setPreCodeStream(bMainStream);
				m_bFirstRequest = false;
			}else{
				iTempVideoView.ShowNoAuthority(true);
			}
			}
		}
	}

    /**
     * Batched request for one device. Authorized channels are ORed into one bitmask: channels
     * [1,3] give 1|4 = 5. The main stream is considered only when exactly one channel is asked
     * for. setChannel1 is called even when no bit is set.
     */
    void requestLive(ServerBase iServerBase, ArrayList<Integer> iChannelList, String strServerAddress) {
        if (iServerBase != null && iChannelList != null && iChannelList.size() != 0) {
            DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iServerBase);
            if (item != null) {
            	//请求视频时才判断是否可以切换主副码流
            	boolean bMainStream = false;
            	if(iChannelList.size() ==1&&CheckNeedShowCodeStreamSwitch(iServerBase)){
            		bMainStream = GlobalUnit.m_bMainCodeStream;
            	}
            	int iMask = 1;
            	int iRequestChannel = 0;
            	for(int i=0; i< iChannelList.size(); i++){
            		int iChannel = iChannelList.get(i);
                	// A channel whose window is not already bound to this address and channel is
                	// skipped entirely.
                	VideoView iVideoView = getVideoFiled(strServerAddress,iChannel);
                	if(iVideoView!=null){
                		if(item.m_bAuthRemoteView &&(item.m_authRemoteViewCH&(1L<<(iChannel-1))) !=0){
                			iVideoView.showProgressBar(true);
                			iRequestChannel |=(iMask<<(iChannel-1));
                			updateStateMesssage(iServerBase,iChannel);
                		}else{
                			iVideoView.ShowNoAuthority(true);
                		}
                		iVideoView.setPreCodeStream(bMainStream);
                	}
            	}
            	iServerBase.setChannel1(iRequestChannel, m_bFirstRequest,false,bMainStream);
                m_bFirstRequest = false;
            }
        }
    }
    
    /**
     * First window anywhere in the array that matches both address and channel, or null.
     */
    VideoView getVideoFiled(String strServerAddress,int iChannel){
    	int len = m_VideoWindow.length;
    	VideoView iTempVideoView;
    	for(int i=0; i<len; i++){
    		iTempVideoView = m_VideoWindow[i];
    		if(iTempVideoView!=null&&iTempVideoView.getServerAddress()!=null&&iTempVideoView.getServerAddress().equals(strServerAddress)
    				&&iTempVideoView.getPlayerIndex() ==iChannel){
    			return iTempVideoView;
    		}
    	}
    	iTempVideoView = null;
    	return iTempVideoView;

    }
	
    /**
     * Channels of the device's visible windows, in window order; two windows on the same channel
     * give duplicates.
     */
    public ArrayList<Integer> getPlayerChannelBy(DeviceItem iItem){	
    	ArrayList<Integer> channelList = new  ArrayList<Integer>();
    	for(int i=0; i <m_iDisplayMode; i++){
    		if(m_VideoWindow[i]!=null&&m_VideoWindow[i].getServerAddress()!=null&&m_VideoWindow[i].getServerAddress().equals(iItem.m_strServerAddress)
    				&&m_VideoWindow[i].getPlayerIndex() !=-1){
    			channelList.add( m_VideoWindow[i].getPlayerIndex());
    		}
    	}
    	return channelList;
    }
	
	/**
	 * Tears down everything tied to one address. Talk is stopped only if its client matches, and
	 * each matching window loses audio, recording, capture and its client. Address and channel
	 * index are left on the window.
	 */
	void DisConnectDevice(String strAddress) {
	
        if (m_bTalkPlaying&&m_TalkServerClient!=null&&m_TalkServerClient.GetServerAddress().equals(strAddress)) {
        	stopTalk(m_TalkServerClient);
        	m_bCanRequestTalk = true;
        } 
        for (int i = 0; i < m_VideoWindow.length; i++) {
        	VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null) {
            	String strServerAddress = iTempVideoView.getServerAddress();
                if (strServerAddress != null && strServerAddress.equals(strAddress)) {
                	ServerBase mServerClient = iTempVideoView.getServerClient();
                    if (mServerClient != null&&iTempVideoView.getAudioState()) {
                        stopAudio(mServerClient);
                    }
                    if(iTempVideoView.getRecordState()) {
                        // Called only while recording, so it ends the recording.
                        iTempVideoView.record();
                    }
                    if(iTempVideoView.m_bCapture) {
                    	iTempVideoView.m_bCapture = false;
                    } 
                    // The toolbar buttons are reset only when the selected window is affected.
                    if(iTempVideoView.getSelectState()) {
                    	btnCapture.setBackgroundResource(R.drawable.capture);
                    	btnRecord.setBackgroundResource(R.drawable.record);
                    }
                    iTempVideoView.setBufferNull();
                    iTempVideoView.setServerClient(null);
                    iTempVideoView.HideVideoView();
                }
            }
        }

	}
	
	void ModifyDevice(ServerListItem item,int position,boolean bFavModify) {

	}
	
	@Override
	public void Server_EnterConfigureResult(boolean bSucceed) {
		
		
	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType,byte[] pDataBuffer,int iDataLen) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {
		
	}

	/**
	 * Talk may be requested again whatever the result. The outcome is posted to the handler as
	 * 1007 or 1008, and failure also clears m_bTalkPlaying.
	 */
	@Override
	public void RequestTalkResult(boolean bSucceed){
		m_bCanRequestTalkLock.lock();
		m_bCanRequestTalk = true;
		m_bCanRequestTalkLock.unlock();
		if(bSucceed){
			handler.sendEmptyMessage(1007);
		}else{
			handler.sendEmptyMessage(1008);
			m_bTalkPlaying = false;
		}
	}

	/**
	 * Marks the recently logged-in device offline when the address matches, then always posts
	 * 36876.
	 */
	public void ShowAlarmDeviceOffline(String strAddress){
		if(m_LoginDeviceItem!=null&&m_LoginDeviceItem.m_strServerAddress.equals(strAddress)){
			m_LoginDeviceItem.m_bLoginState = false;
		}
		 handler.sendEmptyMessage(DEVICE_OFFLINE);
	}

    public void DeviceOnline(String strAddress) {
        if (m_LoginDeviceItem != null && m_LoginDeviceItem.m_strServerAddress.equals(strAddress)) {
            m_LoginDeviceItem.m_bLoginState = true;
        }
    }

    /**
     * Saves three strings per non-null visible window: name, address and channel (an unbound
     * window gives "-1").
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("DisPlayMode", m_iDisplayMode);
        ArrayList<String> iList = new ArrayList<String>();
        VideoView pVideoView;

        for (int i = 0; i < m_iDisplayMode; i++) {
            pVideoView = m_VideoWindow[i];

            if (pVideoView != null) {
                iList.add(pVideoView.getServerName());
                iList.add(pVideoView.getServerAddress());
                iList.add(Integer.toString(pVideoView.getPlayerIndex()));
            }
        }

        outState.putStringArrayList("VideoViewState", iList);
    }

    /**
     * ShowVideoArea runs first so windows exist for the restored mode. Triple k goes to window k,
     * and triples with a null address or channel -1 are skipped but still use up an index. Only
     * name, address and channel are restored; device and favorite data are then reloaded.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            m_iDisplayMode = savedInstanceState.getInt("DisPlayMode");
            ShowVideoArea(m_iDisplayMode);
            ArrayList<String> iList = savedInstanceState
                    .getStringArrayList("VideoViewState");

            VideoView iVideoView;
            String strServerName;
            String strServerAddress;
            int iPlayIndex = 0;
            int i = 0;
            int iChannel;

            // Assumes whole triples; a list whose size is not a multiple of three would read past
            // its end.
            while (i < iList.size()) {
            	strServerName = iList.get(i);
            	strServerAddress = iList.get(i + 1);
            	iChannel = Integer.parseInt(iList.get(i + 2));

                if (strServerAddress != null && iChannel != -1) {
                	iVideoView = m_VideoWindow[iPlayIndex];

                    if (iVideoView != null) {
                    	iVideoView.setServerName(strServerName);
                    	iVideoView.setServerAddress(strServerAddress);
                    	iVideoView.setPlayerIndex(iChannel);
                    }
                }

                i = i + 3;
                iPlayIndex++;
            }

            
            GlobalUnit.InitFavoriteNames(this);
            GlobalUnit.m_GlobalItem.ReadDevice();
            GlobalUnit.m_GlobalItem.ReadFavDevice();
        }
    }

	@Override
	public void OnGroupClick(String strServerAddress, String strAccount,
			String strPassword, String strLocalAddress, int iDeviceType) {}
	
	@Override
	public void OnReturnClick() {
		returnServerList();
	}

	/**
	 * An unknown address is ignored. If the device may not play, 36875 is posted to
	 * m_LoginHandler. Otherwise the channel replaces the selected window's stream, encode info is
	 * requested, orientation follows the sensor and the list closes.
	 */
	@Override
	public void OnChannelClick(String strAddress, int iChannel) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
		if(item !=null){
			if(IsCanPlayChannel(item.m_strServerAddress,true)==false){
				m_LoginHandler.sendEmptyMessage(NOT_PLAY);
			}else{
				startRequestLive(item.m_strServerName,item.m_ServerClient, iChannel, getSelectedPlayer(), item.m_strServerAddress, false);
				StarRequestChannelVideoEncodeInfo();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				returnServerList();
				m_iPalyFavorite = -1;
			}
		}
	}
	
	/**
	 * True only for login type 1 with a single window; the argument is not used.
	 */
	public boolean CheckNeedShowCodeStreamSwitch(ServerBase serverclient)
	{
		if(GlobalUnit.m_iLoginType == 1&&m_iDisplayMode ==1
				)
		{
			return true;
		}
		return false;
	}


    /*
     * Shows live video from chosen device channels or favorite groups in a split grid of VideoView
     * windows, and turns taps, flings and two-finger gestures on those windows into selection, zoom,
     * channel switching or PTZ commands. Both play paths, OnChoiceClick and PlayFavoriteChannel,
     * follow the same order: stop every request, pick a split size with JudgeDisplayMode, lay out the
     * grid, bind list entry i to window i, request all live streams, then refresh the code-stream
     * switch and function area for the selected window. Favorite state lives in three indices: the
     * chosen group, the group being edited and the group now playing, each -1 when unset. The playing
     * index decides whether a two-finger swipe walks through favorite channels or the device's own
     * channels. m_bIsPTZShow diverts or blocks most gesture handlers.
     */


	/**
	 * 按照选中通道播放设备视频流
	 * 
	 */
	@Override
	public void OnChoiceClick(ArrayList<ServerChannelItem> iChoiceChannels) {
		// Used only for the elapsed time printed at the end.
		long startTime = System.currentTimeMillis();
		// Runs before the null and empty checks, so it happens even when nothing was chosen.
		returnServerList();
		if (iChoiceChannels == null) {
			return;
		}

		int iChannelCount = iChoiceChannels.size();
		if (iChannelCount == 0) {
			return; // 未有选中的播放通道
		}
		/* 停止当前播放和请求 */
		StopRequestAll();

		/* 重新设置画面分割的个数 */
		GlobalUnit.m_iDisPlayMode = JudgeDisplayMode(iChannelCount);
		// Copied into the field as well, because the double tap, fling and pinch handlers read
		// m_iDisplayMode, not the global.
		m_iDisplayMode = GlobalUnit.m_iDisPlayMode;

		/* 传入新的视频画面模式,自动显示视频播放区域 */
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		DeviceItem iDeviceItem;
		// Reassigned for every channel, so after the loop it holds the result for the last channel
		// checked, and that alone decides the limit message below.
		boolean bCanPlay = true; // 是否还可以播放视频
		for (int i = 0; i < iChannelCount; i++) {
			ServerChannelItem iServerChannelItem = iChoiceChannels.get(i);
			iDeviceItem = GlobalUnit.m_GlobalItem
					.getDeviceItem(iServerChannelItem.m_strServerAddress);
			bCanPlay = IsCanPlayChannel(iServerChannelItem.m_strServerAddress,
					false);
			// A window is bound only when the limit check passes and the device is logged in;
			// otherwise it stays unbound.
			if (bCanPlay && iDeviceItem.m_bLoginState) {
				setVideoViewInfo(iDeviceItem.m_strServerName,
						iDeviceItem.m_ServerClient, iServerChannelItem.m_iChannel,
						m_VideoWindow[i], iDeviceItem.m_strServerAddress);
			}
			
			// Offline devices get an offline marker instead of a stream. A logged-in device
			// refused by the limit gets neither.
			if(iDeviceItem.m_bLoginState == false)
			{
				m_VideoWindow[i].ShowDeviceOffline(true);
			}

		}

		/*开始请求视频*/
		RequestAllLive();
		
		// Hidden first so the switch from the previous play does not linger; it is shown again
		// only when the selected window's client needs it.
		HideCodeStreamSwitch();

		// getSelectedPlayer returns the window flagged selected, which may not be window 0.
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		if (iServerClient != null) {
			if (CheckNeedShowCodeStreamSwitch(iServerClient) == true)
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
		}

		// Uses the last channel's check, as noted where bCanPlay is declared.
		if (false == bCanPlay) {
			showMessageBox(getString(R.string.Fav_IPC_NVR_Limited_Number));
		}

		// Only in CMS mode with list type 50 does the played group get recorded; every other case
		// sets -1 so swipes switch device channels.
		if (GlobalUnit.m_bCMSStatus == true) {
			if (m_pServerList.GetServerListType() == 50) {
				if (m_iFavoriteSetIndex != -1) {
					FavoriteItem iFavoriteItem;
					// Clears every flagged group and then flags the one being set. Example with
					// three groups, set index 1 and group 0 flagged: group 0 is cleared, group 1
					// flagged, group 2 untouched.
					for (int j = 0; j < m_FavGroupItemList.size(); j++) {
						iFavoriteItem = m_FavGroupItemList.get(j);
						if (iFavoriteItem.m_bGroupSelect == true) {
							iFavoriteItem.m_bGroupSelect = false;
							m_FavGroupItemList.set(j, iFavoriteItem);
						}
						if (j == m_iFavoriteSetIndex) {
							iFavoriteItem.m_bGroupSelect = true;
							m_FavGroupItemList.set(j, iFavoriteItem);
						}
					}
					// 设置完刷新当前组
					m_iFavoriteSelect = m_iFavoriteSetIndex;
				}
				// When no group was being set this keeps whatever group was already selected,
				// possibly -1.
				m_iPalyFavorite = m_iFavoriteSelect;
			} else {
				m_iPalyFavorite = -1;
			}
		} else {
			m_iPalyFavorite = -1;
		}

        long endTime = System.currentTimeMillis();
		// Integer division gives whole seconds: 2500 ms prints 2.
		long usedTime = (endTime - startTime) / 1000;
		System.out.println("onChoiceClick time is " + usedTime);
	}

	/**
	 * 根据当前视频渲染数目自动判定分割模式
	 * 
	 * @param iVideoViewsPerPage
	 *            : 当前视频渲染数目
	 * @return 分割模式
	 */
	public int JudgeDisplayMode(int iVideoViewsPerPage) {
		// Counts of 0 or 1 give 1. Otherwise the smallest of 4, 6, 8, 9, 13 or 16 that holds the
		// count is chosen: 5 gives 6, 10 gives 13. Counts above 16 match no branch and return 1.
		int iDisplayMode = 1;
		if (iVideoViewsPerPage > 1) {
			if (iVideoViewsPerPage <= 4) {
				iDisplayMode = 4;
			} else if (iVideoViewsPerPage <= 6) {
				iDisplayMode = 6;
			} else if (iVideoViewsPerPage <= 8) {
				iDisplayMode = 8;
			} else if (iVideoViewsPerPage <= 9) {
				iDisplayMode = 9;
			} else if (iVideoViewsPerPage <= 13) {
				iDisplayMode = 13;
			} else if (iVideoViewsPerPage <= 16) {
				iDisplayMode = 16;
			}
		}
		return iDisplayMode;
	}

	/**
	 * 修改正在设置的收藏夹名称或通道个数
	 */
	@Override
	public void OnModifyFavorite(String iFavoriteName, int iFavoriteNumber) {
        // Does nothing unless a group is being edited.
        if (m_iFavoriteSetIndex != -1) {
            FavoriteItem iFavoriteItem = m_FavGroupItemList.get(m_iFavoriteSetIndex);
            // -1 as the number means a rename; any other number replaces only the channel count,
            // so one call changes one property.
            if (iFavoriteNumber == -1) {
                iFavoriteItem.m_strFaviriteName = iFavoriteName;
            } else {
                iFavoriteItem.iFavCHCount = iFavoriteNumber; // 修改收藏夹内个数
            }
            m_FavGroupItemList.set(m_iFavoriteSetIndex, iFavoriteItem);
            // The adapter can be null before the group list is built, so the refresh is guarded.
            if (m_FavGroupAdapter != null) {
                m_FavGroupAdapter.notifyDataSetChanged(); // 显示当前设置组
            }

		}
	}

	/**
	 * CMS界面有关操作交给LiveView处理用于保持UIcheckbox改变和集合内部通道一致
	 * 
	 * @param iChannelIndex
	 *            ：点击的通道总序号
	 */

	void selectChannel(int iChannelIndex) {
        UICheckBox iCheckBox;
        // iChannelIndex is 1-based: 1 maps to myCbChannel[0]. Values outside 1..length are
        // ignored.
        if (iChannelIndex >= 1 && iChannelIndex <= myCbChannel.length) {
            iCheckBox = (myCbChannel[iChannelIndex - 1]);
            // The box has already taken its new state, so checked means it was just ticked and
            // must join the list.
            if (iCheckBox.GetCheckState() == true) // 选中状态的时候判定加入到选中集合还是剔除
            {
                int iCount = GlobalUnit.m_iDisPlayMode;
                // The cap is the split count. In a 4-split with four boxes ticked, ticking a fifth
                // unticks and drops the oldest, keeping four.
                if (m_CheckBoxList.size() >= iCount) {
                    (m_CheckBoxList.elementAt(0)).SetCheckState(false);
                    m_CheckBoxList.remove(0);
                }
                m_CheckBoxList.addElement(iCheckBox);
            } else // 取消选中状态
            {
                // An unticked box is removed from the list, and its state is set false again so
                // box and list agree.
                for (int i = 0; i < m_CheckBoxList.size(); i++) {
                    if (iCheckBox == m_CheckBoxList.get(i)) {
                        (m_CheckBoxList.get(i)).SetCheckState(false);
                        m_CheckBoxList.remove(i);
                    }
                }
            }
        }
    }
    
	/**
	 * 点击收藏夹播放收藏像机
	 */
	void ClickFavorite() {
        int iFavoriteCounts = 0;
        ArrayList<ServerChannelItem> iFavoriteItems;
        // CMS mode counts channels of the selected group and needs one selected. Outside CMS the
        // count comes from the logged-in device index, and -1 there leaves the count at 0.
        if (GlobalUnit.m_bCMSStatus == true) {
            if (m_iFavoriteSelect == -1) { // 未设置选中收藏夹
                showMessageBox(getResources().getString(R.string.Live_Not_Select_Fav_Group_Setting_Now), 36864);
                return;
            }
            if (m_pServerList != null) {
                iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(m_iFavoriteSelect);
            }
        } else {
            if (m_pServerList != null) {
                int iCurrentSelectItem = m_pServerList.GetLoginDeviceIndex();
                if (iCurrentSelectItem != -1) {
                    iFavoriteCounts = m_pServerList.GetFavChanCountOutCMS(iCurrentSelectItem);
                }
            }
        }

		// A zero count, including when no server list exists, prompts to set up a group instead of
		// playing.
		if (iFavoriteCounts == 0) {
			showMessageBox(
							getResources().getString(
									R.string.Live_Setting_Fav_Group_Now), 36864);
			return;
		}

		/* 播放数目大于最大播放数目的时候提示点击全部播放 */
		if (GlobalUnit.m_bBestPlayAlert == false
				&& iFavoriteCounts > 9) {
            // With the best-play alert off, more than nine channels prompts instead of playing: 9
            // plays, 10 stops here.
            showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36866);
            return;
		}

		// Fetched with m_iFavoriteSelect in both modes.
		iFavoriteItems = m_pServerList.GetFavoriteItems(m_iFavoriteSelect);
		PlayFavoriteChannel(iFavoriteItems);
	}

	/**
	 * 单击播放收藏夹中通道使画面分割值变为指定值，然后自动播放
	 * 
	 * @param iFavoriteItems:收藏夹中的通道
	 */
	void PlayFavoriteChannel(ArrayList<ServerChannelItem> iFavoriteItems) {
		// A null or empty list returns before anything is stopped, so current playback continues.
		if (iFavoriteItems == null) {
			return;
		}
		int iCurrentCount = iFavoriteItems.size();
		if (iCurrentCount == 0) {
			return;
		}

		// Same stop, layout, bind, request order as OnChoiceClick.
		StopRequestAll();
		GlobalUnit.m_iDisPlayMode = JudgeDisplayMode(iCurrentCount);

		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		boolean bCanPlay = true;
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		for (int i = 0; i < iCurrentCount; i++) {
			ServerChannelItem iServerChannelItem = iFavoriteItems.get(i);
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
					.getDeviceItem(iServerChannelItem.m_strServerAddress);
			bCanPlay = IsCanPlayChannel(iServerChannelItem.m_strServerAddress,
					false);
			// A channel whose device is not found is skipped, leaving its window empty.
			if (iDeviceItem != null) {
				if (bCanPlay && iDeviceItem.m_bLoginState) {
					setVideoViewInfo(iDeviceItem.m_strServerName,
							iDeviceItem.m_ServerClient, iServerChannelItem.m_iChannel,
							m_VideoWindow[i], iDeviceItem.m_strServerAddress);
					iChannelList.add(iServerChannelItem.m_iChannel);
				}

				if (iDeviceItem.m_bLoginState == false) {
					m_VideoWindow[i].ShowDeviceOffline(true);
				}

			}
		}
		
		RequestAllLive();

		if (false == bCanPlay) {
			showMessageBox(getString(R.string.Fav_IPC_NVR_Limited_Number));
		}

		// Read after the streams are requested, so it reflects the selected window's newly bound
		// client.
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		
		HideCodeStreamSwitch();

		if (iServerClient != null) {
			if (CheckNeedShowCodeStreamSwitch(iServerClient) == true)
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
		}
		// Outside CMS the playing group index is left as it was.
		if (GlobalUnit.m_bCMSStatus == true)
			m_iPalyFavorite = m_iFavoriteSelect;

	}

	/**
	 * These device-data callbacks are empty; this activity drops their data.
	 */
	@Override
	public void ReplyDeviceData(int iCreateResult, byte[] ReplyMessage,
			int iMessageLen) {

	}

	@Override
	public void onSearchLiveData(byte[] iData, int iDataLen, int versionSDK) {

	}

	@Override
	public void RequestDVR4LiveData(byte[] iData, int iDataLen) {

	}

	// 视频窗口单击事件
	@Override
	public void VideoViewInterface_SingleTap(VideoView iVideoView) {
		// Ignored in PTZ mode so the controlled window cannot change mid-control.
		if (!m_bIsPTZShow) {
			// Exactly the tapped window ends up selected and all others deselected.
			for (int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView == iVideoView) {
					iTempVideoView.setSelected(true);
					// The audio button mirrors the tapped window; a window with no channel (index
					// -1) always shows audio off.
					if (iTempVideoView.getPlayerIndex() != -1) {
						if (iTempVideoView.getAudioState()) {
							if (btnAudio != null)
								btnAudio.setBackgroundResource(R.drawable.audioon);
						} else {
							if (btnAudio != null)
								btnAudio.setBackgroundResource(R.drawable.audio);
						}
					} else {
						if (btnAudio != null)
							btnAudio.setBackgroundResource(R.drawable.audio);
					}
					// The record button likewise mirrors the tapped window's record state.
					if (btnRecord != null) {
						if (iTempVideoView.getRecordState()) {
							btnRecord.setBackgroundResource(R.drawable.recordon);
						} else {
							btnRecord.setBackgroundResource(R.drawable.record);
						}
					}

				} else {
					iTempVideoView.setSelected(false);
				}
			}

			// Tapping an empty window posts 1009 to the handler.
			if (iVideoView.getPlayerIndex() == -1) {
				handler.sendEmptyMessage(1009);
			}
		}
	}

	// 视频窗口双击事件
	@Override
	public void VideoViewInterface_DoubleTap(VideoView iVideoView) {

		if (!m_bIsPTZShow) {
			// In single view a double tap acts only while the window is not wider than the screen,
			// that is, not zoomed; split views always act.
			if (m_iDisplayMode == 1) {
				if (iVideoView.getLayoutParams().width <= GlobalUnit.m_iScreenWidth)
					DoubleClickVideo(m_iDisplayMode);
			} else
				DoubleClickVideo(m_iDisplayMode);
		}
	}

	// 视频窗口长按事件
	@Override
	public void VideoViewInterface_LongPress(int channelIndex) {
        // The channel index is not used; every long press posts the same 1009 message.
        handler.sendEmptyMessage(1009);
    }

	/**
	 * 双指操作当前视频通道切换
	 * @param direction
	 * @param iChannel
	 */
	private void DoubleFingerChangeChannelMode_One(int direction,int iChannel) {
		ServerBase mServerClient;
		// The iChannel argument is not used; the channel comes from the selected window.
		int ichannel = -1;
		// A zoomed single view blocks switching so the pinch state is not disturbed.
		if (m_iDisplayMode == 1) {
			if (getSelectedPlayer().getLayoutParams().width > GlobalUnit.m_iScreenWidth) {
				return;
			}
		}
		VideoView iTempVideoView = getSelectedPlayer();
		ichannel = iTempVideoView.getPlayerIndex();

		if (ichannel != -1) {
			mServerClient = iTempVideoView.getServerClient();
			if (mServerClient != null) {
				DeviceItem item = GlobalUnit.m_GlobalItem
						.getDeviceItem(mServerClient);

				if (item == null) {
					return;
				}

				// Direction 1 steps forward with wrap: on an 8-channel device channel 8 goes to 1.
				// Direction 2 steps back, so 1 goes to 8. Single-channel devices are left as they
				// are.
				if (direction == 1) {// 下一通道
					if (ichannel != -1) {
						if (item.m_iTotalChannelCount != 1) {

							// The old channel is stopped before the new one is requested on the
							// same window.
							stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
							if (ichannel == item.m_iTotalChannelCount) {
								requestLive(item.m_strServerName, mServerClient, 1,iTempVideoView, item.m_strServerAddress);
								StarRequestChannelVideoEncodeInfo();
							} else {
                                requestLive(item.m_strServerName, mServerClient, ichannel + 1, iTempVideoView, item.m_strServerAddress);
                                StarRequestChannelVideoEncodeInfo();
                            }
                            iTempVideoView.setSelected(true);
                        }
                    } else {
                        m_toast.setText(R.string.vedionotsetchannel);
                        m_toast.show();
                    }

				} else if (direction == 2) {// 上一通道
					if (ichannel != -1) {
						if (item.m_iTotalChannelCount != 1) {

							stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
							if (ichannel == 1) {
								requestLive(item.m_strServerName, mServerClient, item.m_iTotalChannelCount,iTempVideoView, item.m_strServerAddress);
								StarRequestChannelVideoEncodeInfo();
							} else {
                                requestLive(item.m_strServerName, mServerClient, ichannel - 1, iTempVideoView, item.m_strServerAddress);
                                StarRequestChannelVideoEncodeInfo();
                            }
                            iTempVideoView.setSelected(true);
                        }
                    } else {
                        m_toast.setText(R.string.vedionotsetchannel);
                        m_toast.show();
                    }
                }
            }
        }
    }
    
	@Override
	public void VideoViewInterface_ScaleWithTwoFinger(VideoView iVideoView,
			MotionEvent event) {
        // PTZ mode sends the gesture to PTZ scaling, single view to zoom or swipe handling, split
        // views to MoveWithFinger.
        if (m_bIsPTZShow) {// PTZ模式
            getSelectedPlayer().SetPTZTwoFinger(true);
            scaleWithFinger(event);
        } else {

            if (m_iDisplayMode == 1) { // 如果是单画面
                videoviewScaleWithFinger(iVideoView, event);// 视频局部放大缩小
            } else {
                MoveWithFinger(event);
            }
        }
    }

	@SuppressLint("NewApi")
	public void videoviewScaleWithFinger(VideoView videoview,
			android.view.MotionEvent event) {

        int iVideoWidth = 0;// 缩放长宽
        int iVideoHeight = 0;
        float gapLenght;// 距离改变总值
        switch (event.getAction()) {
        // The second finger going down only records the start positions; nothing changes on screen
        // until a finger lifts.
        case MotionEvent.ACTION_POINTER_2_DOWN:
            beforeLenght = spacing(event);// 双指初始
            beforeDistanceX0 = event.getX(0);
            beforeDistanceX1 = event.getX(1);
            beforeDistanceY0 = event.getY(0);
            beforeDistanceY1 = event.getY(1);
            break;
        // Falls through, so lifting either finger evaluates the whole gesture.
        case MotionEvent.ACTION_POINTER_2_UP:

        case MotionEvent.ACTION_POINTER_1_UP:
            afterDistanceX0 = event.getX(0);
            afterDistanceY0 = event.getY(0);
            afterDistanceX1 = event.getX(1);
            afterDistanceY1 = event.getY(1);

            // It counts as a pinch when the two fingers moved in opposite directions, or one did
            // not move, on both axes. Example: finger 0 x +40 and finger 1 x -30 give -1200, which
            // is 0 or less.
            if ((afterDistanceX0 - beforeDistanceX0)
                    * (afterDistanceX1 - beforeDistanceX1) <= 0
                    && (afterDistanceY0 - beforeDistanceY0)
                            * (afterDistanceY1 - beforeDistanceY1) <= 0) { // 双指反向移动时缩放画面

                // Hidden while its layout changes and made visible again on every exit from this
                // branch.
                videoview.setVisibility(View.INVISIBLE);// 操作中设置隐藏防止闪烁等视觉问题
                afterLenght = spacing(event);
                gapLenght = afterLenght - beforeLenght;

                // The original size is taken from the enclosing layout and stored globally each
                // time.
                GlobalUnit.m_iVideoViewOrigWidth = m_pVideoLayout.getLayoutParams().width;
                GlobalUnit.m_iVideoViewOrigHeight = m_pVideoLayout.getLayoutParams().height;
                if (gapLenght < 0) {
                    // A pinch-in from zoom mode 4 restores the original size at offset 0,0 and
                    // clears the max flag.
                    if (m_iScaleMode == 4) { // 从放大模式恢复到原尺寸
                        iVideoWidth = GlobalUnit.m_iVideoViewOrigWidth;
                        iVideoHeight = GlobalUnit.m_iVideoViewOrigHeight;
                        m_bMaxScaleMode = false;
                        m_iScaleMode = 1;
                    }
                    if (m_iScaleMode == 1) { // 原尺寸显示
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                GlobalUnit.m_iVideoViewOrigWidth,
                                GlobalUnit.m_iVideoViewOrigHeight, 0, 0));
                    } else {
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                iVideoWidth, iVideoHeight, -iVideoWidth / 2,
                                -iVideoHeight / 2));
                    }
                    videoview.SetupLayout(); // 缩小了视频

                } else if (gapLenght >= 1) {
                    // Visibility is restored before returning because the view was hidden above.
                    if (m_bMaxScaleMode == true) {
                        Log.i("info", "已经是最大放大倍数了 m_iScaleMode = "
                                + m_iScaleMode);
                        videoview.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Zooms one step to double size. Example: 800x480 becomes 1600x960. With a max
                    // texture width of 1024 the width clamps to 1024 and sets the max flag, while
                    // 960 stays.
                    if (m_iScaleMode == 1) { // 原尺寸时放大两倍,不超过最大纹理宽度
                        iVideoWidth = GlobalUnit.m_iVideoViewOrigWidth * 2;
                        iVideoHeight = GlobalUnit.m_iVideoViewOrigHeight * 2;

                        if (iVideoWidth >= GlobalUnit.m_iMaxTextureWidth) {
                            iVideoWidth = GlobalUnit.m_iMaxTextureWidth;
                            m_bMaxScaleMode = true;
                        }
                        if (iVideoHeight >= GlobalUnit.m_iMaxTextureWidth) {
                            iVideoHeight = GlobalUnit.m_iMaxTextureWidth;
                            m_bMaxScaleMode = true;
                        }
                        m_iScaleMode = 4;
                    }

                    // Both sizes are nonzero only when mode was 1, so a second pinch-out in mode 4
                    // changes nothing. The view is shifted left and up by a third of its new size:
                    // 1024x960 gives -341,-320.
                    if (iVideoWidth != 0 && iVideoHeight != 0) {
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                iVideoWidth, iVideoHeight, -iVideoWidth / 3,
                                -iVideoHeight / 3));
                        videoview.SetupLayout(); // 放大了视频
                    }

                }

                // Cleared so a new pinch starts from fresh spacing values.
                beforeLenght = 0;
                afterLenght = 0;

                videoview.setVisibility(View.VISIBLE);

            } else // 双指同向滑动
            {
                // 左右切换通道操作
                if ((beforeDistanceX0 - afterDistanceX0) < -100
                        && Math.abs(beforeDistanceY0 - afterDistanceY0) < 100) {
                    // Finger 0 moving right more than 100 px with under 100 px vertical drift goes
                    // backward (ClickMoveChannel(true) or direction 2). The same move to the left
                    // goes forward.
                    if (m_iPalyFavorite >= 0) {
                        ClickMoveChannel(true); // 收藏夹通道切换
                    } else {
                        DoubleFingerChangeChannelMode_One(
                                2,
                                getSelectedPlayer().getPlayerIndex()); // 单个通道切换
                    }
                } else if (Math.abs(beforeDistanceY0 - afterDistanceY0) < 100
                        && (beforeDistanceX0 - afterDistanceX0) > 100) {
                    if (m_iPalyFavorite >= 0) {
                        ClickMoveChannel(false);
                    } else {
                        DoubleFingerChangeChannelMode_One(
                                1,
                                getSelectedPlayer().getPlayerIndex());
                    }
                }
            }

            break;
        }

    }

	@Override
	public void VideoViewInterface_Fling(int direction, int iChannelIndex,
			MotionEvent event) {
        VideoView iTempVideoView;
        // A zoomed single view ignores flings.
        if (m_iDisplayMode == 1) {
            if (getSelectedPlayer().getLayoutParams().width > GlobalUnit.m_iScreenWidth) {
                return;
            }
        }

        // In split views, flings are ignored unless PTZ is shown.
        if (m_iDisplayMode != 1 && !m_bIsPTZShow) {
            return;
        }

        ServerBase mServerClient;
        int ichannel;
        iTempVideoView = getSelectedPlayer();
        ichannel = iTempVideoView.getPlayerIndex();
        if (ichannel != -1) {
            mServerClient = iTempVideoView.getServerClient();
            if (mServerClient != null) {
                DeviceItem item = GlobalUnit.m_GlobalItem
                        .getDeviceItem(mServerClient);
                if (item == null) {
                    return;
                }

                if (m_iDisplayMode == 1) {
                    if (m_bIsPTZShow) {
                        // In PTZ mode the fling direction becomes a PTZ command with speed 0, then
                        // the PTZ timer is started.
                        ptzOperation(mServerClient, direction, 0);
                        createPtzMessageTimer();
                    } else {
                        // Same wrap-around stepping as DoubleFingerChangeChannelMode_One: forward
                        // from the last channel goes to 1, back from 1 goes to the last.
                        if (direction == 1) {
                            if (ichannel != -1) {
                                if (item.m_iTotalChannelCount != 1) {

                                    stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
                                    if (ichannel == item.m_iTotalChannelCount)
                                        requestLive(item.m_strServerName,
                                                mServerClient, 1, iTempVideoView,
                                                item.m_strServerAddress);
                                    else
                                        requestLive(item.m_strServerName,
                                                mServerClient, ichannel + 1,
                                                iTempVideoView,
                                                item.m_strServerAddress);

                                    iTempVideoView.setSelected(true);
                                    StarRequestChannelVideoEncodeInfo();
                                }
                            } else {
                                m_toast.setText(R.string.vedionotsetchannel);
                                m_toast.show();
                            }
                        } else if (direction == 2) {
                            if (ichannel != -1) {
                                if (item.m_iTotalChannelCount != 1) {

                                    stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
                                    if (ichannel == 1)
                                        requestLive(item.m_strServerName,
                                                mServerClient,
                                                item.m_iTotalChannelCount,
                                                iTempVideoView,
                                                item.m_strServerAddress);
                                    else
                                        requestLive(item.m_strServerName,
                                                mServerClient, ichannel - 1,
                                                iTempVideoView,
                                                item.m_strServerAddress);

                                    iTempVideoView.setSelected(true);
                                    StarRequestChannelVideoEncodeInfo();
                                }
                            } else {
                                m_toast.setText(R.string.vedionotsetchannel);
                                m_toast.show();
                            }
                        }
                    }
                }
            }
        }
    }

	@Override
	public void VideoViewInterface_FlingPTZ(int direction, int channel,
			boolean stop) {
        ServerBase mClient = getSelectedPlayer().getServerClient();
        // A stop flag sends only the stop command; direction and channel are not used.
        if (stop) {
            sendPtzStopCommand();
        } else {

            // Below 100 the bar maps to speeds 1..8 with integer math, progress*8/max+1. With max
            // 100: 0 gives 1, 50 gives 5 and 99 gives 8. Progress of 100 or more sends 8.
            mClient.sendPtzCommand(direction, 0, getSelectedPlayerIndex(),
                    ptzSpeedBar.getProgress() < 100 ? ptzSpeedBar.getProgress()
                            * 8
                            / ptzSpeedBar.getMax() + 1
                            : 8);
        }
    }


    /*
     * Handles pinch, swipe and drag gestures on the live-view screen, and adjusts stream encoding to
     * the window layout. A pinch either sends a 3D PTZ control struct or a plain zoom-in/zoom-out PTZ
     * command to the selected player's server. A two-finger horizontal swipe pages through favorite
     * groups (CMS mode) or through the device's channels, then asks each shown server for its encode
     * info. Encode-info replies are parsed into m_VideoInfoList; RequestEncodeInfo reads that list to
     * push a lower frame rate and bitrate for multi-window layouts, and the code-stream panel reads it
     * to pick which sub-panel to show.
     */

	/**
	 * On release, acts only when the selected player has a channel (index not -1), a server client
	 * and a registered device item; otherwise it breaks out without clearing m_bZoomMode.
	 */
	@SuppressLint("NewApi")
    public void scaleWithFinger(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_POINTER_DOWN:
				m_oldDist = spacing(event);
				if (m_oldDist > 10f)
				{
					m_bZoomMode = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			{
				VideoView iTempVideoView = getSelectedPlayer();
				int ichannel = iTempVideoView.getPlayerIndex();

				if (ichannel == -1)
				{
					break;
				}
				ServerBase mServerClient = iTempVideoView.getServerClient();

				if (mServerClient == null)
					break;
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
				if (item == null)
					break;
				if (m_b3DControl)
				{
					// dx/dy are the two-finger midpoint scaled by layout size over frame size.
					// zoom is the larger of frame width over finger x-gap and frame height over
					// finger y-gap, times 10, negative on a pinch. Example: frame 1280x720, gaps
					// 320 and 90 give w=4 and h=8, so zoom is 80 on a spread and -80 on a pinch.
					float newDist = spacing(event);

					NET_PTZ_3DCTRL_INFO m_i3DControlInfo = new NET_PTZ_3DCTRL_INFO();
					m_i3DControlInfo.dx = (int) ((event.getX(0) + event.getX(1)) / 2 * iTempVideoView.getLayoutParams().width / iTempVideoView.GetFrameWidth());
					m_i3DControlInfo.dy = (int) ((event.getY(0) + event.getY(1)) / 2 * iTempVideoView.getLayoutParams().height / iTempVideoView.GetFrameHeight());
					m_i3DControlInfo.chID = mServerClient.GetChannelGUID(ichannel);
					if (m_i3DControlInfo.dx == iTempVideoView.getLayoutParams().width / 2 && m_i3DControlInfo.dy == iTempVideoView.getLayoutParams().height)
						break;
					int w = (int) (iTempVideoView.GetFrameWidth() / Math.abs(event.getX(0) - event.getX(1)));
					int h = (int) (iTempVideoView.GetFrameHeight() / Math.abs(event.getY(0) - event.getY(1)));
					int zoom;
					if (w > h)
					{
						zoom = w;
					} else
					{
						zoom = h;
					}
					System.out.println("newDist > m_oldDist = " + (newDist > m_oldDist) + ",zoom = " + zoom);
					if (newDist > m_oldDist)
					{
						m_i3DControlInfo.zoom = (short) (zoom * 10);
					} else
					{
						m_i3DControlInfo.zoom = (short) (zoom * (-10));
					}

					try
					{
						// Only an IOException is caught, and it is merely printed, so a failed
						// send leaves no other trace.
						mServerClient.RequestControl(ichannel, 2821, m_i3DControlInfo.serialize(), m_i3DControlInfo.GetStructSize());
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					// the zoom mode flag is left untouched after a 3D control request
					break;

				} else if (m_bZoomMode)
				{
					// Plain zoom fires only if the release spacing is also over 10 px; command 11
					// is sent on a spread and 12 on a pinch, each followed by
					// createPtzMessageTimer.
					float newDist = spacing(event);
					if (newDist > 10f)
					{
						if (newDist > m_oldDist)
						{
							ptzOperation(item.m_ServerClient, 11, 0);
							createPtzMessageTimer();
						} else
						{
							ptzOperation(item.m_ServerClient, 12, 0);
							createPtzMessageTimer();
						}
					}
				}
				m_bZoomMode = false;

			}
				break;
		}

	}

	

	/**
	 * Euclidean distance between the first two pointers; offsets of 30 and 40 give 50. The event
	 * must carry at least two pointers.
	 */
	@SuppressLint("NewApi")
    private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Scan callbacks are accepted but do nothing on this screen.
	 */
	@Override
	public void ScanResponse()
	{
	}

	@Override
	public void OnScanResponse()
	{
	}

	/**
	 * A swipe counts only if raw X moved more than 25 px and m_iFingerCounts is still 2. Resetting
	 * the count to 0 afterwards keeps one gesture from paging twice, and a rightward swipe passes
	 * bNext true.
	 */
	void MoveWithFinger(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{

			case MotionEvent.ACTION_POINTER_DOWN:
				x = event.getRawX();
				GlobalUnit.m_iFingerCounts = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (Math.abs(event.getRawX() - x) > 25 && GlobalUnit.m_iFingerCounts == 2)
				{

					if (m_iPalyFavorite >= 0)
					{
						ClickMoveChannel(event.getRawX() - x > 0);
					} else
					{
						ClickMoveChannel(true);
					}
					GlobalUnit.m_iFingerCounts = 0;

				}
				break;
		}
	}
	

	void ClickMoveChannel(boolean bNext)
	{
		// CMS mode steps the favorite index (down when bNext) with wraparound in 0..9, for at most
		// 10 tries, and stops at the first group with channels. Example: from 0 with bNext it
		// checks 9, then 8, and so on. If every group is empty, the index stays unchanged.
		if (GlobalUnit.m_bCMSStatus)
		{
			int iPlayFavorite = m_iPalyFavorite;
			int iFavoriteCounts = 0;
			for (int i = 0; i < 10; i++)
			{
				iPlayFavorite = bNext ? --iPlayFavorite : ++iPlayFavorite;
				if (iPlayFavorite >= 10)
				{
					iPlayFavorite = 0;
				} else if (iPlayFavorite < 0)
				{
					iPlayFavorite = 9;
				}

				if (m_pServerList != null)
				{
					iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(iPlayFavorite);
					if (iFavoriteCounts > 0)
					{
						break;
					}
				}
			}
			if (iFavoriteCounts <= 0)
				return;
			// More than 9 channels with the alert not yet shown raises a message box and records
			// the new index without playing it.
			if(GlobalUnit.m_bBestPlayAlert == false && iFavoriteCounts > 9){
				showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36866);
				m_iPalyFavorite = iPlayFavorite;
				return;
			}
			
			ArrayList<ServerChannelItem> iFavoriteItems = m_pServerList.GetFavoriteItems(iPlayFavorite);
			PlayFavoriteChannel(iFavoriteItems);
			m_iPalyFavorite = iPlayFavorite;
		} else
		{
			// Nothing happens when every channel is already shown or the device is logged out.
			if (m_iTotalCHCount == m_iDisplayMode)
				return;
			if (m_LoginDeviceItem != null && m_LoginDeviceItem.m_bLoginState == false)
				return;

			// Paging starts after the highest channel now played when moving forward, or before
			// the lowest when moving back.
			int iStartIndex = bNext ? GetMaxChannelIndex() : GetMinChannelIndex();

			// Every window's channel is stopped before the new set is requested, so windows
			// outside the new list end up idle.
			for (int j = 0; j < m_VideoWindow.length; j++)
			{
				VideoView iTempVideoView = m_VideoWindow[j];
				ServerBase mServerClient = iTempVideoView.getServerClient();
				int iChannelIndex = iTempVideoView.getPlayerIndex();
				if (mServerClient == null)
					continue;
				if (iChannelIndex == -1)
					continue;
				stopRequestChannel(iTempVideoView, mServerClient, iChannelIndex, true);

			}

			ArrayList<Integer> iChannelList = new ArrayList<Integer>();

			// Collects m_iDisplayMode channels with wraparound. Example: with 16 channels and 4
			// windows, forward from 16 gives 1,2,3,4, and backward from 1 gives 16,15,14,13,
			// inserted as 13,14,15,16.
			for (int i = 0; i < m_iDisplayMode; i++)
			{
				iStartIndex = bNext ? ++iStartIndex : --iStartIndex;
				if (iStartIndex > m_iTotalCHCount)
				{
					iStartIndex = 1;
				} else if (iStartIndex <= 0)
				{
					iStartIndex = m_iTotalCHCount;
				}

				// keep the channel list sorted in ascending order
				boolean bExist = false;
				for (int j = 0; j < iChannelList.size(); j++)
				{
					int iChannelIndex = iChannelList.get(j);
					if (iChannelIndex > iStartIndex)
					{
						iChannelList.add(j, iStartIndex);
						bExist = true;
						break;
					}
				}
				if (bExist == false)
				{
					iChannelList.add(iStartIndex);
				}
			}

			// The sorted list is assigned to windows in order, then a single live request covers
			// all of it, then encode info is requested for each window.
			for (int i = 0; i < iChannelList.size(); i++)
			{
				int iChannelIndex = iChannelList.get(i);
				setVideoViewInfo(m_LoginDeviceItem.m_strServerName, m_LoginDeviceItem.m_ServerClient, iChannelIndex, m_VideoWindow[i], m_LoginDeviceItem.m_strServerAddress);
			}
			requestLive(m_LoginDeviceItem.m_ServerClient, iChannelList, m_LoginDeviceItem.m_strServerAddress);

			StarRequestChannelVideoEncodeInfo();
		}
	}

	/**
	 * Returns 0 when no window in the layout plays a channel.
	 */
	int GetMaxChannelIndex()
	{
		int iMaxPlayIndex = 0;
		for (int i = 0; i < m_iDisplayMode; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null)
			{
				int iPlayIndex = iTempVideoView.getPlayerIndex();
				if (iPlayIndex != -1)
				{
					if (iPlayIndex > iMaxPlayIndex)
					{
						iMaxPlayIndex = iPlayIndex;
					}
				}
			}
		}

		return iMaxPlayIndex;
	}

	/**
	 * Starts from m_iTotalCHCount + 1, so that value is returned when no window plays a
	 * channel.
	 */
	int GetMinChannelIndex()
	{
		int iMinPlayIndex = m_iTotalCHCount + 1;
		for (int i = 0; i < m_iDisplayMode; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null)
			{
				int iPlayIndex = iTempVideoView.getPlayerIndex();
				if (iPlayIndex != -1)
				{
					if (iPlayIndex < iMinPlayIndex)
					{
						iMinPlayIndex = iPlayIndex;
					}
				}
			}
		}

		return iMinPlayIndex;
	}
	/**
	 * Works only in single-window mode: the e1-to-e2 offset moves the view, and the size is kept.
	 * Left/top are clamped to at most 0, and right/bottom may not fall inside the original size.
	 * Example: original width 720, view width 1440 at left -600, dragged -200; the right edge
	 * would become 640, so setx becomes -720.
	 */
	public void VideoViewInterface_Move(VideoView iVideoView,MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		if(m_iDisplayMode == 1){
			 int x = (int) (e2.getX() - e1.getX());
			 int y = (int) (e2.getY() - e1.getY());
			
			 switch(e2.getAction()){
			 case MotionEvent.ACTION_DOWN:
				 GlobalUnit.m_iVideoViewMove = true;
				 break;
			 case MotionEvent.ACTION_MOVE:
				 GlobalUnit.m_iVideoViewMove = true;
				 int setleft = iVideoView.getLeft() + x;
		            int settop = iVideoView.getTop() + y;

		            // 改变后离左上角的距离
		            int setx = setleft;
		            int sety = settop;
		            // 改变后右下角的距离
		            int setr = iVideoView.getRight() + x;
		            int setb = iVideoView.getBottom() + y;
		            // 改前宽與高
		            int width = iVideoView.getWidth();
		            int height = iVideoView.getHeight();
		            if (setx > 0) {
		            	setx = 0;
		            }
		            if (sety > 0) {
		            	sety = 0;
		            }
		            if (setr < GlobalUnit.m_iVideoViewOrigWidth) {
		            	setx = GlobalUnit.m_iVideoViewOrigWidth - width;
		            }
		            if (setb < GlobalUnit.m_iVideoViewOrigHeight) {
		            	sety = GlobalUnit.m_iVideoViewOrigHeight - height;
		            }
		            
		            iVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoView.getLayoutParams().width, iVideoView.getLayoutParams().height, setx,sety));

				 break;

			 }
		
		}
	
	}
	

	@Override
	public void ReplyChannelVideoIncode(byte[] pdata, int length, boolean bIsModify, boolean bIsSuccess, ServerBase iServerBase)
	{
		// Only query replies are parsed; replies to modify requests are ignored.
		if (!bIsModify)
		{
			try
			{
				m_VideoInfoListTemp.clear();
				CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo;
				// For server types other than 10, the detail count comes from pdata.length.
				// Entries in current use are kept as the current substream (stream 1) or main
				// stream; only unused stream-1 entries become options. An iLength of 0 clears the
				// list and reports false.
				if (iServerBase.getServerType() != 10)
				{
					int ilen = CHN_VIDEO_ENCODE_INFO.GetStructSize();
					byte[] encodeInfobuf = new byte[ilen];
					int icount = (pdata.length - ilen) / CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
					int ioffset = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
					byte[] databuf = new byte[ioffset];

					System.arraycopy(pdata, 0, encodeInfobuf, 0, encodeInfobuf.length);
					m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(encodeInfobuf, 0);
					System.out.println("请求视频信息返回 ichannel = " + m_videoEncodeInfo.channel + " videoEncodeInfo.iLenth = " + m_videoEncodeInfo.iLength + " length = " + length);
					if(m_videoEncodeInfo.iLength == 0){
						m_VideoInfoList.clear();
						Message msg = handler.obtainMessage();
						msg.obj = false;
						msg.what = UPDATE_SUBSTREAM_SEEKBAR;
						handler.sendMessage(msg);
						return;
					}

					for (int i = 0; i < icount; i++)
					{
						System.arraycopy(pdata, ioffset * i + ilen, databuf, 0, databuf.length);
						CHN_VIDEO_ENCODE_INFO_DETAIL videoInfoDetail = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(databuf, 0);
						System.out.println("resolution = " + new String(videoInfoDetail.resolution).trim() + ",bCrrentUse = " + (int) videoInfoDetail.bCrrentUse + ",stream = " + videoInfoDetail.stream);

						if (videoInfoDetail.bCrrentUse == 1)
						{
							if (videoInfoDetail.stream == 1)
							{
								currvideoInfoDetail = videoInfoDetail;
							} else
							{
								currvideoInfoDetailMain = videoInfoDetail;
							}
						} else
						{
							if (videoInfoDetail.stream == 1)
							{
								m_VideoInfoListTemp.add(videoInfoDetail);
							}
						}
					}
				} else
				{
					// Type 10 servers count details from the length argument, keep every entry,
					// and report false when there are none.
					int iCount = (length - CHN_VIDEO_ENCODE_INFO.GetStructSize()) / (CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
					m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);

					for (int i = 0; i < iCount; i++)
					{
						CHN_VIDEO_ENCODE_INFO_DETAIL iInfo = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize() * i);
						m_VideoInfoListTemp.add(iInfo);
					}
					
					if(m_VideoInfoListTemp.size() == 0){
						m_VideoInfoList.clear();
						Message msg = handler.obtainMessage();
						msg.obj = false;
						msg.what = UPDATE_SUBSTREAM_SEEKBAR;
						handler.sendMessage(msg);
						return;
					}

				}
				
				// Reversal: a temp list of [A,B,C] becomes [C,B,A], so RequestEncodeInfo's get(0)
				// uses the last parsed entry.
				m_VideoInfoList.clear();
				for (int i = 0; i < m_VideoInfoListTemp.size(); i++)
				{
					m_VideoInfoList.add(m_VideoInfoListTemp.get(m_VideoInfoListTemp.size() - i - 1));
				}
				if (m_iDisplayMode != 1)
				{
					if (m_VideoInfoList.size() > 0)
						RequestEncodeInfo(m_videoEncodeInfo.channel, iServerBase);

				} else
				{
					Message msg = handler.obtainMessage();
					msg.obj = true;
					msg.what = UPDATE_SUBSTREAM_SEEKBAR;
					handler.sendMessage(msg);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				Log.i("info", e.getMessage() + e.getStackTrace());
			}
		}

	}

	/**
	 * Requires a non-empty m_VideoInfoList, which ReplyChannelVideoIncode guarantees before
	 * calling. It sends a header plus one detail built from the first option.
	 */
	private void RequestEncodeInfo(int iChannel, ServerBase iServerBase)
	{
		byte[] m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
		CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
		new CHN_VIDEO_ENCODE_INFO_DETAIL();
		CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();

		CHN_VIDEO_ENCODE_INFO_DETAIL tempchVideoEncodeDetail = m_VideoInfoList.get(0);

		byte[] resolution = TrimResolution(tempchVideoEncodeDetail.resolution);
		String tipStr = new String(resolution).trim().toUpperCase();
		int iBitrate = GetBitrate(tipStr);
		// Layouts other than 4 or above keep 15 fps. Example: an option rate of 25 yields 12 for 4
		// windows, 6 for 9 windows, and 15 otherwise. The result is capped at the option's rate,
		// and login type 0 forces 3.
		int irate = 15;
		if (m_iDisplayMode == 4)
		{
			irate = tempchVideoEncodeDetail.rate / 2;
			if (iBitrate == 256)
			{
				iBitrate = 128;
			}
		} else if (m_iDisplayMode > 4)
		{
			irate = tempchVideoEncodeDetail.rate / 4;
			if (iBitrate == 256)
			{
				iBitrate = 64;
			}
		}
		if (irate > tempchVideoEncodeDetail.rate)
		{
			irate = tempchVideoEncodeDetail.rate;
		}
		if (GlobalUnit.m_iLoginType == 0)
		{
			irate = 3;
		}
		System.out.println("RequestEncodeInfo res = " + tipStr + ",rate = " + irate + ",bitrate = " + iBitrate +",iChannel = "+iChannel);

		modifyvideoInfoDetail.stream = tempchVideoEncodeDetail.stream;
		modifyvideoInfoDetail.resolution = tempchVideoEncodeDetail.resolution;
		modifyvideoInfoDetail.rate = irate;
		modifyvideoInfoDetail.quality = tempchVideoEncodeDetail.quality;
		// Zero rate, encode type or quality is replaced by 1, and a zero bitrate by 1024, so the
		// device never receives zeros there.
		if (modifyvideoInfoDetail.rate == 0)
		{
			modifyvideoInfoDetail.rate = 1;
		}
		modifyvideoInfoDetail.encodeType = tempchVideoEncodeDetail.encodeType;
		if (modifyvideoInfoDetail.encodeType == 0)
		{
			modifyvideoInfoDetail.encodeType = 1;
		}
		modifyvideoInfoDetail.quality = tempchVideoEncodeDetail.quality;
		if (modifyvideoInfoDetail.quality == 0)
		{
			modifyvideoInfoDetail.quality = 1;
		}

		modifyvideoInfoDetail.lBitRateStream[0] = iBitrate;
		if (modifyvideoInfoDetail.lBitRateStream[0] == 0)
		{
			modifyvideoInfoDetail.lBitRateStream[0] = 1024;
		}

		videoEncodeInfo.channel = iChannel;
		videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();

		try
		{
			System.arraycopy(videoEncodeInfo.serialize(), 0, m_Modifydatabuf, 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
			System.arraycopy(modifyvideoInfoDetail.serialize(), 0, m_Modifydatabuf, CHN_VIDEO_ENCODE_INFO.GetStructSize(), CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());

			// The device expects a zero-based channel here, while iChannel keeps the reply's
			// numbering.
			iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel - 1, m_Modifydatabuf);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
        // The view lookup adds one to the channel for non-type-10 servers. That view is given the
        // applied rate and bitrate through the stored option.
        VideoView iTempVideoView = getVideoField(iServerBase.getServerType() != 10 ? iChannel + 1 : iChannel, iServerBase);
        if(iTempVideoView != null){
            tempchVideoEncodeDetail.iCurrentRate = irate;
            tempchVideoEncodeDetail.iCurrentBitrate = iBitrate;
            iTempVideoView.SetEncodeInfo(tempchVideoEncodeDetail,true);
            
        }
	}

	/**
	 * Returns the requested bitrate if listed, otherwise the first listed value above it, and
	 * unchanged if none is higher. Example: with [128,256,512], 300 gives 512 and 1024 gives 1024.
	 */
	private int GetBitrate(int[] lBitrate, int iBitrate)
	{
		boolean bExist = false;
		for (int i = 0; i < lBitrate.length; i++)
		{
			if (lBitrate[i] == iBitrate)
			{
				bExist = true;
			}
		}
		if (bExist == false)
		{
			// fall back to the first listed bitrate above the requested one
			for (int i = 0; i < lBitrate.length; i++)
			{
				if (lBitrate[i] > iBitrate)
				{
					iBitrate = lBitrate[i];
					break;
				}
			}
		}
		return iBitrate;

	}

	private void ShowCodeStreamSwitch()
	{
		
		// Without a server client on the selected player, the container stays as it was.
		m_CurServerBase = getSelectedPlayer().getServerClient();
		m_CurChannel = getSelectedPlayer().getPlayerIndex() - 1;
		if (m_CurServerBase != null)
		{
			m_layoutCodeStream.setVisibility(View.VISIBLE);

			if (m_CurServerBase.IsControlsubstream() && m_VideoInfoList.size() > 0)
			{
				m_layoutCodeStreamSub.setVisibility(View.VISIBLE);
				m_layoutCodeStreamMain.setVisibility(View.INVISIBLE);
			} else
			{
				m_layoutCodeStreamSub.setVisibility(View.INVISIBLE);
				m_layoutCodeStreamMain.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Hides only the container; the Main/Sub panels keep their last visibility for the next show.
	 */
	private void HideCodeStreamSwitch()
	{
		m_layoutCodeStream.setVisibility(View.INVISIBLE);
	}


	
	/**
	 * Covers the first m_iDisplayMode windows, using the selected player in single-window mode. A
	 * zero-based channel is requested only from servers that control their substream.
	 */
	private void StarRequestChannelVideoEncodeInfo()
	{   
	    Log.i("info", "StarRequestChannelVideoEncodeInfo");
	    int m_iLoginType = GlobalUnit.m_iLoginType;
		for (int i1 = 0; i1 < m_iDisplayMode; i1++)
		{
			VideoView iTempVideoView = m_VideoWindow[i1];
			if(m_iDisplayMode == 1){
			    iTempVideoView = getSelectedPlayer();
			}
			if (iTempVideoView != null)
			{

				int iChannel = iTempVideoView.getPlayerIndex();
				ServerBase iServerBase = iTempVideoView.getServerClient();
				if (iServerBase != null)
				{
					if (iChannel >= 0)
					{
						if (iServerBase.IsControlsubstream())
						{
							iServerBase.RequestChannelVideoEncodeInfo(iChannel - 1);
						}
					}
				}
			}
		}
	}


    /*
     * Runs the live-view code-stream slider: a seek bar split into one segment per sub-stream
     * resolution, which turns the thumb position into a resolution and frame rate and sends a channel
     * encode request to the current server. UpdateSubStreamSeekBar builds the scale from
     * m_VideoInfoList. GetCurrSeekBarProgess maps a current encode setting back to a position.
     * ModifyChannelVideoEncodeInfo turns a position into either a main-stream switch or a sub-stream
     * encode change, using progress2rate, TrimResolution and GetBitrate. GlobalUnit.m_bMainCodeStream
     * is shared state flipped here and saved as "CodeStreamType". The class also routes audio to the
     * window with audio on and hands off to playback on message clicks.
     */
	
	// 根据子码流列表刷新码流滑动条及刻度
	private void UpdateSubStreamSeekBar()
	{		
		// With an empty list iGrade is 1 and the method returns after setting ithumbWt, leaving
		// MAX_RATE and the scale untouched.
		int iGrade = m_VideoInfoList.size()+1;
		this.ithumbWt = iBlankAreaHeight/3;
		if(iGrade==1)
			return;
		// 所有拨动条大格的间隔
		int idistance=(iseekBarWt - ithumbWt*iGrade)/(iGrade-1);
		MAX_RATE = m_VideoInfoList.get(0).rate;
		// E.g. first rate 25 with 2 entries gives 50 units.
		m_levelNum = MAX_RATE * m_VideoInfoList.size();
		// 每一个档次的长度
		m_levelLen = (float)((iseekBarWt - ithumbWt))/m_levelNum;
		BaseAbsoluteLayout baseLayout = new BaseAbsoluteLayout(this);        
		m_subStreamSeekBar.setMax(m_levelNum);
        bFirstUpdateSB=true;
        ishowratenum = 0;
        int i=0;
        for(i=0;i<m_VideoInfoList.size();i++)
        {
        	if(i==0)
        	{
        		// The first entry counts only its rate above 30; the others count in full.
        		int iLeftRate = (m_VideoInfoList.get(i).rate - 30);	// 根据fps剩下的码率
        		if(iLeftRate > 0)
        			ishowratenum += iLeftRate;
        	}
        	else
        	{
        		ishowratenum += m_VideoInfoList.get(i).rate;
        	}
        }
        
        // Main stream parks the thumb at the right end; otherwise position 0 is applied, which
        // always takes the sub-stream branch because 0 is below m_levelNum - MAX_RATE/2.
        if(GlobalUnit.m_bMainCodeStream)
        	m_subStreamSeekBar.setProgress(m_levelNum);
        else
        {
        	try {
				ModifyChannelVideoEncodeInfo(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	m_subStreamSeekBar.setProgress(0);
        }
        int m_TempWidth = iBlankAreaHeight/3;
        int m_TempHeight = iBlankAreaHeight/3;
        
        // Old icons are removed first so repeated updates do not stack them.
        if(m_GradeIV!=null)
        {
        	for(i=0;i<m_GradeIV.length;i++)
            {
            	m_layoutCodeStreamSub.removeView(m_GradeIV[i]);
            	m_GradeIV[i]=null;
            }
        }
        m_GradeIV = new ImageView[iGrade];
        for(i=0;i<iGrade;i++)
        {
        	m_GradeIV[i] = baseLayout.AddBGImageToView(this, m_layoutCodeStreamSub, R.drawable.live_seekbar_bottomcircle, m_TempWidth, m_TempHeight, itextWt+(ithumbWt+idistance)*i, m_iDefaultTop);
        }
        
        if(m_subStreamSeekBar!=null)
        {
        	// Removing and re-adding the seek bar puts it after the new icons in child order, so
        	// it is drawn on top of them.
        	m_layoutCodeStreamSub.removeView(m_subStreamSeekBar);
        }
        m_layoutCodeStreamSub.addView(m_subStreamSeekBar);
	}
	
	/**
	 * Returns 0 when no entry matches. A match at entry i > 0 gives (i-1)*MAX_RATE +
	 * rate*MAX_RATE/entryRate, e.g. MAX_RATE 25, entry 1 at rate 30 and current rate 15 gives 0 +
	 * 15*25/30 = 12.
	 */
	private int GetCurrSeekBarProgess(CHN_VIDEO_ENCODE_INFO_DETAIL icurrvideoInfoDetail)
	{
		int iprogress = 0;
		for (int i = 0; i < m_VideoInfoList.size(); i++) 
		{
			if (IsEqual(icurrvideoInfoDetail.resolution,m_VideoInfoList.get(i).resolution)) 
			{
				iprogress = icurrvideoInfoDetail.rate;
				
				if(i==0)
				{
					// Only on the first call after a rebuild, a rate below entry 0's own rate
					// causes one encode request at position 0.
					if(bFirstUpdateSB && iprogress < m_VideoInfoList.get(i).rate)
					{
						// 如果第一个分辨率不是最大分辨率 需要调节码率
						bFirstUpdateSB=false;
						try {
							ModifyChannelVideoEncodeInfo(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					iprogress = 0;
				}
				else
				{
					iprogress = (i-1)*MAX_RATE + iprogress*MAX_RATE/m_VideoInfoList.get(i).rate;
				}
				break;
			}
		}		
		return iprogress;
	}
	
	/**
	 * Compares from index 1 up to src.length, so byte 0 is ignored. dst must be at least as long
	 * as src or indexing throws.
	 */
	private boolean IsEqual(byte[] src, byte[] dst)
	{
		for(int i=1;i<src.length;i++)
		{
			if(src[i] != dst[i])
			{
				return false;
			}
		}
		return true;
	}
	
	// 修改通道编码信息结构体
	private void ModifyChannelVideoEncodeInfo(int iprogress) throws IOException
	{
		// E.g. m_levelNum 50, MAX_RATE 25: positions 39 to 50 select the main stream.
		if(iprogress > m_levelNum-MAX_RATE/2)
		{
			if(!GlobalUnit.m_bMainCodeStream)
			{
				GlobalUnit.m_bMainCodeStream = true;
				
				if(m_tvCodeStreamSwitch!=null)
				{
					m_tvCodeStreamSwitch.setProgress(50);
				}
			}
			// 刷新功能区
			UpdateFunctionArea();
			if (getSelectedPlayer() != null) 
			{
				// Restarts the selected window's live request so the new stream type takes effect.
				startRequestLive(getSelectedPlayer().getServerName(),
						getSelectedPlayer().getServerClient(),
						getSelectedPlayer().getPlayerIndex(), 
						getSelectedPlayer(),
						getSelectedPlayer().getServerAddress(),
						true
				);
			}
			
			// Saved in preferences named after the app: 1 for main, 0 for sub.
			SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
			SharedPreferences.Editor editor = MyPreferences.edit();
			editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
			editor.commit();		
		}
		else
		{
			// Restart and save happen only when leaving the main stream; the encode request below
			// is sent on every sub-stream position.
			if(GlobalUnit.m_bMainCodeStream)
			{
				GlobalUnit.m_bMainCodeStream = false;
				
				if(m_tvCodeStreamSwitch!=null)
				{
					m_tvCodeStreamSwitch.setProgress(0);
				}
				// 刷新功能区
				UpdateFunctionArea();
				if (getSelectedPlayer() != null) 
				{
					startRequestLive(getSelectedPlayer().getServerName(),
							getSelectedPlayer().getServerClient(),
							getSelectedPlayer().getPlayerIndex(), 
							getSelectedPlayer(),
							getSelectedPlayer().getServerAddress(),
							true
					);
				}
				
				SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
				SharedPreferences.Editor editor = MyPreferences.edit();
				editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
				editor.commit();		
			}
			// progress2rate also sets modifyvideoInfoDetail, so it must run before that field is
			// read on the next line.
			int irate=progress2rate(iprogress);
			byte[] resolution =  TrimResolution(modifyvideoInfoDetail.resolution);
			String tipStr = new String(resolution);   
			// Bitrate is looked up from the resolution text before its zero padding, uppercased.
			int iBitrate = GetBitrate(tipStr.toUpperCase());
			
			if(irate > modifyvideoInfoDetail.rate)
			{
				irate = modifyvideoInfoDetail.rate;
			}
			// Login type 0 always forces rate 3, overriding the cap above.
			if(GlobalUnit.m_iLoginType == 0)
				irate = 3;
			CHN_VIDEO_ENCODE_INFO_DETAIL tempchVideoEncodeDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
			tempchVideoEncodeDetail.stream = modifyvideoInfoDetail.stream;
			tempchVideoEncodeDetail.resolution = modifyvideoInfoDetail.resolution;
			tempchVideoEncodeDetail.rate = irate;
			tempchVideoEncodeDetail.quality = modifyvideoInfoDetail.quality;
			if(tempchVideoEncodeDetail.rate==0)
				tempchVideoEncodeDetail.rate = 1;
			tempchVideoEncodeDetail.encodeType = 1;
			// Quality set two lines up is replaced from currvideoInfoDetail, which must therefore
			// be non-null here.
			tempchVideoEncodeDetail.quality = currvideoInfoDetail.quality;
			if(tempchVideoEncodeDetail.quality==0)
				tempchVideoEncodeDetail.quality = 1;
			
			tempchVideoEncodeDetail.lBitRateStream[0] = iBitrate;
			// Unknown resolutions give 0 from GetBitrate, replaced by 1024.
			if(tempchVideoEncodeDetail.lBitRateStream[0] == 0)
				tempchVideoEncodeDetail.lBitRateStream[0] = 1024;

			System.out.println("ModifyEncodeInfo res = "+(tipStr)+",rate = "+irate+",bitrate = "+iBitrate); 
			
			new String(tempchVideoEncodeDetail.resolution);

			// The buffer is the header struct immediately followed by the detail struct; the
			// header carries the channel and the detail's size.
			CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
			videoEncodeInfo.channel = (int) m_CurChannel;
			videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();

			m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
			System.arraycopy(videoEncodeInfo.serialize(),
					0, m_Modifydatabuf, 0,
					CHN_VIDEO_ENCODE_INFO.GetStructSize());
			System.arraycopy(
					tempchVideoEncodeDetail.serialize(),
					0, m_Modifydatabuf,
					CHN_VIDEO_ENCODE_INFO.GetStructSize(),
					CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());


			// Without a server the request is built but not sent.
			if (m_CurServerBase != null)
				m_CurServerBase.RequestModifyChannelVideoEncodeInfo(m_CurChannel, m_Modifydatabuf);
			
			VideoView iTempVideoView = getSelectedPlayer();
			if (iTempVideoView!=null)
			{
				// modifyvideoInfoDetail is an element of m_VideoInfoList, so this also changes the
				// list entry itself.
				modifyvideoInfoDetail.iCurrentRate=irate;
				modifyvideoInfoDetail.iCurrentBitrate=iBitrate;
				iTempVideoView.SetEncodeInfo(modifyvideoInfoDetail, false);
			}
			
		}
	}
	
	/**
	 * Returns the bytes before the first zero, e.g. "704X576" followed by zeros gives 7 bytes;
	 * with no zero the whole array is copied.
	 */
	private byte[] TrimResolution(byte[] resolution)
	{
		int i = 0;
		int num = 0;
		for (i = 0; i < resolution.length; i++)
		{
			if (resolution[i] != 0)
			{
				num++;
			}
			else
			{
				break;
			}
		}
		byte[] temb = new byte[num];
		for (i = 0; i < resolution.length; i++)
		{
			if (resolution[i] != 0)
			{				
				temb[i] = resolution[i];
			}
			else
			{
				break;
			}
		}
		return temb;
	}
	
	/**
	 * Callers keep iprogress below m_levelNum so index stays inside the list. Sets
	 * modifyvideoInfoDetail to the chosen entry as a side effect.
	 */
	private int progress2rate(int iprogress)
	{
		int irate = 0;
		
		// Overflow band: how far the first entry's rate exceeds 30, never negative.
		int iover = m_VideoInfoList.get(0).rate - 30;	// 根据fps剩下的码率
		if(iover<0)
			iover = 0;
		
		int index = iprogress / MAX_RATE;
		int offet = iprogress % MAX_RATE;
		
		int iConstRate = 30;		// 当前码流的实际帧率为30
		// When MAX_RATE is 30 or less the 30 fps base is dropped and offsets map directly.
		if(iConstRate >= MAX_RATE)
		{
			iConstRate = 0;
		}
		
		// Last segment: rate is the base plus the offset. E.g. MAX_RATE 25, rates 25 and 15,
		// progress 30: index 1, offset 5, base 0, rate 5.
		if(index + 1>=m_VideoInfoList.size())
		{
			if(m_VideoInfoList.get(index).rate>=iConstRate)
			{
				irate = iConstRate+offet;
			}
			else
			{
				// 如果码率不足30 则不需要做处理
				irate = m_VideoInfoList.get(index).rate;
			}
			modifyvideoInfoDetail=m_VideoInfoList.get(index);
			if(irate==0)
				irate=modifyvideoInfoDetail.rate;
		}
		else
		{
			if(m_VideoInfoList.get(index+1).rate>=iConstRate)
			{
				// Offsets inside the overflow band stay on the current entry; beyond it the next
				// entry is used with the band subtracted.
				if(offet <= iover)
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index);
					// MAX_RATE/rate is integer division before widening, e.g. 25/15 gives 1.0, not
					// 1.67.
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					irate = iConstRate+(int)((offet)/iLeft);
				}
				else
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index+1);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					irate = (int)((offet)/iLeft)-iover;					
				}				
			}
			else
			{				
				// Split point scaled by the next entry's rate, e.g. MAX_RATE 50, iover 20, next
				// rate 20 gives 20*50/40 = 25.
				if(offet <= iover*MAX_RATE/(m_VideoInfoList.get(index+1).rate+iover))
				{
					modifyvideoInfoDetail = m_VideoInfoList.get(index);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					int iNewOffet = (offet);
					// With the numbers above and offset 10 on a rate-50 entry: 30 + 40*10/50 = 38.
					irate = iConstRate + (m_VideoInfoList.get(index+1).rate+iover)*(int)((iNewOffet)/iLeft)/MAX_RATE;
				}
				else
				{
					modifyvideoInfoDetail=m_VideoInfoList.get(index+1);
					float iLeft = MAX_RATE/modifyvideoInfoDetail.rate;
					int iNewOffet = (offet);
					irate = (m_VideoInfoList.get(index+1).rate+iover)*(int)((iNewOffet)/iLeft)/MAX_RATE-iover;		
				}
			}
			// A zero rate falls back to the default fps for the resolution, capped at the entry's
			// rate.
			if(irate==0)
				irate=GetFps( new String(modifyvideoInfoDetail.resolution).trim().toUpperCase(),modifyvideoInfoDetail.rate);
		}		
		return irate;
	}
	
	/**
	 * Known small and VGA-class sizes give 30, 1280X720 and 1920X1080 give 15, others 0; the
	 * result is capped at iRate, e.g. "1280X720" with rate 10 gives 10. Matching is exact, so the
	 * caller trims and uppercases the text.
	 */
	private int GetFps(String resolution,int iRate )
	{
		resolution.trim();
		int iBitrate = 0;
		if( resolution.equals("352X288")  ||resolution.equals("352X240")  ||
				resolution.equals("320X240"))
		{
			iBitrate = 30;
		}
		else
		if( resolution.equals("704X576")  ||resolution.equals("704X480") ||
				resolution.equals("640X480"))
		{
			iBitrate = 30;
		}
		else
		if( resolution.equals("1280X720") )
		{
			iBitrate = 15;
		}else
		if( resolution.equals("1920X1080") )
		{
			iBitrate = 15;
		}
		
		if(iBitrate>iRate)
		{
			iBitrate = iRate;
		}
		return iBitrate;
	}
	
	/**
	 * Maps known resolutions to 256, 384, 512 or 768; any other text gives 0. Matching is exact
	 * and case-sensitive.
	 */
	private int GetBitrate(String resolution)
	{
		int iBitrate = 0;
		
		String stest = " test string";
		resolution.trim();
		stest.trim();
		if( resolution.equals("352X288")  ||resolution.equals("352X240")  ||
				resolution.equals("320X240"))
		{
			iBitrate = 256;
		}
		else
		if( resolution.equals("704X576")  ||resolution.equals("704X480") ||
				resolution.equals("640X480"))
		{
			iBitrate = 384;
		}
		else
		if( resolution.equals("1280X720") )
		{
			iBitrate = 512;
		}else
		if( resolution.equals("1920X1080") )
		{
			iBitrate = 768;
		}
		Log.i("info","LiveViewNew GetBitrate resolution ="+resolution+" iBitrate ="+iBitrate);
		return iBitrate;
	}
	
	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, long lRelativeTime)
	{
		// Only the first of the first m_iDisplayMode windows with audio on gets the data; every
		// one of those slots must be non-null.
		for(int i=0;i<m_iDisplayMode;i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getAudioState())
			{
				iTempVideoView.onAudioData(iChannel, iSourceBuffer, iSourceLength, lTime, lRelativeTime);
				break;
			}
		}
	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode)
	{
		// Same routing rule as onAudioData, so header and data reach the same window.
		for(int i=0;i<m_iDisplayMode;i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getAudioState())
			{
				iTempVideoView.onAudioDataHeader(iChannel, iEncode);
				break;
			}
		}
	}

	@Override
	public void VideoView_HWDecode(boolean bSucceed, boolean bSwitchAdditionalFunc)
	{
		handler.sendEmptyMessage(bSucceed ? SHOW_HARDWARE_SPEED : SHOW_HARDWARE_SPEED_FAIL);
		
		// On failure, below phone version 16, each active audio or talk handler is called twice in
		// a row against the selected window's server.
		if(!bSucceed)
		{
			VideoView iTempVideoView = getSelectedPlayer();
			
			if(iTempVideoView != null)
			{
				ServerBase iServerBase = iTempVideoView.getServerClient();
				if (iServerBase != null)
				{
					if(GlobalUnit.m_iPhoneVersion < 16)
					{
						if(m_bAudioPlaying)
						{
							audio(iServerBase);
							audio(iServerBase);
						}
						
						if(m_bTalkPlaying)
						{
							talk(iServerBase);
							talk(iServerBase);
						}
					}
				}
			}
		}
	}
	
	private void JumpToPlayback(String strAddress, int iChannel, long time)
	{
		if(m_pServerList!=null)
		{
			// The server list's delegate is cleared before this activity finishes.
			m_pServerList.SetLiveViewDelegate(null);
		}
		
		VideoView iVideoView = getSelectedPlayer();
		if (iVideoView != null)
		{
			String name = iVideoView.getServerName();
			// An empty server name means local playback: address cleared and port reset to 80.
			if (name == null || name.equals(""))
			{
				//点击进入本地回放时要重置服务器地址和端口号
				GlobalUnit.m_strServerAddress = "";
				GlobalUnit.m_iServerPort = 80;
			}
			else
			{
				//进入网络回放时使用当前设备的服务器地址
				GlobalUnit.m_strServerAddress = iVideoView.getServerAddress();
			}
		}

		int i;

		// Address and channel of every non-null window, with display mode and switch visibility,
		// are stored in GlobalUnit before leaving.
		ArrayList<DefaultChannel> list = new ArrayList<DefaultChannel>();
		for (i = 0; i < m_VideoWindow.length; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView != null)
			{
				DefaultChannel item = new DefaultChannel();
				item.m_strServerAddress = iTempVideoView.getServerAddress();
				item.m_iChannel = iTempVideoView.getPlayerIndex();
				list.add(item);
			}
		}
		
		handler.sendEmptyMessage(ALARM_JUMP_PLAYBACK);
		GlobalUnit.m_iDisPlayMode = m_iDisplayMode;
		GlobalUnit.SetDefaultChannel(list);
		if (m_layoutCodeStream.getVisibility() == View.VISIBLE)
		{
			GlobalUnit.m_bShowCodeStreamSwitch = true;
		}
		else
		{
			GlobalUnit.m_bShowCodeStreamSwitch = false;
		}

		bExit=true;

		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address",strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		// finish() follows the start so this screen does not stay behind the playback screen.
		startActivity(intent);
		System.gc();
		finish();
	}

	@Override
	public void MessageItemClick(int iType,String strProviderSN, String strLocalAddress, String strUsername, int iChannel,long time) {
		// Type 0 with a valid channel posts the channel in arg1 and the SN in obj; type 1 opens
		// playback; other types are ignored.
		if(iType==0)
		{
			if (iChannel != -1)
			{
				Message msg = handler.obtainMessage();					
				msg.arg1 = iChannel;
				msg.obj = strProviderSN;
				msg.what = ALARM_LOGIN_ITEM;
				handler.sendMessage(msg);
			}
		}else if(iType==1)
		{
			JumpToPlayback(strProviderSN, iChannel, time);
		}
	}

	private void RequestMessage(String strAddress,int iChannel)
	{
		int j;
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		// Unlike JumpToPlayback, every window here must be non-null; windows with index -1 are
		// skipped.
		for(j=0; j<m_VideoWindow.length; j++)
		{
			VideoView iTempVideoView = m_VideoWindow[j];
			if(iTempVideoView.getPlayerIndex() != -1)
			{
				iChannelList.add(iTempVideoView.getPlayerIndex());
			}
		}
		StopRequestChannelList(m_LoginDeviceItem.m_ServerClient,iChannelList, true);
		// Switches to the single-window layout before playing the alarm channel.
		if(GlobalUnit.m_iDisPlayMode != 1)
		{
			ShowVideoArea(1);
		}
		PlayAlarmChannel(strAddress, iChannel);
		
		//刷新设备列表信息
		if(m_pServerList!=null)
		{
			m_pServerList.InitDeviceData();
			m_pServerList.UpdateServerList();
		}
		
		// 当远程登录CMS服务器 将联动按钮设置为修改
		if(GlobalUnit.m_bCMSStatus)
		{
			btnCMSEnable.setBackgroundResource(R.drawable.cms_check);
			btnCMSModify.setVisibility(View.VISIBLE);
			// 刷新功能区
			UpdateFunctionArea();
		}
	}

	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen) {
	}

	@Override
	public void MessageLoginFail() {
		handler.sendEmptyMessage(ALARM_LOGIN_FAIL);
	}

	@Override
	public void VideoViewInterface_RateConfig(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo) {		
		// A null encode info is ignored.
		if(iEncodeInfo != null)
		{
			ShowRateConfigView(iEncodeInfo);
		}
	}
	

    /*
     * Live-view Activity code that opens a frame-rate and bitrate dialog for the selected channel and
     * turns touches on the video windows into selection, tap, long-press, channel-switch and PTZ
     * actions. ShowRateConfigView builds its choices from the channel's encode info. Apply writes a
     * channel header and a modified detail struct into one byte payload and sends it through the
     * selected player's server client. The onDoubleClick listener shares the window array, display
     * mode, PTZ and reconnect flags and the handler with the rest of the Activity, and posts message
     * 1009 for long presses and for touches on empty windows.
     */

	/**
	 * Builds and shows the dialog; the rate list is 1 up to iEncodeInfo.rate, so a rate of 25
	 * gives items "1" to "25", and a rate of 0 or less gives an empty list.
	 */
	private void ShowRateConfigView(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo) {
		m_iModifyEncodeInfo = iEncodeInfo;
		ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
		for (int i = 0; i < iEncodeInfo.rate; i++) {
			ComboItem iComboItem = new ComboItem();
			iComboItem.iItemString = String.valueOf(i + 1);
			iComboItem.iItemValue = i + 1;
			iRateList.add(iComboItem);
		}
		// The resolution text is trimmed and upper-cased, and the part after "X" is parsed as the
		// height; "1280x720" gives 720 and sets b720P. Text after "X" that is not an integer makes
		// parseInt throw NumberFormatException.
		byte[] resolution = TrimResolution(iEncodeInfo.resolution);
		String tipStr =  new String(resolution).trim().toUpperCase();
		int iIndex = tipStr.indexOf("X");
		boolean b720P = false;
		if (iIndex != -1) {
			int height = Integer.parseInt(tipStr.substring(iIndex + 1));
			if (height >= 720)
			{
				b720P = true;
			}
		}
		// Bitrates in Kbps; the loop stops at 1280 unless the height is at least 720, so a 640X480
		// stream is offered 64 through 1024 (six items) and a 720-line stream all nine.
		int[] lBitrate = new int[] { 64, 128, 256, 384, 512, 1024, 1280, 1536,
				2048 };
		ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
		for (int i = 0; i < lBitrate.length; i++) {
			int iBitrate = lBitrate[i];
			if (iBitrate == 0) {
				continue;
			}
			if (iBitrate == 1280 && !b720P) {
				break;
			}
			ComboItem iComboItem = new ComboItem();
			iComboItem.iItemString = String.valueOf(iBitrate) + "Kbps";
			iComboItem.iItemValue = iBitrate;
			iBitrateList.add(iComboItem);
		}

		// Sizes scale from a 240x320 reference. For a 480x640 screen: iHDistance 20, iTextWidth
		// (480-60)/2=210, iButtonWidth 140, iVDistance 10, iTextHeight 40, iDropHeight 100,
		// iViewHeight 40*4+10*5=210.
		int iViewWidth = GlobalUnit.m_iScreenWidth;
		int iHDistance = GlobalUnit.m_iScreenWidth * 10 / 240;
		int iVDistance = GlobalUnit.m_iScreenHeight * 5 / 320;
		int iTextHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		int iDropHeight = GlobalUnit.m_iScreenHeight * 50 / 320;
		int iTextWidth = (iViewWidth - iHDistance * 3) / 2;
		int iButtonWidth = iTextWidth * 2 / 3;
		int iViewHeight = iTextHeight * 4 + iVDistance * 5;
		int iTopPosition = iVDistance;

		// The outer layout reserves iTitleHeight+iDropHeight above the panel, plus one extra gap,
		// and matches the window height set below.
		BaseAbsoluteLayout iBaseLayout = new BaseAbsoluteLayout(this);
		iBaseLayout
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iViewWidth,
						iViewHeight + iDropHeight + iTitleHeight +iVDistance, 0,
						0));
		// Empty strip covering the area above the panel; clicking it cancels and clears the
		// dialog.
		TextView iTextView = GlobalUnit.getTextView(this, 0, "", Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iBaseLayout,
				new AbsoluteLayout.LayoutParams(iViewWidth, iTitleHeight+iDropHeight, 0, 0));
		iTextView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_iRateDialog != null) {
					m_iRateDialog.cancel();
					m_iRateDialog = null;
				}
			}
		});
		
		// The visible panel starts just below that strip.
		BaseAbsoluteLayout iLayout = new BaseAbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,
				iViewHeight, 0,
				iTitleHeight+iDropHeight));
		iLayout.setBackgroundResource(R.layout.background_daylight);
		iBaseLayout.addView(iLayout);

		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(
						R.string.Configure_Record_MS_Resolution),
				Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				iLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		GlobalUnit.getTextView(
				this,
				0,
				tipStr,
				Color.WHITE,
				GlobalUnit.m_NomalTextSize,
				Gravity.CENTER,
				null,
				iLayout,
				new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth + iHDistance, iTopPosition));
		// Each row moves down by one text height plus one gap: resolution, FPS, bitrate, then
		// Apply, which gives the four text heights and five gaps in iViewHeight.
		iTopPosition += iTextHeight + iVDistance;
		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(R.string.Configure_Record_MS_FPS),
				Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				iLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		m_iRateView = new DropView(this);
		m_iRateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextWidth,
				iTextHeight, iHDistance * 2 + iTextWidth, iTopPosition));
		m_iRateView.setParameter(iTextWidth, iDropHeight, 1, true, 2);
		m_iRateView.SetupUI();
		m_iRateView.setValues(iRateList);
		// Preselects the channel's current rate; the bitrate list is preselected the same way
		// below.
		m_iRateView.SetIntValue(iEncodeInfo.iCurrentRate);
		iLayout.addView(m_iRateView);
		iTopPosition += iTextHeight + iVDistance;
		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(
						R.string.Configure_NVMS_Record_Bitrate), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iHDistance, iTopPosition));
		m_iBitrateView = new DropView(this);
		m_iBitrateView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iTextWidth, iTextHeight, iHDistance * 2 + iTextWidth,
				iTopPosition));
		m_iBitrateView.setParameter(iTextWidth, iDropHeight, 1, true, 2);
		m_iBitrateView.SetupUI();
		m_iBitrateView.setValues(iBitrateList);
		m_iBitrateView.SetIntValue(iEncodeInfo.iCurrentBitrate);
		iLayout.addView(m_iBitrateView);

		iTopPosition += iTextHeight + iVDistance;
		TextView iApplyView = GlobalUnit.getTextView(this, 0, getResources().getString(
				R.string.LiveView_Apply), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iButtonWidth, iTextHeight,
				(iViewWidth - iButtonWidth) / 2, iTopPosition));
		iApplyView.setBackgroundResource(R.drawable.ch_okbuttonclick);
		// Apply cancels the dialog but leaves the field set, then reads both drop lists before
		// acting on the selected player.
		iApplyView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_iRateDialog != null) {
					m_iRateDialog.cancel();
				}
				int iRate = m_iRateView.GetIntValue();
				int iBitrate = m_iBitrateView.GetIntValue();
				VideoView iTempVideoView = getSelectedPlayer();
				if (iTempVideoView != null) {
					// The selected player index is reduced by one for both the header's channel
					// field and the request argument.
					int iChannel = getSelectedPlayerIndex();
					ServerBase iServerBase = iTempVideoView.getServerClient();
					CHN_VIDEO_ENCODE_INFO iChnInfo = new CHN_VIDEO_ENCODE_INFO();
					iChnInfo.channel = iChannel - 1;
					// The header's length field carries the size of the detail struct that follows
					// it.
					iChnInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL
							.GetStructSize();
					if (iServerBase != null) {
						try {
							// A separate struct is filled so the cached info is changed only after
							// sending. Resolution and the bitrate array are copied, then slot 0
							// takes the chosen bitrate.
							CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
							iModifyEncodeInfo.stream = m_iModifyEncodeInfo.stream;
							System.arraycopy(m_iModifyEncodeInfo.resolution,0,iModifyEncodeInfo.resolution,0,iModifyEncodeInfo.resolution.length);
							System.arraycopy(m_iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream.length);
							iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
							iModifyEncodeInfo.rate = iRate;
							iModifyEncodeInfo.encodeType = m_iModifyEncodeInfo.encodeType;
							iModifyEncodeInfo.quality = m_iModifyEncodeInfo.quality;
							iModifyEncodeInfo.bCrrentUse = m_iModifyEncodeInfo.bCrrentUse;
							// Payload is the header bytes followed directly by the detail bytes,
							// each written at exactly its GetStructSize length.
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							DataOutputStream dos = new DataOutputStream(baos);
							dos.write(iChnInfo.serialize(), 0,
									CHN_VIDEO_ENCODE_INFO.GetStructSize());
							dos.write(iModifyEncodeInfo.serialize(), 0,
									CHN_VIDEO_ENCODE_INFO_DETAIL
											.GetStructSize());
							iServerBase.RequestModifyChannelVideoEncodeInfo(
									iChannel - 1, baos.toByteArray());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Runs even when the player has no server client, so the view shows the chosen
					// values either way.
					m_iModifyEncodeInfo.iCurrentRate = iRate;
					m_iModifyEncodeInfo.iCurrentBitrate = iBitrate;
					iTempVideoView.SetEncodeInfo(m_iModifyEncodeInfo, false);
				}
			}
		});
		// Drops any dialog still open so that m_iRateDialog always refers to the one being shown.
		if (m_iRateDialog != null) {
			m_iRateDialog.cancel();
			m_iRateDialog = null;
		}
		m_iRateDialog = new Dialog(this, R.style.NullDialog);
		m_iRateDialog.setCancelable(true);
		m_iRateDialog.setCanceledOnTouchOutside(true);
		Window w = m_iRateDialog.getWindow();
		// Anchored bottom-left across the full screen width and raised by the title height; its
		// height equals the outer layout's height.
		w.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = iViewWidth;
		lp.height = iViewHeight + iDropHeight+iTitleHeight+iVDistance;
		lp.x = 0;
		lp.y = iTitleHeight;
		m_iRateDialog.getWindow().setAttributes(lp);
		m_iRateDialog.setContentView(iBaseLayout);
		m_iRateDialog.show();
	}

	/**
	 * True only when the current configuration orientation is landscape.
	 */
	public boolean GetLandscape() {
		return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	class ChoiceItem {
		int m_iChannel;
		CheckBox view;
		String m_strServerName;
		String m_strServerAddress;
		int m_iServerPort;
	}

	/**
	 * 
	 * Touch监听器
	 */
	class onDoubleClick implements View.OnTouchListener {

		/**
		 * Tap counter that cycles 1, 2; a third tap wraps back to 1 and overwrites the first-tap
		 * record.
		 */
		int count = 0;
		/**
		 * A value of -1 marks a tap time as not yet recorded; both must be set before a
		 * double-click can be detected.
		 */
		long firClick = -1;
		long secClick = -1;
		float firx_down = 0;
		float firy_down = 0;
		float secx_down = 0;
		float secy_down = 0;
		float x_down = 0;
		float y_down = 0;
		float x_up = 0;
		float y_up = 0;
		/**
		 * Down and up times bound a gesture; the up is handled only if it comes within 3000 ms of
		 * the down.
		 */
		long downTime = -1;
		long upTime = -1;
		/**
		 * Set when a double-click is detected so the following up is not treated as a swipe;
		 * cleared at the end of every up.
		 */
		boolean doubleclick = false;
		boolean longclick = true;
		/**
		 * Polled by the long-press thread; cleared by movement, up, a double-click or a second
		 * finger, which stops the thread without a message.
		 */
		boolean m_bStartLongPress = false;
		/**
		 * Limits two-finger switching to one ClickMoveChannel call per gesture.
		 */
		boolean m_bPointerMove = false;

		/**
		 * 定义一个长按事件
		 */
		void postDelayed() {
			// The thread loops on the flag and, if it is still set after 2000 ms, clears it and
			// sends 1009 once.
			final long time = System.currentTimeMillis();
			m_bStartLongPress = true;
			Thread timeThread = new Thread() {

				@Override
				public void run() {
					super.run();
					while (m_bStartLongPress) {
						//可修改的时间
						if (System.currentTimeMillis() - time > 2000) {
							m_bStartLongPress = false;
							handler.sendEmptyMessage(1009);
							break;
						}
					}
				}
			};
			timeThread.start();

		}

		/**
		 * Always returns true except on the early exits in swipe handling. With two pointers the
		 * gesture switches channels; with one it handles selection, taps, long press and swipes.
		 */
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			boolean z;
			// Outside double-tap mode and display mode 1, a second finger cancels the long press.
			// A horizontal move of more than 10 px calls ClickMoveChannel, with true when the
			// fingers moved right.
			if (event.getPointerCount() == 2) {
				if (m_bDoubleTap || m_iDisplayMode == 1) {
					z = true;
				} else {
					longclick = false;
					m_bStartLongPress = false;
					if (event.getAction() == MotionEvent.ACTION_POINTER_1_DOWN) {
						x_down = x;
						m_bPointerMove = false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (Math.abs(x - x_down) > 10
								&& !m_bPointerMove) {
							ClickMoveChannel((x - x_down) > 0);
							m_bPointerMove = true;
						}
					} else if (event.getAction() == MotionEvent.ACTION_POINTER_1_UP) {
						x_down = 0;
						m_bPointerMove = false;
					}
					z = true;
				}
			} else {
				// A down starts the long-press timer and records the position and time used by the
				// move and up branches.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					postDelayed();
					longclick = true;
					x_down = x;
					y_down = y;
					downTime = System.currentTimeMillis();
					// Marks only the touched window as selected and sets the audio and record
					// button images from its state; a window without a player always shows the
					// plain audio image.
					for (int i = 0; i < m_VideoWindow.length; i++) {
						final VideoView iTempVideoView = m_VideoWindow[i];
						if (iTempVideoView == (VideoView) v) {
							iTempVideoView.setSelected(true);
							if (iTempVideoView.getPlayerIndex() != -1) {
								if (iTempVideoView.getAudioState()) {
									if (btnAudio != null) {
										btnAudio.setBackgroundResource(R.drawable.audioon);
									}
								} else {
									if (btnAudio != null) {
										btnAudio.setBackgroundResource(R.drawable.audio);
									}
								}
							} else {
								if (btnAudio != null) {
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
							if (btnRecord != null) {
								if (iTempVideoView.getRecordState()) {
									btnRecord.setBackgroundResource(R.drawable.recordon);
								} else {
									btnRecord.setBackgroundResource(R.drawable.record);
								}
							}

						} else {
							iTempVideoView.setSelected(false);
						}
					}
					// Touching an empty window sends 1009 at once and does not count as a tap.
					if(((VideoView)v).getPlayerIndex()==-1){
						handler.sendEmptyMessage(1009);
					} else {
						// Example: taps at 0 ms and 400 ms, less than 25 px apart on each axis,
						// form a double-click. DoubleClickVideo is called and all tap state is
						// reset, so a third tap starts over.
						count++;
						if (count > 2) {
							count = 1;
						}
						if (count == 1) {
							firClick = System.currentTimeMillis();
							firx_down = x;
							firy_down = y;
						} else if (count == 2) {
							secClick = System.currentTimeMillis();
							secx_down = x;
							secy_down = y;
						}
						// 判断双击
						if (firClick >= 0 && secClick >= 0
								&& Math.abs(secClick - firClick) < 1000
								&& Math.abs(secx_down - firx_down) < 25
								&& Math.abs(secy_down - firy_down)<25) {
							doubleclick = true;
							m_bStartLongPress = false;
							
							DoubleClickVideo(m_iDisplayMode);
							count = 0;
							firClick = -1;
							secClick = -1;
							firx_down = 0;
							firy_down = 0;
							secx_down = 0;
							secy_down = 0;
						}
					}
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Only rightward or downward movement over 25 px cancels the long press,
					// because the differences are not taken as absolute values.
					if(event.getX() - x_down>25 || event.getY() - y_down>25){
						longclick = false;
						m_bStartLongPress = false;
					}

				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					m_bStartLongPress = false;
					x_up = event.getX();
					y_up = event.getY();
					upTime = System.currentTimeMillis();
					// Zero coordinates count as unset, so a down or up exactly at x or y 0 skips
					// all swipe handling.
					if (Math.abs(upTime - downTime) < 3000 && x_down !=0
							&& y_down!=0  && x_up!=0
						    && y_up !=0&& !doubleclick) {
						// 非横向滑动，或未在重连时处理手势
						if (!(x_down - x_up > 100||x_down - x_up<-100) || !m_bReconnecting) {
							// 获取播放器设备
							VideoView iTempVideoView = getSelectedPlayer();
							int ichannel = iTempVideoView.getPlayerIndex();
							if (ichannel == -1)
								return false;
							ServerBase mServerClient = iTempVideoView
									.getServerClient();
							if (mServerClient == null) {
								return false;
							}
							DeviceItem item = GlobalUnit.m_GlobalItem
									.getDeviceItem(mServerClient);
							if (item == null)
								return false;
							// 设备的下一个视频
							if (x_down - x_up >100) {
								count = 0;
								if (m_iDisplayMode == 1) {
									if (m_bIsPTZShow) {
										ptzOperation(mServerClient,
												1,
												0);
										createPtzMessageTimer();
										return true;
									} else {
										if (ichannel != -1) {

											if (item.m_iTotalChannelCount == 1) {
												return false;
											} else {
												stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
												if (ichannel == item.m_iTotalChannelCount) {
													// 请求通道为1的数据
													requestLive(
															item.m_strServerName,
															mServerClient,
															1, iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												} else {
													requestLive(
															item.m_strServerName,
															mServerClient,
															(ichannel + 1),
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												}
												for (int i = 0; i < m_AllVideoViewList
														.size(); i++) {
													VideoView iTemp = m_AllVideoViewList
															.get(i);
													if (iTemp.getSelectState()) {
														break;
													}
												}
											}
										} else {
											m_toast.setText(R.string.vedionotsetchannel);
											m_toast.show();
										}
									}
								}
							} else if(x_down - x_up <-100){
								// 设备上一个视频
								count = 0;
								if (m_iDisplayMode == 1) {
									if (m_bIsPTZShow) {
										ptzOperation(mServerClient,
												2,
												0);
										createPtzMessageTimer();
										return true;
									} else {
										if (ichannel != -1) {
											if (item.m_iTotalChannelCount == 1) {
												return false;
											} else {
												stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
												if (ichannel == 1) {
													requestLive(
															item.m_strServerName,
															mServerClient,
															item.m_iTotalChannelCount,
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												} else {
													requestLive(
															item.m_strServerName,
															mServerClient,
															ichannel - 1,
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												}
												iTempVideoView.setSelected(true);
												for (int i = 0; i < m_AllVideoViewList
														.size(); i++) {
													VideoView iTemp = m_AllVideoViewList
															.get(i);
													if (iTemp.getSelectState()) {
														break;
													}
												}
											}
										} else {
											m_toast.setText(R.string.vedionotsetchannel);
											
											m_toast.show();
										}
									}
								}
							} else if (y_down - y_up > 100) {
								// 向上滑动
								if (m_bIsPTZShow) {
									if (m_iDisplayMode == 1) {
										ptzOperation(mServerClient,
												3,
												0);
										createPtzMessageTimer();
									}
								}
							} else if (y_down - y_up < -100) {
								// 向下滑动
								if (m_bIsPTZShow) {
									if (m_iDisplayMode == 1) {
										ptzOperation(mServerClient,
												4,
												0);
										createPtzMessageTimer();
									}
								}
							}
						}else if(GlobalUnit.m_iDisPlayMode == 1
								&& _liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							m_toast.setText(R.string.livereconnecting);
							m_toast.show();
						}
					}
					// Resets the gesture state after every up, so the next down starts clean.
					x_down = 0;
					y_down = 0;
					x_up = 0;
					y_up = 0;
					downTime = -1;
					upTime = -1;
					doubleclick = false;
				}
				z = true;
			}
			return z;
		}
	}

}
