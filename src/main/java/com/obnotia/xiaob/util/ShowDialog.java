/*
 * Shows two kinds of wait indicator, each held in a static field. The first is an AlertDialog with
 * a wave animation, built from the caller's context and driven by a runnable that re-posts itself
 * every 300 ms. The second is a single LoadingDialog, created lazily from the application context
 * and reused by every text-based call. hideWaitting dismisses only the first kind.
 */
package com.obnotia.xiaob.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.view.LoadingDialog;
import com.obnotia.xiaob.view.WaveView;

public class ShowDialog {

	private static Context context;
	private static AlertDialog dialogto;

	private static int progress = 0;
	private static WaveView waveview; 
	
	private static LoadingDialog dialog ;
	
	/**
	 * Each call replaces dialogto and waveview and starts another 300 ms chain, so the runnable
	 * then drives the newest WaveView.
	 */
	public static void showWaitting(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		AlertDialog.Builder bulider = new AlertDialog.Builder(context);

		dialogto = bulider.create();
		dialogto.setView(view,0,0,0,0);
		dialogto.show();
		waveview = (WaveView) view.findViewById(R.id.wave_view);
		waveview.postDelayed(run, 300);
	}
	/**
	 * Progress steps 0, 10, …, 100 and then goes back to 0 on the next tick, so one full wave
	 * cycle is 11 ticks, about 3.3 s. Each tick reschedules itself on whatever waveview currently
	 * holds.
	 */
	private static Runnable run=new Runnable() { 
        @Override 
        public void run() { 
      	  if (progress<100) {
			progress += 10;
      	  }else if (progress==100) {
      		  progress=0;
      	  }
      	  waveview.setProgress(progress); 
      	  waveview.postDelayed(run, 300); 
      } 
  };
  
    /**
     * Delegates to the two-argument overload, which shows the text passed in.
     */
    public  static void showWaitting(String text) {
    	showWaitting(true,text);
    }
    
	/**
	 * Shows the shared LoadingDialog with a fixed loading message. The text is applied after
	 * show().
	 */
	public static void showWaitting(boolean flag) {

		if (dialog==null) {
			dialog= new LoadingDialog(XiaoBApplication.getContext(), R.style.loadDialog);
		}
        // The dialog is built from the application context, not an activity, so it is given a
        // system alert window type to be displayed without an activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setLoadtext("数据加载中,请稍后...");
        
	}
	public static void showWaitting(boolean flag,String text) {

		if (dialog==null) {
			dialog= new LoadingDialog(XiaoBApplication.getContext(), R.style.loadDialog);
		}
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setLoadtext(text);
        
	}
	public static void hideWaitting() {
		if (dialogto != null) {
			dialogto.dismiss();
		}

	}
}
