#!/bin/bash
# Starts the app as a user would, on the host: the stand-in server (stubs/server/server.py) on a free
# 127.0.0.1 port, then the launcher activity under Robolectric (src/test/java/nl/ixrovel/app/AppLauncher.kt).
# Launch extras as NAME=VALUE arguments: server_url (default: the started stub server),
# enrollment_token, contact_email, contact_password, auto_login=true|false.
set -e
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/server/server.py --port "$port" >/tmp/ixrovel-stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until python3 -c "import socket; socket.create_connection(('127.0.0.1', $port))" 2>/dev/null; do sleep 0.1; done
props=("-Dextra.server_url=http://127.0.0.1:$port/")
for arg in "$@"; do props+=("-Dextra.$arg"); done
mvn -B -q test-compile exec:java -Dexec.mainClass=org.junit.runner.JUnitCore -Dexec.args=nl.ixrovel.app.AppLauncher \
  -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false "${props[@]}" 2>&1 | sed 's/\x1b\[[0-9;]*m//g' \
  | grep -v -E '^(OK \(|JUnit version|Time: |\[Robolectric\] WARN|INFO: )|okhttp3\..* log$|^\.?$' || true
