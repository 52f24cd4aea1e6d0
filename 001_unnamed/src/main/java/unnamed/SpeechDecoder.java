/*
 * Turns encoded voice frames of at least 9 bytes into 160-sample 16-bit PCM blocks and reports a
 * status for each frame through Counters. onEncodedFrame unpacks the frame bits into code words,
 * runs them through EccCodec and a linear congruential descrambler, and sets frameType,
 * frameEnergy and averageLevel. It then classifies the frame in frameStatus and, for parameter
 * frames, fills parameterBuffer for bitstreamReader. finishFrame then picks normal synthesis,
 * silence, repetition of the previous frame or tone synthesis, with synthState and excitationState
 * carried across frames. onPcm feeds a frame with no data, and stop clears the carried state.
 */
package unnamed;

import java.util.Arrays;

public final class SpeechDecoder implements AudioCallback {
    public final BitAllocator bitstreamReader;
    /**
     * Decaying average: each coded frame multiplies it by 0.95 and adds gainFactor times
     * frameEnergy, and finishFrame stops synthesizing once it exceeds 0.096.
     */
    public float averageLevel;
    public final CodecProfile mode;
    /**
     * Counts consecutive frames whose status is not 0, 1, 2 or 6, saturating at Integer.MAX_VALUE;
     * any frame with one of those statuses resets it.
     */
    public int silentFrameCount;
    /**
     * Read by finishFrame: 0 and 1 are decoded parameter frames (1 passes true to decodeFrame), 2
     * is a tone frame, 3 a code or tone index outside the accepted values, 4 a frame that failed
     * its checks or decoding, 5 a frame with no data and 6 a frame matching
     * DPlusSession.LAST_VOICE_FRAME.
     */
    public int frameStatus;
    public int frameType;
    public int frameEnergy;
    public final RateTable rateTable;
    public int frameIndex;
    public final float gainFactor;
    public final SynthesisState synthState;
    /**
     * Tone index of an accepted tone frame, or -1 when the current frame carries none.
     */
    public int lastIndex;
    /**
     * slots holds the unpacked code words of the current frame; in V0 mode, index holds the
     * leftover 24 bits that are later scattered into parameterBuffer.
     */
    public final IntBuffer lspState;
    /**
     * Nine parameter fields handed to bitstreamReader.decodeFrame.
     */
    public final int[] parameterBuffer;
    public final ExcitationState excitationState;

    public SpeechDecoder(CodecProfile mode, float codecRateParam) {
        RateTable rateTable;
        if (mode == CodecProfile.V0) {
            rateTable = RateTable.RATE_V0;
        } else {
            rateTable = RateTable.RATE_V1;
        }
        // getClass() here and on counters below serves only to throw NullPointerException on null.
        rateTable.getClass();
        this.mode = mode;
        this.rateTable = rateTable;
        this.gainFactor = mode == CodecProfile.V0 ? 0.0010416667F : 0.001064F;
        this.synthState = new SynthesisState(mode == CodecProfile.V0);
        this.bitstreamReader = new BitAllocator(rateTable, codecRateParam);
        ExcitationState excitation = new ExcitationState();
        // A value of -1 in index and prevIndex means no tone is playing.
        excitation.prevIndex = -1;
        excitation.index = -1;
        this.excitationState = excitation;
        this.lspState = new IntBuffer((byte) 0);
        this.parameterBuffer = new int[9];
        this.lastIndex = -1;
    }

    @Override
    public final void stop() {
        this.synthState.reset();
        this.bitstreamReader.reset();
        ExcitationState excitation = this.excitationState;
        excitation.prevIndex = -1;
        excitation.prevGain = 0.0F;
        excitation.prevPhaseA = 0.0F;
        excitation.prevPhaseB = 0.0F;
        excitation.index = -1;
        excitation.gain = 0.0F;
        excitation.phaseA = 0.0F;
        excitation.phaseB = 0.0F;
        IntBuffer lsp = this.lspState;
        int[] slots = lsp.slots;
        Arrays.fill(slots, 0, slots.length, 0);
        lsp.index = 0;
        int[] params = this.parameterBuffer;
        Arrays.fill(params, 0, params.length, 0);
        this.averageLevel = 0.0F;
        this.silentFrameCount = 0;
        this.clearFrameState();
    }

