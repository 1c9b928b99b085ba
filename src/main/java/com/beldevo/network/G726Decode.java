/*
 * Decodes G.726 32 kbit/s codes to PCM with an adaptive predictor whose state lives in the fields
 * and carries from call to call, so one instance serves one stream and InitAudioDecode restarts
 * it. For each code, DecodeCode estimates the signal from the two-pole and six-zero predictors,
 * rebuilds the quantized difference from the code and the adaptive step size, and adds the two.
 * Update then adapts the step size, coefficients and histories from the result.
 */
package com.beldevo.network;

/**
 * ITU-T G.726 decoder at 32 kbit/s (the G.721 algorithm): 4-bit codes, two per byte with the
 * first code in the low nibble (RFC 3551 packing), decoded to 16-bit little-endian PCM at 8 kHz.
 * The variables keep the widths the recommendation gives them (short casts).
 */
public class G726Decode
{
	/**
	 * Quan against this table gives a value's bit length: 5 is first below 8, at position 3, so it
	 * returns 3.
	 */
	private static final int[] POWER2 = { 1, 2, 4, 8, 0x10, 0x20, 0x40, 0x80, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000 };
	private static final int[] DQLNTAB = { -2048, 4, 135, 213, 273, 323, 373, 425, 425, 373, 323, 273, 213, 135, 4, -2048 };
	private static final int[] WITAB = { -12, 18, 41, 64, 112, 198, 355, 1122, 1122, 355, 198, 112, 64, 41, 18, -12 };
	private static final int[] FITAB = { 0, 0, 0, 0x200, 0x200, 0x200, 0x600, 0xE00, 0xE00, 0x600, 0x200, 0x200, 0x200, 0, 0, 0 };

	private int yl;
	private int yu;
	private int dms;
	private int dml;
	private int ap;
	private int[] a = new int[2];
	private int[] b = new int[6];
	private int[] pk = new int[2];
	/**
	 * The difference and signal histories hold a float form: the exponent shifted left 6 plus a
	 * 6-bit mantissa, with 0x400 subtracted for negatives; 32 stands for zero.
	 */
	private int[] dq = new int[6];
	private int[] sr = new int[2];
	private int td;
	private int m_iDecodeLength = 0;

	public G726Decode()
	{
		InitAudioDecode();
	}

	public void InitAudioDecode()
	{
		// 34816 is 544 shifted left 6, so the first StepSize call yields 544.
		yl = 34816;
		yu = 544;
		dms = 0;
		dml = 0;
		ap = 0;
		for (int i = 0; i < 2; i++)
		{
			a[i] = 0;
			pk[i] = 0;
			sr[i] = 32;
		}
		for (int i = 0; i < 6; i++)
		{
			b[i] = 0;
			dq[i] = 32;
		}
		td = 0;
	}

	public byte[] DecodeOneAudio(byte[] data, int iDataLen)
	{
		byte[] out = new byte[iDataLen * 4];
		int o = 0;
		for (int i = 0; i < iDataLen; i++)
		{
			for (int n = 0; n < 2; n++)
			{
				int code = (n == 0) ? (data[i] & 0x0f) : ((data[i] >> 4) & 0x0f);
				// The 14-bit result is shifted left 2 to fill a 16-bit sample.
				short sample = (short) (DecodeCode(code) << 2);
				out[o++] = (byte) sample;
				out[o++] = (byte) (sample >> 8);
			}
		}
		m_iDecodeLength = o;
		return out;
	}

	public int GetDecodeAudioLength()
	{
		return m_iDecodeLength;
	}

	/** One 4-bit code to the reconstructed signal (14-bit range). */
	int DecodeCode(int i)
	{
		int sezi = (short) PredictorZero();
		int sez = (short) sezi >> 1;
		int sei = (short) (sezi + PredictorPole());
		int se = (short) sei >> 1;
		int y = StepSize();
		int dqv = (short) Reconstruct(i & 0x08, DQLNTAB[i], y);
		// A negative difference comes from Reconstruct with 0x8000 subtracted, so its magnitude is
		// taken from the low 14 bits.
		int srv = (short) ((dqv < 0) ? (se - (dqv & 0x3FFF)) : se + dqv);
		int dqsez = (short) (srv - se + sez);
		Update(y, WITAB[i] << 5, FITAB[i], dqv, srv, dqsez);
		return srv;
	}

