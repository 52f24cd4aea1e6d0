/*
 * Stand-in for the radio module's JNI library ur_hal (com.tordavio.radio.rf.HalBridge), built for
 * the host by the Maven build. It is not a radio: the serial ports talk to a small simulated
 * module, and sysfs and device writes land in a folder (env UR_HAL_ROOT, default target/ur_hal).
 *
 * The simulated module:
 * - powers up when dmr_pwr and auctusctl are both "1" and then sends the 14-byte init magic on
 *   the control UART (/dev/ttyS1);
 * - answers every command frame (0x68 cmd op 0x01 cksum len payload 0x10) with a reply frame of
 *   operation 0x00 and status 0: firmware name for 0x34, an RSSI byte for 0x32, caller data for
 *   0x2B, empty data otherwise; 0x36/0x01 (the host's acknowledgment) gets no reply;
 * - on PTT start (0x26 data 01, or dmrptt "0") records the 160-byte PCM frames written to the
 *   voice UART (/dev/ttyS0) and sends call state 0x03; on PTT stop (0x26 data 02, or dmrptt "1")
 *   sends call state 0x04 and, like a parrot repeater, plays the recording back 400 ms later as
 *   received voice records (BB 00 00 A0, two zero bytes, 80 PCM16LE samples, one zero byte)
 *   framed by call states 0x01 and 0x02;
 * - takes an SMS (0x2C) and reports it sent (SMS event 0x08) 400 ms later, then, like the
 *   parrot, has the same text received from its destination (event 0x05, fetched with 0x2D as
 *   type, source and UTF-16LE text); takes a call alert (0x28/0x01), reports its transmission
 *   (call states 0x03, 0x04) and 400 ms later receives one back from the target (0x28/0x02);
 * - answers the ioctls on /dev/intercom_device (0x4900 | command): MOD_ID 310, GET_VER and SW_VER
 *   version numbers, 0 for the others;
 * - while that module is off, answers the intercom module's command frames on /dev/ttyS0
 *   (55 AA len16 cmd payload) with status 0xD0 frames (5A A5 cmd D0 data): the firmware name
 *   for 0x42 and its date for 0x41 (text ended by CR), protocol 1 (32-bit) for 0x1C, the asked
 *   register and two 16-bit words 1000 and 2000 for 0x43, the RSSI reading for 0x09 (the asked
 *   byte, level 56 and a 16-bit signal 0), no data otherwise; and reports its
 *   transmit state (0x07, data 1 or 0) when the PTT ioctl keys or lets it go;
 * - answers nothing on either UART while a file named "silent" is in the root folder (a module
 *   that doesn't answer; tests create and remove it).
 */
#include <jni.h>

#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define MAX_HANDLES 32
#define MAX_RECORDING (8000 * 2 * 120)

enum { PORT_NONE, PORT_CONTROL, PORT_VOICE, PORT_OTHER, PORT_INTERCOM };

typedef struct { unsigned char *data; size_t length, capacity; } buffer_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static int handles[MAX_HANDLES];
static FILE *logs[MAX_HANDLES];
static buffer_t control_rx, voice_rx, control_in, recording;
static int power, auctus, on, keyed, digital, receiving, playback_due, playback_serial;
static unsigned int source_id, group_id;
static unsigned char last_caller[9];
static int have_caller;

static const unsigned char init_magic[14] = {0xBF, 0xAA, 0xBB, 0xFA, 0xB3, 0xF5, 0xCA, 0xBC,
                                             0xBB, 0xAF, 0xCD, 0xEA, 0xB3, 0xC9};

static void append(buffer_t *b, const unsigned char *data, size_t n) {
    if (b->length + n > b->capacity) {
        size_t want = (b->length + n) * 2;
        b->data = realloc(b->data, want);
        b->capacity = want;
    }
    memcpy(b->data + b->length, data, n);
    b->length += n;
}

static void consume(buffer_t *b, size_t n) {
    memmove(b->data, b->data + n, b->length - n);
    b->length -= n;
}

static const char *root(void) {
    const char *r = getenv("UR_HAL_ROOT");
    return r != NULL && *r ? r : "target/ur_hal";
}

/* Makes root + path's folders and opens the file for writing. */
static FILE *open_under_root(const char *path, const char *mode) {
    char full[4096];
    snprintf(full, sizeof full, "%s%s%s", root(), path[0] == '/' ? "" : "/", path);
    for (char *p = full + 1; *p; p++) {
        if (*p == '/') { *p = 0; mkdir(full, 0755); *p = '/'; }
    }
    return fopen(full, mode);
}

