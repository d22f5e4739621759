#!/bin/sh
# The start command: builds if needed, starts the stand-in LMS server (stubs/server) on the port of the
# app's configured server URL (src/main/assets/client.json), and runs the app from its launcher in
# Robolectric, acting as the user says (see src/test/java/de/fenrivio/clixMobile/StartDriver.java).
# usage: sh start.sh [user] [password] [actions]     screens: target/screens/*.png
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/gson.cp -Dmdep.includeArtifactIds=gson
PORT=$(sed -n 's|.*"url" *: *"http://[^:/]*:\([0-9]*\).*|\1|p' src/main/assets/client.json)
java -cp "target/test-classes:$(cat target/gson.cp)" stubs.lms.LmsServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
rm -rf target/screens
mvn -B surefire:test -Dtests.quiet=false -Dtest=StartDriver -Duser="${1:-learner}" -Dpassword="${2:-learner1}" -Dactions="$3" | grep -v '^\[INFO\]'
