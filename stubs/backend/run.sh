#!/bin/bash
# Starts the backend stand-in (Backend.java) on 127.0.0.1:80 and :443 with a certificate made now by
# keytool, runs Maven with the host mapping and the trust store, then stops the stand-in by its PID.
#   run.sh test [maven args]   the tests
#   run.sh start               the app from its launcher under Robolectric, printing each screen
# BACKEND_IP (default 127.0.0.1) picks the loopback address, so that two checkouts can test at once.
set -eu
cd "$(dirname "$0")/../.."
MODE=${1:-test}; shift || true
D=$PWD/target/backend
rm -rf "$D"; mkdir -p "$D"
SAN=dns:api.exam-prep.example,dns:backend.example,dns:localhost
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 2 -dname CN=backend.example \
  -ext SAN=$SAN -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias backend -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias backend -file "$D/server.crt" \
  -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
IP=${BACKEND_IP:-127.0.0.1}
sed "s/^127\.0\.0\.1 /$IP /" stubs/backend/hosts > "$D/hosts"
java stubs/backend/Backend.java "$D/server.p12" changeit stubs/backend/data "$IP" > "$D/backend.log" 2>&1 &
PID=$!
trap 'kill $PID 2>/dev/null; wait $PID 2>/dev/null || true' EXIT
i=0; until grep -q READY "$D/backend.log"; do
  i=$((i+1)); kill -0 $PID 2>/dev/null && [ $i -lt 150 ] || { cat "$D/backend.log"; exit 1; }; sleep 0.2
done
NET="-Djdk.net.hosts.file=$D/hosts -Djavax.net.ssl.trustStore=$D/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit"
case "$MODE" in
  test)  mvn -B test "-Dnet.argLine=$NET" "$@" ;;
  start) mvn -B -q test -Dtest=AppTourTest -Dsurefire.failIfNoSpecifiedTests=false "-Dnet.argLine=$NET" -DtrimStackTrace=false "$@" ;;
  *) echo "usage: run.sh test|start" >&2; exit 2 ;;
esac