	private static int Quan(int val, int[] table, int size)
	{
		int i;
		for (i = 0; i < size; i++)
			if (val < table[i])
				break;
		return i;
	}

	private static int Fmult(int an, int srn)
	{
		int anmag = (short) ((an > 0) ? an : ((-an) & 0x1FFF));
		int anexp = (short) (Quan(anmag, POWER2, 15) - 6);
		int anmant = (short) ((anmag == 0) ? 32 : (anexp >= 0) ? anmag >> anexp : anmag << -anexp);
		int wanexp = (short) (anexp + ((srn >> 6) & 0xF) - 13);
		// 077 is octal 63, the 6-bit mantissa of the float form; the exponent sits in bits 6 to 9.
		int wanmant = (short) ((anmant * (srn & 077) + 0x30) >> 4);
		int retval = (short) ((wanexp >= 0) ? ((wanmant << wanexp) & 0x7FFF) : (wanmant >> -wanexp));
		return ((an ^ srn) < 0) ? -retval : retval;
	}

	private int PredictorZero()
	{
		int sezi = Fmult(b[0] >> 2, dq[0]);
		for (int i = 1; i < 6; i++)
			sezi += Fmult(b[i] >> 2, dq[i]);
		return sezi;
	}

	private int PredictorPole()
	{
		return Fmult(a[1] >> 2, sr[1]) + Fmult(a[0] >> 2, sr[0]);
	}

	private int StepSize()
	{
		// At full speed control the fast scale factor is used alone; below that, the fast and slow
		// factors are mixed by ap divided by 4, from 0 to 63 sixty-fourths.
		if (ap >= 256)
			return yu;
		int y = yl >> 6;
		int dif = yu - y;
		int al = ap >> 2;
		if (dif > 0)
			y += (dif * al) >> 6;
		else if (dif < 0)
			y += (dif * al + 0x3F) >> 6;
		return y;
	}

	private static int Reconstruct(int sign, int dqln, int y)
	{
		// Example: code 7 with y 544 gives dql 425 + 136 = 561, exponent 4, mantissa 177, and dqv
		// (177 << 7) >> 10 = 22; code 0 makes dql negative and returns zero.
		int dql = (short) (dqln + (y >> 2));
		if (dql < 0)
			return (sign != 0) ? -0x8000 : 0;
		int dex = (dql >> 7) & 15;
		int dqt = 128 + (dql & 127);
		int dqv = (short) ((dqt << 7) >> (14 - dex));
		return (sign != 0) ? (dqv - 0x8000) : dqv;
	}