    @Override
    public final void onPcm(short[] pcm, Counters counters) {
        counters.getClass();
        // Clearing first keeps type, energy and tone values from the previous frame out of this
        // frame's report.
        this.clearFrameState();
        // Status 5 is not one finishFrame treats as received, so a frame with no data counts
        // toward silentFrameCount and is handled as a missing frame.
        this.frameStatus = 5;
        this.finishFrame(pcm, counters);
    }

    @Override
    public final void onEncodedFrame(byte[] frameData, int frameType, int frameEnergy, int reserved, short[] pcm, Counters counters) {
        IntBuffer lspState = this.lspState;
        int[] lsf = lspState.slots;
        counters.getClass();
        this.clearFrameState();

        SynthesisState synthState = this.synthState;
        BitAllocator bitstream = this.bitstreamReader;
        RateTable rateTable = this.rateTable;
        int[] inter = this.parameterBuffer;
        float gain = this.gainFactor;
        CodecProfile mode = this.mode;
        if (mode == CodecProfile.V0) {
            int extraBits = 0;
            int firstWord = 0;
            int secondWord = 0;

            for (int j = 0; j < 72; ++j) {
                // Bits are read most significant first: bit j comes from byte j/8 at position
                // 7-(j%8). For example, j = 10 takes bit 5 of byte 1. The bit then moves to
                // V0Shifts[j] in the word that V0Groups[j] selects.
                int bit = (frameData[j >>> 3] >>> 7 - (j & 7) & 1) << BitLayout.V0Shifts[j];
                switch (BitLayout.V0Groups[j]) {
                    case 0 -> firstWord |= bit;
                    case 1 -> secondWord |= bit;
                    default -> extraBits |= bit;
                }
            }

            // The top byte of the decoded word becomes frameType, and bits 12 to 23 become the
            // 12-bit value k, which also seeds the descrambler.
            int firstCode = EccCodec.encode(firstWord);
            int k = (firstCode & 16777215) >>> 12;
            int state = (k & 4095) << 4;
            int scramble = 0;

            // descramble the second code word with a 16-bit linear congruential sequence
            for (int n = 0; n < 24; ++n) {
                // Each step computes state*173+13849 modulo 65536 and shifts bit 15 of the new
                // state into the mask. A seed of 0 first gives 13849, whose bit 15 is 0.
                state = state * 173 + 13849 & '\uffff';
                scramble = scramble << 1 | state >>> 15;
            }

            int secondCode = EccCodec.encode(secondWord ^ scramble);
            lsf[0] = k;
            lsf[1] = (secondCode & 16777215) >>> 12;
            lspState.index = extraBits;
            int first = firstCode >>> 24;
            this.frameType = first;
            // frameEnergy is the sum of the top bytes of both words. With V0's gainFactor, a
            // steady frameEnergy of 5 settles averageLevel near 20 times 0.0052, about 0.104,
            // above finishFrame's 0.096 limit, while 4 settles near 0.083.
            this.averageLevel = gain * (this.frameEnergy = first + (secondCode >>> 24)) + this.averageLevel * 0.95F;

            int pos = 0;
            // If all nine bytes equal DPlusSession.LAST_VOICE_FRAME, the frame gets status 6.
            // Otherwise the first differing byte leads to one classification pass and a break.
            while (true) {
                if (pos >= 9) {
                    this.frameStatus = 6;
                    break;
                }
                if ((frameData[pos] & 255) == (DPlusSession.LAST_VOICE_FRAME[pos] & 255)) {
                    pos++;
                    continue;
                }
                int type = this.frameType;
                // Accepts frameType 0 or 1 at any energy, and 2 or 3 only when frameEnergy is
                // below 6. For example, type 3 with energy 7 gets status 4 without decoding.
                if (type < 4 && (type < 2 || this.frameEnergy < 6)) {
                    int word0 = lsf[0];
                    int low0 = word0 & 4095;
                    int word1 = lsf[1];
                    int low1 = word1 & 4095;
                    // Fields 0 and 2 to 5 come from the two 12-bit words; fields 1, 6, 7 and 8
                    // start at 0 and get bits only from the loop below.
                    inter[0] = low0 >>> 6 << 1;
                    inter[1] = 0;
                    inter[2] = (low0 >>> 2 & 15) << 2;
                    inter[3] = (word0 & 3) << 7 | low1 >>> 7 << 2;
                    inter[4] = (low1 >>> 2 & 31) << 2;
                    inter[5] = (word1 & 3) << 2;
                    inter[6] = 0;
                    inter[7] = 0;
                    inter[8] = 0;

                    for (int n = 0; n < 24; ++n) {
                        int src = BitLayout.LspSources[n];
                        // Takes bit 23-n of the extra bits, most significant first, and ORs it
                        // into field LspWords[src] at shift LspShifts[src].
                        int bit = lspState.index >>> 23 - n & 1;
                        int dst = BitLayout.LspWords[src];
                        inter[dst] = bit << BitLayout.LspShifts[src] | inter[dst];
                    }

                    int value = inter[0];
                    int status;
                    // Field 0 selects the status: below rateTable.threshold gives 0, otherwise 124
                    // or 125 gives 1 and any other value gives 3.
                    if (value < rateTable.threshold) {
                        status = 0;
                    } else if (value < 124 || value >= 126) {
                        status = 3;
                    } else {
                        status = 1;
                    }
                    this.frameStatus = status;
                    // Only statuses 0 and 1 are decoded into synthState.currentFrame; a failed
                    // decode turns the status into 4.
                    if ((status == 0 || status == 1) && !bitstream.decodeFrame(inter, status == 1, synthState.currentFrame)) {
                        this.frameStatus = 4;
                    }
                } else {
                    this.frameStatus = 4;
                }
                break;
            }

            this.finishFrame(pcm, counters);
            return;
        }

        if (mode == CodecProfile.V1) {
            int firstWord = 0;
            int secondWord = 0;
            int thirdWord = 0;
            int fourthWord = 0;
            // Spreads the 72 bits over four words by V1Groups, using the same
            // most-significant-first bit order as V0.
            for (int j = 0; j < 72; ++j) {
                int bit = (frameData[j >>> 3] >>> 7 - (j & 7) & 1) << BitLayout.V1Shifts[j];
                int group = BitLayout.V1Groups[j];
                if (group != 0) {
                    if (group != 1) {
                        if (group != 2) {
                            fourthWord |= bit;
                        } else {
                            thirdWord |= bit;
                        }
                    } else {
                        secondWord |= bit;
                    }
                } else {
                    firstWord |= bit;
                }
            }

            int firstCode = EccCodec.encode(firstWord);
            int k = (firstCode & 16777215) >>> 12;
            int state = (k & 4095) << 4;
            int scramble = 0;

            // descramble the second code word with a 16-bit linear congruential sequence
            for (int n = 0; n < 23; ++n) {
                // This mask has 23 bits, one fewer than in V0, to match the 23-bit word masked
                // below.
                state = state * 173 + 13849 & '\uffff';
                scramble = state >>> 15 | scramble << 1;
            }

            // 8388607 keeps the low 23 bits. The syndrome is the low 11 bits of polyRemainderA
            // over the top 12 bits XOR the word. errorMasks[syndrome] flips the bits it names, and
            // errorWeights[syndrome] goes into the top byte.
            int masked = (secondWord ^ scramble) & 8388607;
            int syndrome = (EccCodec.polyRemainderA(masked >>> 11) ^ masked) & 2047;
            int secondCode = EccCodec.errorWeights[syndrome] << 24 | masked ^ EccCodec.errorMasks[syndrome];
            lsf[0] = k;
            lsf[1] = (secondCode & 16777215) >>> 11 & 4095;
            lsf[2] = thirdWord;
            lsf[3] = fourthWord;
            // Assigning to the frameType and frameEnergy parameters makes the shared code below
            // use the decoded values for V1 and the caller's values for other profiles.
            frameType = firstCode >>> 24;
            this.frameType = frameType;
            frameEnergy = this.frameEnergy = (secondCode >>> 24) + frameType;
        } else {
            // Other profiles read fixed fields of 12, 12, 11 and 14 bits at offsets 0, 12, 24 and
            // 35, 49 bits in all.
            lsf[0] = AppLocator.readBits(0, frameData, 12);
            lsf[1] = AppLocator.readBits(12, frameData, 12);
            lsf[2] = AppLocator.readBits(24, frameData, 11);
            lsf[3] = AppLocator.readBits(35, frameData, 14);
            this.frameType = frameType;
            this.frameEnergy = frameEnergy;
        }

        this.averageLevel = gain * frameEnergy + this.averageLevel * 0.95F;
        if (frameType < 4 && (frameType < 2 || frameEnergy < 6)) {
            int word0 = lsf[0];
            int word3 = lsf[3];
            // Joins the top 4 bits of word0's 12 bits with bits 9 to 11 of word3 into a 7-bit
            // code, equal to parameter field 0 built below.
            int code = (word0 & 4095) >>> 8 << 3 | word3 >>> 9 & 7;
            AudioTables tables = AudioTables.instance;
            // When the top 6 bits of word0 are all set, the frame is a tone frame whose index is
            // carried four times across the words.
            if ((word0 >>> 6 & 63) == 63) {
                int word1 = lsf[1];
                int copyA = word1 >>> 4 & 255;
                int word2 = lsf[2];
                int copyB = (word1 & 15) << 4 | word2 >>> 7 & 15;
                int copyC = (word2 & 127) << 1 | word3 >>> 13 & 1;
                int copyD = word3 >>> 5 & 255;
                int both = copyB & copyC;
                // combine the four redundant copies of the tone index bitwise
                int majority = copyA & copyB & (copyC | copyD) | copyA & copyC & copyD | both & copyD;
                // A bit is set when at least three copies have it, or when exactly two do and one
                // of them is copyA. For example, A and B set with C and D clear gives 1, while B
                // and C set with A and D clear gives 0.
                int tone = ((copyB & copyD | (both | (copyB | copyC | copyD) & copyA) | copyC & copyD) & ~majority & copyA | majority) & 255;
                // Index 255 is accepted as it is; any other index needs a non-zero bandMap entry,
                // or the frame gets status 3.
                if (tone != 255 && (tone < 0 || tone >= 255 || AudioTables.bandMap[tone] == 0)) {
                    this.frameStatus = 3;
                } else {
                    this.frameStatus = 2;
                    this.lastIndex = tone;
                    // The 7-bit gain index is the low 6 bits of word0 followed by bit 4 of word3.
                    this.frameIndex = (word0 & 63) << 1 | word3 >>> 4 & 1;
                }
            } else {
                int status;
                if (code < rateTable.threshold) {
                    status = 0;
                } else if (code < 124 || code >= 126) {
                    status = 3;
                } else {
                    status = 1;
                }
                this.frameStatus = status;
                if (status == 0 || status == 1) {
                    int low0 = word0 & 4095;
                    int word1 = lsf[1];
                    int word2 = lsf[2];
                    int low2 = word2 & 2047;
                    int low3 = word3 & 16383;
                    // Each field takes its high bits from word0, word1 or word2 and one to three
                    // low bits from word3's 14 bits; field 8 puts bit 0 of word2 above the low 2
                    // bits of word3.
                    inter[0] = low0 >>> 8 << 3 | low3 >>> 9 & 7;
                    inter[1] = (low0 >>> 4 & 15) << 1 | low3 >>> 13;
                    inter[2] = (word0 & 15) << 1 | low3 >>> 12 & 1;
                    inter[3] = (word1 & 4095) >>> 4 << 1 | low3 >>> 5 & 1;
                    inter[4] = (word1 & 15) << 3 | low3 >>> 6 & 7;
                    inter[5] = low2 >>> 7 << 1 | low3 >>> 4 & 1;
                    inter[6] = (low2 >>> 4 & 7) << 1 | low3 >>> 3 & 1;
                    inter[7] = (low2 >>> 1 & 7) << 1 | low3 >>> 2 & 1;
                    inter[8] = (word2 & 1) << 2 | word3 & 3;
                    if (!bitstream.decodeFrame(inter, status == 1, synthState.currentFrame)) {
                        this.frameStatus = 4;
                    }
                }
            }
        } else {
            this.frameStatus = 4;
        }

        this.finishFrame(pcm, counters);
    }

