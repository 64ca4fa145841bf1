/*
 * Models the header of one protocol frame: a length field built by Util from size, followed by
 * single bytes for flag, message type and serial number. encode writes the header in that order,
 * and decode reads it back from a MINA IoBuffer in the same order, filling this instance. Callers
 * create instances through Builder, since the no-argument constructor is private, or rebuild them
 * from a Parcel through CREATOR so a header can travel between Android components. The nested
 * annotation interfaces group the numeric message type codes for each direction.
 */
package com.ralvador.library.im.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;
import com.ralvador.library.im.sdk.model.IMClientDecoder;
import com.ralvador.library.im.sdk.model.IMClientEncoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IMHeader implements Parcelable, IMClientDecoder<IMHeader>, IMClientEncoder {

  public int msgType;

  public int size;

  public int serialNo;

  public int flag;

  private IMHeader() {
  }

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public int getSerialNo() {
    return serialNo;
  }

  public void setSerialNo(int serialNo) {
    this.serialNo = serialNo;
  }

  public int getFlag() {
    return flag;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  @Override
  public byte[] encode() {
    // Passes size plus 3, the number of single bytes appended after the length field below.
    byte[] bytes = Util.buildSize(size + 3);
    byte[] body = new byte[bytes.length + 3];
    int i = 0;
    for (byte b : bytes) {
      body[i++] = b;
    }
    // Each cast keeps only the low 8 bits, so a serialNo of 300 is written as 44.
    body[i++] = (byte) flag;
    body[i++] = (byte) msgType;
    body[i++] = (byte) serialNo;
    return body;
  }

  @Override
  public IMHeader decode(IoBuffer ioBuffer) {
    setSize(Util.getSize(ioBuffer));
    // ioBuffer.get() returns a signed byte, so values 128 to 255 come back negative, and the read
    // order must match the write order in encode.
    setFlag(ioBuffer.get());
    setMsgType(ioBuffer.get());
    setSerialNo(ioBuffer.get());
    return this;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Fields are written as msgType, size, serialNo, flag, and the Parcel constructor must read them
   * in this same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.msgType);
    dest.writeInt(this.size);
    dest.writeInt(this.serialNo);
    dest.writeInt(this.flag);
  }

  protected IMHeader(Parcel in) {
    this.msgType = in.readInt();
    this.size = in.readInt();
    this.serialNo = in.readInt();
    this.flag = in.readInt();
  }

  public static final Creator<IMHeader> CREATOR = new Creator<IMHeader>() {
    @Override public IMHeader createFromParcel(Parcel source) {
      return new IMHeader(source);
    }

    @Override public IMHeader[] newArray(int size) {
      return new IMHeader[size];
    }
  };

  /**
   * build() returns the same instance each time, and there is no size setter, so size stays 0
   * unless decode or setSize changes it.
   */
  public static class Builder {
    private IMHeader mIMHeader;

    public Builder() {
      mIMHeader = new IMHeader();
    }

    public Builder msgType(int msgType) {
      mIMHeader.setMsgType(msgType);
      return this;
    }

    public Builder serialNo(int serialNo) {
      mIMHeader.setSerialNo(serialNo);
      return this;
    }

    public Builder flag(int flag) {
      mIMHeader.setFlag(flag);
      return this;
    }

    public Builder decode(IoBuffer ioBuffer) {
      mIMHeader.decode(ioBuffer);
      return this;
    }

    public IMHeader build() {
      return mIMHeader;
    }
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface MessageType {

  }

  /**
   * 服务端下发消息类型
   */
  public @interface MessageServerType {
    /**
     * 协议版本
     */
    int TYPE_PROTOCOL_VERSION = 1;
    /**
     * 加密压缩的协议版本
     */
    int TYPE_PROTOCOL_VERSION_ENCRYPT_COMPRESS = 2;
    /**
     * 鉴权结果
     */
    int TYPE_AUTH = 0x0D;
    /**
     * 登录结果
     */
    int TYPE_LOGIN = 0x0F;
    /**
     * 心跳响应
     */
    int TYPE_HEART_BEAT = 0x11;
    /**
     * 消息推送
     */
    int TYPE_RECEIVE_MESSAGE = 0x13;
    /**
     * 连接断开
     */
    int TYPE_CONNECT_BREAK = 0x14;
    /**
     * 服务器端对客户端发送的消息进行确认
     */
    int TYPE_SEND_MESSAGE_FEEDBACK = 0x16;
  }

  /**
   * 客户端上报消息类型
   */
  public @interface MessageClientType {
    /**
     * 协议版本
     */
    int TYPE_PROTOCOL_VERSION = 0;

    /**
     * 鉴权请求
     */
    int TYPE_AUTH = 0x0C;
    /**
     * Login request; the server's login result uses the next code, 0x0F.
     */
    int TYPE_LOGIN = 0x0E;
    /**
     * 心跳请求
     */
    int TYPE_HEART_BEAT = 0x10;
    /**
     * 消息推送确认
     */
    int TYPE_RECEIVE_MESSAGE = 0x12;

    /**
     * 用户消息
     */
    int TYPE_MESSAGE = 0x15;
  }
}
