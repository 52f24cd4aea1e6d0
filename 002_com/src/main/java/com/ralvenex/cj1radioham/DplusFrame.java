/*
 * Builds and checks DPlus-style UDP packets for a DcsFrame.Profile: control packets, login,
 * registration, a 58-byte header with CRC, and 29- or 32-byte voice frames. Receiver lays each
 * received voice frame out as a 100-byte DCS frame, so DcsFrame.Voice decodes it as on the DCS
 * path.
 */
package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class DplusFrame {
  static final byte[] CONNECT = {5,0,0x18,0,1};
  static final byte[] UNLINK = {5,0,0x18,0,0};
  static final byte[] POLL = {3,0x60,0};
  static byte[] login(DcsFrame.Profile p){byte[]b=new byte[28];b[0]=28;b[1]=(byte)0xC0;b[2]=4;byte[]call=p.call.getBytes(StandardCharsets.US_ASCII);System.arraycopy(call,0,b,4,call.length);System.arraycopy("".getBytes(StandardCharsets.US_ASCII),0,b,20,8);return b;}
  static byte[] registration(String reflector){byte[]b=new byte[56];Arrays.fill(b,(byte)0x20);b[0]=56;b[1]=(byte)0xC0;b[2]=1;b[3]=0;DcsFrame.put(b,4,reflector,8);DcsFrame.put(b,12,"",8);DcsFrame.put(b,28,"",5);DcsFrame.put(b,40,"",7);return b;}
  /**
   * Bytes 14..15 carry the stream ID high byte first, and byte 6 is 0x10 only for the 58-byte
   * header.
   */
  static byte[] base(int len,int stream){byte[]b=new byte[len];b[0]=(byte)len;b[1]=(byte)0x80;System.arraycopy("".getBytes(StandardCharsets.US_ASCII),0,b,2,4);b[6]=(byte)(len==58?0x10:0x20);b[10]=0x20;b[12]=2;b[13]=1;b[14]=(byte)(stream>>8);b[15]=(byte)stream;return b;}
  // Reflected CRC-16 (polynomial 0x8408) over header bytes 17..55.
  static int crc(byte[]b){int c=0xFFFF;for(int i=17;i<56;i++){c^=b[i]&255;for(int n=0;n<8;n++)c=(c>>>1)^((c&1)!=0?0x8408:0);}return (~c)&0xFFFF;}
  /**
   * The CRC is computed after all fields are filled and is stored low byte first at 56..57.
   */
  static byte[] header(DcsFrame.Profile p,int stream){byte[]b=base(58,stream);b[16]=(byte)0x80;DcsFrame.put(b,20,p.reflector,7);b[27]=(byte)p.module;DcsFrame.put(b,28,p.call,7);b[35]=(byte)p.module;DcsFrame.put(b,36,"",8);DcsFrame.put(b,44,p.call,8);DcsFrame.put(b,52,"",4);int c=crc(b);b[56]=(byte)c;b[57]=(byte)(c>>8);return b;}
  /**
   * The sequence wraps modulo 21. DcsFrame.slow writes offsets 55..57, so it fills a scratch
   * 58-byte array whose bytes are then copied to 26..28.
   */
  static byte[] voice(DcsFrame.Profile p,int stream,int seq,byte[]audio,boolean end){byte[]b=base(end?32:29,stream);int s=seq%21;b[16]=(byte)(s|(end?0x40:0));System.arraycopy(audio,0,b,17,9);byte[]slow=new byte[58];DcsFrame.slow(slow,s,p.text);System.arraycopy(slow,55,b,26,3);if(end)System.arraycopy(DcsFrame.END,0,b,17,9);if(end)System.arraycopy(new byte[]{},0,b,26,6);return b;}
  /**
   * The length sits in byte 0 plus the low nibble of byte 1: a header has 58 and 0x80, which gives
   * 58.
   */
  static boolean valid(byte[]p){return p.length>=2&&((p[0]&255)|((p[1]&15)<<8))==p.length;}
  static boolean same(byte[]a,byte[]b){return java.util.Arrays.equals(a,b);}
  static boolean dv(byte[]p,int len){return valid(p)&&p.length==len&&p[1]==(byte)0x80&&DcsFrame.field(p,2,4).equals("")&&p[6]==(byte)(len==58?0x10:0x20);}

  static final class Receiver { private int stream,expected,previous=-1;private String caller="";
    void clear(){stream=0;expected=0;previous=-1;caller="";}
    /**
     * A header for this reflector and module, with a good CRC and a new non-zero ID, resets state
     * and records the caller; headers return null. For voice, the step is (seq - previous + 21)
     * mod 21: previous 19 and seq 2 give 4, which is added to expected. A zero step without end,
     * or a step over 10, drops the frame. End clears state, so another header is needed.
     */
    DcsFrame.Voice packet(byte[]r,DcsFrame.Profile p){if(dv(r,58)){int id=((r[14]&255)<<8)|(r[15]&255);boolean target=DcsFrame.field(r,20,8).equals(p.reflector+" "+p.module)||DcsFrame.field(r,28,8).equals(p.reflector+" "+p.module);int crc=crc(r);if(target&&id!=0&&r[56]==(byte)crc&&r[57]==(byte)(crc>>8)&&stream!=id){clear();stream=id;caller=DcsFrame.field(r,44,8);}return null;}if(!dv(r,29)&&!dv(r,32)||stream==0||(((r[14]&255)<<8)|(r[15]&255))!=stream||(r[16]&31)>20)return null;int seq=r[16]&31,end=r.length==32||(r[16]&64)!=0?1:0,total=previous<0?seq:((seq-previous+21)%21==0&&end==0||((seq-previous+21)%21)>10?-1:expected+((seq-previous+21)%21));if(total<0)return null;previous=seq;expected=total;byte[]b=new byte[100];DcsFrame.put(b,0,"",4);DcsFrame.put(b,7,p.reflector,7);b[14]=(byte)p.module;DcsFrame.put(b,31,caller,8);b[43]=(byte)(stream>>8);b[44]=(byte)stream;b[45]=(byte)(seq|(end!=0?64:0));System.arraycopy(r,17,b,46,9);System.arraycopy(r,26,b,55,3);b[58]=(byte)total;b[59]=(byte)(total>>8);b[60]=(byte)(total>>16);DcsFrame.Voice v=new DcsFrame.Voice(b);if(end!=0)clear();return v;}}
}
