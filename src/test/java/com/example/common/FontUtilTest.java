/*
 * Checks FontUtil against the font files in src/main/assets. The expected bytes are read straight
 * from asc16.bin (16 bytes per character) and gbk16.bin (32 bytes per character), so the tests
 * hold whatever those files contain. The tests cover the '|' markers that insert lists from Data,
 * and sendData, which must send HData and then the glyphs one byte per packet before closing.
 */
package com.example.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.TestSupport;
import com.example.common.entity.Data;
import com.example.common.util.SharePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FontUtilTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static List<Byte> bytes(String asset, int offset, int length) throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root.
		byte[] file = Files.readAllBytes(Paths.get("src/main/assets", asset));
		List<Byte> list = new ArrayList<>();
		for (int i = offset; i < offset + length; i++) {
			list.add(file[i]);
		}
		return list;
	}

	private static List<Byte> ascii(char c) throws Exception {
		// ASCII glyphs are 16 bytes each, indexed by character code; for example, 'A' (65) starts
		// at byte 1040.
		return bytes("asc16.bin", c * 16, 16);
	}

	/** The 32 bytes at the character's GB2312 zone and position, even bytes first. */
	private static List<Byte> chinese(String c) throws Exception {
		byte[] gb = c.getBytes("GB2312");
		// GB2312 byte values start at 0xA1, so subtracting 0xA0 gives a zone and position that
		// both count from 1. For example, bytes 0xB0 0xA1 give zone 16, position 1, and offset
		// ((16-1)*94+0)*32 = 45120.
		int zone = (gb[0] & 0xff) - 0xA0;
		int position = (gb[1] & 0xff) - 0xA0;
		List<Byte> glyph = bytes("gbk16.bin", ((zone - 1) * 94 + position - 1) * 32, 32);
		List<Byte> converted = new ArrayList<>();
		// The loops take the even-indexed bytes 0,2,...,30 first and then the odd ones 1,...,31.
		for (int start = 0; start < 2; start++) {
			for (int i = start; i < 32; i += 2) {
				converted.add(glyph.get(i));
			}
		}
		return converted;
	}

	@SafeVarargs
	private static List<Byte> join(List<Byte>... parts) {
		List<Byte> all = new ArrayList<>();
		for (List<Byte> part : parts) {
			all.addAll(part);
		}
		return all;
	}

	@Test
	public void textBecomesAsciiAndChineseGlyphs() throws Exception {
		FontUtil font = FontUtil.Instance(app);
		assertEquals(join(ascii('A'), chinese("门")), font.getStringByte("A门"));
		// a character with no GB2312 code is a blank glyph, and the text goes on
		assertEquals(join(Collections.nCopies(32, (byte) 0), ascii('A')), font.getStringByte("€A"));
	}

	@Test
	public void markersAddDataListsBeforeTheGlyphThatFollows() throws Exception {
		FontUtil font = FontUtil.Instance(app);
		Data data = Data.Instance();
		// The meaning of '|' depends on the character after it: the same marker adds different
		// Data lists, adds none, or prints as its own glyph.
		assertEquals(join(data.AD, data.AC, chinese("年")), font.getStringByte("|年"));
		assertEquals(join(data.A1, data.A0, chinese("秒")), font.getStringByte("|秒"));
		assertEquals(chinese("时"), font.getStringByte("|时"));
		assertEquals(join(ascii('|'), ascii('x')), font.getStringByte("|x"));
		// After 周 or 星期, the marker adds AA and A_00, and a digit that follows still prints.
		assertEquals(join(chinese("周"), data.AA, data.A_00, ascii('1')), font.getStringByte("周|1"));
		assertEquals(join(chinese("星"), chinese("期"), data.AA, data.A_00), font.getStringByte("星期|"));
		// 周 or 星 at the end is a plain glyph
		assertEquals(join(chinese("星"), chinese("周")), font.getStringByte("星周"));
		assertEquals(join(chinese("周"), chinese("星")), font.getStringByte("周星"));
		// a marker at the very end looks past the text: what came before is kept
		assertEquals(ascii('1'), font.getStringByte("1|"));
	}

	@Test
	public void sendDataSendsTheHeaderThenTheTextAByteAPacketAndCloses() throws Exception {
		// Zero delays keep the byte-by-byte send quick. The values are stored as text because
		// SharePrefs parses them on read.
		SharePrefs.set(app, "startDelayTime", "0");
		SharePrefs.set(app, "byteDelayTime", "0");
		List<Byte> sent = new ArrayList<>();
		CountDownLatch closed = new CountDownLatch(1);
		// Sending runs on another thread, so the test waits on the latch that closeOutputStream
		// counts down.
		FontUtil.Instance(app).sendData(new WCHUARTInterface() {
			public void SendPacket(byte[] packet) {
				assertEquals(1, packet.length);
				sent.add(packet[0]);
			}

			public void closeOutputStream() {
				closed.countDown();
			}
		}, "AB");
		assertTrue(closed.await(10, TimeUnit.SECONDS));
		assertEquals(join(Data.Instance().HData, ascii('A'), ascii('B')), sent);
		// Waiting here keeps the static flag from carrying over into the next test.
		TestSupport.waitFor(() -> FontUtil.isEdit); // the sending thread ends
	}
}
