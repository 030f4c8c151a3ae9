#!/bin/bash
# Stand-in for the web mailer behind the app's *.example URLs: starts and stops the local mailer
# (stubs/mailer/Mailer.java) on 127.0.0.1 ports 80 and 443; messages land in outbox/ (or $OUTBOX).
#   bash stubs/mailer/mailer.sh start   writes target/mailer/{hosts, server.p12, trust.p12,
#                                       jvm.options}, starts the server and waits until it listens
#   bash stubs/mailer/mailer.sh stop    stops it
# target/mailer/jvm.options holds one line of JVM flags that point the app's JVM at it (a hosts
# file mapping the *.example names and localhost to 127.0.0.1, and a trust store holding the
# server's self-signed certificate).
cd "$(dirname "$0")/../.." || exit 1
ROOT=$(pwd)
DIR=$ROOT/target/mailer
PASS=mailerpass
HOSTS="mailer.example mail-relay.example calib-mail.example charts.example chart-mailer.example upload.example app-server.example"

running() {
    [ -f "$DIR/pid" ] && kill -0 "$(cat "$DIR/pid")" 2>/dev/null
}

case "$1" in
start)
    if running; then
        echo "mailer already running (pid $(cat "$DIR/pid"))"
        exit 0
    fi
    mkdir -p "$DIR"
    { echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > "$DIR/hosts"
    rm -f "$DIR/server.p12" "$DIR/trust.p12" "$DIR/mailer.cer"
    san="dns:localhost,ip:127.0.0.1"
    for h in $HOSTS; do san="$san,dns:$h"; done
    keytool -genkeypair -alias mailer -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=mailer.example" \
        -ext "SAN=$san" -keystore "$DIR/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS 2>/dev/null &&
    keytool -exportcert -alias mailer -keystore "$DIR/server.p12" -storepass $PASS -file "$DIR/mailer.cer" 2>/dev/null &&
    keytool -importcert -noprompt -alias mailer -file "$DIR/mailer.cer" -keystore "$DIR/trust.p12" \
        -storetype PKCS12 -storepass $PASS >/dev/null 2>&1 || { echo "mailer: keytool failed"; exit 1; }
    echo "-Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$DIR/trust.p12 -Djavax.net.ssl.trustStorePassword=$PASS" > "$DIR/jvm.options"
    nohup java "$ROOT/stubs/mailer/Mailer.java" "${OUTBOX:-$ROOT/outbox}" "$DIR/server.p12" $PASS > "$DIR/mailer.log" 2>&1 &
    echo $! > "$DIR/pid"
    for i in $(seq 240); do
        if grep -q "^Mailer listening" "$DIR/mailer.log"; then
            echo "mailer listening on 127.0.0.1:80 and :443, outbox ${OUTBOX:-$ROOT/outbox}"
            exit 0
        fi
        if ! running; then
            echo "mailer failed to start:"
            cat "$DIR/mailer.log"
            rm -f "$DIR/pid"
            exit 1
        fi
        sleep 0.5
    done
    echo "mailer did not start within 120 s; see $DIR/mailer.log"
    exit 1
    ;;
stop)
    if running; then
        pid=$(cat "$DIR/pid")
        kill "$pid"
        for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
        echo "mailer stopped"
    fi
    rm -f "$DIR/pid"
    ;;
*)
    echo "usage: $0 start|stop"
    exit 2
    ;;
esac
