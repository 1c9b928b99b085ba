#!/bin/bash
# Starts the app under Robolectric from its launcher activity (MainActivity) and, when a steps file
# is given, takes the user's part from it (see src/test/java/com/beldevo/network/host/AppLauncher.java).
# Prints each screen's texts and controls; pictures of the screens go to target/screens.
#   ./start-app.sh [steps-file]
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -Dbeltalia.update.host=${UPDATE_HOST:-127.0.0.1:8580} -Dbeltalia.mqtt.host=127.0.0.1 -Dbeltalia.mqtt.port=${MQTT_PORT:-1883} \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar/monitor/classes.jar" \
  com.beldevo.network.host.AppLauncher "$@"
