#!/usr/bin/env python3
"""Stand-in for the company contacts server; not the real server.

A small in-memory replacement for the device API the app calls (api/ApiClient.kt), for manual
tries and local runs. State is loaded from a JSON data file at start and kept in memory only;
to try other device states (INACTIVE, WIPED, no cloud sync, ...) edit the data file's
device_defaults or an enrollment token's "device" overrides and restart.

    python3 stubs/server/server.py --port 8080 [--data stubs/server/data.json]
"""
import argparse
import base64
import copy
import hashlib
import hmac
import json
import os
import secrets
import struct
import threading
import time
import zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CONTACT_FIELDS = ("id", "list_id", "display_name", "first_name", "last_name", "phone_number",
                  "phone_number_2", "phone_numbers", "email", "email_2", "emails", "company",
                  "job_title", "notes", "custom_fields", "is_system_created", "updated_at")
LOGIN_URL_SECONDS = 300


def now_iso():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def make_png(hex_colour, size=64):
    """A solid-colour square PNG, built by hand (no image library)."""
    rgb = bytes.fromhex(hex_colour.lstrip("#")[:6])
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def totp(secret_b32, at=None, step=30, digits=6):
    """RFC 6238 TOTP (HMAC-SHA1); returns (code, seconds left in the current step)."""
    at = time.time() if at is None else at
    key = base64.b32decode(secret_b32.upper() + "=" * (-len(secret_b32) % 8))
    digest = hmac.new(key, struct.pack(">Q", int(at) // step), hashlib.sha1).digest()
    offset = digest[-1] & 0x0F
    value = struct.unpack(">I", digest[offset:offset + 4])[0] & 0x7FFFFFFF
    return str(value % 10 ** digits).zfill(digits), step - int(at) % step


class State:
    """Everything the server knows: the seed data plus devices, tokens and pushed contacts."""

    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.devices = {}      # token -> device dict
        self.personal = []     # contacts pushed into the tenant's personal list
        self.login_links = {}  # link id -> (expires_at, text)
        self.logo = make_png(data["app_settings"].get("primary_color") or "#1565C0")

    def new_device(self, device_type, account, overrides, pending):
        device = copy.deepcopy(self.data["device_defaults"])
        for key, value in (overrides or {}).items():
            if isinstance(value, dict) and isinstance(device.get(key), dict):
                device[key].update(value)
            else:
                device[key] = copy.deepcopy(value)
        if pending is not None:
            device["pending_group_assignment"] = pending
        device.update(id="device-" + secrets.token_hex(6), device_type=device_type,
                      account=account, synced_versions={})
        token = secrets.token_hex(32)
        self.devices[token] = device
        return token, device

    def register_response(self, token, device):
        account = device["account"]
        public = {k: account[k] for k in ("id", "name", "email")} if account else None
        group = device.get("device_group")
        return {
            "device_id": device["id"], "token": token, "device_type": device["device_type"],
            "user": public if device["device_type"] == "enrollment" else None,
            "contact": public if device["device_type"] == "contact" else None,
            "tenant": self.data["tenant"], "device_group_id": group["id"] if group else None,
            "pending_group_assignment": device["pending_group_assignment"], "error": None,
        }

    def contacts(self):
        for contact_list in self.data["contact_lists"]:
            for contact in contact_list["contacts"]:
                yield dict(contact, list_id=contact_list["id"])
        for contact in self.personal:
            if not contact["deleted"]:
                yield contact


def api_error(status, message, code):
    return status, {"error": message, "code": code, "message": None}


class Handler(BaseHTTPRequestHandler):
    server_version = "ContactsStandIn/1.0"
    state: State = None  # set in main()

    # ---- plumbing -------------------------------------------------------------------------
    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def dispatch(self, method):
        path = self.path.split("?", 1)[0].strip("/")
        if method == "GET" and path == "static/logo.png":
            return self.send(200, self.state.logo, "image/png")
        if method == "GET" and path.startswith("login/"):
            return self.open_login_link(path[len("login/"):])
        route = ROUTES.get((method, path))
        if route is None:
            return self.send_json(*api_error(404, "Niet gevonden", "not_found"))
        func, needs_device = route
        try:
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length) or b"{}") if method == "POST" else {}
        except ValueError:
            return self.send_json(*api_error(400, "Ongeldig verzoek", "bad_request"))
        with self.state.lock:
            if needs_device:
                token = self.headers.get("Authorization", "").removeprefix("Bearer ").strip()
                device = self.state.devices.get(token)
                if device is None:
                    result = api_error(401, "Niet geautoriseerd", "unauthorized")
                else:
                    result = func(self, body, token, device)
            else:
                result = func(self, body)
        self.send_json(*result)

    def base_url(self):
        return "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])

    def send(self, status, payload, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"),
                  "application/json; charset=utf-8")

    # ---- registration and settings --------------------------------------------------------
    def register_contact(self, body):
        email = str(body.get("email") or "").strip().lower()
        account = next((a for a in self.state.data["contact_accounts"]
                        if a["email"].lower() == email
                        and hmac.compare_digest(a["password"], str(body.get("password") or ""))), None)
        if account is None:
            return api_error(401, "Ongeldige inloggegevens", "invalid_credentials")
        token, device = self.state.new_device("contact", account, None, None)
        return 200, self.state.register_response(token, device)

    def register_token(self, body):
        entry = self.state.data["enrollment_tokens"].get(str(body.get("enrollment_token") or "").strip())
        if entry is None:
            return api_error(404, "Onbekend enrollment token", "unknown_enrollment_token")
        user = next((u for u in self.state.data["users"] if u["id"] == entry.get("user")), None)
        token, device = self.state.new_device("enrollment", user, entry.get("device"),
                                              entry.get("pending_group_assignment"))
        return 200, self.state.register_response(token, device)

    def app_settings(self, body):
        settings = dict(self.state.data["app_settings"])
        settings["app_logo"] = self.base_url() + "/static/logo.png"
        return 200, settings

    # ---- device endpoints ------------------------------------------------------------------
    def policy(self, body, token, device):
        personal = self.state.data["personal_list"]
        lists = [{"id": cl["id"], "name": cl["name"], "version": cl["version"],
                  "synced_version": device["synced_versions"].get(cl["id"])}
                 for cl in self.state.data["contact_lists"]]
        return 200, {
            "device_id": device["id"], "status": device["status"],
            "device_type": device["device_type"],
            "pending_group_assignment": device["pending_group_assignment"],
            "device_group": device.get("device_group"), "permissions": device.get("permissions"),
            "app_config": device.get("app_config"), "wipe": device.get("wipe"),
            "personal_list": dict(personal, contact_count=sum(1 for c in self.state.personal
                                                              if not c["deleted"])),
            "contact_lists": lists,
        }

    def pull(self, body, token, device):
        contacts = [{field: c.get(field) for field in CONTACT_FIELDS} for c in self.state.contacts()]
        for contact in contacts:
            contact["is_system_created"] = bool(contact["is_system_created"])
        deleted = list(self.state.data["deleted_ids"]) + [c["id"] for c in self.state.personal
                                                          if c["deleted"]]
        for cl in self.state.data["contact_lists"]:
            device["synced_versions"][cl["id"]] = cl["version"]
        return 200, {"contacts": contacts, "deleted_ids": deleted, "synced_at": now_iso()}

    def wipe_ack(self, body, token, device):
        device["wipe"] = None
        return 200, {"status": "ok"}

    def push(self, body, token, device):
        if not (device.get("permissions") or {}).get("allow_cloud_sync"):
            return api_error(403, "Synchroniseren naar de cloud is niet toegestaan", "forbidden")
        results = []
        for item in body.get("contacts") or []:
            local_id, server_id = item.get("local_id"), item.get("server_id")
            name = str(item.get("display_name") or "").strip()
            if not name and not item.get("deleted"):
                results.append({"local_id": local_id, "server_id": server_id,
                                "status": "error", "error": "Naam is verplicht"})
                continue
            existing = next((c for c in self.state.personal
                             if (server_id and c["id"] == server_id) or (local_id and c["id"] == local_id)
                             or (local_id and c["local_key"] == (device["id"], local_id))), None)
            contact = existing or {"id": "p-" + secrets.token_hex(6),
                                   "local_key": (device["id"], local_id)}
            phone, email = item.get("phone_number") or None, item.get("email") or None
            contact.update(
                list_id=self.state.data["personal_list"]["id"], deleted=bool(item.get("deleted")),
                display_name=name or contact.get("display_name"), phone_number=phone, email=email,
                phone_numbers=[{"type": "mobile", "number": phone}] if phone else [],
                emails=[{"type": "home", "address": email}] if email else [],
                custom_fields={}, is_system_created=False, updated_at=now_iso())
            if existing is None:
                self.state.personal.append(contact)
            results.append({"local_id": local_id, "server_id": contact["id"],
                            "status": "updated" if existing else "created", "error": None})
        return 200, {"results": results, "synced_at": now_iso()}

    def totp_code(self, body, token, device):
        secret = (device["account"] or {}).get("totp_secret")
        if not secret:
            return api_error(404, "Geen TOTP-sleutel voor dit apparaat", "no_totp")
        code, left = totp(secret)
        return 200, {"code": code, "valid_for_seconds": left}

    def direct_login_url(self, body, token, device):
        account = device["account"] or {}
        tenant = self.state.data["tenant"]["name"]
        link_id = secrets.token_urlsafe(24)
        text = "Ingelogd als %s bij %s" % (account.get("name", "apparaat " + device["id"]), tenant)
        self.state.login_links[link_id] = (time.time() + LOGIN_URL_SECONDS, text)
        return 200, {"login_url": "%s/login/%s" % (self.base_url(), link_id),
                     "valid_for_seconds": LOGIN_URL_SECONDS,
                     "user_name": account.get("name"), "tenant_name": tenant, "error": None}

    def open_login_link(self, link_id):
        with self.state.lock:
            expires_at, text = self.state.login_links.pop(link_id, (0, None))
        if time.time() > expires_at:
            return self.send_json(*api_error(404, "Link is ongeldig of verlopen", "not_found"))
        self.send(200, (text + "\n").encode("utf-8"), "text/plain; charset=utf-8")

    def logout(self, body, token, device):
        del self.state.devices[token]
        return 200, {"status": "ok"}


ROUTES = {  # (method, path) -> (handler, needs a device token)
    ("POST", "api/device/register-contact"): (Handler.register_contact, False),
    ("POST", "api/device/register"): (Handler.register_token, False),
    ("GET", "api/app-settings"): (Handler.app_settings, False),
    ("GET", "api/device/policy"): (Handler.policy, True),
    ("GET", "api/device/sync/pull"): (Handler.pull, True),
    ("POST", "api/device/wipe/ack"): (Handler.wipe_ack, True),
    ("POST", "api/device/contacts/push"): (Handler.push, True),
    ("GET", "api/device/totp"): (Handler.totp_code, True),
    ("POST", "api/device/direct-login-url"): (Handler.direct_login_url, True),
    ("POST", "api/device/logout"): (Handler.logout, True),
}


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(__file__), "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.state = State(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Stand-in contacts server on http://127.0.0.1:%d/ (data: %s)" % (args.port, args.data),
          flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
