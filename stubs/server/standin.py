#!/usr/bin/env python3
"""Stand-in server for the app's outside servers, which can't be had here.

It serves, from the small data set in data.json beside it, what the app asks of:
- the content API (any path prefix, any suffix): indexlist, typelist, searchlist, category, detail;
- the GameServer of the hosts written into the code (ads.example, i.adserver.example,
  appserver.example), reached through the HTTP proxy setting, which sends absolute URIs:
  ad positions, an ad, the recommended apps, the config (plug URL), update checks, the analytics
  strategy, the comments (kept in memory per article, newest first), and the uploads
  (answered {"returnstate":"200"} and kept: GET /standin/uploads lists them);
- the pictures: /img/<name>.png are tiny PNGs generated from the name, /img/<name>.gif a small GIF.

Run: python3 stubs/server/standin.py [port]   (listens on 127.0.0.1, port 8090 unless told otherwise)
"""
import json
import os
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else int(os.environ.get("STANDIN_PORT", "8090"))
BASE = "http://127.0.0.1:%d" % PORT
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
UPLOADS = []
COMMENTS = {}   # article id -> its posted comments, newest first
LOCK = threading.Lock()
# a 1x1 GIF of two frames (white, then black), looping
FRAME = b"!\xf9\x04\x00\x32\x00\x00\x00,\x00\x00\x00\x00\x01\x00\x01\x00\x00\x02\x02D\x01\x00"
GIF = (b"GIF89a\x01\x00\x01\x00\x80\x00\x00\xff\xff\xff\x00\x00\x00"
       b"!\xff\x0bNETSCAPE2.0\x03\x01\x00\x00\x00" + FRAME + FRAME.replace(b"D\x01", b"L\x01") + b";")


