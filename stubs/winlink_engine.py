#!/usr/bin/env python3
"""Stand-in for the helper executable libwinlink_engine.so that WinlinkClient starts from the
native library folder: a small Winlink mail engine.

--selftest prints selftest-ok and exits 0. Otherwise it speaks JSON lines with WinlinkClient:
stdin gets the configuration {Transport, Call, Peer, Password, Outbox, Known[, CMSAddresses]},
then {kind: data|wrote|stored, ok, data(base64)}; stdout gives {kind: status|send|received|
invalid|sent|deferred|done|error}. Over "packet" the link bytes go through send/data (at most 128
bytes a send, one outstanding until "wrote"); over "telnet" it connects to the first reachable
CMSAddresses entry on port 8772 (env WINLINK_CMS_PORT overrides) and answers the
"Callsign :" / "Password :" prompts.

The exchange is B2F-shaped, lines ending in CR: the gateway's SID and ";PQ: <challenge>" up to a
line ending in ">"; our SID "[UR-STANDIN-1.0-B2FHM$]", ";FW: <call>" and ";PR: <hex>" (the first
four bytes of MD5(challenge + password) as 8 hex digits); then each side in turn proposes
("FC EM <mid> <size> <size> 0" lines, "F> <checksum>") or says "FF"; answers are "FS " with
+ (send), - (have it) or = (later). An accepted message follows as exactly <size> raw bytes of
B2 text (headers, blank line, body), uncompressed. "FF" after "FF" ends it with "FQ"; this is
the exchange stubs/java/stubs/WinlinkCms.java serves.
"""
import base64
import calendar
import hashlib
import json
import os
import queue
import socket
import sys
import threading
import time

SID = "[UR-STANDIN-1.0-B2FHM$]"
out_lock = threading.Lock()


def emit(kind, **fields):
    fields["kind"] = kind
    with out_lock:
        sys.stdout.write(json.dumps(fields) + "\n")
        sys.stdout.flush()


class ExchangeError(Exception):
    pass


class Link:
    """The byte stream to the gateway, over telnet or over the app's packet link."""

    def __init__(self, config, inbox):
        self.inbox = inbox
        self.buffer = bytearray()
        self.sock = None
        if config.get("Transport") == "telnet":
            port = int(os.environ.get("WINLINK_CMS_PORT", "8772"))
            error = None
            for address in config.get("CMSAddresses") or []:
                try:
                    self.sock = socket.create_connection((address, port), timeout=30)
                    break
                except OSError as e:
                    error = e
            if self.sock is None:
                raise ExchangeError("CMS connection failed: %s" % error)
            emit("status", error="Connected to CMS %s" % self.sock.getpeername()[0])

    def write(self, data):
        if self.sock is not None:
            self.sock.sendall(data)
            return
        for i in range(0, len(data), 128):
            emit("send", data=base64.b64encode(data[i:i + 128]).decode())
            while True:
                message = self.inbox.get()
                if message.get("kind") == "wrote":
                    break
                self.take(message)

    def take(self, message):
        if message.get("kind") == "data":
            self.buffer += base64.b64decode(message.get("data", ""))
        elif message.get("kind") == "eof":
            raise ExchangeError("Link closed")

    def more(self):
        if self.sock is not None:
            chunk = self.sock.recv(4096)
            if not chunk:
                raise ExchangeError("CMS closed the connection")
            self.buffer += chunk
        else:
            self.take(self.inbox.get())

    def read(self, n):
        while len(self.buffer) < n:
            self.more()
        data = bytes(self.buffer[:n])
        del self.buffer[:n]
        return data

    def line(self):
        while True:
            for i, b in enumerate(self.buffer):
                if b in (13, 10):
                    text = self.buffer[:i].decode("utf-8", "replace")
                    del self.buffer[:i + 1]
                    if text:
                        return text
                    break
            else:
                self.more()

    def send_line(self, text):
        self.write((text + "\r").encode())


def checksum(lines):
    return "%02X" % (-sum(sum((l + "\r").encode()) for l in lines) & 0xFF)


def secure_response(challenge, password):
    return hashlib.md5((challenge + password).encode("latin-1")).hexdigest()[:8]


def addresses(value):
    if isinstance(value, list):
        return [str(v).strip() for v in value if str(v).strip()]
    return [t.strip() for t in str(value or "").replace(",", ";").split(";") if t.strip()]


def b2_text(mail, call):
    """The message as B2 text; the app keeps dates as epoch milliseconds."""
    body = str(mail.get("body", "")).replace("\r\n", "\n").replace("\n", "\r\n").encode()
    date = mail.get("date")
    seconds = date / 1000 if isinstance(date, (int, float)) else time.time()
    headers = ["Mid: " + mail["mid"], "Date: " + time.strftime("%Y/%m/%d %H:%M", time.gmtime(seconds)),
               "Type: Private", "From: " + mail.get("from", call)]
    headers += ["To: " + r for r in addresses(mail.get("to"))]
    headers += ["Cc: " + r for r in addresses(mail.get("cc"))]
    headers += ["Subject: " + mail.get("subject", ""), "Mbo: " + call, "Body: %d" % len(body)]
    return ("\r\n".join(headers) + "\r\n\r\n").encode() + body + b"\r\n"