    /**
     * Clears only per-frame results; averageLevel, silentFrameCount and the tone state survive.
     */
    public final void clearFrameState() {
        this.frameStatus = 0;
        this.frameType = 0;
        this.frameEnergy = 0;
        this.lastIndex = -1;
        this.frameIndex = 0;
    }

    /**
     * Renders the frame into pcmOut according to frameStatus and writes the status, the chosen
     * mode and the output level into counters.
     */
    public final void finishFrame(short[] pcmOut, Counters counters) {
        SynthesisState state = this.synthState;
        Frame saved = state.savedFrame;
        Frame currentFrame = state.currentFrame;
        state.begin();
        int frameStatus = this.frameStatus;
        int mode = 2;
        boolean validFrame = frameStatus == 0 || frameStatus == 1 || frameStatus == 2 || frameStatus == 6;

        int silentFrames = this.silentFrameCount;
        if (validFrame) {
            silentFrames = 0;
        } else if (silentFrames < Integer.MAX_VALUE) {
            silentFrames++;
        }
        this.silentFrameCount = silentFrames;

        float level = this.averageLevel;
        ExcitationState excitation = this.excitationState;
        // Synthesis runs only while averageLevel is not above 0.096 and fewer than 4 consecutive
        // frames were bad. On the fourth bad frame in a row, silentFrames reaches 4, and the else
        // branch writes the synthesis output and clears all tone state, keeping mode 2.
        if (!(level > 0.096F) && silentFrames < 4) {
            // The end frame clears the synthesis frames, writes 160 zero samples and zeroes the
            // output smoothing, reporting mode 2.
            if (frameStatus == 6) {
                state.resetFrames();
                OutputState os = state.outputState;
                Arrays.fill(pcmOut, 0, 160, (short) 0);
                os.smoothedLevel = 0.0F;
                os.lastValue = 0.0F;
                saved.copyFrom(currentFrame);
            } else if (!validFrame) {
                // A bad frame repeats the saved frame and continues the previous tone, if any, at
                // its previous gain, reporting mode 1.
                currentFrame.copyFrom(saved);
                int prevIndex = excitation.prevIndex;
                if (prevIndex == -1) {
                    excitation.index = -1;
                    excitation.gain = 0.0F;
                    excitation.phaseA = 0.0F;
                    excitation.phaseB = 0.0F;
                } else {
                    excitation.index = prevIndex;
                    excitation.gain = excitation.prevGain;
                    excitation.advance();
                }
                this.synthesizeExcitation(pcmOut);
                mode = 1;
            } else if (frameStatus == 2) {
                // Clears the current frame but keeps the saved offset and size. The gain is
                // gains[frameIndex] unless the tone's bandMap entry is 0, and the phase carries on
                // only when the same tone continues.
                currentFrame.reset();
                currentFrame.offset = saved.offset;
                currentFrame.size = saved.size;
                int tone = this.lastIndex;
                int gainIndex = this.frameIndex;
                excitation.index = tone;
                excitation.gain = AudioTables.bandMap[tone] == 0 ? 0.0F : AudioTables.gains[gainIndex];
                if (excitation.prevIndex == tone) {
                    excitation.advance();
                } else {
                    excitation.phaseA = 0.0F;
                    excitation.phaseB = 0.0F;
                }
                this.synthesizeExcitation(pcmOut);
                mode = 3;
            } else {
                // Only status 0 reloads reader state into currentFrame before fill; both statuses
                // end any tone and report mode 0.
                if (frameStatus == 0) {
                    this.bitstreamReader.loadState(currentFrame);
                }

                int energy = this.frameEnergy;
                state.fill(this.averageLevel, energy, 0);
                excitation.index = -1;
                excitation.gain = 0.0F;
                excitation.phaseA = 0.0F;
                excitation.phaseB = 0.0F;
                this.synthesizeExcitation(pcmOut);
                mode = 0;
            }
        } else {
            state.writeOutput(pcmOut);
            saved.copyFrom(currentFrame);
            excitation.prevIndex = -1;
            excitation.prevGain = 0.0F;
            excitation.prevPhaseA = 0.0F;
            excitation.prevPhaseB = 0.0F;
            excitation.index = -1;
            excitation.gain = 0.0F;
            excitation.phaseA = 0.0F;
            excitation.phaseB = 0.0F;
        }

        int finalStatus = counters.primary = this.frameStatus;
        counters.secondary = mode;
        // Status 5 reports a level of 0; any other status reports the output level truncated to
        // int.
        counters.tertiary = finalStatus != 5 ? (int) state.outputLevel : 0;
    }

