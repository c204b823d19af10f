#!/usr/bin/env bash
# Stand-in for the ad server: python3's http.server serves the data files under stubs/adserver
# (init and ad answers, ad images, the SDK jar, a landing page) on localhost:8089 while CMD runs.
# Usage: stubs/adserver.sh CMD...
cd "$(dirname "$0")/.." || exit 1
python3 -m http.server 8089 --bind 127.0.0.1 --directory stubs/adserver >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
    python3 -c 'import socket; socket.create_connection(("127.0.0.1", 8089), 1)' 2>/dev/null && break
    sleep 0.1
done
"$@"