static int checksum(const unsigned char *frame, size_t n) {
    unsigned int sum = 0;
    for (size_t i = 0; i < n; i++) sum += (unsigned int) frame[i] << (i % 2 == 0 ? 8 : 0);
    while (sum >> 16) sum = (sum & 0xffff) + (sum >> 16);
    return (int) (sum ^ 0xffff);
}

static void sleep_ms(long ms) {
    struct timespec t = {ms / 1000, (ms % 1000) * 1000000L};
    nanosleep(&t, NULL);
}

/* True while the root holds a file "silent": the module takes what is written and answers nothing. */
static int silent(void) {
    char full[4096];
    snprintf(full, sizeof full, "%s/silent", root());
    return access(full, F_OK) == 0;
}

/* Queues a module-to-host frame on the control UART: 0x68 cmd op status cksum len data 0x10. */
static void send_frame(int command, int operation, int status, const unsigned char *data, size_t n) {
    unsigned char frame[9 + 1024];
    frame[0] = 0x68; frame[1] = (unsigned char) command; frame[2] = (unsigned char) operation;
    frame[3] = (unsigned char) status; frame[4] = frame[5] = 0;
    frame[6] = (unsigned char) (n >> 8); frame[7] = (unsigned char) n;
    memcpy(frame + 8, data, n);
    frame[8 + n] = 0x10;
    int sum = checksum(frame, 9 + n);
    frame[4] = (unsigned char) (sum >> 8); frame[5] = (unsigned char) sum;
    append(&control_rx, frame, 9 + n);
    pthread_cond_broadcast(&changed);
}

static void call_state(int state) {
    unsigned char s = (unsigned char) state;
    send_frame(0x36, 0x02, 0, &s, 1);
}

/* PTT comes from the dmrptt line ("0" keyed) or from command 0x26; either one keys or unkeys. */
static void key(void) {
    if (keyed) return;
    keyed = 1; recording.length = 0; playback_serial++;
    if (receiving) { receiving = 0; call_state(0x02); }
    call_state(0x03);
}

static void unkey(void) {
    if (!keyed) return;
    keyed = 0;
    call_state(0x04);
    playback_due = 1;
    pthread_cond_broadcast(&changed);
}

static unsigned int le32(const unsigned char *p) {
    return p[0] | p[1] << 8 | p[2] << 16 | (unsigned int) p[3] << 24;
}

static unsigned char inbox[1015];
static size_t inbox_length;

/* An SMS or call alert answered after 400 ms, while the module stays on. */
typedef struct { int sms; unsigned char data[1015]; size_t n; } later_t;

static void *answer_later(void *arg) {
    later_t *l = arg;
    sleep_ms(400);
    pthread_mutex_lock(&lock);
    if (on && l->sms) {
        call_state(0x08);
        /* Sent as type 1/2 (private) or 3 (group) + destination [+ 4 bytes for a group] + text,
           a private one maybe led by a UTF-16LE CR LF; received as type 0/1 + source + text. */
        size_t at = l->data[0] == 3 ? 9 : 5;
        if (l->n >= at + 4 && l->data[at] == 0x0D && l->data[at + 2] == 0x0A) at += 4;
        if (l->n > at) {
            inbox[0] = l->data[0] == 3 ? 1 : 0;
            memcpy(inbox + 1, l->data + 1, 4);
            memcpy(inbox + 5, l->data + at, l->n - at);
            inbox_length = 5 + l->n - at;
            call_state(0x05);
        }
    } else if (on) {
        send_frame(0x28, 0x02, 0, l->data, l->n);
    }
    pthread_mutex_unlock(&lock);
    free(l);
    return NULL;
}

static void later(int sms, const unsigned char *data, size_t n) {
    later_t *l = malloc(sizeof *l);
    l->sms = sms; l->n = n; memcpy(l->data, data, n);
    pthread_t thread;
    pthread_create(&thread, NULL, answer_later, l);
    pthread_detach(thread);
}