    /**
     * Adds tone samples onto the 160-sample buffer that synthState prepares, then emits it, copies
     * currentFrame to savedFrame and makes the current tone state the previous one. Each tone is a
     * sine of frequencies[index] times the sample position plus phaseA, with a second sine from
     * weights[index] and phaseB added when bandMap[index] is 2.
     */
    public final void synthesizeExcitation(short[] outputPcm) {
        SynthesisState state = this.synthState;
        state.prepare();
        float[] buffer = state.buffer;
        float[] rampIn = WindowTables.rampUp;
        float[] rampOut = WindowTables.rampDown;
        ExcitationState excitation = this.excitationState;
        int newIndex = excitation.index;
        // When the same tone continues, all 160 samples use the current phase at an amplitude of
        // rampIn[j] times prevGain plus rampOut[j] times gain.
        if (newIndex != -1 && newIndex == excitation.prevIndex) {
            boolean dual = AudioTables.bandMap[newIndex] == 2;
            float angleA = AudioTables.frequencies[newIndex];
            float angleB = AudioTables.weights[newIndex];
            for (int j = 0; j < 160; ++j) {
                float fadeIn = rampIn[j] * excitation.prevGain;
                float fadeOut = rampOut[j] * excitation.gain + fadeIn;
                float[] COS_TABLE = FastMath.COS_TABLE;
                float tone = excitation.phaseA;
                float position = j;
                float wave = FastMath.fastSin(angleA * position + tone);
                if (dual) {
                    wave += FastMath.fastSin(position * angleB + excitation.phaseB);
                }
                buffer[j] = fadeOut * wave + buffer[j];
            }
        } else {
            // On a change, the old tone covers samples 0 to 104 at positions continued from 160,
            // weighted by rampIn and prevGain. The new tone covers samples 56 to 159, weighted by
            // rampOut and gain, so both sound together on samples 56 to 104.
            int oldIndex = excitation.prevIndex;
            if (oldIndex != -1) {
                boolean dual = AudioTables.bandMap[oldIndex] == 2;
                float angleA = AudioTables.frequencies[oldIndex];
                float angleB = AudioTables.weights[oldIndex];
                for (int j = 0; j < 105; ++j) {
                    float[] COS_TABLE = FastMath.COS_TABLE;
                    float tone = excitation.prevPhaseA;
                    float position = j + 160;
                    float wave = FastMath.fastSin(angleA * position + tone);
                    if (dual) {
                        wave += FastMath.fastSin(position * angleB + excitation.prevPhaseB);
                    }
                    float previous = buffer[j];
                    buffer[j] = rampIn[j] * excitation.prevGain * wave + previous;
                }
            }

            newIndex = excitation.index;
            if (newIndex != -1) {
                boolean dual = AudioTables.bandMap[newIndex] == 2;
                float angleA = AudioTables.frequencies[newIndex];
                float angleB = AudioTables.weights[newIndex];
                for (int j = 56; j < 160; ++j) {
                    float[] COS_TABLE = FastMath.COS_TABLE;
                    float tone = excitation.phaseA;
                    float position = j;
                    float wave = FastMath.fastSin(angleA * position + tone);
                    if (dual) {
                        wave += FastMath.fastSin(position * angleB + excitation.phaseB);
                    }
                    float previous = buffer[j];
                    buffer[j] = rampOut[j] * excitation.gain * wave + previous;
                }
            }
        }

        state.emitSamples(outputPcm);
        state.savedFrame.copyFrom(state.currentFrame);
        // Because this runs after emitting, the next call compares its tone against this frame's
        // tone.
        excitation.prevIndex = excitation.index;
        excitation.prevGain = excitation.gain;
        excitation.prevPhaseA = excitation.phaseA;
        excitation.prevPhaseB = excitation.phaseB;
    }
}