def parse_b2(data):
    head, _, rest = data.partition(b"\r\n\r\n")
    mail = {"to": [], "cc": []}
    length = None
    for line in head.decode("utf-8", "replace").split("\r\n"):
        key, _, value = line.partition(":")
        key, value = key.strip().lower(), value.strip()
        if key == "mid":
            mail["mid"] = value
        elif key in ("to", "cc"):
            mail[key].append(value)
        elif key in ("from", "subject"):
            mail[key] = value
        elif key == "date":
            try:
                mail["date"] = calendar.timegm(time.strptime(value, "%Y/%m/%d %H:%M")) * 1000
            except ValueError:
                mail["date"] = int(time.time() * 1000)
        elif key == "body":
            length = int(value)
    mail["body"] = rest[:length if length is not None else len(rest)].decode("utf-8", "replace").replace("\r\n", "\n")
    return mail


def exchange(config, inbox):
    call = config["Call"]
    link = Link(config, inbox)
    challenge = None
    while True:
        line = link.line()
        if line.startswith("Callsign"):
            link.send_line(call)
        elif line.startswith("Password"):
            link.send_line("CMSTelnet")
        elif line.startswith(";PQ:"):
            challenge = line[4:].strip()
        elif line.startswith("***"):
            raise ExchangeError(line[3:].strip())
        elif line.rstrip().endswith(">"):
            break
    link.send_line(SID)
    link.send_line(";FW: " + call)
    if challenge is not None:
        link.send_line(";PR: " + secure_response(challenge, config.get("Password", "")))

    known = set(config.get("Known") or [])
    outbox = []
    for mail in config.get("Outbox") or []:
        if not mail.get("mid") or not addresses(mail.get("to")):
            emit("invalid", mid=mail.get("mid", ""), error="Message has no recipient")
        else:
            outbox.append(mail)
    peer_done = False
    while True:
        # Our turn: propose up to five messages, or say FF.
        batch = outbox[:5]
        outbox = outbox[5:]
        if batch:
            texts = [b2_text(m, call) for m in batch]
            lines = ["FC EM %s %d %d 0" % (m["mid"], len(t), len(t)) for m, t in zip(batch, texts)]
            for l in lines:
                link.send_line(l)
            link.send_line("F> " + checksum(lines))
            answer = link.line()
            if not answer.startswith("FS "):
                raise ExchangeError("Unexpected answer: " + answer)
            marks = answer[3:].strip()
            for i, (mail, text) in enumerate(zip(batch, texts)):
                mark = marks[i] if i < len(marks) else "="
                if mark in "+Yy":
                    link.write(text)
                    emit("sent", mid=mail["mid"])
                elif mark in "-Nn":
                    emit("sent", mid=mail["mid"])
                else:
                    emit("deferred", mid=mail["mid"])
            peer_done = False
        elif peer_done:
            link.send_line("FQ")
            return
        else:
            link.send_line("FF")
        # The gateway's turn.
        proposals = []
        while True:
            line = link.line()
            if line.startswith("FC "):
                proposals.append(line.split())
            elif line.startswith("F>"):
                break
            elif line.startswith("FF"):
                break
            elif line.startswith("FQ"):
                return
            elif line.startswith("***"):
                raise ExchangeError(line[3:].strip())
        if not proposals:
            if not outbox:
                link.send_line("FQ")
                return
            peer_done = True
            continue
        marks = "".join("-" if p[2] in known else "+" for p in proposals)
        link.send_line("FS " + marks)
        for p, mark in zip(proposals, marks):
            if mark != "+":
                continue
            mail = parse_b2(link.read(int(p[3])))
            mail.setdefault("mid", p[2])
            emit("received", mail=mail)
            while True:
                message = inbox.get()
                if message.get("kind") == "stored":
                    if not message.get("ok", True):
                        raise ExchangeError("Mail could not be stored")
                    break
                link.take(message)
            known.add(mail["mid"])


def main():
    if "--selftest" in sys.argv[1:]:
        assert len(secure_response("23753528", "FOOBAR")) == 8
        assert parse_b2(b2_text({"mid": "SELFTEST", "to": ["X"], "body": "a"}, "N0CALL"))["body"] == "a"
        print("selftest-ok")
        return 0
    first = sys.stdin.readline()
    if not first:
        return 1
    config = json.loads(first)
    inbox = queue.Queue()

    def reader():
        for line in sys.stdin:
            if line.strip():
                inbox.put(json.loads(line))
        inbox.put({"kind": "eof"})

    threading.Thread(target=reader, daemon=True).start()
    try:
        exchange(config, inbox)
    except (ExchangeError, OSError, ValueError, KeyError) as e:
        emit("error", error=str(e))
        return 1
    emit("done")
    return 0


if __name__ == "__main__":
    sys.exit(main())