static void command(int cmd, int op, const unsigned char *data, size_t n) {
    if (cmd == 0x36 && op == 0x01) return;
    if (cmd == 0x34) {
        static const char name[] = "UR-HAL STAND-IN 1.0";
        send_frame(cmd, 0, 0, (const unsigned char *) name, sizeof name);
        return;
    }
    if (cmd == 0x32) {
        unsigned char rssi = receiving ? 96 : 24;
        send_frame(cmd, 0, 0, &rssi, 1);
        return;
    }
    if (cmd == 0x2B && op == 0x00) {
        send_frame(cmd, 0, 0, last_caller, have_caller ? sizeof last_caller : 0);
        return;
    }
    if (cmd == 0x2D && op == 0x01) {
        send_frame(cmd, 0, 0, inbox, inbox_length);
        inbox_length = 0;
        return;
    }
    if ((cmd == 0x22 || cmd == 0x23) && n >= 8) {
        digital = cmd == 0x22;
        if (digital && n >= 16) { source_id = le32(data + 8); group_id = le32(data + 12); }
    }
    send_frame(cmd, 0, 0, NULL, 0);
    if (cmd == 0x26 && n > 0 && data[0] == 0x01) key();
    else if (cmd == 0x26 && n > 0 && data[0] == 0x02) unkey();
    else if (cmd == 0x2C && op == 0x01 && n >= 5) later(1, data, n);
    else if (cmd == 0x28 && op == 0x01 && n == 5) { call_state(0x03); call_state(0x04); later(0, data, n); }
}

/* Answers the intercom module's command frames written to /dev/ttyS0. */
static void intercom_written(const unsigned char *data, size_t n) {
    size_t at = 0;
    if (silent()) return;
    while (n - at >= 5 && data[at] == 0x55 && data[at + 1] == 0xAA) {
        size_t length = (size_t) data[at + 2] << 8 | data[at + 3];
        unsigned char reply[4 + 32] = {0x5A, 0xA5, data[at + 4], 0xD0};
        size_t size = 4;
        static const char name[] = "UR-HAL STAND-IN 1.0\r", date[] = "2026-01-01\r";
        if (data[at + 4] == 0x42 || data[at + 4] == 0x41) {
            const char *text = data[at + 4] == 0x42 ? name : date;
            memcpy(reply + 4, text, strlen(text));
            size += strlen(text);
        } else if (data[at + 4] == 0x1C) {
            static const unsigned char protocol[4] = {0, 0, 0, 1};
            memcpy(reply + 4, protocol, 4);
            size += 4;
        } else if (data[at + 4] == 0x43 && length > 0) {
            unsigned char words[6] = {data[at + 5], 0, 0x03, 0xE8, 0x07, 0xD0};
            memcpy(reply + 4, words, 6);
            size += 6;
        } else if (data[at + 4] == 0x09 && length > 0) {
            unsigned char rssi[4] = {data[at + 5], 56, 0, 0};
            memcpy(reply + 4, rssi, 4);
            size += 4;
        }
        append(&voice_rx, reply, size);
        pthread_cond_broadcast(&changed);
        at += 5 + length;
    }
}

/* Parses the frames the host wrote to the control UART. */
static void control_written(const unsigned char *data, size_t n) {
    append(&control_in, data, n);
    size_t offset = 0;
    while (control_in.length - offset >= 9) {
        unsigned char *p = control_in.data + offset;
        size_t length = (size_t) p[6] << 8 | p[7];
        if (p[0] != 0x68 || length > 1015) { offset++; continue; }
        if (control_in.length - offset < 9 + length) break;
        int wanted = p[4] << 8 | p[5];
        unsigned char frame[9 + 1015];
        memcpy(frame, p, 9 + length);
        frame[4] = frame[5] = 0;
        if (frame[8 + length] != 0x10 || checksum(frame, 9 + length) != wanted) { offset++; continue; }
        if (on && !silent()) command(frame[1], frame[2], frame + 8, length);
        offset += 9 + length;
    }
    consume(&control_in, offset);
}

