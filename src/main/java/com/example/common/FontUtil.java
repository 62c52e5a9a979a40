/*
 * Turns text into dot-matrix glyph bytes and sends them over a UART link. Characters at or above
 * 128 get 32-byte glyphs from a 16x16 font asset, chosen by a stored setting. Other characters get
 * 16-byte glyphs from asc16.bin, and "|" followed by a keyword pulls fixed byte lists from Data.
 * sendData starts a HandlerThread that sends Data's HData bytes, then the string's bytes, one per
 * packet with configured delays. The static isEdit is false while that thread is sending.
 */
package com.example.common;

import android.content.Context;
import android.os.Looper;

import com.example.common.entity.Data;
import com.example.common.entity.DefaultConfigEntity;
import com.example.common.util.DialogUitl;
import com.example.common.util.SharePrefs;
import com.example.common.util.ToastUitl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于点阵字库文件的读取
 */
public class FontUtil
{
	/**
	 * Cleared when a HandlerThread starts running and set again after its looper returns.
	 */
	public static boolean isEdit=true;

	private static final String ENCODE = "GB2312"; // 设置编码方式
	/**
	 * Static, so every instance shares the font asset name last chosen by setFont.
	 */
	private static String ZK16 = "gbk16.bin";

	private static final int all_32_128 = 32;// 英文32-128前32位相对于字库首地址的偏移量
	private static Context mContext;

	public FontUtil(Context mContext)
	{
		this.mContext = mContext;
		setFont();

	}

	/**
	 * Stored setting 1, 2, 4 or 8 selects a font asset; any other value leaves ZK16 as it was.
	 */
	public void setFont()
	{
		DefaultConfigEntity defaultConfigEntity = SharePrefs.Instance()
				.getDefaultConfigEntity(mContext);

		switch (defaultConfigEntity.defaultFont)
		{
		case 1:
			ZK16 = "gbk16.bin";
			break;
		case 2:
			ZK16 = "hzk16.bin";
			break;
		case 4:
			ZK16 = "hzk16w";
			break;
		case 8:
			ZK16 = "hzk16ws";
			break;

		default:
			break;
		}

	}

	private static FontUtil fontUtil = null;

	/**
	 * Created lazily on first call; the context passed to later calls is ignored.
	 */
	public static FontUtil Instance(Context mContext)
	{
		if (fontUtil == null)
		{
			fontUtil = new FontUtil(mContext);
		}

		return fontUtil;
	}