	private void Update(int y, int wi, int fi, int dqv, int srv, int dqsez)
	{
		int pk0 = (dqsez < 0) ? 1 : 0;
		int mag = dqv & 0x7FFF;
		int ylint = yl >> 15;
		int ylfrac = (yl >> 10) & 0x1F;
		int thr1 = (short) ((32 + ylfrac) << ylint);
		int thr2 = (ylint > 9) ? 31 << 10 : thr1;
		int dqthr = (short) ((thr2 + (thr2 >> 1)) >> 1);
		int tr;
		if (td == 0)
			tr = 0;
		else if (mag <= dqthr)
			tr = 0;
		else
			tr = 1;

		yu = (short) (y + ((wi - y) >> 5));
		if (yu < 544)
			yu = 544;
		else if (yu > 5120)
			yu = 5120;
		// Adds yu and removes one sixty-fourth of yl, so yl settles at 64 times a steady yu.
		yl += yu + ((-yl) >> 6);

		int a2p = 0;
		if (tr == 1)
		{
			a[0] = 0;
			a[1] = 0;
			for (int cnt = 0; cnt < 6; cnt++)
				b[cnt] = 0;
		}
		else
		{
			int pks1 = pk0 ^ pk[0];
			a2p = (short) (a[1] - (a[1] >> 7));
			if (dqsez != 0)
			{
				int fa1 = (pks1 != 0) ? a[0] : -a[0];
				if (fa1 < -8191)
					a2p -= 0x100;
				else if (fa1 > 8191)
					a2p += 0xFF;
				else
					a2p += fa1 >> 5;

				if ((pk0 ^ pk[1]) != 0)
				{
					if (a2p <= -12160)
						a2p = -12288;
					else if (a2p >= 12416)
						a2p = 12288;
					else
						a2p -= 0x80;
				}
				else if (a2p <= -12416)
					a2p = -12288;
				else if (a2p >= 12160)
					a2p = 12288;
				else
					a2p += 0x80;
				a2p = (short) a2p;
			}
			a[1] = a2p;

			a[0] = (short) (a[0] - (a[0] >> 8));
			if (dqsez != 0)
			{
				if (pks1 == 0)
					a[0] = (short) (a[0] + 192);
				else
					a[0] = (short) (a[0] - 192);
			}
			// The first pole coefficient is bounded by 15360 minus the second, which keeps the
			// two-pole filter stable.
			int a1ul = (short) (15360 - a2p);
			if (a[0] < -a1ul)
				a[0] = -a1ul;
			else if (a[0] > a1ul)
				a[0] = a1ul;

			for (int cnt = 0; cnt < 6; cnt++)
			{
				b[cnt] = (short) (b[cnt] - (b[cnt] >> 8));
				if ((dqv & 0x7FFF) != 0)
				{
					if ((dqv ^ dq[cnt]) >= 0)
						b[cnt] = (short) (b[cnt] + 128);
					else
						b[cnt] = (short) (b[cnt] - 128);
				}
			}
		}

		for (int cnt = 5; cnt > 0; cnt--)
			dq[cnt] = dq[cnt - 1];
		if (mag == 0)
		{
			dq[0] = (dqv >= 0) ? 0x20 : (short) 0xFC20;
		}
		else
		{
			int exp = Quan(mag, POWER2, 15);
			// Example: magnitude 5 gives exponent 3 and mantissa (5 << 6) >> 3 = 40, stored as 192
			// + 40 = 232.
			dq[0] = (short) ((dqv >= 0) ? (exp << 6) + ((mag << 6) >> exp) : (exp << 6) + ((mag << 6) >> exp) - 0x400);
		}

		sr[1] = sr[0];
		if (srv == 0)
		{
			sr[0] = 0x20;
		}
		else if (srv > 0)
		{
			int exp = Quan(srv, POWER2, 15);
			sr[0] = (short) ((exp << 6) + ((srv << 6) >> exp));
		}
		else if (srv > -32768)
		{
			int m = -srv;
			int exp = Quan(m, POWER2, 15);
			sr[0] = (short) ((exp << 6) + ((m << 6) >> exp) - 0x400);
		}
		else
			sr[0] = (short) 0xFC20;

		pk[1] = pk[0];
		pk[0] = pk0;

		if (tr == 1)
			td = 0;
		else if (a2p < -11776)
			td = 1;
		else
			td = 0;

		dms = (short) (dms + ((fi - dms) >> 5));
		dml = (short) (dml + (((fi << 2) - dml) >> 7));

		// A transition pins ap at 256, so the next step size uses yu alone. Otherwise ap drifts
		// toward 512 when the step size is small, a tone is flagged, or the short and long
		// averages differ, and toward 0 when those averages agree.
		if (tr == 1)
			ap = 256;
		else if (y < 1536)
			ap += (0x200 - ap) >> 4;
		else if (td == 1)
			ap += (0x200 - ap) >> 4;
		else if (Math.abs((dms << 2) - dml) >= (dml >> 3))
			ap += (0x200 - ap) >> 4;
		else
			ap += (-ap) >> 4;
	}
}