/* Plays each finished recording back as received voice, 80 samples every 10 ms. */
static void *playback(void *unused) {
    (void) unused;
    pthread_mutex_lock(&lock);
    for (;;) {
        while (!playback_due) pthread_cond_wait(&changed, &lock);
        playback_due = 0;
        int serial = playback_serial;
        pthread_mutex_unlock(&lock);
        sleep_ms(400);
        pthread_mutex_lock(&lock);
        if (serial != playback_serial || !on || keyed) continue;
        receiving = 1;
        if (digital) {
            last_caller[0] = 1;
            memcpy(last_caller + 1, &source_id, 4);
            memcpy(last_caller + 5, &group_id, 4);
            have_caller = 1;
        }
        call_state(0x01);
        for (size_t at = 0; at + 160 <= recording.length; at += 160) {
            unsigned char record[167] = {0xBB, 0x00, 0x00, 0xA0};
            memcpy(record + 6, recording.data + at, 160);
            append(&voice_rx, record, sizeof record);
            pthread_cond_broadcast(&changed);
            pthread_mutex_unlock(&lock);
            sleep_ms(10);
            pthread_mutex_lock(&lock);
            if (serial != playback_serial || !on) break;
        }
        if (serial == playback_serial && on) { receiving = 0; call_state(0x02); }
    }
    return NULL;
}

static void power_changed(void) {
    int now = power && auctus;
    if (now && !on) {
        control_rx.length = voice_rx.length = control_in.length = 0;
        append(&control_rx, init_magic, sizeof init_magic);
        pthread_cond_broadcast(&changed);
    }
    if (!now && on) { keyed = receiving = have_caller = 0; playback_serial++; }
    on = now;
}

static int port_of(int fd) {
    return fd >= 0 && fd < MAX_HANDLES ? handles[fd] : PORT_NONE;
}

static buffer_t *rx_of(int port) {
    return port == PORT_CONTROL ? &control_rx : port == PORT_VOICE ? &voice_rx : NULL;
}

