#!/usr/bin/env bash
# Runs a command in a network namespace of its own with only loopback, so that every packet the
# app sends (its broadcasts to 255.255.255.255 included) stays on this machine and a broadcast
# comes back on loopback. Maven first builds outside, running no test, so that every dependency
# and plugin is resolved; Maven runs offline inside. Needs root (unshare -n).
# Usage: ./netns.sh mvn -o -B test
set -eu
cd "$(dirname "$0")"
mvn -B -q test -Dtest=NoTestHere -Dsurefire.failIfNoSpecifiedTests=false
exec unshare -n bash -c 'ip link set lo up && ip route add default dev lo && exec "$@"' netns "$@"
