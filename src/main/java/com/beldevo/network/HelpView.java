/*
 * Builds a full-screen help page: a title bar holding a return button, over a WebView that shows
 * an HTML help text read from a raw resource. The constructor only loads the "Insight" preferences
 * through GlobalUnit.GetAppProperties. The views are built later by SetupLayout, which sizes
 * everything from GlobalUnit's screen width and height, so those values must be set before it
 * runs. Return hides the view only once until SetMainMethod clears the flag again. pauseBrowser
 * and resumeBrowser share mIsPaused, so repeated calls of either one do nothing.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HelpView extends BaseAbsoluteLayout {
	/**
	 * Sizes in a 240 by 320 reference screen, scaled to the real screen in SetupLayout.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;

	private AbsoluteLayout layout = null;
	
    WebView web;
	private TextView  txtTitle					= null;

	private boolean mIsPaused = false;	
	private boolean                 m_bIsReturnMainMethod = false;

	public HelpView(Context con) {
		super(con);

		SharedPreferences sp = getContext().getSharedPreferences("Insight", Context.MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);		
	}

	void SetupLayout() {
		
		// Integer scaling that truncates, e.g. a 640 pixel high screen gives 30 * 640 / 320 = 60,
		// and a 480 high one gives 45.
		iTitleHeight  = GlobalUnit.m_iScreenHeight * TITLE_HEIGHT / 320;

	    iReturnButtonHeight = GlobalUnit.m_iScreenHeight * RETURN_BUTTON_HEIGHT / 320;
	    iReturnButtonWidth  = GlobalUnit.m_iScreenWidth * RETURN_BUTTON_WIDTH / 240;
	    iOperationBackHeight = GlobalUnit.m_iScreenHeight * OPERATION_BACK_HEIGHT / 320;
	    // The control button is square, with both sides scaled from the screen width.
	    iControlButtonHeight = iControlButtonWidth = GlobalUnit.m_iScreenWidth * CONTROL_BUTTON_WIDTH / 240;
		
		layout = new AbsoluteLayout(getContext());

		layout.setBackgroundResource(R.drawable.background);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		// The outer layout must be added before the next two calls, because both add their views
		// to it.
		addView(layout);

		addTitleArea();
		
		addShowArea();
	}

	void addTitleArea() {
		AbsoluteLayout layoutTitle = new AbsoluteLayout(getContext());
 	    layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
 	    
 	    txtTitle = GlobalUnit.getTextView(getContext(), R.drawable.toolbarback, getContext().getString(R.string.help), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER, null, layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
 	    txtTitle.getPaint().setFakeBoldText(true); 

 	    // The button is inset from the left and top by the same margin, which centres it
 	    // vertically, e.g. a 30 pixel bar and a 24 pixel button give an offset of 3.
 	    GlobalUnit.getTextView(getContext(), R.drawable.buttonback, getContext().getString(R.string.returns), Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen, layoutTitle, new AbsoluteLayout.LayoutParams(iReturnButtonWidth, iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight) / 2, (iTitleHeight - iReturnButtonHeight) / 2));
	}
	
	void addShowArea(){
		
		web = new WebView(getContext());
        
        // The WebView starts just below the title bar, at y = iTitleHeight.
        layout.addView(web,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, iTitleHeight));
        
        String  StreamEncode = "UTF-8";
        // This placeholder page is shown only if loadResToString returns null.
        String htmldata = "<html><body>gee</body></html>";
        
        int resourceId = R.raw.newhelp_cn;
        String data = loadResToString(resourceId, getContext(), StreamEncode);
        
		if(data != null)
		{
            htmldata = data;
		} 

        web.loadDataWithBaseURL("about:blank", htmldata, "text/html", "UTF-8", "");
	}
	
    private View.OnClickListener ReturnClickListen = new View.OnClickListener() {
        public void onClick(View v) {
            Return();
        }
    };         
    
    /**
     * The flag lets repeated taps hide the view just once; SetMainMethod(false) must be called
     * before Return can hide it again.
     */
    void Return() {
        if(!m_bIsReturnMainMethod)
        {
            m_bIsReturnMainMethod = true;
            this.setVisibility(View.INVISIBLE);
        }    	
    }    	    
    
   public void SetMainMethod(boolean bMethod)
   {
       m_bIsReturnMainMethod = bMethod;
   }
  
   /**
    * Reads the whole raw resource one byte at a time and decodes it with the given charset. An
    * IOException ends the read early, and the bytes read so far are decoded. The stream is
    * closed here.
    */
   public static String loadResToString(int ResId,  Context ctx, String encode) {
       String ret = "";  
       InputStream is = ctx.getResources().openRawResource(ResId);
       // The initial capacity of 500 bytes is only a starting size; the buffer grows while bytes
       // are appended.
       ByteArrayBuffer bb = new ByteArrayBuffer(500);
       try {
           int current = 0;  
           while ((current = is.read()) != -1) {
               bb.append(current);
           }
       } catch (IOException e) {
           e.printStackTrace();
       } finally {
           try {
               is.close();
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
       byte[] byteArray = bb.toByteArray();
       ret = EncodingUtils
               .getString(byteArray, encode);
       return ret;
   }
   
	/**
	 * Calls onPause on the WebView through reflection and stops its timers; pauseTimers acts on
	 * every WebView in the process, not only this one.
	 */
	private void pauseBrowser()
	{	
		if (!mIsPaused) {
			callHiddenWebViewMethod(web, "onPause");
			web.pauseTimers();
	
			mIsPaused = true;
		}	
	}
	
	private void resumeBrowser() {
		if (mIsPaused) {
			callHiddenWebViewMethod(web, "onResume");
			web.resumeTimers();

			mIsPaused = false;
		}
	}	

	/**
	 * Looks up a public WebView method that takes no arguments by name and calls it; any
	 * exception, including a missing method, is swallowed, so the call then does nothing.
	 */
	private void callHiddenWebViewMethod(WebView webview, String name)
	{
		try{
			Method method = WebView.class.getMethod(name);
			method.invoke(webview);
		}
		catch (Exception e) {}
	}
}
