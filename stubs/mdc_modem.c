/*
 * Stand-in for the helper executable libmdc_modem.so that MdcCodec starts from the native library
 * folder: an MDC1200 modem (1200 bit/s MSK, 1200 Hz and 1800 Hz tones, 8 kHz PCM16LE).
 * A single packet is preamble, the 40-bit sync 07 09 2A 44 6F, then op, arg, unit id (high byte
 * first), CRC-16 (reflected 0x8408, low byte first), a status byte, seven R=1/2 K=7 convolutional
 * parity bytes, the 112 bits interleaved 16 x 7; bits go out differentially.
 * Requests on stdin, replies on stdout:
 *   'E' mode arg idLo idHi -> int32 LE byte count + PCM: a PTT ID packet (op 0x01) with that arg
 *                            and unit id; mode 0 has the standard 24-bit preamble, mode 1 a
 *                            longer 56-bit one;
 *   'R'                    -> 0: the decoder forgets the audio it holds;
 *   'D' nLo nHi n*PCM16LE  -> count (at most 8) + count x 9 bytes for the packets decoded:
 *                            type (1 single packet), op, arg, unit id LE, four zero bytes.
 */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define RATE 8000
#define BITS_DATA 112
#define BITS_AFTER_SYNC (40 + BITS_DATA)

static const unsigned char sync_word[5] = {0x07, 0x09, 0x2A, 0x44, 0x6F};

static unsigned short crc16(const unsigned char *data, int n) {
    unsigned short crc = 0;
    for (int i = 0; i < n; i++) {
        crc ^= data[i];
        for (int b = 0; b < 8; b++) crc = (crc & 1) ? (crc >> 1) ^ 0x8408 : crc >> 1;
    }
    return crc ^ 0xffff;
}

/* The interleaver puts the j-th coded bit (bytes LSB first) at this MSB-first position. */
static int interleaved_position(int j) { return (j % 7) * 16 + j / 7; }

static void code_packet(int op, int arg, int unit, unsigned char out[14]) {
    unsigned char p[14] = {(unsigned char) op, (unsigned char) arg, (unsigned char) (unit >> 8), (unsigned char) unit};
    unsigned short crc = crc16(p, 4);
    p[4] = (unsigned char) crc; p[5] = (unsigned char) (crc >> 8); p[6] = 0;
    unsigned int shift = 0;
    for (int i = 0; i < 7; i++) {
        unsigned char parity = 0;
        for (int b = 0; b < 8; b++) {
            shift = (shift << 1) | ((p[i] >> b) & 1);
            parity |= (unsigned char) ((((shift >> 6) ^ (shift >> 5) ^ (shift >> 2) ^ shift) & 1) << b);
        }
        p[7 + i] = parity;
    }
    memset(out, 0, 14);
    for (int j = 0; j < BITS_DATA; j++) {
        if ((p[j / 8] >> (j % 8)) & 1) {
            int n = interleaved_position(j);
            out[n / 8] |= (unsigned char) (0x80 >> (n % 8));
        }
    }
}

/* Unpacks the 112 received bits (MSB first) and checks the CRC; 1 when the packet is good. */
static int decode_packet(const unsigned char bits[BITS_DATA], unsigned char p[14]) {
    memset(p, 0, 14);
    for (int j = 0; j < BITS_DATA; j++)
        if (bits[interleaved_position(j)]) p[j / 8] |= (unsigned char) (1 << (j % 8));
    return crc16(p, 4) == (p[4] | p[5] << 8);
}

