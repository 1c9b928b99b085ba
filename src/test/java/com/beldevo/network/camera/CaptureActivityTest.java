/*
 * Renders a login code string as a 200 × 200 QR image and gives its path to the CameraPicture
 * shadow the class configures. Then it starts CaptureActivity with request key 4096 and pumps the
 * main looper until the activity finishes. After that the result code, the succeed flag and
 * GlobalUnit.m_strDimensionalCode must each give the code back.
 */
package com.beldevo.network.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldevo.network.GlobalUnit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A QR code in front of the camera comes back from the scanner as its callers read it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPicture.class)
public class CaptureActivityTest {
	@Test
	public void qrCodeComesBackAsTheLoginScreenReadsIt() throws Exception {
		String strCode = "<sn>N1234567890A</sn><user>admin</user><ip>127.0.0.1</ip><port>6036</port><ver>3</ver>";
		BitMatrix iMatrix = new QRCodeWriter().encode(strCode, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage iPicture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Set modules become black and all others white.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				iPicture.setRGB(x, y, iMatrix.get(x, y) ? 0 : 0xffffff);
		File iFile = File.createTempFile("qrcode", ".png");
		ImageIO.write(iPicture, "png", iFile);
		CameraPicture.Place(iFile.getPath());

		CaptureActivity iActivity = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("SuperCam_Scan_Key", 4096)).setup().get();
		// Allows at most 500 rounds of 10 ms, 5 s, for the scan to finish the activity.
		for (int i = 0; i < 500 && !iActivity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The result code must echo the SuperCam_Scan_Key extra.
		assertEquals(4096, shadowOf(iActivity).getResultCode());
		assertEquals(1, shadowOf(iActivity).getResultIntent().getIntExtra("succeed", -1));
		assertEquals(strCode, GlobalUnit.m_strDimensionalCode);
		CameraPicture.Place(null);
		iFile.delete();
	}
}
