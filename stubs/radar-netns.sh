#!/bin/bash
# Runs the radar view's LAN search for real (RadarSearchInNamespace): the app under Robolectric
# multicasts its device searches and the LAN search stand-in answers. Both run inside a network
# namespace that this script makes (root needed): only a loopback, with multicast routed to it,
# so no packet can leave into this machine's network. The namespace is deleted at the end.
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/radar.classpath -Dmdep.includeScope=test
NS=radar-$$
ip netns add $NS
trap 'ip netns del $NS' EXIT
ip -n $NS link set lo up
ip -n $NS link set lo multicast on
ip -n $NS route add 224.0.0.0/4 dev lo
ip netns exec $NS java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
	-cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/radar.classpath)" \
	org.junit.runner.JUnitCore com.beldevo.network.RadarSearchInNamespace
