/*
 * Launch screen that routes by a stored first-run flag. On a first run it waits until its
 * full-screen layout has been measured, keeps that size in GlobalUnit and opens MainActivity2;
 * otherwise it opens SuperCamLogin at once. Either way this activity finishes itself.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.beltalia.network.R;

public class MainActivity extends Activity 
{
	private AbsoluteLayout layout = null;
	boolean bFirstLogin = false;
    ImageView pImage = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) 
    {
    	super.onCreate( savedInstanceState );
    	GlobalUnit.HideStatusBar( this );

		layout = new AbsoluteLayout( this );
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0 ) );

   		GlobalUnit.m_iLoginType = GlobalUnit.GetNetWorkType( this );

    	SharedPreferences MyPreferences = getSharedPreferences( getResources().getString( R.string.app_name ), Context.MODE_PRIVATE );
    	// Only the exact string "false" means a previous login; a missing key reads as "" and so
    	// counts as a first run.
    	if( MyPreferences.getString("FirstLoginApp1","" ).equals("false") )
   	 	{	// 已登录过时存储值为 "false"
   	 		bFirstLogin = false;
   	 	}
   	 	else
   	 	{
   	 		bFirstLogin = true;
   	 	}
   	 	
    	if( bFirstLogin )
    	{
     	
    		GlobalUnit.CancelFirstLoginApp(MyPreferences);
     		
    		ViewTreeObserver vto2 = layout.getViewTreeObserver();        
    		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {        
                @Override
                public void onGlobalLayout() {
                        // Removed first so the size is taken and the next activity started only
                        // once, since a global layout can fire repeatedly.
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        
                	    // Width and height are valid only after the layout pass that follows
                	    // setContentView below.
                	    GlobalUnit.m_iScreenWidth = layout.getWidth();
                   	   	GlobalUnit.m_iScreenHeight = layout.getHeight();
                   	   	Intent intent = new Intent(MainActivity.this,MainActivity2.class);
                   	   	startActivity( intent );
                   	   	finish();
                }
    		});
    		
	      	setContentView( layout );
    	}
    	else
    	{
      		setContentView( layout );
    		Intent intent = new Intent(this,SuperCamLogin.class);
      		startActivity( intent );
      		finish();
    	}
   	   	
    	System.out.println("onCreate");
    	
    }
   
}