def png(name):
    """A small PNG whose size and colour follow from its name."""
    h = zlib.crc32(name.encode())
    width, height, rgb = 40 + h % 40, 50 + (h >> 8) % 50, bytes([h & 255, (h >> 8) & 255, (h >> 16) & 255])
    raw = b"".join(b"\0" + rgb * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def item(s):
    return {"list_id": s["id"], "list_type": s["type"], "list_channel": 2, "list_title": s["title"],
            "list_description": s["description"], "list_litpic": "%s/img/cover_%d.png" % (BASE, s["id"])}


def page(items, q, default_size):
    size = int(q.get("pagesize", default_size))
    start = int(q.get("page", 0)) * size
    return items[start:start + size], start + size < len(items)


def index_list(q):
    rows, _ = page(DATA["sets"], q, 15)
    flash, recomm = rows[:2], []
    for s in rows[2:]:
        if not recomm or recomm[-1]["type_id"] != s["type"]:
            name = next(c["type_name"] for c in DATA["categories"] if c["type_id"] == s["type"])
            recomm.append({"type_id": s["type"], "typename": name, "data": []})
        recomm[-1]["data"].append(item(s))
    return {"flash": {"groupname": "flashgroup", "group": [item(s) for s in flash]}, "recomm": recomm}


def list_answer(sets, q, default_size):
    rows, more = page(sets, q, default_size)
    return {"local": BASE + "/", "hasmore": "yes" if more else "no", "data": [item(s) for s in rows]}


def detail(q):
    found = [s for s in DATA["sets"] if str(s["id"]) == q.get("vod_id")]
    if not found:
        return 404, {"local": BASE + "/", "data": {}}
    s = found[0]
    imgs = [{"bigImgDesc": "%s %d" % (s["title"], n), "bigImgUrl": "%s/img/set%d_%d.png" % (BASE, s["id"], n)}
            for n in range(1, s["images"] + 1)]
    if s.get("gif"):
        imgs.append({"bigImgDesc": s["title"] + " 动图", "bigImgUrl": "%s/img/set%d.gif" % (BASE, s["id"])})
    return 200, {"local": BASE + "/", "data": {"vod_id": s["id"], "vod_typeid": s["type"], "vod_imgurls": imgs}}


def content(name, q):
    sets = DATA["sets"]
    if name == "indexlist":
        return 200, index_list(q)
    if name == "typelist":
        return 200, list_answer([s for s in sets if str(s["type"]) == q.get("type_id")], q, 10)
    if name == "searchlist":
        key = q.get("searchkey", "").lower()
        hits = [s for s in sets if key and (key in s["title"].lower() or key in s["description"].lower())]
        return 200, list_answer(hits, q, 20)
    if name == "category":
        return 200, {"categorytype": "arctype", "local": BASE + "/", "category": DATA["categories"]}
    if name == "detail":
        return detail(q)
    return 404, {}


def game_server(action, q):
    if action == "PostitonAdinfo!PostitonAdinfo.action":
        return 200, dict(DATA["adpositions"], returncode=200)
    if action == "adinfo!adinfo.action":
        ad = DATA["ads"].get(q.get("adid", ""))
        if ad is None:
            return 404, {}
        return 200, dict(ad, adid=q["adid"], adimg="%s/img/ad_%s.png" % (BASE, q["adid"]),
                         adactionurl="%s/ad/%s" % (BASE, q["adid"]))
    if action == "getapplist!apppushlist.action":
        apps = [dict(a, logourl="%s/img/app_%s.png" % (BASE, a["ad_pkg_name"]),
                     appurl="%s/app/%s" % (BASE, a["ad_pkg_name"])) for a in DATA["apps"]]
        return 200, {"applist": apps, "total": len(apps), "returnstate": 200}
    if action == "plugurl!getplugurl.action":
        return 200, dict(DATA["config"], plugurl=BASE + DATA["config"]["plugurl"])
    if action == "update!checkupdate.action":
        entry = DATA["updates"].get(q.get("appoid", ""), {}).get(q.get("updatetype", ""))
        if entry and entry["versionCode"] > int(q.get("versioncode", 0)):
            return 200, dict(entry, updateUrl="%s/download/%s.apk" % (BASE, q["appoid"]))
        return 200, {"versionCode": 0}
    if action == "strategy!getstrategy.action":
        return 200, DATA["strategy"]
    if action == "comment!commentlist.action":
        with LOCK:
            return 200, {"returnstate": "200", "data": list(COMMENTS.get(q.get("arcid", ""), []))}
    if action == "comment!postcomment.action":
        if not q.get("msg"):
            return 400, {"returnstate": "400"}
        now = int(time.time())
        uname = q.get("uname", "null")
        comment = {"articleid": q.get("arcid", ""), "articlename": q.get("arctitle", ""), "posttext": q["msg"],
                   "poster": uname if uname != "null" else "游客", "posterid": q.get("userid", ""),
                   "postdate": now * 1000, "posttime": now}
        with LOCK:
            COMMENTS.setdefault(q.get("arcid", ""), []).insert(0, comment)
        return 200, {"returnstate": "200"}
    return 404, {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def route(self, body):
        url = urlsplit(self.path)   # absolute URI when proxied, a path when asked directly
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        last = url.path.rsplit("/", 1)[-1]
        if url.path.startswith("/img/"):
            return 200, (GIF if last.endswith(".gif") else png(last)), "image/" + last.rsplit(".", 1)[-1]
        if url.path == "/standin/uploads":
            with LOCK:
                return 200, json.dumps(UPLOADS, ensure_ascii=False).encode(), "application/json"
        if self.command == "POST" and "/GameServer/postdata!" in url.path:
            with LOCK:
                UPLOADS.append({"path": url.path, "body": body.decode("utf-8", "replace")})
            code, answer = 200, {"returnstate": "200"}
        elif "/GameServer/" in url.path:
            form = parse_qs(body.decode("utf-8", "replace")) if self.command == "POST" else {}
            code, answer = game_server(last, dict(q, **{k: v[0] for k, v in form.items()}))
        else:
            code, answer = content(last.split(".")[0], q)
        return code, json.dumps(answer, ensure_ascii=False).encode(), "application/json; charset=utf-8"

    def answer(self):
        length = int(self.headers.get("Content-Length", 0))
        code, out, kind = self.route(self.rfile.read(length) if length else b"")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = do_POST = answer

    def log_message(self, fmt, *args):
        sys.stderr.write("standin: %s\n" % (fmt % args))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    print("stand-in server on %s" % BASE, flush=True)
    server.serve_forever()
