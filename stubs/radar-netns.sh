#!/bin/bash
# Runs the radar view's LAN search for real (RadarSearchInNamespace): the app under Robolectric
# multicasts its device searches and the LAN search stand-in answers. Both run inside a network
# namespace that this script makes (root needed): only a loopback, with multicast routed to it,
# so no packet can leave into this machine's network. The namespace is deleted at the end.
# With a steps file, runs the start command (start-app.sh) there instead, against the stand-in
# devices of stubs/start-devices.sh, which answer the search too.
set -e
STEPS=${1:+$(realpath "$1")}
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/radar.classpath -Dmdep.includeScope=test
NS=radar-$$
ip netns add $NS
trap 'ip netns del $NS' EXIT
ip -n $NS link set lo up
ip -n $NS link set lo multicast on
ip -n $NS route add 224.0.0.0/4 dev lo
if [ -z "$STEPS" ]; then
	ip netns exec $NS java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
		-cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/radar.classpath)" \
		org.junit.runner.JUnitCore com.beldevo.network.RadarSearchInNamespace
else
	# stubs/radar-netns.sh STEPS-FILE: the start command in the namespace, with the stand-in devices
	# answering the LAN search there
	ip netns exec $NS java -cp "target/test-classes:target/classes:$(cat target/radar.classpath)" standin.Devices lan &
	DEVICES=$!
	trap 'kill $DEVICES; ip netns del $NS' EXIT
	sleep 5
	ip netns exec $NS ./start-app.sh "$STEPS"
fi
