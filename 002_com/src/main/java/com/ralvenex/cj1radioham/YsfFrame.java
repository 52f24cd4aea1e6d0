/*
 * Builds and parses the 155-byte frames of a YSF reflector link, and validates the profile used to
 * connect. frame writes a header of callsigns and sync bytes. It then adds a FICH block protected
 * by CRC, Golay coding, convolutional coding and interleaving, followed by five 18-byte sections
 * of coded data and whitened voice. decodeFich and audio undo those steps on received frames.
 * Every coding helper addresses buffers as MSB-first bit strings through the two bit methods.
 */
package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class YsfFrame {
    /**
     * Connection settings normalized and checked in the constructor, so any instance holds a valid
     * callsign, host, port and reflector.
     */
    static final class Profile {
        final String call,host,reflector; final int port;

        Profile(String call,String host,int port,String reflector){
            this.call=call.trim().toUpperCase(Locale.ROOT);
            this.host=host.trim();
            this.port=port;
            this.reflector=reflector.trim();
            // The callsign is checked after trimming and upper-casing: 3 to 7 letters or digits
            // with at least one of each, so "n0call" passes while "ABCDEF" or "N0CALL-1" fail.
            if(!this.call.matches("[A-Z0-9]{3,7}")||!this.call.matches(".*[A-Z].*")||!this.call.matches(".*[0-9].*"))
                throw new IllegalArgumentException("Enter a callsign without SSID");
            // The host check rejects only empty values and values holding a slash or a space; the
            // port must lie in 1..65535.
            if(this.host.isEmpty()||this.host.contains("/")||this.host.contains(" ")||port<1||port>65535)
                throw new IllegalArgumentException("Enter a reflector hostname and UDP port");
            if(!this.reflector.matches("[0-9]{5}"))throw new IllegalArgumentException("Reflector ID must be five digits");
        }
    }

    /**
     * One received voice section: stream and count let YsfJitter order it, and audio keeps the
     * given array as is.
     */
    static final class Voice {
        final int stream,count; final String call; final boolean end; final byte[] audio;

        Voice(int stream,int count,String call,boolean end,byte[] audio){
            this.stream=stream;
            this.count=count;
            this.call=call;
            this.end=end;
            this.audio=audio;
        }
    }

    /**
     * Read one character per bit, '0' or '1', and XORed over the 104 voice bits of a section by
     * both frame and audio.
     */
    static final String WHITE=
        "10010011110101110101000100100001100111000010111101101100110100001110111100001111111110000011110111110001";
    /**
     * One mask byte per field byte, so data takes at most 20 bytes.
     */
    static final int[] SCRAMBLE={147,215,81,33,156,47,108,208,239,15,248,61,241,115,32,148,237,30,124,216};
    static final byte[] SYNC={(byte)0xd4,0x71,(byte)0xc9,0x63,0x4d};

    /**
     * Bit index counts from the top bit of byte 0, so index 9 is mask 0x40 of data[1].
     */
    static int bit(byte[] data,int index){return (data[index/8]>>>(7-index%8))&1;}

    /**
     * Any nonzero value sets the bit.
     */
    static void bit(byte[] data,int index,int value){
        int mask=0x80>>>(index%8);
        int byteIndex=index/8;
        data[byteIndex]=(byte)(value==0?data[byteIndex]&~mask:data[byteIndex]|mask);
    }

    /**
     * Fixed-width ASCII field padded with spaces and cut to length, so field("AB",4) gives "AB  ".
     */
    static byte[] field(String value,int length){
        byte[] out=new byte[length];
        java.util.Arrays.fill(out,(byte)0x20);
        byte[] bytes=value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes,0,out,0,Math.min(length,bytes.length));
        return out;
    }

    static String field(byte[] data,int offset,int length){
        return new String(data,offset,length,StandardCharsets.US_ASCII).trim();
    }

    static boolean magic(byte[] frame,String magic){
        if(frame.length<magic.length())return false;
        for(int i=0;i<magic.length();i++)
            if(frame[i]!=(byte)magic.charAt(i))return false;
        return true;
    }

    static byte[] control(String source,String destination){
        byte[] out=new byte[14];
        System.arraycopy(field(source,4),0,out,0,4);
        System.arraycopy(field(destination,10),0,out,4,10);
        return out;
    }

    /**
     * CRC-16 with polynomial 0x1021, start 0 and a final inversion, computed over all but the last
     * two bytes and stored there high byte first.
     */
    static void crc(byte[] data){
        int crc=0;
        for(int i=0;i<data.length-2;i++){
            crc^=(data[i]&255)<<8;
            for(int j=0;j<8;j++)crc=((crc<<1)^((crc&0x8000)!=0?0x1021:0))&0xffff;
        }
        crc^=0xffff;
        data[data.length-2]=(byte)(crc>>>8);
        data[data.length-1]=(byte)crc;
    }

    /**
     * Recomputes on a copy, so only the two stored CRC bytes can differ.
     */
    static boolean validCrc(byte[] data){
        byte[] check=data.clone();
        crc(check);
        return java.util.Arrays.equals(data,check);
    }

    /**
     * Systematic Golay(23,12): the 12 data bits move to bits 22..11, division by generator 0xc75
     * leaves an 11-bit remainder, and the data bits are put back above it.
     */
    static int golay(int value){
        int parity=value<<11;
        int code=parity;
        for(int bit=22;bit>=11;bit--)
            if((code&(1<<bit))!=0)code^=0xc75<<(bit-11);
        code|=parity;
        // Appends an overall parity bit, giving 24 bits with an even number of ones.
        return (code<<1)|(Integer.bitCount(code)&1);
    }

    /**
     * Compares the received word with all 4096 codewords and keeps the nearest, stopping early on
     * an exact match.
     */
    static int ungolay(int received){
        int best=-1,distance=25;
        for(int value=0;value<4096;value++){
            int found=Integer.bitCount(golay(value)^received);
            if(found<distance){
                best=value;
                distance=found;
                if(distance==0)break;
            }
        }
        // Up to three wrong bits are corrected; otherwise -1, which makes decodeFich fail.
        return distance<=3?best:-1;
    }

    /**
     * Rate-1/2 encoder with a 4-bit register, two output bits per input; from state 0, inputs 1
     * then 0 give 11 then 01.
     */
    static byte[] conv(byte[] data,int bits){
        byte[] out=new byte[(bits*2+7)/8];
        int state=0;
        for(int i=0;i<bits;i++){
            int input=bit(data,i);
            bit(out,i*2,input^(state>>>2&1)^(state>>>3&1));
            bit(out,i*2+1,input^(state&1)^(state>>>1&1)^(state>>>3&1));
            state=(state<<1|input)&15;
        }
        return out;
    }

    /**
     * Hard-decision Viterbi decoder for conv: cost holds the fewest mismatched bits of any path
     * into each state, and only state 0 may start.
     */
    static byte[] unconv(byte[] data,int bits){
        int[] cost=new int[16];
        java.util.Arrays.fill(cost,10000);
        cost[0]=0;
        int[][] previous=new int[bits][16];
        for(int i=0;i<bits;i++){
            int[] next=new int[16];
            java.util.Arrays.fill(next,10000);
            for(int state=0;state<16;state++)for(int input=0;input<2;input++){
                int destination=((state<<1)|input)&15;
                int first=input^(state>>>2&1)^(state>>>3&1)^bit(data,i*2);
                int second=input^(state&1)^(state>>>1&1)^(state>>>3&1)^bit(data,i*2+1);
                int candidate=cost[state]+first+second;
                // The first predecessor found wins ties; previous keeps it for every step and
                // state.
                if(candidate<next[destination]){next[destination]=candidate;previous[i][destination]=state;}
            }
            cost=next;
        }
        // Traceback starts at state 0, matching streams that end in four zero bits as fich and
        // data produce; bit 0 of each state is that step's input.
        int state=0;
        byte[] out=new byte[(bits+7)/8];
        for(int i=bits-1;i>=0;i--){
            bit(out,i,state&1);
            state=previous[i][state];
        }
        return out;
    }

    /**
     * With dimension 5, pair indices 0, 1, 5 and 6 go to bits 0, 40, 2 and 42.
     */
    static int inter(int index,int dimension){return index%dimension*40+index/dimension*2;}

    /**
     * Moves each coded bit pair as a unit; bits counts pairs.
     */
    static byte[] interleave(byte[] data,int bits,int dimension){
        byte[] out=new byte[(bits*2+7)/8];
        for(int i=0;i<bits;i++){
            int destination=inter(i,dimension);
            bit(out,destination,bit(data,i*2));
            bit(out,destination+1,bit(data,i*2+1));
        }
        return out;
    }

    static byte[] deinterleave(byte[] data,int bits,int dimension){
        byte[] out=new byte[(bits*2+7)/8];
        for(int i=0;i<bits;i++){
            int source=inter(i,dimension);
            bit(out,i*2,bit(data,source));
            bit(out,i*2+1,bit(data,source+1));
        }
        return out;
    }

    /**
     * Byte 0 carries dataType in its top two bits and byte 1 carries dnFrame above three low bits;
     * bytes 4 and 5 get the CRC.
     */
    static byte[] fich(int dataType,int dnFrame){
        byte[] fichValue=new byte[6];
        fichValue[0]=(byte)((dataType<<6)|0x20);
        fichValue[1]=(byte)((dnFrame<<3)|6);
        fichValue[2]=2;
        crc(fichValue);
        // The 48 bits form four 12-bit groups, each Golay-coded to 24 bits, filling 96 of these
        // 104 bits.
        byte[] parts=new byte[13];
        for(int part=0;part<4;part++){
            int value=0;
            for(int i=0;i<12;i++)value=(value<<1)|bit(fichValue,part*12+i);
            value=golay(value);
            for(int i=0;i<24;i++)bit(parts,part*24+i,(value>>>(23-i))&1);
        }
        // 100 bits, the last four zero, code to 200 bits, the 25 bytes at offset 40.
        return interleave(conv(parts,100),100,5);
    }

    /**
     * Null when the size, magic, sync, any Golay group or the CRC fails.
     */
    static byte[] decodeFich(byte[] block){
        if(block.length!=155||!magic(block,"YSFD"))return null;
        for(int i=0;i<5;i++)if(block[35+i]!=SYNC[i])return null;
        byte[] deinterleaved=deinterleave(Arrays.copyOfRange(block,40,65),100,5);
        byte[] decoded=unconv(deinterleaved,100);
        byte[] fichValue=new byte[6];
        for(int part=0;part<4;part++){
            int value=0;
            for(int i=0;i<24;i++)value=(value<<1)|bit(decoded,part*24+i);
            value=ungolay(value);
            if(value<0)return null;
            for(int i=0;i<12;i++)bit(fichValue,part*12+i,(value>>>(11-i))&1);
        }
        return validCrc(fichValue)?fichValue:null;
    }

    /**
     * 10 field bytes become 100 bits coded to 25 bytes with dimension 5; 20 become 180 bits coded
     * to 45 bytes with dimension 9.
     */
    static byte[] data(byte[] fields){
        byte[] scrambled=new byte[fields.length+3];
        for(int i=0;i<fields.length;i++)scrambled[i]=(byte)(fields[i]^SCRAMBLE[i]);
        // The CRC covers the scrambled bytes; the spare last byte stays zero for the four tail
        // bits.
        byte[] checked=Arrays.copyOf(scrambled,fields.length+2);
        crc(checked);
        System.arraycopy(checked,0,scrambled,0,checked.length);
        int bits=(fields.length+2)*8+4;
        return interleave(conv(scrambled,bits),bits,fields.length==20?9:5);
    }

    /**
     * audio is read only when dataType is 1, as five 7-byte payloads.
     */
    static byte[] frame(String source,int dnFrame,int dataType,byte[][] audio){
        byte[] out=new byte[155];
        System.arraycopy(field("YSFD",4),0,out,0,4);
        System.arraycopy(field(source,10),0,out,4,10);
        System.arraycopy(field(source,10),0,out,14,10);
        System.arraycopy(field("ALL",10),0,out,24,10);
        // Low seven bits of dnFrame above a flag set only for dataType 2.
        out[34]=(byte)(((dnFrame&127)<<1)|(dataType==2?1:0));
        System.arraycopy(SYNC,0,out,35,5);
        // dnFrame 0 and 1 give slot 0, 7 gives slot 6, and 8 wraps to slot 0.
        int slot=Math.max(0,dnFrame-1)%7;
        System.arraycopy(fich(dataType,dataType==1?slot:0),0,out,40,25);
        if(dataType==1){
            // Slot 0 sends ten asterisks, slots 1 to 3 the source, 4 and 5 blanks, and 6 a fixed
            // byte sequence.
            byte[] extra=slot==0?field("**********",10):slot>3?slot==6?new byte[]{1,0x22,0x61,0x5f,0x2b,3,0x11,0,0,0}:field("",10):field(source,10);
            byte[] vcd=data(extra);
            for(int i=0;i<5;i++){
                System.arraycopy(vcd,i*5,out,65+i*18,5);
                byte[] payload=audio[i];
                if(payload.length!=7)throw new IllegalArgumentException("DN voice needs seven bytes");
                for(int bit=0;bit<104;bit++){
                    // Payload bits 0..26 are sent three times each in bits 0..80, bits 27..48 fill
                    // 81..102, and bit 103 is zero.
                    int unscrambled=bit<81?bit(payload,bit/3):bit>=103?0:bit(payload,bit-81+27);
                    int scrambled=unscrambled^(WHITE.charAt(bit)-'0');
                    // Placed as 26 rows of 4, so voice bit 1 lands at offset 4 and bit 26 at
                    // offset 1.
                    bit(out,(65+i*18+5)*8+(bit%26*4+bit/26),scrambled);
                }
            }
        } else {
            // Other data types carry no voice: two 20-byte callsign blocks fill every section in
            // 9-byte pieces.
            byte[] regular=new byte[20],communication=new byte[20];
            System.arraycopy(field("**********",10),0,regular,0,10);
            System.arraycopy(field(source,10),0,regular,10,10);
            System.arraycopy(field(source,10),0,communication,0,10);
            System.arraycopy(field(source,10),0,communication,10,10);
            byte[] vcd1=data(regular),vcd2=data(communication);
            for(int i=0;i<5;i++){
                System.arraycopy(vcd1,i*9,out,65+i*18,9);
                System.arraycopy(vcd2,i*9,out,74+i*18,9);
            }
        }
        return out;
    }

    /**
     * dnFrame here selects the section, 0 to 4.
     */
    static byte[] audio(byte[] frame,int dnFrame){
        byte[] out=new byte[7];
        byte[] scrambled=new byte[104];
        for(int i=0;i<104;i++){
            int value=bit(frame,(65+dnFrame*18+5)*8+(i%26*4+i/26));
            scrambled[i]=(byte)(value^(WHITE.charAt(i)-'0'));
        }
        // Majority vote: copies 1, 0, 1 give a count of 2 and decode to 1.
        for(int i=0;i<27;i++){
            int center=scrambled[i*3];
            if(scrambled[i*3+1]!=0)center++;
            if(scrambled[i*3+2]!=0)center++;
            bit(out,i,center>=2?1:0);
        }
        // The last seven output bits stay zero.
        for(int i=27;i<49;i++)bit(out,i,scrambled[i+54]);
        return out;
    }
}
