#!/bin/bash
# Starts the app under Robolectric from its launcher activity (MainActivity) and, when a steps file
# is given, takes the user's part from it (see src/test/java/com/beldevo/network/host/AppLauncher.java).
# Prints each screen's texts and controls; pictures of the screens go to target/screens.
#   ./start-app.sh [--fresh] [steps-file]
# The phone's storage (app files, preferences, sdcard) is kept in target/phone from one run to the
# next; --fresh starts with an empty phone (a first run).
set -e
cd "$(dirname "$0")"
fresh=false
if [ "$1" = "--fresh" ]; then fresh=true; shift; fi
mvn -q -DskipTests test-compile
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Dapp.fresh=$fresh -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -Dbeltalia.update.host=${UPDATE_HOST:-127.0.0.1:8580} -Dbeltalia.mqtt.host=127.0.0.1 -Dbeltalia.mqtt.port=${MQTT_PORT:-1883} -Dbeltalia.default.host=127.0.0.1:8001 \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar/monitor/classes.jar" \
  com.beldevo.network.host.AppLauncher "$@"