static void encode(int mode, int arg, int unit) {
    int preamble = mode == 0 ? 3 : 7;
    unsigned char bytes[7 + 5 + 14];
    int count = 0;
    for (int i = 0; i < preamble; i++) bytes[count++] = 0x00;
    memcpy(bytes + count, sync_word, 5); count += 5;
    code_packet(0x01, arg, unit, bytes + count); count += 14;
    int bits = count * 8;
    int samples = (bits * RATE + 1199) / 1200;
    unsigned char *pcm = malloc((size_t) samples * 2);
    double phase = 0;
    int previous = 0;
    int tone = 0;
    int last_bit = -1;
    for (int s = 0; s < samples; s++) {
        int bit = s * 1200 / RATE;
        if (bit != last_bit) {
            int data = (bytes[bit / 8] >> (7 - bit % 8)) & 1;
            tone = !(data ^ previous);   /* differential: no change sends 1200 Hz */
            previous = data;
            last_bit = bit;
        }
        phase += 2 * M_PI * (tone ? 1200 : 1800) / RATE;
        short v = (short) lrint(12000 * sin(phase));
        pcm[2 * s] = (unsigned char) v;
        pcm[2 * s + 1] = (unsigned char) ((unsigned short) v >> 8);
    }
    int length = samples * 2;
    unsigned char header[4] = {(unsigned char) length, (unsigned char) (length >> 8), (unsigned char) (length >> 16), (unsigned char) (length >> 24)};
    fwrite(header, 1, 4, stdout);
    fwrite(pcm, 1, (size_t) length, stdout);
    free(pcm);
}

/* Audio held between 'D' requests. */
static short *held;
static int held_count, held_capacity;

static double energy(const short *x, int hz) {
    double re = 0, im = 0;
    for (int n = 0; n < 6; n++) {
        re += x[n] * cos(2 * M_PI * hz * n / RATE);
        im -= x[n] * sin(2 * M_PI * hz * n / RATE);
    }
    return re * re + im * im;
}

/* The tone bit of bit k counted from sample p: 1 for 1200 Hz. */
static int tone_at(int p, int k) {
    const short *x = held + p + (k * 20 + 2) / 3;
    return energy(x, 1200) > energy(x, 1800);
}

static void decode(int n) {
    unsigned char pcm[2];
    if (held_count + n > held_capacity) {
        held_capacity = (held_count + n) * 2;
        held = realloc(held, (size_t) held_capacity * sizeof(short));
    }
    for (int i = 0; i < n; i++) {
        if (fread(pcm, 1, 2, stdin) != 2) exit(1);
        held[held_count++] = (short) (pcm[0] | pcm[1] << 8);
    }
    /* Changes between successive sync bits (a preamble 0 before the first one). */
    unsigned char changes[40];
    int before = 0;
    for (int k = 0; k < 40; k++) {
        int bit = (sync_word[k / 8] >> (7 - k % 8)) & 1;
        changes[k] = (unsigned char) (bit ^ before);
        before = bit;
    }
    unsigned char results[8][9];
    int found = 0;
    int span = (BITS_AFTER_SYNC * 20 + 2) / 3 + 6;
    int p = 0;
    while (p + span < held_count && found < 8) {
        int normal = 0, inverted = 0;
        for (int k = 0; k < 40 && (k - normal < 4 || k - inverted < 4); k++) {
            int change = !tone_at(p, k);
            normal += change == changes[k];
            inverted += change != changes[k];
        }
        if (normal < 37 && inverted < 37) { p++; continue; }
        int flip = inverted > normal;
        unsigned char bits[BITS_DATA];
        int data = 1;   /* the last sync bit */
        for (int k = 0; k < BITS_DATA; k++) {
            int change = !tone_at(p, 40 + k) ^ flip;
            data ^= change;
            bits[k] = (unsigned char) data;
        }
        unsigned char packet[14];
        if (!decode_packet(bits, packet)) { p++; continue; }
        unsigned char *r = results[found++];
        memset(r, 0, 9);
        r[0] = 1; r[1] = packet[0]; r[2] = packet[1]; r[3] = packet[3]; r[4] = packet[2];
        p += span;
    }
    memmove(held, held + p, (size_t) (held_count - p) * sizeof(short));
    held_count -= p;
    unsigned char count = (unsigned char) found;
    fwrite(&count, 1, 1, stdout);
    fwrite(results, 9, (size_t) found, stdout);
}

int main(void) {
    int command;
    while ((command = getchar()) != EOF) {
        unsigned char b[4];
        if (command == 'E') {
            if (fread(b, 1, 4, stdin) != 4) return 1;
            encode(b[0], b[1], b[2] | b[3] << 8);
        } else if (command == 'R') {
            held_count = 0;
            putchar(0);
        } else if (command == 'D') {
            if (fread(b, 1, 2, stdin) != 2) return 1;
            decode(b[0] | b[1] << 8);
        } else {
            return 1;
        }
        fflush(stdout);
    }
    return 0;
}
