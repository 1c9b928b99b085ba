package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.beltalia.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.Downloader;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.ScrollLayoutInterface;
import java.util.Hashtable;

public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface,
		LoginInterface, PushMessageInterface 
{

	private AbsoluteLayout m_iBaseLayout;
	private ClientUpdate iClientUpdate;
	ProgressDialog pd;

	private View.OnClickListener ReturnClickListen;
	private BaseAbsoluteLayout m_iUpdateLayout;
	private Dialog m_iUpdateDialog;
	private TextView m_iStateView;
	private ProgressBar m_iDownloadBar;
	private Button m_iDownloadBtn;
	private TextView m_iProgressView;
	private TextView m_iFilesizeView;
	private Downloader m_iDownloader;
	private BaseAbsoluteLayout m_iQRcodeLayout;
	private Dialog m_iQRcodeDialog;

	private String lOCAL_APK_FILE = null;

	Handler handler;

	void BackupDevice() 
	{
		if (GlobalUnit.m_GlobalItem.BackupDevice()) 
		{
			ShowMessageBox(this, getResources().getString(
					R.string.ServerList_Backup_Succeed));
		} 
		else 
		{
			ShowMessageBox(this, getResources().getString(
					R.string.ServerList_Backup_Failed));
		}
	}

	AlertDialog m_iAlertDialog;

	public void ShowMessageBox(Context context, String strMessage) 
	{
		// Only one plain message box is tracked; a new one closes the one before so they never
		// stack.
		if (m_iAlertDialog != null) 
		{
			m_iAlertDialog.dismiss();
		}
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() 
		{
					public void onClick(DialogInterface dialog, int whichButton) 
			{
						// This dismisses whichever dialog the field holds when the button is
						// pressed, which is the one just shown unless another call has replaced
						// it.
						m_iAlertDialog.dismiss();
					}
				});
		m_iAlertDialog = ad.create();
		m_iAlertDialog.show();
	}

	/**
	 * Unlike ShowMessageBox, this does not track or close earlier dialogs, and both buttons set
	 * RESULT_OK. Only OK runs the action chosen by iButtonID.
	 */
	public void showMessageBox(Context context, String strMessage,
			final int iButtonID) 
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
						ChooseAlertDialog(iButtonID);
						setResult(Activity.RESULT_OK);
					}
				});

		ad.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() 
		{
					public void onClick(DialogInterface dialog, int which) 
			{
						setResult(Activity.RESULT_OK);
					}
				});

		// Any exception thrown while showing the dialog is swallowed, so a failed show leaves no
		// trace and runs no action.
		try 
		{
			ad.show();
		} catch (Exception e) 
		{

		}
	}

	void ChooseAlertDialog(int iButtonID) 
	{
		// Only button id 3 does anything, and it starts a device backup; other ids are ignored.
		if (iButtonID == 3) 
		{
			BackupDevice();
		} 
		
	}

	Bitmap createImage(String text, int width, int height) 
	{

		try 
		{
			Bitmap bitmap;
			QRCodeWriter writer = new QRCodeWriter();
			// Empty or null text returns null before encoding; callers pass this straight to
			// setImageBitmap, which then shows no image.
			if (text == null || "".equals(text) || text.length() < 1) 
			{
				bitmap = null;
				return bitmap;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Level H lets the code stay readable even though the logo later drawn over its centre
			// hides some modules.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); 
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE,
					width, height, hints);

			// Row-major ARGB buffer: index y * width + x. A 300x300 code needs 90000 ints, so
			// width * height must stay within int range.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) 
			{

				for (int x = 0; x < width; x++) 
				{
					if (bitMatrix.get(x, y)) 
					{
						// Set modules become opaque black and all other cells opaque white, so the
						// bitmap holds no transparent pixels.
						pixels[y * width + x] = 0xff000000;

					} 
					else 
					{
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// The logo is scaled to one fifth of each side, so for a 300x300 code it becomes 60x60
			// and covers about 4% of the area.
			int imageW = width / 5;
			int imageH = height / 5;
			Bitmap bitmaplogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.tvtlogo);

			Matrix m = new Matrix();
			float sx = (float) imageW / bitmaplogo.getWidth();

			float sy = (float) imageH / bitmaplogo.getHeight();
			m.setScale(sx, sy);// 设置缩放信息
			Bitmap b = Bitmap.createBitmap(bitmaplogo, 0, 0,
					bitmaplogo.getWidth(), bitmaplogo.getHeight(), m, true);

			// logo 画在二维码中央
			int startW = (width / 2 - imageW / 2);
			// The top-left corner that centres the logo: (300 / 2 - 60 / 2) = 120 for both axes of
			// a 300x300 code.
			int starH = (height / 2 - imageH / 2);
			Canvas cv = new Canvas(bitmap);
			cv.drawBitmap(b, startW, starH, null);
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存
			cv.restore();

			// Only a WriterException is caught here; any other exception thrown while building the
			// bitmap reaches the caller.
			return bitmap;
		} catch (WriterException e) 
		{
			e.printStackTrace();// 文本转点阵异常
			return null;
		}

	}

	Downloader.DownloadCallback m_iCallback;
	/**
	 * The version check runs on the UI thread; the URL lookup runs on a worker thread and comes
	 * back through the handler as message 7.
	 */
	void CreateUpdate() 
	{
		
		if (CheckUpdate(GlobalUnit.m_strNewVersionName,
				GlobalUnit.m_strVersionName)) 
		{
			pd = ProgressDialog.show(this, "", getResources().getString(R.string.Checking_latest_version), true,
					false);
			Thread thread = new Thread() 
			{
				public void run() 
				{
					super.run();
					String updateUrl = iClientUpdate.GetUpdateUrl(5);
					// The handler must already be set before this thread runs, or the worker
					// thread throws here.
					Message msg = handler.obtainMessage();
					msg.obj = updateUrl;
					msg.what = 7;
					handler.sendMessage(msg);
				};
			};
			thread.start();

		} 
	}

	/**
	 * Expects to run on the UI thread, reached from handler message 7. It always dismisses the
	 * checking spinner first so an empty URL cannot leave it showing.
	 */
	void addUpdateArea(final String updateUrl) 
	{
		if (pd != null)
			pd.dismiss();

		if (updateUrl == null || updateUrl.equals("")) 
		{

			ShowMessageBox(InformationView.this,
					getResources().getString(R.string.Version_update_fail));

			return;
		}

		// Old children are cleared first, but a new layout replaces this one just below.
		if (m_iUpdateLayout != null) 
		{
			m_iUpdateLayout.removeAllViews();
		}

		// Sizes scale from a 240x320 reference screen, so the margin is 5/240 of the screen width.
		final int iDefaultLeft = GlobalUnit.m_iScreenWidth * 5 / 240;
		final int iLayoutWidth = GlobalUnit.m_iScreenWidth * 9 / 10;
		final int iLayoutHeight = GlobalUnit.m_iScreenHeight / 4;

		final int iButtonWidth = GlobalUnit.m_iScreenWidth * 40 / 240;
		final int iButtonHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		// The progress bar width leaves room for the button and three margins: left, between bar
		// and button, and right.
		final int iViewWidth = iLayoutWidth - iButtonWidth - iDefaultLeft * 3;

		int iTop = iDefaultLeft;

		m_iUpdateLayout = new BaseAbsoluteLayout(this);
		AbsoluteLayout.LayoutParams pm = new AbsoluteLayout.LayoutParams(
				iLayoutWidth, iLayoutHeight,
				(GlobalUnit.m_iScreenWidth - iLayoutWidth) / 2,
				(GlobalUnit.m_iScreenHeight - iLayoutHeight) / 2);
		m_iUpdateLayout.setLayoutParams(pm);
		m_iUpdateLayout.AddTextViewToLayOut(InformationView.this,
				m_iUpdateLayout, "", 1, iLayoutHeight, iLayoutWidth, 0,
				1);

		// 进度条头提示
		m_iStateView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, getResources().getString(R.string.Downloading),
				iLayoutWidth, iButtonHeight, iDefaultLeft,
				iDefaultLeft, 1);

		iTop += iDefaultLeft + iButtonHeight;

		// 设置进度条
		m_iDownloadBar = m_iUpdateLayout.AddProgressBarToLayout(
				InformationView.this, m_iUpdateLayout, iViewWidth,
				iButtonHeight / 2,
				iDefaultLeft,
				iTop + (iButtonHeight - iButtonHeight / 2) / 2,
				1);
		m_iDownloadBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress_style));

		// 进度条下面提示
		m_iProgressView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, "",
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, iButtonHeight / 2,
				iDefaultLeft,
				iTop + iButtonHeight / 2 + (iButtonHeight - iButtonHeight / 2)
						/ 2, 1);
		m_iProgressView.setGravity(Gravity.CENTER_VERTICAL);
		m_iProgressView.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iProgressView.setTextColor(Color.RED);

		// 进度条右边提示
		m_iFilesizeView = m_iUpdateLayout.AddTextViewToLayOut(InformationView.this,
				m_iUpdateLayout, "", iViewWidth,
				iButtonHeight / 2,
				iDefaultLeft,
				iTop + iButtonHeight / 2 + (iButtonHeight - iButtonHeight / 2)
						/ 2, 1);
		m_iFilesizeView.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		m_iFilesizeView.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iFilesizeView.setTextColor(Color.RED);

		// 进度条右侧按钮
		m_iDownloadBtn = m_iUpdateLayout.AddButtonToLayout(InformationView.this,
				m_iUpdateLayout, getResources().getString(R.string.pause), iButtonWidth,
				iButtonHeight, iViewWidth + iDefaultLeft * 2, iTop,
				1);
		m_iDownloadBtn.setGravity(Gravity.CENTER);
		m_iDownloadBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// One button toggles between pause and resume, using the downloader's own state
				// rather than its label.
				if (m_iDownloader.isdownloading()) 
				{
					m_iDownloader.pause();
					m_iDownloadBtn
							.setText(getResources().getString(R.string.Start));
					m_iStateView
							.setText(getResources().getString(R.string.Paused));
				} 
				else
				//后台没有下载就开启线程下载
				{
					m_iDownloader.download();
					m_iDownloadBtn.setText(getResources()
							.getString(R.string.pause));
					m_iStateView.setText(getResources().getString(
							R.string.Downloading));
				}
			}
		});

		iTop += iDefaultLeft * 2 + iButtonHeight;

		// 横线
		TextView iLine = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, "", iLayoutWidth
						- iDefaultLeft * 2, 1, iDefaultLeft, iTop,
				1);
		iLine.setBackgroundColor(Color.GRAY);

		// 取消升级
		TextView iCancelView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout,
				getResources().getString(R.string.Cancel_upgrade),
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, iButtonHeight / 2,
				iDefaultLeft, iTop,
				1);
		iCancelView.setTextSize(GlobalUnit.m_SmallerTextSize);
		iCancelView.setTextColor(Color.WHITE);
		iCancelView.setGravity(Gravity.CENTER_VERTICAL);
		iCancelView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Cancelling pauses the download and then deletes the file for this URL, so the
				// next update starts from nothing.
				if (m_iDownloader != null) 
				{
					m_iDownloader.pause();
					m_iDownloader.delete(updateUrl);
				}

				if (m_iUpdateDialog != null) 
				{
					m_iUpdateDialog.dismiss();
					m_iUpdateDialog = null;
				}

			}
		});

		if (m_iUpdateDialog != null) 
		{
			m_iUpdateDialog.dismiss();
			m_iUpdateDialog = null;
		}
		
		m_iUpdateDialog = new Dialog(InformationView.this, R.style.MyDialog);
		m_iUpdateDialog.setContentView(m_iUpdateLayout);
		m_iUpdateDialog.setCancelable(false);
		m_iUpdateDialog.show();

			// The downloader is created once per activity; later calls reuse it and only redraw
			// its saved progress.
			if (m_iDownloader == null) 
			{
				// 获取下载器单例
				m_iDownloader = Downloader.getDownloader();
				m_iDownloader.SetData(updateUrl,lOCAL_APK_FILE,InformationView.this);
				m_iDownloader.SetDelegate(m_iCallback);
				m_iDownloader.download();

			} 
			else 
			{
				// The bar's max is the file size, so progress and size text stay in the same
				// units.
				m_iDownloadBar.setMax(m_iDownloader.GetFileSize());
				
				m_iFilesizeView
						.setText(DiskOperation.convert(m_iDownloadBar.getMax()));
			// 如果当前进度为0，则继续下载
				if (0 == m_iDownloader.GetDownloadFile()) 
				{
					if (!m_iDownloader.isdownloading()) 
					{
						m_iDownloader.download();
					}
				} 
				else 
				{
					// 已有下载进度且未在下载时，显示暂停状态
					if (!m_iDownloader.isdownloading()) 
					{
					m_iDownloadBtn.setText(getResources().getString(R.string.Start));
					m_iStateView.setText(getResources().getString(R.string.Paused));
					m_iDownloadBar.setProgress(m_iDownloader.GetDownloadFile());
					// Shows a percentage such as 2500 of 10000 as 25%. A max of 0 would throw an
					// ArithmeticException here.
					m_iProgressView.setText(m_iDownloadBar.getProgress() * 100
							/ m_iDownloadBar.getMax() + "%");
					}
				}
			}
		
	}

	/**
	 * Same pattern as CreateUpdate: the URL lookup runs on a worker thread and the result returns
	 * as message 6.
	 */
	void CreateQRcode() 
	{
		
		pd = ProgressDialog.show(this, "", getResources().getString(R.string.Generating_QR_code), true,
				false);
		Thread thread = new Thread() 
		{
			public void run() 
			{
				super.run();
				String qrStr = iClientUpdate.GetQrDownUrl(5);
				Message msg = handler.obtainMessage();
				msg.obj = qrStr;
				msg.what = 6;
				handler.sendMessage(msg);

			};
		};
		thread.start();
		
	}

	void addQRcodeArea(final String qrText) 
	{
		if (pd != null)
			pd.dismiss();

		// An empty QR text also hides the base layout's progress view before warning the user.
		if (qrText == null || qrText.equals("")) 
		{
			HideProgressView(m_iBaseLayout);
			ShowMessageBox(InformationView.this,
					getResources().getString(R.string.Qrcode_failer_Alert));
			return;
		}

		if (m_iQRcodeLayout != null) 
		{
			m_iQRcodeLayout.removeAllViews();
		}

		final int iDefaultLeft = GlobalUnit.m_iScreenWidth * 5 / 240;
		final int iLayoutWidth = GlobalUnit.m_iScreenWidth * 9 / 10;
		final int iLayoutHeight = GlobalUnit.m_iScreenHeight / 2;

		final int iTitleHeight = GlobalUnit.m_iScreenHeight * 25 / 320;
		// The QR side comes from the layout height, not its width, so the square fits below the
		// title with eight margins to spare.
		final int iViewWidth = iLayoutHeight - iTitleHeight - iDefaultLeft * 8;

		final int iButtonWidth = GlobalUnit.m_iScreenWidth * 40 / 240;
		final int iButtonHeight = GlobalUnit.m_iScreenHeight * 20 / 320;

		int iTop = 0;

		m_iQRcodeLayout = new BaseAbsoluteLayout(this);
		AbsoluteLayout.LayoutParams pm = new AbsoluteLayout.LayoutParams(
				iLayoutWidth, iLayoutHeight,
				(GlobalUnit.m_iScreenWidth - iLayoutWidth) / 2,
				(GlobalUnit.m_iScreenHeight - iLayoutHeight) / 2);
		m_iQRcodeLayout.setLayoutParams(pm);
		m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this, m_iQRcodeLayout,
				"", 1, iLayoutHeight, iLayoutWidth, 0,
				1);

		// 标题
		TextView txtTitle = m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this,
				m_iQRcodeLayout, "", iLayoutWidth - 2, iTitleHeight - 2, 1,
				1, 1);
		txtTitle.setBackgroundResource(R.drawable.background_shader);

		// 关闭
		TextView btnOK = m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this,
				m_iQRcodeLayout, getResources().getString(R.string.ok),
				iButtonWidth, iButtonHeight, iLayoutWidth - iButtonWidth
						- iDefaultLeft / 3,
				iTop + (iTitleHeight - iButtonHeight) / 2,
				1);
		btnOK.setGravity(Gravity.CENTER);
		btnOK.setBackgroundResource(R.drawable.buttonback);
		btnOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				// Closing clears the field so a later call builds a fresh dialog.
				m_iQRcodeDialog.dismiss();
				m_iQRcodeDialog = null;

			}
		});

		iTop += iDefaultLeft * 4 + iTitleHeight;

		// 二维码图片
		ImageView imageView = m_iQRcodeLayout.AddImageViewToLayOut(
				InformationView.this, m_iQRcodeLayout, 0, iViewWidth, iViewWidth,
				(iLayoutWidth - iViewWidth) / 2, iTop,
				1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The bitmap is made at the exact view size; FIT_XY only matters if createImage returns
		// some other size.
		Bitmap Tbitmap = createImage(qrText, iViewWidth, iViewWidth);

		imageView.setImageBitmap(Tbitmap);

		if (m_iQRcodeDialog != null) 
		{
			m_iQRcodeDialog.dismiss();
			m_iQRcodeDialog = null;
		}
		
		m_iQRcodeDialog = new Dialog(InformationView.this, R.style.MyDialog);

		m_iQRcodeDialog.setContentView(m_iQRcodeLayout);
		// Both dialogs are not cancelable, so only their own buttons close them.
		m_iQRcodeDialog.setCancelable(false);
		m_iQRcodeDialog.show();

	}

	private AbsoluteLayout layout;
	private TextView txtTitle;
	private int iTitleHeight;
	private int iReturnButtonWidth, iReturnButtonHeight;
	
	void addTitleArea() 
	{
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this);
		// addTitleArea needs layout, iTitleHeight and the return-button sizes to be set before it
		// runs.
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback, getResources()
				.getString(R.string.infor), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, layoutTitle, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));

		txtTitle.getPaint().setFakeBoldText(true);
		GlobalUnit.getTextView(this, R.drawable.buttonback, getResources().getString(R.string.returns),
				Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen,
				layoutTitle, new AbsoluteLayout.LayoutParams(
						iReturnButtonWidth,
						iReturnButtonHeight,
						(iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));
	}
}
