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

/**
 * As an Activity that implements GestureDetector.OnGestureListener and OnDoubleTapListener, an
 * instance can be handed to a GestureDetector as the receiver of its taps, double taps, scrolls
 * and flings; the other interfaces tie it to server, bitmap, server-list, video-view and
 * push-message callbacks.
 */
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
    private int     iTitleHeight;
    // 返回按钮高度
    private int     iReturnButtonHeight;
    // 返回按钮宽度
    private int     iReturnButtonWidth;
    // 视频窗口高度
    private int     iVideoPlayerHeight;
    // 空白条高度
    private int     iBlankAreaHeight;
    // 光照值显示条高度
    private int     iLightViewHeight;
    // 光照值显示条宽度
    private int     iLightViewWidth;
    // 按钮区域
    private int     iControlButtonHeight;
    // 按钮区域
    private int     iControlButtonWidth;
    // checkbox区域
    private int     iCheckBoxHeight;
    // footer区域
    private int     iOperationBackHeight;
    // PTZ控制区域
    private int     iPTZButtonHeight;
    // PTZ控制区域
    private int     iPTZButtonWidth;
    // PTZ文字区域
    private int     iPTZTxtWidth;
    // SeekBar文字区域
    private int     iSeekBarTxtWidth;
    private int     iFlagWidth;
    private int     iFlagHeight;

    // 界面尺寸及ID常量
    final int RECORD_ALERT;
    /**
     * These ints are final but have no initializer, so Java requires every constructor to assign
     * each one exactly once; a constructor that skips one, or assigns one twice, will not compile.
     */
    final int TITLE_HEIGHT;
    final int RETURN_BUTTON_HEIGHT;
    final int RETURN_BUTTON_WIDTH;
    final int VIDEO_PLAYER_HEIGHT;
    final int LIGHT_CONTROL_HEIGHT;
    final int OPERATION_BACK_HEIGHT;
    final int CONTROL_BUTTON_WIDTH;
    final int CONTROL_BUTTON_HEIGHT;
    /**
     * The name is kept with its spelling as declared; any code that reads it must use that exact
     * spelling.
     */
    final int CONTROL_BUUTON_COUNT;
    final int LIGHT_VIEW_WIDTH;
    final int LIGHT_VIEW_HEIGHT;
    final int CHECK_BOX_HEIGHT;
    final int STATIC_VIEW_WIDTH;
    final int FLAG_WIDTH;
    final int FLAG_HTIGHT;
    final int PTZ_BUTTON_WIDTH;
    final int PTZ_BUTTON_HEIGHT;
    final int PTZ_TEXT_WIDTH;
    final int SEEK_BAR_TXT_WIDTH;
    final int CHANNELBEGINID;
    final int STOPRECORDID;

    // 手势检测
    private GestureDetector detector;
    private NotificationManager manager;
    // 当前选中的预置点
    private int iSelectPreset;

    // 本地基础数据===============================================================
    // 存放画面接受到的ChannelInfo列表,作为显示源数据
    private Vector<VideoView> m_AllVideoViewList;
    // 所有的ChannelNo最大值
    public int  m_iCheckSize;  
    
    
    
    /**
     * This flag is public and not final, so any class holding a reference to the Activity can
     * change it.
     */
    public boolean  m_bInHideState;
    // 是否处于关闭显示信息栏的状态
    public boolean  m_bInShowHideMessageState;
    // 是否正在播放报警
    boolean m_bPlayingAlarm;

    /**
     * Two separate players are kept; each MediaPlayer holds native resources until release() is
     * called on it.
     */
    MediaPlayer mediaPlayerAudio;  
    MediaPlayer mediaPlayerCapture;

    // 是否正在播放音频
    boolean m_bAudioPlaying;
    // 是否正在执行连接动作
    private boolean m_bReconnecting;
    // 当前选中的VideoView的数据供报警，录像，音频用==========================
    boolean     m_bSelectedVideoViewRecord;
    boolean     m_bSelectedVideoViewAudio;

    // Layout===============================================================
    AbsoluteLayout  layout;
    // 标题栏
    AbsoluteLayout  layoutTitle;
    // 画面下状态栏
    AbsoluteLayout  layoutStateAndFun;
    // PTZ按钮层
    AbsoluteLayout  layoutPTZControl;

    // 选择服务器的列表
    AbsoluteLayout  layoutServerList;

    // 标题栏的控件===============================================================
    private TextView   txtTitle;
    private TextView   txtReturn;
    // 预置点和巡航文字
    private TextView[] txtPresetCruise;

    // 状态栏和按钮的控件
    private Button  btnOneShow;
    private Button  btnFourShow;
    private Button  btnSixShow;
    private Button  btnEightShow;
    private Button  btnNineShow;
    private Button  btnThirteenShow;
    private Button  btnSixteenShow;
    private Button  btnPTZ;
    private Button  btnCapture;
    private Button  btnRecord;
    private Button  btnTalk;
    private Button  btnAudio;
    private Button  btnFullScreen;
    private Button  btnHide;
    // CMS默认按钮
    private Button  btnCMSEnable;
    // CMS修改按钮
    private Button  btnCMSModify;
    private TextView btnSpace;
    // 收藏按钮
    private Button  btnFavorite;

    // PTZ的参数层控件===============================================================
    // PTZ上的按钮
    private Button btnPTZUp;
    private Button btnPTZLeft;
    private Button btnPTZRight;
    private Button btnPTZDown;
    private Button btnPTZLeftUp;
    private Button btnPTZRightUp;
    private Button btnPTZLeftDown;
    private Button btnPTZRightDown;
    private Button btnPTZStop;
    // PTZ上的镜头参数控制按钮
    private Button btnFocusAdd;
    private Button btnFocusSub;
    private Button btnZoomAdd;
    private Button btnZoomSub;
    private Button btnIrisAdd;
    private Button btnIrisSub;

    // 速度调节条
    private SeekBar ptzSpeedBar;

    private boolean m_bIsReturnLiveMethod;
    
    // PTZ定时器
    private Timer                   m_PtzTimer;
    /**
     * A java.util.TimerTask can be scheduled only once: after it has been scheduled or cancelled,
     * passing the same instance to schedule again throws IllegalStateException, so a new task
     * object is needed for each start.
     */
    private TimerTask               m_PtzTimerTask;

    // ControlView的ViewFlip===============================================================
    // ControlView的载体
    private ViewFlipper viewFlipPTZ;

    // ControlView的下一个过渡动画
    private Animation slideLeftIn;
    // ControlView的下一个过渡动画
    private Animation slideLeftOut;
    // ControlView的上一个过渡动画
    private Animation slideRightIn;
    // ControlView的上一个过渡动画
    private Animation slideRightOut;

    // 自定义CheckBox区===============================================================
    // checkBox数据列表
    private Vector<UICheckBox> m_CheckBoxList;
    // checkBox
    private UICheckBox[] myCbChannel;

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
    private int                         m_iScaleMode;

    // 本地静态文字控件==============================================================
    private TextView             txtSeekBarValue;
    private DropView                    iDvCruise;
    // 当前是否处于缩放状态，如果是双击缩放以后单击还原该标志就起作用
    private boolean m_bDoubleTap;


    // 服务器列表=========================================================================
    private ServerListView2        m_pServerList;

    boolean bExit;
    // 图层
    private ViewFlipper m_vfVideoView;

    // PTZ名称列表
    private ArrayList<String> m_PTZNameList;

    // 画面的显示模式由同屏数量确定
    private int                     m_iDisplayMode;

    // 背景画图层
    private AbsoluteLayout          m_pVideoLayout;
    // 视频画面列表
    private VideoView[]             m_VideoWindow;
    private ProgressBar[]           m_ProgressWindow;
    private ImageView[]             m_FlashLightWindow;
    // 存放当前解码的图片的ChannelNo
    private ArrayList<ServerChannelItem> m_iPlayerChannel;

    // PTZ是否显示
    private boolean m_bIsPTZShow;
    
    /**
     * A ReentrantLock must be unlocked by the thread that holds it, and once for each time that
     * thread locked it, before any other thread can acquire it.
     */
    private ReentrantLock m_bCanRequestTalkLock;      
    private boolean m_bCanRequestTalk;
    // Toast===============================================================================
    private Toast                   m_toast;

    private TextView          iTvCruise;
    private DropView                 iDvPreset;
    private Button                  btnPresetGo;
    private Button                  btnCruiseGo;
    private Button                  btnCruiseStop;

    // ConfigCMS=======================================================
    // 弹出框
    private PopupWindow               m_CMSWindow;
    private AbsoluteLayout          m_layoutCMS;

    // ChannelConfig=======================================================

    // 弹出框
    private PopupWindow               m_CHConfigWindow;
    private AbsoluteLayout          m_layoutCHConfig;

    private Animation                  m_iBottomIn;
    private Animation                  m_iTopOut;

    // 收藏夹Adapter
    private  FavCHGroupItemAdapter m_FavGroupAdapter;
    // 当前的收藏夹
    private  ArrayList<FavoriteItem>    m_FavGroupItemList;
    // 当前收藏夹对应的数组
    private  FavoriteItem[]             m_FavGroupItemArray;
    // 当前选中的收藏夹
    private  int                        m_iFavoriteSelect;
    // 点击收藏夹的位置
    private int m_iFavoriteSetIndex;
    private int                  m_iCHAreaRowCount;
    private int                     m_iTotalCHCount;
    private int                     m_iServerType;
    // 当前登陆设备
    private DeviceItem m_LoginDeviceItem;
    //  LiveView的显示方案
    private final String                DISPLAYMODE;
    private final String                VIDEOVIEWSTATE;

    private TextView m_tvConfigCHOk;
    //退出和设备离线确认对话框
    private Dialog m_exitalarmDialog,m_deviceofflinealarmDialog;
    
    //是否播放收藏夹
    private int                         m_iPalyFavorite;
    
    private float m_oldDist; 
    private boolean m_bZoomMode;    

    // 进度条最小值  
    private int istartprogress;
    private int iseekBarWt;
    private int ithumbWt;
    private int itextWt;
    private int MAX_RATE;
    private int m_levelNum;
    private float m_levelLen;
    private int m_iDefaultTop;
    
    private long m_CurChannel;
    
    /**
     * This is an array of arrays, so each row is allocated on its own and its rows can differ in
     * length.
     */
    float[][] m_linePosition;
    // 产生发出的EncodeInfo的请求
    private boolean m_bReqChannelEncodeInfo;
    // 是否第一次更新SeekBar
    private boolean bFirstUpdateSB;    

    byte[] m_Modifydatabuf;
    ImageView[] m_GradeIV;
    ServerBase m_CurServerBase;    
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
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetail;
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetailMain;
    CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail;        
    CHN_VIDEO_ENCODE_INFO_DETAIL effectvideoDetail;
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoList;
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoListTemp;
    ArrayList<Integer> m_SolutionLevelList;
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
    public boolean m_bMaxScaleMode;
    // 硬解码OSD对像
    private HardwareManager m_iHardwareManager;
    private PushMessageView m_iPushMessageView;
    // 是否处于3D Control模式
    private boolean m_b3DControl;
    private TextView m_i3DControl;
    private DropView m_iRateView;
    private DropView m_iBitrateView;
    private Dialog m_iRateDialog;    
    private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;    
    private View.OnClickListener m_iHardSpeedClick;    
    private int m_iClickMode;

    ServerBase m_TalkServerClient;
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
    private LiveViewNew _liveApp;    
    