	/**
	 * 根据内码读取字库文件
	 * @param code 内码
	 */
	public byte[] readFontCode(String code)
	{
		byte[] buffer = new byte[32];
		InputStream in = null;

		int b0 = 0;
		int b1 = 0;

		try
		{
			// The character must encode to two GB2312 bytes. One with no GB2312 code keeps the
			// blank glyph.
			byte[] bs = code.getBytes(ENCODE);

			// Converts the signed byte to 0..255, then subtracts 0xA0 to get the zone (b0) and the
			// position (b1).
			b0 = bs[0] >= 0 ? (bs[0]) : (256 + bs[0]);
			b0 = b0 - 0xA0;
			b1 = bs[1] >= 0 ? (bs[1]) : (256 + bs[1]);
			b1 = b1 - 0xA0;

			in = mContext.getResources().getAssets().open(ZK16);

			// 每个字模32字节,按区位码计算偏移
			long offset = ((b0 - 1) * 94 + b1 - 1) << 5;

			in.skip(offset);
			in.read(buffer, 0, 32);

			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// On any exception the buffer stays all zeros, so a blank glyph is still converted and
		// returned.
		return DataConversion(buffer);
	}

	/**
	 * 将字模的偶数位字节排在前16位,奇数位字节排在后16位
	 */
	public byte[] DataConversion(byte[] data)
	{
		byte[] sourceB = new byte[16];
		byte[] destDateB = new byte[16];
		byte[] DateB = new byte[32];

		int sourceIndex = 0;
		int destIndex = 0;
		for (int j = 0; j < 32; j++)
		{

			if (j % 2 == 0)
			{
				sourceB[sourceIndex] = data[j];
				sourceIndex++;
			}
			else
			{
				destDateB[destIndex] = data[j];
				destIndex++;
			}
		}
		for (int j = 0; j < 32; j++)
		{
			if (j < 16)
			{
				DateB[j] = sourceB[j];
			}
			else
			{
				DateB[j] = destDateB[j - 16];
			}
		}
		return DateB;

	}
	

	public byte[] getAscCode(String code)
	{
		byte[] buffer = null;
		InputStream in = null;

		int b0 = 0;

		try
		{
			byte[] bs = code.getBytes(ENCODE);

			// Each ASCII glyph takes 16 bytes, so "A" (65) is read from offset 1040.
			b0 = bs[0] * 16;

			in = mContext.getResources().getAssets().open("asc16.bin");
			in.skip(b0);
			buffer = new byte[16];
			in.read(buffer, 0, 16);
			in.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Stays null if the encoding or the asset open fails before the array is created.
		return buffer;

	}

	public List<Byte> byteArrayToList(byte[] bytearr)
	{
		List<Byte> list = new ArrayList<>();
		for (int i = 0; i < bytearr.length; i++)
		{
			list.add(bytearr[i]);
		}

		return list;
	}

	public List<Byte> getStringByte(String str) {
		List<Byte> list = new ArrayList<>();
		try
		{
			int j = str.length();
			for (int i = 0; i < j; i++)
			{
				// Characters at or above 128 take the 32-byte font path. Everything else takes the
				// 16-byte ASCII path.
				if (str.charAt(i) >= 128)
				{
					// "周|" emits the glyph, then AA and A_00, and skips the "|".
					if ("周".equals(str.substring(i, i + 1)) && str.startsWith("|", i + 1))
					{
						list.addAll(byteArrayToList(readFontCode(str.substring(i, i + 1))));
						list.addAll(Data.Instance().AA);
						list.addAll(Data.Instance().A_00);
						
						
						System.out.print(str.substring(i, i + 1));
						System.out.println(str.substring(i + 1,i + 2));
						i++;
					}
					else if ("星".equals(str.substring(i, i + 1)) && str.startsWith("期|", i + 1))
					{
						// "星期|" emits both glyphs, then AA and A_00, and skips two characters.
						list.addAll(byteArrayToList(readFontCode(str.substring(i, i + 1))));
						list.addAll(byteArrayToList(readFontCode(str.substring(i + 1, i + 2))));
						list.addAll(Data.Instance().AA);
						list.addAll(Data.Instance().A_00);
						
						System.out.print(str.substring(i, i + 1));
						System.out.print(str.substring(i + 1, i + 2));
						System.out.println(str.substring(i + 2,i + 3));
						i++;
						i++;

					}
					else
					{
						list.addAll(byteArrayToList(readFontCode(str.substring(i, i + 1))));
						System.out.println(str.substring(i, i + 1));
					}
				}
				else
				{
					// A "|" whose next character is not "|" uses that character as a keyword. The
					// loop does not advance past it, so that character is also processed on the
					// next pass.
					if ("|".equals(str.substring(i, i + 1)) && !"|".equals(str.substring(i + 1, i + 2)))
					{
						
						
							list.addAll(setDefaultData(str.substring(i+1, i + 2),str.substring(i, i + 1)));
						
					}
					else
					{
						list.addAll(byteArrayToList(getAscCode(str.substring(i, i + 1))));
						System.out.println(str.substring(i, i + 1));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * Each date or time keyword maps to two Data lists and "时" adds nothing. Any other value falls
	 * back to the ASCII glyph of header.
	 */
	private List<Byte> setDefaultData(String data,String header){
		
		List<Byte> list = new ArrayList<>();
		if ("年".equals(data))
		{
			list.addAll(Data.Instance().AD);
			list.addAll(Data.Instance().AC);
		}
		else if ("月".equals(data))
		{
			list.addAll(Data.Instance().A9);
			list.addAll(Data.Instance().A8);
		}
		else if ("日".equals(data))
		{
			list.addAll(Data.Instance().A7);
			list.addAll(Data.Instance().A6);
		}
		else if ("时".equals(data))
		{
			// "时" 不输出任何数据
		}
		else if ("点".equals(data))
		{
			list.addAll(Data.Instance().A5);
			list.addAll(Data.Instance().A4);
		}
		else if ("分".equals(data))
		{
			list.addAll(Data.Instance().A3);
			list.addAll(Data.Instance().A2);
		}
		else if ("秒".equals(data))
		{
			list.addAll(Data.Instance().A1);
			list.addAll(Data.Instance().A0);
		}else{
			list.addAll(byteArrayToList(getAscCode(header)));
		}
		return list;
	}
	

	public void sendData(WCHUARTInterface uartInterface, String str)
	{
		HandlerThread handlerThread = new HandlerThread(uartInterface, str);
		handlerThread.start();
	}

	public class HandlerThread extends Thread
	{
		WCHUARTInterface uartInterface;
		String str;

		public HandlerThread(WCHUARTInterface uartInterface, String str)
		{
			this.uartInterface = uartInterface;
			this.str = str;
		}

		@Override
		public void run()
		{
			// Gives this worker thread a looper so the toast in the catch block has one to post
			// to.
			Looper.prepare();
			isEdit=false;
			try
			{
				DefaultConfigEntity defaultConfigEntity = SharePrefs.Instance()
						.getDefaultConfigEntity(mContext);
				for (int i = 0; i < Data.Instance().HData.size(); i++)
				{
					byte[] transferBytes = { Data.Instance().HData.get(i) };
					uartInterface.SendPacket(transferBytes);
					Thread.sleep(defaultConfigEntity.byteDelayTime);
				}
				Thread.sleep(defaultConfigEntity.startDelayTime);
				List<Byte> arrys = getStringByte(str);
				for (int i = 0; i < arrys.size(); i++)

				{
					byte[] transferBytes = { arrys.get(i) };

					uartInterface.SendPacket(transferBytes);

					// The output stream is closed after the final byte, and the loop ends without
					// a trailing delay.
					if (i == arrys.size() - 1)
					{
						uartInterface.closeOutputStream();
						break;
					}
					Thread.sleep(defaultConfigEntity.byteDelayTime);
					// 每128字节额外等待一个包间隔
					if (i != 0 && (i + 1) % 128 == 0)
					{
						Thread.sleep(defaultConfigEntity.packageDelayTime);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ToastUitl.showToast(mContext, e.toString());
			}

			DialogUitl.dismissDialog();
			// loop() delivers what is already queued, such as the toast, then returns.
			Looper.myLooper().quitSafely();
			Looper.loop();
			isEdit=true;
		}
	}

	public static void main(String[] arg)
	{
	}
}
