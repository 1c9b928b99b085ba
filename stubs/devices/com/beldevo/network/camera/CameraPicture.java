package com.beldevo.network.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Stands in for the phone's camera under Robolectric: a shadow of android.hardware.Camera (over
 * Robolectric's ShadowCamera) that hands the picture placed with Place (e.g. a QR code that the run
 * made, as a PNG) to the preview callback where the camera's frame would come: as an NV21 frame of
 * the preview size, the picture in its middle on white, the newest one placed. Nothing placed: a request
 * for a frame waits until a picture is placed, as a camera keeps delivering frames. When the scanner
 * closes the camera (it has read the code) the picture is put down.
 * Register it with @Config(shadows = CameraPicture.class).
 */
@Implements(Camera.class)
public class CameraPicture extends ShadowCamera
{
	private static String m_strPicture = null;
	// the camera whose request for a frame waits for a picture
	private static CameraPicture m_iWaiting = null;

	public static void Place(String strPictureFile)
	{
		m_strPicture = strPictureFile;
		if (m_iWaiting != null && m_strPicture != null)
		{
			m_iWaiting.Deliver();
		}
	}

	@Implementation
	@Override
	protected void setOneShotPreviewCallback(Camera.PreviewCallback iCallback)
	{
		super.setOneShotPreviewCallback(iCallback);
		m_iWaiting = (iCallback != null) ? this : null;
		Place(m_strPicture);
	}

	@Implementation
	@Override
	protected void release()
	{
		super.release();
		m_strPicture = null;
		m_iWaiting = null;
	}

	private void Deliver()
	{
		m_iWaiting = null;
		Camera.Size size = getParameters().getPreviewSize();
		final byte[] frame = Frame(m_strPicture, size.width, size.height);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				invokePreviewCallback(frame);
			}
		});
	}

	private static byte[] Frame(String strPicture, int w, int h)
	{
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, 0, w * h, (byte) 255);
		Arrays.fill(frame, w * h, frame.length, (byte) 128);
		try
		{
			BufferedImage iPicture = ImageIO.read(new File(strPicture));
			int iScale = Math.max(1, Math.min(w / iPicture.getWidth(), h / iPicture.getHeight()));
			int iLeft = (w - iPicture.getWidth() * iScale) / 2;
			int iTop = (h - iPicture.getHeight() * iScale) / 2;
			for (int y = Math.max(0, iTop); y < Math.min(h, iTop + iPicture.getHeight() * iScale); y++)
			{
				for (int x = Math.max(0, iLeft); x < Math.min(w, iLeft + iPicture.getWidth() * iScale); x++)
				{
					int rgb = iPicture.getRGB((x - iLeft) / iScale, (y - iTop) / iScale);
					int luma = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
					frame[y * w + x] = (byte) luma;
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return frame;
	}
}