static int open_port(JNIEnv *env, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int port = strcmp(path, "/dev/ttyS1") == 0 ? PORT_CONTROL
             : strcmp(path, "/dev/ttyS0") == 0 ? PORT_VOICE
             : strcmp(path, "/dev/intercom_device") == 0 ? PORT_INTERCOM
             : strncmp(path, "/dev/tty", 8) == 0 ? PORT_OTHER : PORT_NONE;
    int fd = -ENOENT;
    if (port != PORT_NONE) {
        pthread_mutex_lock(&lock);
        for (int i = 3; i < MAX_HANDLES; i++) {
            if (handles[i] == PORT_NONE) {
                handles[i] = port;
                logs[i] = open_under_root(path, port == PORT_INTERCOM ? "a" : "wb");
                buffer_t *rx = rx_of(port);
                if (rx != NULL && !on) rx->length = 0;
                fd = i;
                break;
            }
        }
        pthread_mutex_unlock(&lock);
        if (fd < 0 && port != PORT_NONE) fd = -EMFILE;
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_openSerialRaw(JNIEnv *env, jobject self, jstring path, jint baud) {
    (void) self; (void) baud;
    return open_port(env, path);
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_openSerial(JNIEnv *env, jobject self, jstring path, jint baud) {
    (void) self; (void) baud;
    return open_port(env, path);
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_openDevice(JNIEnv *env, jobject self, jstring path) {
    (void) self;
    return open_port(env, path);
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_setCustomBaud(JNIEnv *env, jobject self, jint fd, jint base, jint divisor) {
    (void) env; (void) self; (void) base; (void) divisor;
    return port_of(fd) == PORT_NONE ? -EBADF : 0;
}

JNIEXPORT void JNICALL Java_com_tordavio_radio_rf_HalBridge_closeDevice(JNIEnv *env, jobject self, jint fd) {
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    if (port_of(fd) != PORT_NONE) {
        handles[fd] = PORT_NONE;
        if (logs[fd] != NULL) fclose(logs[fd]);
        logs[fd] = NULL;
        pthread_cond_broadcast(&changed);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_tordavio_radio_rf_HalBridge_flushSerial(JNIEnv *env, jobject self, jint fd, jint queue) {
    (void) env; (void) self; (void) queue;
    pthread_mutex_lock(&lock);
    buffer_t *rx = rx_of(port_of(fd));
    if (rx != NULL) rx->length = 0;
    pthread_mutex_unlock(&lock);
}

static jint read_port(JNIEnv *env, jint fd, jbyteArray buffer, jint length, jint timeout_ms) {
    pthread_mutex_lock(&lock);
    int port = port_of(fd);
    if (port == PORT_NONE) { pthread_mutex_unlock(&lock); return -EBADF; }
    buffer_t *rx = rx_of(port);
    struct timespec deadline;
    clock_gettime(CLOCK_REALTIME, &deadline);
    deadline.tv_sec += timeout_ms / 1000;
    deadline.tv_nsec += (timeout_ms % 1000) * 1000000L;
    if (deadline.tv_nsec >= 1000000000L) { deadline.tv_sec++; deadline.tv_nsec -= 1000000000L; }
    while ((rx == NULL || rx->length == 0) && handles[fd] == port) {
        if (pthread_cond_timedwait(&changed, &lock, &deadline) == ETIMEDOUT) break;
    }
    jint count = 0;
    if (rx != NULL && handles[fd] == port) {
        count = (jint) (rx->length < (size_t) length ? rx->length : (size_t) length);
        (*env)->SetByteArrayRegion(env, buffer, 0, count, (const jbyte *) rx->data);
        consume(rx, (size_t) count);
    }
    pthread_mutex_unlock(&lock);
    return count;
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_readSerial(JNIEnv *env, jobject self, jint fd, jbyteArray buffer, jint length) {
    (void) self;
    return read_port(env, fd, buffer, length, 200);
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_readSerialTimeout(JNIEnv *env, jobject self, jint fd, jbyteArray buffer, jint length, jint timeout_ms) {
    (void) self;
    return read_port(env, fd, buffer, length, timeout_ms);
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_writeSerial(JNIEnv *env, jobject self, jint fd, jbyteArray data, jint length) {
    (void) self;
    unsigned char *bytes = malloc(length > 0 ? (size_t) length : 1);
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) bytes);
    pthread_mutex_lock(&lock);
    int port = port_of(fd);
    jint result = port == PORT_NONE || port == PORT_INTERCOM ? -EBADF : length;
    if (result >= 0) {
        if (logs[fd] != NULL) { fwrite(bytes, 1, (size_t) length, logs[fd]); fflush(logs[fd]); }
        if (port == PORT_CONTROL) control_written(bytes, (size_t) length);
        else if (port == PORT_VOICE && !on) intercom_written(bytes, (size_t) length);
        else if (port == PORT_VOICE && on && keyed && recording.length + (size_t) length <= MAX_RECORDING)
            append(&recording, bytes, (size_t) length);
    }
    pthread_mutex_unlock(&lock);
    free(bytes);
    return result;
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_ioctlInt(JNIEnv *env, jobject self, jint fd, jint request, jint value) {
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    jint result = -EBADF;
    if (port_of(fd) == PORT_INTERCOM) {
        switch (request & 0xff) {
            case 3: result = 0x0102; break;   /* GET_VER */
            case 8: result = 310; break;      /* MOD_ID: a 38400-baud module */
            case 10: result = 0x0100; break;  /* SW_VER */
            default: result = 0; break;       /* POWER, PTT, SPK_MODE, MIC */
        }
        /* PTT keys or lets go the intercom module, which reports its transmit state on /dev/ttyS0
           (5A A5 07 D0, 1 transmitting or 0) while the other module is off. */
        if ((request & 0xff) == 2 && !on && !silent()) {
            unsigned char report[5] = {0x5A, 0xA5, 0x07, 0xD0, value != 0};
            append(&voice_rx, report, sizeof report);
            pthread_cond_broadcast(&changed);
        }
        if (logs[fd] != NULL) { fprintf(logs[fd], "ioctl 0x%04X %d -> %d\n", request, value, result); fflush(logs[fd]); }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_tordavio_radio_rf_HalBridge_writeSysfs(JNIEnv *env, jobject self, jstring jpath, jstring jvalue) {
    (void) self;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    pthread_mutex_lock(&lock);
    FILE *file = open_under_root(path, "w");
    jint result = file == NULL ? -errno : 0;
    if (file != NULL) { fputs(value, file); fclose(file); }
    const char *name = strrchr(path, '/');
    name = name == NULL ? path : name + 1;
    if (result == 0 && strcmp(name, "dmr_pwr") == 0) { power = strcmp(value, "1") == 0; power_changed(); }
    if (result == 0 && strcmp(name, "auctusctl") == 0) { auctus = strcmp(value, "1") == 0; power_changed(); }
    if (result == 0 && on && strcmp(name, "dmrptt") == 0) { if (strcmp(value, "0") == 0) key(); else unkey(); }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jvalue, value);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return result;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    pthread_t thread;
    pthread_create(&thread, NULL, playback, NULL);
    pthread_detach(thread);
    return JNI_VERSION_1_6;
}
