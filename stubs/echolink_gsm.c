/*
 * Stand-in for the helper executable libecholink_gsm.so that EchoCodec starts from the native
 * library folder: real GSM 06.10 full-rate coding through Debian's libgsm (libgsm1-dev).
 * stdin 'E' + 160 PCM16LE samples -> stdout one 33-byte GSM frame;
 * stdin 'D' + one 33-byte GSM frame -> stdout 160 PCM16LE samples. Exits at end of input.
 */
#include <gsm.h>
#include <stdio.h>

static int read_fully(void *data, size_t n) { return fread(data, 1, n, stdin) == n; }

int main(void) {
    gsm encoder = gsm_create(), decoder = gsm_create();
    if (encoder == NULL || decoder == NULL) return 1;
    int command;
    while ((command = getchar()) != EOF) {
        unsigned char pcm[320];
        gsm_signal samples[160];
        gsm_frame frame;
        if (command == 'E') {
            if (!read_fully(pcm, sizeof pcm)) return 1;
            for (int i = 0; i < 160; i++) samples[i] = (gsm_signal) (pcm[2 * i] | pcm[2 * i + 1] << 8);
            gsm_encode(encoder, samples, frame);
            fwrite(frame, 1, sizeof frame, stdout);
        } else if (command == 'D') {
            if (!read_fully(frame, sizeof frame)) return 1;
            if (gsm_decode(decoder, frame, samples) < 0) return 1;
            for (int i = 0; i < 160; i++) {
                pcm[2 * i] = (unsigned char) samples[i];
                pcm[2 * i + 1] = (unsigned char) ((unsigned short) samples[i] >> 8);
            }
            fwrite(pcm, 1, sizeof pcm, stdout);
        } else {
            return 1;
        }
        fflush(stdout);
    }
    gsm_destroy(encoder);
    gsm_destroy(decoder);
    return 0;
}