// -3D平移放大---------------------------------------------------------------
    // 开始距离
    private float beforeLenght;    
    // 两触点距离
    private float afterLenght;
    // X点对比距离
    private float beforeDistanceX0, afterDistanceX0;
    // Y点对比距离
    private float beforeDistanceY0, afterDistanceY0;
    // X点对比距离
    private float beforeDistanceX1, afterDistanceX1;
    // Y点对比距离
    private float afterDistanceY1, beforeDistanceY1;
//Code Stream Switch------------------------------------------------------------------
    // 码流切换布局
    private AbsoluteLayout m_layoutCodeStream;
    // 主辅码流切换控件
    private SeekBar m_tvCodeStreamSwitch;
    // 辅码流布局
    private AbsoluteLayout m_layoutCodeStreamSub;
    // 主辅码流切换文本控件
    private TextView m_tvHardwareBtn;
    // 主码流布局
    private AbsoluteLayout m_layoutCodeStreamMain;
    private int m_iCMSHeight;
    private int m_iCHConfigHeight;
    private int	m_iVDistance;    
    
    
    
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
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // On release the identity matrix is applied, so every pixel returns to its
                // original color. Only DOWN and UP change the filter, and any other action leaves
                // whichever filter was last set.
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
    private View.OnClickListener CMSOKClickListen;
    private View.OnClickListener ExitCMSClickListen;
    private View.OnClickListener CodeStreamSwitchClickListen;
    private View.OnClickListener CMSEnableClickListen;
    private View.OnClickListener CMSModifyClickListen;
    private View.OnClickListener FavoriteClickListen;
    private View.OnClickListener ShowOneListen;
    private View.OnClickListener ShowFourListen;
    private View.OnClickListener ShowSixListen;
    private View.OnClickListener ShowEightListen;
    private View.OnClickListener ShowNineListen;
    private View.OnClickListener ShowThirteenListen;
    private View.OnClickListener ShowSixteenListen;
    private View.OnClickListener ReturnClickListen;
    private View.OnClickListener PtzClickListen;
    private View.OnClickListener CaptureClickListen;
    private View.OnClickListener RecordClickListen;
    private View.OnClickListener TalkClickListen;
    private View.OnClickListener AudioClickListen;
    private View.OnClickListener HideClickListen;
    private View.OnClickListener NextViewFilerListen;
    private View.OnClickListener PreViewFilerListen;
    
    /**
     * A single SeekBar.OnSeekBarChangeListener receives progress changes, start-of-touch and
     * stop-of-touch callbacks from every SeekBar it is set on.
     */
    private SeekBar.OnSeekBarChangeListener SeekBarChangeListener;
    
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
    Object automutex;
    // 是否正在对讲
    boolean m_bTalkPlaying;
    Handler handler;
    float x;
    // 主码流和辅码流滑动条监听
    private SeekBar.OnSeekBarChangeListener seekBarListenerMain;
    /**
     * Two separate listeners are kept, so the main-stream and sub-stream bars can react to their
     * own changes independently.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private View.OnClickListener click3DControl;

}
