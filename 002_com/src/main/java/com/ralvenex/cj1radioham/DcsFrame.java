package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class DcsFrame {
  static final byte[] END = new byte[0];

  static final class Profile {
    final String call, host, reflector, text; final int port; final boolean dplus; final char module;
    Profile(String call, String host, int port, String reflector, char module, String text) {
      this.call=call.trim().toUpperCase(Locale.US); this.host=host.trim(); this.reflector=reflector.trim().toUpperCase(Locale.US);
      this.port=port; dplus=this.reflector.startsWith("REF"); this.module=Character.toUpperCase(module); this.text=text;
      if(!this.call.matches("") || !this.call.matches("") || !this.call.matches(".*[0-9].*")) throw new IllegalArgumentException("Enter your callsign without SSID");
      if(this.host.isEmpty()||this.host.contains("/")||this.host.contains(" ")||this.port<1||this.port>65535) throw new IllegalArgumentException("Enter a reflector hostname and valid UDP port");
      if(!this.reflector.matches("")||this.module<'A'||this.module>'Z') throw new IllegalArgumentException("Enter reflector DCS/XLX/REF plus three digits and a module A–Z");
    }
  }
  // Writes s as space-padded ASCII into n bytes at offset o.
  static void put(byte[] b,int o,String s,int n){java.util.Arrays.fill(b,o,o+n,(byte)0x20);byte[]a=s.getBytes(StandardCharsets.US_ASCII);System.arraycopy(a,0,b,o,Math.min(n,a.length));}
  static String field(byte[]b,int o,int n){String s=new String(b,o,n,StandardCharsets.US_ASCII).replace('\u0000',' ');return s.trim();}
  static byte[] link(Profile p){byte[]b=new byte[519];put(b,0,p.call,8);b[8]=(byte)p.module;b[9]=(byte)p.module;b[10]=0x0B;return b;}
  static byte[] unlink(Profile p){byte[]b=new byte[11];put(b,0,p.call,8);b[8]=(byte)p.module;b[9]=0x20;return b;}
  static byte[] poll(Profile p){byte[]b=new byte[17];put(b,0,p.call,7);b[7]=(byte)p.module;put(b,9,p.reflector,6);b[16]=(byte)p.module;return b;}
  static boolean reply(byte[]r,Profile p,String cmd){return r.length==14&&field(r,0,8).equals(p.call)&&r[8]==(byte)p.module&&r[9]==(byte)p.module&&field(r,10,3).equals(cmd);}

  static final class Voice { final int stream,seq,count;final boolean end;final String call,target;final byte[]audio,slow;
    Voice(byte[]b){stream=((b[43]&255)<<8)|(b[44]&255);seq=b[45]&31;end=(b[45]&64)!=0;count=(b[58]&255)|((b[59]&255)<<8)|((b[60]&255)<<16);call=field(b,31,8);target=field(b,7,8);audio=java.util.Arrays.copyOfRange(b,46,55);slow=java.util.Arrays.copyOfRange(b,55,58);}}
  static byte[] voice(Profile p,int stream,int seq,byte[]audio,boolean last){if(stream<1||stream>65535||audio.length!=9)throw new IllegalArgumentException("Invalid DCS voice frame");byte[]b=new byte[100];put(b,0,"0001",4);put(b,7,p.reflector,7);b[14]=(byte)p.module;put(b,15,p.call,7);b[22]=(byte)p.module;put(b,23,"",8);put(b,31,p.call,8);put(b,39,"",4);b[43]=(byte)(stream>>8);b[44]=(byte)stream;b[45]=(byte)((seq%21)|(last?64:0));System.arraycopy(audio,0,b,46,9);slow(b,seq%21,p.text);b[58]=(byte)seq;b[59]=(byte)(seq>>8);b[60]=(byte)(seq>>16);b[61]=1;b[63]=33;put(b,64,p.text,20);return b;}
  // Fills the three scrambled slow-data bytes (55..57) for the given frame sequence.
  static void slow(byte[]b,int seq,String text){if(seq==0){b[55]=0x55;b[56]=0x2D;b[57]=0x16;return;}byte[]c=new byte[6];java.util.Arrays.fill(c,(byte)0x20);if(seq<=8){int block=(seq-1)/2;c[0]=(byte)(0x40+block);String t=String.format(Locale.US,"",text);for(int i=0;i<5;i++){char x=t.charAt(block*5+i);c[1+i]=(byte)(x<0x20||x>=0x7F?0x20:x);}int s=seq%2==1?0:3;b[55]=(byte)(c[s]^0x70);b[56]=(byte)(c[s+1]^0x4F);b[57]=(byte)(c[s+2]^0x93);}else{b[55]=0x16;b[56]=0x29;b[57]=(byte)0xF5;}}

  static Voice parse(byte[]b,Profile p){if(b.length==100&&field(b,0,4).equals("0001")&&(b[45]&0x1f)<=20){Voice v=new Voice(b);if(v.stream!=0&&!v.call.isEmpty()&&v.target.equals(p.reflector+" "+p.module))return v;}return null;}

  static final class Text { final char[]value=new char[20];private final byte[]half=new byte[3];private int mask;private int previous=-1;String text="";
    void frame(Voice v){if(v.seq==0){previous=0;return;}byte[]s={(byte)(v.slow[0]^0x70),(byte)(v.slow[1]^0x4F),(byte)(v.slow[2]^0x93)};if(v.seq%2==1){System.arraycopy(s,0,half,0,3);previous=v.seq;return;}if(previous!=v.seq-1)return;previous=v.seq;int b=(half[0]&255)-0x40;if(b<0||b>3)return;byte[]c={half[1],half[2],s[0],s[1],s[2]};for(int i=0;i<5;i++)value[b*5+i]=(char)(c[i]<0x20||c[i]>=0x7F?0x20:c[i]);mask|=1<<b;if(mask==15)text=new String(value).trim();}}
}
