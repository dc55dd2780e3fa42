#!/usr/bin/env bash
# Builds and runs every test. The stand-ins of outside servers listen on this machine (127.0.0.1),
# and the app is pointed at them by its own settings: nothing a test sends leaves this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test "$@"
