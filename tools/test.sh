#!/usr/bin/env bash
# Builds and runs every test. The tests run in a network namespace of their own that has only a
# loopback, on which the addresses fixed in the code for outside servers (203.0.113.18, the
# string-table update server of cn.com.garrivik.language) are local test hosts where their
# stand-ins listen: nothing a test sends leaves this machine. Needs root (ip netns, port 80).
set -euo pipefail
cd "$(dirname "$0")/.."
ns=ibolo-test
# resolve and compile online first; the run inside the namespace is offline
online=(); for a in "$@"; do case $a in -Dtest=*) ;; *) online+=("$a");; esac; done
mvn -B -q test -Dtest=ResourceIdsTest "${online[@]}"
ip netns del "$ns" 2>/dev/null || true
ip netns add "$ns"
trap 'ip netns del "$ns"' EXIT
ip netns exec "$ns" ip link set lo up
ip netns exec "$ns" ip addr add 203.0.113.18/32 dev lo
ip netns exec "$ns" mvn -o -B test "$@"
