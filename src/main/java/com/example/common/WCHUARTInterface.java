/*
 * Declares the two calls a serial sender must offer: send a packet, and close the output.
 */
package com.example.common;

/**
 * 串口（WCH USB 转串口）的发送端，由调用 FontUtil.sendData 的一方传入
 */
public interface WCHUARTInterface {
	void SendPacket(byte[] data);

	void closeOutputStream();
}
