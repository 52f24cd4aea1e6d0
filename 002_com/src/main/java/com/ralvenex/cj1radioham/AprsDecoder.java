/*
 * Turns 8000-sample-per-second PCM into candidate AX.25 frames. Each sample goes to 48 independent
 * banks, one for each pairing of three bit rates with sixteen clock phases. Each bank correlates
 * the audio against the mark and space tones, slices bits, NRZI-decodes them, finds 0x7e flags,
 * unstuffs and packs bytes, and passes frames that Ax25Frame.parse accepts to the sink. Banks
 * share no state, so one transmission can reach the sink several times.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

/** Decodes ham-band 1200-baud Bell 202 AX.25 frames from demodulated PCM16 audio. */
final class AprsDecoder {
    /**
     * Forty samples hold whole cycles of both tones at 8000 Hz: 6 of 1200 Hz and 11 of 2200 Hz.
     * Indexing by the sample count modulo 40 therefore keeps the reference phase continuous.
     */
    private static final double[] markCos = new double[40], markSin = new double[40], spaceCos = new double[40], spaceSin = new double[40];
    static { for (int i=0;i<40;i++) { double m=2*Math.PI*1200*i/8000,s=2*Math.PI*2200*i/8000; markCos[i]=Math.cos(m);markSin[i]=Math.sin(m);spaceCos[i]=Math.cos(s);spaceSin[i]=Math.sin(s);} }
    private final Consumer<byte[]> sink; private final Bank[] banks = new Bank[48]; private long sample;

    AprsDecoder(Consumer<byte[]> sink) {
        this.sink = sink; int k=0;
        for (int rate : new int[] {1194,1200,1206}) for (int p=0;p<16;p++) banks[k++] = new Bank(rate,p/16.0);
    }

    void feed(short[] pcm) {
        for (short value : pcm) {
            int slot = (int)(sample++ % 40);
            for (Bank bank : banks) bank.sample(value, slot);
        }
    }

    private final class Bank {
        final int[] bits = new int[5000];
        final double rate; double clock;
        double markR,markI,spaceR,spaceI; int shift,count; boolean framed,tone;

        Bank(int nominal, double phase) { this.rate = nominal/8000.0; this.clock = phase; }

        void sample(double value, int slot) {
            markR += value*markCos[slot]; markI += value*markSin[slot];
            spaceR += value*spaceCos[slot]; spaceI += value*spaceSin[slot];
            // At 1200 baud the rate is 0.15 per sample, so a decision fires about every 6.67
            // samples, and the fraction left over carries into the next bit.
            if ((clock += rate) < 1) return;
            clock -= 1;
            double mark = markR*markR + markI*markI, space = spaceR*spaceR + spaceI*spaceI;
            markR=markI=spaceR=spaceI=0;
            // NRZI: an unchanged tone is a 1 and a tone change is a 0.
            boolean current = mark >= space; int bit = current == tone ? 1 : 0; tone = current;
            bit(bit);
        }

        void bit(int bit) {
            shift = ((shift >>> 1) | (bit << 7)) & 0xff;
            if (framed) if (count >= bits.length) { framed=false; count=0; } else bits[count++] = bit;
            // The closing flag's eight bits were already stored, so count minus 8 drops them.
            if (shift == 0x7e) { if (framed && count > 8) frame(count - 8); count=0; framed=true; }
        }

        void frame(int stuffed) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ones=0, b=0, n=0;
            for (int i=0;i<stuffed;i++) {
                int bit = bits[i];
                // After five ones the next bit must be a stuffed zero, which is skipped; a sixth
                // one aborts the frame.
                if (ones==5) { if (bit!=0) return; ones=0; continue; }
                ones = bit==1 ? ones+1 : 0;
                b |= bit << n; if (++n==8) { out.write(b); b=n=0; }
            }
            // Bits are packed LSB first, so a partial trailing byte rejects the frame, as does a
            // frame under 17 bytes.
            if (n!=0 || out.size()<17) return;
            byte[] bytes = out.toByteArray();
            if (Ax25Frame.parse(bytes) != null) sink.accept(bytes);
        }
    }
}
