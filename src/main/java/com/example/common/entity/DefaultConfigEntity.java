package com.example.common.entity;

/**
 * 默认配置信息
 */
public class DefaultConfigEntity {
    public final static int baudRate = 9600;//默认串口波特率
    public final static byte parity = 0;//默认校验
    public final static byte dataBit = 8;//默认数据位
    public final static byte stopBit = 1;//默认停止位
    public final static byte flowControl = 0;//默认流控
    /**
     * Unlike the static constants above, these delays belong to each instance, so changing one
     * object leaves the others at these defaults.
     */
    public int startDelayTime = 2000;//默认发送开始指令后的延迟时间
    public int byteDelayTime = 10;//默认每个数据单位后的延迟时间
    public int packageDelayTime = 0;//默认每个包后的传输间隔
    public int packageDelay16Time = 50;//默认每个大包的间隔时间
    public Byte defaultFont = 1;//默认字库1
}
