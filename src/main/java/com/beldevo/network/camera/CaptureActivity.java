package com.beldevo.network.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldevo.network.GlobalUnit;
import com.beltalia.network.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The QR code scanner screen. It shows the camera's preview and decodes one preview frame after
 * another with zxing until one holds a QR code; then it puts the text in
 * GlobalUnit.m_strDimensionalCode and returns to the screen that started it with the result code
 * that screen passed as "SuperCam_Scan_Key" and the extra "succeed" = 1 (0 when the camera cannot
 * be opened). Back returns without a result.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera m_iCamera = null;
	private SurfaceHolder m_iHolder = null;
	private boolean m_bHasSurface = false;
	private int m_iScanKey = 0;
	private QRCodeReader m_iReader = new QRCodeReader();

	// decoding runs on a worker thread; its result comes back here
	private Handler m_iHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				ReturnResult((String) msg.obj, 1);
				break;
			case R.id.decode_failed:
				if (m_iCamera != null) {
					m_iCamera.setOneShotPreviewCallback(CaptureActivity.this);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		m_iScanKey = getIntent().getIntExtra("SuperCam_Scan_Key", 0);

		SurfaceView iPreview = new SurfaceView(this);
		m_iHolder = iPreview.getHolder();
		m_iHolder.addCallback(this);
		setContentView(iPreview);
	}

	/**
	 * The preview starts here; its frames flow once the surface is given (surfaceCreated).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			m_iCamera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (m_iCamera == null) {
			ReturnResult("", 0);
			return;
		}
		if (m_bHasSurface) {
			SetPreviewDisplay();
		}
		m_iCamera.startPreview();
		m_iCamera.setOneShotPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_iCamera != null) {
			m_iCamera.setOneShotPreviewCallback(null);
			m_iCamera.stopPreview();
			m_iCamera.release();
			m_iCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_bHasSurface = true;
		if (m_iCamera != null) {
			SetPreviewDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_bHasSurface = false;
	}

	void SetPreviewDisplay() {
		try {
			m_iCamera.setPreviewDisplay(m_iHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One frame in the camera's preview format (NV21): its first width * height bytes are the
	 * luminance that zxing reads.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread() {
			public void run() {
				Message msg = m_iHandler.obtainMessage(R.id.decode_failed);
				try {
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
							0, 0, size.width, size.height, false);
					msg.obj = m_iReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
					msg.what = R.id.decode_succeeded;
				} catch (ReaderException e) {
					// no QR code in this frame
				} finally {
					m_iReader.reset();
				}
				msg.sendToTarget();
			}
		}.start();
	}

	void ReturnResult(String strText, int iSucceed) {
		GlobalUnit.m_strDimensionalCode = strText;
		Intent intent = new Intent();
		intent.putExtra("succeed", iSucceed);
		setResult(m_iScanKey, intent);
		finish();
	}
}
