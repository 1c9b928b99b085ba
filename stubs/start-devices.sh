#!/bin/bash
# Starts all stand-in devices (stubs/devices) on 127.0.0.1 and prints address, port, type, user
# and password of each. Builds the test classes first. Stop with Ctrl-C.
cd "$(dirname "$0")/.." && exec mvn -q test-compile exec:java -Dexec.mainClass=standin.Devices -Dexec.classpathScope=test
